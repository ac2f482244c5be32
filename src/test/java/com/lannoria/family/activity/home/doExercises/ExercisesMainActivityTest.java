/*
 * Checks navigation through the numbered exercises: next and pre swap the fragment in
 * fragment_container between the choice page (ExercisesFragment) and the fill-in page
 * (ExercisesFBFragment) and update the number in tv_excerciseIndex. A leftward swipe across the
 * fill-in page advances like next, and the current question survives the activity being recreated.
 * After each step the main looper is idled so the fragment transaction has run before current()
 * reads the container.
 */
package com.lannoria.family.activity.home.doExercises;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lannoria.family.R;
import com.lannoria.family.activity.fragment.doExercisesFragment.ExercisesFBFragment;
import com.lannoria.family.activity.fragment.doExercisesFragment.ExercisesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Stepping through the numbered exercises. */
@RunWith(RobolectricTestRunner.class)
public class ExercisesMainActivityTest {

    @Test
    public void nextAndPreviousStepThroughNumberedQuestions() {
        // The first question shows as a choice page numbered "1".
        ExercisesMainActivity activity = Robolectric.setupActivity(ExercisesMainActivity.class);
        assertEquals(ExercisesFragment.class, current(activity).getClass());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_excerciseIndex)).getText().toString());

        // next and pre are called directly with a null View instead of clicking a button.
        activity.next(null);
        ShadowLooper.idleMainLooper();
        assertEquals(ExercisesFBFragment.class, current(activity).getClass());

        // Question 3 is a choice page again, as the swipe test also asserts.
        activity.next(null);
        ShadowLooper.idleMainLooper();
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_excerciseIndex)).getText().toString());

        activity.pre(null);
        ShadowLooper.idleMainLooper();
        assertEquals(ExercisesFBFragment.class, current(activity).getClass());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void swipingLeftAcrossTheFillInPageGoesToTheNextQuestion() {
        ExercisesMainActivity activity = Robolectric.setupActivity(ExercisesMainActivity.class);
        activity.next(null);
        ShadowLooper.idleMainLooper();
        // The touches go to the fragment view's parent, the page container, not to the fragment's
        // own view.
        ViewGroup page = (ViewGroup) current(activity).getView().getParent();

        long t = SystemClock.uptimeMillis();
        // Down at x = 900, moves to 700 and 450, up at 400 within 50 ms, all at y = 300: a fast
        // leftward swipe from question 2 that should land on question 3.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 900, 300, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 700, 300, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 450, 300, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 400, 300, 0));
        ShadowLooper.idleMainLooper();

        assertEquals(ExercisesFragment.class, current(activity).getClass());
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_excerciseIndex)).getText().toString());
    }

    @Test
    public void aRecreatedScreenKeepsTheCurrentQuestion() {
        // The controller is kept because recreate() needs it and controller.get() returns the
        // rebuilt activity afterwards.
        ActivityController<ExercisesMainActivity> controller = Robolectric.buildActivity(ExercisesMainActivity.class).setup();
        controller.get().next(null);
        ShadowLooper.idleMainLooper();

        // After recreate() the old activity reference is stale, so every later read goes through
        // controller.get().
        controller.recreate();
        ShadowLooper.idleMainLooper();
        assertEquals(ExercisesFBFragment.class, current(controller.get()).getClass());
        // Stepping on from the restored question 2 reaches "3", which shows the recreated screen
        // kept its position and not just its fragment type.
        controller.get().next(null);
        ShadowLooper.idleMainLooper();
        assertEquals("3", ((TextView) controller.get().findViewById(R.id.tv_excerciseIndex)).getText().toString());
    }

    /**
     * Returns whatever fragment sits in fragment_container right now, or null if none is attached.
     */
    private static Fragment current(ExercisesMainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
