/*
 * Fills rows of the five_row_with_five_desc_cell layout from TempCarsGotoFactoryApplyTab1 items
 * through the generic SimpleBaseAdapter, which receives the same list in its constructor.
 * getItemResource names the row layout, and getItemView fills its five TextViews from the item at
 * the given position, read through getData().
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.model.TempCarsGotoFactoryApplyTab1;

import java.util.List;

public class TempCarsGotoFactoryApplyTab1Adaper  extends SimpleBaseAdapter<TempCarsGotoFactoryApplyTab1>
{
    private List<TempCarsGotoFactoryApplyTab1> beans;
    private Context mContent;
    private float viewWidth;

    public TempCarsGotoFactoryApplyTab1Adaper(Context context, List<TempCarsGotoFactoryApplyTab1> beans)
    {
        super(context, beans);
        this.beans = beans;
        this.mContent = context;
    }

    @Override
    public int getItemResource()
    {
        return R.layout.five_row_with_five_desc_cell;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder)
    {
        TextView tv_val = (TextView) holder.getView(R.id.tv_val);
        TextView tv_val1= (TextView) holder.getView(R.id.tv_val1);
        TextView tv_val2= (TextView) holder.getView(R.id.tv_val2);
        TextView tv_val3= (TextView) holder.getView(R.id.tv_val3);
        TextView tv_val4= (TextView) holder.getView(R.id.tv_val4);
        // Columns, in order, are name, spec, unit, number and memo of the same item.
        tv_val.setText(getData().get(position).getStrName());
        tv_val1.setText(getData().get(position).getStrSpec());
        tv_val2.setText(getData().get(position).getStrUnit());
        // Appending an empty string turns the number and memo into text so setText receives a
        // CharSequence; a null memo shows as the text null.
        tv_val3.setText(getData().get(position).getNum()+"");
        tv_val4.setText(getData().get(position).getMemo()+"");
        return convertView;
    }

}
