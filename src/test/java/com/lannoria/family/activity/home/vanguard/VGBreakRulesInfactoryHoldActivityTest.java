/*
 * Checks the in-factory violation search. A three-character car number is refused before any
 * request is sent. A six-character number triggers the queries, and the title then reports both
 * the violation count and the black-list count.
 */
package com.lannoria.family.activity.home.vanguard;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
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

/** The break-rules search asks for violations and the black list, and refuses a car number under four characters. */
@RunWith(RobolectricTestRunner.class)
public class VGBreakRulesInfactoryHoldActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void searchCountsViolationsAndBlackList() throws Exception {
        VGBreakRulesInfactoryHoldActivity hold = Robolectric.setupActivity(VGBreakRulesInfactoryHoldActivity.class);
        EditText carNo = hold.findViewById(R.id.et_carno);
        carNo.setText("A12");
        hold.findViewById(R.id.search_btn).performClick();
        // A12 has three characters, one under the four-character minimum, so StandIn must have
        // recorded no request.
        assertEquals(0, StandIn.requests().size());

        // A12345 clears the minimum, so this search is sent.
        carNo.setText("A12345");
        hold.findViewById(R.id.search_btn).performClick();
        TextView title = hold.findViewById(R.id.tv_title);
        // The title holds both counts, one violation and one black-list entry, so waiting on it
        // confirms that both answers were applied.
        Screens.until(() -> title.getText().toString().equals("厂区违章查询(违规:1笔，黑名单:1笔)"));
    }
}
