/*
 * Shows external-staff records as expandable list rows. Tapping a row's header toggles a detail
 * section that holds the name, masked ID number, training and health date ranges, units and
 * approver. The expanded state lives in a static map keyed by row position, and that map is handed
 * to OrdProcessAdapter after every change. getView reads the state back through
 * OrdProcessAdapter.getIsCheck(), so both classes work from the same flags. Constructing an
 * adapter resets all flags to collapsed. updateView then adds collapsed flags only for positions
 * beyond the current map size.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.lib_process_approval.adapter.OrdProcessAdapter;
import com.lannoria.family.model.VGExternalBasicInfoModal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VGExternalBasicInfoAdapter extends BaseAdapter {
    private Context context;
    private List<VGExternalBasicInfoModal> vGExternalBasicInfoModals;
    /**
     * This map is static, so it is shared by every instance. A true value under a position means
     * that row is expanded.
     */
    public static HashMap<Integer, Boolean> isCheck;
    /**
     * This field is never read or written in this class.
     */
    private int clickPosition = -1;
    public VGExternalBasicInfoAdapter(Context context, List<VGExternalBasicInfoModal> vGExternalBasicInfoModals) {
        this.context = context;
        this.vGExternalBasicInfoModals = vGExternalBasicInfoModals;
        initData();
    }

    /**
     * This method swaps in the new list and requests a redraw, then extends the flag map for any
     * rows beyond its old size. Flags of rows that already existed stay at their positions.
     */
    public void updateView(ArrayList<VGExternalBasicInfoModal> vGExternalBasicInfoModals) {
        this.vGExternalBasicInfoModals = vGExternalBasicInfoModals;
        notifyDataSetChanged();
        updData();
    }

    /**
     * This method puts one collapsed entry per row and passes the map on. For an empty list the
     * map stays empty and setIsCheck is not called, because the call sits inside the loop.
     */
    private void initData(){
        isCheck = new HashMap<>();
        int vGExternalBasicInfoModalsLen = vGExternalBasicInfoModals.size();
        for(int i=0; i<vGExternalBasicInfoModalsLen; i++){
            isCheck.put(i,false);
            OrdProcessAdapter.setIsCheck(isCheck);
        }
    }

    /**
     * This method pads the map up to the new row count and never shrinks it. Example: with 5 flags
     * and 8 rows, num is 3, so keys 5, 6 and 7 are added as false. With 8 flags and 5 rows, num is
     * -3 and nothing changes.
     */
    private void updData(){
        int isCheckLen = OrdProcessAdapter.getIsCheck().size();
        int vGExternalBasicInfoModalsLen = vGExternalBasicInfoModals.size();
        int num = vGExternalBasicInfoModalsLen - isCheckLen;
        if(num>0){
            for (int i = 0; i<num; i++){
                isCheck.put(isCheckLen+i, false);
                OrdProcessAdapter.setIsCheck(isCheck);
            }
        }
    }

    @Override
    public int getCount() {
        return vGExternalBasicInfoModals.size();
    }

    @Override
    public Object getItem(int position) {
        return vGExternalBasicInfoModals.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final VGExternalBasicInfoModal vGExternalBasicInfoModal = vGExternalBasicInfoModals.get(position);
        ViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.vg_external_basic_info_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The header reads as the name in brackets, a hyphen, then the status, e.g. "[Li] - 1".
        viewHolder.tv_cusname.setText("[" + vGExternalBasicInfoModal.getChiName() + "] - " + vGExternalBasicInfoModal.getStatus());
        viewHolder.tv_name.setText(vGExternalBasicInfoModal.getChiName());
        // Masks the first 3 and last 4 characters by position: "1234567890" becomes "***456****".
        // The value needs at least 4 characters.
        viewHolder.tv_identNo.setText(new StringBuilder(vGExternalBasicInfoModal.getIdNo()).replace(0, 3, "***")
                .replace(vGExternalBasicInfoModal.getIdNo().length() - 4, vGExternalBasicInfoModal.getIdNo().length(), "****").toString());
        // The range is shown when either end is non-empty. Both strings are then cut as
        // 8-character compact values, so each needs at least 8 characters, e.g. "abcdefgh" shows
        // as "abcd/ef/gh". The health range below uses the same rule.
        if(!vGExternalBasicInfoModal.getTRAINSTART().equals("") || !vGExternalBasicInfoModal.getTRAINEND().equals("")){
            viewHolder.tv_trainDate.setText(vGExternalBasicInfoModal.getTRAINSTART().substring(0,4) + "/" + vGExternalBasicInfoModal.getTRAINSTART().substring(4,6) + "/" + vGExternalBasicInfoModal.getTRAINSTART().substring(6,8) + " ~ "
                    + vGExternalBasicInfoModal.getTRAINEND().substring(0,4) + "/" + vGExternalBasicInfoModal.getTRAINEND().substring(4,6) + "/" + vGExternalBasicInfoModal.getTRAINEND().substring(6,8));
        } else {
            viewHolder.tv_trainDate.setText("");
        }
        if(!vGExternalBasicInfoModal.getHEALTHSTART().equals("") || ! vGExternalBasicInfoModal.getHEALTHEND().equals("")) {
            viewHolder.tv_physicalExDate.setText(vGExternalBasicInfoModal.getHEALTHSTART().substring(0, 4) + "/" + vGExternalBasicInfoModal.getHEALTHSTART().substring(4, 6) + "/" + vGExternalBasicInfoModal.getHEALTHSTART().substring(6, 8) + " ~ "
                    + vGExternalBasicInfoModal.getHEALTHEND().substring(0, 4) + "/" + vGExternalBasicInfoModal.getHEALTHEND().substring(4, 6) + "/" + vGExternalBasicInfoModal.getHEALTHEND().substring(6, 8));
        } else {
            viewHolder.tv_physicalExDate.setText("");
        }
        viewHolder.tv_useUnit.setText(vGExternalBasicInfoModal.getUseUnit());
        viewHolder.tv_externalUnit.setText(vGExternalBasicInfoModal.getWeiUnit());
        viewHolder.tv_stepApproveEmpInfo.setText(vGExternalBasicInfoModal.getApproveName());
        // The expanded flag is read from the shared map for this position, so every row needs an
        // entry there. ll_expand is shown or hidden and the arrow's selected state follows the
        // flag.
        if ((boolean) OrdProcessAdapter.getIsCheck().get(position)) {
            viewHolder.iv_more.setSelected(true);
            viewHolder.ll_expand.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_more.setSelected(false);
            viewHolder.ll_expand.setVisibility(View.GONE);
        }

        viewHolder.iv_more.setClickable(true);

        // A tap flips this row's flag in the static map and passes the map on.
        // notifyDataSetChanged then makes getView re-read the flag and show or hide the detail
        // section.
        viewHolder.ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((boolean) OrdProcessAdapter.getIsCheck().get(position)) {
                    isCheck.put(position, false);
                    OrdProcessAdapter.setIsCheck(isCheck);
                } else {

                    isCheck.put(position, true);
                    OrdProcessAdapter.setIsCheck(isCheck);
                }

                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    public class ViewHolder {
        LinearLayout ll_more, ll_expand;
        TextView tv_cusname, tv_name, tv_identNo, tv_trainDate, tv_physicalExDate, tv_useUnit, tv_externalUnit, tv_stepApproveEmpInfo;
        ImageView iv_more;

        public ViewHolder(View convertView) {
            tv_cusname = convertView.findViewById(R.id.tv_cusname);
            tv_name = convertView.findViewById(R.id.tv_name);
            tv_identNo = convertView.findViewById(R.id.tv_identNo);
            tv_trainDate = convertView.findViewById(R.id.tv_trainDate);
            tv_physicalExDate = convertView.findViewById(R.id.tv_physicalExDate);
            tv_useUnit = convertView.findViewById(R.id.tv_useUnit);
            tv_externalUnit = convertView.findViewById(R.id.tv_externalUnit);
            tv_stepApproveEmpInfo = convertView.findViewById(R.id.tv_stepApproveEmpInfo);
            iv_more = convertView.findViewById(R.id.iv_more);
            ll_expand = convertView.findViewById(R.id.ll_expand);
            ll_more = convertView.findViewById(R.id.ll_more);
        }

    }
}
