/*
 * Binds a list of QuestInfo questions to ListView rows and picks one of three radio-button layouts
 * for each question, based on which option texts are empty. getView inflates or recycles a row of
 * that layout and fills in the title and option texts. It then restores the stored answer into the
 * RadioGroup and attaches a new change listener that writes the picked option back into the same
 * QuestInfo as a string from "1" to "5". Every option button also carries its row position as its
 * tag and forwards clicks to the MyClickListener given at construction, so the caller learns which
 * row was touched once any new answer is stored.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import androidx.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.model.QuestInfo;

import java.util.ArrayList;

/**
 * 问卷列表的适配器
 *
 */
public class QuestAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Used only to obtain the LayoutInflater in getView.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the caller's own list, not a copy; answers are written into these QuestInfo objects,
     * so the caller reads results back from the same list.
     */
    private ArrayList<QuestInfo> questInfos;
    /**
     * View-type codes must stay within 0 to getViewTypeCount() - 1 because ListView keeps one
     * recycle pool per code. TYPE_1 is the two-option row, TYPE_2 the five-option row and TYPE_3
     * the three-option row.
     */
    private static final int TYPE_1 = 0;
    private static final int TYPE_2 = 1;
    private static final int TYPE_3 = 2;
    /**
     * Receives every option-button click; onClick calls it directly, so a listener must be
     * supplied to the constructor.
     */
    private  MyClickListener mListener;
    /**
     * Callback for option clicks; the view passed in is the clicked RadioButton, and its tag holds
     * the row position as an Integer.
     */
    public interface MyClickListener{
        void clickListener(View view);
    }

    public QuestAdapter(Context context, ArrayList<QuestInfo> questInfos, MyClickListener listener) {
        this.context = context;
        this.questInfos = questInfos;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return questInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return questInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the id.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct codes that getItemViewType returns, here 0, 1 and 2.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The type follows from which option texts are empty: radio C empty means two options
        // (TYPE_1), C set but D empty means three (TYPE_3), and otherwise five (TYPE_2). For
        // example, C = "" gives TYPE_1 whatever D holds.
        if(questInfos.get(position).getRadioC().equals(""))
        {
            return TYPE_1;
        }else if(questInfos.get(position).getRadioD().equals("")){
            return TYPE_3;
        }
        return TYPE_2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the holder that matches this row's type is assigned below; the other two stay null
        // and are not read.
        ViewHolder1 viewHolder1 = null;
        ViewHolder2 viewHolder2 = null;
        ViewHolder3 viewHolder3 = null;

        //获取某个问题对象
        final QuestInfo questInfo = questInfos.get(position);
        int type = getItemViewType(position);
        // The inflater field is rebuilt from the stored context on every call.
        inflater = LayoutInflater.from(context);
        // With nothing to recycle, the layout for this type is inflated, its views are looked up
        // once, and they are kept in a holder stored as the row's tag.
        if(convertView==null){
            switch (type){
                case TYPE_1:
                    convertView = inflater.inflate(R.layout.questionaire_list_item1,parent,false);
                    viewHolder1 = new ViewHolder1();
                    viewHolder1.title1 = (TextView) convertView.findViewById(R.id.title1);
                    viewHolder1.radioGroup1 = (RadioGroup) convertView.findViewById(R.id.radioGroup1);
                    viewHolder1.radioA1 = (RadioButton) convertView.findViewById(R.id.radioA1);
                    viewHolder1.radioB1 = (RadioButton) convertView.findViewById(R.id.radioB1);
                    convertView.setTag(viewHolder1);

                    break;
                case TYPE_2:
                    convertView = inflater.inflate(R.layout.questionaire_list_item2,parent,false);
                    viewHolder2 = new ViewHolder2();
                    viewHolder2.title2 = (TextView) convertView.findViewById(R.id.title2);
                    viewHolder2.radioGroup2 = (RadioGroup) convertView.findViewById(R.id.radioGroup2);
                    viewHolder2.radioA2 = (RadioButton) convertView.findViewById(R.id.radioA2);
                    viewHolder2.radioB2 = (RadioButton) convertView.findViewById(R.id.radioB2);
                    viewHolder2.radioC2 = (RadioButton) convertView.findViewById(R.id.radioC2);
                    viewHolder2.radioD2 = (RadioButton) convertView.findViewById(R.id.radioD2);
                    viewHolder2.radioE2 = (RadioButton) convertView.findViewById(R.id.radioE2);
                    convertView.setTag(viewHolder2);

                    break;
                case TYPE_3:
                    convertView = inflater.inflate(R.layout.questionaire_list_item3,parent,false);
                    viewHolder3 = new ViewHolder3();
                    viewHolder3.tv_explaint = (TextView) convertView.findViewById(R.id.tv_explaint);
                    viewHolder3.explaint_line = (LinearLayout) convertView.findViewById(R.id.explaint_line);
                    viewHolder3.title3 = (TextView) convertView.findViewById(R.id.title3);
                    viewHolder3.radioGroup3 = (RadioGroup) convertView.findViewById(R.id.radioGroup3);
                    viewHolder3.radioA3 = (RadioButton) convertView.findViewById(R.id.radioA3);
                    viewHolder3.radioB3 = (RadioButton) convertView.findViewById(R.id.radioB3);
                    viewHolder3.radioC3 = (RadioButton) convertView.findViewById(R.id.radioC3);
                    convertView.setTag(viewHolder3);

                    break;
            }
        }else{
            // ListView only hands back a view created for the same type code, so the tag cast
            // matches the holder class chosen for that type.
            switch(type){
                case TYPE_1:
                    viewHolder1 = (ViewHolder1) convertView.getTag();
                    break;
                case TYPE_2:
                    viewHolder2 = (ViewHolder2) convertView.getTag();
                    break;
                case TYPE_3:
                    viewHolder3 = (ViewHolder3) convertView.getTag();
                    break;
            }
        }

        // Binding runs for new and recycled rows alike, so every text, tag, check state and
        // listener a row shows is set again here.
        switch (type) {
            case TYPE_1:

                viewHolder1.title1.setText(questInfo.getTitle());
                viewHolder1.radioA1.setText(questInfo.getRadioA());
                viewHolder1.radioB1.setText(questInfo.getRadioB());
                // The tag carries the row position to the MyClickListener through onClick.
                viewHolder1.radioA1.setOnClickListener(this);
                viewHolder1.radioA1.setTag(position);
                viewHolder1.radioB1.setOnClickListener(this);
                viewHolder1.radioB1.setTag(position);
                //先移除旧监听，避免恢复选中状态时改动其他问题的答案
                viewHolder1.radioGroup1.setOnCheckedChangeListener(null);
                // selectNum "1" checks A and "2" checks B; any other value, such as an unanswered
                // question, clears the group so a recycled row does not keep an earlier row's
                // choice.
                switch (questInfo.getSelectNum())
                {
                    case "1":
                        viewHolder1.radioGroup1.check(R.id.radioA1);
                        break;
                    case "2":
                        viewHolder1.radioGroup1.check(R.id.radioB1);
                        break;
                    default:
                        viewHolder1.radioGroup1.clearCheck();
                        break;
                }
                // The group's view id is replaced with the row position.
                viewHolder1.radioGroup1.setId(position);
                // A fresh listener captures this row's questInfo, so a pick is stored in the
                // question currently shown. It is attached after the restore above, so restoring
                // the check state stores nothing.
                viewHolder1.radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                        switch (checkedId){
                            case R.id.radioA1:
                                questInfo.setSelectNum("1");
                                break;
                            case R.id.radioB1:
                                questInfo.setSelectNum("2");
                                break;
                        }

                    }
                });

                break;
            case TYPE_2:

                viewHolder2.title2.setText(questInfo.getTitle());
                viewHolder2.radioA2.setText(questInfo.getRadioA());
                viewHolder2.radioB2.setText(questInfo.getRadioB());
                viewHolder2.radioC2.setText(questInfo.getRadioC());
                viewHolder2.radioD2.setText(questInfo.getRadioD());
                viewHolder2.radioE2.setText(questInfo.getRadioE());
                viewHolder2.radioA2.setOnClickListener(this);
                viewHolder2.radioA2.setTag(position);
                viewHolder2.radioB2.setOnClickListener(this);
                viewHolder2.radioB2.setTag(position);
                viewHolder2.radioC2.setOnClickListener(this);
                viewHolder2.radioC2.setTag(position);
                viewHolder2.radioD2.setOnClickListener(this);
                viewHolder2.radioD2.setTag(position);
                viewHolder2.radioE2.setOnClickListener(this);
                viewHolder2.radioE2.setTag(position);
                //先移除旧监听，避免恢复选中状态时改动其他问题的答案
                viewHolder2.radioGroup2.setOnCheckedChangeListener(null);
                // Codes "1" to "5" check A to E in order; any other value clears the group.
                switch (questInfo.getSelectNum())
                {
                    case "1":
                        viewHolder2.radioGroup2.check(R.id.radioA2);
                        break;
                    case "2":
                        viewHolder2.radioGroup2.check(R.id.radioB2);
                        break;
                    case "3":
                        viewHolder2.radioGroup2.check(R.id.radioC2);
                        break;
                    case "4":
                        viewHolder2.radioGroup2.check(R.id.radioD2);
                        break;
                    case "5":
                        viewHolder2.radioGroup2.check(R.id.radioE2);
                        break;
                    default:
                        viewHolder2.radioGroup2.clearCheck();
                        break;
                }
                viewHolder2.radioGroup2.setId(position);
                // Stores the code matching the checked button, A = "1" through E = "5", the same
                // mapping read back above.
                viewHolder2.radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                        switch (checkedId){
                            case R.id.radioA2:
                                questInfo.setSelectNum("1");
                                break;
                            case R.id.radioB2:
                                questInfo.setSelectNum("2");
                                break;
                            case R.id.radioC2:
                                questInfo.setSelectNum("3");
                                break;
                            case R.id.radioD2:
                                questInfo.setSelectNum("4");
                                break;
                            case R.id.radioE2:
                                questInfo.setSelectNum("5");
                                break;
                        }

                    }
                });
                break;
            case TYPE_3:

                viewHolder3.title3.setText(questInfo.getTitle());
                viewHolder3.radioA3.setText(questInfo.getRadioA());
                viewHolder3.radioB3.setText(questInfo.getRadioB());
                viewHolder3.radioC3.setText(questInfo.getRadioC());
                // Only the row at position 17 shows the explanation line and text. Every other
                // three-option row hides them, which also resets a recycled row that last showed
                // position 17.
                if(position==17){
                    viewHolder3.explaint_line.setVisibility(View.VISIBLE);
                    viewHolder3.tv_explaint.setVisibility(View.VISIBLE);
                }else{
                    viewHolder3.explaint_line.setVisibility(View.GONE);
                    viewHolder3.tv_explaint.setVisibility(View.GONE);
                }
                viewHolder3.radioA3.setOnClickListener(this);
                viewHolder3.radioA3.setTag(position);
                viewHolder3.radioB3.setOnClickListener(this);
                viewHolder3.radioB3.setTag(position);
                viewHolder3.radioC3.setOnClickListener(this);
                viewHolder3.radioC3.setTag(position);
                //先移除旧监听，避免恢复选中状态时改动其他问题的答案
                viewHolder3.radioGroup3.setOnCheckedChangeListener(null);
                // Codes "1" to "3" check A to C; any other value clears the group.
                switch (questInfo.getSelectNum())
                {
                    case "1":
                        viewHolder3.radioGroup3.check(R.id.radioA3);
                        break;
                    case "2":
                        viewHolder3.radioGroup3.check(R.id.radioB3);
                        break;
                    case "3":
                        viewHolder3.radioGroup3.check(R.id.radioC3);
                        break;
                    default:
                        viewHolder3.radioGroup3.clearCheck();
                        break;
                }
                viewHolder3.radioGroup3.setId(position);
                // Stores "1", "2" or "3" for A, B or C in this row's questInfo.
                viewHolder3.radioGroup3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                        switch (checkedId){
                            case R.id.radioA3:
                                questInfo.setSelectNum("1");
                                break;
                            case R.id.radioB3:
                                questInfo.setSelectNum("2");
                                break;
                            case R.id.radioC3:
                                questInfo.setSelectNum("3");
                                break;
                        }

                    }
                });
                break;
        }

        return convertView;
    }

    @Override
    public void onClick(View view) {
        // Forwards the clicked RadioButton unchanged. A RadioButton toggles before running its
        // click listener, so the group's change listener has already stored any new answer by this
        // point.
        mListener.clickListener(view);
    }

    //有两个选项的
    public static class ViewHolder1 {
        TextView title1;
        RadioGroup radioGroup1;
        RadioButton radioA1;
        RadioButton radioB1;
    }

    //有五个选项的
    public static class ViewHolder2 {
        TextView title2;
        RadioGroup radioGroup2;
        RadioButton radioA2;
        RadioButton radioB2;
        RadioButton radioC2;
        RadioButton radioD2;
        RadioButton radioE2;
    }

    //有三个选项的
    public static class ViewHolder3 {
        TextView title3,tv_explaint;
        LinearLayout explaint_line;
        RadioGroup radioGroup3;
        RadioButton radioA3;
        RadioButton radioB3;
        RadioButton radioC3;

    }

}
