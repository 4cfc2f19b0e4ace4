/*
 * Shows a page in a CustomWebView inside a pull-to-refresh layout, starting from the address in
 * the "url" intent extra. initDatas stores that address. configViews then sets the web clients,
 * JavaScript bridge, storage and cache, rewrites the address through UrlBuilder (with login fields
 * when the saved user has a positive uid) and loads it. Pulling to refresh reloads the current
 * page, or the intent address if nothing has loaded yet. Back walks the web history before
 * leaving, and the web view is destroyed with the activity.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;

import butterknife.Bind;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.UserLoginModel;
import com.ixneren.reader.ui.jsInterface.JsReadBook;
import com.ixneren.reader.utils.UserManager;
import com.ixneren.reader.utils.url.UrlBuilder;
import com.ixneren.reader.view.CustomWebView;
import com.ixneren.reader.view.webview.IxneRenWebChromeClient;
import com.ixneren.reader.view.webview.IxneRenWebViewClient;

/**
 * 已废弃
 */
@Deprecated
public class LoginCookieWebViewActivity extends BaseActivity {
    /**
     * Extra key written by startActivity and read by initDatas; its value is the page address.
     */
    public static final String INTENT_ID = "url";
    @Bind(R.id.swiperefreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.webview)
    CustomWebView webView;
    private String url;
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener;
    /**
     * Passed to the JavaScript bridge in configViews as its message target; handleMessage matches
     * no message codes, so every message is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
            return ;
        }
    };

    public static void startActivity(Context context, String url) {
        context.startActivity(new Intent(context, LoginCookieWebViewActivity.class)
                .putExtra(INTENT_ID, url));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        tv_title.setText(getResources().getString(R.string.app_name));
        tv_title.setSelected(true);
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {
        url = getIntent().getStringExtra(INTENT_ID);
    }

    public void setRefresh(boolean requestRefresh){
        if (mSwipeRefreshLayout == null){
            return;
        }
        mSwipeRefreshLayout.setRefreshing(requestRefresh);
    }

    /**
     * Posts the change to the layout's queue instead of applying it at once, so it runs after
     * pending view work; a null layout makes this a no-op.
     */
    public void startRefresh(){
        if (mSwipeRefreshLayout == null){
            return;
        }
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
    }


    @Override
    public void configViews() {
        webView.setWebChromeClient(new IxneRenWebChromeClient(mContext));
        webView.setWebViewClient(new IxneRenWebViewClient(mContext));

        WebSettings webSettings = webView.getSettings();
        //使用硬件加速
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webSettings.setJavaScriptEnabled(true);
        // Exposes a JsReadBook bound to mHandler to page scripts under the given name; this works
        // only because JavaScript is enabled on the line above.
        webView.addJavascriptInterface(new JsReadBook(mHandler), "chineseallread");
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Database and app cache share one private directory, <filesDir>/webcache.
        String cacheDirPath = getFilesDir().getAbsolutePath()+ "/webcache";
        webSettings.setDatabasePath(cacheDirPath);
        webSettings.setAppCachePath(cacheDirPath);
        webSettings.setAppCacheEnabled(true);

        // getUrl is null before any page has loaded, so the refresh falls back to the intent
        // address. Only the branch with a loaded page disables the layout.
        onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                String url = webView.getUrl();
                if (url != null) {
                    mSwipeRefreshLayout.setEnabled(false);
                    webView.loadUrl(url);
                } else {
                    webView.loadUrl(LoginCookieWebViewActivity.this.url);
                }
            }
        };
        mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);

        // userLoginModel and its data are read without null checks, so UserManager must already
        // hold a model with data here.
        UserLoginModel userLoginModel = UserManager.getInstance().getUserLoginModel();

        // An empty or missing address skips rewriting and is loaded unchanged. With a uid of 0 or
        // less, only buildUrl is applied, with no login fields.
        if (!TextUtils.isEmpty(url)) {
            if (userLoginModel.data.uid > 0) {
                url = UrlBuilder.getInstance().buildLoginUrl(url, userLoginModel, this);
            } else {
                url = UrlBuilder.getInstance().buildUrl(url, this);
            }
        }
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandle;
        // Back goes to the previous web page when there is one. Other keys, and Back with no
        // history, go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                isHandle = true;
            } else {
                isHandle = super.onKeyDown(keyCode, event);
            }

        } else {
            isHandle = super.onKeyDown(keyCode, event);
        }

        return isHandle;
    }

    @Override
    protected void onDestroy() {
        // The null check covers a web view that was never bound.
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }
}
