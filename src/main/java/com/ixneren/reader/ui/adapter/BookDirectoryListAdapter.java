/*
 * Shows a book's chapter list. Each row gets the chapter name, a free label or a lock icon
 * depending on whether the chapter is VIP, and a text color that marks the selected chapter.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.ixneren.reader.R;
import com.ixneren.reader.model.BookDirectoryList;
import com.ixneren.reader.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.ixneren.reader.view.recyclerview.adapter.BaseViewHolder;

public class BookDirectoryListAdapter extends BaseRecyclerAdapter<BookDirectoryList.Chatper> {

    public BookDirectoryListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = new BaseViewHolder<BookDirectoryList.Chatper>(parent, R.layout.item_chapter) {

            @Override
            public void setData(BookDirectoryList.Chatper item) {
                super.setData(item);

                holder.setText(R.id.tv_chapter, item.name);

                // Only the exact string "Y" counts as VIP; any other value, null included, takes
                // the free branch. For VIP chapters, free == 1 picks the unlock icon and any other
                // value picks the lock icon, and both hide the free label.
                if ("Y".equals(item.vip)) { // VIP 章节
                    if (item.free == 1) { // 已解锁
                        holder.setVisible(R.id.tv_free, false)
                                .setVisible(R.id.iv_lock, true)
                                .setImageResource(R.id.iv_lock, R.drawable.bookchapter_unlock);
                    } else { // 未解锁
                        holder.setVisible(R.id.tv_free, false)
                                .setVisible(R.id.iv_lock, true)
                                .setImageResource(R.id.iv_lock, R.drawable.bookchapter_lock);
                    }
                } else {  // 免费章节
                    holder.setVisible(R.id.tv_free, true)
                            .setVisible(R.id.iv_lock, false)
                            .setText(R.id.tv_free, "免费");
                }

                // 选中的章节高亮显示
                if (item.is_selected == 1) {
                    // Resolves the theme attribute appBg to its color resource, so the highlight
                    // follows the current theme; other rows get text_color_33. Both branches set a
                    // color because holders are reused and would otherwise keep an earlier row's
                    // color.
                    TypedValue typedValue = new TypedValue();
                    mContext.getTheme().resolveAttribute(R.attr.appBg, typedValue, true);
                    int colorId = mContext.getResources().getColor(typedValue.resourceId);
                    holder.setTextColor(R.id.tv_chapter, colorId);
                } else {
                    int colorId = mContext.getResources().getColor(R.color.text_color_33);
                    holder.setTextColor(R.id.tv_chapter, colorId);
                }
            }
        };
        return baseViewHolder;
    }
}
