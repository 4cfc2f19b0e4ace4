/*
 * Supplies the panels and titles of a dropdown filter menu under the filter library's MenuAdapter
 * contract. The titles array fixes how many tabs exist and what they are called, and getView
 * builds a new panel for tab 0, 1, 2 or 3 each time it is asked. The two list panels record the
 * tapped entry in the shared CategoryTypeSelection singleton and then report it through
 * onFilterDone with their tab index. The grid panels for tabs 2 and 3 are handed the listener and
 * report on their own. Category names for those grids come from child_node, and hasStatusItem
 * decides whether their status group has entries.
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
import com.ixneren.reader.model.CategoryList;
import com.ixneren.reader.view.search.entity.CategoryTypeSelection;
import com.ixneren.reader.view.search.entity.DropMenuGroup;
import com.ixneren.reader.view.search.betterDoubleGrid.BetterDoubleGridView;
import com.ixneren.reader.view.search.doubleGrid.DoubleGridView;

import java.util.ArrayList;
import java.util.List;

public class DropMenuAdapter implements MenuAdapter {
    private final Context mContext;
    /**
     * Read only by getMenuCount and getMenuTitle, so its length sets the tab count, while getView
     * builds panels only for indices 0 to 3.
     */
    private String[] titles;
    /**
     * Iterated in full each time a grid panel is built, so its names become the category entries
     * in list order; a null list throws when tab 2 or 3 is built.
     */
    private List<CategoryList.CategoryTwoLevel> child_node;
    /**
     * May be null: onFilterDone checks it before use, but the grid panels receive it unchecked.
     */
    private OnFilterDoneListener onFilterDoneListener;
    /**
     * Read only when a grid panel is built, so changing it later affects panels created
     * afterwards, not ones already shown.
     */
    private boolean hasStatusItem = true; // default

    /**
     * Leaves hasStatusItem at its default of true, so grid panels include the status entries.
     */
    public DropMenuAdapter(Context context, String[] titles, List<CategoryList.CategoryTwoLevel> child_node, OnFilterDoneListener onFilterDoneListener) {
        mContext = context;
        this.titles = titles;
        this.child_node = child_node;
        this.onFilterDoneListener = onFilterDoneListener;
    }

    /**
     * Same as the four-argument constructor but lets the caller drop the status entries from the
     * first panel built.
     */
    public DropMenuAdapter(Context context, String[] titles, List<CategoryList.CategoryTwoLevel> child_node, OnFilterDoneListener onFilterDoneListener, boolean hasStatusItem) {
        mContext = context;
        this.titles = titles;
        this.child_node = child_node;
        this.onFilterDoneListener = onFilterDoneListener;
        this.hasStatusItem = hasStatusItem;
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
        // Tab 2 gets no bottom margin; every other tab gets whatever UIUtil.dp computes for 140 in
        // this context.
        if (position == 2) return 0;

        return UIUtil.dp(mContext, 140);
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, FrameLayout parentContainer) {
        // The existing child is returned only for positions other than 0 to 3; for those four a
        // new panel replaces it on every call, so the panel's own checked state starts over each
        // time.
        View view = parentContainer.getChildAt(position);

        switch (position) {
            case 0:
                view = createSingleListView();
                break;
            case 1:
                view = createSingleListView2();
                break;
            // Tabs 2 and 3 receive separate grid objects built from the same data and listener.
            case 2:
                view = createBetterDoubleGrid();
                break;
            case 3:
                view = createBetterDoubleGrid();
                break;
            default:
                break;
        }

        return view;
    }

    /**
     * Builds tab 0's panel: a single-column list of four fixed labels, each shown as-is with 15 dp
     * padding on every side except the right.
     */
    private View createSingleListView() {
        SingleListView<String> singleListView = new SingleListView<String>(mContext)
                .adapter(new SimpleTextAdapter<String>(null, mContext) {
                    @Override
                    public String provideText(String bean) {
                        return bean;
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
                        // The singleton is written before the listener runs, so a listener that
                        // reads CategoryTypeSelection sees this choice; tapping the second label
                        // sets position to 0 and both text and value to that label, then calls
                        // onFilterDone(0, label, label).
                        CategoryTypeSelection.getInstance().text = item;
                        CategoryTypeSelection.getInstance().position = 0;
                        CategoryTypeSelection.getInstance().value = item;

                        onFilterDone(0, item, item);
                    }
                });

        // Each string is both the display text and the value reported, so renaming a label changes
        // what the listener receives.
        List<String> singleListData = new ArrayList<>();
        singleListData.add("按月点击");
        singleListData.add("按总点击");
        singleListData.add("按月收藏");
        singleListData.add("最多收藏");
        singleListView.setList(singleListData, -1);

        return singleListView;
    }

    /**
     * Builds tab 1's panel the same way as tab 0's, with three fixed labels and tab index 1.
     */
    private View createSingleListView2() {
        SingleListView<String> singleListView = new SingleListView<String>(mContext)
                .adapter(new SimpleTextAdapter<String>(null, mContext) {
                    @Override
                    public String provideText(String bean) {
                        return bean;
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
                        // Shares the text and value fields with tab 0, so whichever list was
                        // tapped last wins and the position field tells which tab set them.
                        CategoryTypeSelection.getInstance().text = item;
                        CategoryTypeSelection.getInstance().position = 1;
                        CategoryTypeSelection.getInstance().value = item;

                        onFilterDone(1, item, item);
                    }
                });

        List<String> singleListData = new ArrayList<>();
        singleListData.add("全部");
        singleListData.add("免费");
        singleListData.add("VIP");
        singleListView.setList(singleListData, -1);

        return singleListView;
    }

    private View createDoubleListView() {
        DoubleListView<DropMenuGroup, String> doubleListView = new DoubleListView<DropMenuGroup, String>(mContext)
                .leftAdapter(new SimpleTextAdapter<DropMenuGroup>(null, mContext) {
                    @Override
                    public String provideText(DropMenuGroup bean) {
                        return bean.desc;
                    }

                    @Override
                    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                        checkedTextView.setPadding(UIUtil.dp(mContext, 44), UIUtil.dp(mContext, 15), 0, UIUtil.dp(mContext, 15));
                    }
                })
                .rightAdapter(new SimpleTextAdapter<String>(null, mContext) {
                    @Override
                    public String provideText(String bean) {
                        return bean;
                    }

                    @Override
                    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                        checkedTextView.setPadding(UIUtil.dp(mContext, 30), UIUtil.dp(mContext, 15), 0, UIUtil.dp(mContext, 15));
                        checkedTextView.setBackgroundResource(android.R.color.white);
                    }
                })
                .onLeftItemClickListener(new DoubleListView.OnLeftItemClickListener<DropMenuGroup, String>() {
                    @Override
                    public List<String> provideRightList(DropMenuGroup item, int position) {
                        List<String> child = item.rightItems;
                        if (CommonUtil.isEmpty(child)) {
                            CategoryTypeSelection.getInstance().leftText = item.desc;
                            CategoryTypeSelection.getInstance().rightText = "";
                            CategoryTypeSelection.getInstance().position = 1;
                            CategoryTypeSelection.getInstance().value = item.desc;

                            onFilterDone(1, item.desc, item.desc);

                        }

                        return child;
                    }
                })
                .onRightItemClickListener(new DoubleListView.OnRightItemClickListener<DropMenuGroup, String>() {
                    @Override
                    public void onRightItemClick(DropMenuGroup item, String rightItem) {
                        CategoryTypeSelection.getInstance().leftText = item.desc;
                        CategoryTypeSelection.getInstance().rightText = rightItem;
                        CategoryTypeSelection.getInstance().position = 1;
                        CategoryTypeSelection.getInstance().value = rightItem;

                        onFilterDone(1, item.desc, item.desc);
                    }
                });

        List<DropMenuGroup> list = new ArrayList<>();
        DropMenuGroup item1 = new DropMenuGroup();
        item1.desc = "10";
        list.add(item1);

        DropMenuGroup item2 = new DropMenuGroup();
        item2.desc = "11";
        List<String> rightList2 = new ArrayList<>();
        for (int i = 0; i < 13; ++i) {
            rightList2.add("11" + i);
        }
        item2.rightItems = rightList2;
        list.add(item2);

        DropMenuGroup item3 = new DropMenuGroup();
        item3.desc = "12";
        List<String> rightList3 = new ArrayList<>();
        for (int i = 0; i < 3; ++i) {
            rightList3.add("12" + i);
        }
        item3.rightItems = rightList3;
        list.add(item3);

        doubleListView.setLeftList(list, 1);
        doubleListView.setRightList(list.get(1).rightItems, -1);

        doubleListView.getLeftListView().setBackgroundColor(mContext.getResources().getColor(R.color.b_c_fafafa));

        return doubleListView;
    }

    private View createSingleGridView() {
        SingleGridView<String> singleGridView = new SingleGridView<String>(mContext)
                .adapter(new SimpleTextAdapter<String>(null, mContext) {
                    @Override
                    public String provideText(String bean) {
                        return bean;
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
                        CategoryTypeSelection.getInstance().gridText = item;
                        CategoryTypeSelection.getInstance().position = 2;
                        CategoryTypeSelection.getInstance().value = item;

                        onFilterDone(2, item, item);
                    }
                });

        List<String> data = new ArrayList<>();
        for (int i = 20; i < 39; ++i) {
            data.add(String.valueOf(i));
        }
        singleGridView.setList(data, -1);
        return singleGridView;
    }

    /**
     * Only affects grid panels built after the call, since createBetterDoubleGrid reads the flag
     * when it runs.
     */
    public void hasStatusItem(boolean hasStatusItem) {
        this.hasStatusItem = hasStatusItem;
    }

    /**
     * Builds the grid panel for tabs 2 and 3 from three groups: category names, optional status
     * entries and five fixed word-count ranges.
     */
    private View createBetterDoubleGrid() {
        List<String> data1 = new ArrayList<>();
        // One entry per CategoryTwoLevel in list order; an empty child_node yields an empty
        // category group.
        for (CategoryList.CategoryTwoLevel child : this.child_node) {
            data1.add(child.name);
        }

        List<String> data2 = new ArrayList<>();
        // When the flag is false the status group is still passed, as an empty list.
        if (hasStatusItem) {
            data2.add("完本");
            data2.add("连载");
        }

        List<String> data3 = new ArrayList<>();
        data3.add("30万以下");
        data3.add("30万-50万");
        data3.add("50万-100万");
        data3.add("100万-200万");
        data3.add("200万以上");
        // The listener goes straight to the grid, so its choices bypass onFilterDone's null check
        // and the CategoryTypeSelection updates the list panels make; build() returns the View
        // that getView hands back.
        return new BetterDoubleGridView(mContext)
                .setCategoryData(data1)
                .setStatusData(data2)
                .setWordCountData(data3)
                .setOnFilterDoneListener(onFilterDoneListener)
                .build();

    }

    private View createDoubleGrid() {
        DoubleGridView doubleGridView = new DoubleGridView(mContext);

        doubleGridView.setOnFilterDoneListener(onFilterDoneListener);

        List<String> tops = new ArrayList<>();
        for (int i = 0; i < 10; ++i) {
            tops.add("3top" + i);
        }
        doubleGridView.setTopGridData(tops);

        List<String> bottoms = new ArrayList<>();
        for (int i = 0; i < 10; ++i) {
            bottoms.add("3bottom" + i);
        }
        doubleGridView.setBottomGridList(bottoms);

        return doubleGridView;
    }

    /**
     * Forwards a list selection as tab index, display title and value, and does nothing when no
     * listener was given; the list panels pass the same string for title and value.
     */
    private void onFilterDone(int position, String positionTitle, String urlValue) {
        if (onFilterDoneListener != null) {
            onFilterDoneListener.onFilterDone(position, positionTitle, urlValue);
        }
    }
}
