/*
 * Shows approval rows as a table in which each row is a String array of itemNum cells, laid out
 * side by side in a horizontal scroll view. Each cell becomes a 100dp TextView, or a 200dp
 * ImageView loaded by Glide when the cell text contains "image:http". Every newly inflated row
 * registers a listener on the header's h_scrollView, so scrolling the header drags each row's
 * scroll view to the same offset. The context must be an ApprovalDetailInfoActivity, because the
 * first scroll event reports its old offset back to it.
 */
package com.lannoria.family.lib_process_approval.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lannoria.family.utils.DipHelper;
import com.lannoria.family.view.CustomHScrollView;
import com.lannoria.family.lib_process_approval.R;
import com.lannoria.family.lib_process_approval.activity.ApprovalDetailInfoActivity;

import java.util.List;

/**
 * 审批申请信息列表适配器
 */
public class ApprovalDetailAdapter extends BaseAdapter {

    private Context mContext;
    private List<String[]> mList;
    private LayoutInflater mInflater;
    /**
     * Header layout whose h_scrollView drives the horizontal position of every inflated row.
     */
    private RelativeLayout mHead;
    /**
     * Number of cells read from each row array, so every array must hold at least this many
     * entries or indexing fails.
     */
    private int itemNum;
    /**
     * Shared by all row listeners, so only the first scroll event the header sends to any row
     * reaches setPosData.
     */
    private int scrollCount=1;
    private ShowFileInterface mShowFileInterface;


    public interface ShowFileInterface{
        void showFile(String url);
    }

    public void setmShowFileInterface(ShowFileInterface mShowFileInterface) {
        this.mShowFileInterface = mShowFileInterface;
    }

    public ApprovalDetailAdapter(Context context, List<String[]> list, RelativeLayout mHead,int itemNum) {
        this.mHead = mHead;
        this.mContext = context;
        this.mList = list;
        this.itemNum=itemNum;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole String[] row, not a single cell.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        
        MyViewHolder holder = null;
        
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.approval_detailinfo_item, parent, false);
            holder=new MyViewHolder();
            CustomHScrollView headSrcrollView = (CustomHScrollView) convertView
                    .findViewById(R.id.h_scrollView);
            holder.scrollView = headSrcrollView;
            holder.linearLayout=convertView.findViewById(R.id.ll_container);


            // The kind of each child view is chosen from this row's cells when the row is first
            // inflated, and replaced at binding when it no longer matches its cell. A cell
            // containing "image:http" gets a 200dp ImageView. Any other cell, including null or
            // empty, gets a 100dp TextView.
            for (int i=0; i<itemNum; i++){
                // Only the row that triggers the inflation is checked here; a recycled view keeps
                // these child kinds until the binding loop below corrects them.
                if (TextUtils.isEmpty(mList.get(position)[i]) || mList.get(position)[i].indexOf("image:http")==-1){
                    TextView textView = new TextView(mContext);
                    // The cell index is stored as the tag on text cells only; image cells carry no
                    // tag.
                    textView.setTag(i);
                    textView.setGravity(Gravity.CENTER);
                    LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(DipHelper.dip2px(mContext,100), ViewGroup.LayoutParams.WRAP_CONTENT);
                    textView.setLayoutParams(linearLayoutParams);
                    holder.linearLayout.addView(textView);
                }else {
                    ImageView img=new ImageView(mContext);
                    LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(DipHelper.dip2px(mContext,200), ViewGroup.LayoutParams.WRAP_CONTENT);
                    img.setLayoutParams(linearLayoutParams);
                    holder.linearLayout.addView(img);
                }
            }

            // 表头滚动时同步滚动当前行
            CustomHScrollView rootHSrv = (CustomHScrollView) mHead
                    .findViewById(R.id.h_scrollView);
            // The listener holds this row's own scroll view, so each inflated row follows the
            // header independently of the others.
            rootHSrv
                    .AddOnScrollChangedListener(new OnScrollChangedListenerImp(
                            headSrcrollView));
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        // Binding walks the same itemNum cells and keeps child i matched to cell i of the current
        // position.
        for (int i=0; i<itemNum; i++){
            boolean isImage = !TextUtils.isEmpty(mList.get(position)[i]) && mList.get(position)[i].indexOf("image:http")!=-1;
            // A recycled row may hold the wrong view kind; for example, a row inflated with a
            // TextView at index 2 that is rebound to a row whose cell 2 is "image:http…" gets that
            // TextView replaced by an ImageView at the same index.
            if (isImage != (holder.linearLayout.getChildAt(i) instanceof ImageView)){
                holder.linearLayout.removeViewAt(i);
                holder.linearLayout.addView(createCell(i, isImage), i);
            }
            // An ImageView is not a TextView, so after the swap above exactly one of these
            // branches applies to each child.
            if (holder.linearLayout.getChildAt(i) instanceof TextView){
                ((TextView) holder.linearLayout.getChildAt(i)).setText(mList.get(position)[i]);
            }else if (holder.linearLayout.getChildAt(i) instanceof ImageView){
                // Every occurrence of "image:" is removed, so a cell of the form "image:http…"
                // loads the part that begins with "http".
                String url=mList.get(position)[i].replace("image:","");
                Glide.with(mContext).load(url).into((ImageView) holder.linearLayout.getChildAt(i));
            }
        }



        return convertView;
    }


    /**
     * Builds the same cell views as the inflation loop, so swapped-in cells match freshly inflated
     * ones in width, gravity and tag.
     */
    private View createCell(int i, boolean isImage) {
        if (isImage) {
            ImageView img=new ImageView(mContext);
            img.setLayoutParams(new LinearLayout.LayoutParams(DipHelper.dip2px(mContext,200), ViewGroup.LayoutParams.WRAP_CONTENT));
            return img;
        }
        TextView textView = new TextView(mContext);
        textView.setTag(i);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new LinearLayout.LayoutParams(DipHelper.dip2px(mContext,100), ViewGroup.LayoutParams.WRAP_CONTENT));
        return textView;
    }

    class OnScrollChangedListenerImp implements CustomHScrollView.OnScrollChangedListener {
        CustomHScrollView mScrollViewArg;

        public OnScrollChangedListenerImp(CustomHScrollView scrollViewar) {
            mScrollViewArg = scrollViewar;

        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {

            // Moves this row to the header's new x and y offsets.
            mScrollViewArg.smoothScrollTo(l, t);
            if (scrollCount==1){
                ((ApprovalDetailInfoActivity)mContext).setPosData(oldl, oldt);
            }
            scrollCount++;
        }
    }

    class MyViewHolder {

        TextView mTextView1;
        HorizontalScrollView scrollView;
        LinearLayout linearLayout;
    }
}
