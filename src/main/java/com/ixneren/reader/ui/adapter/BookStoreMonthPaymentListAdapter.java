/*
 * Renders a month-payment bookstore list in a RecyclerView using three row layouts: a three-book
 * hot or recommend section, a three-book boy, girl or personality choice section, and a banner
 * carousel. getViewType reads each item's type, OnCreateViewHolder maps that type to a holder, and
 * each holder's setData passes the item to its bindData to fill views and attach click handlers.
 * Tapping a book opens BookDetailActivity with the book id converted to a string. Tapping a
 * section's check-more link opens MontPaymentTwoLevelActivity with the section's key, value, name
 * and child_node.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.ixneren.reader.R;
import com.ixneren.reader.model.MonthPaymentBookStoreData;
import com.ixneren.reader.ui.activity.BookDetailActivity;
import com.ixneren.reader.ui.activity.MontPaymentTwoLevelActivity;
import com.ixneren.reader.utils.DensityUtils;
import com.ixneren.reader.utils.ScreenUtil;
import com.ixneren.reader.view.CustomBanner;
import com.ixneren.reader.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.ixneren.reader.view.recyclerview.adapter.BaseViewHolder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Each list item is one section of the page, and its type field decides which holder and layout
 * draw it.
 */
public class BookStoreMonthPaymentListAdapter extends BaseRecyclerAdapter<MonthPaymentBookStoreData.MonthPaymentStoreItem> {

    public BookStoreMonthPaymentListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewType(int position) {
        // The returned type is the raw value from the data, so it has to equal one of the
        // ITEM_TYPE constants to get the intended layout.
        MonthPaymentBookStoreData.MonthPaymentStoreItem storeItem = getItem(position);
        return storeItem.type;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {

        BaseViewHolder viewHolder;
        // Types 1 to 3 share the hot layout and types 4 to 6 share the choice layout, so several
        // sections reuse one holder class and differ only in the data bound to it.
        switch (viewType) {
            case ITEM_TYPE.CHOICEECOMMEND:
            case ITEM_TYPE.HOTSERIALIZE:
            case ITEM_TYPE.HOTEND:
                 viewHolder = new BaseHotAndRecommendViewHolder(parent,R.layout.item_bookstore_monthpayment_hot);
                break;
            case ITEM_TYPE.BOYCHOICE:
            case ITEM_TYPE.GIRLCHOICE:
            case ITEM_TYPE.PERSONALITYCHOICE:
                viewHolder = new BaseChoiceViewHolder(parent,R.layout.item_bookstore_monthpayment_girlandboy);
                break;
            case ITEM_TYPE.BANNER:
                viewHolder = new BaseBannerViewHolder(parent,R.layout.item_bookstore_monthpayment_banner);
                break;
            // Any type outside 1 to 7 falls back to the banner layout rather than failing, so an
            // unknown section is bound as a banner of its book list.
            default:
                viewHolder = new BaseBannerViewHolder(parent,R.layout.item_bookstore_monthpayment_banner);
                break;
        }

        return viewHolder;
    }

    /**
     * Shows a section title and three books, each with its cover, name, intro, author and
     * secondary category.
     */
    public class BaseHotAndRecommendViewHolder extends BaseViewHolder<MonthPaymentBookStoreData.MonthPaymentStoreItem>{

        public BaseHotAndRecommendViewHolder(ViewGroup parent, @LayoutRes int resId) {
            // Inflating with attachToRoot false lets the RecyclerView attach the row itself while
            // still applying the parent's layout params.
            super(LayoutInflater.from(parent.getContext()).inflate(resId, parent, false));
        }

        @Override
        public void setData(MonthPaymentBookStoreData.MonthPaymentStoreItem data) {
            super.setData(data);
            bindData(getContext(),data);
        }

        /**
         * The check-more visibility is set in both branches because holders are recycled, and a
         * row reused from a type-1 section would otherwise keep its GONE state.
         */
        public void bindData(final Context context, final MonthPaymentBookStoreData.MonthPaymentStoreItem info) {
            // "check more" is hidden for the choice-recommend section
            if (info.type != 1) {
                holder.setVisible(R.id.tv_hot_checkmore, View.VISIBLE);
                holder.setOnClickListener(R.id.tv_hot_checkmore, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MontPaymentTwoLevelActivity.startActivity(context, info.key, info.value, info.name, info.child_node);
                    }
                });
            } else {
                holder.setVisible(R.id.tv_hot_checkmore, View.GONE);
            }

            // The section must hold at least three books, because indices 0, 1 and 2 are read
            // directly and List.get throws IndexOutOfBoundsException on a shorter list. Books past
            // the third are not shown.
            MonthPaymentBookStoreData.Book book = info.list.get(0);
            holder.setText(R.id.tv_title, info.name)
                    .setText(R.id.tv_bookname1, book.book_name)
                    .setText(R.id.tv_content_1,book.intro)
                    .setText(R.id.tv_author1,book.author_name)
                    .setText(R.id.tv_tag_1_1,book.category_name_2)
                    .setImageUrl(R.id.iv_cover_1,book.cover, R.drawable.default_cover)
                    .setOnClickListener(R.id.ll_book_1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The id is joined with an empty string to turn it into the String the
                            // detail screen takes.
                            BookDetailActivity.startActivity(mContext, book.book_id+"",book.book_name,1);
                        }
                    });
            MonthPaymentBookStoreData.Book book2 = info.list.get(1);
            holder.setText(R.id.tv_bookname2, book2.book_name)
                    .setText(R.id.tv_content_2,book2.intro)
                    .setText(R.id.tv_author2,book2.author_name)
                    .setText(R.id.tv_tag_1_2,book2.category_name_2)
                    .setImageUrl(R.id.iv_cover_2,book2.cover,R.drawable.default_cover)
                    .setOnClickListener(R.id.ll_book_2, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BookDetailActivity.startActivity(mContext, book2.book_id+"",book2.book_name,1);
                        }
                    });

            // The third book uses the same view-id pattern with suffix 3, so any new slot needs
            // matching ids in item_bookstore_monthpayment_hot.
            MonthPaymentBookStoreData.Book book3 = info.list.get(2);
            holder.setText(R.id.tv_bookname3, book3.book_name)
                    .setText(R.id.tv_content_3,book3.intro)
                    .setText(R.id.tv_author3,book3.author_name)
                    .setText(R.id.tv_tag_1_3,book3.category_name_2)
                    .setImageUrl(R.id.iv_cover_3,book3.cover,R.drawable.default_cover)
                    .setOnClickListener(R.id.ll_book_3, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BookDetailActivity.startActivity(mContext, book3.book_id+"",book3.book_name,1);
                        }
                    });

        }
    }

    /**
     * Binds the choice layout, which shows only the cover, name and author of each book, with no
     * intro or category.
     */
    public class BaseChoiceViewHolder extends BaseViewHolder<MonthPaymentBookStoreData.MonthPaymentStoreItem>{

        public BaseChoiceViewHolder(ViewGroup parent, @LayoutRes int resId) {
            super(LayoutInflater.from(parent.getContext()).inflate(resId,parent,false));
        }

        @Override
        public void setData(MonthPaymentBookStoreData.MonthPaymentStoreItem data) {
            super.setData(data);
            bindData(getContext(),data);
        }

        /**
         * Unlike the hot holder, check-more is always clickable here and its visibility is never
         * changed.
         */
        public void bindData(final Context context,final MonthPaymentBookStoreData.MonthPaymentStoreItem info) {
            holder.setOnClickListener(R.id.tv_checkmore, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MontPaymentTwoLevelActivity.startActivity(context, info.key, info.value, info.name, info.child_node);
                }
            });

            // The section title is set in the same chain as the first book. As in the hot holder,
            // the list must contain at least three books.
            MonthPaymentBookStoreData.Book book = info.list.get(0);
            holder.setText(R.id.tv_booknames1, book.book_name)
                    .setText(R.id.tv_titles, info.name)
                    .setText(R.id.tv_authors1,book.author_name)
                    .setImageUrl(R.id.img_tops1,book.cover, R.drawable.default_cover)
                    .setOnClickListener(R.id.ll_books_1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BookDetailActivity.startActivity(mContext, book.book_id+"",book.book_name,1);
                        }
                    });
            MonthPaymentBookStoreData.Book book2 = info.list.get(1);
            holder.setText(R.id.tv_booknames2, book2.book_name)
                    .setText(R.id.tv_authors2,book2.author_name)
                    .setImageUrl(R.id.img_tops2,book2.cover,R.drawable.default_cover)
                    .setOnClickListener(R.id.ll_books_2, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BookDetailActivity.startActivity(mContext, book2.book_id+"",book2.book_name,1);
                        }
                    });
            MonthPaymentBookStoreData.Book book3 = info.list.get(2);
            holder.setText(R.id.tv_booknames3, book3.book_name)
                    .setText(R.id.tv_authors3,book3.author_name)
                    .setImageUrl(R.id.img_tops3,book3.cover,R.drawable.default_cover)
                    .setOnClickListener(R.id.ll_books_3, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BookDetailActivity.startActivity(mContext, book3.book_id+"",book3.book_name,1);
                        }
                    });
        }
    }

    /**
     * Shows the item's whole book list as a paging carousel, with one page per book.
     */
    public class BaseBannerViewHolder extends BaseViewHolder<MonthPaymentBookStoreData.MonthPaymentStoreItem>{

        public BaseBannerViewHolder(ViewGroup parent, @LayoutRes int resId) {
            super(LayoutInflater.from(parent.getContext()).inflate(resId,parent,false));
        }

        @Override
        public void setData(MonthPaymentBookStoreData.MonthPaymentStoreItem data) {
            super.setData(data);
            bindData(getContext(),data);
        }

        public void bindData(Context context,MonthPaymentBookStoreData.MonthPaymentStoreItem info){
            // The list is final so the click listener below can use it to map a page index back to
            // a book.
            final List<MonthPaymentBookStoreData.Book> lists = info.list;
            CustomBanner view = holder.getView(R.id.cb_mounthpayment_banner);
            // banner height scaled from a 720-wide, 190-high design
            int height = (int) ((float) (ScreenUtil.getScreenWidth(mContext) / 720.0) * 190);
            // With the 720 by 190 ratio, a screen width of 720 px gives 190 px, and 1080 px gives
            // 1080 / 720.0 = 1.5, then 1.5 × 190 = 285 px. These params are rebuilt on every bind,
            // so the banner follows the current screen width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            // The 16 dp side margins and 10 dp vertical margins are converted to pixels with the
            // holder's context.
            params.setMargins(DensityUtils.dip2px(context, 16), DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 16), DensityUtils.dip2px(context, 10));
            view.setLayoutParams(params);
            // Each page view comes from a new MonthPaymentBookStroeHolderView made by this
            // creator, and the pages are taken from lists.
            view.setPages(new CBViewHolderCreator<MonthPaymentBookStroeHolderView>() {
                @Override
                public MonthPaymentBookStroeHolderView createHolder() {
                    return new MonthPaymentBookStroeHolderView();
                }
            },lists).setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                @Override
                public void onItemClick(int i) {
                    // The index passed by the banner is used directly on lists, so page i opens
                    // the i-th book.
                    MonthPaymentBookStoreData.Book book = lists.get(i);
                    BookDetailActivity.startActivity(context, book.book_id + "", book.book_name,1);
                }
            }).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                    .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
        }
    }

    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * With SOURCE retention the annotation is dropped at compile time and only lets tools check
     * that an int is one of the listed constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ITEM_TYPE.CHOICEECOMMEND,
            ITEM_TYPE.HOTSERIALIZE,
            ITEM_TYPE.HOTEND,
            ITEM_TYPE.BOYCHOICE,
            ITEM_TYPE.GIRLCHOICE,
            ITEM_TYPE.PERSONALITYCHOICE,
            ITEM_TYPE.BANNER
    })
    public @interface ITEM_TYPE {
        // These values must match the type field sent in the data. Value 1 is also compared
        // directly in BaseHotAndRecommendViewHolder.bindData.
        int CHOICEECOMMEND = 1;
        int HOTSERIALIZE = 2;
        int HOTEND = 3;
        int BOYCHOICE = 4;
        int GIRLCHOICE = 5;
        int PERSONALITYCHOICE = 6;
        // Banner rows use 7, which is the same layout the default branch falls back to.
        int BANNER = 7;
    }


}
