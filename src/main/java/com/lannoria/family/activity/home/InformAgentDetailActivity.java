/*
 * Shows one notice passed in the intent extra "item": its ticker, creation time and HTML content,
 * plus an underlined link. The link appears only when the notice url contains "http" or equals
 * "workflow". Tapping it either downloads and opens an attachment named in the url, opens the url
 * in HFActivity, or opens the approval menu.
 */
package com.lannoria.family.activity.home;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telvebex.module.common.base.BaseActivity;
import com.lannoria.family.R;
import com.lannoria.family.data.bean.InformAgent;
import com.lannoria.family.lib_process_approval.activity.ApprovalMenuActivity;
import com.lannoria.family.utils.FileUtils;

public class InformAgentDetailActivity extends BaseActivity {
    private TextView mTitleTv;
    private TextView mTimeTv;
    private TextView mContentTv;
    private TextView mLookTv;

    private InformAgent informAgent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_informagent_detail);
        initView();
        // initActivity must run after initView, because filleDate writes into the views that
        // initView looks up.
        initActivity();
    }

    private void initView() {
        mTitleTv = findViewById(R.id.title_tv);
        mTimeTv = findViewById(R.id.time_tv);
        mContentTv = findViewById(R.id.content_tv);
        mLookTv = findViewById(R.id.look_tv);
        mLookTv.setOnClickListener(this);
    }

    private void initActivity() {
        // The notice must be present as a Serializable extra; filleDate reads its fields without a
        // null check.
        informAgent = (InformAgent) getIntent().getSerializableExtra("item");
        filleDate();
    }

    private void filleDate() {
        mTitleTv.setText(informAgent.getTicker());
        mTimeTv.setText(informAgent.getCreateDateTime());
        // Html.fromHtml turns the HTML content into styled text instead of showing the raw tags.
        mContentTv.setText(Html.fromHtml(informAgent.getContent()));

        // Underline is added on top of the existing paint flags.
        mLookTv.getPaint().setFlags(mLookTv.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // An empty url hides the link, and so does any url that neither contains "http" nor equals
        // "workflow".
        if (!TextUtils.isEmpty(informAgent.getUrl())){
            if (informAgent.getUrl().contains("http")||informAgent.getUrl().contains("https")){
                mLookTv.setVisibility(View.VISIBLE);
            }else if (informAgent.getUrl().equals("workflow")){
                mLookTv.setVisibility(View.VISIBLE);
            }else {
                mLookTv.setVisibility(View.GONE);
            }
        }else {
            mLookTv.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // BaseActivity's onClick runs first, then the link is handled here.
        super.onClick(v);
        switch (v.getId()){
            case R.id.look_tv:
                if (informAgent.getUrl().contains("http")||informAgent.getUrl().contains("https")){
                    String url = informAgent.getUrl();
                    // Attachment urls end in "[enclosurename=...]". For
                    // "<url>[enclosurename=a.pdf]", attrUrl is "<url>" and attrName is
                    // "a.pdf", because the whole "[enclosurename=" key is skipped.
                    if (url.contains("[enclosurename=")&&url.lastIndexOf("]")!=-1&&url.lastIndexOf("[enclosurename=")<url.lastIndexOf("]")){
                        String attrUrl = url.substring(0, url.lastIndexOf("[enclosurename="));
                        String attrName = url.substring(url.lastIndexOf("[enclosurename=") + "[enclosurename=".length(), url.lastIndexOf("]"));
                        // Either part can be empty, for example a url that begins with
                        // "[enclosurename=" or ends in "[enclosurename=]"; then the tap does
                        // nothing.
                        if (TextUtils.isEmpty(attrUrl)||TextUtils.isEmpty(attrName)) {
                            return;
                        }
                        FileUtils.downLoadOpenFile(this,attrUrl,attrName);
                    }else{
                        // Web urls without the attachment suffix open in HFActivity with the
                        // notice url and id.
                        Bundle bundle = new Bundle();
                        bundle.putString("url",informAgent.getUrl());
                        bundle.putString("id",informAgent.getId());
                        pageJumpResultActivity(mContext,HFActivity.class,bundle);
                    }
                }else if (informAgent.getUrl().equals("workflow")){
                    // "workflow" opens the approval menu with no bundle, so no id is passed.
                    pageJumpResultActivity(mContext, ApprovalMenuActivity.class,null);
                }
                break;
        }
    }
}
