/*
 * Signs in as E001 and taps search on the card record screen. After one answer it checks the first
 * request's URL and the list's two rows.
 */
package com.lannoria.family.activity.home.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** Querying one's card records for a date range. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceRecordActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        SignIn.as("E001");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void searchListsTheRecordsOfTheRange() throws Exception {
        AttendanceRecordActivity activity = Robolectric.setupActivity(AttendanceRecordActivity.class);
        activity.findViewById(R.id.search_layout).performClick();
        // The first logged request is read as the search, so the screen must send nothing before
        // the tap.
        Screens.answered(1);

        String url = StandIn.requests().get(0).getUrl();
        // The query travels in the URL as the employee number and a start date whose value is not
        // checked. The URL doubles as the failure message.
        assertTrue(url, url.contains("empNo=E001") && url.contains("cardDateS="));
        ListView list = activity.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
    }
}
