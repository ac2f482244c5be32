/*
 * Drives the check screen for a hazard source, which is built from a check-item list passed in as
 * a JSON string extra. Each test marks the single item as not done and then works with that row's
 * extra controls: the description screen, the photo grid, and how the row's views become visible.
 * Apart from the JSON extra, no network or sign-in is set up here.
 */
package com.lannoria.family.activity.home.safetymanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannoria.family.R;
import com.lannoria.family.activity.me.FeedBackActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The routine check of a hazard source, opened with the check list that the details screen hands on. */
@RunWith(RobolectricTestRunner.class)
public class DangerCheckItemActivityTest {

    @Test
    public void backingOutOfARowsDescriptionKeepsTheCheckOpen() throws Exception {
        // The item list arrives as a JSON array string. The id and deptNo extras are the same ones
        // the details screen passes on.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DangerCheckItemActivity.class)
                .putExtra("checkItemList", "[{\"ID\":\"C01\",\"CONTENT\":\"防护服是否穿戴\"}]")
                .putExtra("id", "S001").putExtra("deptNo", "D01");
        DangerCheckItemActivity check = Robolectric.buildActivity(DangerCheckItemActivity.class, open).setup().get();
        ListView items = check.findViewById(R.id.list);
        // Calling getView with a null convertView builds a row that is not attached to the list.
        // Clicks on it go straight to the row's own listeners.
        View row = items.getAdapter().getView(0, null, items);
        // Marking the item as not done is what enables the description and photo controls on the
        // row.
        row.findViewById(R.id.no_Layout).performClick();
        row.findViewById(R.id.description_layout).performClick();

        // The description link opens FeedBackActivity for a result, not as a plain start.
        Intent describe = shadowOf(check).getNextStartedActivityForResult().intent;
        assertEquals(FeedBackActivity.class.getName(), describe.getComponent().getClassName());
        // A cancelled reply carries a null intent. The screen has to handle that without closing.
        shadowOf(check).receiveResult(describe, Activity.RESULT_CANCELED, null);
        assertFalse(check.isFinishing());
    }

    @Test
    public void pickedPhotosStayWhenTheRowIsDrawnAgain() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DangerCheckItemActivity.class)
                .putExtra("checkItemList", "[{\"ID\":\"C01\",\"CONTENT\":\"防护服是否穿戴\"}]");
        DangerCheckItemActivity check = Robolectric.buildActivity(DangerCheckItemActivity.class, open).setup().get();
        ListView items = check.findViewById(R.id.list);
        // The row view is kept so it can be handed back as convertView later.
        View row = items.getAdapter().getView(0, null, items);
        row.findViewById(R.id.no_Layout).performClick();
        RecyclerView photos = row.findViewById(R.id.recyclerView);
        // A holder of view type 0 bound at position 0 is the cell whose click opens the photo
        // source dialog.
        RecyclerView.ViewHolder add = photos.getAdapter().createViewHolder(photos, 0);
        photos.getAdapter().bindViewHolder(add, 0);
        // After the cell is clicked, the second entry in the dialog (index 1) starts the image
        // picker for a result. That request is answered below.
        add.itemView.performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(null, 1, 1);

        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(new ImageItem());
        picked.get(0).path = "hazard.jpg";
        // The reply uses ImagePicker's result code and result extra, so the screen handles it as a
        // list of picked images.
        shadowOf(check).receiveResult(shadowOf(check).getNextStartedActivityForResult().intent,
                ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));
        // Passing the same row back as convertView redraws it in place. The photo grid must then
        // still hold the picked image and not be cleared.
        items.getAdapter().getView(0, row, items);
        // One picked image gives a count of 2, so the grid holds one more item than there are
        // picked images.
        assertEquals(2, photos.getAdapter().getItemCount());
    }

    @Test
    public void aRowOffersItsReasonAndPhotosOnlyOnceMarkedNotDone() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DangerCheckItemActivity.class)
                .putExtra("checkItemList", "[{\"ID\":\"C01\",\"CONTENT\":\"防护服是否穿戴\"}]");
        DangerCheckItemActivity check = Robolectric.buildActivity(DangerCheckItemActivity.class, open).setup().get();
        // getChildAt(0) is the row the list actually laid out. Because it is attached to the
        // window, isShown reflects real visibility.
        View row = ((ListView) check.findViewById(R.id.list)).getChildAt(0);
        // Before the item is marked not done, the photo grid is not visible.
        assertFalse(row.findViewById(R.id.recyclerView).isShown());
        row.findViewById(R.id.no_Layout).performClick();
        // Running the main looper lets the layout pass happen, so the description area gets a
        // measured height.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(row.findViewById(R.id.recyclerView).isShown() && row.findViewById(R.id.description_layout).getHeight() > 0);
    }
}
