/*
 * Shows a list of BigTen items as draggable cards, lets the user reorder, delete or open them, and
 * sends the chosen order on to QuestionaireActivity as an underscore-joined id string. The source
 * list bigTenRes is merged from the application singleton and the launching intent. The adapter's
 * current card order arrives in tempLists, which stays null until the adapter reports one. The
 * label of tv_next doubles as the edit-mode flag. Leaving the screen writes the current order back
 * into the application singleton, so the next launch starts from it. A submitted questionnaire,
 * reported through request code 43, closes this screen as well.
 */
package com.lannoria.family.activity.home.bigten;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.activity.me.AboutUsActivity;
import com.lannoria.family.application.LannoriaFamilyApplication;
import com.lannoria.family.model.BigTen;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.view.IOSDialog;
import com.lannoria.family.view.dragDropGridView.AbsTipAdapter;
import com.lannoria.family.view.dragDropGridView.DragDropGirdView;
import com.lannoria.family.view.dragDropGridView.DragTipAdapter;
import com.lannoria.family.view.dragDropGridView.TipItemView;
import com.lannoria.family.view.dragDropGridView.bean.SimpleTitleTip;
import com.lannoria.family.view.dragDropGridView.bean.Tip;

import java.util.ArrayList;
import java.util.List;

public class BigTenListSortActivity extends BaseActivity implements AbsTipAdapter.DragDropListener, TipItemView.OnDeleteClickListener, View.OnClickListener, TipItemView.OnSelectedListener {
    private static final String TAG = BigTenListSortActivity.class.getSimpleName();
    private DragDropGirdView dragDropGirdView;
    private ImageView closeImg;
    /**
     * Tracks grid visibility; only open() and close() change it.
     */
    private boolean isOpen = false;
    private DragTipAdapter dragTipAdapter = null;
    /**
     * Default order for cards, detail lookups and the id string whenever tempLists is still null.
     */
    private ArrayList<BigTen> bigTenRes = new ArrayList<BigTen>();
    private TextView tv_next;
    /**
     * Holds the string resource id of item n at index n - 1, so every indexNum must parse to a
     * value from 1 to 35.
     */
    private int[] eventDetail = new int[35];   //十件大事题问题列表

    private IOSDialog mDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_ten_list_sort);

        //获取十件大事列表
        getBigTenRes();
        initEventDetail();
        initView();
    }

    /**
     * With no stored list, the intent extra replaces bigTenRes outright. Otherwise the stored list
     * comes first, keeping its saved order, and intent items it does not already contain are
     * appended after it. For example, stored [3,7] and intent [7,1] give [3,7,1], provided equal
     * items compare equal under BigTen's equals.
     */
    private void getBigTenRes(){
        if(LannoriaFamilyApplication.getInstance().getBigTenRes() == null){
            bigTenRes = (ArrayList<BigTen>) getIntent().getSerializableExtra("bigTenRes");
        }else {
            ArrayList<BigTen> bigTenResTemp = LannoriaFamilyApplication.getInstance().getBigTenRes(); //在排序过程中点击查看事项
            ArrayList<BigTen> bigTenResTemp1 = (ArrayList<BigTen>) getIntent().getSerializableExtra("bigTenRes");  //非排序过程中点击查看事项

            for(int j = 0;j < bigTenResTemp.size() ; j++){
                bigTenRes.add(bigTenResTemp.get(j));
            }

            for(BigTen bigten : bigTenResTemp1){
                if(!bigTenRes.contains(bigten)){
                    bigTenRes.add(bigten);
                }
            }

        }
    }

    /**
     * 由十件大事列表生成拖拽卡片数据
     */
    public List<Tip> getDragTips() {
        List<Tip> result = new ArrayList<Tip>();
        for (int i = 0; i < bigTenRes.size(); i++) {
            // An item with indexNum "12" and title "X" becomes the card text "12.X" with id 12. A
            // non-numeric indexNum makes parseInt throw.
            String temp = bigTenRes.get(i).getIndexNum() + "." + bigTenRes.get(i).getTitle();
            SimpleTitleTip tip = new SimpleTitleTip();
            tip.setTip(temp);
            tip.setId(Integer.parseInt(bigTenRes.get(i).getIndexNum()));
            result.add(tip);
        }

        return result;
    }

    private void initView() {
        //初始化友情提示窗口
        mDialog = new IOSDialog(this).builder();
        // The help dialog appears only when the caller passes helpShow = 1.
        if(getIntent().getIntExtra("helpShow",0) == 1){
            mDialog.setGone().setTitle("友情提示").setMsg("当前为2018年度十件大事排序界面：\n" +
                    "\n" +
                    "长按卡片进入编辑模式后，拖动卡片为您选择的十件大事排序(*排列顺序：从上到下，从左到右)，点击删除按钮，删除您想要更改的大事；\n" +
                    "点击'编辑完成'或编辑状态下卡片退出编辑模式，十件大事条目<10条时将无法进入'下一步'操作，点击返回上一个页面添加大事继续排序，十件大事条目=10条时点击'下一步'进入问卷调查环节。").setPositiveButton("已知晓", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }

            }).show();
        }

        dragTipAdapter = new DragTipAdapter(BigTenListSortActivity.this, BigTenListSortActivity.this, BigTenListSortActivity.this);

        // The first drag puts the adapter into edit mode, so the label switches to the text that
        // tv_next's click handler tests for edit mode.
        dragTipAdapter.setFirtDragStartCallback(new DragTipAdapter.OnFirstDragStartCallback() {
            @Override
            public void firstDragStartCallback() {
                tv_next.setText("编辑完成");
            }

        });


        closeImg = (ImageView) findViewById(R.id.drag_close_img);
        dragDropGirdView = (DragDropGirdView) findViewById(R.id.tagdrag_view);
        // Registering the adapter with the controller is what routes drag events to it.
        dragDropGirdView.getDragDropController().addOnDragDropListener(dragTipAdapter);
        dragDropGirdView.setDragShadowOverlay((ImageView) findViewById(R.id.tile_drag_shadow_overlay));
        dragDropGirdView.setAdapter(dragTipAdapter);

        dragTipAdapter.setItemSelectedListener(new TipItemView.OnSelectedListener() {

            @Override
            public void onTileSelected(Tip entity, int position, View view) {
                // In edit mode a tap only ends editing; it does not open details.
                if (dragTipAdapter.isEditing()) {  //编辑状态   点击退出编辑模式  设置文字完成-》下一步
                    tv_next.setText("下一步");

                    dragTipAdapter.cancelEditingStatus();

                } else {  //查看事项详情
                    Intent intent = new Intent(BigTenListSortActivity.this, AboutUsActivity.class);
                    intent.putExtra("flag", 1);
                    // A position indexes bigTenRes only while no reorder has been reported; after
                    // one, it must index tempLists. For example, a tile with id 12 resolves to
                    // eventDetail[11].
                    if(tempLists == null){
                        intent.putExtra("value", eventDetail[Integer.parseInt(bigTenRes.get(position).getIndexNum()) - 1]);  //查看只有默认数据
                        intent.putExtra("title", ((SimpleTitleTip) entity).getTip());
                    }else {
                        intent.putExtra("value", eventDetail[tempLists.get(position).getId() - 1]);  //查看有编辑后数据
                        intent.putExtra("title", ((SimpleTitleTip) entity).getTip());
                    }

                    startActivity(intent);

                }

            }
        });

        tv_next = (TextView)findViewById(R.id.tv_next);
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label text, not the adapter, decides which branch runs, so it must stay in
                // step with the edit state.
                if(tv_next.getText().toString().equals("编辑完成")){  //处于编辑状态下，点击完成按钮，更新为 下一步
                    dragTipAdapter.cancelEditingStatus();
                    tv_next.setText("下一步");
                }else {
                    // For ten ids the first nine get a trailing "_" and the tenth none, e.g.
                    // "3_7_..._21".
                    if(tempLists == null){  //不做排序操作直接点击下一步，直接将传来的排序数组传给下一个界面
                        String strBigTenSorted = "";
                        for (int i = 0; i < bigTenRes.size(); i++) {
                            if (i < 9) {
                                strBigTenSorted += bigTenRes.get(i).getIndexNum() + "_";
                            } else {
                                strBigTenSorted += bigTenRes.get(i).getIndexNum();
                            }
                        }

                        Intent intent = new Intent(BigTenListSortActivity.this,QuestionaireActivity.class);
                        intent.putExtra("bigTenResString",strBigTenSorted);
                        // Request code 43 is matched in onActivityResult.
                        startActivityForResult(intent, 43);
                    }else {
                        // Only an order the adapter has reported is checked for a count of ten;
                        // the user is held here with a toast until that count is reached.
                        if (tempLists.size() < 10) {
                            CustomToast.showToast(getApplicationContext(), "请确保当前选择大事数目为10条！", 1000);
                        } else {
                            String strBigTenSorted = "";
                            for (int i = 0; i < tempLists.size(); i++) {
                                if (i < 9) {
                                    strBigTenSorted += tempLists.get(i).getId() + "_";
                                } else {
                                    strBigTenSorted += tempLists.get(i).getId();
                                }
                            }

                            Intent intent = new Intent(BigTenListSortActivity.this, QuestionaireActivity.class);
                            intent.putExtra("bigTenResString", strBigTenSorted);
                            startActivityForResult(intent, 43);
                        }
                    }
                }
            }
        });

        // The close image is routed to this activity's onClick, which has an empty body.
        closeImg.setOnClickListener(this);
        // 配置适配器
        dragTipAdapter.setData(getDragTips());

    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public DragDropGirdView getDragDropGirdView() {
        return dragDropGirdView;
    }

    /**
     * Latest card order reported by the adapter; it stays null until the first report.
     */
    ArrayList<Tip> tempLists;
    @Override
    public void onDataSetChangedForResult(ArrayList<Tip> lists) {
        tempLists = lists;

    }

    @Override
    public void onDeleteClick(Tip entity, int position, View view) {
        // Removes the card from the adapter's own list and then redraws.
        dragTipAdapter.getData().remove(position);
        dragTipAdapter.refreshData();

    }


    /**
     * Hides the grid; open() shows it again, and isOpen mirrors the result.
     */
    public void close() {
        dragDropGirdView.setVisibility(View.GONE);
        isOpen = false;

    }

    public void open() {
        dragDropGirdView.setVisibility(View.VISIBLE);
        isOpen = true;
    }


    public boolean isOpen() {
        return isOpen;
    }

    /**
     * Must run before any tile is tapped, because taps index this array; onCreate calls it before
     * initView.
     */
    public void initEventDetail() {
        eventDetail[0] = R.string.one;
        eventDetail[1] = R.string.two;
        eventDetail[2] = R.string.three;
        eventDetail[3] = R.string.four;
        eventDetail[4] = R.string.five;
        eventDetail[5] = R.string.six;
        eventDetail[6] = R.string.seven;
        eventDetail[7] = R.string.eight;
        eventDetail[8] = R.string.nine;
        eventDetail[9] = R.string.one_zero;
        eventDetail[10] = R.string.one_one;
        eventDetail[11] = R.string.one_two;
        eventDetail[12] = R.string.one_three;
        eventDetail[13] = R.string.one_four;
        eventDetail[14] = R.string.one_five;
        eventDetail[15] = R.string.one_six;
        eventDetail[16] = R.string.one_seven;
        eventDetail[17] = R.string.one_eight;
        eventDetail[18] = R.string.one_nine;
        eventDetail[19] = R.string.two_zero;
        eventDetail[20] = R.string.two_one;
        eventDetail[21] = R.string.two_two;
        eventDetail[22] = R.string.two_three;
        eventDetail[23] = R.string.two_four;
        eventDetail[24] = R.string.two_five;
        eventDetail[25] = R.string.two_six;
        eventDetail[26] = R.string.two_seven;
        eventDetail[27] = R.string.two_eight;
        eventDetail[28] = R.string.two_nine;
        eventDetail[29] = R.string.three_zero;
        eventDetail[30] = R.string.three_one;
        eventDetail[31] = R.string.three_two;
        eventDetail[32] = R.string.three_three;
        eventDetail[33] = R.string.three_four;
        eventDetail[34] = R.string.three_five;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
                // In edit mode, back only leaves editing and consumes the key by returning true.
                if(dragTipAdapter.isEditing()){
                    tv_next.setText("下一步");

                    dragTipAdapter.cancelEditingStatus();
                    result = true;
                }else {
                    // Otherwise the current order is saved into the application singleton before
                    // finishing, so getBigTenRes can restore it next time.
                    setBackDataUpd();
                    setResult(RESULT_OK);
                    finish();
                    result = super.onKeyDown(keyCode, event);
                }
                break;

            default:
                result = super.onKeyDown(keyCode, event);
                break;

        }
        return result;
    }

    /**
     * With no reported order, bigTenRes is stored unchanged. Otherwise BigTen objects are rebuilt
     * in tempLists order by matching each tip id to the parsed indexNum, so deleted cards drop
     * out. For example, tip ids [7,3] over indexNums [3,7,9] store items 7 then 3.
     */
    private void setBackDataUpd(){
        ArrayList<BigTen> lists = new ArrayList<>();
        if(tempLists == null){

            LannoriaFamilyApplication.getInstance().setBigTenRes(bigTenRes);

        }else {
            //1.获取排序后的十件大事列表   2.遍历 通过id值 获取对应的十件大事详情
            for (int i = 0; i < tempLists.size(); i++){
                int index = tempLists.get(i).getId();

                for (int j = 0; j < bigTenRes.size(); j++){
                    if (Integer.parseInt(bigTenRes.get(j).getIndexNum()) == index){
                        lists.add(bigTenRes.get(j));
                    }
                }
            }

            //存储十件大事数据
            LannoriaFamilyApplication.getInstance().setBigTenRes(lists);
        }
    }

    @Override
    public String getActivityName() {
        // Returns null as the activity name.
        return null;
    }

    @Override
    public void back(View view) {
        // Same flow as the back key, but with no key event to pass to super.
        if(dragTipAdapter.isEditing()){
            tv_next.setText("下一步");

            dragTipAdapter.cancelEditingStatus();

        }else {
            setBackDataUpd();
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Left empty; taps are handled by the listener set on the adapter in initView.
     */
    @Override
    public void onTileSelected(Tip entity, int position, View view) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case 43:
                // quesBackStus = -1 marks a submitted questionnaire. Any other result keeps this
                // screen open for further sorting.
                if(data!= null && data.hasExtra("quesBackStus") && (data.getIntExtra("quesBackStus",1) == -1)) { //问卷已提交
                    //回传结果并关闭当前页
                    Intent intent1 = new Intent();
                    // Passes sortBackStus = -1 upward so the caller can also tell the
                    // questionnaire is done.
                    intent1.putExtra("sortBackStus",-1);
                    setResult(RESULT_OK,intent1);
                    finish();
                }
                break;
        }
    }
}
