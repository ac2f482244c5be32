/*
 * Opens a task as its creator from a PlateWork built by Gson and checks that an anonymous
 * submitter's number is masked while a non-anonymous phone shows in full. Evaluating sends the
 * grade in the evaluate URL; a failed answer shows "评价失败" and the screen stays open.
 */
package com.lannoria.family.activity.home.plate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.StandIn;
import com.lannoria.family.model.PlateWork;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The creator's view of a task hides an anonymous submitter, and a refused evaluation keeps the task open. */
@RunWith(RobolectricTestRunner.class)
public class PlateCreateWorkActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void anonymousSubmitterIsHiddenAndARefusedEvaluationStays() throws Exception {
        // isEmpNoIncog "Y" is what masks creEmpNo as "******", while isTellIncog "N" leaves the
        // phone readable.
        PlateWork work = new Gson().fromJson("{\"suggestNo\": \"S0002\", \"status\": \"S\", \"creEmpNo\": \"0001\","
                + " \"isEmpNoIncog\": \"Y\", \"phone\": \"13900000001\", \"isTellIncog\": \"N\"}", PlateWork.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlateCreateWorkActivity.class).putExtra("data", work);
        PlateCreateWorkActivity task = Robolectric.buildActivity(PlateCreateWorkActivity.class, intent).setup().get();
        assertEquals("******", ((TextView) task.findViewById(R.id.creEmpNo)).getText().toString());
        assertEquals("13900000001", ((TextView) task.findViewById(R.id.phone)).getText().toString());

        ((TextView) task.findViewById(R.id.tv_grade)).setText("8");
        // The grade comes from tv_grade's text, set to "8" just before.
        task.findViewById(R.id.tv_evaluate).performClick();
        Screens.answered(1);
        // The whole request URL is compared, so the parameter order suggestNo then evaluation
        // matters.
        assertEquals("/erp/sc/do/scjjNJMobileQryApi/evaluate?suggestNo=S0002&evaluation=8", StandIn.requests().get(0).getUrl());
        assertEquals("评价失败", ShadowToast.getTextOfLatestToast());
        // After the failure toast the task is not finishing, so the screen stays open for another
        // try.
        assertFalse(task.isFinishing());
    }
}
