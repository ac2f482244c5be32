/*
 * Opens the out-pass holder for apply number CM0001 and waits until its goods fragment lists one
 * item. It then counts the fields in the master fragment and presses the confirm button. The test
 * expects a second request that closes the pass for that same number.
 */
package com.lannoria.family.activity.home.vanguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An out-pass opens with its master file and goods, and closing it asks the server to close that pass. */
@RunWith(RobolectricTestRunner.class)
public class TempCarsGotoFactoryApplyHolderActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void showsThePassAndClosesIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TempCarsGotoFactoryApplyHolderActivity.class)
                .putExtra("urlParam", "CM0001");
        TempCarsGotoFactoryApplyHolderActivity holder = Robolectric.buildActivity(TempCarsGotoFactoryApplyHolderActivity.class, intent).setup().get();

        // Fragment index 1 is taken to be the goods list and index 0 the master file, so the test
        // depends on that order in the fragment manager.
        ListView goods = holder.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.lv);
        Screens.until(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 1);
        LinearLayout master = holder.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.ll_content);
        // Eight children is the number of master fields the holder is expected to lay out for this
        // pass.
        assertEquals(8, master.getChildCount());

        holder.findViewById(R.id.btn_sure).performClick();
        // After two answered requests, the earlier one is the load and the close must come second,
        // which is why index 1 is read.
        Screens.answered(2);
        String close = StandIn.requests().get(1).getUrl();
        // Passing the URL as the message prints what was actually sent if the prefix check fails.
        assertTrue(close, close.startsWith("/lm/do/lmjjExitTicketEdit/confirmForEnd?strApplyNo=CM0001"));
    }
}
