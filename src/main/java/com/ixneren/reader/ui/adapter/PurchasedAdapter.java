/*
 * Shows a user's purchased books as one RecyclerView list built from a single
 * MyPurchasedBooksData.Data object. Position 0 is a head row, then comes one row per entry of
 * data.lists, then a footer with up to four recommendations, present only when data.bookreco has
 * entries. getItemCount and getItemViewType derive this layout from data on every call,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder dispatches on the holder
 * class. The three inner holders read the adapter's context and data directly. Tapping a book
 * opens BookDetailActivity, and the empty-state button opens FinishedBooksActivity.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixneren.reader.R;
import com.ixneren.reader.model.MyPurchasedBooksData;
import com.ixneren.reader.ui.activity.BookDetailActivity;
import com.ixneren.reader.ui.activity.FinishedBooksActivity;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class PurchasedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes that getItemViewType returns and onCreateViewHolder compares against to pick
     * a layout.
     */
    public static final int ITEM_PURCHASED = 1;
    public static final int ITEM_FOOT = 2;
    public static final int ITEM_HEAD = 3;

    private LayoutInflater mLayoutInflater;
    private final Context context;
    /**
     * Held by reference, not copied. The row count, the view types and every holder's binding all
     * read it live, so edits to its lists must be followed by an adapter notify call before the
     * list matches them.
     */
    private final MyPurchasedBooksData.Data data;

    public PurchasedAdapter(Context context, MyPurchasedBooksData.Data data) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any viewType other than ITEM_PURCHASED or ITEM_FOOT falls through to the head layout.
        if (viewType == ITEM_PURCHASED) {
            return new ItemPurchaseBooksViewHolder(mLayoutInflater.inflate(R.layout.item_purchased_book_purchased, parent, false));
        } else if (viewType == ITEM_FOOT) {
            return new RecommentBooksViewHolder(mLayoutInflater.inflate(R.layout.item_purchased_book_recomment, parent, false));
        } else { // viewType == 3
            return new HeadViewHolder(mLayoutInflater.inflate(R.layout.item_purchased_book_head, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Purchased rows are offset by one because position 0 is the head, so position 1 binds
        // data.lists.get(0). The head and footer read data themselves rather than receiving an
        // item.
        if (holder instanceof ItemPurchaseBooksViewHolder) {
            ((ItemPurchaseBooksViewHolder) holder).setData(data.lists.get(position - 1));
        } else if (holder instanceof RecommentBooksViewHolder) {
            ((RecommentBooksViewHolder) holder).setData();
        } else if (holder instanceof HeadViewHolder) {
            ((HeadViewHolder) holder).setData();
        }
    }

    @Override
    public int getItemCount() {
        // The count is the number of purchased books plus the head, plus one more for the footer
        // only when bookreco is non-null and non-empty. For example, 3 books and 2 recommendations
        // give 5 rows, while 0 books and no recommendations give 1, just the head. data.lists must
        // be non-null here.
        return data.bookreco != null && data.bookreco.size() > 0 ? data.lists.size() + 2 : data.lists.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int type = ITEM_PURCHASED;
        // Position 0 is always the head. The footer sits at data.lists.size() + 1, the extra slot
        // getItemCount adds. Every other position is a purchased book; with 3 books and
        // recommendations, positions 1 to 3 are books and 4 is the footer.
        if (position == 0) {
            type = ITEM_HEAD;
        } else {
            if (data.bookreco != null && data.bookreco.size() > 0) {
                if (position == data.lists.size() + 1) {
                    type = ITEM_FOOT;
                }
            }
        }
        return type;
    }

    /**
     * Always present at position 0; its empty-state view is shown only while there are no
     * purchased books.
     */
    public class HeadViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.ll_null)
        View tv_null;
        @Bind(R.id.tv_goto_store)
        TextView tv_goto_store;

        public HeadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setData() {
            // With no purchased books, ll_null is made visible and its button is wired up.
            // Otherwise the view is hidden again, which matters because a recycled head holder may
            // still show it from an earlier bind.
            if (data.lists.size() <= 0) {
                tv_null.setVisibility(View.VISIBLE);
                // throttleFirst passes the first tap and drops further taps for the next 500 ms,
                // so a quick double tap starts FinishedBooksActivity once.
                RxView.clicks(tv_goto_store).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        FinishedBooksActivity.startActivity(context);

                    }
                });
            } else {
                tv_null.setVisibility(View.GONE);
            }
        }
    }

    public class ItemPurchaseBooksViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_item_book_face)
        ImageView iv_item_book_face;
        @Bind(R.id.tv_bookname)
        TextView tv_bookname;
        @Bind(R.id.tv_author)
        TextView tv_author;

        public ItemPurchaseBooksViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Loads the cover with Glide and fills the name and author. The click listener is replaced
         * on each bind, so a recycled holder opens the book it now shows. The book id is turned
         * into a string by concatenation before it is passed on.
         */
        public void setData(final MyPurchasedBooksData.PurchasedItem purchasedItem) {
            Glide.with(context).load(purchasedItem.cover).into(iv_item_book_face);
            tv_bookname.setText(purchasedItem.book_name);
            tv_author.setText(purchasedItem.author_name);
            iv_item_book_face.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BookDetailActivity.startActivity(context, purchasedItem.book_id + "", purchasedItem.book_name, 1);
                }
            });

        }
    }

    /**
     * Footer row with four fixed slots; bookreco entries past the fourth are never shown.
     */
    public class RecommentBooksViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_book1)
        ImageView iv_book1;
        @Bind(R.id.tv_bookname1)
        TextView tv_bookname1;
        @Bind(R.id.tv_author1)
        TextView tv_author1;
        @Bind(R.id.tv_old_price1)
        TextView tv_old_price1;
        @Bind(R.id.tv_new_price1)
        TextView tv_new_price1;
        @Bind(R.id.iv_book2)
        ImageView iv_book2;
        @Bind(R.id.tv_bookname2)
        TextView tv_bookname2;
        @Bind(R.id.tv_author2)
        TextView tv_author2;
        @Bind(R.id.tv_old_price2)
        TextView tv_old_price2;
        @Bind(R.id.tv_new_price2)
        TextView tv_new_price2;
        @Bind(R.id.iv_book3)
        ImageView iv_book3;
        @Bind(R.id.tv_bookname3)
        TextView tv_bookname3;
        @Bind(R.id.tv_author3)
        TextView tv_author3;
        @Bind(R.id.tv_old_price3)
        TextView tv_old_price3;
        @Bind(R.id.tv_new_price3)
        TextView tv_new_price3;
        @Bind(R.id.iv_book4)
        ImageView iv_book4;
        @Bind(R.id.tv_bookname4)
        TextView tv_bookname4;
        @Bind(R.id.tv_author4)
        TextView tv_author4;
        @Bind(R.id.tv_old_price4)
        TextView tv_old_price4;
        @Bind(R.id.tv_new_price4)
        TextView tv_new_price4;
        @Bind(R.id.ll_book_1)
        View ll_book_1;
        @Bind(R.id.ll_book_2)
        View ll_book_2;
        @Bind(R.id.ll_book_3)
        View ll_book_3;
        @Bind(R.id.ll_book_4)
        View ll_book_4;

        public RecommentBooksViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setData() {
            // Reads data.bookreco at bind time, so each rebind reflects the list as it is then.
            List<MyPurchasedBooksData.RecommendItem> bookreco = data.bookreco;
            if (bookreco != null && bookreco.size() != 0) {
                ll_book_1.setVisibility(View.VISIBLE);
                // Slot visibility follows the list size. With 2 recommendations, slots 1 and 2 are
                // visible and slots 3 and 4 are GONE.
                ll_book_2.setVisibility(bookreco.size() > 1 ? View.VISIBLE : View.GONE);
                ll_book_3.setVisibility(bookreco.size() > 2 ? View.VISIBLE : View.GONE);
                ll_book_4.setVisibility(bookreco.size() > 3 ? View.VISIBLE : View.GONE);
                if (bookreco.size() > 0) {
                    // Each of the four blocks fills one slot from the entry at the same index.
                    // Each is guarded by the list size, so a shorter list is never read past its
                    // end. Null or empty names and authors become empty text.
                    final MyPurchasedBooksData.RecommendItem item1 = bookreco.get(0);
                    Glide.with(context).load(item1.cover).into(iv_book1);
                    tv_bookname1.setText(TextUtils.isEmpty(item1.book_name) ? "" : item1.book_name);
                    tv_author1.setText(TextUtils.isEmpty(item1.author_name) ? "" : item1.author_name);
                    // Prices are the number followed by "kb", e.g. a kb of 30 gives "30kb".
                    tv_new_price1.setText(item1.kb + "kb");
                    // A sale_status of 1 shows the old price beside the new one. Any other value
                    // hides the old price, so a recycled slot does not keep a stale one.
                    if (item1.sale_status == 1) {
                        tv_old_price1.setVisibility(View.VISIBLE);
                        tv_old_price1.setText(item1.oldkb + "kb");
                        // setFlags replaces the paint's flags as a whole, leaving only
                        // anti-aliasing and strikethrough set.
                        tv_old_price1.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        tv_old_price1.setVisibility(View.GONE);
                    }
                    // Taps are throttled to one per 500 ms. The captured final item decides which
                    // book this slot opens.
                    RxView.clicks(ll_book_1).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            BookDetailActivity.startActivity(context, item1.book_id + "", item1.book_name, 1);


                        }
                    });
                }
                if (bookreco.size() > 1) {
                    final MyPurchasedBooksData.RecommendItem item2 = bookreco.get(1);
                    Glide.with(context).load(item2.cover).into(iv_book2);
                    tv_bookname2.setText(TextUtils.isEmpty(item2.book_name) ? "" : item2.book_name);
                    tv_author2.setText(TextUtils.isEmpty(item2.author_name) ? "" : item2.author_name);
                    tv_new_price2.setText(item2.kb + "kb");
                    if (item2.sale_status == 1) {
                        tv_old_price2.setVisibility(View.VISIBLE);
                        tv_old_price2.setText(item2.oldkb + "kb");
                        tv_old_price2.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        tv_old_price2.setVisibility(View.GONE);
                    }
                    RxView.clicks(ll_book_2).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            BookDetailActivity.startActivity(context, item2.book_id + "", item2.book_name, 1);

                        }
                    });
                }
                if (bookreco.size() > 2) {
                    final MyPurchasedBooksData.RecommendItem item3 = bookreco.get(2);
                    Glide.with(context).load(item3.cover).into(iv_book3);
                    tv_bookname3.setText(TextUtils.isEmpty(item3.book_name) ? "" : item3.book_name);
                    tv_author3.setText(TextUtils.isEmpty(item3.author_name) ? "" : item3.author_name);
                    tv_new_price3.setText(item3.kb + "kb");
                    if (item3.sale_status == 1) {
                        tv_old_price3.setVisibility(View.VISIBLE);
                        tv_old_price3.setText(item3.oldkb + "kb");
                        tv_old_price3.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        tv_old_price3.setVisibility(View.GONE);
                    }
                    RxView.clicks(ll_book_3).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            BookDetailActivity.startActivity(context, item3.book_id + "", item3.book_name, 1);

                        }
                    });
                }
                if (bookreco.size() > 3) {
                    final MyPurchasedBooksData.RecommendItem item4 = bookreco.get(3);
                    Glide.with(context).load(item4.cover).into(iv_book4);
                    tv_bookname4.setText(TextUtils.isEmpty(item4.book_name) ? "" : item4.book_name);
                    tv_author4.setText(TextUtils.isEmpty(item4.author_name) ? "" : item4.author_name);
                    tv_new_price4.setText(item4.kb + "kb");
                    if (item4.sale_status == 1) {
                        tv_old_price4.setVisibility(View.VISIBLE);
                        tv_old_price4.setText(item4.oldkb + "kb");
                        tv_old_price4.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        tv_old_price4.setVisibility(View.GONE);
                    }
                    RxView.clicks(ll_book_4).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            BookDetailActivity.startActivity(context, item4.book_id + "", item4.book_name, 1);

                        }
                    });
                }
            } else {
                // A null or empty bookreco hides all four slots.
                ll_book_1.setVisibility(View.GONE);
                ll_book_2.setVisibility(View.GONE);
                ll_book_3.setVisibility(View.GONE);
                ll_book_4.setVisibility(View.GONE);
            }
        }
    }
}
