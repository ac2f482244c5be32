/*
 * Shows one row per TravelSub expense entry and decides for each row which fields are shown as
 * plain text and which as editable inputs. The decision rests on the item code, the invoice type
 * and the saved state of the entry. getView binds the item's values into a recycled ViewHolder,
 * then picks visibilities. It attaches click handlers that either show a toast or hand the row
 * position to the UpdateUI callback set by the host. Text typed into the two ExtendedEditText
 * fields is written straight back into the bound TravelSub, so the list returned by getmDatas
 * always holds the latest edits.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.model.TravelSub;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.view.ExtendedEditText;

import java.util.List;

public class TravelTripSubAdapter extends BaseAdapter {
    /**
     * setmDatas stores the caller's list reference without copying, so clearDatas and addlist
     * change that same list. None of these methods calls notifyDataSetChanged, so the caller must
     * refresh the view itself.
     */
    private List<TravelSub> list;

    private static final int FIRST_LAYOU = 1;
    private static final int SCECOND_LAYOU = 2;

    private LayoutInflater inflater;
    private Context mContext;

    /**
     * Every row click handler that forwards an action calls this without a null check, so
     * setUpdateUI must be called before the user can tap a row.
     */
    private UpdateUI updateUI;

    public void setUpdateUI(UpdateUI updateUI) {
        this.updateUI = updateUI;
    }

    /**
     * Each callback receives the row position, which is the index of the TravelSub in the
     * adapter's list.
     */
    public interface UpdateUI {
        //展开更新item
        void update(int i);

        //更新费用类型
        void updateFeeDetail(int i);
        //更新费票类型
        void updateTicket(int i);
        //删除item
        void delete(int i);
        //查看item
        void look(int i);
        //跳转至查看票页面
        void startTicketPage(int i);
    }


    public TravelTripSubAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    public void setmDatas(List<TravelSub> mDatas) {
        this.list = mDatas;
    }

    /**
     * clearDatas and addlist both require setmDatas to have been given a non-null list first.
     */
    public void clearDatas() {
        list.clear();
    }

    public List<TravelSub> getmDatas() {
        return list;
    }

    public void addlist(List<TravelSub> mDatas) {
        list.addAll(mDatas);
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows, so the list view can be attached before setmDatas
        // is called. getView is then never asked for a row.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating with a null parent means the item layout's root layout params are not
            // applied against the list.
            convertView = inflater.inflate(R.layout.list_tripsub_item, null);
            holder = new ViewHolder();
            holder.mTravel_feedetail_tv = (TextView) convertView.findViewById(R.id.travel_feedetail_tv);
            holder.mTravel_feetype_tv = (TextView) convertView.findViewById(R.id.travel_feetype_tv);
            holder.mTravel_feeticket_tv = (TextView) convertView.findViewById(R.id.travel_feeticket_tv);
            holder.mTravel_protag_et = (ExtendedEditText) convertView.findViewById(R.id.travel_protag_et);
            holder.mTravel_tag_tv = (TextView) convertView.findViewById(R.id.travel_tag_tv);
            holder.mTravel_abstract_et = (ExtendedEditText) convertView.findViewById(R.id.travel_abstract_et);
            holder.mTravel_abstract_tv = (TextView) convertView.findViewById(R.id.travel_abstract_tv);
            holder.mTravel_protag_tv = (TextView) convertView.findViewById(R.id.travel_protag_tv);
            holder.mTravel_tag_rl = (RelativeLayout) convertView.findViewById(R.id.travel_tag_rl);
            holder.mTravel_tag_v = convertView.findViewById(R.id.travel_tag_v);
            holder.updateLl = (LinearLayout) convertView.findViewById(R.id.update_ll);
            holder.lookLl = (LinearLayout) convertView.findViewById(R.id.look_ll);
            holder.deleteLl = (LinearLayout) convertView.findViewById(R.id.delete_ll);
            holder.changeRl = (RelativeLayout) convertView.findViewById(R.id.change_rl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // item and position are captured by the listeners below, so each handler acts on the entry
        // bound at this call and not on whatever the recycled view showed before.
        final TravelSub item = list.get(position);

        //费用类型为05/07时不显示展开部分
        if ("05".equals(item.getItemCode()) || "07".equals(item.getItemCode())) {
            // Item codes "05" and "07" take a read-only layout: the change area, the tax row and
            // both edit fields are hidden, and only the text views show. Any other code falls to
            // the invoice-type branch below.
            holder.changeRl.setVisibility(View.GONE);
            holder.mTravel_protag_tv.setVisibility(View.VISIBLE);
            holder.mTravel_protag_et.setVisibility(View.GONE);
            holder.mTravel_tag_rl.setVisibility(View.GONE);
            holder.mTravel_tag_v.setVisibility(View.GONE);
            holder.mTravel_abstract_et.setVisibility(View.GONE);
            holder.mTravel_abstract_tv.setVisibility(View.VISIBLE);
        } else {
            holder.changeRl.setVisibility(View.VISIBLE);

            holder.mTravel_abstract_et.setVisibility(View.VISIBLE);
            holder.mTravel_abstract_tv.setVisibility(View.GONE);
            //判断发票类型是否为1，不为1隐藏税号、税额信息
            if ("1".equals(item.getType()) || "1".equals(item.getInvoiceType())) {
                // Reached when either the type or the invoice type equals "1". The tax row is
                // shown and the first value stays as text, because it is changed through
                // startTicketPage rather than typed.
                holder.mTravel_protag_tv.setVisibility(View.VISIBLE);
                holder.mTravel_protag_et.setVisibility(View.GONE);
                holder.mTravel_tag_rl.setVisibility(View.VISIBLE);
                holder.mTravel_tag_v.setVisibility(View.VISIBLE);

                holder.lookLl.setVisibility(View.VISIBLE);
                //判断是否已经保存
                if ("".equals(item.getStatusCode()) && ("T".equals(item.getRefnoc()) || "".equals(item.getRefnoc()) || "".equals(item.getRefnoa()))) {
                    //未保存，隐藏文本显示编辑栏
                    holder.mTravel_abstract_tv.setVisibility(View.GONE);
                    // The editable test used here and in the click handlers is: status code equal
                    // to "" and, in addition, Refnoc equal to "T" or "", or Refnoa equal to "". A
                    // null status code fails "".equals, so the entry is then treated as saved and
                    // read-only.
                    holder.mTravel_abstract_et.setVisibility(View.VISIBLE);
                } else {
                    //已保存，隐藏编辑栏显示文本
                    holder.mTravel_abstract_tv.setVisibility(View.VISIBLE);
                    holder.mTravel_abstract_et.setVisibility(View.GONE);
                }
            } else {
                // When neither type field is "1", the tax row is hidden and the first value
                // becomes a typed input, as long as the entry is still editable.
                holder.mTravel_protag_tv.setVisibility(View.GONE);
                holder.mTravel_protag_et.setVisibility(View.VISIBLE);
                holder.mTravel_tag_rl.setVisibility(View.GONE);
                holder.mTravel_tag_v.setVisibility(View.GONE);

                // INVISIBLE, unlike GONE, keeps the look button's space in the layout, so the
                // update and delete buttons stay in the same place in every row.
                holder.lookLl.setVisibility(View.INVISIBLE);
                //判断是否已经保存
                if ("".equals(item.getStatusCode()) && ("T".equals(item.getRefnoc()) || "".equals(item.getRefnoc()) || "".equals(item.getRefnoa()))) {
                    //未保存，隐藏文本显示编辑栏
                    holder.mTravel_protag_tv.setVisibility(View.GONE);
                    holder.mTravel_protag_et.setVisibility(View.VISIBLE);
                    holder.mTravel_abstract_tv.setVisibility(View.GONE);
                    holder.mTravel_abstract_et.setVisibility(View.VISIBLE);
                } else {
                    //已保存，隐藏编辑栏显示文本
                    holder.mTravel_protag_tv.setVisibility(View.VISIBLE);
                    holder.mTravel_protag_et.setVisibility(View.GONE);
                    holder.mTravel_abstract_tv.setVisibility(View.VISIBLE);
                    holder.mTravel_abstract_et.setVisibility(View.GONE);
                }
            }
        }


        // holder is assigned twice above, so it is not effectively final; the inner listeners need
        // this final copy.
        final ViewHolder finalHolder = holder;

        // The text view and the edit field for the same value are both filled, so whichever one
        // the branches above made visible shows current data.
        holder.mTravel_protag_tv.setText(item.getNetTaxAmt());
        holder.mTravel_abstract_tv.setText(item.getSrlDesc());

        // The code and its name are joined with a dash: for example, code "03" with name "abc"
        // displays "03-abc".
        holder.mTravel_feedetail_tv.setText(item.getItemCode() + "-" + item.getItemCodeName());
        holder.mTravel_feeticket_tv.setText(item.getInvoiceTypeName());

        holder.mTravel_protag_et.setText(item.getNetTaxAmt());

        holder.mTravel_tag_tv.setText(item.getInvoiceTax());
        holder.mTravel_abstract_et.setText(item.getSrlDesc());

        //更新
        holder.updateLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否已经保存
                if ("".equals(item.getStatusCode()) && ("T".equals(item.getRefnoc()) || "".equals(item.getRefnoc()) || "".equals(item.getRefnoa()))) {
                    // Only editable entries reach the host; saved ones get a one-second toast
                    // saying they cannot be updated in this state.
                    updateUI.update(position);
                } else {
                    CustomToast.showToast(mContext, "该状态下不能更新！", 1000);
                }
            }
        });
        //查看
        holder.lookLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Viewing has no state check, unlike update and delete.
                updateUI.look(position);
            }
        });
        //删除
        holder.deleteLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否已经保存
                if ("".equals(item.getStatusCode()) && ("T".equals(item.getRefnoc()) || "".equals(item.getRefnoc()) || "".equals(item.getRefnoa()))) {
                    // Uses the same editable test as update, so a saved entry can't be removed
                    // from here.
                    updateUI.delete(position);
                } else {
                    CustomToast.showToast(mContext, "该状态下不能删除！", 1000);
                }
            }
        });
        //税号&税额
        holder.mTravel_protag_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断费用类型是否为05/07，判断发票类型是否为1
                if ("05".equals(item.getItemCode()) || "07".equals(item.getItemCode())) {
                    // Three outcomes in order. Codes "05"/"07" are refused first. A type of "1"
                    // opens the ticket page. Anything else is refused, even when the entry is
                    // unsaved.
                    CustomToast.showToast(mContext, "该项不能修改！", 1000);
                } else if ("1".equals(item.getType()) || "1".equals(item.getInvoiceType())) {
                    updateUI.startTicketPage(position);
                } else {
                    CustomToast.showToast(mContext, "该状态下不能修改！", 1000);
                }
            }
        });
        //编辑：费用明细、票据类型
        //费用明细
        holder.mTravel_feedetail_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //费用类型为05/07时不能更新
                if ("05".equals(item.getItemCode()) || "07".equals(item.getItemCode())) {
                    CustomToast.showToast(mContext, "该项不能修改！", 1000);
                } else {
                    //判断是否已经保存
                    if ("".equals(item.getStatusCode()) && ("T".equals(item.getRefnoc()) || "".equals(item.getRefnoc()) || "".equals(item.getRefnoa()))) {
                        // Only reached for codes other than "05"/"07" whose entry passes the
                        // editable test. The host then picks a new fee detail for this position.
                        updateUI.updateFeeDetail(position);
                    } else {
                        CustomToast.showToast(mContext, "该状态下不能修改！", 1000);
                    }
                }
            }
        });
        //票据类型
        holder.mTravel_feeticket_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //费用类型为05/07时不能更新
                if ("05".equals(item.getItemCode()) || "07".equals(item.getItemCode())) {
                    CustomToast.showToast(mContext, "该项不能修改！", 1000);
                } else {
                    //判断是否已经保存
                    if ("".equals(item.getStatusCode()) && ("T".equals(item.getRefnoc()) || "".equals(item.getRefnoc()) || "".equals(item.getRefnoa()))) {
                        // Same guard as the fee-detail handler, but the host is asked to change
                        // the ticket type instead.
                        updateUI.updateTicket(position);
                    } else {
                        CustomToast.showToast(mContext, "该状态下不能修改！", 1000);
                    }
                }
            }
        });
        //摘要
        holder.mTravel_abstract_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //费用类型为05/07时不能更新
                if ("05".equals(item.getItemCode()) || "07".equals(item.getItemCode())) {
                    CustomToast.showToast(mContext, "该项不能修改！", 1000);
                } else {
                    //判断是否已经保存
                    if ("".equals(item.getStatusCode()) && ("T".equals(item.getRefnoc()) || "".equals(item.getRefnoc()) || "".equals(item.getRefnoa()))) {
                        // Tapping the summary text swaps in the edit field in place, with no host
                        // callback. A saved entry instead keeps the text and shows a toast.
                        finalHolder.mTravel_abstract_et.setVisibility(View.VISIBLE);
                        finalHolder.mTravel_abstract_tv.setVisibility(View.GONE);
                    } else {
                        finalHolder.mTravel_abstract_et.setVisibility(View.GONE);
                        finalHolder.mTravel_abstract_tv.setVisibility(View.VISIBLE);
                        CustomToast.showToast(mContext, "该状态下不能修改！", 1000);
                    }
                }
            }
        });

        //EditText监听和TextWatcher清空
        holder.mTravel_protag_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // A new watcher is added each time focus is gained, and clearTextChangedListeners
                // is called on focus loss. The watcher closes over this row's item, so typing
                // updates that entry only.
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
                            // The trimmed text is stored on every change, so the entry already
                            // holds the value before focus leaves the field.
                            String protagString = finalHolder.mTravel_protag_et.getText().toString().trim();
                            item.setNetTaxAmt(protagString);
                        }
                    });
                } else {
                    finalHolder.mTravel_protag_et.clearTextChangedListeners();
                }
            }
        });
        //摘要et
        holder.mTravel_abstract_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Same focus-scoped watcher pattern as the tax field, here syncing the summary
                // text into the item.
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
                            String absinfoString = finalHolder.mTravel_abstract_et.getText().toString().trim();
                            // Trimming means a summary made only of spaces is stored as an empty
                            // string.
                            item.setSrlDesc(absinfoString);
                        }
                    });
                } else {
                    finalHolder.mTravel_abstract_et.clearTextChangedListeners();
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views once per inflated layout and is stored as the view's tag, so
     * recycled rows skip findViewById.
     */
    class ViewHolder {
        private TextView mTravel_feetype_tv;

        private TextView mTravel_feedetail_tv;
        private TextView mTravel_feeticket_tv;
        private TextView mTravel_protag_tv;
        private TextView mTravel_tag_tv;
        private TextView mTravel_abstract_tv;

        private ExtendedEditText mTravel_protag_et;
        private ExtendedEditText mTravel_abstract_et;

        private RelativeLayout mTravel_tag_rl;
        private View mTravel_tag_v;
        private LinearLayout updateLl;
        private LinearLayout lookLl;
        private LinearLayout deleteLl;
        private RelativeLayout changeRl;

    }

}
