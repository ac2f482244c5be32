/*
 * Opens CardActivity for the signed-in zhangsan against the StandIn server and reads what the card
 * answers put on screen: the holder's name, the balance 128.50 and the spending rows as Deal
 * items. The second test taps recharge and then allowance at once. It checks that the allowance
 * list still holds allowance rows, whatever order the two answers are handled in.
 */
package com.lannoria.family.activity.home;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.SignIn;
import com.lannoria.family.StandIn;
import com.lannoria.family.model.Deal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The one-card screen decrypts the holder's balance and lists the spending, as the card server answers. */
@RunWith(RobolectricTestRunner.class)
public class CardActivityTest {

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
    public void showsBalanceAndSpending() throws Exception {
        CardActivity card = Robolectric.setupActivity(CardActivity.class);
        TextView remain = card.findViewById(R.id.remain_amount);
        ListView spending = card.findViewById(R.id.consumed_list);
        // The balance and the spending list come from separate answers, so the wait covers both.
        Screens.until(() -> "128.50".equals(remain.getText().toString()) && spending.getAdapter() != null);

        assertEquals("张三", ((TextView) card.findViewById(R.id.user_name)).getText().toString());
        Deal deal = (Deal) spending.getAdapter().getItem(0);
        assertEquals("一食堂", deal.getDealAddress());
        assertEquals("12.00", deal.getDealAmount());
    }

    @Test
    public void aTabShowsItsOwnRowsWhenTheTabBeforeItAnswersLate() throws Exception {
        CardActivity card = Robolectric.setupActivity(CardActivity.class);
        ListView spending = card.findViewById(R.id.consumed_list);
        Screens.until(() -> spending.getAdapter() != null);

        // Recharge is left before its answer is handled, so its late answer must not fill the
        // allowance list.
        card.findViewById(R.id.recharge).performClick();
        card.findViewById(R.id.allowance).performClick();
        ListView allowance = card.findViewById(R.id.subsidy_list);
        Screens.until(() -> allowance.getAdapter() != null);
        Deal deal = (Deal) allowance.getAdapter().getItem(0);
        // A 补助 row of 30.00 shows the allowance list holds allowance rows, not recharge rows.
        assertEquals("补助", deal.getDealType());
        assertEquals("30.00", deal.getDealAmount());
    }
}
