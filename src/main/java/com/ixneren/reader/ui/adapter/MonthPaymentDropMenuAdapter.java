/*
 * Supplies the tabs of the month-payment drop-down filter menu: one title per entry of the given
 * array, a bottom margin per tab, and a content view built per tab position. Tabs 0 and 1 are
 * single-choice lists. Their clicks record the choice in the DropMenuSelection singleton and then
 * report it through onFilterDone with the tab index. Tabs 2 and 3 are category, status and
 * word-count grids built from the given child nodes, and they report to the listener directly. The
 * listener passed to the constructor receives the results of every tab.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.baiiu.filter.adapter.MenuAdapter;
import com.baiiu.filter.adapter.SimpleTextAdapter;
import com.baiiu.filter.interfaces.OnFilterDoneListener;
import com.baiiu.filter.interfaces.OnFilterItemClickListener;
import com.baiiu.filter.typeview.DoubleListView;
import com.baiiu.filter.typeview.SingleGridView;
import com.baiiu.filter.typeview.SingleListView;
import com.baiiu.filter.util.CommonUtil;
import com.baiiu.filter.util.UIUtil;
import com.baiiu.filter.view.FilterCheckedTextView;
import com.ixneren.reader.R;
import com.ixneren.reader.model.MonthPaymentBookStoreData;
import com.ixneren.reader.view.search.betterDoubleGrid.BetterDoubleGridView;
import com.ixneren.reader.view.search.doubleGrid.DoubleGridView;
import com.ixneren.reader.view.search.filter.DropMenuSelection;
import com.ixneren.reader.view.search.filter.FilterCategory;

import java.util.ArrayList;
import java.util.List;

public class MonthPaymentDropMenuAdapter implements MenuAdapter {
    private final Context mContext;
    /**
     * Tab titles indexed by tab position; their length is the tab count that getMenuCount reports.
     */
    private String[] titles;
    /**
     * Category nodes whose names fill the category grid each time a grid tab view is built.
     */
    private List<MonthPaymentBookStoreData.ChildNode> child_node;
    public MonthPaymentDropMenuAdapter(Context context, String[] types,
                                       List<MonthPaymentBookStoreData.ChildNode> child_node,
                                       OnFilterDoneListener onFilterDoneListener) {
        mContext = context;
        titles=types;
        this.child_node=child_node;
        this.onFilterDoneListener=onFilterDoneListener;
    }

    @Override
    public int getMenuCount() {
        return titles.length;
    }

    @Override
    public String getMenuTitle(int position) {
        return titles[position];
    }

    @Override
    public int getBottomMargin(int position) {
        // Tab 2 gets no bottom margin; every other tab gets 140 dp converted to pixels for the
        // current screen density.
        if (position == 2) {
            return 0;
        }

        return UIUtil.dp(mContext, 140);
    }

    @Override
    public View getView(int position, FrameLayout parentContainer) {
        // The existing child at this index is only a fallback. Positions 0 to 3 always get a
        // freshly built view, while any other position returns that child, or null when the
        // container has none there.
        View view = parentContainer.getChildAt(position);
        switch (position) {
            case 0:
                view = createSingleListView();
                break;
            case 1:
                view = createSingleListView2();
                break;
            // Tabs 2 and 3 each build their own grid view from the same data.
            case 2:
                view = createBetterDoubleGrid();
                break;
            case 3:
                view = createBetterDoubleGrid();
                break;
        }

        return view;
    }

    /**
     * Sort-order list for tab 0 with four fixed options, each string used both as the shown text
     * and as the reported value.
     */
    private View createSingleListView() {
        final SingleListView<String> singleListView = new SingleListView<String>(mContext)
                .adapter(new SimpleTextAdapter<String>(null, mContext) {
                    @Override
                    public String provideText(String positionTitle) {
                        return positionTitle;
                    }

                    @Override
                    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                        // 15 dp of padding on the left, top and bottom, and none on the right.
                        int padding = UIUtil.dp(mContext, 15);
                        checkedTextView.setPadding(padding, padding, 0, padding);
                    }
                })
                .onItemClick(new OnFilterItemClickListener<String>() {
                    @Override
                    public void onItemClick(String item) {
                        // The singleton is updated before onFilterDone, so anything the listener
                        // reads from it already reflects this click.
                        DropMenuSelection.getInstance().selectedText = item;
                        DropMenuSelection.getInstance().position = 0;

                        DropMenuSelection.getInstance().lastSelected = item;
                        onFilterDone(0, item, item);
                    }
                });
        List<String> list=new ArrayList<>();
        list.add("按月点击");
        list.add("按总点击");
        list.add("按月收藏");
        list.add("最多收藏");
        singleListView.setList(list, -1);
        return singleListView;
    }

    /**
     * Audience list for tab 1, wired the same way as tab 0 but recorded and reported as position
     * 1.
     */
    private View createSingleListView2() {
        final SingleListView<String> singleListView = new SingleListView<String>(mContext)
                .adapter(new SimpleTextAdapter<String>(null, mContext) {
                    @Override
                    public String provideText(String positionTitle) {
                        return positionTitle;
                    }

                    @Override
                    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                        int padding = UIUtil.dp(mContext, 15);
                        checkedTextView.setPadding(padding, padding, 0, padding);
                    }
                })
                .onItemClick(new OnFilterItemClickListener<String>() {
                    @Override
                    public void onItemClick(String item) {
                        DropMenuSelection.getInstance().selectedText = item;
                        DropMenuSelection.getInstance().position = 1;

                        DropMenuSelection.getInstance().lastSelected = item;
                        onFilterDone(1, item, item);
                    }
                });
        List<String> list=new ArrayList<>();
        list.add("全部");
        list.add("男生");
        list.add("女生");
        list.add("个性化");
        singleListView.setList(list, -1);
        return singleListView;
    }

    /**
     * Two-level list: the left column holds FilterCategory entries and the right column holds the
     * chosen entry's children; results are reported as position 1.
     */
    private View createDoubleListView() {
        final DoubleListView<FilterCategory, String> comicDoubleListView = new DoubleListView<FilterCategory, String>(mContext)
                .leftAdapter(new SimpleTextAdapter<FilterCategory>(null, mContext) {
                    @Override
                    public String provideText(FilterCategory province) {
                        return province.desc;
                    }

                    @Override
                    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                        checkedTextView.setPadding(UIUtil.dp(mContext, 44), UIUtil.dp(mContext, 15), 0, UIUtil.dp(mContext, 15));
                    }
                })
                .rightAdapter(new SimpleTextAdapter<String>(null, mContext) {
                    @Override
                    public String provideText(String city) {
                        return city;
                    }

                    @Override
                    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                        checkedTextView.setPadding(UIUtil.dp(mContext, 30), UIUtil.dp(mContext, 15), 0, UIUtil.dp(mContext, 15));
                        checkedTextView.setBackgroundResource(android.R.color.white);
                    }
                })
                .onLeftItemClickListener(new DoubleListView.OnLeftItemClickListener<FilterCategory, String>() {
                    @Override
                    public List<String> provideRightList(FilterCategory item, int position) {
                        // A left entry with no children finishes the filter at once with its own
                        // desc and clears childText; an entry with children just returns them for
                        // the right column.
                        List<String> cities = item.childList;

                        if (CommonUtil.isEmpty(cities)) {
                            DropMenuSelection.getInstance().parentText = item.desc;
                            DropMenuSelection.getInstance().childText = "";

                            DropMenuSelection.getInstance().position = 1;

                            DropMenuSelection.getInstance().lastSelected = item.desc;
                            onFilterDone(1, item.desc, item.desc);
                        }

                        return cities;
                    }
                })
                .onRightItemClickListener(new DoubleListView.OnRightItemClickListener<FilterCategory, String>() {
                    @Override
                    public void onRightItemClick(FilterCategory item, String childText) {
                        // A right click records both levels and keeps the child as lastSelected,
                        // but it reports the parent desc as both the title and the value.
                        DropMenuSelection.getInstance().parentText = item.desc;
                        DropMenuSelection.getInstance().childText = childText;

                        DropMenuSelection.getInstance().position = 1;
                        DropMenuSelection.getInstance().lastSelected = childText;
                        onFilterDone(1, item.desc, item.desc);
                    }
                });

        //赋值
        List<FilterCategory> provinces = new ArrayList<>();
        // Sample data: "10" has no children, "11" has children "110" to "1112" (i from 0 to 12
        // appended to "11"), and "12" has "120" to "122".
        FilterCategory p;

        p = new FilterCategory();
        p.desc = "10";
        provinces.add(p);

        p = new FilterCategory();
        p.desc = "11";

        List<String> cities = new ArrayList<>();
        for (int i = 0; i < 13; i++) {
            cities.add("11" + i);
        }
        p.childList = cities;
        provinces.add(p);

        p = new FilterCategory();
        p.desc = "12";

        cities = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            cities.add("12" + i);
        }
        p.childList = cities;
        provinces.add(p);


        // Left index 1 ("11") starts selected, and the right column is filled with its 13 children
        // to match.
        comicDoubleListView.setLeftList(provinces, 1);
        comicDoubleListView.setRightList(provinces.get(1).childList, -1);

        comicDoubleListView.getLeftListView().setBackgroundColor(mContext.getResources().getColor(R.color.b_c_fafafa));
        return comicDoubleListView;
    }

    /**
     * Single-choice grid of numbers as text, centered, reported as position 2.
     */
    private View createSingleGridView() {
        final SingleGridView<String> singleGridView = new SingleGridView<String>(mContext)
                .adapter(new SimpleTextAdapter<String>(null, mContext) {
                    @Override
                    public String provideText(String positionTitle) {
                        return positionTitle;
                    }

                    @Override
                    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                        checkedTextView.setPadding(0, UIUtil.dp(mContext, 3), 0, UIUtil.dp(mContext, 3));
                        checkedTextView.setGravity(Gravity.CENTER);
                    }
                })
                .onItemClick(new OnFilterItemClickListener<String>() {
                    @Override
                    public void onItemClick(String item) {
                        DropMenuSelection.getInstance().gridText = item;
                        DropMenuSelection.getInstance().position = 2;

                        DropMenuSelection.getInstance().lastSelected = item;
                        onFilterDone(2, item, item);
                    }
                });

        List<String> gridList = new ArrayList<>();
        // 19 entries: i runs from 20 up to and including 38.
        for (int i = 20; i < 39; i++) {
            gridList.add(String.valueOf(i));
        }
        singleGridView.setList(gridList, -1);
        return singleGridView;
    }

    /**
     * Category names come from child_node in list order; the status and word-count options are
     * fixed. The shared listener goes straight to the grid, so its results bypass onFilterDone and
     * DropMenuSelection.
     */
    private View createBetterDoubleGrid() {
        List<String> gridList = new ArrayList<>();
for (MonthPaymentBookStoreData.ChildNode node:child_node){
    gridList.add(node.name);
}
        List<String> listTop = new ArrayList<>();
        listTop.add("完本");
        listTop.add("连载");

        List<String> listBottom = new ArrayList<>();
        listBottom.add("30万以下");
        listBottom.add("30万-50万");
        listBottom.add("50万-100万");
        listBottom.add("100万-200万");
        listBottom.add("200万以上");

        return new BetterDoubleGridView(mContext)
                .setCategoryData(gridList)
                .setStatusData(listTop)
                .setWordCountData(listBottom)
                .setOnFilterDoneListener(onFilterDoneListener)
                .build();
    }

    /**
     * Two grids of ten generated labels each, "3top0" to "3top9" and "3bottom0" to "3bottom9",
     * reporting straight to the shared listener.
     */
    private View createDoubleGrid() {
        DoubleGridView doubleGridView = new DoubleGridView(mContext);
        doubleGridView.setOnFilterDoneListener(onFilterDoneListener);

        List<String> topGridList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            topGridList.add("3top" + i);
        }
        doubleGridView.setTopGridData(topGridList);

        List<String> bottomGridList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            bottomGridList.add("3bottom" + i);
        }
        doubleGridView.setBottomGridList(bottomGridList);

        return doubleGridView;
    }

    /**
     * Set once in the constructor and may be null; onFilterDone checks for that.
     */
    private OnFilterDoneListener onFilterDoneListener;

    /**
     * Forwards a finished choice with positionTitle and urlValue unchanged; does nothing when no
     * listener was given.
     */
    private void onFilterDone(int position, String positionTitle, String urlValue) {
        if (onFilterDoneListener != null) {
            onFilterDoneListener.onFilterDone(position, positionTitle, urlValue);
        }
    }
}
