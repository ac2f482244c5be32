/*
 * Shows a swipeable pager of images that arrive as a JSON array string in the "imageArray" extra,
 * and opens a single-image screen for the tapped page. initView sizes the pager and wires the
 * click handler, then initData parses the extra and sets the adapter. The click handler reads the
 * same jsonArray field and builds each full address from a fixed server prefix plus the entry's
 * IMAGE_PATH.
 */
package com.lannoria.family.activity.home.safetymanagement;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.TestNormalAdapter;
import com.lannoria.family.utils.DipHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageDetailsActivity extends BaseActivity {

    private final static String TAG = ImageDetailsActivity.class.getSimpleName();

    private RollPagerView mRollViewPager;    //图片轮询
    private JSONArray jsonArray;             //获取图片数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_details);
        initView();
        initData();
    }

    private void initView(){
        mRollViewPager = (RollPagerView) findViewById(R.id.roll_view_pager);
        /** 设置高度 */
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mRollViewPager.getLayoutParams();
        // The height is 60% of the window width; for example, a 1080 px wide window gives a 648 px
        // tall pager.
        layoutParams.height = (int)(DipHelper.getWindowWidth(this)*0.6);
        mRollViewPager.setLayoutParams(layoutParams);

        /** 设置切换动画和指示器 */
        initViewPager(mRollViewPager);

        //监听点击事件
        mRollViewPager.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    // The tapped position indexes the same array the adapter was built from.
                    JSONObject jsonObject = jsonArray.getJSONObject(position);
                    // A null IMAGE_PATH leaves just the bare server prefix as the address.
                    String url_maps = "http://portal.steelworks.example/erp"+(jsonObject.isNull("IMAGE_PATH") ? "" : jsonObject.getString("IMAGE_PATH"));
                    Intent intent = new Intent();
                    intent.putExtra("imageUrl", url_maps);
                    intent.setClass(ImageDetailsActivity.this, ImageDetailActivity.class);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    private void initViewPager(RollPagerView mRollViewPager){
        //设置切换动画时长
        mRollViewPager.setAnimationDurtion(500);
        mRollViewPager.setHintView(new ColorPointHintView(this, Color.rgb(0,166,247), Color.WHITE));
    }

    private void initData(){
        try {
            // If parsing fails, jsonArray stays null and no adapter is set on the pager.
            jsonArray = new JSONArray(getIntent().getStringExtra("imageArray"));
            mRollViewPager.setAdapter(new TestNormalAdapter(this, jsonArray));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
