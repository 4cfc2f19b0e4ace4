/*
 * Lays out the book-room category screen as one flat list: an optional summary header, the child
 * categories of up to four groups, and a divider row before each group after the first. The
 * constructor fills typeList with one view type per position and sizeList with each group's child
 * count. Binding then works back from a position to its group and its index within that group. For
 * example, with a header and sizes 3, 2, 4: the header is at 0, group 0 at 1–3, a divider at 4,
 * group 1 at 5–6, a divider at 7, and group 2 at 8–11. getTwoPostion and Item3ViewHolder.bindData
 * both encode this arithmetic, so any change to the row order must be made in both.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixneren.reader.R;
import com.ixneren.reader.model.CategoryList;
import com.ixneren.reader.ui.activity.BookRoomTwoLevelActivity;
import com.jakewharton.rxbinding.view.RxView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * CategoryList适配器
 */
public class BookRoomRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private CategoryList categoryList;
    private LayoutInflater mLayoutInflater;
    private Context context;
    /**
     * Holds the child count of each group in data order; getTwoPostion and the divider titles read
     * it.
     */
    private List<Integer> sizeList = new ArrayList<>();
    private List<Integer> typeList = new ArrayList<>();

    /**
     * These are the view type codes; the four ITEM_ types tell which group a grid cell belongs to.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ITEM_TYPE {
        int HEADER = 0;
        int CENTER = 1;
        int ITEM_BOY = 2;
        int ITEM_GIRL = 3;
        int ITEM_OTHER = 4;
        int ITEM_PUBLISH = 5;
    }

    public BookRoomRecyclerViewAdapter(Context context, CategoryList categoryList) {
        this.context = context;
        this.categoryList = categoryList;
        // The header row exists only when total_book is positive; the position math below adds one
        // back when it is absent.
        if (categoryList.total_book>0) {
            typeList.add(ITEM_TYPE.HEADER);
        }

        // Group 0 follows the header directly, with no divider before it.
        if (categoryList.data.size()>0)
        {
            for (CategoryList.Category category : categoryList.data.get(0).child_node) {
                typeList.add(ITEM_TYPE.ITEM_BOY);
            }
        }
        // Groups 1 to 3 each get a CENTER divider before their cells, and groups after index 3 get
        // no rows.
        if (categoryList.data.size()>1){
            typeList.add(ITEM_TYPE.CENTER);
            for (CategoryList.Category category : categoryList.data.get(1).child_node) {
                typeList.add(ITEM_TYPE.ITEM_GIRL);
            }
        }

        if (categoryList.data.size()>2) {
            typeList.add(ITEM_TYPE.CENTER);
            for (CategoryList.Category category : categoryList.data.get(2).child_node) {
                typeList.add(ITEM_TYPE.ITEM_OTHER);
            }
        }

        if (categoryList.data.size()>3) {
            typeList.add(ITEM_TYPE.CENTER);
            for (CategoryList.Category category : categoryList.data.get(3).child_node) {
                typeList.add(ITEM_TYPE.ITEM_PUBLISH);
            }
        }

        // Takes a child count from every group in data, and the first four counts line up with the
        // groups in typeList.
        calculateSize();
        mLayoutInflater = LayoutInflater.from(((Context) context));
    }


    /**
     * 计算出每次分组所包含的子内容数量
     */
    private void calculateSize() {
        for (CategoryList.DataItem item : categoryList.data) {
            sizeList.add(item.child_node.size());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case ITEM_TYPE.HEADER:
                holder = new Item1ViewHolder(mLayoutInflater.inflate(R.layout.bookroom_header, parent, false));
                break;
            case ITEM_TYPE.CENTER:
                holder = new Item3ViewHolder(mLayoutInflater.inflate(R.layout.divider_book_room, parent, false));
                break;
            default:
                holder = new ItemDetailViewHolder(mLayoutInflater.inflate(R.layout.item_book_room, parent, false));
                break;
        }


        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Item1ViewHolder) {
            //头部内容
            ((Item1ViewHolder) holder).mTextView.setText(String.format(context.getString(R.string.bookroom_title),categoryList.total_book,categoryList.week_book));
        } else if (holder instanceof ItemDetailViewHolder) {
            //网格内容
            ItemDetailViewHolder itemViewHolder = (ItemDetailViewHolder) holder;
            //根据viewType分类
            int viewType = getItemViewType(position);//先计算其type,然后取对应的数据
            // Maps the row's type back to its group index, 0 to 3.
            int group = 0;
            switch (viewType) {
                case ITEM_TYPE.ITEM_BOY:
                    group = 0;
                    break;
                case ITEM_TYPE.ITEM_GIRL:
                    group = 1;
                    break;
                case ITEM_TYPE.ITEM_OTHER:
                    group = 2;
                    break;
                case ITEM_TYPE.ITEM_PUBLISH:
                    group = 3;
                    break;
            }
            // Picks the child within its group. For example, with a header and sizes 3, 2,
            // position 6 is ITEM_GIRL, so the group is 1 and the index is 6 - 3 - 2 = 1.
            CategoryList.Category item = categoryList.data.get(group).child_node.get(getTwoPostion(group,position));
            itemViewHolder.bindData(context,item);
        } else if (holder instanceof Item3ViewHolder) {
            //中间分割线
            Item3ViewHolder item3ViewHolder = (Item3ViewHolder) holder;
            item3ViewHolder.bindData(context, position, sizeList);
        }

    }

    /**
     * 根据组别和position计算出在该组内的位置
     * @param group
     * @param position
     * @return
     */
    private int getTwoPostion(int group, int position) {
        int result = 0;
        // Count positions as if the header row were present.
        if (categoryList.total_book <= 0) {
            position++;
        }
        // Each group's first cell follows the header, the earlier groups' cells and one divider
        // per earlier group. For example, with sizes 3, 2, 4, position 8 in group 2 gives 8 - 3 -
        // 2 - 3 = 0; without a header, position 7 is shifted to 8 and gives the same result.
        switch (group){
            case 0:
                result = position-1;
                break;
            case 1:
                result = position - sizeList.get(0) - 2;
                break;
            case 2:
                result = position - sizeList.get(0) - sizeList.get(1) - 3;
                break;
            case 3:
                result = position - sizeList.get(0) - sizeList.get(1)-sizeList.get(2) - 4;
                break;
        }
        return result;
    }

    @Override
    public int getItemViewType(int position) {
        return typeList.get(position);
    }

    @Override
    public int getItemCount() {
        // Returns 0 when there is no categoryList; otherwise it returns one row per typeList
        // entry.
        return categoryList == null ? 0 :
                typeList.size();
    }

    public class Item1ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_title)
        TextView mTextView;

        public Item1ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    public class ItemDetailViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_cover)
        ImageView iv_first;
        @Bind(R.id.tv_type)
        TextView tv_type;
        @Bind(R.id.tv_total)
        TextView tv_total;

        public ItemDetailViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        /**
         * Loads the category icon and shows the formatted book count and the name. A tap opens the
         * second-level category screen with the id as a string, the name, the site and the
         * child_node list.
         */
        public void bindData(final Context context, final CategoryList.Category category ) {
            Glide.with(context).load(category.icon).into(iv_first);
            String count = String.format(context.getString(R.string.category_book_count), category.total_book);
            tv_total.setText(count);
            tv_type.setText(category.name);

            // throttleFirst lets only the first click in each 500 ms window through.
            RxView.clicks(itemView).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(
                    new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            BookRoomTwoLevelActivity.startActivity(context,category.id+"",category.name,category.site,category.child_node);
                        }
                    }
            );
        }
    }

    public class Item3ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.browse_text)
        TextView tv;

        public Item3ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Chooses the divider title by matching the header-based position against the start of
         * groups 1, 2 and 3. For example, with sizes 3, 2, the group 1 divider is at 3 + 1 = 4 and
         * the group 2 divider at 3 + 2 + 2 = 7. A position that matches none of them leaves the
         * text as it was.
         */
        public void bindData(Context context, int position, List<Integer> sizeList) {
            // Count positions as if the header row were present.
            if (categoryList.total_book <= 0) {
                position++;
            }
            //根据position返回文字
          if (position==sizeList.get(0)+1)
          {
              tv.setText("女生分类");
          }else if (position == sizeList.get(0)+sizeList.get(1) + 2){
              tv.setText("个性定制");
          }else if (position ==sizeList.get(0)+sizeList.get(1) +sizeList.get(2)+3) {
              tv.setText("出版分类");
          }
        }
    }

}
