/*
 * Checks when a requirement's estimated finish date can be changed on the detail screen, and which
 * follow-up request is sent after a change. Each case builds a fresh detail screen through the
 * open helper. The case changes in three ways: the requirement's status, its owner number and the
 * intent's flag. The test first checks that the confirm control stays hidden unless the status is
 * in process and the flag is 0. It then confirms once with no owner and once with an owner, and
 * checks the requests that StandIn recorded and the toast that was shown.
 */
package com.lannoria.family.activity.home.requirement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.StandIn;
import com.lannoria.family.model.Requirement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A requirement's estimated finish date: changeable only by its applicant while it is in process, and its owner told of the change. */
@RunWith(RobolectricTestRunner.class)
public class MyRequireDetailActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /**
     * The owner value is pasted into the JSON without quotes. Passing "null" therefore gives a
     * JSON null ownerStrSn, and passing "\"3001\"" gives the string 3001. The requirement is added
     * as the "data" extra and the flag as the "flag" extra. setup() then takes the screen through
     * its full start-up.
     */
    private static MyRequireDetailActivity open(String status, String owner, int flag) {
        Requirement requirement = new Gson().fromJson("{\"strSn\":\"XQ1\",\"strStatusZH\":\"" + status
                + "\",\"strEstimatedFinishDate\":\"2024-06-01\",\"ownerStrSn\":" + owner + "}", Requirement.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyRequireDetailActivity.class)
                .putExtra("data", requirement).putExtra("flag", flag);
        return Robolectric.buildActivity(MyRequireDetailActivity.class, intent).setup().get();
    }

    @Test
    public void finishDateChangesOnlyWhileInProcessAndTellsTheOwner() throws Exception {
        // Even while the status is in process, flag 1 hides the confirm control.
        assertEquals(View.GONE, open("处理中", "null", 1).findViewById(R.id.confirm_layout).getVisibility());
        // A status other than in process hides the control even with flag 0.
        assertEquals(View.GONE, open("已完成", "null", 0).findViewById(R.id.confirm_layout).getVisibility());

        MyRequireDetailActivity noOwner = open("处理中", "null", 0);
        assertEquals(View.VISIBLE, noOwner.findViewById(R.id.is_update).getVisibility());
        noOwner.findViewById(R.id.confirm_layout).performClick();
        // With no owner, the screen closes itself after the update.
        Screens.until(noOwner::isFinishing);
        assertEquals("修改成功暂无法通知相关负责人", ShadowToast.getTextOfLatestToast());
        assertTrue(StandIn.requests().stream().anyMatch(r -> r.getUrl()
                .endsWith("updatePrStrEstimatedFinishDate?strEstimatedFinishDate=2024-06-01&strSn=XQ1")));

        // The owner is given here as a quoted string, so ownerStrSn is 3001.
        MyRequireDetailActivity withOwner = open("处理中", "\"3001\"", 0);
        withOwner.findViewById(R.id.confirm_layout).performClick();
        // The push body must name the owner's number in receiveUserNoGroup.
        Screens.until(() -> StandIn.requests().stream().anyMatch(r -> r.getUrl().equals("/groupPush")
                && r.getBodyAsString().contains("receiveUserNoGroup=3001")));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Unlike the case with no owner, a successful push leaves the screen open.
        assertFalse(withOwner.isFinishing());
    }
}
