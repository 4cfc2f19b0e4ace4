/*
 * Shows shelf books on the manage screen as selectable rows and keeps the hosting activity's
 * delete list in step with taps. Each bound row reads the delete list and checks its box if that
 * very BookShelf instance is in it. It then subscribes a throttled click handler that toggles the
 * box, adds or removes the book, and rewrites the activity's delete and select-all labels. The
 * adapter's context must be a ManageBookshelfActivity, since both binding paths cast it to one.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixneren.reader.R;
import com.ixneren.reader.ui.activity.ManageBookshelfActivity;
import com.ixneren.reader.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.ixneren.reader.view.recyclerview.adapter.BaseViewHolder;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

import test.greenDAO.bean.BookShelf;

public class ManageBookshelfListAdapter extends BaseRecyclerAdapter<BookShelf> {

    public ManageBookshelfListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<BookShelf>(parent, R.layout.item_bookshelf_for_manage) {
            @Override
            public void setData(final BookShelf bookShelf) {
                super.setData(bookShelf);
                setImageUrl(R.id.iv_cover, bookShelf.getCover(), R.drawable.default_cover)
                        .setText(R.id.tv_bookname, bookShelf.getBookname())
                        .setText(R.id.tv_chapter_name, bookShelf.getAuthor())
                        .setText(R.id.tv_progress, "进度：" + bookShelf.getLastReadChapteridName());
                // Rows add to and remove from whatever list getDeleteList returns, so this list is
                // shared by every bound row.
                final ManageBookshelfActivity activity = (ManageBookshelfActivity) mContext;
                final List<BookShelf> deleteList = activity.getDeleteList();  //存放需要删除的list
                boolean isContains = false;
                // Membership is tested by reference identity, so an equal but distinct BookShelf
                // object shows as unchecked.
                for (BookShelf data : deleteList) {
                    if (data == bookShelf) {
                        isContains = true;
                    }
                }
                setChecked(R.id.cb_book, isContains);
                // throttleFirst keeps the first click and drops further clicks within 200 ms, so a
                // quick double tap toggles the box only once.
                RxView.clicks(itemView)
                        .throttleFirst(200, TimeUnit.MILLISECONDS)
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                CheckBox cb_book = (CheckBox) itemView.findViewById(R.id.cb_book);
                                cb_book.setChecked(!cb_book.isChecked());
                                // Checking adds the book; unchecking removes it and resets the
                                // select-all label to "全选". With two books selected the delete
                                // button reads "删除(2)"; with none it reads just "删除".
                                if (cb_book.isChecked()) {
                                    deleteList.add(bookShelf);
                                } else {
                                    activity.setFullString("全选");
                                    deleteList.remove(bookShelf);
                                }
                                if (deleteList.size() > 0) {
                                    activity.setDeleteBtnString("删除(" + deleteList.size() + ")");
                                } else {
                                    activity.setDeleteBtnString("删除");
                                }
                                // Once every book in getHasList is selected, for example 3 of 3,
                                // the select-all label becomes "取消". An empty has-list never
                                // triggers this branch.
                                if (activity.getHasList().size() > 0 && activity.getHasList().size() == deleteList.size()) {
                                    activity.setFullString("取消");
                                }
                            }
                        });
            }
        };
    }


    /**
     * ButterKnife-bound holder that fills the same row fields as the anonymous holder and loads
     * the cover with Glide, showing the default cover until the image arrives.
     */
    public class Item1ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_cover)
        ImageView iv_cover;
        @Bind(R.id.tv_bookname)
        TextView tv_bookname;
        @Bind(R.id.tv_progress)
        TextView tv_progress;
        @Bind(R.id.tv_chapter_name)
        TextView tv_chapter_name;
        @Bind(R.id.cb_book)
        CheckBox cb_book;

        public Item1ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The checked state uses the same identity test against the activity's delete list, so the
         * context passed in must be a ManageBookshelfActivity.
         */
        public void bindData(Context context, final BookShelf bookShelf) {
            boolean isContains = false;
            for (BookShelf data : ((ManageBookshelfActivity) context).getDeleteList()) {
                if (data == bookShelf) {
                    isContains = true;
                }
            }
            tv_bookname.setText(bookShelf.getBookname());
            tv_progress.setText("进度：" + bookShelf.getLastReadChapteridName());
            tv_chapter_name.setText(bookShelf.getAuthor());
            cb_book.setChecked(isContains);
            Glide.with(context)
                    .load(bookShelf.getCover())
                    .placeholder(R.drawable.default_cover)
                    .into(iv_cover);
        }
    }
}
