/*
 * Picks the bug type, types a suggestion and submits it. It then checks the single request's path
 * and its decoded form body, and that the activity is finishing.
 */
package com.lannoria.family.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;

/** A suggestion of the chosen type is sent, and the screen closes on the server's answer. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void suggestionIsSubmittedWithItsType() throws Exception {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Choosing bug_tv is what yields suggestionType=3 in the body checked below.
        activity.findViewById(R.id.bug_tv).performClick();
        ((EditText) activity.findViewById(R.id.content_et)).setText("列表刷新后闪退");
        activity.findViewById(R.id.submit_tv).performClick();
        // The screen's closing depends on the server's answer, so the test waits for it.
        Screens.answered(1);

        assertEquals("/suggestion/submit", StandIn.requests().get(0).getUrl());
        // The body is URL-decoded first, so the Chinese content compares as written; the field
        // order is fixed as well.
        assertEquals("suggestionType=3&content=列表刷新后闪退", URLDecoder.decode(StandIn.requests().get(0).getBodyAsString(), "UTF-8"));
        // isFinishing shows that the screen closed itself after the answer.
        assertTrue(activity.isFinishing());
    }
}
