package com.lannoria.family.activity.me;

import static org.junit.Assert.assertEquals;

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

/** The version screen asks the server for the latest version and marks a newer one. */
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
        assertEquals("V9.9", ((TextView) activity.findViewById(R.id.update_tv)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.update_img).getVisibility());
    }
}
