/*
 * Drives the blank surface review screens under Robolectric, with StandIn started before each test
 * and stopped after it. The first test opens the list with type "1" and waits for four rows. It
 * then clicks a row and builds the detail screen from the intent that click started; a product
 * name appearing proves the detail loaded from the passed judgeNo alone. The second test opens the
 * detail directly for a signed-in user and checks that the lock request carries that user's
 * employee number.
 */
package com.lannoria.family.activity.home.unqualifiedReview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.RuntimeEnvironment;

/** The list of blank surface reviews opens a review's detail, which is loaded by its number. */
@RunWith(RobolectricTestRunner.class)
public class BlankSurfaceReviewTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when the test fails, so StandIn is stopped after every test.
        StandIn.stop();
    }

    @Test
    public void listOpensTheReviewDetail() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlankSurfaceReviewMainActivity.class).putExtra("type", "1");
        BlankSurfaceReviewMainActivity list = Robolectric.buildActivity(BlankSurfaceReviewMainActivity.class, intent).setup().get();
        assertEquals("坯料表面评审", ((TextView) list.findViewById(R.id.head_title_tv)).getText().toString());
        ListView lv = list.findViewById(R.id.lannoria_xlv);
        // The list fills asynchronously, so the test polls instead of asserting at once; four rows
        // is what this list answer is expected to yield.
        Screens.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 4);
        // The URL is matched by its suffix, so any base path in front of TGMESJ_A is accepted.
        assertTrue(StandIn.requests().stream().anyMatch(r -> r.getUrl().endsWith("/TGMESJ_A")));

        // Position 1 is the row the test expects to carry review number PS2024001.
        lv.performItemClick(null, 1, 1);
        Intent next = Screens.next(list);
        assertEquals("PS2024001", next.getStringExtra("judgeNo"));

        // The detail is built from the captured intent, so it only loads if the list passed enough
        // to find the review.
        BlankSurfaceReviewDetailActivity detail = Robolectric.buildActivity(BlankSurfaceReviewDetailActivity.class, next).setup().get();
        TextView product = detail.findViewById(R.id.product_name_tv);
        Screens.until(() -> "圆钢".equals(product.getText().toString()));
    }

    /** Locking a review asks in the signed-in user's name, which the lock owner checks compare with. */
    @Test
    public void lockIsAskedForTheSignedInUser() throws Exception {
        // Signed in before the detail is built, so the user is set before any of the screen's
        // lifecycle code runs.
        SignIn.as("zhangsan");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlankSurfaceReviewDetailActivity.class)
                .putExtra("type", "1").putExtra("judgeNo", "PS2024001");
        BlankSurfaceReviewDetailActivity detail = Robolectric.buildActivity(BlankSurfaceReviewDetailActivity.class, intent).setup().get();
        TextView product = detail.findViewById(R.id.product_name_tv);
        // The lock is tapped only after the review has loaded.
        Screens.until(() -> "圆钢".equals(product.getText().toString()));

        detail.findViewById(R.id.bsrd_lock_iv).performClick();
        // The click sends the lock request asynchronously, so the test waits for it before
        // checking its body.
        Screens.until(() -> StandIn.requests().stream().anyMatch(r -> r.getUrl().endsWith("/TGMESJNL_A")));
        // The body is matched as raw form text, so the field must appear exactly as
        // emplNo=zhangsan.
        assertTrue(StandIn.requests().stream().anyMatch(r -> r.getUrl().endsWith("/TGMESJNL_A") && r.getBodyAsString().contains("emplNo=zhangsan")));
    }
}
