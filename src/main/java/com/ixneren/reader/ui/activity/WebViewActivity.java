package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.Bind;

import com.ixneren.reader.R;
import com.ixneren.reader.common.typ.TypeParse;
import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.UserLoginModel;
import com.ixneren.reader.model.WebShareMode;
import com.ixneren.reader.support.ChangeTabEvent;
import com.ixneren.reader.ui.jsInterface.JsReadBook;
import com.ixneren.reader.utils.UserManager;
import com.ixneren.reader.utils.url.UrlBuilder;
import com.ixneren.reader.view.CustomWebView;
import com.ixneren.reader.view.webview.IxneRenWebChromeClient;
import com.ixneren.reader.view.webview.IxneRenWebViewClient;

import org.greenrobot.eventbus.EventBus;

/**
 * 网页：载入给定的地址，标题取网页标题；页面里的链接和JS调用（JsReadBook）回到应用里
 */
public class WebViewActivity extends BaseActivity {
    /**
     * Intent extra keys for the url and for the Serializable WebShareMode.
     */
    public static final String INTENT_ID = "url";
    public static final String SHARE_MODE = "shareMode";
    @Bind(R.id.swiperefreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.webview)
    CustomWebView webView;
    private String url;
    private WebShareMode mShareMode;

    /**
     * JsReadBook发来的跳转：101、104书籍详情，102书城，103登录
     */
    private Handler mJsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler binds to the looper of the thread that builds the activity,
            // which is the main thread, so these screens open from there. Code 105 opens
            // MyKitsActivity, and any code not listed is ignored.
            switch (msg.what) {
                case 101:
                case 104:
                    // msg.obj must hold the book id as a String; the book name is left empty.
                    BookDetailActivity.startActivity(mContext, (String) msg.obj, "", 0);
                    break;
                case 102:
                    EventBus.getDefault().post(new ChangeTabEvent(2));
                    MainActivity.startActivity(mContext);
                    break;
                case 103:
                    LoginActivity.startActivity(mContext);
                    break;
                case 105:
                    MyKitsActivity.startActivity(mContext);
                    break;
            }
        }
    };

    public static void startActivity(Context context, String url) {
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra(INTENT_ID, url));
    }

    /**
     * shareMode.share为"1"时右上角可以分享
     */
    public static void startShareActivity(Context context, String url, WebShareMode shareMode) {
        // shareMode travels as a Serializable extra and is read back in initDatas.
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra(INTENT_ID, url).putExtra(SHARE_MODE, shareMode));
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
        // The app name stays as the title until the page reports its own title.
        tv_title.setText(getResources().getString(R.string.app_name));
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {
        url = getIntent().getStringExtra(INTENT_ID);
        mShareMode = (WebShareMode) getIntent().getSerializableExtra(SHARE_MODE);
    }

    @Override
    public void configViews() {
        // kpath://目标不是网页，交给TypeParse打开它的页面
        if (url != null && url.startsWith(TypeParse.PROTOCOL_KPATH)) {
            TypeParse.parseTarget(this, url);
            // Returning right after finish skips all WebView setup, so a kpath url is never loaded
            // as a page.
            finish();
            return;
        }
        webView.setWebChromeClient(new IxneRenWebChromeClient(mContext) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                tv_title.setText(title);
            }
        });
        webView.setWebViewClient(new IxneRenWebViewClient(mContext) {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Ends the pull-to-refresh spinner once a load finishes, whether it came from the
                // first open or from a pull.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Page scripts reach JsReadBook under the name chineseallread, so the pages must use that
        // exact name.
        webView.addJavascriptInterface(new JsReadBook(mJsHandler), "chineseallread");
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();
            }
        });

        // 站内网页带上渠道参数，登录后再带上用户id和token
        UserLoginModel userLoginModel = UserManager.getInstance().getUserLoginModel();
        // A null or empty url skips the parameter step and reaches loadUrl unchanged.
        if (!TextUtils.isEmpty(url)) {
            // Any uid above 0 counts as logged in; 0 or below gets only buildUrl.
            if (userLoginModel.data.uid > 0) {
                url = UrlBuilder.getInstance().buildLoginUrl(url, userLoginModel, this);
            } else {
                url = UrlBuilder.getInstance().buildUrl(url, this);
            }
        }
        webView.loadUrl(url);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (mShareMode != null && "1".equals(mShareMode.share)) {
            menu.add(R.string.g04_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 分享的标题、内容和地址交给系统的分享
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item except home is treated as share, because share is the only item this screen
        // adds.
        if (item.getItemId() != android.R.id.home) {
            // The text is the share content and the link joined by a space, so content 好书 and
            // shareUrl u give "好书 u".
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, mShareMode.sharetitle)
                    .putExtra(Intent.EXTRA_TEXT, mShareMode.sharecontent + " " + mShareMode.shareUrl);
            startActivity(Intent.createChooser(send, getString(R.string.g04_share)));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history first and leaves the screen only when there is no page to go
        // back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }
}
