/*
 * Loads the approval menu with no extras and waits until the two systems from StandIn's reply are
 * listed. The first system must have the expected name and isShow 1, and its inflated row shows
 * its business list expanded. Clicking the first business's row starts ApprovalActivity carrying
 * the business name, which is the same extra ApprovalListsTest uses to open that screen.
 */
package com.lannoria.family.lib_process_approval;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.view.View;

import com.lannoria.family.Screens;
import com.lannoria.family.SignIn;
import com.lannoria.family.StandIn;
import com.lannoria.family.lib_process_approval.activity.ApprovalActivity;
import com.lannoria.family.lib_process_approval.activity.ApprovalMenuActivity;
import com.lannoria.family.lib_process_approval.model.ApprovalMenu;
import com.lannoria.family.view.MyListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The approval menu lists the systems, most pending first and the first one open, and a business opens its lists. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalMenuActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        SignIn.as("zhangsan");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void systemsAndTheirBusinessesOpenTheBusinessLists() throws Exception {
        ApprovalMenuActivity menu = Robolectric.setupActivity(ApprovalMenuActivity.class);
        MyListView list = menu.findViewById(R.id.menu_mlv);
        Screens.until(() -> list.getAdapter().getCount() == 2);

        ListAdapter systems = list.getAdapter();
        assertEquals("办公系统", ((ApprovalMenu) systems.getItem(0)).getSysName());
        // isShow 1 on the first system goes with its child list being VISIBLE below.
        assertEquals(1, ((ApprovalMenu) systems.getItem(0)).getIsShow());

        View row = systems.getView(0, null, new FrameLayout(menu));
        MyListView businesses = row.findViewById(R.id.child_myl);
        assertEquals(View.VISIBLE, businesses.getVisibility());
        // The business row is inflated with the child list as parent, and its child_ll container
        // holds the click listener.
        View business = businesses.getAdapter().getView(0, null, businesses);
        business.findViewById(R.id.child_ll).performClick();

        Intent next = Screens.next(menu);
        assertEquals(ApprovalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("请假申请", next.getStringExtra("businessName"));
    }
}
