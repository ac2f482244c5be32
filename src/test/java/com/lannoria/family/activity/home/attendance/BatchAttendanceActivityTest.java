/*
 * Tests two batch approval screens with an approver signed in. Each test waits for the list's
 * answer, selects requests, taps agree and confirms the latest dialog with its positive button. It
 * then waits for a second answer and inspects the approval request. The first test selects all and
 * expects P1001 in the body; the second expects P1013 but not P1002 in the URL.
 */
package com.lannoria.family.activity.home.attendance;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;


import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.SignIn;
import com.lannoria.family.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Approving the selected leave requests in one go. */
@RunWith(RobolectricTestRunner.class)
public class BatchAttendanceActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        SignIn.as("L01");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void selectedRequestsAreApproved() throws Exception {
        BatchAttendanceActivity activity = Robolectric.setupActivity(BatchAttendanceActivity.class);
        Screens.answered(1);
        // select_layout selects every loaded request at once, so P1001 is among those sent.
        activity.findViewById(R.id.select_layout).performClick();
        activity.findViewById(R.id.agree_layout).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The second answer belongs to the approval, which is sent only after the dialog is
        // confirmed.
        Screens.answered(2);
        boolean approved = StandIn.requests().stream().anyMatch(r -> r.getUrl().contains("batchApprove")
                && r.getBodyAsString().contains("P1001"));
        assertTrue(approved);
    }

    @Test
    public void anUncheckedCertificateIsNotApproved() throws Exception {
        BatchToCertificateAttendanceActivity activity = Robolectric.setupActivity(BatchToCertificateAttendanceActivity.class);
        Screens.answered(1);
        ListView list = activity.findViewById(R.id.list);
        View first = list.getAdapter().getView(0, null, list).findViewById(R.id.is_check_layout);
        // Two clicks on row 0 check it and then uncheck it, so P1002 must be left out; row 1 stays
        // checked with one click.
        first.performClick();
        first.performClick();
        list.getAdapter().getView(1, null, list).findViewById(R.id.is_check_layout).performClick();
        activity.findViewById(R.id.agree_layout).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Screens.answered(2);
        String approve = StandIn.requests().stream().map(r -> r.getUrl())
                .filter(u -> u.contains("approveAllForApp")).findFirst().get();
        // The ids are read from the URL here, where the first test reads them from the body.
        assertTrue(approve.contains("P1013"));
        assertFalse(approve.contains("P1002"));
    }
}
