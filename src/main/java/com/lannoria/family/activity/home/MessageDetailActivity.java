/*
 * Renders one message in an X5WebView by building an HTML page from intent extras for the content,
 * title, author, publishing time and cover address. The title, author, time and cover address are
 * HTML-escaped through encodeText, while the content is inserted as it stands. A script run on
 * page load adds a fixed host in front of every img src and a href. The finished page is loaded
 * with an asset file as its base URL.
 */
package com.lannoria.family.activity.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.telvebex.module.common.base.BaseActivity;
import com.telvebex.module.common.widget.x5WebView.X5WebView;
import com.lannoria.family.R;
import com.lannoria.family.utils.CommonUtil;
import com.lannoria.greenDao.bean.LastMessageBean;

public class MessageDetailActivity extends BaseActivity {
    private static final String TAG = "MessageDetailActivity";
    private LastMessageBean message;
    private boolean isCollect = false;
    private TextView mTitle;
    private TextView mAuthor;
    private TextView mPublishTime;
    private ProgressBar progressBar;
    private X5WebView mContent;
    private ImageView mIsCollect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        initView();
    }



    private void initView() {
        mContent = findViewById(R.id.webView);
        progressBar =  findViewById(R.id.progressBar1);
        initWebView();
    }


    /**
     * 初始化 webView
     */
    private void initWebView() {

        CommonUtil.initWebSetting(mContent.getSettings(),null);
        String content = getIntent().getStringExtra("content");
        String title = getIntent().getStringExtra("title");
        String author = getIntent().getStringExtra("author");
        String publishTime = getIntent().getStringExtra("publishTime");
        String coverUrl = getIntent().getStringExtra("coverUrl");
        // The style gives dark text with 10px side margins. The centred title is 18px, then author
        // and time at 12px joined with no separator, then the optional cover image and the body
        // content.
        String style = "<html><head><style type=\"text/css\"> "
                + "body {color: #292f48;margin-left: 10px;margin-right: 10px;}</style></head>"
                + "<body>"
                + "<script type=\"text/javascript\">"
                + "window.onload = function(){var imgs = document.getElementsByTagName('img');"
                + "for(var i=0; i < imgs.length ;  i++){var r=imgs[i].getAttribute('src');"
                +"imgs[i].setAttribute('src','http://www.news-portal.example' + r);"
                + "}"
                +"var as = document.getElementsByTagName('a');"
                +"for(var i = 0; i<as.length; i++){var r=as[i].getAttribute('href');"
                +"as[i].setAttribute('href','http://www.news-portal.example' + r);"
                + "}"
                + "}"
                +"</script>" +
                "<p style='text-align: center;font-size:18px'>"
                + encodeText(title) + "</p "
                + "><p style='text-align: center;font-size: 12px;padding-bottom:25px'>" + encodeText(author) + encodeText(publishTime)
                + "</p>"
                + ((StringUtils.isEmpty(coverUrl)) ?  "" : "<img src='"+encodeText(coverUrl)+"'>" )
                +content + "</body></html>";
        // The HTML goes in as a string. The asset base URL is only the document's origin, and
        // image and link paths are rewritten by the onload script.
        mContent.loadDataWithBaseURL("file:///android_asset/BlogDetail.html", style, "text/html", "UTF-8", null);
    }

    /**
     * Null becomes an empty string before escaping, so a missing extra adds no text to the page.
     */
    private static String encodeText(String text) {
        return TextUtils.htmlEncode(text == null ? "" : text);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


}
