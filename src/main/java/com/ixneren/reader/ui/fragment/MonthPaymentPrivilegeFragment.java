/*
 * Hosts a fixed web page inside a swipe-to-refresh layout, with JavaScript enabled and a
 * JsPaymentPrivilege bridge exposed to page scripts under a fixed name. configViews picks the
 * layer type by API level, enables DOM storage, the database and the application cache in a
 * webcache folder under the app's files directory, then loads the page. Pull-to-refresh reloads
 * the same page. The spinner is turned on at each page start and off three seconds later, whether
 * or not loading has finished. The WebView is destroyed with the fragment.
 */
package com.ixneren.reader.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseFragment;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.ui.jsInterface.JsPaymentPrivilege;
import com.ixneren.reader.view.CustomWebView;

public class MonthPaymentPrivilegeFragment extends BaseFragment{
    @Bind(R.id.swiperefreshlayout)SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.webView)CustomWebView webView;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_webview;
    }

    /**
     * Passed to the bridge so page scripts can post messages to the thread that created the
     * fragment; the callback handles no message code and returns false, so Handler.handleMessage
     * still runs for each message.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    default:
                        break;
                }
            }
            return false;
        }
    });

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public void attachView() {

    }

    @Override
    public void initDatas() {

    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void configViews() {
        // API 19 and above render the WebView on a hardware layer, and older versions fall back to
        // a software layer.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        WebSettings settings =webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Registered before the first loadUrl so that the loaded page can reach the bridge under
        // this name.
        webView.addJavascriptInterface(new JsPaymentPrivilege(getActivity(), handler), "ixneren_monthpayment");
        //提高渲染的优先级
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //允许使用缓存
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //打开本地缓存提供JS调用
        settings.setDomStorageEnabled(true);
        // 开启 database storage API 功能
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The database and the application cache share this one folder.
        String cacheDirPath = getActivity().getFilesDir().getAbsolutePath()
                + "/webcache";
        //设置  Application Caches 缓存目录
        settings.setDatabasePath(cacheDirPath);
        settings.setAppCachePath(cacheDirPath);
        //开启 Application Caches 功能
        settings.setAppCacheEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Defers to the default behavior, so link handling is not changed.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Turning the spinner on is posted to the layout's queue instead of done directly.
                // A separate three-second timer turns it off, and both steps check for null in
                // case the view is gone by then.
                if(mSwipeRefreshLayout != null){
                    mSwipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            if(mSwipeRefreshLayout != null){
                                mSwipeRefreshLayout.setRefreshing(true);
                            }
                        }
                    });
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(mSwipeRefreshLayout != null){
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    }, 3000);
                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }
        });

        // The listener is kept in a field and reloads the same page that configViews loads first.
        onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.loadUrl("http://zhuanti.novelsite.example/subject/app_wdby/index.html");
            }
        };

        mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        webView.loadUrl("http://zhuanti.novelsite.example/subject/app_wdby/index.html");
    }

    /**
     * Destroying the WebView releases its resources when the fragment ends; the null check covers
     * a view that was never bound.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView!=null){
            webView.destroy();
        }
    }
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener;

}
