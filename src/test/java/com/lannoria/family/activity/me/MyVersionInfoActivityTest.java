/*
 * Opens the version screen against the WireMock server held by StandIn; its one request compares
 * versions, and the served version is shown with its update mark. A click on the update row must
 * hand the served download address to a view intent.
 */
package com.lannoria.family.activity.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The version screen asks the server for the latest version, marks a newer one and opens its download address. */
@RunWith(RobolectricTestRunner.class)
public class MyVersionInfoActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void newerServerVersionShowsTheUpdateMark() throws Exception {
        MyVersionInfoActivity activity = Robolectric.setupActivity(MyVersionInfoActivity.class);
        Screens.answered(1);
        assertEquals("/app/compareVersion", StandIn.requests().get(0).getUrl());
        // V9.9 is the version the server serves; the mark below shows only for a newer one, so
        // both must hold together.
        assertEquals("V9.9", ((TextView) activity.findViewById(R.id.update_tv)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.update_img).getVisibility());
    }

    @Test
    public void updateRowOpensTheServersDownloadAddress() throws Exception {
        MyVersionInfoActivity activity = Robolectric.setupActivity(MyVersionInfoActivity.class);
        Screens.answered(1);
        activity.findViewById(R.id.go_update_version).performClick();
        // The next started activity is an external view intent, not a screen of the app.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://esb.example/app/download/efamily.apk", opened.getDataString());
    }
}
