/*
 * Runs a web sign-in inside a WebView and hands the resulting account fields back as this
 * activity's result. initDatas enables JavaScript and DOM storage and loads the sign-in page,
 * whose nextUrl points back at the server. Every navigation passes through
 * shouldOverrideUrlLoading. When a URL carries both open_id and union_id, getURLParam extracts
 * those values plus the nickname and token. They go into a result intent set with RESULT_OK, and
 * the activity finishes.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixneren.reader.R;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.component.AppComponent;

import java.net.URLDecoder;

public class QQWebLoginActivity extends BaseActivity{

    private WebView webview;
    /**
     * TITLE is read for the toolbar; the other keys serve both as query parameter names in the
     * callback URL and as extra keys of the result intent.
     */
    public static final String TITLE = "Title";
    public static final String OPEN_ID="open_id";
    public static final String UNION_ID="union_id";
    public static final String NICK_NAME="nick_name";
    public static final String OPEN_TOKEN="open_token";
    public static final String PROFILE_IMAGE_URL="profile_image_url";
    public static final String GENDER="gender";
    /**
     * Created with the activity, so posted work runs on the main thread.
     */
    private Handler handler=new Handler();
    /**
     * Characters that end a parameter value inside the URL.
     */
    String [] reg = new String[]{"&"};


    public static void startActivity(Context context){
        Intent intent=new Intent(context,QQWebLoginActivity.class);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_qqweb_login;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        tv_title.setText(getIntent().getStringExtra(TITLE));
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {
        webview=(WebView) findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setLoadsImagesAutomatically(true);
        // No HTTP cache is used, so each visit fetches the sign-in page from the network.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setDatabaseEnabled(true);
        webview.getSettings().setAppCacheEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The URL is loaded here and true is returned for ordinary URLs, so the WebView
                // does not load it a second time.
                view.loadUrl(url);
                boolean  ByPass=true;
                // 回调地址带有登录参数时，取出参数并结束登录
                if(url.indexOf(OPEN_ID)>0 && url.indexOf(UNION_ID) >0){
                    String strOpenId = getURLParam(url, OPEN_ID, reg);
                    String strUnionId = getURLParam(url, UNION_ID, reg);
                    String strNickName = getURLParam(url, NICK_NAME, reg);
                    String strOpenToken = getURLParam(url, OPEN_TOKEN, reg);
                    ByPass =false;
                    doLoginVia17K(strOpenId,strUnionId,strNickName,strOpenToken);
                }
                return ByPass;
            }
        });
        try {
            webview.loadUrl(BookApi.getBaseUrl() + "sns/connect/2?s=4&nextUrl=" + BookApi.getBaseUrl() + "v2/ck/onebook/usersnslogin");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void configViews() {

    }



    private void doLoginVia17K(final String strOpenId,String strUnionId, String strNickName, String strOpenToken) {
        // Posting defers the success message until this callback returns, while the result is set
        // and finish is requested right away.
        handler.post(new Runnable() {
            @Override
            public void run() {
                showHTMLMsg("<h2>登录成功<h2><br/>请稍候...");
            }
        });

        try {
            Intent intent=new Intent();
            intent.putExtra(OPEN_ID,strOpenId);
            intent.putExtra(UNION_ID,strUnionId);
            intent.putExtra(NICK_NAME,strNickName);
            intent.putExtra(OPEN_TOKEN,strOpenToken);
            // The URL is not read for these two fields: the profile image is empty and gender is
            // fixed to m.
            intent.putExtra(PROFILE_IMAGE_URL,"");
            intent.putExtra(GENDER,"m");
            setResult(RESULT_OK,intent);
            QQWebLoginActivity.this.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showHTMLMsg(String msg) {
        String data = msg;
        webview.loadData(data, "text/html; charset=UTF-8", null);
    }

    private String getURLParam(String strUrl, String key, String[] regs) {
        // Example: for "...?open_id=ab%20c&union_id=9" and key open_id, idx2 is the index just
        // after "open_id=". The next "&" ends the value, and "ab%20c" decodes to "ab c". A key
        // that is last in the URL has no "&" after it, so its value runs to the end.
        int idx = strUrl.indexOf(key + "=");
        if (idx != -1) {
            int idx2 = idx + key.length() + 1;
            idx = -1;
            for (String reg : regs) {
                idx = strUrl.indexOf(reg, idx2);
                // The first delimiter found after the value start wins.
                if (idx > 0)
                    break;
            }
            if (idx == -1)
                idx = strUrl.length();
            try {
                return URLDecoder.decode(strUrl.substring(idx2, idx), "UTF-8");
            } catch (Exception ex) {
                ex.printStackTrace();
                // A decoding failure yields an empty string, the same as a missing key.
                return "";
            }
        } else {
            return "";
        }
    }
}
