/*
 * Lists the shelf rows with data_type 2, 4 or 5 and lets the user select some and delete them.
 * Books kept on the server are deleted through the API first, and the local rows go only after it
 * answers; when no server id is selected or the user has no uid, the rows are removed at once.
 * getDeleteList and getHasList return the live lists, not copies, so any caller that edits them
 * changes what deleteBooks removes.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.Bind;

import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.BaseBean;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.support.RefreshBookshelfEvent;
import com.ixneren.reader.ui.adapter.ManageBookshelfListAdapter;
import com.ixneren.reader.utils.PreferenceUtils;
import com.ixneren.reader.utils.RxTransformers;
import com.ixneren.reader.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import test.greenDAO.bean.BookShelf;
import test.greenDAO.dao.BookShelfDao;

/**
 * 书架批量删除：选中的书中服务端书架上的书先从服务端删除，推荐的书记入本地删除列表，再删本地记录
 */
public class ManageBookshelfActivity extends BaseActivity {
    @Inject
    BookApi mBookApi;
    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @Bind(R.id.tv_select_all)
    TextView tv_select_all;
    @Bind(R.id.tv_delete)
    TextView tv_delete;

    /**
     * Sorted by priority ascending, then pinned time, last read time and added time, each newest
     * first.
     */
    private final List<BookShelf> mHasList = new ArrayList<>();
    /**
     * The selected subset of mHasList; only this list is deleted.
     */
    private final List<BookShelf> mDeleteList = new ArrayList<>();
    private ManageBookshelfListAdapter mAdapter;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ManageBookshelfActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_manage_bookshelf;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        tv_title.setText("书架管理");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {
        // Rows with other data_type values are neither listed nor deletable here.
        mHasList.addAll(ReaderApplication.getInstance().getDaoSession().getBookShelfDao().queryBuilder()
                .whereOr(BookShelfDao.Properties.Data_type.eq(2), BookShelfDao.Properties.Data_type.eq(4), BookShelfDao.Properties.Data_type.eq(5))
                .orderAsc(BookShelfDao.Properties.Priority)
                .orderDesc(BookShelfDao.Properties.Set_top_time)
                .orderDesc(BookShelfDao.Properties.LastReaderTime)
                .orderDesc(BookShelfDao.Properties.AddShelfTime)
                .build().list());
    }

    @Override
    public void configViews() {
        mAdapter = new ManageBookshelfListAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.addAll(mHasList);
        tv_select_all.setOnClickListener(v -> {
            // The button's label is the toggle state: "全选" selects every book and shows "取消",
            // anything else clears the selection.
            mDeleteList.clear();
            if (tv_select_all.getText().toString().equals("全选")) {
                mDeleteList.addAll(mHasList);
                setFullString("取消");
            } else {
                setFullString("全选");
            }
            // Example: three selected gives "删除(3)", none gives plain "删除".
            setDeleteBtnString(mDeleteList.isEmpty() ? "删除" : "删除(" + mDeleteList.size() + ")");
            mAdapter.notifyDataSetChanged();
        });
        tv_delete.setOnClickListener(v -> deleteBooks());
    }

    private void deleteBooks() {
        // With nothing selected the delete button does nothing.
        if (mDeleteList.isEmpty()) {
            return;
        }
        StringBuilder serverIds = new StringBuilder();
        for (BookShelf bookShelf : mDeleteList) {
            // Type 4 books are not sent to the server; their ids are appended to a comma-separated
            // preference, e.g. "12" then "12,34".
            if (bookShelf.getData_type() == 4) {
                String deleteBookIds = PreferenceUtils.getInstance().getString("SP_Delete_BookIDS");
                PreferenceUtils.getInstance().putString("SP_Delete_BookIDS", TextUtils.isEmpty(deleteBookIds)
                        ? bookShelf.getBookid() + "" : deleteBookIds + "," + bookShelf.getBookid());
            } else if (!bookShelf.getIsLocalBook()) {
                // A comma is added only between ids, e.g. "7,9".
                serverIds.append(serverIds.length() > 0 ? "," : "").append(bookShelf.getBookid());
            }
        }
        // A uid of 0 or less is treated as no account, so only the local rows are removed.
        if (serverIds.length() == 0 || UserManager.getInstance().getUserLoginModel().data.uid <= 0) {
            finishDelete();
            return;
        }
        mBookApi.deleteBookshelf(ReaderApplication.getInstance().getToken(), serverIds.toString())
                .compose(RxTransformers.<BaseBean>applySchedulers())
                .subscribe(new SampleProgressObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean data) {
                        // finishDelete runs only from onNext, so if the request fails the rows
                        // stay and the screen stays open.
                        finishDelete();
                    }
                });
    }

    private void finishDelete() {
        // All selected rows are deleted in one transaction before the shelf refresh is posted and
        // the screen closes.
        ReaderApplication.getInstance().getDaoSession().getBookShelfDao().deleteInTx(mDeleteList);
        EventBus.getDefault().post(new RefreshBookshelfEvent(""));
        finish();
    }

    public List<BookShelf> getDeleteList() {
        return mDeleteList;
    }

    public List<BookShelf> getHasList() {
        return mHasList;
    }

    public void setFullString(String text) {
        tv_select_all.setText(text);
    }

    public void setDeleteBtnString(String text) {
        tv_delete.setText(text);
    }
}
