/*
 * Lets the user filter external staff records by use unit, external unit, name, ID number and two
 * date ranges, then lists the matching rows. On create it requests the use-unit options and fills
 * useUnitList, which the picker dialog opened from ivUseUnit reads. The filter form is a header
 * view inside the list, so it scrolls with the results. The search button clears any rows already
 * shown and calls getQry, which builds the query from the form fields. On success initData parses
 * the rows, attaches a new adapter and briefly slides a result-count banner out and back.
 */
package com.lannoria.family.activity.home.vanguard;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import androidx.cardview.widget.CardView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.adapter.VGExternalBasicInfoAdapter;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.model.VGExternalBasicInfoModal;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.DipHelper;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.TextUtil;
import com.lannoria.family.view.CustomDatePicker;
import com.lannoria.family.view.CustomDialog;
import com.lannoria.family.view.DragView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VGExternalStaffBasicInfoMainActivity extends VGBaseActivity {

    private static final String TAG = VGExternalStaffBasicInfoMainActivity.class.getSimpleName();
    private DragView mDragView;
    private RelativeLayout tv_ani;
    private PullToRefreshListView lv;
    //dialog
    private DialogUtil dialogUtil = new DialogUtil(this);
    //使用单位
    private List<SelectItem> useUnitList = new ArrayList<>();
    private TextView tvUseUnit;
    private ImageView ivUseUnit;
    private EditText etExternalUnit;
    private EditText etEmpName;
    private EditText etIdentNo;
    private TextView tvPhysicalExaDateStart,tvPhysicalExaDateEnd;
    private TextView tvTrainDateStart,tvTrainDateEnd;
    /**
     * customDatePicker and customDatePicker1 fill the physical exam start and end fields;
     * customDatePicker2 and customDatePicker3 fill the training start and end fields.
     */
    private CustomDatePicker customDatePicker,customDatePicker1,customDatePicker2,customDatePicker3;
    private Button searchBtn;

    /**
     * Stays null until the first successful query, and the search button checks for that before
     * clearing rows.
     */
    private VGExternalBasicInfoAdapter mAdapter = null;
    /**
     * initData replaces this with a newly parsed list on each successful query, and the adapter it
     * builds then is given that list.
     */
    private List<VGExternalBasicInfoModal> beans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vgexternal_staff_basic_info_main);
        // fillUseUnitList only fills a list and touches no view, so this request can be started
        // before initView binds the views.
        getUseUnit();
        initView();
        // The pickers are built after initView because their handlers write into the text views
        // bound there; the click listeners only reach the pickers later, when a field is tapped.
        initDateView();
    }

    private void getUseUnit() {
        dialogUtil.showProgressDialog("加载中...");
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.get("http://gw.corp.example:8083/hr/do/hrjj065A/unitPort", new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(getApplicationContext(), "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resStr) {
                dialogUtil.closeProgressDialog();
                fillUseUnitList(resStr);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(getApplicationContext(), "请求数据错误", 1000);
            }
        });
    }

    /**
     * When result is "ok", adds the placeholder with type "" at position 0, then one item per NAME
     * and DATACODE pair at position i + 1; for example, two units give positions 0, 1 and 2. Any
     * other result leaves the list empty, so the dialog has nothing to offer.
     */
    private void fillUseUnitList(String mString) {
        JSONObject mObj = JSON.parseObject(mString);
        if (mObj.getString("result").equals("ok")) {
            JSONArray arr = mObj.getJSONArray("batchApproveList");
            useUnitList.add(new SelectItem("请选择...", 0, ""));
            for (int i = 0; i < arr.size(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                useUnitList.add(new SelectItem(obj.getString("NAME"), i + 1, obj.getString("DATACODE")));
            }
        }
    }

    /**
     * Builds four date-only pickers that scroll in a loop over 2010-01-01 to 2030-12-30, and each
     * one writes the chosen "yyyy-MM-dd" string into its own field.
     */
    private void initDateView(){
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                tvPhysicalExaDateStart.setText(time);
            }
        }, "2010-01-01", "2030-12-30", 1);
        customDatePicker.showSpecificTime(false); // 不显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动

        customDatePicker1= new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                tvPhysicalExaDateEnd.setText(time);
            }
        }, "2010-01-01", "2030-12-30", 1);
        customDatePicker1.showSpecificTime(false); // 不显示时和分
        customDatePicker1.setIsLoop(true); // 允许循环滚动

        customDatePicker2= new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                tvTrainDateStart.setText(time);
                tvTrainDateStart.setText(time);
            }
        }, "2010-01-01", "2030-12-30", 1);
        customDatePicker2.showSpecificTime(false); // 不显示时和分
        customDatePicker2.setIsLoop(true); // 允许循环滚动

        customDatePicker3= new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                tvTrainDateEnd.setText(time);
            }
        }, "2010-01-01", "2030-12-30", 1);
        customDatePicker3.showSpecificTime(false); // 不显示时和分
        customDatePicker3.setIsLoop(true); // 允许循环滚动
    };
    @Override
    public String getActivityName() {
        return TAG;
    }

    private void initView() {
        mDragView = (DragView) findViewById(R.id.dv);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        tv_ani = (RelativeLayout) findViewById(R.id.tv_ani);
        mDragView.setImageResource(R.drawable.icon_back_to_top);
        lv = (PullToRefreshListView) findViewById(R.id.lv);
        // Pull-to-refresh is turned off, and no adapter is set until the first query returns rows.
        lv.setMode(PullToRefreshBase.Mode.DISABLED);
        lv.setAdapter(null);
        // The filter form is added as a list header, which is why every field below is looked up
        // through the list's refreshable view rather than the activity.
        lv.getRefreshableView().addHeaderView(View.inflate(this, R.layout.vg_external_staff_basic_info_qry_header, null));
        tvUseUnit = (TextView)lv.getRefreshableView().findViewById(R.id.tv_useUnit);
        tvUseUnit = (TextView)lv.getRefreshableView().findViewById(R.id.tv_useUnit);
        ivUseUnit = (ImageView)lv.getRefreshableView().findViewById(R.id.iv_useUnit);
        etExternalUnit = (EditText)lv.getRefreshableView().findViewById(R.id.et_externalUnit);
        etEmpName = (EditText)lv.getRefreshableView().findViewById(R.id.et_empName);
        etIdentNo = (EditText)lv.getRefreshableView().findViewById(R.id.et_identNo);
        tvPhysicalExaDateStart = (TextView) lv.getRefreshableView().findViewById(R.id.tv_physicalExa_dateStart);
        tvPhysicalExaDateEnd = (TextView) lv.getRefreshableView().findViewById(R.id.tv_physicalExa_dateEnd);
        tvTrainDateStart = (TextView) lv.getRefreshableView().findViewById(R.id.tv_train_dateStart);
        tvTrainDateEnd = (TextView) lv.getRefreshableView().findViewById(R.id.tv_train_dateEnd);
        searchBtn = (Button)lv.getRefreshableView().findViewById(R.id.search_btn);
        tvPhysicalExaDateStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the date already in the field, or on today's date in the
                // same "yyyy-MM-dd" format when the field is empty.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                Date date = new Date(System.currentTimeMillis());
                customDatePicker.show(tvPhysicalExaDateStart.getText().toString().equals("")?simpleDateFormat.format(date):tvPhysicalExaDateStart.getText().toString());
            }
        });
        tvPhysicalExaDateEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                Date date = new Date(System.currentTimeMillis());
                customDatePicker1.show(tvPhysicalExaDateEnd.getText().toString().equals("")?simpleDateFormat.format(date):tvPhysicalExaDateEnd.getText().toString());
            }
        });
        tvTrainDateStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                Date date = new Date(System.currentTimeMillis());
                customDatePicker2.show(tvTrainDateStart.getText().toString().equals("")?simpleDateFormat.format(date):tvTrainDateStart.getText().toString());
            }
        });
        tvTrainDateEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                Date date = new Date(System.currentTimeMillis());
                customDatePicker3.show(tvTrainDateEnd.getText().toString().equals("")?simpleDateFormat.format(date):tvTrainDateEnd.getText().toString());
            }
        });
        ivUseUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCustomDialog(useUnitList);
            }
        });
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the first query there is no adapter and nothing to clear; afterwards,
                // emptying beans and notifying the adapter clears the old rows while the new
                // request runs.
                if(mAdapter!=null){
                    beans.clear();
                    mAdapter.notifyDataSetChanged();
                }
                getQry();
            }
        });
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The back-to-top button appears once the first visible list position is 2 or
                // more, and hides again when the list scrolls back above that.
                if (firstVisibleItem >= 2) {
                    mDragView.setVisibility(View.VISIBLE);
                } else {
                    mDragView.setVisibility(View.GONE);
                }
            }
        });
        mDragView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumping to position 0 brings the filter header back into view, and the button is
                // hidden at once instead of waiting for the next scroll event.
                lv.getRefreshableView().setSelection(0);
                mDragView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Choosing the placeholder at position 0 clears the shown name but still stores its type "" as
     * the tag. Any other choice shows the unit's name and stores its DATACODE in the tag, which
     * getQry sends as the use-unit code.
     */
    private void showCustomDialog(final List<SelectItem> datas) {
        final CustomDialog customDialog = new CustomDialog(VGExternalStaffBasicInfoMainActivity.this,
                datas, "请选择使用单位", "white", "weakBlue");
        customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position == 0) {
                    tvUseUnit.setText("");
                    tvUseUnit.setTag(datas.get(position).getType());
                } else {
                    tvUseUnit.setText(datas.get(position).getName());
                    tvUseUnit.setTag(datas.get(position).getType());
                }
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    /**
     * Reads the form into the query parameters, and any field left empty is sent as an empty
     * value. Dates lose their hyphens, so "2010-01-01" is sent as "20100101".
     */
    private void getQry() {
        String useUnit = "";
        // The tag is read only when a name is shown, so the placeholder choice or an untouched
        // field sends an empty unit code.
        if(!tvUseUnit.getText().toString().equals("")){
            useUnit = tvUseUnit.getTag().toString();
        }
        String externalUnit = etExternalUnit.getText().toString();
        String empName = etEmpName.getText().toString();
        String identNo = etIdentNo.getText().toString();
        String physicalExaDateStart = tvPhysicalExaDateStart.getText().toString().replace("-","");
        String physicalExaDateEnd = tvPhysicalExaDateEnd.getText().toString().replace("-", "");
        String trainDateStart = tvTrainDateStart.getText().toString().replace("-", "");
        String trainDateEnd = tvTrainDateEnd.getText().toString().replace("-", "");

        dialogUtil.showProgressDialog("查询中...");
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();

        // Only the external unit and the employee name are passed through
        // TextUtil.toURLEncodedGBK; the ID number, unit code and dates are inserted as typed.
        mHttpHelper.get(String.format("http://gw.corp.example:8083/hr/do/hrjj065A/queryPort?crtUseUnit=%s&crtWeiUnit=%s&crtChiName=%s&crtIdNo=%s&crtHeaStart=%s&crtHeaEnd=%s&crtTraStart=%s&crtTraEnd=%s"
                , useUnit, TextUtil.toURLEncodedGBK(externalUnit), TextUtil.toURLEncodedGBK(empName)
                ,identNo,physicalExaDateStart,physicalExaDateEnd,trainDateStart,trainDateEnd), new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(getApplicationContext(), "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resStr) {
                dialogUtil.closeProgressDialog();
                initData(resStr);

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(getApplicationContext(), "请求数据错误,数据量过大,建议缩小检索范围", 1000);
            }
        });
    }

    /**
     * On "ok", parses batchApproveList into beans, writes the count into the banner, animates it
     * and attaches a new adapter over beans. Any other result only shows the "查无资料" toast and
     * leaves the list as it was.
     */
    private void initData(String mString) {
        JSONObject mObj = JSON.parseObject(mString);
        if (mObj.getString("result").equals("ok")) {
            JSONArray arr = mObj.getJSONArray("batchApproveList");
            beans = JSON.parseArray(arr.toJSONString(), VGExternalBasicInfoModal.class);
            ((TextView)((CardView)tv_ani.getChildAt(0)).getChildAt(0)).setText("查询到"+beans.size()+"笔数据");
            showTipView();
            mAdapter = new VGExternalBasicInfoAdapter(VGExternalStaffBasicInfoMainActivity.this, beans);
            lv.setAdapter(mAdapter);
        } else {
            CustomToast.showToast(getApplicationContext(), "查无资料", 1000);
        }
    }

    /**
     * Runs only when the banner is at rest (translationY 0), so a second query during the
     * animation does not start another one. It slides down by its height minus 2 dp; for example,
     * a height of 100 px at a density of 2 gives 100 − 4 = 96 px.
     */
    private void showTipView() {
        float curTranslationY = tv_ani.getTranslationY();
        if (curTranslationY == 0) {
            int height = tv_ani.getHeight()- DipHelper.dp2px(2, this);
            ObjectAnimator animator = ObjectAnimator.ofFloat(this.tv_ani, "translationY", 0.0F, height);
            ObjectAnimator animatorBack = ObjectAnimator.ofFloat(this.tv_ani, "translationY",height, 0.0F);
            AnimatorSet set = new AnimatorSet();
            animator.setDuration(800);
            animatorBack.setDuration(800);
            // animatorBack waits for both the 1800 ms delay and animator, which both begin at the
            // start, so the banner moves down over 0–800 ms, stays until 1800 ms and is back up by
            // 2600 ms.
            set.play(animatorBack).after(1800).after(animator);
            set.start();
        }
    }
}
