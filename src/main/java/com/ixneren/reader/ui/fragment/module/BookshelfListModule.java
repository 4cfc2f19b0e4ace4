/*
 * Bookshelf list screen that merges the server's shelf into the local greenDAO BookShelf table and
 * shows the result. A refresh asks BookshelfListModulePresenter for the shelf. The list setters
 * and sortBookshelfData fill mLoadedList off the main thread. showUserBookshelf then copies it
 * into mList, which backs the adapter. EventBus events trigger a resync, an ad refresh or a switch
 * between list and grid. Loading state is forwarded to the enclosing BookshelfFragmentNew.
 */
package com.ixneren.reader.ui.fragment.module;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.model.UserBookshelf;
import com.ixneren.reader.support.ChangeBookshelfMode;
import com.ixneren.reader.support.RefreshBookShelfAdEvent;
import com.ixneren.reader.support.RefreshBookshelfEvent;
import com.ixneren.reader.ui.adapter.BookshelfListAdapter;
import com.ixneren.reader.ui.fragment.BookshelfFragmentNew;
import com.ixneren.reader.ui.fragment.module.contract.BookshelfListModuleContract;
import com.ixneren.reader.ui.fragment.module.presenter.BookshelfListModulePresenter;
import com.ixneren.reader.utils.FragmentUtils;
import com.ixneren.reader.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import de.greenrobot.dao.query.WhereCondition;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import test.greenDAO.bean.BookShelf;
import test.greenDAO.bean.DeletedAdEntity;
import test.greenDAO.dao.BookShelfDao;

/**
 * “我的书架”页：本地书架与服务端书架合并后显示，顶部为推荐卡片
 */
public class BookshelfListModule extends BaseModule implements BookshelfListModuleContract.View {
    /**
     * Injected by hand in configViews, so it is null until that method runs.
     */
    @Inject
    BookshelfListModulePresenter mPresenter;
    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * The adapter was given this exact list, so it is only ever refilled in place, never replaced.
     */
    private final List<BookShelf> mList = new ArrayList<>();
    /**
     * Written by the background calls and read on the main thread in showUserBookshelf; each write
     * swaps in a whole new list.
     */
    private List<BookShelf> mLoadedList = new ArrayList<>();
    /**
     * Reset to empty whenever setBookshelfListData runs, so the deleted ads must be set after the
     * shelf list or they are lost.
     */
    private List<DeletedAdEntity> mDeletedAds = new ArrayList<>();
    private BookshelfListAdapter mAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.module_bookshelf_list;
    }

    @Override
    protected void configViews() {
        // Injection must come before attachView, because mPresenter is null until then.
        ReaderApplication.getInstance().getAppComponent().inject(this);
        mPresenter.attachView(this);
        mAdapter = new BookshelfListAdapter(mContext, mList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        // Paired with unregister in onDestroyView; EventBus throws if the same object registers
        // twice, so each configViews needs a matching onDestroyView.
        EventBus.getDefault().register(this);
        mAdapter.refreshAD();
        onRefresh(false);
    }

    /**
     * 退出或换号时调用方已删掉旧账号的书，两种情况都从服务端重新同步
     */
    public void onRefresh(boolean isLogout) {
        mPresenter.getUserBookshelf();
    }

    @Override
    public void setBookshelfListData(List<BookShelf> list) {
        mLoadedList = list;
        mDeletedAds = new ArrayList<>();
    }

    @Override
    public void setDeleteAdListData(List<DeletedAdEntity> list) {
        mDeletedAds = list;
    }

    /**
     * 服务端的书写入本地书架：已有的更新章节信息和置顶状态，没有的加入；推荐和推广条目每次重新加入，今天删过的推广跳过。
     * 同步在io线程上跑，两次同步同时回来时逐个写入，免得同一本书加入两次
     */
    @Override
    public synchronized void sortBookshelfData(UserBookshelf userBookshelf) {
        // Without a list nothing is merged and mLoadedList keeps its previous value, so
        // showUserBookshelf shows the old shelf again.
        if (userBookshelf.data == null || userBookshelf.data.lists == null) {
            return;
        }
        BookShelfDao dao = ReaderApplication.getInstance().getDaoSession().getBookShelfDao();
        for (UserBookshelf.DataBean.ListsBean book : userBookshelf.data.lists) {
            if (book.data_type == 1 || book.data_type == 3) {
                boolean deleted = false;
                // Each entry's title is matched against every deleted ad, with no early exit.
                for (DeletedAdEntity ad : mDeletedAds) {
                    deleted |= book.book_name.equals(ad.getTitle());
                }
                if (deleted) {
                    continue;
                }
            }
            // 推广条目按名字找：同时回来的另一次同步可能刚加过它
            WhereCondition key = book.data_type == 1 || book.data_type == 3
                    ? BookShelfDao.Properties.Bookname.eq(book.book_name) : BookShelfDao.Properties.Bookid.eq(book.book_id);
            // Local books are excluded from the lookup, so a server entry never overwrites one.
            // unique() expects at most one row per key, which is why this method is synchronized.
            BookShelf bookShelf = dao.queryBuilder().where(key, BookShelfDao.Properties.IsLocalBook.eq(false)).unique();
            if (bookShelf == null) {
                // New rows take the server bookmark, the current time and the user key only once;
                // later syncs keep these local values.
                bookShelf = new BookShelf();
                bookShelf.setBookid(book.book_id);
                bookShelf.setChapterid(book.bookmark_chapter_id);
                bookShelf.setLastReadChapteridName(book.bookmark_chapter_name);
                bookShelf.setAddShelfTime(System.currentTimeMillis());
                bookShelf.setUid(UserManager.getInstance().getUserKey());
                bookShelf.setAd_url(book.ad_url);
                bookShelf.setAd_type(book.ad_type);
                bookShelf.setData_type(book.data_type);
            } else {
                // The update flag is sticky: once true, it stays true here. It turns on only when
                // a chapter id was stored before and differs from the server's. For example,
                // stored 120 and server 121 gives true, while a stored 0 never does, so a first
                // sync raises no flag.
                bookShelf.setUpdate(bookShelf.getUpdate() || bookShelf.getLastUpdateChatperId() != 0 && book.last_update_chapter_id != bookShelf.getLastUpdateChatperId());
            }
            // An existing type-4 row keeps its stored type and priority; every other row, and any
            // new row, takes both from the server.
            if (book.data_type != 4 || bookShelf.getId() == null) {
                bookShelf.setData_type(book.data_type);
                // Priority equals the data type, so the ascending sort below groups rows by type,
                // e.g. type 1 rows come before type 3 rows.
                bookShelf.setPriority(book.data_type);
            }
            bookShelf.setBookname(book.book_name);
            bookShelf.setAuthor(book.author_name);
            bookShelf.setCover(book.cover);
            bookShelf.setIntro(book.intro);
            bookShelf.setBook_status(book.book_status);
            bookShelf.setSet_top_time(book.set_top_time);
            bookShelf.setLastUpdateChatperId(book.last_update_chapter_id);
            bookShelf.setLastUpdateChatperName(book.last_update_chapter_name);
            bookShelf.setLast_update_chapter_time(book.last_update_chapter_time);
            // Rows with an id are replaced, and new rows without one are inserted.
            dao.insertOrReplace(bookShelf);
        }
        // Rebuilt from the whole table rather than from the server list. Rows are ordered by
        // priority, then by top time, last read time, last update time and add time, each newest
        // first.
        mLoadedList = dao.queryBuilder()
                .orderAsc(BookShelfDao.Properties.Priority)
                .orderDesc(BookShelfDao.Properties.Set_top_time)
                .orderDesc(BookShelfDao.Properties.LastReaderTime)
                .orderDesc(BookShelfDao.Properties.Last_update_chapter_time)
                .orderDesc(BookShelfDao.Properties.AddShelfTime)
                .build().list();
    }

    @Override
    public void showUserBookshelf(UserBookshelf userBookshelf) {
        // Runs on the main thread, so the adapter's list is only ever changed here, while the
        // merge works on mLoadedList.
        mList.clear();
        mList.addAll(mLoadedList);
        mAdapter.notifyDataSetChanged();
        // The recommend card lives in a child fragment; if it is absent, or the reply has no data,
        // the card is left as it is.
        ShelfRecommendBookModule recommendModule = (ShelfRecommendBookModule) getChildFragmentManager().findFragmentById(R.id.fragment_shelf_recommend);
        if (userBookshelf.data != null && recommendModule != null) {
            recommendModule.setData(userBookshelf.data.recommend);
        }
        // Forwards to the parent shelf so that its refresh indicator stops.
        complete();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshBookshelf(RefreshBookshelfEvent event) {
        onRefresh(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAD(RefreshBookShelfAdEvent event) {
        mAdapter.refreshAD();
    }

    /**
     * 1为网格书架，0为列表书架
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeMode(ChangeBookshelfMode event) {
        // Mode 1 gives a three-column grid and any other value gives a plain list; a new layout
        // manager is created on each switch.
        mRecyclerView.setLayoutManager(event.mode == 1 ? new GridLayoutManager(mContext, 3) : new LinearLayoutManager(mContext));
    }

    @Override
    public void showError(Exception e) {
        // The enclosing shelf fragment is looked up among this module's sibling fragments; if none
        // is found, the error is dropped.
        BookshelfFragmentNew bookshelfFragment = FragmentUtils.findBookshelfFragment(getFragmentManager().getFragments());
        if (bookshelfFragment != null) {
            bookshelfFragment.showError(e);
        }
    }

    @Override
    public void complete() {
        BookshelfFragmentNew bookshelfFragment = FragmentUtils.findBookshelfFragment(getFragmentManager().getFragments());
        if (bookshelfFragment != null) {
            bookshelfFragment.complete();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        mPresenter.detachView();
    }
}
