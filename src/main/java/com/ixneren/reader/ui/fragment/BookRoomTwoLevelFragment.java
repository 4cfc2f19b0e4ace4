/*
 * Lists the books of one category page by page, with a drop-down filter menu whose choices shape
 * each request. The category id, site and sub-category list arrive through EventBus events, and
 * each event also triggers a refresh. onRefresh rebuilds the whole request map from page 1, and
 * onLoadMore reuses that map with the next page number. Menu picks are kept in selectedMap by menu
 * position and read back on every refresh, and showBookList appends the results to the adapter.
 */
package com.ixneren.reader.ui.fragment;

import butterknife.Bind;

import com.baiiu.filter.DropDownMenu;
import com.baiiu.filter.interfaces.OnFilterDoneListener;
import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseRVFragment;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.CategoryBookList;
import com.ixneren.reader.model.CategoryList;
import com.ixneren.reader.support.GetCategoryIdEvent;
import com.ixneren.reader.support.SelectionEvent;
import com.ixneren.reader.ui.adapter.BookRoomTwoLevelListAdapter;
import com.ixneren.reader.ui.adapter.DropMenuAdapter;
import com.ixneren.reader.ui.contract.BookRoomTwoLevelContract;
import com.ixneren.reader.ui.presenter.BookRoomTwoLevelPresenter;
import com.ixneren.reader.utils.AppConfig;
import com.ixneren.reader.view.search.entity.CategoryTypeSelection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookRoomTwoLevelFragment extends BaseRVFragment<BookRoomTwoLevelPresenter, CategoryBookList.CategoryBook> implements OnFilterDoneListener, BookRoomTwoLevelContract.View {

    @Bind(R.id.dropDownMenu)
    DropDownMenu mDropDownMenu;
    /**
     * Sub-categories copied from the first GetCategoryIdEvent; used to turn a chosen sub-category
     * name into its id.
     */
    private List<CategoryList.CategoryTwoLevel> child_node;
    private int site;
    private final int publishSite = 1;
    /**
     * Request parameters shared by onRefresh, which rebuilds the map, and onLoadMore, which only
     * changes "page"; so a load more has to come after a refresh.
     */
    Map<String, String> body = new HashMap<>();
    /**
     * Fallback sort type, used only while no sort option is picked at menu position 0.
     */
    private String sort = "3";
    private String categoryId = "";
    private int pageId = 1;
    /**
     * Maps a menu position to the raw value picked there: 0 sort, 1 free/VIP, 2 the comma-joined
     * filter string.
     */
    private Map<Integer, String> selectedMap = new HashMap<>();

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
        // Registered here and unregistered in onDestroyView; the two calls must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    public void configViews() {
        initAdapter(BookRoomTwoLevelListAdapter.class, true, true);
    }

    @Override
    public void showBookList(CategoryBookList categoryList) {
        mAdapter.addAll(categoryList.data);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        pageId = 1;
        // Clearing the adapter and the map first keeps rows and parameters from an earlier query
        // out of the new one.
        mAdapter.clear();
        body.clear();
        body.put("app_key", "APP_KEY_PLACEHOLDER");
        body.put("category_1", categoryId);
        body.put("page", "" + pageId);
        body.put("site", "" + site);
        // A sort option picked in the menu wins over the sort from SelectionEvent and is mapped
        // through AppConfig.sortOrders.
        String sortFilterType = selectedMap.get(0);
        if (sortFilterType!=null)
            body.put("sort_type", AppConfig.sortOrders.get(sortFilterType));
        else
            body.put("sort_type", sort);
        String vipFilterType = selectedMap.get(1);
        // The 全部 option sends no book_free key at all.
        if (vipFilterType != null && !vipFilterType.equals("全部")) {
            body.put("book_free", AppConfig.vipFilters.get(vipFilterType));
        }
        String publishFilterType = selectedMap.get(2);
        if (publishFilterType != null) {
            // comma-separated: sub category name, book status, word count
            String[] filters = publishFilterType.split(",");
            // "-1" marks an unset part, so "-1,-1,x" sends only word_count. The sub-category name
            // is matched against child_node, and the first match's id goes out as category_2; no
            // match sends nothing.
            if(!filters[0].equals("-1")){
                Iterator<CategoryList.CategoryTwoLevel> iterator=child_node.iterator();
                while (iterator.hasNext()){
                    CategoryList.CategoryTwoLevel level=iterator.next();
                    if(level.name.equals(filters[0])){
                        body.put("category_2", ""+level.id);
                        break;
                    }
                }

            }
            if (!filters[1].equals("-1")) {
                body.put("book_status", AppConfig.bookStatusFilters.get(filters[1]));
            }
            if (!filters[2].equals("-1")) {
                body.put("word_count", AppConfig.wordCountRanges.get(filters[2]));
            }
        }
        // On the publish site this overwrites any book_status chosen in the filter.
        if(site==publishSite){
            body.put("book_status","3");
        }
        mPresenter.getBookList(body);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Example: after a refresh the page is 1, and each load more then sends 2, 3 and so on
        // with the same filters.
        pageId++;
        body.put("page", "" + pageId);
        mPresenter.getBookList(body);
    }

    @Override
    public void showError(Exception e) {
        // Rolls the page back so the next load more asks again for the page that failed; page 1 is
        // never lowered.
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
        // Stored as the fallback only, so the new sort takes effect unless a menu sort is
        // selected.
        sort = event.sort;
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setCategoryId(GetCategoryIdEvent event) {
        mRecyclerView.setRefreshing(true);
        categoryId = event.key;
        site = event.site;

        // The menu is built once, from the first event's child_node, and later events change
        // category and site but keep that menu. The last argument is false only on the publish
        // site.
        if (child_node == null) {
            String headers[] = {"按月点击", "全部","筛选" };

            child_node = new ArrayList<CategoryList.CategoryTwoLevel>();
            child_node.addAll(event.child_node);
            mDropDownMenu.setMenuAdapter(new DropMenuAdapter(mContext, headers, child_node, this,event.site==publishSite?false:true));
        }
        onRefresh();
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFilterDone(int position, String url, String urlValue) {

        // The filter at position 2 keeps its header text; other positions show the text held in
        // CategoryTypeSelection.
        if (position != 2)
            mDropDownMenu.setPositionIndicatorText(CategoryTypeSelection.getInstance().position, CategoryTypeSelection.getInstance().text);
        mDropDownMenu.close();
        // Overwrites any earlier pick at the same position before refreshing.
        selectedMap.put(position, url);
        onRefresh();
    }
}
