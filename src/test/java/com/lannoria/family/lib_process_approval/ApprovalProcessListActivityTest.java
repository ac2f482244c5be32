/*
 * Builds a ProcessEntity from JSON with two matched workflows, WF1 with isUserDefine 0 and WF2
 * with 1, and passes it in the Intent. The test clicks the first row, confirms the dialog it
 * opens, waits for one request, and expects that request to start WF1 and the screen to finish.
 */
package com.lannoria.family.lib_process_approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lannoria.family.Screens;
import com.lannoria.family.SignIn;
import com.lannoria.family.StandIn;
import com.lannoria.family.lib_process_approval.activity.ApprovalProcessListActivity;
import com.lannoria.family.model.ProcessEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The process list offers the matched workflows, and an automatic one starts on confirmation. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalProcessListActivityTest {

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
    public void anAutomaticWorkflowStartsOnConfirmation() throws Exception {
        ProcessEntity data = new Gson().fromJson("{\"verifyData\":{\"billNo\":\"B1\"},\"matchedWorkflowList\":["
                + "{\"id\":\"WF1\",\"workflowName\":\"自动流程\",\"isUserDefine\":0},"
                + "{\"id\":\"WF2\",\"workflowName\":\"半自定义流程\",\"isUserDefine\":1}]}", ProcessEntity.class);
        Intent intent = new Intent().setClassName("x", ApprovalProcessListActivity.class.getName()).putExtra("data", data);
        ApprovalProcessListActivity screen = Robolectric.buildActivity(ApprovalProcessListActivity.class, intent).setup().get();

        RecyclerView list = screen.findViewById(R.id.process_rv);
        // RecyclerView creates holders only on a layout pass, so the test polls until position 1
        // has one.
        Screens.until(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("半自定义流程", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.process_name_tv)).getText().toString());
        // Position 0 is WF1, the workflow with isUserDefine 0.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_tv).performClick();
        Screens.answered(1);

        // Index 0 is read on the understanding that the start request is the first one logged in
        // this test.
        String body = StandIn.requests().get(0).getBodyAsString();
        assertTrue(body, body.contains("workflowId=WF1"));
        assertTrue(screen.isFinishing());
    }
}
