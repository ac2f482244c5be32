/*
 * Shows and edits an employee's foreign-language records against the HR service. On start it
 * queries the saved records: the first fills the fixed fields and each further record gets an
 * inflated row. Picker fields load a dictionary from the server into a selection dialog, and the
 * date field uses a date picker. Save posts every row as a JSON array. Six parallel lists hold
 * each row's views at the same position, row 0 being the fixed fields, and the field index counts
 * the rows. Both the back key and the back button go through a confirm dialog before finishing.
 */
package com.lannoria.family.lib_process_approval.activity.newpeople;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvebex.module.common.utils.BaseCallback;
import com.lannoria.family.utils.CommonUtil;
import com.lannoria.family.utils.DialogUtil;
import com.telvebex.module.common.utils.OkHttpHelper;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.lannoria.family.lib_process_approval.R;
import com.lannoria.family.lib_process_approval.activity.BaseActivity;
import com.lannoria.family.lib_process_approval.model.Language;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.lib_process_approval.view.CustomDialog;
import com.lannoria.family.lib_process_approval.view.NewPeopleDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InputLanguageInfoActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Returned by getActivityName.
     */
    private static final String TAG = InputLanguageInfoActivity.class.getSimpleName();
    private DialogUtil dialogUtil;
    /**
     * These views belong to row 0, the fixed form fields; rows added later are reached only
     * through the lists below.
     */
    private TextView mTitle,mEmpNo,mLanguageRank,mGetCardDate,mLauguageCode,mLanguageType,mDegree,mWarm;
    private EditText mCardNo;
    private LinearLayout mContentLayout,mAddLanguageInfoLayout,mLauguageCodeLayout,mGetCardDateLayout,
            mDegreeLayout,mLanguageTypeLayout,mLanguageRankLayout;
    private Button mSaveBtn;
    /**
     * The six lists run in parallel: position i in every list holds a view of row i, so they must
     * always grow together and in the same order.
     */
    private List<TextView> mAddLanguageCodes = new ArrayList<>();
    private List<TextView> mAddLanguageTypes = new ArrayList<>();
    private List<TextView> mAddLanguageRanks = new ArrayList<>();
    private List<TextView> mAddDegrees = new ArrayList<>();
    private List<TextView> mAddGetDates = new ArrayList<>();
    private List<EditText> mAddCardNos = new ArrayList();
    private Map<String,String> mParam = new HashMap<>();
    /**
     * Filled from shared preferences in initView; used in the query URL and written into every
     * saved record.
     */
    private String empNo = "";
    /**
     * Starts at 1 because row 0 exists from the layout. It equals the number of rows, caps the add
     * button and sets how many rows save reads.
     */
    private int index = 1;//记录添加多少项外语水平，最多添加五项

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.activity_input_language_info);
        dialogUtil= new DialogUtil(this);
        initView();
        // Runs after initView, because the query callback writes into the views and lists that
        // initView sets up.
        getLanguageInfo();
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("外语能力");
        mContentLayout = (LinearLayout) findViewById(R.id.content_layout);
        mAddLanguageInfoLayout = (LinearLayout) findViewById(R.id.add_language_info_layout);
        mAddLanguageInfoLayout.setOnClickListener(this);

        mEmpNo = (TextView) findViewById(R.id.tv_empno);
        // The employee number is read from shared preferences with the file and key names shown;
        // it is not checked for emptiness here.
        empNo = SharedPreferenceUtil.getStr("newpeoplefilekey","newpeoplekey");
        mEmpNo.setText(empNo);
        mLauguageCode = (TextView) findViewById(R.id.tv_language_no);
        mGetCardDate = (TextView) findViewById(R.id.tv_get_card_date);
        mDegree = (TextView) findViewById(R.id.tv_degree);
        mLanguageType = (TextView) findViewById(R.id.tv_language_type);
        mLanguageRank = (TextView) findViewById(R.id.tv_language_rank);
        mCardNo = (EditText) findViewById(R.id.et_card_no);

        mLauguageCodeLayout = (LinearLayout) findViewById(R.id.language_no_layout);
        mGetCardDateLayout = (LinearLayout) findViewById(R.id.get_card_date_layout);
        mDegreeLayout = (LinearLayout) findViewById(R.id.degree_layout);
        mLanguageTypeLayout = (LinearLayout) findViewById(R.id.language_type_layout);
        mLanguageRankLayout = (LinearLayout) findViewById(R.id.language_rank_layout);

        mLauguageCodeLayout.setOnClickListener(this);
        mGetCardDateLayout.setOnClickListener(this);
        mDegreeLayout.setOnClickListener(this);
        mLanguageTypeLayout.setOnClickListener(this);
        mLanguageRankLayout.setOnClickListener(this);

        mSaveBtn = (Button) findViewById(R.id.save_btn);
        mSaveBtn.setOnClickListener(this);

        // Registering the fixed views first puts row 0 at position 0, so addView(n) appends row n
        // at position n.
        mAddLanguageCodes.add(mLauguageCode);
        mAddGetDates.add(mGetCardDate);
        mAddLanguageTypes.add(mLanguageType);
        mAddLanguageRanks.add(mLanguageRank);
        mAddCardNos.add(mCardNo);
        mAddDegrees.add(mDegree);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        //添加一份外语水平
        if (id == R.id.add_language_info_layout) {
            // With index 4, one more row is added and index becomes 5; the next click only shows
            // the toast, so at most five rows are made this way.
            if (index >= 5) {
                ToastUtils.showShort("只能添加五项");
            }else {
                // addView reads the new row back as child number index of the content layout, so
                // it must run before index is increased.
                addView(index);
                index = index + 1;
            }
        } else if (id == R.id.language_no_layout) {
            // Once a language code has text, either loaded or chosen, it cannot be picked again;
            // only an empty code opens the dictionary.
            if (!TextUtils.isEmpty(mLauguageCode.getText().toString().trim())) {
                ToastUtils.showShort("语言代号不能修改");
            }else {
                getDatas("http://hr-erp.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=codePort",mLauguageCode);//获取所有外语字典
            }
        } else if (id == R.id.get_card_date_layout) {//选择时间
            // The picker writes the chosen date straight into the row-0 date view.
            CommonUtil.selectDateTime(InputLanguageInfoActivity.this,mGetCardDate,1);
        } else if (id == R.id.degree_layout) {//获取学位字典
            getDatas("http://hr-erp.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=degree2Port",mDegree);
        } else if (id == R.id.language_type_layout) {//获取语言类别字典
            getDatas("http://hr-erp.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=type2Port",mLanguageType);
        } else if (id == R.id.language_rank_layout) {//获取外语等级字典
            getDatas("http://hr-erp.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=grade2Port",mLanguageRank);
        } else if (id == R.id.save_btn) {//保存外语信息
            save();
        }
    }

    //查询外语信息
    private void getLanguageInfo() {
        // The progress dialog is closed in each of the three callbacks below.
        dialogUtil.showProgressDialog("正在查询...");
        String url = String.format("http://hr-erp.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=queryM6Port&empNo=%s",empNo);
        OkHttpHelper.getInstance().get(url, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                ToastUtils.showShort("查询失败");
            }

            @Override
            public void onSuccess(Response response, String result) {
                dialogUtil.closeProgressDialog();
                Log.d("111","查询的信息" + ":" + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // isNull guards turn an absent or null field into an empty string, so a
                    // missing result simply fails the "ok" test.
                    String code = jsonObject.isNull("result") ? "": jsonObject.getString("result");
                    String message = jsonObject.isNull("message") ? "": jsonObject.getString("message");
                    // Only a case-insensitive "ok" fills the form; any other result shows the
                    // server message instead.
                    if ("ok".equalsIgnoreCase(code)) {
                        // A missing list becomes an empty string, and the null and size check
                        // below covers a parse that yields nothing.
                        String data = jsonObject.isNull("m6List") ? "": jsonObject.getString("m6List");
                        TypeToken<List<Language>> token = new TypeToken<List<Language>>(){};
                        List<Language> list = new Gson().fromJson(data,token.getType());
                        if (list != null && list.size() != 0) {
                            // The first record fills the fixed row-0 fields.
                            Language language = list.get(0);
                            mLauguageCode.setText(language.getCode());
                            mGetCardDate.setText(language.getGetDate());
                            mDegree.setText(language.getDegree());
                            mLanguageType.setText(language.getType());
                            mLanguageRank.setText(language.getGrade());
                            mCardNo.setText(language.getCertificateNum());

                            // Each later record gets its own row before its fields are set, and
                            // index rises with each one. For example, three records add rows 1 and
                            // 2 and move index from 1 to 3.
                            for (int i = 1; i < list.size(); i++) {
                                addView(i);
                                Language language1 = list.get(i);
                                mAddLanguageCodes.get(i).setText(language1.getCode());
                                mAddGetDates.get(i).setText(language1.getGetDate());
                                mAddDegrees.get(i).setText(language1.getDegree());
                                mAddLanguageTypes.get(i).setText(language1.getType());
                                mAddLanguageRanks.get(i).setText(language1.getGrade());
                                mAddCardNos.get(i).setText(language1.getCertificateNum());
                                index++;
                            }
                        }
                    }else {
                        ToastUtils.showShort(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("查询失败");
                }

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                ToastUtils.showShort("查询失败");
            }

        });
    }

    //保存信息
    private void save() {
        // Collects one JSON object per row, in row order, for the save request.
        JSONArray buffer = new JSONArray();
        try {
            // Reads rows 0 to index-1, which is every row made so far, whether loaded or added.
            for (int i = 0; i < index; i++) {
                JSONObject object = new JSONObject();
                String code = mAddLanguageCodes.get(i).getText().toString();
                String getDate = mAddGetDates.get(i).getText().toString();
                String type = mAddLanguageTypes.get(i).getText().toString();
                String degree = mAddDegrees.get(i).getText().toString();
                String grade = mAddLanguageRanks.get(i).getText().toString();
                String cardNo = mAddCardNos.get(i).getText().toString();

                // Only the language code is required. An empty code in any row shows a toast and
                // ends save with nothing sent, even for rows already built.
                if (!validate(code)) {
                    return;
                }

                object.put("empNo",empNo);
                // Picked values have the form "DATACODE NAME" (see selectData), so a prefix of the
                // text is sent. For example, "AB xyz" is sent as "AB". Degree, type and grade keep
                // only their first character, and are sent as empty strings when not chosen.
                object.put("code",code.substring(0,2));
                // Hyphens are stripped, so the picker's date goes out as digits only; an unset
                // date is sent empty.
                object.put("getDate",!getDate.isEmpty() ? getDate.replace("-",""):"");
                object.put("degree",!degree.isEmpty() ? degree.substring(0,1):"");
                object.put("type",!type.isEmpty() ? type.substring(0,1):"");
                object.put("grade",!grade.isEmpty() ? grade.substring(0,1):"");
                object.put("certificateNum",cardNo);
                buffer.put(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The whole array is sent as one form field named data.
        mParam.put("data",buffer.toString());

        // Closed by each of the three callbacks before any toast.
        dialogUtil.showProgressDialog("正在保存...");
        Log.d("111","外语能力：" + "http://hr-erp.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=createM6Port" + "||" + buffer.toString());
        OkHttpHelper.getInstance().post("http://hr-erp.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=createM6Port", mParam, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                ToastUtils.showShort("保存失败");
            }

            @Override
            public void onSuccess(Response response, String result) {
                dialogUtil.closeProgressDialog();
                Log.d("111","学历：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.isNull("result") ? "": jsonObject.getString("result");
                    String message = jsonObject.isNull("message") ? "": jsonObject.getString("message");
                    // The server message is shown whatever the result. Only an "ok" result closes
                    // the screen, so a rejected save keeps the user's input on screen.
                    ToastUtils.showShort(message);
                    if ("ok".equalsIgnoreCase(code)) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("保存失败");
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                ToastUtils.showShort("保存失败");
            }

        });
    }

    //校验输入内容是否为空
    private boolean validate(String data) {
        // A null or empty string fails; a string of spaces passes, since it is not trimmed.
        if (data == null || data.equals("")) {
            ToastUtils.showShort("请输入必填项");
            return false;
        }
        return true;
    }

    //获取字典数据并弹出选择框
    private void getDatas(String url, TextView mText) {
        // Unlike the query and save calls, dictionary loads show no progress dialog.
        OkHttpHelper.getInstance().get(url, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("查询失败");
            }

            @Override
            public void onSuccess(Response response, String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.isNull("result") ? "": jsonObject.getString("result");
                    String message = jsonObject.isNull("message") ? "": jsonObject.getString("message");
                    // The result code is not checked. Whatever batchApproveList holds is offered
                    // for selection, and network failures and errors show a short notice.
                    String data = jsonObject.isNull("batchApproveList") ? "": jsonObject.getString("batchApproveList");
                    // The dictionary list is parsed into SelectItem objects and handed straight to
                    // the selection dialog for the target view.
                    TypeToken<List<SelectItem>> token = new TypeToken<List<SelectItem>>(){};
                    List<SelectItem> lists = new Gson().fromJson(data,token.getType());
                    selectData(lists,mText);

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("查询失败");
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                ToastUtils.showShort("查询失败");
            }
        });
    }

    private void selectData(List<SelectItem> lists,TextView mText) {
        // A new dialog is built for each fetch and shows the given items for a single choice.
        final CustomDialog mCustomDialog = new CustomDialog(this, lists, "请选择", "white", "weakBlue", 1);
        mCustomDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // position indexes the same list the dialog was built from, so the chosen item
                // matches the tapped row.
                SelectItem selectItem = lists.get(position);
                String name = selectItem.getNAME();
                String code = selectItem.getDATACODE();
                // The code comes first, followed by a space, because save cuts the code back out
                // of the start of this text.
                mText.setText(code +" "+ name);
                mCustomDialog.dismiss();
            }
        });
        mCustomDialog.show();
    }

    //添加外语信息
    private void addView(int index) {

        // Inflated with no parent, then added at the end of the content layout, so it becomes
        // child number index only if the content layout held exactly index children before.
        View view = LayoutInflater.from(this).inflate(
                R.layout.language_item, null);
        mContentLayout.addView(view);
        // Each field layout is found by position: the new row, then its first child, then children
        // 0, 2, 4, 6, 8 and 10. Changing the order or nesting of language_item breaks these casts.
        LinearLayout langueCodeLayout = (LinearLayout) ((LinearLayout) ((LinearLayout) mContentLayout.getChildAt(index)).getChildAt(0)).getChildAt(0);
        LinearLayout cardDateLayout = (LinearLayout) ((LinearLayout) ((LinearLayout) mContentLayout.getChildAt(index)).getChildAt(0)).getChildAt(2);
        LinearLayout degreeLayout = (LinearLayout) ((LinearLayout) ((LinearLayout) mContentLayout.getChildAt(index)).getChildAt(0)).getChildAt(4);
        LinearLayout languageTypeLayout = (LinearLayout) ((LinearLayout) ((LinearLayout) mContentLayout.getChildAt(index)).getChildAt(0)).getChildAt(6);
        LinearLayout languageRankLayout = (LinearLayout) ((LinearLayout) ((LinearLayout) mContentLayout.getChildAt(index)).getChildAt(0)).getChildAt(8);
        LinearLayout cardNoLayout = (LinearLayout) ((LinearLayout) ((LinearLayout) mContentLayout.getChildAt(index)).getChildAt(0)).getChildAt(10);

        // The lookups are scoped to each field layout because every row repeats the same view ids;
        // a search of the whole activity would find row 0's views.
        TextView mAddLauguageCode = (TextView) langueCodeLayout.findViewById(R.id.tv_language_no);
        TextView mAddGetCardDate = (TextView) cardDateLayout.findViewById(R.id.tv_get_card_date);
        TextView mAddDegree = (TextView) degreeLayout.findViewById(R.id.tv_degree);
        TextView mAddLanguageType = (TextView) languageTypeLayout.findViewById(R.id.tv_language_type);
        TextView mAddLanguageRank = (TextView) languageRankLayout.findViewById(R.id.tv_language_rank);
        EditText mAddCardNo = (EditText) cardNoLayout.findViewById(R.id.et_card_no);

        //添加进list中
        mAddLanguageCodes.add(mAddLauguageCode);
        mAddGetDates.add(mAddGetCardDate);
        mAddLanguageTypes.add(mAddLanguageType);
        mAddLanguageRanks.add(mAddLanguageRank);
        mAddCardNos.add(mAddCardNo);
        mAddDegrees.add(mAddDegree);

        // These listeners repeat the row-0 branches of onClick but hold this row's own views,
        // since the shared onClick only knows the fixed fields.
        langueCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mAddLauguageCode.getText().toString().trim())) {
                    ToastUtils.showShort("语言代号不能修改");
                }else {
                    getDatas("http://hr-erp.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=codePort",mAddLauguageCode);//获取所有外语字典
                }
            }
        });

        // The picker writes into this row's date view.
        cardDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.selectDateTime(InputLanguageInfoActivity.this,mAddGetCardDate,1);
            }
        });

        degreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDatas("http://hr-erp.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=degree2Port",mAddDegree);//获取学位字典
            }
        });

        languageTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDatas("http://hr-erp.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=type2Port",mAddLanguageType);//获取语言类别字典
            }
        });

        languageRankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDatas("http://hr-erp.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=grade2Port",mAddLanguageRank);//获取外语等级字典
            }
        });
    }

    @Override
    public void back(View v) {
        // The on-screen back button gives the same confirmation as the hardware back key.
        warm(InputLanguageInfoActivity.this);
    }

    //监听手机返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //拦截返回按下事件
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键
            // Returning true consumes the key, so the activity closes only through the dialog's
            // confirm button.
            warm(InputLanguageInfoActivity.this);
            return true;
        }
        // Any other key is handled as usual.
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    //温馨提示框
    public void warm(final Activity context) {
        // Confirmation before leaving; the button text and message resource come from the
        // arguments.
        final NewPeopleDialog dialog = new NewPeopleDialog(context, "温馨提示",
                R.string.warm_content, "确定");
        dialog.setListener(new NewPeopleDialog.NewPeopleDialogListener() {
            @Override
            public void agreeBtnClick() {
                dialog.dismiss();
                // Confirming finishes the given activity without saving; anything not yet saved is
                // lost.
                context.finish();
            }

            @Override
            public void cancelBtnClick() {
                // Cancelling only closes the dialog and keeps the screen and its input.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
