package com.lannoria.family.activity.home.doExercises;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lannoria.family.R;
import com.lannoria.family.activity.fragment.doExercisesFragment.ExercisesFBFragment;
import com.lannoria.family.activity.fragment.doExercisesFragment.ExercisesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job 5: stepping through the numbered exercises. */
@RunWith(RobolectricTestRunner.class)
public class ExercisesMainActivityTest {

    @Test
    public void nextAndPreviousStepThroughNumberedQuestions() {
        ExercisesMainActivity activity = Robolectric.setupActivity(ExercisesMainActivity.class);
        assertEquals(ExercisesFragment.class, current(activity).getClass());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_excerciseIndex)).getText().toString());

        activity.next(null);
        ShadowLooper.idleMainLooper();
        assertEquals(ExercisesFBFragment.class, current(activity).getClass());

        activity.next(null);
        ShadowLooper.idleMainLooper();
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_excerciseIndex)).getText().toString());

        activity.pre(null);
        ShadowLooper.idleMainLooper();
        assertEquals(ExercisesFBFragment.class, current(activity).getClass());
    }

    private static Fragment current(ExercisesMainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
