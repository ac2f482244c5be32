package com.lannoria.family.activity.home.vanguard;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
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

/** One car-number search fills the entry and exit tabs and the title counts both. */
@RunWith(RobolectricTestRunner.class)
public class VGOutAndInRecordsHoldActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void searchFillsBothTabsAndCountsThem() throws Exception {
        VGOutAndInRecordsHoldActivity hold = Robolectric.setupActivity(VGOutAndInRecordsHoldActivity.class);
        ((EditText) hold.findViewById(R.id.et_carno)).setText("A12345");
        hold.findViewById(R.id.search_btn).performClick();

        TextView title = hold.findViewById(R.id.tv_title);
        Screens.until(() -> title.getText().toString().equals("出入厂记录(入场:1笔，出厂:2笔)"));
        ListView out = hold.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.lv);
        assertEquals(2, out.getAdapter().getCount());
    }
}
