/*
 * Opens the half custom workflow screen for WF2 and picks the people of one node by hand. It
 * inflates the second level's row, binds that row's first node holder, clicks the node name to
 * open the person dialog, ticks the first person and confirms. It then submits with right_tv and
 * reads the activity's result through Robolectric's shadow.
 */
package com.lannoria.family.lib_process_approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannoria.family.Screens;
import com.lannoria.family.SignIn;
import com.lannoria.family.StandIn;
import com.lannoria.family.lib_process_approval.activity.ApprovalHalfCustomActivity;
import com.lannoria.family.view.MyListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** In a half custom workflow the user picks the people of each node left to choose, and they go back with the workflow. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalHalfCustomActivityTest {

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
    public void choosingTheNodePeopleReturnsThem() throws Exception {
        Intent intent = new Intent().setClassName("x", ApprovalHalfCustomActivity.class.getName())
                .putExtra("workflowId", "WF2").putExtra("workflowName", "半自定义流程");
        ApprovalHalfCustomActivity screen = Robolectric.buildActivity(ApprovalHalfCustomActivity.class, intent).setup().get();
        Screens.answered(1);

        MyListView levels = screen.findViewById(R.id.process_node_mlv);
        // There are two levels, and index 1 is the level whose node is still left to choose.
        assertEquals(2, levels.getAdapter().getCount());
        View level = levels.getAdapter().getView(1, null, new FrameLayout(screen));
        RecyclerView nodes = level.findViewById(R.id.nodelist_rv);
        // The node holder is created and bound directly instead of waiting for the detached row's
        // RecyclerView to lay out its children.
        RecyclerView.ViewHolder node = nodes.getAdapter().createViewHolder(nodes, 0);
        nodes.getAdapter().bindViewHolder(node, 0);
        node.itemView.findViewById(R.id.name_tv).performClick();

        // The person picker must be the most recent dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView people = dialog.findViewById(R.id.person_lv);
        // The first person row is inflated with the ListView itself as parent, and its select icon
        // is clicked.
        people.getAdapter().getView(0, null, people).findViewById(R.id.select_icon_tv).performClick();
        dialog.findViewById(R.id.sure_tv).performClick();
        screen.findViewById(R.id.right_tv).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String chosen = shadowOf(screen).getResultIntent().getStringExtra("defineNodeList");
        // The JSON is checked by substring. The message argument prints the whole string when the
        // check fails.
        assertTrue(chosen, chosen.contains("\"nodeId\":\"N2\"") && chosen.contains("\"persons\":\"lijl\""));
    }
}
