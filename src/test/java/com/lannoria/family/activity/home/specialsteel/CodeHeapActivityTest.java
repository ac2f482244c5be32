/*
 * Tests the stack screen, which keeps a query fragment and a manage fragment under fixed tags.
 * Picking a row in the query list loads that stack into the manage fragment and brings that
 * fragment forward. The second test taps a row just before the screen stops and saves its state.
 * It checks that once the screen is back in front, the manage fragment is not hidden.
 */
package com.lannoria.family.activity.home.specialsteel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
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
import org.robolectric.android.controller.ActivityController;

/** The stacks are queried and a picked stack opens in the manage tab. */
@RunWith(RobolectricTestRunner.class)
public class CodeHeapActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void queriesStacksAndManagesThePickedOne() throws Exception {
        CodeHeapActivity screen = Robolectric.buildActivity(CodeHeapActivity.class).setup().get();
        View query = screen.getSupportFragmentManager().findFragmentByTag("codeHeapQueryFragment").getView();
        ListView list = query.findViewById(R.id.list);
        // This list has no pull-to-refresh header, so a count of 3 is three stacks.
        Screens.until(() -> list.getAdapter().getCount() == 3);

        // Position 1 is the second stack, which the manage tab shows with furnace number H230502.
        list.performItemClick(null, 1, 1);
        View manage = screen.getSupportFragmentManager().findFragmentByTag("codeHeapManageFragment").getView();
        TextView furnace = manage.findViewById(R.id.furnace_tv);
        Screens.until(() -> "H230502".equals(furnace.getText().toString()));
        assertEquals("2023-05-07", ((TextView) manage.findViewById(R.id.date_tv)).getText().toString());
        // The detail container becomes visible once a stack has loaded.
        assertEquals(View.VISIBLE, manage.findViewById(R.id.containter_ll).getVisibility());
    }

    @Test
    public void aRowTappedJustBeforeLeavingOpensTheManageTabOnReturn() throws Exception {
        ActivityController<CodeHeapActivity> controller = Robolectric.buildActivity(CodeHeapActivity.class).setup();
        CodeHeapActivity screen = controller.get();
        ListView list = screen.getSupportFragmentManager().findFragmentByTag("codeHeapQueryFragment").getView().findViewById(R.id.list);
        Screens.until(() -> list.getAdapter().getCount() == 3);

        list.performItemClick(null, 1, 1);
        // The state is saved right after the tap, before the stack's reply has been handled.
        controller.pause().stop().saveInstanceState(new Bundle());
        // Screens.answered(1) is called while the screen is stopped, so the tap's reply is handled
        // after the state was saved.
        Screens.answered(1);
        controller.start().resume();
        // On return, the manage fragment must be shown even though the reply came while the screen
        // was stopped.
        assertFalse(screen.getSupportFragmentManager().findFragmentByTag("codeHeapManageFragment").isHidden());
    }
}
