/*
 * Exercises the book detail screen and the community screens reached from it, end to end. setUp
 * starts a BookServer, points BookApi at it through a system property and saves a login token for
 * server user 10001, so requests go to that server as that user. Each test starts screens from a
 * bare host activity and follows each started Intent with next and open. It uses waitFor until the
 * UI shows server data, then asserts on views and on the server's World records such as balance,
 * shelf, bought books and comments. Lists are found by walking the view tree and forcing a layout
 * so their rows exist.
 */
package com.ixneren.reader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.model.AuthorBooksData;
import com.ixneren.reader.model.AuthorPageData;
import com.ixneren.reader.model.UserLoginModel;
import com.ixneren.reader.ui.contract.AuthorBooksContract;
import com.ixneren.reader.ui.contract.AuthorPageContract;
import com.ixneren.reader.ui.presenter.AuthorBooksPresenter;
import com.ixneren.reader.ui.presenter.AuthorPagePresenter;
import com.ixneren.reader.utils.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import bookserver.BookServer;
import bookserver.World;
import test.greenDAO.dao.BookShelfDao;

/**
 * Book detail, similar books, author pages, comments, fans rank and a reader's pages against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class BookDetailAndCommunityTest {

    private BookServer server;
    private World.User user;
    /** The screen callers start the pages from. */
    private Activity host;

    @Before
    public void setUp() {
        // The server is started fresh for each test and stopped in tearDown, so World changes made
        // by one test do not reach the next.
        server = BookServer.start();
        System.setProperty(BookApi.BASE_URL_PROPERTY, server.baseUrl());
        user = server.world.user(10001);
        UserLoginModel model = new UserLoginModel();
        model.token = server.world.newToken(user);
        model.data = new UserLoginModel.DataBean();
        model.data.uid = user.uid;
        // The token is issued by the server's own world for this user, so requests carrying it are
        // accepted as user 10001.
        UserManager.getInstance().saveLoginInfo(model, ReaderApplication.getInstance());
        // A bare Activity only serves as the Context that the static startActivity helpers start
        // screens from; the Intent they start is read back with next.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 1000 times, running pending main-looper work and sleeping 5 ms between checks,
     * so results posted to the main thread get delivered; after about 5 s the final assertTrue
     * fails the test if the condition still does not hold.
     */
    private void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(done.call());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Fails here when navigation went to another screen than expected, before the activity is
        // built from the Intent.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Intent next(Activity a) {
        // Removes and returns the oldest Intent the activity started, or null if there is none, so
        // each started screen can be read only once.
        return shadowOf(a).getNextStartedActivity();
    }

    private BookDetailActivity openDetail() throws Exception {
        BookDetailActivity.startActivity(host, "1001", "星河剑歌", 1);
        final BookDetailActivity a = open(BookDetailActivity.class, next(host));
        // The page counts as loaded only when three separate pieces have arrived: the whole-book
        // buy label, the comment count containing 2 and the latest chapter name.
        waitFor(() -> text(a, R.id.tv_buy).startsWith("购买全本") && text(a, R.id.tv_comment_area).contains("2")
                && text(a, R.id.tv_directory).endsWith("第六章 剑院"));
        return a;
    }

    /**
     * Presses the positive button of the most recently shown AlertDialog, the confirmation the buy
     * button raises.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Depth-first search returning the first RecyclerView at or under v; needed because the view
     * with the recyclerview id may itself be one or only contain one. Returns null when none
     * exists.
     */
    private static RecyclerView find(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView rv = find(((ViewGroup) v).getChildAt(i));
            if (rv != null) return rv;
        }
        return null;
    }

    /** The screen's list, laid out so its rows exist. */
    private static RecyclerView list(View root) {
        RecyclerView rv = find(root.findViewById(R.id.recyclerview));
        // An exact 720 by 4000 pixel measure and layout makes the RecyclerView bind its first
        // rows, so findViewHolderForAdapterPosition returns holders for them; rows beyond 4000
        // pixels would still give null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 4000);
        return rv;
    }

    @Test
    public void detailPageAddsToShelfAndBuysTheWholeBook() throws Exception {
        final BookDetailActivity a = openDetail();
        assertEquals("星河剑歌", text(a, R.id.tv_book_name));
        assertEquals("购买全本（120K币）", text(a, R.id.tv_buy));
        BookShelfDao shelf = ReaderApplication.getInstance().getDaoSession().getBookShelfDao();
        // Opening the detail page has already written book 1001 as the first entry of the local
        // open history.
        assertEquals(1001, ReaderApplication.getInstance().getDaoSession().getOpenHistoryDao().loadAll().get(0).getBid());

        a.findViewById(R.id.tv_shelf).performClick();
        waitFor(() -> "移出书架".equals(text(a, R.id.tv_shelf)));
        // The shelf click writes both a local shelf row for book 1001, whose data type is expected
        // to be 5, and the shelf entry on the server user.
        assertEquals(5, shelf.queryBuilder().where(BookShelfDao.Properties.Bookid.eq(1001L)).unique().getData_type());
        assertTrue(user.shelf.containsKey(1001L));

        a.findViewById(R.id.tv_buy).performClick();
        confirm();
        waitFor(() -> "已购买全本".equals(text(a, R.id.tv_buy)));
        // The server user starts at 800 and the whole book costs 120, so 800 - 120 = 680 must
        // remain after buying.
        assertEquals(800 - 120, user.balance);
        assertTrue(user.boughtBooks.contains(1001L));
    }

    @Test
    public void buyingTheWholeBookWithTooLittleBalanceFails() throws Exception {
        user.balance = 50;
        final BookDetailActivity a = openDetail();
        a.findViewById(R.id.tv_buy).performClick();
        confirm();
        // A refused purchase gives no UI change to wait for, so the looper is pumped a fixed 40
        // rounds, about 200 ms, before asserting that label, balance and purchases are unchanged.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals("购买全本（120K币）", text(a, R.id.tv_buy));
        assertEquals(50, user.balance);
        assertFalse(user.boughtBooks.contains(1001L));
    }

    @Test
    public void similarBooksOpenFromTheDetailPage() throws Exception {
        BookDetailActivity detail = openDetail();
        detail.findViewById(R.id.tv_similar).performClick();
        final SimilarBookActivity a = open(SimilarBookActivity.class, next(detail));
        waitFor(() -> list(a.findViewById(android.R.id.content)).getAdapter().getItemCount() == 2);
        RecyclerView rv = list(a.findViewById(android.R.id.content));
        // Position 1 is the second of the two similar books; clicking it must start the detail
        // page for book 1004.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("1004", next(a).getStringExtra(BookDetailActivity.INTENT_ID));
    }

    @Test
    public void authorPageAndAllBooksOfTheAuthor() throws Exception {
        // One-element arrays let the local class store callback results, because a local class can
        // only capture effectively final variables.
        final AuthorPageData[] page = new AuthorPageData[1];
        final AuthorBooksData[] books = new AuthorBooksData[1];
        // One local class implements both presenter view contracts; each presenter gets its own
        // instance and the shared arrays collect what each delivers. Errors and completion are
        // ignored, so a failed request shows up only as a waitFor timeout.
        class View implements AuthorPageContract.View, AuthorBooksContract.View {
            public void showBookAuthor(AuthorPageData data) { page[0] = data; }
            public void showAuthorBooks(AuthorBooksData data) { books[0] = data; }
            public void showError(Exception e) { }
            public void complete() { }
        }
        // The presenters are driven directly, without a screen, through a BookApi built on the
        // module's OkHttp client.
        BookApi api = new BookApi(new com.ixneren.reader.module.BookApiModule().provideOkHttpClient());
        AuthorPagePresenter pagePresenter = new AuthorPagePresenter(api);
        pagePresenter.attachView(new View());
        pagePresenter.getAuthorInfo("501");
        AuthorBooksPresenter booksPresenter = new AuthorBooksPresenter(api);
        booksPresenter.attachView(new View());
        booksPresenter.getAuthorBooks(501);
        waitFor(() -> page[0] != null && books[0] != null);
        assertEquals("青山客", page[0].author_info.nick_name);
        assertEquals(2, page[0].data.size());
        assertEquals("云州夜市", books[0].books.get(1).title);
    }

    @Test
    public void commentAreaListsCommentsAndOpensOne() throws Exception {
        BookDetailActivity detail = openDetail();
        detail.findViewById(R.id.tv_comment_area).performClick();
        final BookCommentAreaActivity a = open(BookCommentAreaActivity.class, next(detail));
        waitFor(() -> list(a.findViewById(android.R.id.content)).getAdapter().getItemCount() >= 2);
        // Row 0 is the comment the server lists first; clicking it must start the comment detail
        // with comment_id 9002.
        View row = list(a.findViewById(android.R.id.content)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("文笔清新，节奏不拖沓，推荐给喜欢武侠的朋友。", ((TextView) row.findViewById(R.id.content)).getText().toString());
        row.performClick();
        assertEquals("9002", next(a).getStringExtra("comment_id"));
    }

    @Test
    public void writeACommentWithTheFanBackground() throws Exception {
        BookCommentAreaActivity.startActivity(host, 1001);
        BookCommentAreaActivity area = open(BookCommentAreaActivity.class, next(host));
        shadowOf(area).clickMenuItem(R.id.action_comment);
        // The comment screen is started for a result, so its Intent is read from the for-result
        // queue instead of with next.
        final CommentBookActivity a = open(CommentBookActivity.class, shadowOf(area).getNextStartedActivityForResult().intent);
        waitFor(() -> a.findViewById(R.id.fans_comment_bg_rl).getVisibility() == View.VISIBLE);
        ((EditText) a.findViewById(R.id.editText)).setText("  重铸断剑那一章看得热血沸腾！ ");
        // The text has 14 characters between its surrounding spaces and the counter shows 14, so
        // the spaces are not counted; the stored comment is trimmed the same way.
        assertEquals("14/3000", text(a, R.id.tv_wordcount));
        ((CheckBox) a.findViewById(R.id.book_comment_bg_cb)).setChecked(true);
        shadowOf(a).clickMenuItem(R.id.action_send);
        waitFor(a::isFinishing);
        World.Comment c = server.world.comments.get(server.world.comments.size() - 1);
        assertEquals("重铸断剑那一章看得热血沸腾！", c.content);
        // Ticking the fan background box before sending makes the stored comment's deviceInfo 1.
        assertEquals("1", c.deviceInfo);
    }

    @Test
    public void tooShortCommentIsRefused() throws Exception {
        CommentBookActivity.startActivity(host, 1001);
        CommentBookActivity a = open(CommentBookActivity.class, next(host));
        ((EditText) a.findViewById(R.id.editText)).setText(" 好看好看 ");
        shadowOf(a).clickMenuItem(R.id.action_send);
        final Throwable[] error = new Throwable[1];
        // The same four-character text is posted directly through BookApi with deviceInfo 0 to
        // capture the server's refusal as a Throwable, since the screen shows its error in a way
        // this test does not read.
        new BookApi(new com.ixneren.reader.module.BookApiModule().provideOkHttpClient())
                .postComment(1001, "好看好看", ReaderApplication.getInstance().getToken(), null, "0")
                .subscribe(b -> { }, e -> error[0] = e);
        waitFor(() -> error[0] != null);
        assertFalse(a.isFinishing());
        // Two comments exist before the test, so a count of two means neither the screen's send
        // nor the direct post was stored.
        assertEquals(2, server.world.comments.size());
        assertTrue(error[0].getMessage().contains("5个字"));
    }

    @Test
    public void replyWithAFaceOnTheCommentDetail() throws Exception {
        BookCommentDetailActivity.startActivity(host, 1001, "9001", 5);
        final BookCommentDetailActivity a = open(BookCommentDetailActivity.class, next(host));
        waitFor(() -> list(a.findViewById(android.R.id.content)).getAdapter().getItemCount() >= 2);
        // Clicking reply row 1 makes the reply target that reply's author, which the input hint
        // shows as @ plus the nickname.
        list(a.findViewById(android.R.id.content)).findViewHolderForAdapterPosition(1).itemView.performClick();
        EditText input = (EditText) a.findViewById(R.id.et_input);
        assertEquals("@书友小林：", input.getHint().toString());
        // Opens the face panel; the click on its child 1 inserts that face's bracketed code into
        // the input before the typed text is appended.
        a.findViewById(R.id.btn_emo_switch).performClick();
        ((ViewGroup) a.findViewById(R.id.comment_input_faces_view)).getChildAt(1).performClick();
        input.getText().append("说得太对了");
        // Runs pending main-looper work so the text changes are handled before the submit click.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.btn_submit_comment).performClick();
        // The new reply is shown when the list reaches a third row and the reply counter reads 2.
        waitFor(() -> list(a.findViewById(android.R.id.content)).getAdapter().getItemCount() >= 3 && "2".equals(text(a, R.id.tv_comment_count)));
        assertEquals("@书友小林：[大笑]说得太对了", server.world.comment(9001).replies.get(1).content);
        TextView content = (TextView) list(a.findViewById(android.R.id.content)).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.content);
        // The face arrives on the server as its bracketed code after the @ prefix, while the list
        // row renders it as exactly one ImageSpan.
        assertEquals(1, ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class).length);
    }

    @Test
    public void fansRankByWeekAndInTotal() throws Exception {
        FansRanklistActivity.startActivity(host, "1001", "星河剑歌", 0);
        final FansRanklistActivity a = open(FansRanklistActivity.class, next(host));
        final ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
        // Moving to page 2 makes the pager create that page's fragment; page 0 is the page the
        // screen opened on.
        pager.setCurrentItem(2);
        waitFor(() -> rankText(a, 0) != null && rankText(a, 2) != null);
        assertEquals("1800粉丝值", rankText(a, 0));
        assertEquals("2600粉丝值", rankText(a, 2));
    }

    /**
     * Reads the first row's count of the page fragment whose tag ends in a colon and the position.
     * It returns null until that fragment's view exists and its list has a bound first row, so
     * waitFor can poll it.
     */
    private static String rankText(FansRanklistActivity a, int position) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getTag().endsWith(":" + position) && f.getView() != null) {
                RecyclerView rv = list(f.getView());
                if (rv.getAdapter().getItemCount() > 0 && rv.findViewHolderForAdapterPosition(0) != null) {
                    return ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_count)).getText().toString();
                }
            }
        }
        return null;
    }

    @Test
    public void readerPagesFromACommentAvatar() throws Exception {
        // Gives server user 10001 a shelf entry for book 1002; the reader page opened from the
        // first comment's avatar then reports one book, and its shelf list opens book 1002.
        user.shelf.put(1002L, new World.Shelf());
        BookDetailActivity detail = openDetail();
        ((ViewGroup) detail.findViewById(R.id.ll_comments)).getChildAt(0).findViewById(R.id.avatar_layout).performClick();
        final ReaderPageActivity page = open(ReaderPageActivity.class, next(detail));
        waitFor(() -> "书友小林".equals(text(page, R.id.username)));
        assertEquals("TA的书架（1本）", text(page, R.id.tv_bookshelf));

        page.findViewById(R.id.tv_bookshelf).performClick();
        final ReaderBookShelfActivity shelf = open(ReaderBookShelfActivity.class, next(page));
        waitFor(() -> list(shelf.findViewById(android.R.id.content)).getAdapter().getItemCount() == 1);
        list(shelf.findViewById(android.R.id.content)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("1002", next(shelf).getStringExtra(BookDetailActivity.INTENT_ID));

        page.findViewById(R.id.tv_interaction).performClick();
        final ReaderAllInteractionListActivity inter = open(ReaderAllInteractionListActivity.class, next(page));
        waitFor(() -> list(inter.findViewById(android.R.id.content)).getAdapter().getItemCount() == 3);

        page.findViewById(R.id.tv_comment).performClick();
        final ReaderAllCommentActivity all = open(ReaderAllCommentActivity.class, next(page));
        // The replies tab's fragment is looked up by the tag the pager adapter gives it, built
        // from the pager id and page index 1.
        final Fragment replies = all.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        waitFor(() -> list(replies.getView()).getAdapter().getItemCount() >= 1);
        View row = list(replies.getView()).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("第五章试剑更精彩[大笑]", ((TextView) row.findViewById(R.id.content)).getText().toString());
        row.performClick();
        assertNotNull(shadowOf(all).getNextStartedActivity().getStringExtra("comment_id"));
    }
}
