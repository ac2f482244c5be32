/*
 * Lets a user view and enter up to five family-member records for the employee number kept in
 * shared preferences, then send them to the HR server. onCreate wires the fixed first row and then
 * queries existing records. Each record found fills a row, and rows after the first are inflated
 * by addView. Five parallel view lists and the index counter hold the rows, and save() reads them
 * back by position. Relation and race values come from server lists shown in a selection dialog.
 * Leaving the screen by the back key or the back action goes through a confirmation dialog.
 */
package com.lannoria.family.lib_process_approval.activity.newpeople;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.lannoria.family.utils.DialogUtil;
import com.telvebex.module.common.utils.OkHttpHelper;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.lannoria.family.utils.TextUtil;
import com.lannoria.family.lib_process_approval.R;
import com.lannoria.family.lib_process_approval.activity.BaseActivity;
import com.lannoria.family.lib_process_approval.model.Family;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.lib_process_approval.view.CustomDialog;
import com.lannoria.family.lib_process_approval.view.NewPeopleDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写新人的家属资料
 */

public class InputFamilyDependantsInfoActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Returned by getActivityName so BaseActivity can identify this screen.
   */
  private static final String TAG = InputFamilyDependantsInfoActivity.class.getSimpleName();
  private DialogUtil dialogUtil;
  private TextView mTitle;
  private EditText mName; //名字
  private TextView mRelation; //关系
  private TextView mRace; //民族
  private EditText mWorkComp; //工作单位名称
  private EditText mPosition; //职务
  private Button mSaveBtn;
  private TextView mEmpNo;
  private TextView mWarm;
  private LinearLayout mAddFamilyDependantsInfoLayout; //添加家属资料
  private LinearLayout mContentLayout; //添加子项
  private LinearLayout mRelationLayout;
  private LinearLayout mRaceLayout;
  /**
   * The five lists run in parallel: position i in each holds the view for the same row. Position 0
   * is the fixed row from the activity layout, and later positions come from addView.
   */
  private List<EditText> mAddNames = new ArrayList<>();
  private List<TextView> mAddRelations = new ArrayList<>();
  private List<TextView> mAddRaces = new ArrayList<>();
  private List<EditText> mAddWorkComps = new ArrayList<>();
  private List<EditText> mAddPositions = new ArrayList<>();

  /**
   * Form body for the create request; save() overwrites its single data entry on every call.
   */
  private Map<String, String> mParam = new HashMap<>();
  /**
   * Filled in initView from shared preferences before getFamilyInfo builds its query from it.
   */
  private String empNo = "";
  /**
   * Number of rows in use, starting at 1 for the fixed row; save() reads exactly this many
   * positions from the lists.
   */
  private int index = 1;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_input_family_dependants_info);
    // Views must exist before the query starts, because its callback writes into them.
    initView();
    getFamilyInfo();
  }

  private void initView() {
    dialogUtil = new DialogUtil(this);
    mTitle = findViewById(R.id.title);
    mTitle.setText("眷属资料");
    mContentLayout = findViewById(R.id.content_layout);
    mAddFamilyDependantsInfoLayout = findViewById(R.id.add_family_dependants_info_layout);
    mAddFamilyDependantsInfoLayout.setOnClickListener(this);

    mEmpNo = findViewById(R.id.tv_empno);
    empNo = SharedPreferenceUtil.getStr("newpeoplefilekey", "newpeoplekey");
    mEmpNo.setText(empNo);
    mName = findViewById(R.id.et_name);
    mRelation = findViewById(R.id.tv_relation);
    mRace = findViewById(R.id.tv_race);
    mWorkComp = findViewById(R.id.et_work_comp);
    mPosition = findViewById(R.id.et_position);

    mRelationLayout = findViewById(R.id.relation_layout);
    mRaceLayout = findViewById(R.id.race_layout);
    mRelationLayout.setOnClickListener(this);
    mRaceLayout.setOnClickListener(this);

    mSaveBtn = findViewById(R.id.save_btn);
    mSaveBtn.setOnClickListener(this);


    // Registers the fixed row as row 0 so it is read and written the same way as inflated rows.
    mAddNames.add(mName);
    mAddRelations.add(mRelation);
    mAddRaces.add(mRace);
    mAddWorkComps.add(mWorkComp);
    mAddPositions.add(mPosition);

  }

  /**
   * Removes cursor and focus so a loaded name cannot be edited while its text stays visible.
   */
  public void setEditTextReadOnly(EditText editText) {
    editText.setCursorVisible(false);
    editText.setFocusable(false);
    editText.setFocusableInTouchMode(false);
  }

  private void getFamilyInfo() {
    // The progress dialog is closed in each of the three result callbacks.
    dialogUtil.showProgressDialog("正在查询...");
    String url = String.format("http://erp.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=queryM2Port&empNo=%s", empNo);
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
      public void onSuccess(Response response, String responseInfo) {
        dialogUtil.closeProgressDialog();
        try {
          JSONObject object = new JSONObject(responseInfo);
          // Absent or null keys become empty strings, so a missing result simply fails the ok
          // check.
          String result = object.isNull("result") ? "" : object.getString("result");
          String message = object.isNull("message") ? "" : object.getString("message");
          if ("ok".equalsIgnoreCase(result)) {
            String m2List = object.isNull("m2List") ? "" : object.getString("m2List");
            Type type = new TypeToken<List<Family>>() {
            }.getType();
            // A missing m2List becomes an empty string, which Gson parses to null, so the null
            // check below skips filling.
            List<Family> m2Lists = new Gson().fromJson(m2List, type);
            if (m2Lists != null && m2Lists.size() != 0) {
              //第一次加载的内容
              Family family = m2Lists.get(0);
              // The first record fills the fixed row, and its name is then locked.
              mName.setText(family.getChiName());
              setEditTextReadOnly(mName);
              mRelation.setText(family.getRelCode());
              mRace.setText(family.getRace());
              mWorkComp.setText(family.getWorkComp());
              mPosition.setText(family.getPosition());

              //累加布局
              for (int i = 1; i < m2Lists.size(); i++) {
                // Here i always equals index, because index starts at 1 and rises by one per pass;
                // addView relies on that to find the new child.
                addView(i);

                //添加本项的内容
                Family addFamily = m2Lists.get(i);
                mAddNames.get(i).setText(addFamily.getChiName());
                setEditTextReadOnly(mAddNames.get(i));
                mAddRelations.get(i).setText(addFamily.getRelCode());
                mAddRaces.get(i).setText(addFamily.getRace());
                mAddWorkComps.get(i).setText(addFamily.getWorkComp());
                mAddPositions.get(i).setText(addFamily.getPosition());

                // Keeps index equal to the number of filled rows so save() and the five-row limit
                // see them. For example, three records leave index at 3.
                index += 1;
              }


            }
          }
        } catch (JSONException e) {
          // Malformed JSON only logs and shows the failure toast, leaving the form as it was.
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

  private void save() {
    JSONArray array = new JSONArray();

    try {
      // Builds one JSON object per row in use, in row order.
      for (int i = 0; i < index; i++) {
        JSONObject object = new JSONObject();
        String relation = mAddRelations.get(i).getText().toString().trim();
        String name = mAddNames.get(i).getText().toString().trim();
        String race = mAddRaces.get(i).getText().toString().trim();
        String workComp = mAddWorkComps.get(i).getText().toString().trim();
        String position = mAddPositions.get(i).getText().toString().trim();

        // One incomplete row stops the whole save: nothing is sent and the earlier rows are
        // discarded with the array.
        if (!validate(name, relation)) {
          return;
        }

        object.put("empNo", empNo);
        // Keeps only the first two characters of the relation text. A pick from selectData is
        // stored as "code name", so a text of "AB name" sends "AB".
        object.put("relCode", relation.substring(0, 2)); //既能传ID又能传中文
        // Free-text fields pass through TextUtil.toURLEncodedGBK. Empty work unit and position are
        // sent as empty strings without that call.
        object.put("chiName", TextUtil.toURLEncodedGBK(name));
        // Race is optional: an empty field sends an empty string, and otherwise the first two
        // characters are sent, as with relation.
        object.put("race", race.length() != 0 ? race.substring(0, 2) : "");//既能传ID既能传中文
        object.put("depJobStus", "");
        object.put("workComp", !workComp.isEmpty() ? TextUtil.toURLEncodedGBK(workComp) : "");
        object.put("position", !position.isEmpty() ? TextUtil.toURLEncodedGBK(position) : "");
        array.put(object);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // All rows travel as one JSON array string under the single form key data.
    mParam.put("data", array.toString());
    dialogUtil.showProgressDialog("正在保存...");
    OkHttpHelper.getInstance().post("http://erp.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=createM2Port", mParam, new BaseCallback<String>() {
      @Override
      public void onRequestBefore() {
      }

      @Override
      public void onFailure(Request request, Exception e) {
        dialogUtil.closeProgressDialog();
        ToastUtils.showShort("保存失败");
      }

      @Override
      public void onSuccess(Response response, String responseInfo) {
        dialogUtil.closeProgressDialog();
        try {
          JSONObject object = new JSONObject(responseInfo);
          String result = object.isNull("result") ? "" : object.getString("result");
          String message = object.isNull("message") ? "" : object.getString("message");
          // The server message is shown whatever the result. Only an ok result closes the screen,
          // so a rejected save keeps the user's input.
          ToastUtils.showShort(message);
          if ("ok".equalsIgnoreCase(result)) {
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

  /**
   * 输入内容验证
   */
  private boolean validate(String name, String relation) {
    // Gets trimmed strings from save(), so whitespace-only input also fails here.
    if (name == null || name.equals("") || relation == null || relation.equals("")) {
      ToastUtils.showShort("请输入必填项");
      return false;
    }
    return true;
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.relation_layout) {
      // A relation that already has text, whether loaded or picked, cannot be changed. Only an
      // empty relation opens the list.
      if (!TextUtils.isEmpty(mRelation.getText().toString().trim())) {
        ToastUtils.showShort("关系不能修改");
        return;
      }
      getDatas("http://erp.example:81/erp/hr/do?_pageId=hrjjPort&_action=relation", mRelation);
    } else if (id == R.id.race_layout) {
      getDatas("http://erp.example:81/erp/hr/do?_pageId=hrjjPort&_action=race", mRace);
    } else if (id == R.id.add_family_dependants_info_layout) {
      // With the fixed row, index reaches 5 after four taps. The fifth tap only shows the limit
      // toast.
      if (index >= 5) {
        ToastUtils.showShort("只能添加五项");
      } else {
        addView(index);
        index += 1;
      }
    } else if (id == R.id.save_btn) {
      save();
    }
  }

  /**
   * 添加眷属资料项
   */
  private void addView(int i) {
    // Inflating with a null parent and then adding appends the item at the end. getChildAt(i)
    // below finds it only while the container held exactly i children before the call, so index
    // must match the child count.
    mContentLayout.addView(LayoutInflater.from(this).inflate(R.layout.family_dependants_item, null));
    //获取添加的view
    LinearLayout memName = (LinearLayout) ((LinearLayout) ((LinearLayout)
        mContentLayout.getChildAt(i)).getChildAt(0)).getChildAt(0);
    LinearLayout relation = (LinearLayout) ((LinearLayout) ((LinearLayout)
        mContentLayout.getChildAt(i)).getChildAt(0)).getChildAt(2);
    LinearLayout race = (LinearLayout) ((LinearLayout) ((LinearLayout)
        mContentLayout.getChildAt(i)).getChildAt(0)).getChildAt(4);
    LinearLayout workComp = (LinearLayout) ((LinearLayout) ((LinearLayout)
        mContentLayout.getChildAt(i)).getChildAt(0)).getChildAt(6);
    LinearLayout position = (LinearLayout) ((LinearLayout) ((LinearLayout)
        mContentLayout.getChildAt(i)).getChildAt(0)).getChildAt(8);
    //获取item的内容项
    EditText mAddName = memName.findViewById(R.id.et_name);
    TextView mAddRelation = relation.findViewById(R.id.tv_relation);
    TextView mAddRace = race.findViewById(R.id.tv_race);
    EditText mAddWorkComp = workComp.findViewById(R.id.et_work_comp);
    EditText mAddPosition = position.findViewById(R.id.et_position);

    mAddNames.add(mAddName);
    mAddRelations.add(mAddRelation);
    mAddRaces.add(mAddRace);
    mAddWorkComps.add(mAddWorkComp);
    mAddPositions.add(mAddPosition);

    // Each row gets its own listeners bound to its own relation and race views, so a pick writes
    // only into the row that was tapped.
    relation.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (!TextUtils.isEmpty(mAddRelation.getText().toString().trim())) {
          ToastUtils.showShort("关系不能修改");
          return;
        }
        getDatas("http://erp.example:81/erp/hr/do?_pageId=hrjjPort&_action=relation", mAddRelation);
      }
    });

    race.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        getDatas("http://erp.example:81/erp/hr/do?_pageId=hrjjPort&_action=race", mAddRace);
      }
    });

  }

  /**
   * 用户点击后弹出框，展示数据
   */
  private void selectData(final List<SelectItem> items, final TextView textView) {
    // The list dialog is built from the items getDatas fetched for the tapped row.
    CustomDialog dialog = new CustomDialog(this,
        items, "请选择", "white", "weakBlue", 1);
    dialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
      @Override
      public void onItemClick(View view, int position) {
        SelectItem selectItem = items.get(position);
        String name = selectItem.getNAME();
        String dataCode = selectItem.getDATACODE();
        // Stores the code before the name. save() depends on this order when it takes the leading
        // characters as the code.
        textView.setText(dataCode + " " + name);
        dialog.dismiss();
      }
    });
    dialog.show();
  }

  /**
   * 从服务器获取关系和民族资料
   */
  private void getDatas(String url, final TextView textView) {
    // Network failures and error responses are ignored here, so a failed lookup simply shows no
    // dialog.
    OkHttpHelper.getInstance().get(url, new BaseCallback<String>() {
      @Override
      public void onRequestBefore() {
      }

      @Override
      public void onFailure(Request request, Exception e) {
      }

      @Override
      public void onSuccess(Response response, String responseInfo) {
        try {
          JSONObject object = new JSONObject(responseInfo);
          String result = object.isNull("result") ? "" : object.getString("result");
          String message = object.isNull("message") ? "" : object.getString("message");
          String batchApproveList = object.isNull("batchApproveList") ? "" : object.getString("batchApproveList");
          Type type = new TypeToken<List<SelectItem>>(){}.getType();
          // A missing batchApproveList parses to null and leads to the server message, or a
          // generic failure toast when the message is empty.
          List<SelectItem> list = new Gson().fromJson(batchApproveList, type);
          if (list == null) {
            ToastUtils.showShort(TextUtils.isEmpty(message) ? "查询失败" : message);
            return;
          }
          selectData(list, textView);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onError(Response response, int errorCode, Exception e) {
      }
    });
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Returning true consumes the back key, so the activity only closes through the dialog's
    // confirm button.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      warm(this);
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void back(View view) {
    // Routes BaseActivity's back action through the same confirmation as the hardware key.
    warm(this);
  }

  @Override
  public String getActivityName() {
    return TAG;
  }

  /**
   * 温馨提示
   */
  public void warm(final Activity context) {
    // Confirm closes the dialog and finishes the given activity, which drops unsaved input. Cancel
    // only closes the dialog.
    final NewPeopleDialog dialog = new NewPeopleDialog(context, "温馨提示",
        R.string.warm_content, "确定");

    dialog.setListener(new NewPeopleDialog.NewPeopleDialogListener() {
      @Override
      public void agreeBtnClick() {
        dialog.dismiss();
        context.finish();
      }

      @Override
      public void cancelBtnClick() {
        dialog.dismiss();
      }
    });
    dialog.show();
  }
}
