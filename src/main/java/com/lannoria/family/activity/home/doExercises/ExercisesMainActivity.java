/*
 * Steps through a numbered series of exercise pages shown one at a time in a single fragment
 * container. The counter titleNo starts at 1 and picks the page type by parity: odd numbers show
 * an ExercisesFragment and even numbers show an ExercisesFBFragment. The next and pre handlers
 * move the counter up or down and swap the page with a slide animation. The counter is saved with
 * the instance state so a recreated activity keeps its place.
 */
package com.lannoria.family.activity.home.doExercises;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.lannoria.family.R;
import com.lannoria.family.activity.fragment.doExercisesFragment.ExercisesFBFragment;
import com.lannoria.family.activity.fragment.doExercisesFragment.ExercisesFragment;

public class ExercisesMainActivity extends ExcercisesBaseActivity {
    private static final String TAG = ExercisesMainActivity.class.getSimpleName();
    private FragmentManager mFragmentManager;
    private FragmentTransaction fragmentTransaction;
    private Button btn_next;
    /**
     * 1-based number of the exercise on screen; never drops below 1, since pre stops at 1 and next
     * only increments.
     */
    private int titleNo=1;

    /**
     * Gives other code access to the next button; this class itself only ever sets it to GONE.
     */
    public Button getBtn_next() {
        return btn_next;
    }

    public void setBtn_next(Button btn_next) {
        this.btn_next = btn_next;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercises_main);
        mFragmentManager = getSupportFragmentManager();

        btn_next = (Button) findViewById(R.id.btn_next);
        // Starts hidden, and next hides it again after every advance.
        btn_next.setVisibility(View.GONE);

        // On recreation the fragment manager restores the fragment already in the container, so
        // only the counter is read back (default 1). Returning here keeps that restored page
        // instead of replacing it with a fresh one.
        if (savedInstanceState != null) {
            titleNo = savedInstanceState.getInt("titleNo", 1);
            return;
        }
        // First launch always shows exercise 1, which is odd, so it is an ExercisesFragment.
        ExercisesFragment exercisesFragment=ExercisesFragment.newInstance(titleNo);
        fragmentTransaction = mFragmentManager.beginTransaction();
        if (!fragmentTransaction.isEmpty()) {
            fragmentTransaction.remove(exercisesFragment);
        }
        // replace swaps out whatever the container holds, so the container holds a single exercise
        // page.
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right_800,
                R.anim.slide_out_to_left_600).
                replace(R.id.fragment_container, exercisesFragment).commit();
    }

    @Override
    public void next(View view){
        btn_next.setVisibility(View.GONE);
        titleNo++;
        if(titleNo%2==0){
            ExercisesFBFragment exercisesFBFragment=ExercisesFBFragment.newInstance(titleNo);
            fragmentTransaction = mFragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right_800,
                    R.anim.slide_out_to_left_600).
                    replace(R.id.fragment_container, exercisesFBFragment).commit();
        }else{
            ExercisesFragment exercisesFragment=ExercisesFragment.newInstance(titleNo);
            fragmentTransaction = mFragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right_800,
                    R.anim.slide_out_to_left_600).
                    replace(R.id.fragment_container, exercisesFragment).commit();
        }
    }
    @Override
    public void pre(View view){
        // Does nothing at exercise 1. Otherwise it decrements and chooses by parity as next does;
        // for example 3 becomes 2 and shows an ExercisesFBFragment, while 4 becomes 3 and shows an
        // ExercisesFragment using the left-entering animation pair.
        if(titleNo!=1){
            titleNo--;
            if(titleNo%2==0){
                ExercisesFBFragment exercisesFBFragment=ExercisesFBFragment.newInstance(titleNo);
                fragmentTransaction = mFragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right_800,
                        R.anim.slide_out_to_left_600).
                        replace(R.id.fragment_container, exercisesFBFragment).commit();
            }else{
                ExercisesFragment exercisesFragment=ExercisesFragment.newInstance(titleNo);
                fragmentTransaction = mFragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_left_800,
                        R.anim.slide_out_to_right_600).
                        replace(R.id.fragment_container, exercisesFragment).commit();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same "titleNo" key that onCreate reads back.
        outState.putInt("titleNo", titleNo);
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
