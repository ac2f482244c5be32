/*
 * Shows the steps of a truck route in a list, with an added start row and end row around them. The
 * constructor copies the given steps between two blank TruckStep placeholders. getView picks the
 * row style only from the position: the first index is the departure row, the last index is the
 * arrival row, and every index between shows that step's action icon and instruction. Row views
 * are reused through a ViewHolder kept in the view tag.
 */
package com.lannoria.family.lib_process_approval.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.route.TruckStep;
import com.lannoria.family.lib_process_approval.R;
import com.lannoria.family.lib_process_approval.utils.NaviAMapUtil;

import java.util.ArrayList;
import java.util.List;

public class NaviTruckSegmentListAdapter extends BaseAdapter {
    /**
     * Holds the padded list. Index 0 and the last index are empty placeholders, so for 3 route
     * steps the size is 5 and the real steps sit at positions 1 to 3.
     */
    private List<TruckStep> mItemList = new ArrayList<TruckStep>();
    private Context mContext;

    public NaviTruckSegmentListAdapter(Context context, List<TruckStep> carSteps) {
        mContext = context;
        // Nothing is read from the leading placeholder; getView draws the start row for position 0
        // whatever it holds.
        mItemList.add(new TruckStep());
        for (TruckStep busStep : carSteps) {
            mItemList.add(busStep);
        }
        mItemList.add(new TruckStep());

    }

    @Override
    public int getCount() {
        // Counts both placeholders, so the result is the step count plus two. An empty step list
        // still gives two rows, departure and arrival.
        return mItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return mItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder viewHodler = null;
        // A view is inflated only when there is none to reuse. Otherwise the holder stored in the
        // tag supplies the child views that were already looked up.
        if (contentView == null) {
            viewHodler = new ViewHolder();
            contentView = View.inflate(mContext, R.layout.navi_item_bus_segment, null);
            viewHodler.driveDirIcon = (ImageView) contentView.findViewById(R.id.bus_dir_icon);
            viewHodler.driveLineName = (TextView) contentView.findViewById(R.id.bus_line_name);
            viewHodler.driveDirUp = (ImageView) contentView.findViewById(R.id.bus_dir_icon_up);
            viewHodler.driveDirDown = (ImageView) contentView.findViewById(R.id.bus_dir_icon_down);
            viewHodler.splitLine = (ImageView) contentView.findViewById(R.id.bus_seg_split_line);
            contentView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHolder) contentView.getTag();
        }
        TruckStep busPath = mItemList.get(position);

        // Every branch sets the icon, the text and all three connector visibilities, because a
        // reused view may still carry the state of a different kind of row.
        if (position == 0) {
            viewHodler.driveDirIcon.setImageResource(R.drawable.dir_start);
            viewHodler.driveLineName.setText("出发");
            // The start row hides the upward connector and the split line, so only the line
            // running down to the next step shows.
            viewHodler.driveDirUp.setVisibility(View.GONE);
            viewHodler.driveDirDown.setVisibility(View.VISIBLE);
            viewHodler.splitLine.setVisibility(View.GONE);
        }
        else if (position == mItemList.size() - 1) {
            viewHodler.driveDirIcon.setImageResource(R.drawable.dir_end);
            viewHodler.driveLineName.setText("到达终点");
            // The end row mirrors the start row and keeps only the connector from above.
            viewHodler.driveDirUp.setVisibility(View.VISIBLE);
            viewHodler.driveDirDown.setVisibility(View.GONE);
            viewHodler.splitLine.setVisibility(View.VISIBLE);
          }
        else {
            // The returned value is used as a drawable resource id for the direction icon of this
            // step's action.
            int resID = NaviAMapUtil.getDriveActionID(busPath.getAction());
            viewHodler.driveDirIcon.setImageResource(resID);
            viewHodler.driveLineName.setText(busPath.getInstruction());
            viewHodler.driveDirUp.setVisibility(View.VISIBLE);
            viewHodler.driveDirDown.setVisibility(View.VISIBLE);
            viewHodler.splitLine.setVisibility(View.VISIBLE);
        }

        return contentView;
    }
    private class ViewHolder {
        ImageView driveDirUp;
        ImageView driveDirDown;
        ImageView driveDirIcon;
        TextView driveLineName;
        ImageView splitLine;
    }
}
