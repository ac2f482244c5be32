/*
 * Signs in as zhangsan and opens the QR code screen, whose two requests fetch the code and the
 * holder line. The second case delays every answer, destroys the screen at once and then runs its
 * scheduled work, to show that the code request is sent only once.
 */
package com.lannoria.family.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ImageView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The personal QR code is built from the server's code, beside the gate card's holder. */
@RunWith(RobolectricTestRunner.class)
public class MyQRcodeActivityTest {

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
    public void codeAndHolderAreShown() throws Exception {
        MyQRcodeActivity activity = Robolectric.buildActivity(MyQRcodeActivity.class).setup().get();
        Screens.answered(2);
        assertNotNull(((ImageView) activity.findViewById(R.id.qrcode_iv)).getDrawable());
        // The holder line joins the served number and name with " - ".
        assertEquals("0001 - 张三", ((TextView) activity.findViewById(R.id.name_tv)).getText().toString());
        assertEquals(1, StandIn.requests().stream().filter(r -> r.getUrl().equals("/user/qrcode/zhangsan")).count());
    }

    @Test
    public void aCodeThatArrivesAfterLeavingIsNotFetchedAgain() throws Exception {
        StandIn.server.setGlobalFixedDelay(1000);
        // With the 1 s delay already set, the screen is destroyed before any answer comes back.
        MyQRcodeActivity left = Robolectric.buildActivity(MyQRcodeActivity.class).setup().pause().stop().destroy().get();
        Screens.until(() -> ((ImageView) left.findViewById(R.id.qrcode_iv)).getDrawable() != null);
        // Advancing the main looper by 31 s of scheduler time runs any task posted with a delay up
        // to that long.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        // The real second lets a request fired by such a task reach the server before the count is
        // read.
        Thread.sleep(1000);
        assertEquals(1, StandIn.requests().stream().filter(r -> r.getUrl().equals("/user/qrcode/zhangsan")).count());
    }
}
