/*
 * Backs a list of expense lines (TravelSub), showing each line's item code and name, type, invoice
 * type, tax and description. A line of type "1" shows its net tax amount as read-only clickable
 * text and reveals the tax row, while any other type shows the amount in an editable field. Fee
 * detail, invoice type and the read-only amount are edited by the host through UpdateUI callbacks
 * keyed by row position, whereas the amount and description fields write typed text straight into
 * the bound TravelSub. Text watchers are attached only while a field has focus and are cleared
 * when it loses focus.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.model.TravelSub;
import com.lannoria.family.view.ExtendedEditText;

import java.util.List;

public class TravelAddTripSubAdapter extends BaseAdapter {

    /**
     * Held by reference as given to setmDatas; the inline edit fields change these TravelSub
     * objects directly.
     */
    private List<TravelSub> list;
    private Context mContext;
    private LayoutInflater inflater;
    private TravelAddTripSubAdapter.UpdateUI updateUI;

    public void setUpdateUI(TravelAddTripSubAdapter.UpdateUI updateUI) {
        this.updateUI = updateUI;
    }

    public TravelAddTripSubAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * No list method here calls notifyDataSetChanged, so the caller must call it after changing
     * data.
     */
    public void setmDatas(List<TravelSub> list) {
        this.list = list;
    }

    public void clearDatas() {
        this.list.clear();
    }

    public List<TravelSub> getmDatas() {
        return this.list;
    }

    public void addlist(List<TravelSub> list) {
        this.list.addAll(list);
    }

    @Override
    public int getCount() {
        return (list == null ? 0 : list.size());
    }

    @Override
    public Object getItem(int position) {
        return (list == null ? null : list.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only new rows inflate and cache their views in a ViewHolder; recycled rows reuse them,
        // so every visibility, text and listener below is reset on each bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_tripsubadd_item, null);
            holder = new ViewHolder();
            holder.mTravel_feedetail_tv = convertView.findViewById(R.id.travel_feedetail_tv);
            holder.mTravel_feetype_tv = convertView.findViewById(R.id.travel_feetype_tv);
            holder.mTravel_feeticket_tv = convertView.findViewById(R.id.travel_feeticket_tv);
            holder.mTravel_protag_et = convertView.findViewById(R.id.travel_protag_et);

            holder.mTravel_tag_tv = convertView.findViewById(R.id.travel_tag_tv);
            holder.mTravel_abstract_et = convertView.findViewById(R.id.travel_abstract_et);
            holder.mTravel_protag_tv = convertView.findViewById(R.id.travel_protag_tv);
            holder.mTravel_tag_rl = convertView.findViewById(R.id.travel_tag_rl);
            holder.mTravel_tag_v = convertView.findViewById(R.id.travel_tag_v);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TravelSub wk = list.get(position);

        // A null or any other type takes the else branch, so only the exact string "1" gets the
        // read-only amount and the tax row; both branches set every visibility because rows are
        // recycled.
        if ("1".equals(wk.getType())) {
            holder.mTravel_protag_tv.setVisibility(View.VISIBLE);
            holder.mTravel_protag_et.setVisibility(View.GONE);
            holder.mTravel_tag_rl.setVisibility(View.VISIBLE);
            holder.mTravel_tag_v.setVisibility(View.VISIBLE);
            // Only the visible one of the two amount views receives the text.
            holder.mTravel_protag_tv.setText(wk.getNetTaxAmt());
        } else {
            holder.mTravel_protag_tv.setVisibility(View.GONE);
            holder.mTravel_protag_et.setVisibility(View.VISIBLE);
            holder.mTravel_tag_rl.setVisibility(View.GONE);
            holder.mTravel_tag_v.setVisibility(View.GONE);
            holder.mTravel_protag_et.setText(wk.getNetTaxAmt());
        }


        // Code and name are joined with a dash by plain concatenation, so a missing value shows as
        // the text null.
        holder.mTravel_feedetail_tv.setText(wk.getItemCode() + "-" + wk.getItemCodeName());
        holder.mTravel_feetype_tv.setText(wk.getTypeCode());
        holder.mTravel_feeticket_tv.setText(wk.getInvoiceTypeName());

        holder.mTravel_tag_tv.setText(wk.getInvoiceTax());
        holder.mTravel_abstract_et.setText(wk.getSrlDesc());
        holder.mTravel_protag_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks go to the host with the row index; updateUI must be set before any row is
                // clicked.
                updateUI.startTicketPage(position);
            }
        });
        holder.mTravel_feedetail_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateUI.updateFeeDetail(position);
            }
        });
        holder.mTravel_feeticket_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateUI.updateTicket(position);
            }
        });

        // 当前获得焦点状态
        final ViewHolder finalHolder = holder;
        // A watcher is added on gaining focus and removed on losing it, so the setText calls
        // above, which run while a recycled row is unfocused, do not push new values into the
        // TravelSub an earlier watcher was bound to.
        holder.mTravel_protag_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (finalHolder.mTravel_protag_et.hasFocus()) {
                    finalHolder.mTravel_protag_et.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }
                        @Override
                        public void afterTextChanged(Editable s) {
                            //设置当前传到后台对象的内容
                            String protagString = finalHolder.mTravel_protag_et.getText().toString().trim();
                            // wk is the item bound when focus was gained; each edit replaces its
                            // net tax amount with the trimmed text, including an empty string when
                            // the field is cleared.
                            wk.setNetTaxAmt(protagString);
                        }
                    });
                } else {    //失去焦点的时候清除掉EditText绑定的文本变换监听器
                    finalHolder.mTravel_protag_et.clearTextChangedListeners();
                }
            }
        });
        // The description field uses the same focus-scoped watcher scheme as the amount field.
        holder.mTravel_abstract_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (finalHolder.mTravel_abstract_et.hasFocus()) {
                    finalHolder.mTravel_abstract_et.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }
                        @Override
                        public void afterTextChanged(Editable s) {
                            //设置当前传到后台对象的内容
                            String absinfoString = finalHolder.mTravel_abstract_et.getText().toString().trim();
                            // Each keystroke writes the trimmed description into the item bound
                            // when focus was gained.
                            wk.setSrlDesc(absinfoString);
                        }
                    });
                } else {    //失去焦点的时候清除掉EditText绑定的文本变换监听器
                    finalHolder.mTravel_abstract_et.clearTextChangedListeners();
                }
            }
        });
        return convertView;
    }


    class ViewHolder {
        private TextView mTravel_feedetail_tv;
        private TextView mTravel_feetype_tv;
        private TextView mTravel_feeticket_tv;
        private ExtendedEditText mTravel_protag_et;

        private TextView mTravel_tag_tv;
        private ExtendedEditText mTravel_abstract_et;

        private TextView mTravel_protag_tv;
        private RelativeLayout mTravel_tag_rl;

        private View mTravel_tag_v;
    }


    /**
     * Implemented by the host to open its own editors for the fields this adapter does not edit
     * inline; each call passes the row's position in list.
     */
    public interface UpdateUI {
        /**
         * 更新费用明细信息
         *
         * @param position
         */
        void updateFeeDetail(int position);

        void updateTicket(int position);

        void startTicketPage(int position);
    }


}
