/*
 * Hosts the book list for one category. The starter packs the category key, title, site and child
 * categories into the intent, and initToolBar shows the title. initDatas then posts a
 * GetCategoryIdEvent that carries the rest to the list in the layout. This activity loads nothing
 * itself and has no injected presenter, so its component setup and configViews are empty.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.CategoryList;
import com.ixneren.reader.support.GetCategoryIdEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 书库二级页：一个分类的书籍列表（BookRoomTwoLevelFragment），分类由GetCategoryIdEvent交给列表
 */
public class BookRoomTwoLevelActivity extends BaseActivity {

    public static final String INTENT_ID = "id";
    public static final String INTENT_TITLE = "title";
    public static final String INTENT_SITE = "site";
    public static final String INTENT_CHILD_NODE = "child_node";

    public static void startActivity(Context context, String id, String title, int site, List<CategoryList.CategoryTwoLevel> childNode) {
        // The child list is copied into an ArrayList because putExtra needs a Serializable, and
        // the List type alone is not one.
        context.startActivity(new Intent(context, BookRoomTwoLevelActivity.class)
                .putExtra(INTENT_ID, id)
                .putExtra(INTENT_TITLE, title)
                .putExtra(INTENT_SITE, site)
                .putExtra(INTENT_CHILD_NODE, new ArrayList<>(childNode)));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bookroom_twolevel;
    }

    /**
     * Nothing here is injected, so the component is not used.
     */
    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        tv_title.setText(getIntent().getStringExtra(INTENT_TITLE));
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initDatas() {
        // 布局里的列表此时已注册事件
        GetCategoryIdEvent event = new GetCategoryIdEvent();
        event.key = getIntent().getStringExtra(INTENT_ID);
        // A missing site reads as 0.
        event.site = getIntent().getIntExtra(INTENT_SITE, 0);
        // The unchecked cast matches the ArrayList stored by startActivity, and the method's
        // SuppressWarnings covers it.
        event.child_node = (List<CategoryList.CategoryTwoLevel>) getIntent().getSerializableExtra(INTENT_CHILD_NODE);
        EventBus.getDefault().post(event);
    }

    @Override
    public void configViews() {
    }
}
