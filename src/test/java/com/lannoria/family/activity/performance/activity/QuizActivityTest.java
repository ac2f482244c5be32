/*
 * Opens the performance timeline, its details and the quiz, checking the item count each screen
 * shows; none of these cases starts StandIn. In the quiz it checks one option of question 0 and
 * all three options of question 2, leaves question 1 blank and expects a score of 2 out of 3.
 */
package com.lannoria.family.activity.performance.activity;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.lannoria.family.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The performance timeline opens the point tasks, whose quiz scores the picked answers. */
@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {

    @Test
    public void timelineLeadsToTheQuizWhichScoresAnswers() {
        PerformanceEvaluationActivity timeline = Robolectric.setupActivity(PerformanceEvaluationActivity.class);
        assertEquals(7, ((RecyclerView) timeline.findViewById(R.id.rv_info)).getAdapter().getItemCount());

        PerformanceEvaluationDetailsActivity details = Robolectric.setupActivity(PerformanceEvaluationDetailsActivity.class);
        assertEquals(3, ((RecyclerView) details.findViewById(R.id.rv_training_education)).getAdapter().getItemCount());

        QuizActivity quiz = Robolectric.setupActivity(QuizActivity.class);
        RecyclerView questions = quiz.findViewById(R.id.rv_info);
        // A RecyclerView creates view holders only during layout, so it is measured and laid out
        // by hand; without this findViewHolderForAdapterPosition returns null.
        questions.measure(0, 0);
        // The 4000-pixel height leaves room for question 2 to be laid out as well.
        questions.layout(0, 0, 1080, 4000);
        check(questions, 0, 0);
        check(questions, 2, 0);
        check(questions, 2, 1);
        check(questions, 2, 2);
        quiz.findViewById(R.id.btn_submit).performClick();
        assertEquals("你的得分是：2/3", ShadowToast.getTextOfLatestToast());
    }

    private static void check(RecyclerView questions, int question, int option) {
        RecyclerView options = questions.findViewHolderForAdapterPosition(question).itemView.findViewById(R.id.rv_options);
        options.measure(0, 0);
        options.layout(0, 0, 1080, 1000);
        ((CheckBox) options.findViewHolderForAdapterPosition(option).itemView.findViewById(R.id.cb_option)).setChecked(true);
        // Idling the main looper runs work the checkbox listener posted before the next option or
        // the submit click.
        ShadowLooper.idleMainLooper();
    }
}
