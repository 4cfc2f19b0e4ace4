/*
 * Shows a paged, pull-to-refresh list of books built from three inputs: a key/value pair and a
 * fallback sort that arrive as EventBus events, and the per-tab choices of a three-tab drop-down
 * filter menu. Every event or filter change ends in onRefresh, which rebuilds the shared request
 * body from scratch at page 1. onLoadMore then resends that same body with only the page raised.
 * Each incoming page loses any book already shown on the page before it, and the back key closes
 * an open menu before it finishes the activity.
 */
package com.ixneren.reader.ui.fragment;

import android.view.KeyEvent;
import android.view.View;

import butterknife.Bind;

import com.baiiu.filter.DropDownMenu;
import com.baiiu.filter.interfaces.OnFilterDoneListener;
import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseRVFragment;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.CategoryBookList;
import com.ixneren.reader.model.MonthPaymentBookStoreData;
import com.ixneren.reader.support.MonthPaymentCategoryIdEvent;
import com.ixneren.reader.support.SelectionEvent;
import com.ixneren.reader.ui.adapter.BookRoomTwoLevelListAdapter;
import com.ixneren.reader.ui.adapter.MonthPaymentDropMenuAdapter;
import com.ixneren.reader.ui.contract.BookRoomTwoLevelContract;
import com.ixneren.reader.ui.presenter.MonthPaymentTwoLevelPresenter;
import com.ixneren.reader.utils.AppConfig;
import com.ixneren.reader.view.search.filter.DropMenuSelection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MonthPaymentTwoLevelFragment extends BaseRVFragment<MonthPaymentTwoLevelPresenter, CategoryBookList.CategoryBook> implements OnFilterDoneListener, BookRoomTwoLevelContract.View {
    @Bind(R.id.dropDownMenu)
    DropDownMenu mDropDownMenu;

    /**
     * Set once, from the first MonthPaymentCategoryIdEvent; it feeds the menu adapter and is
     * searched by name in onRefresh to turn a chosen category into its id.
     */
    private List<MonthPaymentBookStoreData.ChildNode> child_node;
    /**
     * Fallback sort_type, used only while no choice is stored for menu index 0; each
     * SelectionEvent replaces it.
     */
    private String sort = "3";
    /**
     * Request parameter name from the last category event; the value "site" is handled apart so a
     * gender tab choice can override it.
     */
    private String key = "";
    private int pageId = 1;
    /**
     * Maps a menu index (0 sort, 1 site, 2 combined filter) to the last value chosen there;
     * nothing here removes entries, so choices persist across events and refreshes.
     */
    private Map<Integer,String> selectedMap = new HashMap<>();
    /**
     * Shared by onRefresh, which rebuilds it, and onLoadMore, which only updates page.
     */
    Map<String, String> body = new HashMap<>();
    /**
     * Book ids of the most recently shown page, used to drop repeats from the next one.
     */
    private List<Long> tempList = new ArrayList<>();
    /**
     * True from each refresh until its first page is shown, so that page is kept whole.
     */
    private boolean isFrist = true;
    private String value;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_bookroom_twolevel;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void initDatas() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void configViews() {
        initAdapter(BookRoomTwoLevelListAdapter.class, true, true);
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void showError(Exception e) {
        // Steps the page back so the next load-more asks for the failed page again; page 1 is not
        // lowered.
        if (pageId > 1) {
            pageId--;
        }
        loaddingError();

    }

    @Override
    public void complete() {
        mRecyclerView.setRefreshing(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initCategoryList(SelectionEvent event) {
        mRecyclerView.setRefreshing(true);
        sort = event.sort;
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setCategoryId(MonthPaymentCategoryIdEvent event) {
        mRecyclerView.setRefreshing(true);
        key = event.key;
        value = event.value;
        // The menu adapter is installed only on the first event; later events keep the first
        // child_node list and change only key and value.
        if (child_node==null) {
            String headerArray[] = {"按月点击", "全部", "筛选"};
            child_node = event.child_node;
            mDropDownMenu.setMenuAdapter(new MonthPaymentDropMenuAdapter(mContext, headerArray, child_node, this));
                   }
        onRefresh();
    }

    @Override
    public void showBookList(CategoryBookList list) {
        // bookList is the same list object as list.data, so removals through the iterator below
        // also shrink what addAll receives.
        List<CategoryBookList.CategoryBook> bookList = list.data;
        if(bookList != null) {
            if (!isFrist) {
                // 去掉与上一页重复的书
                Iterator<CategoryBookList.CategoryBook> iterator = bookList.iterator();
                while (iterator.hasNext()) {
                    if (tempList.contains(iterator.next().book_id)) {
                        iterator.remove();
                    }
                }
            }
            // Only the latest page's ids are kept, so each page is compared with the one just
            // before it.
            tempList.clear();
            for (CategoryBookList.CategoryBook book: bookList) {
                tempList.add(book.book_id);
            }
            mAdapter.addAll(list.data);
            isFrist = false;
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        isFrist = true;
        tempList.clear();
        pageId = 1;
        // Rows are dropped at request time, so the list stays blank until page 1 answers.
        mAdapter.clear();
        body.clear();
        body.put("app_key", "4037465544");
        // For any key other than "site" the event's pair goes in first; a later menu choice for
        // the same parameter, such as category_1, overwrites it.
        if (!key.equals("site")){
            body.put(key,value);
        }
        body.put("page", pageId + "");

        // Menu labels are turned into request values through AppConfig tables; a stored choice
        // beats the event's sort.
        String sortType = selectedMap.get(0);
        if(sortType != null) {
            body.put("sort_type", AppConfig.sortOrders.get(sortType));
        } else {
            body.put("sort_type", sort);
        }

        // With key "site", the event's value is sent only while the gender tab has no choice.
        String site = selectedMap.get(1);
        if(site != null) {
            body.put("site", AppConfig.genderFilters.get(site));
        } else if(key.equals("site")){
            body.put(key,value);
        }

        // The filter tab stores "category,status,wordCount" as one string, with "-1" meaning no
        // choice for that part, so it must split into at least three parts. E.g. "X,-1,-1" finds
        // the child_node named X, sends its id as category_1, and sends neither book_status nor
        // word_count.
        String category = selectedMap.get(2);
        if(category != null) {
            String category_wordCount_bookStatus[] = category.split(",");
            // This local key hides the field only inside this block; the field itself is
            // untouched.
            String key = category_wordCount_bookStatus[0];
            if (!key.equals("-1")) {
                for(MonthPaymentBookStoreData.ChildNode node :child_node) {
                    if(node.name.equals(key)){
                        body.put("category_1", node.id+"");
                        break;
                    }
                }

            }
            key = category_wordCount_bookStatus[1];
            if(!key.equals("-1")) {
                body.put("book_status", AppConfig.bookStatusFilters.get(key));
            }
            key = category_wordCount_bookStatus[2];
            if(!key.equals("-1")) {
                body.put("word_count", AppConfig.wordCountRanges.get(key));
            }

        }
        mPresenter.getBookList(body);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The body still holds every filter from the last onRefresh; only page changes, e.g. from
        // 1 to 2.
        pageId ++;
        body.put("page", pageId + "");
        mPresenter.getBookList(body);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initDatas, so events stop once the view is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新监听
     *
     * @param index 菜单序号
     * @param value 菜单内容
     */

    @Override
    public void onFilterDone(int index, String value, String key) {
        // The tab title is updated from the shared DropMenuSelection state for every tab except
        // the combined filter at index 2.
        if (index != 2) {
            mDropDownMenu.setPositionIndicatorText(DropMenuSelection.getInstance().position, DropMenuSelection.getInstance().selectedText);
        }
        mDropDownMenu.close();
        // Replaces any earlier choice for the same tab before the list reloads.
        selectedMap.put(index, value);
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus and the key listener are set again on each resume so that back presses reach the
        // listener below.
        getFocus();
    }

    private void getFocus() {
        getView().setFocusable(true);
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of back is handled: the first press closes an open menu,
                // otherwise the host activity finishes, and both cases consume the event.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {//表示按返回键
                        if(mDropDownMenu!=null && mDropDownMenu.isShowing())
                        {
                            mDropDownMenu.close();
                            return true;
                        }
                        getActivity().finish();
                        return true;

                    }
                }
                return false;
            }
        });
    }
}
