package com.lannoria.family.activity.me;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.StandIn;
import com.lannoria.family.activity.me.newpeople.InputComputerInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 10: a new employee's computer skills are loaded from the HR server into the form. */
@RunWith(RobolectricTestRunner.class)
public class InputComputerInfoActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void savedSkillFillsTheFirstRecord() throws Exception {
        InputComputerInfoActivity activity = Robolectric.setupActivity(InputComputerInfoActivity.class);
        Screens.answered(1);
        assertEquals("queryM8Port", StandIn.requests().get(0).queryParameter("_action").firstValue());
        assertEquals("1 全国计算机等级考试", ((TextView) activity.findViewById(R.id.tv_computer_type)).getText().toString());
        assertEquals("NCRE-0001", ((TextView) activity.findViewById(R.id.et_card_no)).getText().toString());
    }
}
