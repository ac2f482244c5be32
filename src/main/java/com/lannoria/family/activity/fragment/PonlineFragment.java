/*
 * Shows one tab of a paged question list in a ListView that loads more when pulled up from the
 * end, and the index argument picks which server query and which of four backing lists the tab
 * uses. newInstance stores the index and onCreate reads it. onCreateView runs initView, which
 * reads the saved userNo, wires the list listeners and sets typeId. onActivityCreated then
 * requests page 1. getPOnlineQuestions posts the URL and hands the response to initData, which
 * parses each entry into a POnline, appends it to the tab's list and binds that list to the
 * adapter. Flag 0 marks the first load, which shows a progress dialog, and flag 1 marks a pull-up
 * append.
 */
package com.lannoria.family.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseFragment;
import com.lannoria.family.activity.home.ponline.POnlineDetailActivity;
import com.lannoria.family.adapter.NewPOnlineAdapter;
import com.lannoria.family.model.POnline;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PonlineFragment extends BaseFragment {

    /**
     * Key under which newInstance stores the tab index in the arguments bundle and onCreate reads
     * it back.
     */
    private static final String ARG_POSITION = "index";
    private static final String TAG = PonlineFragment.class.getSimpleName();

    private SharedPreferences preferences;
    private PullToRefreshListView mList;
    private String url;
    private String typeId;
    /**
     * Tab index: 0 uses the hot-question query keyed by userNo, while 1, 2 and 3 use the type
     * query with the typeId chosen in initView, and each value selects its own list below.
     */
    private int index;
    private String userNo;

    /**
     * One list per tab index, and a fragment fills only the one matching its index. Items are
     * appended page after page, so the adapter shows every page loaded so far.
     */
    private ArrayList<POnline> hotQuestions = new ArrayList<>();
    private ArrayList<POnline> problemQuestions = new ArrayList<>();
    private ArrayList<POnline> policyQuestions = new ArrayList<>();
    private ArrayList<POnline> suggestQuestions = new ArrayList<>();
    private NewPOnlineAdapter pOnlineAdapter;

    /**
     * Sent as currentPage. It starts at 1, rises by one per pull-up and is stepped back when that
     * pull-up's request fails.
     */
    private int page = 1;

    public static PonlineFragment newInstance(int index) {
        PonlineFragment ponlineFragment = new PonlineFragment();
        Bundle bd = new Bundle();
        bd.putInt(ARG_POSITION, index);
        ponlineFragment.setArguments(bd);

        return ponlineFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is assumed to be non-null, so the fragment has to be created through
        // newInstance.
        index = getArguments().getInt(ARG_POSITION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Must be set before initView runs, because initView reads userNo from these preferences.
        preferences = getContext().getSharedPreferences("loginResult", Context.MODE_PRIVATE);

        View view = inflater.inflate(R.layout.fragment_ponline, container, false);
        initView(view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so userNo and typeId are already set by initView. A userNo that
        // was never saved arrives here as the empty-string default from getString.
        if (index == 0) {
            url = String.format("http://forum.example/POApi/GetHotQuestionList?userNo=%s&currentPage=%s", userNo, page);
        } else {
            url = String.format("http://forum.example/POApi/GetQuestionListByTypeId?typeId=%s&currentPage=%s", typeId, page);
        }

        // Flag 0 is the first load: it shows the progress dialog and builds a new adapter.
        getPOnlineQuestions(url, 0);
    }

    private void initView(View view) {

        userNo = preferences.getString("userNo", "");

        mList = (PullToRefreshListView) view.findViewById(R.id.list);

        // Only pulling from the end triggers loading, so onPullUpToRefresh is the callback that
        // fires.
        mList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // The page is advanced before the URL is built. If the request fails,
                // getPOnlineQuestions steps it back so the same page is asked for again: page 2
                // fails, page returns to 1, and the next pull requests 2.
                page += 1;

                if (index == 0) {
                    url = String.format("http://forum.example/POApi/GetHotQuestionList?userNo=%s&currentPage=%s", userNo, page);
                } else {
                    url = String.format("http://forum.example/POApi/GetQuestionListByTypeId?typeId=%s&currentPage=%s", typeId, page);
                }

                getPOnlineQuestions(url, 1);
            }
        });

        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                POnline pOnline = null;

                // list positions are offset by one for the pull-to-refresh header
                if (index == 0) {
                    pOnline = hotQuestions.get(position - 1);
                } else if (index == 1) {
                    pOnline = problemQuestions.get(position - 1);
                } else if (index == 2) {
                    pOnline = policyQuestions.get(position - 1);
                } else if (index == 3) {
                    pOnline = suggestQuestions.get(position - 1);
                }

                Intent intent = new Intent();
                // putExtra accepts pOnline only because POnline is Parcelable or Serializable; the
                // detail screen reads it under the key talkDetail.
                intent.putExtra("talkDetail", pOnline);
                intent.setClass(getContext(), POnlineDetailActivity.class);
                startActivity(intent);

            }
        });

        // Set here, before onActivityCreated builds the first URL. Index 0 leaves typeId null
        // because its query does not use it, and the other identifiers are sent to the server
        // exactly as written.
        if (index == 1) {
            typeId = "b87cc37b-a96a-4d42-91b8-c629d8786a15";
        } else if (index == 2) {
            typeId = "86aa2cdc-8f9a-4203-aeb0-baa9b5b894df";
        } else if (index == 3) {
            typeId = "2e767bcd-5ddf-4149-8609-0c6ede55cb04";
        }


    }

    /**
     * Posts to url with no body. With flag 0 a progress dialog is shown and then closed in every
     * callback; with flag 1 the pull-up indicator is ended instead and the page increment is
     * undone on failure. A new DialogUtil is built for each call.
     */
    private void getPOnlineQuestions(String url, final int flag) {

        final DialogUtil dialogUtil = new DialogUtil(getContext());
        if (flag == 0) dialogUtil.showProgressDialog("正在加载...");

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post(url, null, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                } else {
                    // Undoes the increment from onPullUpToRefresh so the failed page is retried on
                    // the next pull.
                    page -= 1;
                    refreshComplete(mList);
                }
                CustomToast.showToast(getContext(), "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(com.squareup.okhttp.Response response, String resString) {
                if (flag == 0) dialogUtil.closeProgressDialog();

                // Routes the body to the list for this tab's index. onItemClick makes the same
                // four-way choice, so the two mappings must stay in step.
                if (index == 0) {
                    initData(resString, hotQuestions, flag);
                } else if (index == 1) {
                    initData(resString, problemQuestions, flag);
                } else if (index == 2) {
                    initData(resString, policyQuestions, flag);
                } else if (index == 3) {
                    initData(resString, suggestQuestions, flag);
                }

            }

            @Override
            public void onError(com.squareup.okhttp.Response response, int errorCode, Exception e) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                } else {
                    page -= 1;
                    refreshComplete(mList);
                }

                CustomToast.showToast(getContext(), "请求数据错误", 1000);

            }
        });

    }


    /**
     * Parses the POnlineQuestionList array. A null, missing or empty array shows a no-data toast
     * and leaves the list and adapter unchanged. A JSONException, such as an entry without Data or
     * POC, stops the loop: entries added before it stay in pOnlines, but the adapter is not
     * updated with them.
     */
    private void initData(String resString, ArrayList<POnline> pOnlines, int flag) {

        try {
            JSONObject responseObject = new JSONObject(resString);
            JSONObject jsonObject;
            JSONArray jsonArray;
            if (!responseObject.isNull("POnlineQuestionList")) {
                jsonArray = responseObject.getJSONArray("POnlineQuestionList");
            } else {
                jsonArray = null;
            }

            int len;

            if (jsonArray != null && 0 != jsonArray.length()) {

                len = jsonArray.length();
                for (int i = 0; i < len; i++) {

                    // Each entry wraps a Data object. POC inside it holds the question fields, and
                    // Data itself holds the creator, replier, department and type fields.
                    JSONObject dataObject = jsonArray.getJSONObject(i).getJSONObject("Data");

                    jsonObject = dataObject.getJSONObject("POC");

                    POnline pOnline = new POnline();
                    pOnline.setAskUserName(jsonObject.isNull("AskUserName") ? "" : jsonObject.getString("AskUserName"));
                    pOnline.setCreateUserNo(dataObject.isNull("CreateUserNo") ? "" : dataObject.getString("CreateUserNo"));
                    // A null CreateTime becomes the empty string first, so replace never sees
                    // null; every hyphen is then turned into a slash.
                    pOnline.setAskTime((jsonObject.isNull("CreateTime") ? "" : jsonObject.getString("CreateTime")).replace("-", "/"));
                    pOnline.setAskTitle(jsonObject.isNull("AskTitle") ? "" : jsonObject.getString("AskTitle"));
                    pOnline.setAskContent(jsonObject.isNull("AskContent") ? "" : jsonObject.getString("AskContent"));
                    // Shows the sum of both access counters, each counted as 0 when null; for
                    // example AccessCount 12 and AccessCountPC 3 give "15". A counter that cannot
                    // be read as a number throws and ends parsing.
                    int readAmount = (jsonObject.isNull("AccessCount") ? 0 : jsonObject.getInt("AccessCount")) +
                            (jsonObject.isNull("AccessCountPC") ? 0 : jsonObject.getInt("AccessCountPC"));
                    pOnline.setReadAmount(String.valueOf(readAmount));

                    pOnline.setApplyUserName(dataObject.isNull("ApplyUserRealName") ? "" : dataObject.getString("ApplyUserRealName"));
                    pOnline.setApplyDept(dataObject.isNull("ApplyDeptName") ? "" : dataObject.getString("ApplyDeptName"));
                    pOnline.setApplyUserNo(dataObject.isNull("ApplyUserNo") ? "" : dataObject.getString("ApplyUserNo"));

                    pOnline.setStatus(jsonObject.isNull("Status") ? "" : jsonObject.getString("Status"));
                    pOnline.setApplyContent(jsonObject.isNull("ApplyContent") ? "" : jsonObject.getString("ApplyContent"));
                    pOnline.setAuditContent(jsonObject.isNull("AuditContent") ? "" : jsonObject.getString("AuditContent"));

                    pOnline.setTypeName(dataObject.isNull("TypeName") ? "" : dataObject.getString("TypeName"));

                    pOnlines.add(pOnline);
                }

                // An append reuses the adapter built by the first load, or builds one if none
                // exists yet, and hands it the whole accumulated list.
                if (flag == 1) {

                    if (pOnlineAdapter == null) {
                        pOnlineAdapter = new NewPOnlineAdapter(getContext(), pOnlines);
                        mList.setAdapter(pOnlineAdapter);
                    } else {
                        pOnlineAdapter.updateView(pOnlines);
                    }
                    refreshComplete(mList);

                } else {
                    // The first load always builds a new adapter over the accumulated list and
                    // rebinds the ListView.
                    pOnlineAdapter = new NewPOnlineAdapter(getContext(), pOnlines);
                    mList.setAdapter(pOnlineAdapter);
                }

            } else {
                // The pull-up indicator must still be ended when a later page comes back empty.
                if (flag == 1) refreshComplete(mList);

                Toast.makeText(getContext(), "暂无数据！", Toast.LENGTH_SHORT).show();

            }

        } catch (JSONException e) {
            e.printStackTrace();

            if (flag == 1) refreshComplete(mList);

            CustomToast.showToast(getContext(), "暂无数据", 1000);

        }

    }

    /**
     * Posts onRefreshComplete on the list's own view 1000 ms later, so the loading indicator stays
     * up for a second after the response is handled.
     */
    private void refreshComplete(final PullToRefreshListView mPullToRefreshListView) {
        mPullToRefreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshListView.onRefreshComplete();
            }
        }, 1000);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }
}
