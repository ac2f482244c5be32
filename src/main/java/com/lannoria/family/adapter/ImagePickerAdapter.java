/*
 * Shows picked photos as RecyclerView cells and appends an add cell while there is room. setImages
 * copies the list, works out whether the add cell is present and redraws. Each
 * SelectedPicViewHolder then binds either a photo through ImagePicker's image loader or the add
 * drawable, and records the position its click will report.
 */
package com.lannoria.family.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannoria.family.R;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of picked photos. While fewer than maxImgCount are picked, one more cell lets the user add
 * photos: a click on it reports position -1; a click on a photo reports its position.
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder> {

    public static final int IMAGE_ITEM_ADD = -1;
    private final int maxImgCount;
    private final Context mContext;
    private final LayoutInflater mInflater;
    private List<ImageItem> mData;
    /**
     * True when getItemCount counts one more cell than there are photos, which is when the add
     * cell is shown.
     */
    private boolean isAdded;
    private OnRecyclerViewItemClickListener listener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public ImagePickerAdapter(Context context, List<ImageItem> data, int maxImgCount) {
        this.mContext = context;
        this.maxImgCount = maxImgCount;
        this.mInflater = LayoutInflater.from(context);
        setImages(data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows a copy of data, with the add cell at the end while there is room.
     */
    public void setImages(List<ImageItem> data) {
        mData = new ArrayList<>(data);
        // Must follow the mData assignment because getItemCount reads mData. For example,
        // maxImgCount 9 with 3 photos gives 4 cells, so isAdded is true; with 9 photos it gives 9
        // cells, so isAdded is false.
        isAdded = getItemCount() > mData.size();
        notifyDataSetChanged();
    }

    /**
     * The picked photos, without the add cell.
     */
    public List<ImageItem> getImages() {
        return new ArrayList<>(mData);
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(mInflater.inflate(R.layout.list_item_apprimage, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // Once the photo count reaches maxImgCount, the extra add cell is no longer counted.
        return mData.size() < maxImgCount ? mData.size() + 1 : mData.size();
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView iv_img;
        /**
         * Set on every bind, so a recycled holder reports its current cell: IMAGE_ITEM_ADD for the
         * add cell, otherwise the photo index.
         */
        private int clickPosition;

        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
        }

        public void bind(int position) {
            itemView.setOnClickListener(this);
            // The add cell always sits at index mData.size(), one past the last photo.
            if (isAdded && position == mData.size()) {
                iv_img.setImageResource(R.drawable.image_add);
                clickPosition = IMAGE_ITEM_ADD;
            } else {
                // This cast requires mContext to be an Activity.
                ImagePicker.getInstance().getImageLoader().displayImage((Activity) mContext, mData.get(position).path, iv_img, 0, 0);
                clickPosition = position;
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, clickPosition);
            }
        }
    }
}
