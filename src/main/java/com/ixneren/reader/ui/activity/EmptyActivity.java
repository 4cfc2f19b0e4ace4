/*
 * Provides a blank placeholder screen: getLayoutId returns 0 and only the inherited toolbar is set
 * up, with a back icon. startActivity packs a book id, title and index into the intent under the
 * INTENT_* keys.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.component.AppComponent;

public class EmptyActivity extends BaseActivity {
    public final String TAG = EmptyActivity.class.getSimpleName();
    private String bookId;
    private String title;
    private int index;
    public static final String INTENT_ID = "bookId";
    public static final String INTENT_TITLE = "title";
    public static final String INTENT_INDEX = "index";

    public static void startActivity(Context context, String bookId, String title, int index) {
        context.startActivity(new Intent(context, EmptyActivity.class)
                .putExtra(INTENT_ID, bookId).putExtra(INTENT_TITLE, title).putExtra(INTENT_INDEX, index));
    }


    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public void initToolBar() {
        // mCommonToolbar and tv_title come from BaseActivity; both texts are blanked so only the
        // back icon shows.
        mCommonToolbar.setTitle("");
        tv_title.setText("");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {

    }

    @Override
    public void configViews() {

    }
}
