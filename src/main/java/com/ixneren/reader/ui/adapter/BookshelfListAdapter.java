/*
 * Displays the user's bookshelf in a RecyclerView as an optional ad row, one row per BookShelf
 * entry, and a trailing "add book" tile. refreshAD() builds and loads an ADProxy for the
 * "location_book_shelf" placement; its load and dismiss callbacks refresh the whole adapter.
 * adRequestSucessfull() is the single switch that the item count, view types and bind offsets all
 * consult, so those three must stay in agreement whenever it changes. Each book row decides its
 * tap action, long-press dialog, tag badges and status line from the entry's data type, book
 * status and local-book flag.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixneren.reader.R;
import com.ixneren.reader.model.statistics.ButtonClickEvent;
import com.ixneren.reader.ui.activity.BookDetailActivity;
import com.ixneren.reader.ui.activity.ReaderMainActivity;
import com.ixneren.reader.ui.activity.WebViewActivity;
import com.ixneren.reader.utils.StatisticsManager;
import com.ixneren.reader.utils.ReaderUtils;
import com.lordalio.config.ADConfig;
import com.lordalio.config.ADSwitcher;
import com.jakewharton.rxbinding.view.RxView;
import com.belsara.gluepudding.ad.ADProxy;
import com.belsara.gluepudding.ad.ADProxyFactory;
import com.belsara.gluepudding.ad.interfaces.ADData;
import com.belsara.gluepudding.ad.interfaces.ADListenerAdapter;
import com.belsara.gluepudding.util.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

import test.greenDAO.bean.BookShelf;

public class BookshelfListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<BookShelf> mList;
    /**
     * Row kinds returned by getItemViewType; the empty-shelf branch there returns the literal 1,
     * which equals VIEW_TYPE_ADDBOOK.
     */
    public final int VIEW_TYPE_BOOK = 0;
    public final int VIEW_TYPE_ADDBOOK = 1;
    public final int VIEW_TYPE_AD = 2;
    private ADProxy adProxy;
    /**
     * Cached copy of ADConfig.getShowAD, filled only by refreshAD(), so no ad row can appear
     * before the first refreshAD() call.
     */
    private boolean showAD = false;

    public BookshelfListAdapter(Context context, List<BookShelf> list) {
        super();
        this.mContext = context;
        this.mList = list;

    }

    /**
     * Requests a new shelf ad and refreshes the list only if the ad row appeared or vanished,
     * because that shifts every book position by one.
     */
    public void refreshAD() {
        // Captured before the proxy is touched so the end of the method can tell whether the ad
        // row's presence changed.
        boolean hadAD = adRequestSucessfull();
        // Drops a proxy that already delivered an ad; with ads turned off this alone makes
        // adRequestSucessfull() false and removes the ad row.
        if (adProxy != null && adProxy.hasRequestSuccess()) {
            adProxy = null;
        }
        showAD = ADConfig.getShowAD(mContext);

        if (showAD) {
            // Channel, key and app id are all looked up for the same placement name, and the
            // channel feeds the other two lookups, so this order is required.
            String channel = ADSwitcher.getChannel("location_book_shelf");
            String key = ADSwitcher.getkey("location_book_shelf", channel);
            String appID = ADSwitcher.getAppID(channel);
            adProxy = ADProxyFactory.create("location_book_shelf", channel, key, appID);
            if (adProxy != null) {
                // Loading or dismissing an ad changes getItemCount(), so the whole list is rebound
                // rather than a single row.
                adProxy.setListener(new ADListenerAdapter() {
                    @Override
                    public void onADLoaded(ADData adData) {
                        BookshelfListAdapter.this.notifyDataSetChanged();
                    }

                    @Override
                    public void onAdDismiss() {
                        BookshelfListAdapter.this.notifyDataSetChanged();
                    }
                });
                adProxy.loadAD(mContext);
            }
        }
        // Example: an ad was showing (hadAD true) and ads are now turned off, so this is false and
        // the row is removed by this notify.
        if (hadAD != adRequestSucessfull()) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An empty shelf shows only the add-book tile; adRequestSucessfull() is false for an empty
        // list, so getItemCount() is 1 here.
        if (mList.size() == 0) {
            return 1;
        } else {
            // With an ad and 3 books, positions are 0 ad, 1 to 3 books, 4 add-book; without an ad
            // they are 0 to 2 books and 3 add-book.
            if (adRequestSucessfull()) {
                if (position == 0) {
                    return VIEW_TYPE_AD;
                } else if (position == mList.size() + 1) {
                    return VIEW_TYPE_ADDBOOK;
                }
            } else if (position == mList.size()) {
                return VIEW_TYPE_ADDBOOK;
            }
            return VIEW_TYPE_BOOK;
        }
    }

    /**
     * Needs at least one book, ads enabled in config, and a proxy whose request succeeded; all
     * four checks guard every ad-dependent position.
     */
    private boolean adRequestSucessfull() {
        return mList.size() > 0 && showAD && adProxy != null && adProxy.hasRequestSuccess();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_BOOK) {
            return new Item1ViewHolder(View.inflate(mContext, R.layout.bookshelf_list_item_new, null));
        } else if (viewType == VIEW_TYPE_ADDBOOK) {
            return new AddBookViewHolder(View.inflate(mContext, R.layout.item_bookshelf_addbook, null));
        } else if (viewType == VIEW_TYPE_AD) {
            return new BookShelfAdViewHolder(View.inflate(mContext, R.layout.item_bookshelf_adview, null));
        }
        // Unknown view types fall back to the add-book tile.
        return new AddBookViewHolder(View.inflate(mContext, R.layout.item_bookshelf_addbook, null));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Item1ViewHolder) {
            Item1ViewHolder item1View = (Item1ViewHolder) holder;
            // The ad occupies position 0, so book rows are read one index earlier; the size checks
            // keep a stale position from reading past the list.
            if (adRequestSucessfull()) {
                if (mList.size() > position - 1) {
                    item1View.bindData(mContext, mList.get(position - 1));
                }
            } else {
                if (mList.size() > position) {
                    item1View.bindData(mContext, mList.get(position));
                }
            }

        } else if (holder instanceof AddBookViewHolder) {
            AddBookViewHolder addBookViewHolder = (AddBookViewHolder) holder;
            addBookViewHolder.bindData();
        } else if (holder instanceof BookShelfAdViewHolder) {
            BookShelfAdViewHolder bookShelfAdViewHolder = (BookShelfAdViewHolder) holder;
            bookShelfAdViewHolder.bindAdData(mContext, adProxy.getAD());
        }
    }

    @Override
    public int getItemCount() {
        // Example: 3 books with an ad gives 5 rows (ad, 3 books, add-book); without it 4.
        int showAD = adRequestSucessfull() ? 1 : 0;
        return showAD != 0 ? mList.size() + 2 : mList.size() + 1;
    }

    public class Item1ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_cover)
        ImageView iv_cover;

        @Bind(R.id.iv_tag1)
        TextView iv_tag1;

        @Bind(R.id.iv_tag2)
        TextView iv_tag2;

        @Bind(R.id.tv_bookname)
        TextView tv_bookname;

        @Bind(R.id.tv_update)
        TextView tv_update;


        public Item1ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }

        /**
         * Wires tap and long-press handlers and fills cover, title, tags and status text for one
         * entry; called on every bind, including reused holders.
         */
        public void bindData(final Context context, final BookShelf bookShelf) {
            // throttleFirst drops repeat taps within 500 ms so a double tap does not open two
            // screens.
            RxView.clicks(itemView)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            switch (bookShelf.getData_type()) {
                                case -1:
                                    break;
                                case 2:
                                case 5:
                                    // Local books open from the BookShelf object itself; online
                                    // books reopen at the saved book id, chapter id and progress.
                                    if (bookShelf.getIsLocalBook()) {
                                        ReaderMainActivity.startActivity(context, bookShelf);
                                    } else {
                                        ReaderMainActivity.startActivity(itemView.getContext(), bookShelf.getBookid(), bookShelf.getChapterid(), bookShelf.getProgress());
                                    }
                                    StatisticsManager.getInstance()
                                            .trackEvent("viewBookshelf",
                                                    bookShelf);
                                    break;
                                case 4:
                                    BookDetailActivity.startActivity(context, "" + bookShelf.getBookid(), bookShelf.getBookname(), 1);
                                    break;
                                case 1:
                                case 3:
                                    WebViewActivity.startActivity(context, bookShelf.getAd_url());
                                    break;
                                default:
                                    break;
                            }
                        }
                    });

            // Long-press: local books get the top dialog, types 2, 4 and 5 the manage dialog, any
            // other type the delete dialog.
            RxView.longClicks(itemView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    if (bookShelf.getIsLocalBook()) {
                        ReaderUtils.showTopDialog(context, bookShelf);
                    } else {
                        if (bookShelf.getData_type() == 2 || bookShelf.getData_type() == 4 || bookShelf.getData_type() == 5) {
                            ReaderUtils.showManageDialog(context, bookShelf);
                        } else {
                            ReaderUtils.showDeleteDialog(context, bookShelf);
                        }
                    }
                }
            });

            StringBuilder content = new StringBuilder();

            // For types 2, 4 and 5 the status line starts with the author when the status is "03",
            // otherwise with how long ago the last chapter appeared.
            if (bookShelf.getData_type() == 2 || bookShelf.getData_type() == 4 || bookShelf.getData_type() == 5) {
                if ("03".equals(bookShelf.getBook_status())) {
                    content.append(bookShelf.getAuthor());
                } else {
                    long lastUpdateTime = bookShelf.getLast_update_chapter_time();
                    long currencyTime = System.currentTimeMillis();
                    long day = 0, hour = 0;
                    if (lastUpdateTime > 0) {
                        // Example: 90000 seconds gives hour 25 and day 1, so "1天前更新"; a zero or
                        // negative timestamp leaves hour 0 and shows the within-an-hour text; more
                        // than 31 days appends nothing.
                        long between = (currencyTime - lastUpdateTime) / 1000;//除以1000转换成秒
                        day = between / (24 * 60 * 60);
                        hour = between / (60 * 60);
                    }
                    if (hour <= 0) {
                        content.append("1小时内更新");
                    } else if (hour > 0 && hour < 24) {
                        content.append(hour).append("小时前更新");
                    } else if (day > 0 && day <= 31) {
                        content.append(day).append("天前更新");
                    }
                }
            }

            // Holders are recycled, so both badges are hidden first and only re-shown for the
            // types that use them.
            iv_tag1.setVisibility(View.GONE);
            iv_tag2.setVisibility(View.GONE);

            switch (bookShelf.getData_type()) {
                case -1:
                    content.append(bookShelf.getLastUpdateChatperName());
                    break;
                case 1:
                case 3://广告书籍
                    content.append(bookShelf.getAuthor());
                    iv_tag1.setVisibility(View.VISIBLE);
                    iv_tag1.setBackgroundResource(R.drawable.bg_tuiguang);
                    iv_tag1.setText("推广");
                    break;
                case 2:
                    iv_tag1.setVisibility(View.VISIBLE);
                    iv_tag1.setBackgroundResource(R.drawable.bg_zhiding);
                    iv_tag1.setText("置顶");
                    break;
                case 4:
                    iv_tag1.setVisibility(View.VISIBLE);
                    iv_tag1.setBackgroundResource(R.drawable.bg_tuijian);
                    iv_tag1.setText("推荐");
                    break;
            }
            // A null status adds no chapter suffix or update badge; the "03" status likewise adds
            // none.
            if (bookShelf.getBook_status() != null && !"03".equals(bookShelf.getBook_status())) {
                if (bookShelf.getUpdate()) {
                    iv_tag2.setVisibility(View.VISIBLE);
                    iv_tag2.setBackgroundResource(R.drawable.bg_gengxin);
                    iv_tag2.setText("更新");
                }
                if (content.length() > 0) {
                    // A single backslash separates the earlier text from the latest chapter name,
                    // added only when something precedes it.
                    content.append("\\");
                }
                content.append(bookShelf.getLastUpdateChatperName());
            }

            tv_bookname.setText(bookShelf.getBookname());
            tv_update.setText(content.toString());
            if (bookShelf.getIsLocalBook()) {
                Glide.with(context).load(bookShelf.getCover()).placeholder(R.drawable.local_book_img).into(iv_cover);
            } else {
                Glide.with(context).load(bookShelf.getCover()).placeholder(R.drawable.default_cover).into(iv_cover);
            }

            // Local books replace the status line built above with a reading percentage; a zero
            // last chapter id avoids dividing by zero.
            if (bookShelf.getIsLocalBook()) {
                if (bookShelf.getLastUpdateChatperId() == 0) {
                    tv_update.setText("进度:" + "0%");
                } else {
                    // Example: chapter id 3, last chapter id 10, progress 50 gives 200/10 + 50/10
                    // = 25, shown as "进度:25.00%".
                    double progress = (bookShelf.getChapterid() - 1) * 100 * 1.0 / (bookShelf.getLastUpdateChatperId()) + bookShelf.getProgress() * 1.0 / (bookShelf.getLastUpdateChatperId());
                    tv_update.setText("进度:" + String.format("%.2f", progress) + "%");
                }
            }
        }

    }

    /**
     * 书架的添加书
     */
    public class AddBookViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.rl_addbook)
        RelativeLayout rl_addbook;


        public AddBookViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // The tap handler is attached once per holder here, since this row carries no per-item
            // data.
            RxView.clicks(view)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            StatisticsManager.getInstance().trackEvent("ButtonClick", new ButtonClickEvent("书架页", "添加书籍"));
                            ReaderUtils.showAddBookMenu(mContext);
                        }
                    });

            // getItemCount() here is the outer adapter's; a count of 1 means the shelf is empty,
            // so the tile fills the list, otherwise it wraps its content.
            ViewGroup.LayoutParams layoutParams = rl_addbook.getLayoutParams();
            if (getItemCount() == 1) {
                if (layoutParams != null) {
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                rl_addbook.setLayoutParams(layoutParams);
            } else {
                if (layoutParams != null) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    rl_addbook.setLayoutParams(layoutParams);
                }

            }
        }

        /**
         * Repeats the constructor's sizing because a reused holder may have been created when the
         * shelf had a different item count.
         */
        public void bindData() {
            ViewGroup.LayoutParams layoutParams = rl_addbook.getLayoutParams();
            if (getItemCount() == 1) {
                if (layoutParams != null) {
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                rl_addbook.setLayoutParams(layoutParams);
            } else {
                if (layoutParams != null) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    rl_addbook.setLayoutParams(layoutParams);
                }

            }
        }
    }

    /*
     * 书架广告
     */
    public class BookShelfAdViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_cover)
        ImageView iv_cover;

        @Bind(R.id.tv_ad_title)
        TextView tv_ad_title;

        @Bind(R.id.tv_ad_subtitle)
        TextView tv_ad_subtitle;

        @Bind(R.id.iv_ad_from)
        TextView iv_ad_from;

        @Bind(R.id.ad_container)
        ViewGroup container;

        public BookShelfAdViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        /**
         * Shows the loaded ad's title, description and image, and reports exposure and clicks back
         * through the current adProxy.
         */
        public void bindAdData(final Context context, final ADData ad) {
            RxView.clicks(itemView)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            if (adProxy != null) {
                                adProxy.onClicked(iv_cover);
                            }
                        }
                    });


            tv_ad_title.setText(ad.getTitle());
            tv_ad_subtitle.setText(ad.getDesc());
            // 0.7 is the fallback width-to-height ratio when there is no proxy; otherwise the
            // ratio comes from the proxy's parameters.
            float scale = 0.7f;
            if (adProxy != null) {
                scale = (float) (adProxy.getParamers().width * 1.0 / (adProxy.getParamers().height * 1.0));
            }

            ViewGroup.LayoutParams params = iv_cover.getLayoutParams();
            // The cover keeps its layout height and gets a matching width, e.g. parameters 300 by
            // 200 give ratio 1.5, so a 80 px high cover becomes 120 px wide.
            params.width = (int) (scale * params.height);
            params.height = params.height;
            iv_cover.setLayoutParams(params);
            ImageLoadUtil.displayImage(iv_cover, ad.getImage(), R.drawable.default_cover);

            if (adProxy != null) {
                adProxy.setParentView(container);
                // For the "CHANNEL_TOUTIAO" channel the proxy is given the container, both texts
                // and the cover as its clickable views.
                if (adProxy.getParamers().channel.equals("CHANNEL_TOUTIAO")) {
                    ArrayList<View> list = new ArrayList<>();
                    list.add(container);
                    list.add(tv_ad_title);
                    list.add(tv_ad_subtitle);
                    list.add(iv_cover);
                    adProxy.setClickListView(list);
                }
                // Exposure is reported on every bind of the ad row, after the parent view is set.
                adProxy.onExposured(iv_cover);
            }
        }
    }
}
