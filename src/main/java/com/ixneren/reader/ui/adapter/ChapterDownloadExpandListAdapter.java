/*
 * Shows chapters for download as an expandable list, where each group holds a range of chapters
 * and each child is one chapter with a price label and a checkbox. groupList and itemList are
 * parallel: itemList.get(i) holds the children of groupList.get(i), and every view method indexes
 * both with the same group position. Checking a group's box sets the selected flag on the group
 * and on every child not yet downloaded, rebinds the list and posts a RefreshDownloadChapterPrice
 * event on the default EventBus. Selection state lives in the GroupItem and ChildItem objects, so
 * each getGroupView and getChildView call redraws the checkboxes from them.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixneren.reader.R;
import com.ixneren.reader.model.ChildItem;
import com.ixneren.reader.model.GroupItem;
import com.ixneren.reader.support.RefreshDownloadChapterPrice;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChapterDownloadExpandListAdapter extends BaseExpandableListAdapter {
    private Context mContext = null;
    private List<GroupItem> groupList = null;
    /**
     * Must have one inner list per entry in groupList, in the same order, or getChild and
     * getChildrenCount index the wrong or a missing group.
     */
    private List<List<ChildItem>> itemList = null;
    private ExpandableListView expandableListView = null;

    public ChapterDownloadExpandListAdapter(Context context, ExpandableListView elvChapterList, List<GroupItem> groups, List<List<ChildItem>> items) {
        super();
        expandableListView = elvChapterList;
        mContext = context;
        groupList = groups;
        itemList = items;
    }

    @Override
    public boolean areAllItemsEnabled() {

        return false;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return itemList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        // Ids are just positions, consistent with hasStableIds() returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ChildViewHolder childHolder = null;
        // A recycled row reuses the holder stored in its tag instead of looking up the four views
        // again.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.chapter_pay_choose_child, null);
            childHolder = new ChildViewHolder();
            childHolder.tvChild_status = (TextView) convertView.findViewById(R.id.chapter_pay_child_fileExist);
            childHolder.tvChild_chaptername = (TextView) convertView.findViewById(R.id.tvChild_chaptername);
            childHolder.tvChild_price = (TextView) convertView.findViewById(R.id.tvChild_price);
            childHolder.chbChild = (CheckBox) convertView.findViewById(R.id.chbChild);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildViewHolder) convertView.getTag();
        }

        ChildItem item = itemList.get(groupPosition).get(childPosition);

        if (item.isSelected()) {
            childHolder.chbChild.setChecked(true);
        } else {
            childHolder.chbChild.setChecked(false);
        }
        // Price label: a price of 0 or less shows "免费"; a paid chapter with free flag 1 shows
        // "已订购" if subscribed, else "包月免费"; otherwise the price, e.g. 12 becomes "12K币".
        if (item.getPrice() > 0) {
            if (item.getFree() == 1) {
                if (item.getSubscribe() == 1) {
                    childHolder.tvChild_price.setText("已订购");
                } else {
                    childHolder.tvChild_price.setText("包月免费");
                }
            } else {
                childHolder.tvChild_price.setText(item.getPrice() + "K币");
            }
        } else {
            childHolder.tvChild_price.setText("免费");
        }
        // Downloaded chapters hide the checkbox with INVISIBLE, so it keeps its space and the
        // columns stay aligned with other rows.
        if (item.isDownloaded()) {
            childHolder.tvChild_status.setVisibility(View.VISIBLE);
            childHolder.chbChild.setVisibility(View.INVISIBLE);
        } else {
            childHolder.tvChild_status.setVisibility(View.INVISIBLE);
            childHolder.chbChild.setVisibility(View.VISIBLE);
        }
        childHolder.tvChild_chaptername.setText(item.getName());

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        return itemList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {

        return groupList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {

        return groupList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {

        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupViewHolder groupHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.chapter_pay_choose_group, null);
            groupHolder = new GroupViewHolder();
            groupHolder.tvGroup = (TextView) convertView.findViewById(R.id.tvGroup);
            groupHolder.chbGroup = (CheckBox) convertView.findViewById(R.id.chbGroup);
            groupHolder.tvGroup_download = (TextView) convertView.findViewById(R.id.chapter_pay_group_exist);

            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }
        GroupItem item = groupList.get(groupPosition);

        // Same rule as children: a downloaded group shows the downloaded label in place of its
        // checkbox.
        if (item.isDownloaded()) {
            groupHolder.chbGroup.setVisibility(View.INVISIBLE);
            groupHolder.tvGroup_download.setVisibility(View.VISIBLE);
        } else {
            groupHolder.chbGroup.setVisibility(View.VISIBLE);
            groupHolder.tvGroup_download.setVisibility(View.INVISIBLE);
        }
        if (item.isSelected()) {
            groupHolder.chbGroup.setChecked(true);
        } else {
            groupHolder.chbGroup.setChecked(false);
        }

        // The listener is set again on every call so a recycled row acts on its current group
        // position, not the one it was first built for.
        groupHolder.chbGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read after the click has toggled the box, so this is the new state.
                boolean isCheck = groupHolder.chbGroup.isChecked();
                GroupItem item = groupList.get(groupPosition);
                item.setSelected(isCheck);

                // Downloaded chapters keep their selected flag unchanged.
                for (ChildItem child : itemList.get(groupPosition)) {
                    if (!child.isDownloaded()) {
                        child.setSelected(isCheck);
                    }
                }
                // Rebinding redraws the children's checkboxes from the flags just set.
                ChapterDownloadExpandListAdapter.this.notifyDataSetChanged();
                //通知底部需要刷新总价格
                EventBus.getDefault().post(new RefreshDownloadChapterPrice());
            }
        });


        groupHolder.tvGroup.setText(item.getName());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {

        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }

    @Override
    public boolean isEmpty() {

        return false;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
    }

    static class GroupViewHolder {
        TextView tvGroup;
        CheckBox chbGroup;  //全选按钮
        TextView tvGroup_download;  //显示 是否已下载
    }

    static class ChildViewHolder {
        CheckBox chbChild;
        TextView tvChild_chaptername; //章节名称
        TextView tvChild_price;     //章节价格
        TextView tvChild_status;      //章节是否已下载
    }

}
