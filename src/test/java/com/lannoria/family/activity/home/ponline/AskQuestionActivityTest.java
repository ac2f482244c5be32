/*
 * Fills in and sends a message on the ask screen under Robolectric, with StandIn running and
 * SignIn.as("2001") called first. The type and the department are each chosen the same way: the
 * screen's own handler starts a list screen, which is built from the started intent, and a row is
 * clicked. Its result is then fed back to the ask screen by hand. The form fields posted to
 * /POApi/AddPOContent are read from the first request logged after the send.
 */
package com.lannoria.family.activity.home.ponline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.tomakehurst.wiremock.verification.LoggedRequest;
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

/** Leave a message, its type and department picked from the server's lists, and send it. */
@RunWith(RobolectricTestRunner.class)
public class AskQuestionActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        SignIn.as("2001");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void messageGoesOutWithPickedTypeAndDepartment() throws Exception {
        AskQuestionActivity ask = Robolectric.setupActivity(AskQuestionActivity.class);
        ask.questionType(null);
        // Row 2 of the type list is the one whose id is expected below as TypeId and whose name
        // 问题反映 shows in question_type.
        pick(ask, 7, 2);
        ask.applyDepartment(null);
        pick(ask, 8, 0);
        assertEquals("问题反映", ((TextView) ask.findViewById(R.id.question_type)).getText().toString());

        ((EditText) ask.findViewById(R.id.question_title)).setText("班车增加站点");
        ((TextView) ask.findViewById(R.id.question_content)).setText("希望增加东门站。");
        // The request count is taken just before sending, so the send is the next logged request
        // whatever the list screens asked for earlier.
        int before = StandIn.requests().size();
        ask.submitAsk(null);
        Screens.until(ask::isFinishing);

        LoggedRequest sent = StandIn.requests().get(before);
        assertTrue(sent.getUrl().endsWith("/POApi/AddPOContent"));
        assertEquals("b87cc37b-a96a-4d42-91b8-c629d8786a15", sent.formParameters().get("TypeId").firstValue());
        assertEquals("d1", sent.formParameters().get("ApplyDeptId").firstValue());
        assertEquals("张三", sent.formParameters().get("AskUserName").firstValue());
        assertEquals("希望增加东门站。", sent.formParameters().get("AskContent").firstValue());
    }

    /** Opens the list screen that the ask screen started, picks a row and hands its answer back. */
    private static void pick(AskQuestionActivity ask, int requestCode, int row) throws Exception {
        // Screens.next gives the intent the ask screen last started, and that intent builds the
        // QuestionTypeActivity for either list.
        Intent list = Screens.next(ask);
        QuestionTypeActivity types = Robolectric.buildActivity(QuestionTypeActivity.class, list).setup().get();
        ListView rows = types.findViewById(R.id.list);
        // getCount must exceed row, so clicking row 2 needs at least three entries to be loaded.
        Screens.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > row);
        rows.performItemClick(null, row, row);
        assertEquals(Activity.RESULT_OK, shadowOf(types).getResultCode());
        // receiveResult is handed the same started intent, so Robolectric can match it to the ask
        // screen's pending request and deliver the list's result intent to it.
        shadowOf(ask).receiveResult(list, Activity.RESULT_OK, shadowOf(types).getResultIntent());
    }
}
