/*
 * Lets the user rank ten entries from a list loaded from the server, then hands the chosen numbers
 * to QuestionaireActivity. On creation it starts a POST request whose JSON array fills bigTens and
 * the list adapter. Tapping a row opens AboutUsActivity with a string resource chosen by row
 * position, unless a number field has just changed focus; in that case the tap only hides the
 * keyboard. onClick_next reads the ten number fields and checks that each lies between 1 and the
 * list size and that no two repeat, colouring a bad field red, then joins the numbers with
 * underscores. When the questionnaire returns RESULT_OK, this screen also returns RESULT_OK and
 * closes.
 */
package com.lannoria.family.activity.home.bigten;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.activity.me.AboutUsActivity;
import com.lannoria.family.adapter.BigTenAdapter;
import com.lannoria.family.model.BigTen;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BigTenListActivity extends BaseActivity {
    private Context mContext;
    private ListView listView;

    private DialogUtil dialogUtil;
    private BigTenAdapter mAdapter;
    private Map<String, String> params;
    /**
     * Filled from the server response; its size is the highest number a field may hold, and size 0
     * means no data has been parsed yet.
     */
    private ArrayList<BigTen> bigTens;
    /**
     * Holds the entry most recently parsed in initData.
     */
    private BigTen bigTen;
    private static final String TAG = BigTenListActivity.class.getSimpleName();
    /**
     * Set by the focus listener whenever any number field gains or loses focus, and cleared by the
     * next row tap, which then only hides the keyboard instead of opening the detail screen.
     */
    private boolean isUp;
    private EditText editText1, editText2, editText3, editText4, editText5, editText6, editText7, editText8, editText9, editText10;
    private boolean isCompleted = false;                        //投票数是否已都填满
    private String[] bigtenRes = new String[10];                //存储十个投票序号
    /**
     * Filled by initEventDetail with 35 string resource ids, one per list row position, sent as
     * the "value" extra when a row is tapped.
     */
    private int[] eventDetail = new int[35];                    //存放商业大奖详情
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_ten_list);
        mContext = this;
        // initViews starts the list download and binds the fields; the detail table is filled
        // before the click listener is attached.
        initViews();
        initEventDetail();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While the keyboard flag is set, the tap is spent on hiding the keyboard and no
                // detail screen opens; the next tap then opens it.
                if (isUp) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
                    isUp = false;
                } else {
                    // Flag 1, the resource id at the tapped row's position and that row's title
                    // are passed to AboutUsActivity as extras.
                    Intent intent = new Intent(mContext, AboutUsActivity.class);
                    intent.putExtra("flag", 1);
                    intent.putExtra("value", eventDetail[position]);
                    intent.putExtra("title", bigTens.get(position).getTitle());
                    startActivity(intent);
                }
            }
        });
    }

    //商业大奖详情
    public void initEventDetail(){
        // Slot n is used for row n, so reordering these lines changes which text a tapped row
        // opens.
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
    public void onClick_next(View v) {
        //将edittext字体颜色变白
        editText1.setTextColor(Color.parseColor("#ffffff"));
        editText2.setTextColor(Color.parseColor("#ffffff"));
        editText3.setTextColor(Color.parseColor("#ffffff"));
        editText4.setTextColor(Color.parseColor("#ffffff"));
        editText5.setTextColor(Color.parseColor("#ffffff"));
        editText6.setTextColor(Color.parseColor("#ffffff"));
        editText7.setTextColor(Color.parseColor("#ffffff"));
        editText8.setTextColor(Color.parseColor("#ffffff"));
        editText9.setTextColor(Color.parseColor("#ffffff"));
        editText10.setTextColor(Color.parseColor("#ffffff"));
        // An empty field becomes "-1", which lets parseInt succeed and is then rejected by the <=
        // 0 test below.
        String et1 = editText1.getText().toString().equals("")?"-1":editText1.getText().toString();
        String et2 = editText2.getText().toString().equals("")?"-1":editText2.getText().toString();
        String et3 = editText3.getText().toString().equals("")?"-1":editText3.getText().toString();
        String et4 = editText4.getText().toString().equals("")?"-1":editText4.getText().toString();
        String et5 = editText5.getText().toString().equals("")?"-1":editText5.getText().toString();
        String et6 = editText6.getText().toString().equals("")?"-1":editText6.getText().toString();
        String et7 = editText7.getText().toString().equals("")?"-1":editText7.getText().toString();
        String et8 = editText8.getText().toString().equals("")?"-1":editText8.getText().toString();
        String et9 = editText9.getText().toString().equals("")?"-1":editText9.getText().toString();
        String et10 = editText10.getText().toString().equals("")?"-1":editText10.getText().toString();

        int e1 = Integer.parseInt(et1);
        int e2 = Integer.parseInt(et2);
        int e3 = Integer.parseInt(et3);
        int e4 = Integer.parseInt(et4);
        int e5 = Integer.parseInt(et5);
        int e6 = Integer.parseInt(et6);
        int e7 = Integer.parseInt(et7);
        int e8 = Integer.parseInt(et8);
        int e9 = Integer.parseInt(et9);
        int e10 = Integer.parseInt(et10);

        // Because of the else-if chain, only the first field in order 1 to 10 whose number exceeds
        // the list size turns red; zero or negative values are not marked here. With 20 entries,
        // 25 in field 3 and 30 in field 7, only editText3 turns red.
        if (e1 > bigTens.size()){
            editText1.setTextColor(Color.parseColor("#d1080c"));
        }else if (e2 > bigTens.size()){
            editText2.setTextColor(Color.parseColor("#d1080c"));
        }else if (e3 > bigTens.size()){
            editText3.setTextColor(Color.parseColor("#d1080c"));
        }else if (e4 > bigTens.size()){
            editText4.setTextColor(Color.parseColor("#d1080c"));
        }else if (e5 > bigTens.size()){
            editText5.setTextColor(Color.parseColor("#d1080c"));
        }else if (e6 > bigTens.size()){
            editText6.setTextColor(Color.parseColor("#d1080c"));
        }else if (e7 > bigTens.size()){
            editText7.setTextColor(Color.parseColor("#d1080c"));
        }else if (e8 > bigTens.size()){
            editText8.setTextColor(Color.parseColor("#d1080c"));
        }else if (e9 > bigTens.size()){
            editText9.setTextColor(Color.parseColor("#d1080c"));
        }else if (e10 > bigTens.size()){
            editText10.setTextColor(Color.parseColor("#d1080c"));
        }

        // The list is empty if the download failed or its JSON could not be parsed, since initData
        // clears it in that case. A network error toast is then shown and the votes are not
        // checked.
        if (bigTens.size()> 0 ) {
            // Any value outside 1 to the list size, including the -1 used for an empty field,
            // shows one toast and stops. The red mark above points to the first field that is too
            // large.
            if (et1.equals("") || Integer.parseInt(et1) <= 0 || Integer.parseInt(et1) > bigTens.size() ||
                    et2.equals("") || Integer.parseInt(et2) <= 0 || Integer.parseInt(et2) > bigTens.size() ||
                    et3.equals("") || Integer.parseInt(et3) <= 0 || Integer.parseInt(et3) > bigTens.size() ||
                    et4.equals("") || Integer.parseInt(et4) <= 0 || Integer.parseInt(et4) > bigTens.size() ||
                    et5.equals("") || Integer.parseInt(et5) <= 0 || Integer.parseInt(et5) > bigTens.size() ||
                    et6.equals("") || Integer.parseInt(et6) <= 0 || Integer.parseInt(et6) > bigTens.size() ||
                    et7.equals("") || Integer.parseInt(et7) <= 0 || Integer.parseInt(et7) > bigTens.size() ||
                    et8.equals("") || Integer.parseInt(et8) <= 0 || Integer.parseInt(et8) > bigTens.size() ||
                    et9.equals("") || Integer.parseInt(et9) <= 0 || Integer.parseInt(et9) > bigTens.size() ||
                    et10.equals("") || Integer.parseInt(et10) <= 0 || Integer.parseInt(et10) > bigTens.size() ) {
               //判断投票数是否在0和商业大奖总数之间
                CustomToast.showToast(mContext, "请检查投票位是否填满并确认投票号是否在序号内", 1000);
            }else {
               //检测重复元素，提示投票序号不可重复
               bigtenRes[0] = et1;
               bigtenRes[1] = et2;
               bigtenRes[2] = et3;
               bigtenRes[3] = et4;
               bigtenRes[4] = et5;
               bigtenRes[5] = et6;
               bigtenRes[6] = et7;
               bigtenRes[7] = et8;
               bigtenRes[8] = et9;
               bigtenRes[9] = et10;

               // Every ordered pair of fields is compared, and it stops at the first duplicate it
               // finds. The field marked red is the later one of that pair. For example, if fields
               // 2 and 5 both hold "4", the pair i=1, j=4 is hit first, so editText5 turns red.
               // The numbers are compared by value, so "03" and "3" count as the same.
               for (int i = 0; i < 10; i++){
                   for (int j = 0; j < 10; j++){
                       String s1 = bigtenRes[i];
                       String s2 = bigtenRes[j];

                       if (i != j){
                           if (Integer.parseInt(s1) == Integer.parseInt(s2)){
                               // Index j maps back to field j+1, so this marks editText(j+1).
                               switch (j){
                                   case 0 :editText1.setTextColor(Color.parseColor("#d1080c"));break;
                                   case 1 :editText2.setTextColor(Color.parseColor("#d1080c"));break;
                                   case 2 :editText3.setTextColor(Color.parseColor("#d1080c"));break;
                                   case 3 :editText4.setTextColor(Color.parseColor("#d1080c"));break;
                                   case 4 :editText5.setTextColor(Color.parseColor("#d1080c"));break;
                                   case 5 :editText6.setTextColor(Color.parseColor("#d1080c"));break;
                                   case 6 :editText7.setTextColor(Color.parseColor("#d1080c"));break;
                                   case 7 :editText8.setTextColor(Color.parseColor("#d1080c"));break;
                                   case 8 :editText9.setTextColor(Color.parseColor("#d1080c"));break;
                                   case 9 :editText10.setTextColor(Color.parseColor("#d1080c"));break;
                               }
                               // Returning here means that, while any two fields match, the joined
                               // string is not built and the questionnaire does not open.
                               CustomToast.showToast(mContext,"投票序号不能重复",1000);
                               return;
                           }
                       }
                   }
               }

               // Values are joined in field order with underscores, so 5, 12, 1, and so on become
               // "5_12_1_..."; the text is kept as typed, so "03" stays "03".
               String s = et1 + "_" + et2 + "_" + et3 + "_" + et4 + "_" + et5 + "_" + et6 + "_" + et7 + "_" + et8 + "_" + et9 + "_" + et10;
               Intent intent = new Intent(mContext, QuestionaireActivity.class);
               intent.putExtra("bigTenResString",s);
               // Request code 20 is the code onActivityResult checks before closing this screen
               // once the questionnaire succeeds.
               startActivityForResult(intent,20);
           }
        }else {
            CustomToast.showToast(mContext, "系统网络异常", 1000);
        }

    }

    public void initViews() {
        listView = (ListView) findViewById(R.id.lv_bigTen);
        dialogUtil = new DialogUtil(this);
        params = new HashMap<>();
        // The list starts empty, so onClick_next sees size 0 until a response has been parsed.
        bigTens = new ArrayList<>();

        // The request starts before the fields are looked up; its result arrives through the
        // callbacks and fills the list later.
        getBigTenByUrl("http://app-server.example:81/erp/ds/do?_pageId=dsjjInquiryAwardQryNew&_action=getTenEvent&year=2018");

        editText1 = (EditText) findViewById(R.id.editText1);
        editText2 = (EditText) findViewById(R.id.editText2);
        editText3 = (EditText) findViewById(R.id.editText3);
        editText4 = (EditText) findViewById(R.id.editText4);
        editText5 = (EditText) findViewById(R.id.editText5);
        editText6 = (EditText) findViewById(R.id.editText6);
        editText7 = (EditText) findViewById(R.id.editText7);
        editText8 = (EditText) findViewById(R.id.editText8);
        editText9 = (EditText) findViewById(R.id.editText9);
        editText10 = (EditText) findViewById(R.id.editText10);
        // One shared listener serves all ten fields and tells them apart by view id.
        editText1.setOnFocusChangeListener(onFocusChangeListener);
        editText2.setOnFocusChangeListener(onFocusChangeListener);
        editText3.setOnFocusChangeListener(onFocusChangeListener);
        editText4.setOnFocusChangeListener(onFocusChangeListener);
        editText5.setOnFocusChangeListener(onFocusChangeListener);
        editText6.setOnFocusChangeListener(onFocusChangeListener);
        editText7.setOnFocusChangeListener(onFocusChangeListener);
        editText8.setOnFocusChangeListener(onFocusChangeListener);
        editText9.setOnFocusChangeListener(onFocusChangeListener);
        editText10.setOnFocusChangeListener(onFocusChangeListener);
    }

    /**
     * Expects s to be a JSON array of objects. A missing or null TEXTTITLE or INDEXNUM becomes an
     * empty string rather than failing.
     */
    private void initData(String s) {
        JSONArray jSONArray;
        try {
            jSONArray = new JSONArray(s);
            int count = jSONArray.length();
            for (int i = 0; i < count; i++) {
                String title;
                String indexNum;
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                if (jSONObject.isNull("TEXTTITLE")) {
                    title = "";
                } else {
                    title = jSONObject.getString("TEXTTITLE");
                }
                if (jSONObject.isNull("INDEXNUM")){
                    indexNum = "";
                }else {
                    indexNum = jSONObject.getString("INDEXNUM");
                }
                bigTen = new BigTen(title,indexNum);
                bigTens.add(bigTen);
            }
            // The adapter is created only after every entry has been added, so the list appears
            // with the full set at once.
            mAdapter = new BigTenAdapter(mContext, bigTens);
            listView.setAdapter(mAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
            // On a parse error the partly filled list is emptied and no adapter is set, so
            // onClick_next treats the screen as having no data.
            bigTens.clear();
        }
    }

    /**
     * Posts to url and reports back through four callbacks; the progress dialog opened in
     * onRequestBefore is closed on success, failure and error alike.
     */
    private void getBigTenByUrl(String url) {
        params.put("level", "-1");
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post(url, null, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
                dialogUtil.showProgressDialog("正在加载数据...");
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String s) {
                // The list is filled before the dialog closes, so the rows are already in place
                // when the loading dialog goes away.
                initData(s);
                dialogUtil.closeProgressDialog();
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });

    }

    /**
     * Sets isUp on every focus change, gain or loss, so the next row tap only hides the keyboard;
     * the field then swaps its hint through setHintEt.
     */
    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener(){
        public void onFocusChange(View v,boolean hasFocus) {
            isUp = true;
            switch (v.getId()){
                case R.id.editText1 :
                    setHintEt(editText1,hasFocus);
                    break;
                case R.id.editText2 :
                    setHintEt(editText2,hasFocus);
                    break;
                case R.id.editText3 :
                    setHintEt(editText3,hasFocus);
                    break;
                case R.id.editText4 :
                    setHintEt(editText4,hasFocus);
                    break;
                case R.id.editText5 :
                    setHintEt(editText5,hasFocus);
                    break;
                case R.id.editText6 :
                    setHintEt(editText6,hasFocus);
                    break;
                case R.id.editText7 :
                    setHintEt(editText7,hasFocus);
                    break;
                case R.id.editText8 :
                    setHintEt(editText8,hasFocus);
                    break;
                case R.id.editText9 :
                    setHintEt(editText9,hasFocus);
                    break;
                case R.id.editText10 :
                    setHintEt(editText10,hasFocus);
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * On focus gain the hint is saved in the view's tag and cleared, so the field shows no hint
     * while it is being edited; on focus loss the hint is read back from the tag. The loss branch
     * relies on an earlier gain having stored the tag.
     */
    private void setHintEt(EditText et, boolean hasFocus){
        if (hasFocus ){
            String tag = et.getHint().toString();
            et.setTag(tag);
            et.setHint("");
        }else {
            String tag = et.getTag().toString();
            et.setHint(tag);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on. For request 20, this screen passes RESULT_OK to its own
        // caller and closes, so both screens leave together.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 20:
                    setResult(RESULT_OK);
                    finish();
                default:
                    break;
            }
        }
    }

    @Override
    public String getActivityName() {
        // Returns the simple class name held in TAG.
        return TAG;
    }
}
