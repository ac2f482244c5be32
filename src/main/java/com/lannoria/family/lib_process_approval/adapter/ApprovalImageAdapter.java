/*
 * Shows a list of picked ImageItems as thumbnails in a RecyclerView and reports taps to an
 * optional listener. setImages copies the given list into a new internal list and refreshes the
 * view. getDatas and getImages hand out that internal list, and clearImages trims it in place.
 * Each holder remembers the position it was last bound to and passes it to the listener on a
 * click.
 */
package com.lannoria.family.lib_process_approval.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lannoria.family.lib_process_approval.R;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 多选图片适配器
 */
public class ApprovalImageAdapter extends RecyclerView.Adapter<ApprovalImageAdapter.SelectedPicViewHolder> {

    private int maxImgCount;
    private List<ImageItem> mData;
    private Context mContext;
    private LayoutInflater mInflater;



    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnRecyclerViewItemClickListener listener;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    //设置数据
    public void setImages(List<ImageItem> data) {
        // The list is copied, so later changes to the caller's list do not reach the adapter until
        // setImages is called again.
        mData=new ArrayList<>(data);
        notifyDataSetChanged();
    }
    //清空数据，保留最后一项
    public void clearImages() {
        // The loop removes from the front until a single item remains; for example, with 4 items
        // count is 3, index 0 is removed three times and the former last item stays. For an empty
        // list count is -1 and nothing is removed.
        int count=mData.size()-1;
        for (int i=0; i<count; i++){
            mData.remove(0);
        }
    }
    public List<ImageItem> getDatas(){
        // Returns the internal list itself, the same object that getImages returns.
        return mData;
    }
    //获取数据
    public List<ImageItem> getImages() {
        return mData;
    }

    public ApprovalImageAdapter(Context context, List<ImageItem> data, int maxImgCount) {
        this.mContext = context;
        this.maxImgCount = maxImgCount;
        this.mInflater = LayoutInflater.from(mContext);
        // Goes through setImages, so the constructor also copies the caller's list.
        setImages(data);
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
        return mData.size();
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView iv_img;
        private int clickPosition;

        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            this.iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
        }
        
        public void bind(int position) {
            // The holder itself is the click listener, and the position it reports is the one
            // stored by the latest bind.
            itemView.setOnClickListener(this);
            ImageItem imageItem = mData.get(position);
            // Casts mContext to Activity, so the adapter must be created with an Activity context;
            // the image is loaded from imageItem.path through the image loader configured in
            // ImagePicker.
            ImagePicker.getInstance().getImageLoader().displayImage((Activity) mContext,imageItem.path,iv_img,0,0);
            clickPosition=position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, clickPosition);
            }
        }
    }
}
