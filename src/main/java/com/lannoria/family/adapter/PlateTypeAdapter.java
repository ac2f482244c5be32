/*
 * RecyclerView adapter that shows each PlateType's type, responsible department and contact number
 * in a plate_type_item row, and passes row taps, with the row position, to a listener registered
 * through setmListener.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.model.PlateType;

import java.util.List;

public class PlateTypeAdapter extends RecyclerView.Adapter<PlateTypeAdapter.ViewHolder> {
    /**
     * Must be set before any row is tapped, because onClick calls it directly.
     */
    private MyItemClickListener mListener ;
    private Context context;
    private LayoutInflater inflater;
    private List<PlateType> plateTypes;

    public void setmListener(MyItemClickListener listener) {
        this.mListener = listener;
    }

    public PlateTypeAdapter(Context context, List<PlateType> plateTypes) {
        this.context = context;
        this.plateTypes = plateTypes;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates with the parent but attachToRoot false, so the layout params come from the
        // RecyclerView while RecyclerView itself does the attaching.
        View v = inflater.inflate(R.layout.plate_type_item,viewGroup,false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final PlateType plateType = plateTypes.get(position);
        holder.type.setText(plateType.getType());
        holder.resDept.setText(plateType.getResDept());
        holder.contractEmpNo.setText(plateType.getContactEmpNo());
        // A new click listener is set on every bind, replacing the one from the holder's previous
        // item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when the row was bound.
                mListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return plateTypes.size();
    }

    public interface MyItemClickListener {
        public void onItemClick(View view , int postion);
    }

    /**
     * Looks up the three text views once per created holder so that binding only sets their text.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        private TextView type;
        private TextView contractEmpNo;
        private TextView resDept;

        public ViewHolder(View v) {
            super(v);
            type = (TextView) itemView.findViewById(R.id.type);
            contractEmpNo = (TextView) itemView.findViewById(R.id.contract);
            resDept = (TextView) itemView.findViewById(R.id.resDept);
        }
    }
}
