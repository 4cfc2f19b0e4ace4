/*
 * Fills a bookshelf list in which an optional announcement header row comes before one row per
 * shelved book. getItemViewType puts the header at position 0 only while recommendation data is
 * non-empty, and getItemCount and onBindViewHolder use that same test, so row positions and list
 * indexes stay in step. setRecommentInfo swaps the header data and redraws the whole list. Each
 * book row shows a relative "read" or "added" time, an update marker, progress and cover, and
 * opens the reader on a tap or a manage dialog on a long press.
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
import com.ixneren.reader.model.UserBookshelfResult;
import com.ixneren.reader.model.statistics.ButtonClickEvent;
import com.ixneren.reader.ui.activity.BookDetailActivity;
import com.ixneren.reader.ui.activity.ReaderMainActivity;
import com.ixneren.reader.utils.StatisticsManager;
import com.ixneren.reader.utils.ReaderUtils;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

import test.greenDAO.bean.BookShelf;

public class BookShelfRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater mLayoutInflater;
    /**
     * Book rows in display order; the list is held by reference and never copied, so changes made
     * by the caller show on the next redraw.
     */
    private List<BookShelf> mList;
    private RecyclerView mRecyclerView;
    /**
     * Only element 0 is used; when this is null or empty, no header row exists.
     */
    private List<UserBookshelfResult.RecommendInfoBean> mRecommendInfo;


    public BookShelfRecyclerViewAdapter(Context context, List<BookShelf> list, RecyclerView mRecyclerView) {
        this.context = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mList = list;
        this.mRecyclerView = mRecyclerView;
    }

    /**
     * View type 1 is the announcement header; every other value, in practice 2, gets a book row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        if (viewType == 1) {
            View inflate = mLayoutInflater.inflate(R.layout.bookshelf_recomment_item, parent, false);
            holder = new RecommentViewHolder(inflate);

        } else {
            View inflate = mLayoutInflater.inflate(R.layout.bookshelf_list_item, parent, false);
            holder = new Item1ViewHolder(inflate);

        }

        return holder;
    }

    /**
     * Adding or removing the header shifts every book row by one position, so the whole data set
     * is redrawn rather than one item.
     */
    public void setRecommentInfo(List<UserBookshelfResult.RecommendInfoBean> recommend) {
        mRecommendInfo = recommend;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Item1ViewHolder) {
            final Item1ViewHolder viewHolder = (Item1ViewHolder) holder;
            int pos = 0;
            // Asking about position 0 tells whether a header occupies the first row. For example,
            // with a header, position 3 reads mList index 2; without one it reads index 3.
            if (getItemViewType(0) == 1) {
                pos = position - 1;
            } else {
                pos = position;
            }
            viewHolder.bindData(context, mList.get(pos));
        } else if (holder instanceof RecommentViewHolder) {
            ((RecommentViewHolder) holder).bindData(context, mRecommendInfo);
        }

    }

    /**
     * The header can only be at position 0, and only when there is at least one recommendation.
     */
    @Override
    public int getItemViewType(int position) {
        if (mRecommendInfo != null && mRecommendInfo.size() > 0 && position == 0) {
            return 1;
        }
        return 2;
    }

    @Override
    public int getItemCount() {
        int count = mList.size();
        // only the first recommendation is shown, as a single header row
        if (mRecommendInfo != null && mRecommendInfo.size() > 0) {
            count = count + 1;
        }
        return count;
    }

    public class Item1ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_cover)
        ImageView iv_cover;
        @Bind(R.id.iv_update)
        ImageView iv_update;
        @Bind(R.id.tv_bookname)
        TextView tv_bookname;
        @Bind(R.id.tv_author)
        TextView tv_author;
        @Bind(R.id.tv_progress)
        TextView tv_progress;
        @Bind(R.id.tv_read_time)
        TextView tv_read_time;

        public Item1ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        /**
         * Called on every bind, so the click, long-click, text and image handlers are set again
         * each time a recycled holder is reused.
         */
        public void bindData(final Context context, final BookShelf bookShelf) {
            // throttleFirst passes on only the first tap in each 500 ms window, so a double tap
            // does not open the reader twice.
            RxView.clicks(itemView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    // Local books are opened from the BookShelf record itself; online books are
                    // opened by book id, chapter id and saved progress.
                    if (bookShelf.getIsLocalBook()) {
                        ReaderMainActivity.startActivity(context, bookShelf);
                    } else {
                        ReaderMainActivity.startActivity(itemView.getContext(),
                                bookShelf.getBookid(), bookShelf.getChapterid(),
                                bookShelf.getProgress());
                    }
                    StatisticsManager.getInstance().trackEvent("viewBookshelf",
                            bookShelf);
                }
            });
            RxView.longClicks(itemView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    // Long press does nothing for local books; only online books get the manage
                    // dialog.
                    if (!bookShelf.getIsLocalBook()) {
                        ReaderUtils.showManageDialog(context, bookShelf);
                    }
                }
            });
            // The age is measured from the last read if there was one, else from when the book was
            // added. The same test later picks the read or added suffix.
            long lastReaderTime = bookShelf.getLastReaderTime();
            long addShelfTime = bookShelf.getAddShelfTime();
            long end = System.currentTimeMillis();
            long minute = 0;
            if (lastReaderTime > 0) {
                // Integer division rounds down to whole minutes; for example, 95,000 ms ago gives
                // 1 minute.
                minute = (end - lastReaderTime) / 1000 / 60;
            } else {
                minute = (end - addShelfTime) / 1000 / 60;
            }
            StringBuilder stringBuilder = new StringBuilder();
            // The else-if chain takes the first range that matches, so at a shared edge such as 10
            // or 30 minutes the earlier, shorter label wins. A negative age, as when the timestamp
            // is later than the device clock, matches no range and falls through to the final
            // label.
            if (minute == 0) {
                stringBuilder.append("刚刚");
            } else if (minute >= 1 && minute < 2) {
                stringBuilder.append("一分钟前");
            } else if (minute >= 2 && minute < 3) {
                stringBuilder.append("两分钟前");
            } else if (minute >= 3 && minute < 4) {
                stringBuilder.append("三分钟前");
            } else if (minute >= 4 && minute < 5) {
                stringBuilder.append("四分钟前");
            } else if (minute >= 5 && minute < 6) {
                stringBuilder.append("五分钟前");
            } else if (minute >= 6 && minute < 11) {
                stringBuilder.append("十分钟内");
            } else if (minute >= 10 && minute < 31) {
                stringBuilder.append("半小时内");
            } else if (minute >= 30 && minute < 60) {
                stringBuilder.append("一小时内");
            } else if (minute >= 60 && minute < 120) {
                stringBuilder.append("一小时前");
            } else if (minute >= 120 && minute < 180) {
                stringBuilder.append("两小时前");
            } else if (minute >= 180 && minute < 240) {
                stringBuilder.append("三小时前");
            } else if (minute >= 240 && minute < 24 * 60) {
                stringBuilder.append("一天内");
            } else if (minute >= 24 * 60 && minute < 48 * 60) {
                stringBuilder.append("两天内");
            } else if (minute >= 48 * 60 && minute < 7 * 24 * 60) {
                stringBuilder.append("一周内");
            } else {
                stringBuilder.append("很久以前");
            }
            // Example: read 90 minutes ago gives minute 90, which matches the 60 to 120 range and
            // gets the read suffix appended.
            if (lastReaderTime > 0) {
                stringBuilder.append("读过");
            } else {
                stringBuilder.append("加入");
            }
            // For an updated book, the author line shows the newest chapter name instead of the
            // author.
            if (bookShelf.getUpdate()) {
                iv_update.setVisibility(View.VISIBLE);
                tv_author.setText(bookShelf.getLastUpdateChatperName());
            } else {
                iv_update.setVisibility(View.INVISIBLE);
                tv_author.setText(bookShelf.getAuthor());
            }
            tv_read_time.setText(stringBuilder.toString());
            tv_progress.setText("进度：" + bookShelf.getLastReadChapteridName());
            tv_bookname.setText(bookShelf.getBookname());

            String cover = bookShelf.getCover();
            // The placeholder shows while the cover loads.
            Glide.with(context).load(cover).placeholder(R.drawable.default_cover).into(iv_cover);

        }
    }

    /**
     * Shows the first recommendation's intro as a one-line notice and opens that book's detail
     * page on a tap.
     */
    public class RecommentViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_message)
        TextView tv_message;

        public RecommentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(final Context context, List<UserBookshelfResult.RecommendInfoBean> recommendInfo) {
            // This guard lets the header bind without crashing even if the data was cleared after
            // the row was created.
            if (recommendInfo != null && recommendInfo.size() > 0) {
                final UserBookshelfResult.RecommendInfoBean data = recommendInfo.get(0);
                // Line breaks are stripped so the whole intro runs as one line.
                tv_message.setText(data.intro.replaceAll("\n", ""));
                // A TextView marquee only scrolls while the view is selected, so this lets the
                // notice scroll when its layout sets marquee ellipsizing.
                tv_message.setSelected(true);
                //书架公告点击事件
                RxView.clicks(itemView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        // The tap is logged as a button-click event before the detail page opens.
                        StatisticsManager.getInstance().trackEvent("ButtonClick",
                                new ButtonClickEvent("shujia",
                                        "gonggao"));
                        // The book id is turned into a string by concatenation, because the detail
                        // page takes a string id.
                        BookDetailActivity.startActivity(context, data.book_id + "", data.book_name,
                                1);
                    }
                });
            }
        }
    }
}
