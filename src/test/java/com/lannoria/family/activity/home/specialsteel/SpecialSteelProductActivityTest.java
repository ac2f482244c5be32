package com.lannoria.family.activity.home.specialsteel;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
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

/** Job 1: the product menu loads the stores, and receiving into a picked store opens its incoming details. */
@RunWith(RobolectricTestRunner.class)
public class SpecialSteelProductActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void picksAStoreAndOpensItsIncomingDetails() throws Exception {
        SignIn.as("100001");
        SpecialSteelProductActivity menu = Robolectric.buildActivity(SpecialSteelProductActivity.class).setup().get();
        View container = menu.findViewById(R.id.container_ll);
        Screens.until(() -> container.getVisibility() == View.VISIBLE);

        ListView items = menu.findViewById(R.id.my_lv);
        items.performItemClick(null, 1, 1);
        Dialog stores = ShadowDialog.getLatestDialog();
        ListView storeList = stores.findViewById(R.id.dialog_list);
        assertEquals(3, storeList.getAdapter().getCount());
        storeList.performItemClick(null, 1, 1);

        Intent next = Screens.next(menu);
        assertEquals(AcceptIncomingDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("K02", next.getExtras().getString("libcode"));
    }
}
