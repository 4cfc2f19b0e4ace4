/*
 * Binds the rows of a book-store list, where each row is a list of books and the first book's type
 * picks the layout: a sliding banner, a four-slot grid, or a four-slot timed sale with a live
 * countdown. getViewType reads that type and OnCreateViewHolder maps it to one of three holders.
 * Each holder's setData fills its slots and wires throttled clicks that open a book detail, the
 * full section list or a web page. The sale holder and the handler share mTimeLeft, so the
 * countdown always writes to the text view of the sale row bound most recently.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.ixneren.reader.R;
import com.ixneren.reader.model.FinishedBookResult;
import com.ixneren.reader.model.WebShareMode;
import com.ixneren.reader.model.statistics.ButtonClickEvent;
import com.ixneren.reader.ui.activity.BookDetailActivity;
import com.ixneren.reader.ui.activity.FinishedBooksMoreActivity;
import com.ixneren.reader.ui.activity.WebViewActivity;
import com.ixneren.reader.utils.DateUtils2;
import com.ixneren.reader.utils.IdPool;
import com.ixneren.reader.utils.ScreenUtil;
import com.ixneren.reader.utils.StatisticsManager;
import com.ixneren.reader.utils.WeakHandler;
import com.ixneren.reader.view.CustomBanner;
import com.ixneren.reader.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.ixneren.reader.view.recyclerview.adapter.BaseViewHolder;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * Describe: 完本经典适配器
 */

public class FinishedBooksAdapter extends BaseRecyclerAdapter<List<FinishedBookResult.DataBean.BookInfo>> {




    /**
     * The countdown's target view. Each SaleHolder bind points it at that row's text view, so if
     * several sale rows exist only the one bound last ticks. It is null until a sale row is bound,
     * and the handler checks for that before writing.
     */
    private TextView mTimeLeft;

    /**
     * Message what == 1 carries the sale end time string. Each tick redraws the text from that
     * fixed end time and then posts itself again 1000 ms later, so the loop runs until
     * removeHandler clears the queue. Every SaleHolder bind replaces any running chain with a new one.
     */
    private Handler mHandle = new WeakHandler<>(this, new WeakHandler.Callback() {
        @Override
        public void handleMessageByRef(Object result, Message msg) {

            switch (msg.what) {
                case 1:
                    String str = msg.obj.toString();
                    if (mTimeLeft != null && str != null) {
                        mTimeLeft.setText("距离结束还剩:" + DateUtils2.formatCountdown(str));
                    }
                    // A new message is built for the next tick because the Looper recycles the
                    // delivered one once this method returns.
                    Message msg2 = mHandle.obtainMessage();
                    msg2.what = 1;
                    msg2.obj = str;
                    mHandle.sendMessageDelayed(msg2, 1000);
                // case 1 has no break and falls into default, which only breaks; any other what
                // value is ignored.
                default:
                    break;
            }
        }
    });

    public FinishedBooksAdapter(Context context) {
        super(context);
    }



    /**
     * TYPE_PRICE and TYPE_SALE share the grid holder, which reads the row type again to choose its
     * indices and section label. Any unknown type also gets the grid layout.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_BANNER:
                return new BannerViewHolder(parent, R.layout.head_well_chosen);
            case TYPE_PRICE:
            case TYPE_SALE:
                return new KBViewHolder(parent, R.layout.item_finished_book_kb);
            case TYPE_TIME_LIMITE:
                return new SaleHolder(parent, R.layout.item_finished_book_time_limit);
        }
        return new KBViewHolder(parent, R.layout.item_finished_book_kb);
    }

    /**
     * The type comes from the first book of the row list, so every row list must hold at least one
     * book; an empty list makes get(0) throw IndexOutOfBoundsException.
     */
    @Override
    public int getViewType(int position) {
        int type  = getItem(position).get(0).type;

        return type;
    }

    /**
     * Row type values as carried in BookInfo.type. OnCreateViewHolder and KBViewHolder both
     * compare against these, so changing a number changes which layout a given type value selects.
     */
    public static final int TYPE_BANNER = 0;
    public static final int TYPE_PRICE = 1;
    public static final int TYPE_SALE = 2;
    public static final int TYPE_TIME_LIMITE = 3;

    /**
     * Four-slot grid for price and sale rows. Slot 1 also carries the section header, the label
     * and the more link, while slots 2 to 4 are filled only when the list is long enough.
     */
    class KBViewHolder extends BaseViewHolder<List<FinishedBookResult.DataBean.BookInfo>> {

        @Bind(R.id.ll_book_1)
        RelativeLayout llBook1;
        @Bind(R.id.ll_book_2)
        RelativeLayout llBook2;
        @Bind(R.id.ll_book_3)
        RelativeLayout llBook3;
        @Bind(R.id.ll_book_4)
        RelativeLayout llBook4;
        @Bind(R.id.tv_more)
        TextView mTvMore;
        /**
         * Indices into the bound list, one per slot in display order, rebuilt on each bind.
         */
        private List<Long> random = new ArrayList<>();

        public KBViewHolder(ViewGroup parent, int res) {
            super(parent, res);
            // Fills the @Bind fields from the inflated row view; they are null until this runs.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(final List<FinishedBookResult.DataBean.BookInfo> data) {
            super.setData(data);
            // Cleared first because the TYPE_PRICE branch appends to this list; without it a
            // recycled holder would keep the indices of its previous bind ahead of the new ones.
            random.clear();
            // INVISIBLE rather than GONE keeps the space of empty cells in the layout.
            llBook2.setVisibility(data.size() > 1 ? View.VISIBLE : View.INVISIBLE);
            llBook3.setVisibility(data.size() > 2 ? View.VISIBLE : View.INVISIBLE);
            llBook4.setVisibility(data.size() > 3 ? View.VISIBLE : View.INVISIBLE);

            // Price rows use the books in list order (0, 1, 2, 3), and the early returns below
            // stop before any index past the list's end is read. Other rows get indices from
            // IdPool.takeIds, asking for 4 when there are more than 4 books and for all of them
            // otherwise: 6 books give takeIds(4, 6), 3 books give takeIds(3, 3).
            if (getViewType(getPosition()) == TYPE_PRICE) {
                random.add(Long.valueOf(0));
                random.add(Long.valueOf(1));
                random.add(Long.valueOf(2));
                random.add(Long.valueOf(3));

            } else {
                if (data.size() > 4) {
                    random = IdPool.takeIds(4, data.size());
                } else {
                    random = IdPool.takeIds(data.size(), data.size());
                }
            }

            // The first picked book decides the header for the whole row: its showTitle flag and
            // its title are used.
            final FinishedBookResult.DataBean.BookInfo book = data.get(random.get(0).intValue());
            String en = "";
            // The label needs both the matching row type and showTitle; with showTitle false it
            // stays empty and the header view is hidden anyway.
            if (getViewType(getPosition()) == TYPE_PRICE && book.showTitle) {
                en = "特价尝鲜";
            }
            if (getViewType(getPosition()) == TYPE_SALE && book.showTitle) {
                en = "单本畅销";
            }
            if (book.showTitle) {
                holder.setVisible(R.id.ll_item_title, true);

            } else {
                holder.setVisible(R.id.ll_item_title, false);
            }
            holder.setText(R.id.tv_item_title, en);
            holder.setText(R.id.tv_title, book.title);

            // Prices get the K币 unit appended; the original price text is set even when the view
            // is hidden below.
            holder.setText(R.id.tv_bookname1, book.book_name)
                    .setText(R.id.tv_author1, book.author_name)
                    .setText(R.id.tv_sell_price1, book.cur_kb + "K币")
                    .setText(R.id.tv_original_price1, book.old_kb + "K币")
                    .setImageUrl(R.id.iv_book1, book.cover, R.drawable.default_cover);


            // old_kb == 0 means there is no original price, so that label is hidden. Otherwise it
            // is struck through, with the strike-through flag added to the paint's existing
            // flags.
            if (book.old_kb == 0) {
                holder.setVisible(R.id.tv_original_price1, false);
            } else {
                holder.setVisible(R.id.tv_original_price1, true);
                ((TextView) holder.getView(R.id.tv_original_price1)).getPaint().setFlags(((TextView) holder.getView(R.id.tv_original_price1)).getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            // Clicks are throttled so repeat taps within 500 ms open only one detail screen; the
            // book shown in this slot is captured at bind time.
            RxView.clicks(llBook1)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            BookDetailActivity.startActivity(mContext, book.book_id + "", book.book_name, 1);

                        }
                    });

            // The more link tracks a statistics event named from the row title, then opens the
            // full list for this row's type and title.
            RxView.clicks(mTvMore)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {

                            String event = "";
                            // Titles not listed leave the event name empty; the event is still
                            // tracked and the list still opens.
                            switch (book.title) {
                                case "出版畅销":
                                    event = "出版更多";
                                    break;
                                case "影视原著":
                                    event = "影视更多";
                                    break;
                                case "当代经典":
                                    event = "经典更多";
                                    break;
                                case "热血青春":
                                    event = "青春更多";
                                    break;
                                case "1000K币+专区":
                                    event = "单本1K更多";
                                    break;
                                case "500~999K币专区":
                                    event = "单本500-900更多";
                                    break;
                                case "101~499K币专区":
                                    event = "单本100-499更多";
                                    break;
                                case "100K币专区":
                                    event = "单本100更多";
                                    break;
                            }
                            StatisticsManager.getInstance().trackEvent("ButtonClick", new ButtonClickEvent("书城", event));
                            FinishedBooksMoreActivity.startActivity(mContext, getViewType(getPosition()), book.title);
                        }
                    });
            // Each early return leaves the later slots unwritten; slots past the list's size
            // were hidden above.
            if (data.size() == 1) {
                return;
            }
            // Slots 2 to 4 repeat slot 1's steps with the next picked index: fill texts and cover,
            // show or strike the original price, and wire a throttled detail click.
            final FinishedBookResult.DataBean.BookInfo book2 = data.get(random.get(1).intValue());
            setText(R.id.tv_bookname2, book2.book_name)
                    .setText(R.id.tv_author2, book2.author_name)
                    .setText(R.id.tv_sell_price2, book2.cur_kb + "K币")
                    .setText(R.id.tv_original_price2, book2.old_kb + "K币")
                    .setImageUrl(R.id.iv_book2, book2.cover, R.drawable.default_cover);


            if (book2.old_kb == 0) {
                holder.setVisible(R.id.tv_original_price2, false);
            } else {
                holder.setVisible(R.id.tv_original_price2, true);
                ((TextView) holder.getView(R.id.tv_original_price2)).getPaint().setFlags(((TextView) holder.getView(R.id.tv_original_price2)).getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            RxView.clicks(llBook2)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            BookDetailActivity.startActivity(mContext, book2.book_id + "", book2.book_name, 1);

                        }
                    });

            if (data.size() == 2) {
                return;
            }
            final FinishedBookResult.DataBean.BookInfo book3 = data.get(random.get(2).intValue());
            setText(R.id.tv_bookname3, book3.book_name)
                    .setText(R.id.tv_author3, book3.author_name)
                    .setText(R.id.tv_sell_price3, book3.cur_kb + "K币")
                    .setText(R.id.tv_original_price3, book3.old_kb + "K币")
                    .setImageUrl(R.id.iv_book3, book3.cover, R.drawable.default_cover);


            if (book3.old_kb == 0) {
                holder.setVisible(R.id.tv_original_price3, false);
            } else {
                holder.setVisible(R.id.tv_original_price3, true);
                ((TextView) holder.getView(R.id.tv_original_price3)).getPaint().setFlags(((TextView) holder.getView(R.id.tv_original_price3)).getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            RxView.clicks(llBook3)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            BookDetailActivity.startActivity(mContext, book3.book_id + "", book3.book_name, 1);

                        }
                    });

            if (data.size() == 3) {
                return;
            }
            final FinishedBookResult.DataBean.BookInfo book4 = data.get(random.get(3).intValue());
            setText(R.id.tv_bookname4, book4.book_name)
                    .setText(R.id.tv_author4, book4.author_name)
                    .setText(R.id.tv_sell_price4, book4.cur_kb + "K币")
                    .setText(R.id.tv_original_price4, book4.old_kb + "K币")
                    .setImageUrl(R.id.iv_book4, book4.cover, R.drawable.default_cover);


            if (book4.old_kb == 0) {
                holder.setVisible(R.id.tv_original_price4, false);
            } else {
                holder.setVisible(R.id.tv_original_price4, true);
                ((TextView) holder.getView(R.id.tv_original_price4)).getPaint().setFlags(((TextView) holder.getView(R.id.tv_original_price4)).getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            RxView.clicks(llBook4)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            BookDetailActivity.startActivity(mContext, book4.book_id + "", book4.book_name, 1);

                        }
                    });


        }
    }

    /**
     * Banner row: the whole row list becomes the banner pages, each drawn by
     * FinishedBookImageHolderView.
     */
    class BannerViewHolder extends BaseViewHolder<List<FinishedBookResult.DataBean.BookInfo>> {

        @Bind(R.id.cus_banner)
        CustomBanner mCustomBanner;

        public BannerViewHolder(ViewGroup parent, @LayoutRes int res) {
            // Unlike the other holders, this one inflates its layout itself and hands the view to
            // the base constructor.
            super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
            ButterKnife.bind(this, itemView);
        }


        @Override
        public void setData(final List<FinishedBookResult.DataBean.BookInfo> data) {
            super.setData(data);

            //计算banner高度
            int width = ScreenUtil.getScreenWidth(mContext);
            // Height is two fifths of the screen width, with the division done on ints first. A
            // 1080 px screen gives 1080 / 5 = 216 and then 432 px, and 1083 px also gives 432
            // because the remainder is dropped.
            int height = (int) (2.0f * (width / 5));
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            mCustomBanner.setLayoutParams(param);
            // setPages returns the banner, so the click listener, indicator alignment and
            // indicator images are chained onto it; all of them are set again on every bind.
            mCustomBanner.setPages(new CBViewHolderCreator<FinishedBookImageHolderView>() {
                @Override
                public FinishedBookImageHolderView createHolder() {
                    return new FinishedBookImageHolderView();
                }
            }, data).setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // position indexes the same list passed to setPages, so page n opens
                    // data.get(n); the tracked label counts from 1.
                    FinishedBookResult.DataBean.BookInfo book = data.get(position);
                    StatisticsManager.getInstance().trackEvent("ButtonClick", new ButtonClickEvent("书城", "单本轮播" + (position + 1)));
                    // An empty url opens the book detail. A url with share equal to "1" opens the
                    // web page with share data copied from the book, and any other url opens a
                    // plain web page.
                    if (TextUtils.isEmpty(book.url)) {
                        BookDetailActivity.startActivity(mContext, book.book_id + "", book.book_name, 1);
                    } else {
                        if (!TextUtils.isEmpty(book.share)&&book.share.equals("1")) {
                            WebShareMode webshare = new WebShareMode();
                            webshare.share = book.share;
                            webshare.shareUrl = book.shareUrl;
                            webshare.sharetitle = book.sharetitle;
                            webshare.sharecontent = book.sharecontent;
                            webshare.shareicon = book.shareicon;
                            WebViewActivity.startShareActivity(mContext,book.url,webshare);
                        }else {

                            WebViewActivity.startActivity(mContext, book.url);
                        }
                    }
                }
            }).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                    .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
        }

    }


    /**
     * Timed-sale row: books fill the four slots in list order, and the first book's sale end time
     * drives the countdown.
     */
    class SaleHolder extends BaseViewHolder<List<FinishedBookResult.DataBean.BookInfo>> {

        @Bind(R.id.ll_finished_book_1)
        RelativeLayout llBook1;
        @Bind(R.id.ll_finished_book_2)
        RelativeLayout llBook2;
        @Bind(R.id.ll_finished_book_3)
        RelativeLayout llBook3;
        @Bind(R.id.ll_finished_book_4)
        RelativeLayout llBook4;

        private SaleHolder(ViewGroup parent, int res) {
            super(parent, res);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(final List<FinishedBookResult.DataBean.BookInfo> data) {
            super.setData(data);
            llBook2.setVisibility(data.size() > 1 ? View.VISIBLE : View.INVISIBLE);
            llBook3.setVisibility(data.size() > 2 ? View.VISIBLE : View.INVISIBLE);
            llBook4.setVisibility(data.size() > 3 ? View.VISIBLE : View.INVISIBLE);

            final FinishedBookResult.DataBean.BookInfo book = data.get(0);
            // The shared field is pointed at this row's view before the first tick, so every later
            // tick writes here.
            mTimeLeft = (TextView) getItemView().findViewById(R.id.tv_time_left);
            // The text is set at once so the row is not blank until the handler's first tick.
            mTimeLeft.setText("距离结束还剩:" + DateUtils2.formatCountdown(book.sale_end_time));
            Message msg = mHandle.obtainMessage();
            msg.what = 1;
            msg.obj = book.sale_end_time;
            // Any pending tick is removed before sending, so only one chain runs; without this
            // each rebind would add another chain and the text would update more than once a
            // second.
            mHandle.removeMessages(1);
            mHandle.sendMessage(msg);

            holder.setText(R.id.tv_bookname1, book.book_name)
                    .setText(R.id.tv_author1, book.author_name)
                    .setText(R.id.tv_sell_price1, book.cur_kb + "K币")
                    .setText(R.id.tv_original_price1, book.old_kb + "K币")
                    .setImageUrl(R.id.iv_book1, book.cover, R.drawable.default_cover);

            RxView.clicks(llBook1)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            BookDetailActivity.startActivity(mContext, book.book_id + "", book.book_name, 1);

                        }
                    });

            if (book.old_kb == 0) {
                holder.setVisible(R.id.tv_original_price1, false);
            } else {
                holder.setVisible(R.id.tv_original_price1, true);
                ((TextView) holder.getView(R.id.tv_original_price1)).getPaint().setFlags(((TextView) holder.getView(R.id.tv_original_price1)).getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }


            // Same early-return pattern as the grid holder, but the indices are always 0 to 3.
            if (data.size() == 1) {
                return;
            }
            final FinishedBookResult.DataBean.BookInfo book2 = data.get(1);
            holder.setText(R.id.tv_bookname2, book2.book_name)
                    .setText(R.id.tv_author2, book2.author_name)
                    .setText(R.id.tv_sell_price2, book2.cur_kb + "K币")
                    .setText(R.id.tv_original_price2, book2.old_kb + "K币")
                    .setImageUrl(R.id.iv_book2, book2.cover, R.drawable.default_cover);


            if (book2.old_kb == 0) {
                holder.setVisible(R.id.tv_original_price2, false);
            } else {
                holder.setVisible(R.id.tv_original_price2, true);
                ((TextView) holder.getView(R.id.tv_original_price2)).getPaint().setFlags(((TextView) holder.getView(R.id.tv_original_price2)).getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            RxView.clicks(llBook2)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            BookDetailActivity.startActivity(mContext, book2.book_id + "", book2.book_name, 1);

                        }
                    });

            if (data.size() == 2) {
                return;
            }
            final FinishedBookResult.DataBean.BookInfo book3 = data.get(2);
            holder.setText(R.id.tv_bookname3, book3.book_name)
                    .setText(R.id.tv_author3, book3.author_name)
                    .setText(R.id.tv_sell_price3, book3.cur_kb + "K币")
                    .setText(R.id.tv_original_price3, book3.old_kb + "K币")
                    .setImageUrl(R.id.iv_book3, book3.cover, R.drawable.default_cover);


            if (book3.old_kb == 0) {
                holder.setVisible(R.id.tv_original_price3, false);
            } else {
                holder.setVisible(R.id.tv_original_price3, true);
                ((TextView) holder.getView(R.id.tv_original_price3)).getPaint().setFlags(((TextView) holder.getView(R.id.tv_original_price3)).getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            RxView.clicks(llBook3)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            BookDetailActivity.startActivity(mContext, book3.book_id + "", book3.book_name, 1);

                        }
                    });

            if (data.size() == 3) {
                return;
            }
            final FinishedBookResult.DataBean.BookInfo book4 = data.get(3);
            holder.setText(R.id.tv_bookname4, book4.book_name)
                    .setText(R.id.tv_author4, book4.author_name)
                    .setText(R.id.tv_sell_price4, book4.cur_kb + "K币")
                    .setText(R.id.tv_original_price4, book4.old_kb + "K币")
                    .setImageUrl(R.id.iv_book4, book4.cover, R.drawable.default_cover);


            if (book4.old_kb == 0) {
                holder.setVisible(R.id.tv_original_price4, false);
            } else {
                holder.setVisible(R.id.tv_original_price4, true);
                ((TextView) holder.getView(R.id.tv_original_price4)).getPaint().setFlags(((TextView) holder.getView(R.id.tv_original_price4)).getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            RxView.clicks(llBook4)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            BookDetailActivity.startActivity(mContext, book4.book_id + "", book4.book_name, 1);

                        }
                    });

        }
    }

    /**
     * Passing null drops every pending message and callback, which ends the countdown chain; it
     * starts again only when a sale row is next bound.
     */
    public void removeHandler(){
        mHandle.removeCallbacksAndMessages(null);

    }

}
