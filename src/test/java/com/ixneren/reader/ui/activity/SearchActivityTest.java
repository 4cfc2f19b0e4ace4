/*
 * Exercises the search screen against a BookServer started for each test, whose base URL reaches
 * BookApi through a system property set before any activity is built. Each test opens
 * SearchActivity from a throwaway caller and polls the main looper with waitFor until the server's
 * answers arrive. It then reads the hot words, the rank list, the suggestions and the result list.
 * The result RecyclerView is measured and laid out by hand so its rows exist for
 * findViewHolderForAdapterPosition.
 */
package com.ixneren.reader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixneren.reader.R;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.model.SearchResult;
import com.ixneren.reader.view.flowlayout.FlowLayout;
import com.ixneren.reader.view.recyclerview.adapter.BaseRecyclerAdapter;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bookserver.BookServer;
import bookserver.World;

/**
 * 搜索页对着替身服务端：热词换一换、搜索排行、输入联想、搜索、排序、打开结果
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * A new server per test, so changes to its world do not reach the next test.
     */
    private BookServer server;

    @Before
    public void setUp() {
        server = BookServer.start();
        // Must be set before open builds the activity, or requests would not reach this server.
        System.setProperty(BookApi.BASE_URL_PROPERTY, server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 1000 rounds of 20 ms looper time plus a 5 ms sleep; the final assert fails if the
        // condition never holds.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(5);
        }
        assertTrue(done.call());
    }

    /** A tap, then the frame after it (ButterKnife lets the next tap through only then). */
    private static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SearchActivity open(String key) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The key travels in the intent; an empty key opens the hot-word page.
        SearchActivity.startActivity(caller, key);
        return Robolectric.buildActivity(SearchActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    private static String texts(ViewGroup flow) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < flow.getChildCount(); i++) {
            // Joins each hot word's label with spaces; trim drops the trailing one, so an empty
            // flow gives "".
            s.append(((TextView) flow.getChildAt(i).findViewById(R.id.book_name_txt)).getText()).append(' ');
        }
        return s.toString().trim();
    }

    /** The result list, laid out so its rows exist. */
    private static RecyclerView results(SearchActivity a) {
        // Result fragment container, then its SwipeRefreshLayout, then the RecyclerView inside it.
        RecyclerView rv = (RecyclerView) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.fragment_search_result)).getChildAt(0)).getChildAt(0);
        // An exact 720×4000 size gives the list room to bind many rows, not just those of a small
        // screen.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 4000);
        return rv;
    }

    @SuppressWarnings("unchecked")
    private static String titles(SearchActivity a) {
        StringBuilder s = new StringBuilder();
        // Reads the adapter's data rather than the rows, so order is checked even for rows off
        // screen.
        for (SearchResult.Book b : ((BaseRecyclerAdapter<SearchResult.Book>) results(a).getAdapter()).getAllData()) {
            s.append(b.book_name).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void hotWordsTypeAWordSearchSortAndOpenAResult() throws Exception {
        // 灯塔一书改由“剑客”所写，并放上一个书架：“剑”匹配两本书
        server.world.book(1003).author_name = "剑客";
        server.world.user(10001).shelf.put(1003L, new World.Shelf());
        final SearchActivity a = open("");
        final FlowLayout flow = (FlowLayout) a.findViewById(R.id.flow_hot_words);
        final RecyclerView rank = (RecyclerView) a.findViewById(R.id.rv_hot_rank);
        waitFor(() -> flow.getChildCount() > 0 && rank.getAdapter() != null);
        // 过期的“春节特辑”不显示，每页6个，换一换翻页并回到第一页
        assertEquals("星河剑歌 宫墙柳 灯塔 青山客 林晚照 剑", texts(flow));
        tap(a.findViewById(R.id.tv_change));
        assertEquals("北岛渔夫 海边", texts(flow));
        tap(a.findViewById(R.id.tv_change));
        assertEquals("星河剑歌 宫墙柳 灯塔 青山客 林晚照 剑", texts(flow));
        assertEquals("搜索排行", ((TextView) a.findViewById(R.id.tv_rank_title)).getText().toString());
        // The rank list holds five entries.
        assertEquals(5, rank.getAdapter().getItemCount());

        ((EditText) a.findViewById(R.id.et_search)).setText("剑");
        final ListView suggestions = (ListView) a.findViewById(R.id.lv_auto_complete);
        waitFor(() -> suggestions.getVisibility() == View.VISIBLE);
        assertEquals(2, suggestions.getAdapter().getCount());
        // The book title comes first, then the author name that also contains the word.
        assertEquals("星河剑歌", suggestions.getAdapter().getItem(0));
        assertEquals("剑客", suggestions.getAdapter().getItem(1));

        tap(a.findViewById(R.id.tv_search));
        // 提示头加两本书、没有页脚：空的第二页也已回来，不会在换排序之后才到
        waitFor(() -> titles(a).equals("星河剑歌 海边的灯塔") && results(a).getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_result).getVisibility());
        assertEquals(View.GONE, suggestions.getVisibility());
        // The server's search counter for the word is read straight from its world.
        assertEquals(6, (int) server.world.searchCounts.get("剑"));

        tap(a.findViewById(R.id.rb_sort_popular));
        waitFor(() -> titles(a).equals("海边的灯塔 星河剑歌"));
        // 第0行是“没有同名作品”的提示头
        waitFor(() -> results(a).findViewHolderForAdapterPosition(1) != null && ((TextView) results(a)
                .findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_title)).getText().toString().equals("海边的灯塔"));
        // Row 0 is the header, so row 1 is the first book in popular order.
        results(a).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1003", detail.getStringExtra(BookDetailActivity.INTENT_ID));
    }

    @Test
    public void emptyQuerySearchesNothingAndAnUnknownWordFindsNoBook() throws Exception {
        final SearchActivity a = open("");
        tap(a.findViewById(R.id.tv_search));
        // An empty query leaves the hot words showing and the result area hidden.
        assertEquals(View.VISIBLE, a.findViewById(R.id.sv_hot_words).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_result).getVisibility());

        ((EditText) a.findViewById(R.id.et_search)).setText("不存在的书");
        tap(a.findViewById(R.id.tv_search));
        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) ((ViewGroup) a.findViewById(R.id.fragment_search_result)).getChildAt(0);
        // The refresh spinner stops once the answer for the unknown word has come back, and only
        // then is the empty list checked.
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_result).getVisibility());
        assertEquals("", titles(a));
        assertEquals(0, results(a).getAdapter().getItemCount());
    }
}
