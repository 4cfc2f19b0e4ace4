/*
 * Exercises the store and discover tabs, category browsing with its drop-down filters, rankings,
 * and the book-list API against a BookServer whose World holds books, categories and rankings. UI
 * tests build activities, pump the main looper until network results land, and read lists through
 * find and names. API tests call BookApi directly with toBlocking().single(). addBookMenu is the
 * way into the category and ranking screens: it clicks a server-configured entry in the bookshelf
 * popup and returns the intent the web page passes on.
 */
package com.ixneren.reader.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baiiu.filter.DropDownMenu;
import com.ixneren.reader.R;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.model.CategoryBookList;
import com.ixneren.reader.model.CategoryList;
import com.ixneren.reader.model.WellChosenData;
import com.ixneren.reader.module.BookApiModule;
import com.ixneren.reader.ui.activity.BookClassifyActivity;
import com.ixneren.reader.ui.activity.BookDetailActivity;
import com.ixneren.reader.ui.activity.BookRoomTwoLevelActivity;
import com.ixneren.reader.ui.activity.MainActivity;
import com.ixneren.reader.ui.activity.PublishRanklistActivity;
import com.ixneren.reader.ui.activity.RanklistActivity;
import com.ixneren.reader.ui.activity.RanklistTop3Activity;
import com.ixneren.reader.ui.activity.SearchActivity;
import com.ixneren.reader.ui.activity.WebViewActivity;
import com.ixneren.reader.utils.ReaderUtils;
import com.ixneren.reader.view.recyclerview.adapter.BaseRecyclerAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bookserver.BookServer;

/**
 * 书城各页、书库分类与筛选、排行榜、发现页，对着替身服务端
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    private BookServer server;

    @Before
    public void setUp() {
        server = BookServer.start();
        System.setProperty(BookApi.BASE_URL_PROPERTY, server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Asserts at the end, so a list that never fills fails after about 5 s (1000 rounds of 5 ms).
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(done.call());
    }

    /**
     * Depth-first, children in index order. It returns the first view of the type, including root
     * itself, or null.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Book names of the first list under root (rows of a BaseRecyclerAdapter read through their book_name). */
    private static List<String> names(View root) throws Exception {
        // Uses the first RecyclerView under root. Each item's public book_name field is read by
        // reflection, so any item class with that field works; getField throws if an item lacks
        // it.
        List<String> names = new ArrayList<>();
        for (Object item : ((BaseRecyclerAdapter<?>) find(root, RecyclerView.class).getAdapter()).getAllData()) {
            Field name = item.getClass().getField("book_name");
            names.add((String) name.get(item));
        }
        return names;
    }

    /**
     * The tests read getView() from the result, so they depend on getItem returning the fragment
     * the pager has attached.
     */
    private static Fragment page(ViewPager pager, int position) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    @Test
    public void storeTabShowsWellChosenAndSwitchesToBoysAndGirls() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_store).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The store tab's fragment is added under tag tab1, and idling lets that transaction
        // commit before the view is read.
        View shop = main.getSupportFragmentManager().findFragmentByTag("tab1").getView();
        ViewPager pager = (ViewPager) shop.findViewById(R.id.viewPager);
        TabLayout tabs = (TabLayout) shop.findViewById(android.R.id.tabs);
        assertEquals("精选 男生 女生", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());
        View chosen = page(pager, 0).getView();
        // Waits until the chosen page lists every book in the World and both the horn and
        // hot-search rows are visible.
        waitFor(() -> names(chosen).size() == server.world.books.size() && chosen.findViewById(R.id.tv_horn).getVisibility() == View.VISIBLE
                && chosen.findViewById(R.id.tv_hot_search).getVisibility() == View.VISIBLE);
        // 精选按本月点击排序；热搜只留在有效期内的词，喇叭滚动显示最新的一条
        assertEquals("绣春刀下", names(chosen).get(0));
        String hot = ((TextView) chosen.findViewById(R.id.tv_hot_search)).getText().toString();
        assertTrue(hot.startsWith("热搜：星河剑歌  宫墙柳  ") && !hot.contains("春节特辑"));
        assertEquals("青山客：新书《星河剑歌》求收藏", ((TextView) chosen.findViewById(R.id.tv_horn)).getText().toString());
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        View boys = page(pager, 1).getView();
        waitFor(() -> !names(boys).isEmpty());
        assertEquals("星河剑歌", names(boys).get(0));
        assertFalse(names(boys).contains("宫墙柳"));
        tabs.getTabAt(2).select();
        View girls = page(pager, 2).getView();
        waitFor(() -> names(girls).size() == 3);
        assertEquals("[绣春刀下, 宫墙柳, 长安不夜天]", names(girls).toString());
        // The first girls' row opens book detail, and the toolbar's search action opens
        // SearchActivity.
        find(girls, RecyclerView.class).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(BookDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ((Toolbar) shop.findViewById(R.id.common_toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storeListPagesContinueAfterTheFirstAndEndEmpty() throws Exception {
        BookApi api = new BookApi(new BookApiModule().provideOkHttpClient());
        Map<String, String> params = new HashMap<>();
        params.put("client", "android");
        params.put("sex", "wom");
        params.put("type", "3");
        params.put("size", "2");
        // With size 2, the first request returns two books. Page 1 of the label call holds the one
        // book left over, and page 2 comes back empty.
        assertEquals(2, api.getWellChosen(params).toBlocking().single().data.size());
        params.put("type", "2");
        params.put("page", "1");
        WellChosenData next = api.getWellChosenLabel(params).toBlocking().single();
        assertEquals("长安不夜天", next.data.get(0).book_name);
        assertEquals(1, next.data.size());
        params.put("page", "2");
        assertTrue(api.getWellChosenLabel(params).toBlocking().single().data.isEmpty());
    }

    /** 书架"+ 添加书籍"菜单里服务端配置的一项：点它，网页页把它的kpath目标交给TypeParse，返回打开的页面 */
    public static Intent addBookMenu(String title) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity fills a static field with the bookshelf menu from the server, and the popup
        // can only be built once that field is set.
        waitFor(() -> MainActivity.sBookshelfMenuData != null);
        ReaderUtils.showAddBookMenu(main);
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // getNextStartedActivity pops, so this drains starts queued during MainActivity setup. The
        // next intent popped is then the one caused by the menu click.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        // Clicks every entry whose title matches. With no match nothing is started, and the next
        // line gets a null intent.
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView name = (TextView) menu.getChildAt(i).findViewById(R.id.tv_title);
            if (name != null && title.equals(name.getText().toString())) {
                menu.getChildAt(i).performClick();
            }
        }
        // Building WebViewActivity with the click's intent makes it start the entry's target
        // screen during setup. That start is popped and returned.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        return shadowOf(web).getNextStartedActivity();
    }

    @Test
    public void categoryOpensItsBooksFilteredByTheDropDown() throws Exception {
        BookClassifyActivity classify = Robolectric.buildActivity(BookClassifyActivity.class, addBookMenu("分类")).setup().get();
        RecyclerView rooms = find(classify.getWindow().getDecorView(), RecyclerView.class);
        // Row 4 must be bound before its text is read.
        waitFor(() -> rooms.getAdapter() != null && rooms.findViewHolderForAdapterPosition(4) != null);
        // 服务端把出版分类放在最前，列表把它移到最后；头部、男生分类2个、分隔、女生分类1个：古装言情在第5行
        TextView name = (TextView) rooms.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.tv_type);
        assertEquals("古装言情", name.getText().toString());
        rooms.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent intent = shadowOf(classify).getNextStartedActivity();
        BookRoomTwoLevelActivity books = Robolectric.buildActivity(BookRoomTwoLevelActivity.class, intent).setup().get();
        View root = find(books.getWindow().getDecorView(), DropDownMenu.class);
        waitFor(() -> names(root).size() == 3);
        // 价格菜单选“免费”：标题换成所选文字，列表只剩免费书
        ViewGroup tabs = (ViewGroup) ((ViewGroup) root).getChildAt(1);
        tabs.getChildAt(1).performClick();
        // Child 1 of the DropDownMenu holds the tab headers and child 2 the panels.
        // performItemClick(null, 1, 1) picks position 1 with id 1 in the second panel without a
        // row view.
        ViewGroup panels = (ViewGroup) ((ViewGroup) root).getChildAt(2);
        ((AdapterView<?>) panels.getChildAt(1)).performItemClick(null, 1, 1);
        waitFor(() -> names(root).size() == 1);
        assertEquals("绣春刀下", names(root).get(0));
        assertEquals("免费", ((TextView) tabs.getChildAt(1)).getText().toString());
    }

    @Test
    public void categoryListWithNoBooksHasNoHeaderAndStartsWithItsFirstCategory() throws Exception {
        Intent intent = addBookMenu("分类");
        // 一本书都没有：total_book为0，列表没有头部
        server.world.books.clear();
        BookClassifyActivity classify = Robolectric.buildActivity(BookClassifyActivity.class, intent).setup().get();
        RecyclerView rooms = find(classify.getWindow().getDecorView(), RecyclerView.class);
        // Without the header every row moves up one from the other category test: the first
        // category is at 0, the girls' divider at 2, and 古装言情 at 3 instead of 4.
        waitFor(() -> rooms.getAdapter() != null && rooms.findViewHolderForAdapterPosition(3) != null);
        assertEquals("玄幻奇幻", ((TextView) rooms.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("女生分类", ((TextView) rooms.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.browse_text)).getText().toString());
        assertEquals("古装言情", ((TextView) rooms.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_type)).getText().toString());
    }

    @Test
    public void categoryFilterRulesAndSortOrders() throws Exception {
        BookApi api = new BookApi(new BookApiModule().provideOkHttpClient());
        // Each call narrows category 31 by one key. sort_type 4 and 3 give two different orders of
        // the same three books, while the other keys shrink the set.
        assertEquals("[宫墙柳, 绣春刀下, 长安不夜天]", books(api, "sort_type", "4"));
        assertEquals("[绣春刀下, 宫墙柳, 长安不夜天]", books(api, "sort_type", "3"));
        assertEquals("[长安不夜天]", books(api, "category_2", "3102"));
        assertEquals("[宫墙柳]", books(api, "book_status", "3"));
        assertEquals("[长安不夜天]", books(api, "word_count", "3"));
        assertEquals("[宫墙柳, 长安不夜天]", books(api, "book_free", "2"));
    }

    /** Names of category 31's books with one filter. */
    private static String books(BookApi api, String key, String value) {
        // Sends category_1 31 plus the given key, calls getBookRoomTwoLevelList synchronously, and
        // returns the names in List.toString form, for example [宫墙柳, 长安不夜天].
        Map<String, String> body = new HashMap<>();
        body.put("category_1", "31");
        body.put(key, value);
        List<String> names = new ArrayList<>();
        for (CategoryBookList.CategoryBook book : api.getBookRoomTwoLevelList(body).toBlocking().single().data) {
            names.add(book.book_name);
        }
        return names.toString();
    }

    @Test
    public void gridFilterNarrowsBySubCategoryAndStatus() throws Exception {
        // Builds child categories 3101 and 3102, taking their names from the World, to pass under
        // INTENT_CHILD_NODE.
        List<CategoryList.CategoryTwoLevel> children = new ArrayList<>();
        for (int id : new int[]{3101, 3102}) {
            CategoryList.CategoryTwoLevel child = new CategoryList.CategoryTwoLevel();
            child.id = id;
            child.name = server.world.category(id).name;
            children.add(child);
        }
        // setClassName with the app package gives the intent a component without needing a
        // Context.
        Intent intent = new Intent().setClassName("com.ixneren.reader", BookRoomTwoLevelActivity.class.getName());
        intent.putExtra(BookRoomTwoLevelActivity.INTENT_ID, "31").putExtra(BookRoomTwoLevelActivity.INTENT_SITE, 3)
                .putExtra(BookRoomTwoLevelActivity.INTENT_CHILD_NODE, new ArrayList<>(children));
        BookRoomTwoLevelActivity books = Robolectric.buildActivity(BookRoomTwoLevelActivity.class, intent).setup().get();
        View root = find(books.getWindow().getDecorView(), DropDownMenu.class);
        waitFor(() -> names(root).size() == 3);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) root).getChildAt(1);
        // Tab 2 opens the grid panel. In that panel the children at 1 and 3 are the grids clicked
        // below, and the last child applies the choices.
        tabs.getChildAt(2).performClick();
        ViewGroup panel = (ViewGroup) ((ViewGroup) ((ViewGroup) root).getChildAt(2)).getChildAt(2);
        // 分类“宫闱宅斗”、状态“连载”，字数不限
        ((AdapterView<?>) panel.getChildAt(1)).performItemClick(null, 0, 0);
        ((AdapterView<?>) panel.getChildAt(3)).performItemClick(null, 1, 1);
        panel.getChildAt(panel.getChildCount() - 1).performClick();
        waitFor(() -> names(root).size() == 1);
        assertEquals("绣春刀下", names(root).get(0));
    }

    @Test
    public void top3OpensARankingWithAudienceTabs() throws Exception {
        RanklistTop3Activity top3 = Robolectric.buildActivity(RanklistTop3Activity.class, addBookMenu("排行榜")).setup().get();
        RecyclerView cards = (RecyclerView) top3.findViewById(R.id.recyclerView);
        // Waits for one card per World ranking and for the first card to be bound.
        waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == server.world.rankings.size()
                && cards.findViewHolderForAdapterPosition(0) != null);
        View click = cards.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("宫墙柳", ((TextView) click.findViewById(R.id.book1_title)).getText().toString());
        click.performClick();
        Intent intent = shadowOf(top3).getNextStartedActivity();
        assertEquals(RanklistActivity.class.getName(), intent.getComponent().getClassName());
        RanklistActivity ranking = Robolectric.buildActivity(RanklistActivity.class, intent).setup().get();
        assertEquals("点击榜", ((TextView) ranking.findViewById(R.id.tv_title)).getText().toString());
        ViewPager pager = (ViewPager) ranking.findViewById(R.id.viewPager);
        // Page 2 is the girls' list, and idling lets the pager attach it before its view is read.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment girls = page(pager, 2);
        waitFor(() -> names(girls.getView()).size() == 3);
        // 女生榜按总点击：宫墙柳、绣春刀下、长安不夜天
        assertEquals("[宫墙柳, 绣春刀下, 长安不夜天]", names(girls.getView()).toString());
        // Card 3 may be off screen, so the list scrolls first and waits for its holder. This card
        // opens PublishRanklistActivity rather than RanklistActivity.
        cards.scrollToPosition(3);
        waitFor(() -> cards.findViewHolderForAdapterPosition(3) != null);
        cards.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(PublishRanklistActivity.class.getName(), shadowOf(top3).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void discoverTabShowsTheMostCollectedBooks() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_discover).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The discover tab's fragment is found under tag tab2 once the idle lets it commit.
        Fragment discover = main.getSupportFragmentManager().findFragmentByTag("tab2");
        assertTrue(discover instanceof DiscoverFragment);
        waitFor(() -> names(discover.getView()).size() == 3);
        assertEquals("[宫墙柳, 星河剑歌, 海边的灯塔]", names(discover.getView()).toString());
        RecyclerView list = find(discover.getView(), RecyclerView.class);
        // The first row's second tag shows the collect count followed by 人收藏, here 5200.
        assertEquals("5200人收藏", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_tag_2)).getText().toString());
    }
}
