/*
 * Builds one question with one option through the screen's add buttons and submits it twice. The
 * first submit lacks a score and must be rejected with a toast naming question 1; the second adds
 * the score and must report one submitted question. No server is involved.
 */
package com.lannoria.family.activity.assessment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lannoria.family.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Building a list of safety questions and sending it. */
@RunWith(RobolectricTestRunner.class)
public class SafeQuestionInputActivityTest {

    @Test
    public void questionWithScoredOptionIsSubmitted() {
        SafeQuestionInputActivity activity = Robolectric.setupActivity(SafeQuestionInputActivity.class);
        activity.findViewById(R.id.btn_add_question).performClick();
        LinearLayout questions = activity.findViewById(R.id.container_questions);
        // Question and option rows are added as child views, so index 0 is the question just
        // added.
        View question = questions.getChildAt(0);
        ((EditText) question.findViewById(R.id.et_question)).setText("进入煤气区域应当携带什么？");
        question.findViewById(R.id.btn_add_option).performClick();
        View option = ((LinearLayout) question.findViewById(R.id.container_options)).getChildAt(0);
        ((EditText) option.findViewById(R.id.et_input)).setText("煤气报警仪");

        activity.findViewById(R.id.btn_submit).performClick();
        // The option has text but no score, so the check has to stop the submit.
        assertEquals("第1题有选项未输入分值", ShadowToast.getTextOfLatestToast());

        ((EditText) option.findViewById(R.id.et_score)).setText("10");
        // The same option view is reused: only its score changes before the second submit.
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("已提交 1 道试题", ShadowToast.getTextOfLatestToast());
    }
}
