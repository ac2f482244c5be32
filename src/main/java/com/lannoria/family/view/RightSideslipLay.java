/*
 * A side panel view that inflates its own layout, shows a list of categories through an adapter,
 * and forwards two user actions to callbacks set by its owner: a tap on a category grid item and a
 * tap on the back area. The category list passed in is handed to the adapter once, at
 * construction.
 */
package com.lannoria.family.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lannoria.family.R;
import com.lannoria.family.adapter.EServiceSlidingListAdapter;
import com.lannoria.family.data.bean.Category;

import java.util.List;

public class RightSideslipLay extends RelativeLayout {
    private Context context;
    private List<Category> categories;
    private LinearLayout btn_back;
    private RelativeLayout mRelateLay;
    private ListView selectList;
    private EServiceSlidingListAdapter slidLayFrameAdapter;
    /**
     * Each callback is called directly when its event fires, so the owner sets both before the
     * panel can be tapped. They can be assigned through the public fields or through the setters.
     */
    public ListGridItemClickCallBack mListGridItemClickCallBack;

    public interface ListGridItemClickCallBack {
        void setupListGridItemClick(Category item);
    }

    public MenuBackCallBack mMenuBackCallBack;

    public void setListGridItemClickCallBack(ListGridItemClickCallBack m) {
        mListGridItemClickCallBack = m;
    }

    public interface MenuBackCallBack {
        void back();
    }

    public void setMenuBackCallBack(MenuBackCallBack m) {
        mMenuBackCallBack = m;
    }

    /**
     * Inflation and adapter setup both happen here, so the categories must be ready when the view
     * is constructed.
     */
    public RightSideslipLay(Context context, List<Category> categories) {
        super(context);
        this.context = context;
        this.categories = categories;
        inflateView();
    }

    private void inflateView() {
        inflate(getContext(), R.layout.eservice_right_sliding, this);
        selectList = (ListView) findViewById(R.id.selsectFrameLV);
        btn_back = (LinearLayout) findViewById(R.id.menu_back);
        btn_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back tap is forwarded as is; the panel does not hide itself.
                mMenuBackCallBack.back();
            }
        });
        setUpList();
    }

    private void setUpList() {
        slidLayFrameAdapter = new EServiceSlidingListAdapter(context, categories);
        selectList.setAdapter(slidLayFrameAdapter);
        // The adapter reports grid item taps here, and each one is relayed unchanged to the
        // owner's list callback.
        slidLayFrameAdapter.setGridItemClickCallBack(new EServiceSlidingListAdapter.PGridItemClickCallBack() {
            @Override
            public void setupGridItemClick(Category item) {
                mListGridItemClickCallBack.setupListGridItemClick(item);
            }
        });

    }


}
