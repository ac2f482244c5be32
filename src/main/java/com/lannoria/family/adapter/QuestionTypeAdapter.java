/*
 * Shows one line of text per row from one of two lists, either QuestionType names or
 * ApplyDepartment names, with the flag field choosing which list getCount, getItem and getView
 * read. Each constructor stores only its own list and leaves the other null, so the flag must stay
 * matched to the list that was given.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.model.ApplyDepartment;
import com.lannoria.family.model.QuestionType;

import java.util.LinkedList;

public class QuestionTypeAdapter extends BaseAdapter {


    private Context context;
    private LinkedList<QuestionType> mQuestionTypes;
    private LinkedList<ApplyDepartment> mApplyDepartments;
    private int flag;//flag=0时，使用QuestionType，否则使用ApplyDepartment

    /**
     * Question-type mode: sets flag to 0.
     */
    public QuestionTypeAdapter(Context context, LinkedList<QuestionType> mQuestionTypes) {
        this.context = context;
        this.mQuestionTypes = mQuestionTypes;
        flag=0;
    }

    /**
     * Department mode; getView fills in the text only when flag is 1, so callers pass 1 here.
     */
    public QuestionTypeAdapter(Context context, LinkedList<ApplyDepartment> mApplyDepartments, int flag) {
        this.context = context;
        this.mApplyDepartments = mApplyDepartments;
        this.flag = flag;
    }

    @Override
    public int getCount() {
        return flag==0?mQuestionTypes.size(): mApplyDepartments.size();
    }

    @Override
    public Object getItem(int position) {
        return flag==0?mQuestionTypes.get(position):mApplyDepartments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            // Inflated without a parent; its single item_name TextView is then cached in a holder
            // stored as the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.question_type_listitem,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both new and recycled rows get their text from the update overload for the active list.
        if(flag==0){
            viewHolder.update(mQuestionTypes.get(position));
        }else if(1 == flag){
            viewHolder.update(mApplyDepartments.get(position));
        }


        return convertView;
    }

    /**
     * The overloaded update methods let one holder serve both item kinds through the same
     * TextView.
     */
    public class ViewHolder{
        TextView title;

        public ViewHolder(View view){
            title = (TextView) view.findViewById(R.id.item_name);
        }

        public void update(QuestionType questionType) {
            title.setText(questionType.getTypeName());
        }

        public void update(ApplyDepartment applyDepartment) {
            title.setText(applyDepartment.getDepartmentName());
        }
    }
}
