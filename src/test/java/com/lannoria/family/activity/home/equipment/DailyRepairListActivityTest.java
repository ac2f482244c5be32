package com.lannoria.family.activity.home.equipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

/** A repair task is held back without its work content, and a picked sub-part is sent as equipment, part and sub-part. */
@RunWith(RobolectricTestRunner.class)
public class DailyRepairListActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        SignIn.as("E001");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void taskNeedsContentAndSendsThePickedSubPartSplit() throws Exception {
        DailyRepairListActivity repair = Robolectric.setupActivity(DailyRepairListActivity.class);
        Screens.until(() -> repair.findViewById(R.id.container_ll).getVisibility() == View.VISIBLE);

        repair.findViewById(R.id.right_tv).performClick();
        assertEquals("请输入工作内容！", ShadowToast.getTextOfLatestToast());
        assertFalse(StandIn.requests().stream().anyMatch(r -> r.getUrl().contains("applySubmit")));

        repair.findViewById(R.id.repair_equipment_iv).performClick();
        Intent pick = shadowOf(repair).getNextStartedActivityForResult().intent;
        assertEquals(SelectEquipTreeViewActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(repair).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("deptNo", "EQ1234P1S2").putExtra("deptName", "二号轧机 主电机 轴承"));
        ((EditText) repair.findViewById(R.id.repair_content_et)).setText("更换轴承");
        repair.findViewById(R.id.right_tv).performClick();

        Screens.until(repair::isFinishing);
        String body = StandIn.requests().stream().filter(r -> r.getUrl().contains("applySubmit")).findFirst().get().getBodyAsString();
        assertTrue(body, body.contains("eqNo=EQ1234") && body.contains("partsNo=P1") && body.contains("parts2No=S2"));
    }
}
