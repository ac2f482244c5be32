/*
 * Shows one multiple-choice exercise page inside ExercisesMainActivity: four checkboxes, with the
 * option numbered by answerCorr given a green background, and a correct-answer card holding HTML
 * text. Picking any option also checks the correct one, then disables all four, reveals the answer
 * card and shows the activity's next button, so each page takes a single answer. Horizontal flings
 * on the root view call the activity's next or pre, and the assist label opens a bottom-sheet help
 * dialog. onCreate reads titleNo, onCreateView builds the views through initView, onViewCreated
 * attaches the gesture detector, and onDestroyView dismisses the sheet.
 */
package com.lannoria.family.activity.fragment.doExercisesFragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.cardview.widget.CardView;
import android.text.Html;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.home.doExercises.ExercisesMainActivity;
import com.lannoria.family.view.CustomHeightBottomSheetDialog;

public class ExercisesFragment extends Fragment
{

    /**
     * The fragment argument representing titleNo
     */
    private int titleNo;

    private TextView tvExcerciseIndex;
    private TextView tvExcerciseSum;
    /**
     * Answer card, made visible by setCBUnckeckable as soon as any option changes.
     */
    private CardView cv_corr;
    private TextView tvExerciseContent;
    private TextView tvExerciseCorrect;
    private TextView tvExerciseCorrect1;

    private View vCell;
    private View vCell1;
    private TextView tvAssisst;
    /**
     * cb_a to cb_d match answerCorr values 1 to 4 in both initCBBackground and the four listeners.
     */
    private CheckBox cb_a;
    private CheckBox cb_b;
    private CheckBox cb_c;
    private CheckBox cb_d;

    /**
     * Parsed with Html.fromHtml in initView, so its font color tag is rendered as colored text
     * rather than shown literally.
     */
    String strCorrAnswer = "V\u800c\u975evest\u4e1c\u65b9\u8d22\u5bcc,\u5927\uff1fV\u662f\u7684\u5927\u3002V\u800c\u975evest\u4e1c\u65b9\u8d22\u5bcc\u5927V\u662f\u7684\u5927V\u800c\u975evest\u4e1c\u65b9\u8d22\u5bcc\u5927V\u662f\u7684\u5927V\u800c\u975evest\u4e1c\u65b9\u8d22\u5bcc\u5927V\u662f\u7684\u5927V\u800c\u975evest\u4e1c\u65b9\u8d22\u5bcc\u5927V\u662f\u7684\u5927V\u800c\u975evest\u4e1c\u65b9\u8d22\u5bcc\u5927V\u662f\u7684\u5927V\u800c\u975evest\u4e1c\u65b9\u8d22\u5bcc\u5927V\u662f\u7684\u5927V\u800c\u975evest\u4e1c\u65b9\u8d22\u5bcc\u5927V\u662f\u7684\u5927V\u800c\u975evest\u4e1c\u65b9\u8d22\u5bcc\u5927V\u662f\u7684\u5927V\u800c\u975evest\u4e1c\u65b9\u8d22\u5bcc\u5927V\u662f\u7684\u5927V\u800c\u975evest\u4e1c\u65b9\u8d22\u5bcc\u5927V\u662f\u7684\u5927V\u800c\u975evest\u4e1c\u65b9\u8d22\u5bcc\u5927V\u662f\u7684\u5927V\u800c\u975evest\u4e1c\u65b9\u8d22\u5bcc\u5927V\u662f\u7684\u5927V\u800c\u975evest\u4e1c\u65b9\u8d22\u5bcc\u5927V\u662f\u7684\u5927V\u800c\u975evest\u4e1c\u65b9\u8d22\u5bcc\u5927V\u662f\u7684\u5927V\u800c\u975evest\u4e1c\u65b9\u8d22\u5bcc\u5927V\u662f\u7684\u5927V\u800c\u975evest\u4e1c\u65b9\u8d22\u5bcc\u5927V\u662f\u7684\u5927V\u800c\u975evest\u4e1c\u65b9\u8d22\u5bcc\u5927V\u662f\u7684\u5927V\u800c\u975evest\u4e1c\u65b9\u8d22\u5bcc\u5927V\u662f\u7684\u5927V\u800c\u975evest\u4e1c\u65b9\u8d22\u5bcc\u5927V\u662f\u7684\u5927V\u800c\u975evest\u4e1c\u65b9\u8d22\u5bcc\u5927V\u662f\u7684\u5927V\u800c\u975evest\u4e1c\u65b9\u8d22\u5bcc\u5927V\u662f\u7684\u5927V\u800c\u975evest\u4e1c\u65b9\u8d22\u5bcc\u5927V\u662f\u7684\u5927V\u800c\u975evest\u4e1c\u65b9\u8d22\u5bcc\u5927V\u662f\u7684\u5927V\u800c\u975evest\u4e1c\u65b9\u8d22\u5bcc\u5927V\u662f\u7684\u5927V\u800c\u975evest\u4e1c\u65b9\u8d22\u5bcc\u5927V\u662f\u7684\u5927V\u800c\u975evest\u4e1c\u65b9\u8d22\u5bcc\u5927V\u662f\u7684\u5927V\u800c\u975evest\u4e1c\u65b9\u8d22\u5bcc\u5927V\u662f\u7684\u5927V\u800c\u975evest\u4e1c\u65b9\u8d22\u5bcc\u5927V\u662f\u7684\u5927V\u800c\u975evest\u4e1c\u65b9\u8d22\u5bcc\u5927V\u662f\u7684\u5927V\u800c\u975evest\u4e1c\u65b9\u8d22\u5bcc\u5927V\u662f\u7684\u5927V\u800c\u975evest\u4e1c\u65b9\u8d22\u5bcc\u5927V\u662f\u7684\u5927V\u800c\u975evest\u4e1c\u65b9\u8d22\u5bcc\u5927V\u662f\u7684\u5927V\u800c\u975evest\u4e1c\u65b9\u8d22\u5bcc\u5927V\u662f\u7684\u5927V\u800c\u975evest\u4e1c\u65b9\u8d22\u5bcc\u5927V\u662f\u7684\u5927V\u800c\u975evest\u4e1c\u65b9\u8d22\u5bcc\u5927V\u662f\u7684\u5927V\u800c\u975evest\u4e1c<font color='#50E3C2'>\u65b9\u8d22\u5bcc\u5927V\u662f\u7684\u5927V\u800c\u975evest\u4e1c\u65b9\u8d22\u5bcc\u5927V\u662f\u7684\u5927</font>\u54c8\u54c8\u54c8\u54c8\u6216";
    /**
     * Read only by initCBBackground and the listeners; the backgrounds are painted once, so
     * changing this after initView does not repaint them.
     */
    private int answerCorr = 1; // correct option, 1 to 4
    private CustomHeightBottomSheetDialog mBottomSheetDialog;
    private GestureDetector gesture;



    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ExercisesFragment.
     */
    public static ExercisesFragment newInstance(int param1) {
        ExercisesFragment fragment = new ExercisesFragment();
        Bundle args = new Bundle();
        // The key must match the one read in onCreate; the framework keeps arguments across
        // re-creation, which is why the factory is used instead of the bare constructor.
        args.putInt("titleNo", param1);
        fragment.setArguments(args);
        return fragment;
    }

    public ExercisesFragment() {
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
        // initView runs here, before onViewCreated, so the views and listeners exist before the
        // gesture detector is attached to the root view.
        View view = inflater.inflate(R.layout.fragment_exercises, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gesture = new GestureDetector(getActivity(), new MyOnGestureListener());
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning the detector's result, which is true on the first touch because onDown
                // returns true, keeps later events coming so that onFling can fire.
                return gesture.onTouchEvent(event);
            }
        });
    }

    private void initView(View view) {
        cv_corr = (CardView) view.findViewById(R.id.cv_corr);
        // With a 1920 px display the sheet peeks at 1920 * 2 / 3 = 1280 px and can grow to 1920
        // px; integer division drops any remainder.
        int screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        mBottomSheetDialog = new CustomHeightBottomSheetDialog(getActivity(), R.style.BottomSheetDialog, screenHeight * 2 / 3, screenHeight);
        mBottomSheetDialog.setPeekHeight(screenHeight * 2 / 3);
        mBottomSheetDialog.setMaxHeight(screenHeight);
        vCell = view.findViewById(R.id.v_cell);
        tvExcerciseIndex = (TextView) view.findViewById(R.id.tv_excerciseIndex);//题目编号
        tvExcerciseSum = (TextView) view.findViewById(R.id.tv_excerciseSum);//题目总数
        tvExerciseContent = (TextView) view.findViewById(R.id.tv_exerciseContent);//考试题目

        vCell1 = view.findViewById(R.id.v_cell1);
        tvExerciseCorrect = (TextView) view.findViewById(R.id.tv_exerciseCorrect);//正确答案
        tvExerciseCorrect1 = (TextView) view.findViewById(R.id.tv_exerciseCorrect1);//正确答案1
        // Renders the HTML in strCorrAnswer as styled text in the second answer view.
        tvExerciseCorrect1.setText(Html.fromHtml(strCorrAnswer));

        tvAssisst = (TextView) view.findViewById(R.id.tv_assisst);//练习辅助按钮、

        cb_a = (CheckBox) view.findViewById(R.id.cb_a);
        cb_b = (CheckBox) view.findViewById(R.id.cb_b);
        cb_c = (CheckBox) view.findViewById(R.id.cb_c);
        cb_d = (CheckBox) view.findViewById(R.id.cb_d);
        // Gives only the option matching answerCorr the green selector and the other three the
        // plain one.
        initCBBackground();
        // The check state is ignored, so any change locks the page. If answerCorr names another
        // option, that box is checked too. Its own listener then fires, finds that it is the
        // correct box, skips every branch and locks. For example, with answerCorr 3, tapping cb_a
        // checks cb_c, and setCBUnckeckable runs twice with the same effect.
        cb_a.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (answerCorr == 2)
                    cb_b.setChecked(true);
                else if (answerCorr == 3)
                    cb_c.setChecked(true);
                else if (answerCorr == 4)
                    cb_d.setChecked(true);

                setCBUnckeckable();
            }
        });

        // Same pattern as cb_a: checks the correct option unless it is cb_b itself, then locks
        // every option.
        cb_b.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (answerCorr == 1)
                    cb_a.setChecked(true);
                else if (answerCorr == 3)
                    cb_c.setChecked(true);
                else if (answerCorr == 4)
                    cb_d.setChecked(true);

                setCBUnckeckable();
            }
        });

        // Same pattern: skips the check when cb_c is the correct option.
        cb_c.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (answerCorr == 1)
                    cb_a.setChecked(true);
                else if (answerCorr == 2)
                    cb_b.setChecked(true);
                else if (answerCorr == 4)
                    cb_d.setChecked(true);

                setCBUnckeckable();
            }
        });

        // Same pattern: skips the check when cb_d is the correct option.
        cb_d.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (answerCorr == 1)
                    cb_a.setChecked(true);
                else if (answerCorr == 2)
                    cb_b.setChecked(true);
                else if (answerCorr == 3)
                    cb_c.setChecked(true);

                setCBUnckeckable();
            }
        });

        tvAssisst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAssistDialog();
            }
        });
        // The empty-string prefix turns the int into text; passing the int itself would make
        // setText treat it as a string resource id.
        tvExcerciseIndex.setText("" + titleNo);
    }

    /**
     * Clicks are turned off but checked states are left as they are, so the chosen and correct
     * boxes stay visible. Repeated calls set the same states again.
     */
    private void setCBUnckeckable() {
        cb_a.setClickable(false);
        cb_b.setClickable(false);
        cb_c.setClickable(false);
        cb_d.setClickable(false);
        cv_corr.setVisibility(View.VISIBLE);
        ((ExercisesMainActivity) getActivity()).getBtn_next().setVisibility(View.VISIBLE);
    }

    /**
     * Values of answerCorr outside 1 to 4 match no branch, so the layout's own backgrounds stay.
     */
    private void initCBBackground() {
        if (answerCorr == 1) {
            cb_a.setBackgroundResource(R.drawable.selector_frame_gv_item_green_bg);
            cb_b.setBackgroundResource(R.drawable.selector_frame_gv_item_bg);
            cb_c.setBackgroundResource(R.drawable.selector_frame_gv_item_bg);
            cb_d.setBackgroundResource(R.drawable.selector_frame_gv_item_bg);
        } else if (answerCorr == 2) {
            cb_a.setBackgroundResource(R.drawable.selector_frame_gv_item_bg);
            cb_b.setBackgroundResource(R.drawable.selector_frame_gv_item_green_bg);
            cb_c.setBackgroundResource(R.drawable.selector_frame_gv_item_bg);
            cb_d.setBackgroundResource(R.drawable.selector_frame_gv_item_bg);
        } else if (answerCorr == 3) {
            cb_a.setBackgroundResource(R.drawable.selector_frame_gv_item_bg);
            cb_b.setBackgroundResource(R.drawable.selector_frame_gv_item_bg);
            cb_c.setBackgroundResource(R.drawable.selector_frame_gv_item_green_bg);
            cb_d.setBackgroundResource(R.drawable.selector_frame_gv_item_bg);
        } else if (answerCorr == 4) {
            cb_a.setBackgroundResource(R.drawable.selector_frame_gv_item_bg);
            cb_b.setBackgroundResource(R.drawable.selector_frame_gv_item_bg);
            cb_c.setBackgroundResource(R.drawable.selector_frame_gv_item_bg);
            cb_d.setBackgroundResource(R.drawable.selector_frame_gv_item_green_bg);
        }
    }

    private void showAssistDialog() {
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.exercise_assist_tip, null);
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // hide rather than dismiss keeps the dialog reusable, because the next click only
                // swaps its content and shows it again.
                if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing())
                    mBottomSheetDialog.hide();
            }
        });
        // A fresh tip view is inflated on each click and replaces the previous content.
        mBottomSheetDialog.setContentView(contentView);
        mBottomSheetDialog.show();
    }

    private void pre() {
        ((ExercisesMainActivity) getActivity()).pre(null);
    }

    private void next() {
        ((ExercisesMainActivity) getActivity()).next(null);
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
            // Without true here the detector would not follow the gesture, so no fling would ever
            // be reported.
            return true;
        }


        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Both thresholds must hold: more than 400 px of horizontal travel and more than 400
            // px/s horizontal speed. For example, a start at x 200 and an end at x 700 gives a 500
            // px right swipe, which calls pre; a left swipe of the same size calls next. Anything
            // shorter or slower returns false.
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
