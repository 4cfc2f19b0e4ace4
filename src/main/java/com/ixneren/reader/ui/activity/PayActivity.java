/*
 * A deprecated recharge screen that only inflates its layout and sets a back button and a fixed
 * title. startActivity packs a book id, title and index into extras under the INTENT_ keys.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.component.AppComponent;

/**
 * 充值页面
 */
@Deprecated
public class PayActivity extends BaseActivity {

    public final String TAG = PayActivity.class.getSimpleName();

    private String bookId;
    private String title;
    private int index;

    /**
     * Extra keys used by startActivity when building the launch Intent.
     */
    public static final String INTENT_ID = "bookId";
    public static final String INTENT_TITLE = "title";
    public static final String INTENT_INDEX = "index";

    public static void startActivity(Context context, String book_id, String title, int index) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra(INTENT_ID, book_id);
        intent.putExtra(INTENT_TITLE, title);
        intent.putExtra(INTENT_INDEX, index);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay;
    }

    /**
     * The component is not used here, so no fields of this screen are injected.
     */
    @Override
    protected void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        tv_title.setText("充值页面");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);

    }

    @Override
    public void initDatas() {


    }

    @Override
    public void configViews() {

    }


}
