/*
 * Book detail screen driven by BookDetailPresenter. configViews fires three requests (detail,
 * directory and whole-book buy status), and each answer comes back through a View callback that
 * fills its part of the page. Shelf state is read from the local BookShelf table, not from the
 * server, and is read again after every add, remove or return from the reader. The loaded
 * BookDetail and buy status are kept in fields that the shelf, buy and share taps check before
 * they act. Every detail load also rewrites this book's browse-history row.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.dialog.ShareDialog;
import com.ixneren.reader.model.BaseBean;
import com.ixneren.reader.model.BookBuyStatusData;
import com.ixneren.reader.model.BookDetail;
import com.ixneren.reader.model.BookDirectoryList;
import com.ixneren.reader.support.RefreshBookshelfEvent;
import com.ixneren.reader.ui.contract.BookDetailContract;
import com.ixneren.reader.ui.dialog.RewardBookDialog;
import com.ixneren.reader.ui.presenter.BookDetailPresenter;
import com.ixneren.reader.utils.ActionUtil;
import com.ixneren.reader.utils.MessageUtil;
import com.ixneren.reader.utils.UserManager;
import com.toptechs.libaction.action.Action;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;

import javax.inject.Inject;

import test.greenDAO.bean.BookShelf;
import test.greenDAO.bean.OpenHistory;
import test.greenDAO.dao.BookShelfDao;
import test.greenDAO.dao.OpenHistoryDao;

/**
 * 书籍详情：简介、目录、书架、全本购买、书评、同类作品、分享
 */
public class BookDetailActivity extends BaseActivity implements BookDetailContract.View {
    /**
     * The book id travels as a string extra, and later code parses it with Long.parseLong, so the
     * string must be numeric or those calls throw NumberFormatException.
     */
    public static final String INTENT_ID = "bookId";
    public static final String INTENT_TITLE = "title";
    public static final String INTENT_INDEX = "index";

    @Inject
    BookDetailPresenter mPresenter;
    @Bind(R.id.iv_cover)
    ImageView iv_cover;
    @Bind(R.id.tv_book_name)
    TextView tv_book_name;
    @Bind(R.id.tv_author)
    TextView tv_author;
    @Bind(R.id.tv_category)
    TextView tv_category;
    @Bind(R.id.tv_price)
    TextView tv_price;
    @Bind(R.id.tv_buy)
    TextView tv_buy;
    @Bind(R.id.tv_intro)
    TextView tv_intro;
    @Bind(R.id.tv_directory)
    TextView tv_directory;
    @Bind(R.id.tv_comment_area)
    TextView tv_comment_area;
    @Bind(R.id.ll_comments)
    LinearLayout ll_comments;
    @Bind(R.id.ll_author_books)
    LinearLayout ll_author_books;
    @Bind(R.id.ll_recommend)
    LinearLayout ll_recommend;
    @Bind(R.id.tv_shelf)
    TextView tv_shelf;

    /**
     * Set in initDatas and never changed afterwards; every request and local lookup on this page
     * uses it.
     */
    private String bookId;
    /**
     * Null until showBookDetail runs. clickShelf and clickShare do nothing while it is null, and
     * onFinishAddBookshelf reads it to build the shelf row.
     */
    private BookDetail mBookDetail;
    /**
     * Null until the first buy-status answer, so clickBuy ignores taps until then; it is replaced
     * each time the status is fetched again.
     */
    private BookBuyStatusData mBuyStatus;
    /**
     * Formats comment creation times as year-month-day hours:minutes:seconds.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Callers pass the id as a string; addBookRow passes index 1 when it opens a related book.
     */
    public static void startActivity(Context context, String bookId, String name, int index) {
        context.startActivity(new Intent(context, BookDetailActivity.class)
                .putExtra(INTENT_ID, bookId)
                .putExtra(INTENT_TITLE, name)
                .putExtra(INTENT_INDEX, index));
    }

    public String getBookId() {
        return bookId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_detail;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        tv_title.setText("书籍详情");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {
        // configViews reads bookId and expects the presenter to already hold this view when it
        // sends its requests.
        bookId = getIntent().getStringExtra(INTENT_ID);
        mPresenter.attachView(this);
    }

    @Override
    public void configViews() {
        // Shows the passed name at once; showBookDetail later overwrites it with the server's book
        // name.
        tv_book_name.setText(getIntent().getStringExtra(INTENT_TITLE));
        // The shelf button state comes from the local database, so it can show before any network
        // answer.
        showShelfState();
        mPresenter.getBookDetail(bookId, 0);
        mPresenter.getBookDirectory(Long.parseLong(bookId));
        mPresenter.getBookIsBuy(bookId);
    }

    @Override
    protected void onDestroy() {
        // Detaching ends the link made in initDatas before the activity itself is torn down.
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void showBookDetail(BookDetail data) {
        mBookDetail = data;
        BookDetail.DataBean book = data.data;
        Glide.with(mContext).load(book.cover).placeholder(R.drawable.default_cover).into(iv_cover);
        tv_book_name.setText(book.book_name);
        tv_author.setText(book.author_name + " 著");
        // Example: categories 都市 and 言情 with word_count 120000 show "都市 · 言情 · 120000字".
        tv_category.setText(book.category_name_1 + " · " + book.category_name_2 + " · " + book.word_count + "字");
        tv_intro.setText(book.intro);
        tv_comment_area.setText("书评区（" + data.comment.total + "）");
        // Each container is cleared first, so a repeated load replaces its rows instead of
        // appending; the two book lists below do the same.
        ll_comments.removeAllViews();
        for (final BookDetail.CommentBean.ListsBean comment : data.comment.lists) {
            // Inflating with the parent but false gives the row correct layout params without
            // attaching it; addView attaches it at the end of the loop body.
            View row = getLayoutInflater().inflate(R.layout.item_comment_list, ll_comments, false);
            Glide.with(mContext).load(comment.marks.avatar).placeholder(R.drawable.default_headicon).into((ImageView) row.findViewById(R.id.avatar_img));
            ((TextView) row.findViewById(R.id.username)).setText(comment.marks.nick_name);
            ((TextView) row.findViewById(R.id.content)).setText(Html.fromHtml(comment.summary));
            ((TextView) row.findViewById(R.id.publishtime)).setText(format.format(comment.created_at));
            ((TextView) row.findViewById(R.id.reply_text)).setText(comment.reply_count + "");
            // Tapping the row opens the comment detail; comment is final so that the listener can
            // capture it.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BookCommentDetailActivity.startActivity(mContext, comment.book_id, comment.id + "", comment.marks.level);
                }
            });
            // The avatar area has its own listener, so a tap inside it opens the commenter's page
            // instead of the row's comment detail.
            row.findViewById(R.id.avatar_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReaderPageActivity.startActivity(mContext, comment.uid);
                }
            });
            ll_comments.addView(row);
        }
        ll_author_books.removeAllViews();
        // Other books by the author show the second-level category after the title; the
        // recommended books below show the author name instead.
        for (BookDetail.AuthorBookBean other : data.author_book) {
            addBookRow(ll_author_books, other.id, other.book_name, other.category_name_2);
        }
        ll_recommend.removeAllViews();
        for (BookDetail.RecommendBean other : data.recommend) {
            addBookRow(ll_recommend, other.book_id, other.title, other.author_name);
        }
        // Saved on each successful detail load, so reopening the page updates the history time.
        saveHistory(book);
    }

    /**
     * Builds a one-line TextView row. Tapping it starts this same activity for the chosen book
     * with index 1, which stacks a new detail page.
     */
    private void addBookRow(ViewGroup parent, final int id, final String name, String extra) {
        TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_detail_book, parent, false);
        // Example: name 星河 and extra 科幻 give "《星河》  科幻".
        row.setText("《" + name + "》  " + extra);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(mContext, id + "", name, 1);
            }
        });
        parent.addView(row);
    }

    // 浏览记录：每本书一行，记最近一次打开的时间
    private void saveHistory(BookDetail.DataBean book) {
        OpenHistoryDao dao = ReaderApplication.getInstance().getDaoSession().getOpenHistoryDao();
        // Every row with this book id is removed, duplicates included, before the new row goes in.
        dao.deleteInTx(dao.queryBuilder().where(OpenHistoryDao.Properties.Bid.eq(book.id)).list());
        dao.insert(new OpenHistory(null, book.id, book.book_name, System.currentTimeMillis()));
    }

    @Override
    public void showBookDirectory(BookDirectoryList data) {
        tv_directory.setText("目录 · 最新：" + data.data.last_update_chapter_name);
    }

    @Override
    public void showBookBuyStatus(BookBuyStatusData data) {
        mBuyStatus = data;
        // When data.data.kb is 0 or less, the buy button is hidden and the price reads 免费; a value
        // above 0, such as 30, reads "全本30K币".
        tv_buy.setVisibility(data.data.kb > 0 ? View.VISIBLE : View.GONE);
        tv_price.setText(data.data.kb > 0 ? "全本" + data.data.kb + "K币" : "免费");
        // The label is set even while the button is hidden; is_buy_onebook equal to 1 shows the
        // bought text, and any other value shows the price on the button.
        tv_buy.setText(data.data.is_buy_onebook == 1 ? "已购买全本" : "购买全本（" + data.data.kb + "K币）");
    }

    @Override
    public void subscribeForSingleBookData(BaseBean data) {
        MessageUtil.showMessageInActivity(TAG, "购买成功");
        // Fetching the status again re-runs showBookBuyStatus, so the button shows whatever the
        // server now reports.
        mPresenter.getBookIsBuy(bookId);
    }

    /**
     * Looks up this book's local shelf row by numeric id; greenDAO's unique() returns null when no
     * row matches and throws when more than one does.
     */
    private BookShelf findShelf() {
        return ReaderApplication.getInstance().getDaoSession().getBookShelfDao().queryBuilder()
                .where(BookShelfDao.Properties.Bookid.eq(Long.parseLong(bookId))).unique();
    }

    // 书架上的书：data_type为2、4或5的行
    private void showShelfState() {
        BookShelf bs = findShelf();
        // Example: a row with data_type 4 counts as on the shelf, but a row with 1 or 3 does not,
        // so the button offers adding.
        boolean onShelf = bs != null && (bs.getData_type() == 2 || bs.getData_type() == 4 || bs.getData_type() == 5);
        tv_shelf.setText(onShelf ? "移出书架" : "加入书架");
    }

    @Override
    public void onFinishAddBookshelf() {
        // Runs after the presenter's add succeeds and builds the local row from the loaded detail,
        // so mBookDetail must be set; clickShelf makes sure it is before it calls add.
        BookDetail.DataBean book = mBookDetail.data;
        BookShelf bs = new BookShelf();
        bs.setBookid(book.id);
        bs.setBookname(book.book_name);
        bs.setAuthor(book.author_name);
        bs.setCover(book.cover);
        bs.setLastReadChapteridName("第1章");
        bs.setAddShelfTime(System.currentTimeMillis());
        bs.setLastUpdateChatperId(book.last_update_chapter_id);
        bs.setLastUpdateChatperName(book.last_update_chapter_name);
        bs.setFilePath("");
        bs.setIntro(book.intro);
        // Requires a logged-in user model whose data is present.
        bs.setUid(UserManager.getInstance().getUserLoginModel().data.uid + "");
        bs.setCategory1(book.category_1 + "");
        bs.setCategory1_name(book.category_name_1);
        bs.setCategory2(book.category_2 + "");
        bs.setCategory2_name(book.category_name_2);
        bs.setComefrom("user");
        // data_type 5 and priority 5 mark a plain user-added row, which showShelfState counts as
        // on the shelf.
        bs.setData_type(5);
        bs.setAd_url("");
        bs.setPriority(5);
        bs.setLast_update_chapter_time(book.last_update_chapter_date);
        bs.setBook_status(book.book_status);
        // Any older row for this book is deleted first, so findShelf's unique() goes on finding at
        // most one row.
        BookShelf old = findShelf();
        if (old != null) {
            ReaderApplication.getInstance().getDaoSession().getBookShelfDao().delete(old);
        }
        ReaderApplication.getInstance().getDaoSession().getBookShelfDao().insert(bs);
        showShelfState();
        // Tells other screens to refresh their bookshelf; the message is empty.
        EventBus.getDefault().post(new RefreshBookshelfEvent(""));
        MessageUtil.showMessageInActivity(TAG, "书架添加成功");
    }

    @Override
    public void onFinishdeleteBookshelf() {
        // Local removal happens only after the server call succeeds; when no local row exists, the
        // button and other screens still refresh.
        BookShelf bs = findShelf();
        if (bs != null) {
            ReaderApplication.getInstance().getDaoSession().getBookShelfDao().delete(bs);
        }
        showShelfState();
        EventBus.getDefault().post(new RefreshBookshelfEvent(""));
        MessageUtil.showMessageInActivity(TAG, "已移出书架");
    }

    @OnClick(R.id.tv_shelf)
    public void clickShelf() {
        // Taps before the detail loads are ignored, because adding needs mBookDetail to build the
        // row.
        if (mBookDetail == null) {
            return;
        }
        BookShelf bs = findShelf();
        // Same on-shelf rule as showShelfState: no row, or a row of another type, means add,
        // otherwise remove. Both go through the presenter, and its success callbacks change the
        // database.
        if (bs == null || (bs.getData_type() != 2 && bs.getData_type() != 4 && bs.getData_type() != 5)) {
            mPresenter.addBookshelf(bookId);
        } else {
            mPresenter.deleteBookshelf(bookId);
        }
    }

    @OnClick(R.id.tv_buy)
    public void clickBuy() {
        // Ignored until the status arrives, and ignored once the whole book is bought.
        if (mBuyStatus == null || mBuyStatus.data.is_buy_onebook == 1) {
            return;
        }
        // The confirm dialog is built inside an Action passed to ActionUtil.runAction, so it
        // appears only when that call runs the Action.
        ActionUtil.runAction(mContext, new Action() {
            @Override
            public void call() {
                new AlertDialog.Builder(mContext)
                        .setTitle("购买全本")
                        .setMessage("购买全本需要" + mBuyStatus.data.kb + "K币，购买后所有章节均可阅读")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("购买", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The purchase result returns through subscribeForSingleBookData.
                                mPresenter.subscribeForSingleBook(Long.parseLong(bookId));
                            }
                        })
                        .show();
            }
        });
    }

    @OnClick(R.id.tv_read)
    public void clickRead() {
        BookShelf bs = findShelf();
        // Opens the reader at the shelf row's saved chapter and progress, or at 0 and 0 when the
        // book has no local row.
        ReaderMainActivity.startActivity(this, Long.parseLong(bookId), bs == null ? 0 : bs.getChapterid(), bs == null ? 0 : bs.getProgress());
    }

    @OnClick(R.id.tv_directory)
    public void clickDirectory() {
        BookDirectoryActivity.startActivity(mContext, Long.parseLong(bookId), "0");
    }

    // 阅读页返回(101)：书架和购买状态可能在阅读中改变
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 101 triggers a refresh; resultCode is not checked, so even a cancelled
        // return reads the shelf and buy state again.
        if (requestCode == 101) {
            showShelfState();
            mPresenter.getBookIsBuy(bookId);
        }
    }

    @OnClick(R.id.tv_comment_area)
    public void clickCommentArea() {
        BookCommentAreaActivity.startActivity(mContext, Long.parseLong(bookId));
    }

    @OnClick(R.id.tv_similar)
    public void clickSimilar() {
        SimilarBookActivity.startActivity(mContext, bookId);
    }

    @OnClick(R.id.tv_reward_rank)
    public void clickRewardRank() {
        RewardRanklistActivity.startActivity(mContext, bookId, tv_book_name.getText().toString(), 0);
    }

    // 打赏弹窗的书号由RewardBookDialog从本页getBookId()取
    @OnClick(R.id.tv_reward)
    public void clickReward() {
        // mHandler is inherited from the base activity.
        RewardBookDialog.getInstance().showMedalDialog(this, mHandler);
    }

    @OnClick(R.id.tv_share)
    public void clickShare() {
        // Sharing needs the loaded detail; taps before it arrives do nothing.
        if (mBookDetail != null) {
            ShareDialog shareDialog = new ShareDialog(this);
            shareDialog.setSharable(mBookDetail);
            shareDialog.show();
        }
    }

    /**
     * Presenter errors are dropped here, so a failed load leaves the title from the intent and the
     * default views.
     */
    @Override
    public void showError(Exception e) {
    }

    @Override
    public void complete() {
    }
}
