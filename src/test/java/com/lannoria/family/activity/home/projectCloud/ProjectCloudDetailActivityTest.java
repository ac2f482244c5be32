/*
 * Builds the project detail screen under Robolectric from an intent carrying
 * projectApplyNo=XM2024001, with StandIn started before the test and stopped after it. The test
 * waits for two step rows plus headers and footers, and checks that the first request's body names
 * the project. It then checks the first step's time text and its duration text as the screen
 * formats them.
 */
package com.lannoria.family.activity.home.projectCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
import org.robolectric.RuntimeEnvironment;

/** A project's detail lists its approval steps, asked for by the project's number. */
@RunWith(RobolectricTestRunner.class)
public class ProjectCloudDetailActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void listsTheStepsOfTheProject() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectCloudDetailActivity.class).putExtra("projectApplyNo", "XM2024001");
        ProjectCloudDetailActivity screen = Robolectric.buildActivity(ProjectCloudDetailActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.lannoria_xlv);
        // Header and footer views are counted by the adapter, so two steps give 2 plus both
        // counts.
        Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2 + list.getHeaderViewsCount() + list.getFooterViewsCount());
        String sent = StandIn.requests().get(0).getBodyAsString();
        // The number is looked for in the request body, not the URL, and the body is passed as the
        // failure message so a mismatch shows what was sent.
        assertTrue(sent, sent.contains("projApplyNo=XM2024001"));
        // getView at getHeaderViewsCount() builds the first step row, skipping any header.
        View step = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("20240102 083000", ((TextView) step.findViewById(R.id.form_content3_tv)).getText().toString());
        // The duration text is compared in full, unit labels included, so any change to its format
        // breaks this check.
        assertEquals("1天1小时45分30秒", ((TextView) step.findViewById(R.id.form_content7_tv)).getText().toString());
    }
}
