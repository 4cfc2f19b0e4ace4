/*
 * Keeps one shared instance that shows a full-width dialog with a WebView. showMedalDialog
 * inflates a fresh layout, sets the WebView up in init, then builds and shows a new Dialog around
 * it. showDialog only shows again the last dialog built. The close button dismisses whatever
 * dialog builder holds when it is tapped.
 */
package com.ixneren.reader.ui.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.ixneren.reader.R;
import com.ixneren.reader.base.rxlife.RxAppCompatActivity;
import com.ixneren.reader.view.CustomWebView;
import com.ixneren.reader.view.webview.IxneRenWebChromeClient;
import com.ixneren.reader.view.webview.IxneRenWebViewClient;

//优惠券列表的弹窗展示的dialog
public class CouponlistDetailsWebDialog {

    /**
     * Set again on each showMedalDialog call; init uses it, so it has to be assigned before init
     * runs.
     */
    private RxAppCompatActivity context;

    private static CouponlistDetailsWebDialog instance = null;

    private Dialog builder;


    /**
     * The lock makes concurrent first calls create only one instance.
     */
    public static CouponlistDetailsWebDialog getInstance() {
        synchronized (CouponlistDetailsWebDialog.class) {
            if (instance == null) {
                instance = new CouponlistDetailsWebDialog();
            }
            return instance;
        }
    }

    private View rootView;

    public void showMedalDialog(RxAppCompatActivity context) {
        this.context = context;

        //引入定义弹窗界面
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_couponlist, null);

        // Runs before the Dialog is created; the close listener reads the builder field when it is
        // tapped, by which point it holds the dialog built below.
        init();

        //定义Dialog布局和参数
        builder = new Dialog(context, R.style.dialog_noboder);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        builder.setContentView(rootView);

        Window window = builder.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        window.setGravity(Gravity.CENTER);
        Rect rect = new Rect();
        View view = window.getDecorView();
        view.getWindowVisibleDisplayFrame(rect);

        // 设置宽度
        lp.width = context.getWindowManager().getDefaultDisplay().getWidth();

        // A transparent window background lets the layout's own shape show as the dialog's
        // outline.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(lp);
        builder.show();
    }

    private void init() {

        View rlClose = rootView.findViewById(R.id.iv_close);

        CustomWebView customWebView =(CustomWebView) rootView.findViewById(R.id.webview);

        customWebView.setWebChromeClient(new IxneRenWebChromeClient(context));

        customWebView.setWebViewClient(new IxneRenWebViewClient(context));

        WebSettings webSettings = customWebView.getSettings();

        //存储domStorage 对象
        webSettings.setDomStorageEnabled(true);

        webSettings.setDatabaseEnabled(true);

        //允许弹出窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Database storage and the application cache share one folder under the app's internal
        // files directory.
        String path = context.getFilesDir().getAbsolutePath()+ "/webcache";
        // 设置数据库路径
        webSettings.setDatabasePath(path);
        //设置 Application Caches 缓存目录
        webSettings.setAppCachePath(path);
        // 开启 Application Caches 功能
        webSettings.setAppCacheEnabled(true);
        // 设置支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        //设置渲染优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //默认缓存使用模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // JavaScript and storage are all enabled before the page is loaded.
        customWebView.loadUrl("https://topic.reader.example/subject/app_jt/h5/index.html");

        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
    }

    /**
     * Does nothing until showMedalDialog has built a dialog; after that it shows that same dialog
     * and WebView again without reloading the page.
     */
    public void showDialog() {
        if (builder != null) {
            builder.show();
        }
    }


}
