/*
 * Shows one exercise page with two code-entry fields inside ExercisesMainActivity, and opens a
 * bottom-sheet help dialog from the assist label. Horizontal flings on the root view become calls
 * to the activity's next or pre. newInstance stores the question number in the arguments and
 * onCreate reads it back. onViewCreated builds the gesture detector and wires the views through
 * initView, and onDestroyView dismisses the sheet. The host must be an ExercisesMainActivity,
 * because navigation casts it to that type.
 */
package com.lannoria.family.activity.fragment.doExercisesFragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.cardview.widget.CardView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoria.family.R;
import com.lannoria.family.activity.home.doExercises.ExercisesMainActivity;
import com.lannoria.family.view.CodeEditView;
import com.lannoria.family.view.CustomHeightBottomSheetDialog;

public class ExercisesFBFragment extends Fragment {

    /**
     * Question number taken from the "titleNo" argument; it stays 0 when the fragment is created
     * without arguments.
     */
    private int titleNo;

    private View vCell;
    private TextView tvExcerciseIndex;
    private TextView tvExcerciseSum;
    private TextView tvExerciseContent;
    private TextView tvLabel0;
    private CodeEditView codeEdit0;
    private TextView tvLabel1;
    private CodeEditView codeEdit1;
    private TextView tvAssisst;
    private CardView cvCorr;

    private View vCell1;
    private TextView tvExerciseCorrect;
    private TextView tvExerciseCorrect1;

    private GestureDetector gesture;
    /**
     * Built once per view in initView and reused by every assist click; only its content view is
     * replaced each time.
     */
    private CustomHeightBottomSheetDialog mBottomSheetDialog;



    public ExercisesFBFragment() {
    }

    /**
     *
     * @return A new instance of fragment newInstance.
     */
    public static ExercisesFBFragment newInstance(int param1) {
        ExercisesFBFragment fragment = new ExercisesFBFragment();
        Bundle args = new Bundle();
        // The key must match the one read in onCreate; arguments are kept by the framework across
        // fragment re-creation, so this factory should be used rather than the bare constructor.
        args.putInt("titleNo", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            titleNo = getArguments().getInt("titleNo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_exercises_fb, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The detector is created before the touch listener is attached, so onTouch never reads a
        // null field.
        gesture = new GestureDetector(getActivity(), new MyOnGestureListener());
        initView(view);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Passing the detector's result back, which is true on the first touch because
                // onDown returns true, keeps the root view receiving the rest of the gesture so
                // that onFling can fire.
                return gesture.onTouchEvent(event);
            }
        });
    }

    private void initView(View view) {
        // Sheet heights come from the display height: with 1920 px the peek height is 1920 * 2 / 3
        // = 1280 and the maximum is 1920; integer division drops any remainder.
        int screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        mBottomSheetDialog = new CustomHeightBottomSheetDialog(getActivity(), R.style.BottomSheetDialog, screenHeight * 2 / 3, screenHeight);
        mBottomSheetDialog.setPeekHeight(screenHeight * 2 / 3);
        mBottomSheetDialog.setMaxHeight(screenHeight);
        vCell = view.findViewById(R.id.v_cell);
        tvExcerciseIndex = (TextView) view.findViewById(R.id.tv_excerciseIndex);//题目编号
        tvExcerciseSum = (TextView) view.findViewById(R.id.tv_excerciseSum);//题目总数
        tvExerciseContent = (TextView) view.findViewById(R.id.tv_exerciseContent);//考试题目
        tvLabel0 = (TextView) view.findViewById(R.id.tv_0);
        codeEdit0 = (CodeEditView) view.findViewById(R.id.cev_0);
        tvLabel1 = (TextView) view.findViewById(R.id.tv_1);
        codeEdit1 = (CodeEditView) view.findViewById(R.id.cev_1);
        tvAssisst = (TextView) view.findViewById(R.id.tv_assisst);//练习辅助按钮
        cvCorr = (CardView) view.findViewById(R.id.cv_corr);
        vCell1 = view.findViewById(R.id.v_cell1);
        tvExerciseCorrect = (TextView) view.findViewById(R.id.tv_exerciseCorrect);//正确答案
        tvExerciseCorrect1 = (TextView) view.findViewById(R.id.tv_exerciseCorrect1);//正确答案1

        tvAssisst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAssistDialog();
            }
        });

        // Once codeEdit0 reports that input has finished, the entered text is shown in a short
        // Toast; changes after each keystroke are ignored.
        codeEdit0.setOnInputEndCallBack(new CodeEditView.inputEndListener() {
            @Override
            public void input(String content) {
                Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void afterTextChanged(String content) {

            }
        });
    }
    /**
     * Both navigation helpers cast the host activity, so they throw ClassCastException if the
     * fragment is placed in any other activity.
     */
    private void pre() {
        ((ExercisesMainActivity) getActivity()).pre(null);
    }

    private void next() {
        ((ExercisesMainActivity) getActivity()).next(null);
    }

    private void showAssistDialog() {
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.exercise_assist_tip, null);
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // hide keeps the dialog object alive, so the same instance can be shown again on
                // the next assist click.
                if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing())
                    mBottomSheetDialog.hide();
            }
        });
        // A freshly inflated tip view replaces the previous content before each show.
        mBottomSheetDialog.setContentView(contentView);
        mBottomSheetDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissed with the view so the sheet does not stay on screen after the fragment's view
        // is gone.
        if (mBottomSheetDialog != null)
            mBottomSheetDialog.dismiss();
    }
    private class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }


        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling counts only with more than 400 px of horizontal travel and more than 400
            // px/s horizontal speed. For example, a start at x 900 and an end at x 300 gives 600
            // and calls next; the reverse calls pre. Vertical speed is ignored, and weaker flings
            // return false.
            boolean result = false;
            if (e1 != null && e2 != null)
            {
                // 左滑
                if (e1.getX() - e2.getX() > 400 && Math.abs(velocityX) > 400)
                {
                    next();
                    result = true;
                }
                else if (e1 != null && e2 != null && e2.getX() - e1.getX() > 400
                        && Math.abs(velocityX) > 400)
                {
                    pre();
                    result = true;
                }
            }
            return result;
        }
    }
}
