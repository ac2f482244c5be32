/*
 * Binds a list of TravelTicket records to ticket rows that show type, number, date, net amount,
 * tax and total, and writes user edits straight back into the bound records. A row is editable
 * only when its status code is empty and its refnoc/refnoa values pass the test shared by all four
 * click handlers. When a row fails that test, its fields are disabled and taps show a toast
 * instead. Update, delete and type changes go out through UpdateUI by row position. Date changes
 * go through a picker that stores the result on the record kept in the date view's tag. Text
 * watchers are attached only while a field holds focus.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.model.TravelTicket;
import com.lannoria.family.utils.Arith;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DateUtils;
import com.lannoria.family.view.CustomDatePicker;
import com.lannoria.family.view.ExtendedEditText;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TravelTicketAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Held by reference from setmDatas, so the caller and the adapter share one list, and edits in
     * the rows change its elements in place.
     */
    private List<TravelTicket> list;
    private Context mContext;
    /**
     * Must be set before any unlocked row's update, delete or type control is tapped, because the
     * handlers call it without a null check.
     */
    private UpdateUI updateUI;

    public void setUpdateUI(UpdateUI updateUI) {
        this.updateUI = updateUI;
    }

    public TravelTicketAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    public void setmDatas(List<TravelTicket> mDatas) {
        this.list = mDatas;
    }

    /**
     * Requires setmDatas to have been given a non-null list. Like addlist, it does not notify the
     * list view, so callers follow it with notifyDataSetChanged.
     */
    public void clearDatas() {
        list.clear();
    }

    public List<TravelTicket> getmDatas() {
        return list;
    }

    public void addlist(List<TravelTicket> mDatas) {
        list.addAll(mDatas);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView, which reads the list directly, is not reached
        // before setmDatas.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up once per inflated row, and recycled rows reuse the holder from
        // the tag. Every field, enabled state and listener below must therefore be reset on each
        // bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_ticketsub_item, null);
            holder = new ViewHolder();
            holder.mTravel_tickettype_tv = (TextView) convertView.findViewById(R.id.travel_tickettype_tv);
            holder.mTravel_ticketno_tv = (ExtendedEditText) convertView.findViewById(R.id.travel_ticketno_tv);
            holder.mTravel_ticketdate_tv = (TextView) convertView.findViewById(R.id.travel_ticketdate_tv);
            holder.mTravel_protag_et = (ExtendedEditText) convertView.findViewById(R.id.travel_protag_et);
            holder.mTravel_tag_et = (ExtendedEditText) convertView.findViewById(R.id.travel_tag_et);
            holder.mTravel_aftertag_tv = (TextView) convertView.findViewById(R.id.travel_aftertag_tv);
            holder.mUpdate_ll = (LinearLayout) convertView.findViewById(R.id.update_ll);
            holder.mDelete_ll = (LinearLayout) convertView.findViewById(R.id.delete_ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TravelTicket item = list.get(position);
        // Type code and type name are joined with no separator.
        holder.mTravel_tickettype_tv.setText(item.getInvoiceType() + item.getInvoiceTypeName());
        holder.mTravel_ticketno_tv.setText(item.getInvoiceNo());
        holder.mTravel_ticketdate_tv.setText(DateUtils.changeDateType(item.getInvoiceDate()));
        holder.mTravel_protag_et.setText(item.getNetTaxAmt());
        // A row is locked when the status code is not empty, or when refnoc is neither "T" nor
        // empty and refnoa is not empty. This is the exact negation of the click handlers' test. A
        // null status code also locks, since "".equals(null) is false. Both branches are needed
        // because a recycled view may still carry another row's state.
        if (!"".equals(item.getStatusCode()) || (!"T".equals(item.getRefnoc()) && !"".equals(item.getRefnoc()) && !"".equals(item.getRefnoa()))) {
            holder.mTravel_ticketno_tv.setFocusable(false);
            holder.mTravel_ticketno_tv.setEnabled(false);
            holder.mTravel_protag_et.setFocusable(false);
            holder.mTravel_protag_et.setEnabled(false);
            holder.mTravel_tag_et.setFocusable(false);
            holder.mTravel_tag_et.setEnabled(false);
        } else {
            // setFocusableInTouchMode(true) also makes the view focusable again, which undoes
            // setFocusable(false) left over from a locked row.
            holder.mTravel_ticketno_tv.setFocusableInTouchMode(true);
            holder.mTravel_ticketno_tv.setEnabled(true);
            holder.mTravel_protag_et.setFocusableInTouchMode(true);
            holder.mTravel_protag_et.setEnabled(true);
            holder.mTravel_tag_et.setFocusableInTouchMode(true);
            holder.mTravel_tag_et.setEnabled(true);
        }
        // A stored tax of "0" shows as an empty field. The record keeps "0" until the user edits
        // the field.
        if (!"0".equals(item.getTaxAmt()))
            holder.mTravel_tag_et.setText(item.getTaxAmt());
        else
            holder.mTravel_tag_et.setText("");
        holder.mTravel_aftertag_tv.setText(item.getInvoiceAmt());
        // Each listener captures this bind's position and item and is replaced on every bind, so a
        // recycled view always reports the row it currently shows.
        holder.mUpdate_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same unlock test as the field state above. A locked row gets a toast and
                // UpdateUI is not called.
                if ("".equals(item.getStatusCode()) && ("T".equals(item.getRefnoc()) || "".equals(item.getRefnoc()) || "".equals(item.getRefnoa())))
                    updateUI.update(position);
                else
                    CustomToast.showToast(mContext, "该状态下不能更新！", 1000);
            }
        });
        holder.mDelete_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(item.getStatusCode()) && ("T".equals(item.getRefnoc()) || "".equals(item.getRefnoc()) || "".equals(item.getRefnoa())))
                    updateUI.delete(position);
                else
                    CustomToast.showToast(mContext, "该状态下不能删除！", 1000);
            }
        });
        holder.mTravel_tickettype_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(item.getStatusCode()) && ("T".equals(item.getRefnoc()) || "".equals(item.getRefnoc()) || "".equals(item.getRefnoa())))
                    updateUI.updateTicketType(position);
                else
                    CustomToast.showToast(mContext, "该状态下不能修改！", 1000);
            }
        });

        final ViewHolder finalHolder = holder;
        holder.mTravel_ticketdate_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(item.getStatusCode()) && ("T".equals(item.getRefnoc()) || "".equals(item.getRefnoc()) || "".equals(item.getRefnoa()))) {
                    // The record travels in the view's tag because the picker's result handler
                    // only has the TextView to find it by.
                    finalHolder.mTravel_ticketdate_tv.setTag(list.get(position));
                    // The text shown in the field seeds the picker. An empty field falls back to
                    // today's date inside initDatePicker.
                    initDatePicker(finalHolder.mTravel_ticketdate_tv,
                            finalHolder.mTravel_ticketdate_tv.getText().toString().trim());
                } else {
                    CustomToast.showToast(mContext, "该状态下不能修改！", 1000);
                }
            }
        });
        holder.mTravel_ticketno_tv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Each focus gain adds a new watcher bound to this bind's item, and focus loss
                // calls clearTextChangedListeners. Between those points, the setText calls made
                // while binding a recycled view fire no watcher tied to the row it showed before.
                if (finalHolder.mTravel_ticketno_tv.hasFocus()) {
                    finalHolder.mTravel_ticketno_tv.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            String ticketNoString = finalHolder.mTravel_ticketno_tv.getText().toString().trim();
                            // The trimmed number is stored on every text change. Clearing the
                            // field stores an empty string.
                            item.setInvoiceNo(ticketNoString);
                        }
                    });
                } else {
                    finalHolder.mTravel_ticketno_tv.clearTextChangedListeners();
                }
            }
        });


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
                            String protagString = finalHolder.mTravel_protag_et.getText().toString().trim();
                            item.setNetTaxAmt(protagString);
                            // The total is net plus tax, recomputed only when both are non-empty.
                            // For example, net 100 and tax 13 give 113. Text that
                            // Double.parseDouble rejects, such as a lone ".", leaves the total
                            // as it was.
                            if (!TextUtils.isEmpty(item.getNetTaxAmt()) && !TextUtils.isEmpty(item.getTaxAmt())) {
                                try {
                                    item.setInvoiceAmt(Arith.add(Double.parseDouble(item.getNetTaxAmt()), Double.parseDouble(item.getTaxAmt())) + "");
                                    finalHolder.mTravel_aftertag_tv.setText(item.getInvoiceAmt());
                                } catch (NumberFormatException ignored) {
                                }
                            }
                        }
                    });
                } else {
                    finalHolder.mTravel_protag_et.clearTextChangedListeners();
                }
            }
        });


        holder.mTravel_tag_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (finalHolder.mTravel_tag_et.hasFocus()) {
                    finalHolder.mTravel_tag_et.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            String tagString = finalHolder.mTravel_tag_et.getText().toString().trim();
                            item.setTaxAmt(tagString);
                            // Mirrors the net-amount watcher, so a change to either field
                            // refreshes both the stored total and the shown total.
                            if (!TextUtils.isEmpty(item.getNetTaxAmt()) && !TextUtils.isEmpty(item.getTaxAmt())) {
                                try {
                                    item.setInvoiceAmt(Arith.add(Double.parseDouble(item.getNetTaxAmt()), Double.parseDouble(item.getTaxAmt())) + "");
                                    finalHolder.mTravel_aftertag_tv.setText(item.getInvoiceAmt());
                                } catch (NumberFormatException ignored) {
                                }
                            }
                        }
                    });
                } else {
                    finalHolder.mTravel_tag_et.clearTextChangedListeners();
                }
            }
        });

        return convertView;
    }

    /**
     * Holds the child views of one inflated row. It is stored as that row view's tag.
     */
    class ViewHolder {
        private TextView mTravel_tickettype_tv;
        private ExtendedEditText mTravel_ticketno_tv;
        private TextView mTravel_ticketdate_tv;
        private ExtendedEditText mTravel_protag_et;
        private ExtendedEditText mTravel_tag_et;
        private TextView mTravel_aftertag_tv;
        private LinearLayout mUpdate_ll;
        private LinearLayout mDelete_ll;
    }

    /**
     * Callbacks to the hosting screen, each given the row position. The adapter calls them only
     * for unlocked rows.
     */
    public interface UpdateUI {
        void update(int pos);

        void delete(int pos);

        void updateTicketType(int pos);
    }

    /**
     * Opens a date-only picker limited to the range given to CustomDatePicker. On confirm it shows
     * the chosen text and saves it on the tagged record with dashes removed, so a yyyy-MM-dd value
     * is stored as yyyyMMdd.
     */
    private void initDatePicker(final TextView tv, String time) {

        CustomDatePicker customDatePicker = new CustomDatePicker(mContext, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                tv.setText(time);
                TravelTicket item = (TravelTicket) tv.getTag();
                item.setInvoiceDate(time.replace("-",""));
            }
        }, "2010-01-01", "2030-12-30", 1);
        customDatePicker.showSpecificTime(false); // 不显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动

        // With no current date, the picker starts at today, formatted in the same yyyy-MM-dd
        // pattern it returns.
        if (TextUtils.isEmpty(time))
            customDatePicker.show(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
        else
            customDatePicker.show(time);

    }

}
