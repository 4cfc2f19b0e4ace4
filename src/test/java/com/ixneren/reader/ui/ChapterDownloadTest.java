/*
 * Robolectric tests of the batch chapter download screen, reached as a user would: book detail,
 * then directory, then 下载. openFromDirectory builds each activity from the intent the previous one
 * started and waits until the chapter list and balance are shown. The tests select chapters and
 * press the button; runDownload then takes the service intent the screen started and runs
 * ChapterDownloadService by hand. Results are checked on the server user, in the AES-encrypted
 * chapter cache read by cached, and in the directory JSON in the disk cache read by
 * cachedDirectoryChapter.
 */
package com.ixneren.reader.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.model.BookDirectoryList;
import com.ixneren.reader.service.ChapterDownloadService;
import com.ixneren.reader.ui.activity.BookDetailActivity;
import com.ixneren.reader.ui.activity.BookDirectoryActivity;
import com.ixneren.reader.ui.activity.ChapterDownloadActivity;
import com.ixneren.reader.ui.activity.RechargeActivity;
import com.ixneren.reader.utils.AesUtil;
import com.ixneren.reader.utils.AppConfig;
import com.ixneren.reader.utils.DiskCache;
import com.ixneren.reader.utils.FileUtils2;
import com.justwayward.reader.manager.CacheManager;
import com.justwayward.reader.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * 批量下载: chapters chosen by volume are bought from the balance (coupons first), downloaded into the reader's
 * chapter cache, and the cached directory marks them bought; too little money buys nothing; an owned chapter is not paid twice.
 */
@RunWith(RobolectricTestRunner.class)
public class ChapterDownloadTest extends LoggedInTest {

    /**
     * Both are set by openFromDirectory and read by text, buy and runDownload.
     */
    private ChapterDownloadActivity activity;
    private View root;

    @Before
    public void clearCaches() throws Exception {
        DiskCache.getDefault(ReaderApplication.getInstance()).clear();
        // Deletes the book files so that chapter data written by another test can't satisfy the
        // cache checks.
        FileUtils2.deleteFileOrDirectory(new File(AppConfig.bookPath));
    }

    /** Opens the directory of book 1001 from its detail page and taps 下载 there. */
    private void openFromDirectory() throws Exception {
        Activity store = Robolectric.buildActivity(Activity.class).setup().get();
        BookDetailActivity.startActivity(store, "1001", "星河剑歌", 1);
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.tv_directory).performClick();
        BookDirectoryActivity directory = Robolectric.buildActivity(BookDirectoryActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        waitFor(() -> findText(directory.getWindow().getDecorView(), "共6章") != null);
        directory.findViewById(R.id.tv_download).performClick();
        activity = Robolectric.buildActivity(ChapterDownloadActivity.class, shadowOf(directory).getNextStartedActivity()).setup().visible().get();
        root = activity.getWindow().getDecorView();
        // The chapter list and the balance load separately, so the wait needs the last chapter
        // shown and a non-empty balance.
        waitFor(() -> findText(root, "第六章 剑院") != null && ((TextView) activity.findViewById(R.id.tv_balance)).length() > 0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the chapter rows at these flat list positions (volume rows count), then 购买并下载. */
    private void buy(int... positions) throws Exception {
        // Flat positions count volume header rows, so position 0 is the first volume's row, and 2
        // and 3 select chapters 10012 and 10013 in the tests below.
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.elv_chapter_list);
        for (int position : positions) {
            // Clicks with a null view and with the id equal to the position.
            list.performItemClick(null, position, position);
        }
        activity.findViewById(R.id.btn_download).performClick();
    }

    /** Runs the download the screen started and waits until the screen has seen it end. */
    private long[] runDownload() throws Exception {
        Intent[] started = new Intent[1];
        // The assignment inside the lambda keeps the intent once the screen has started the
        // service.
        waitFor(() -> (started[0] = shadowOf(ReaderApplication.getInstance()).getNextStartedService()) != null);
        Intent intent = started[0];
        // Robolectric does not run started services by itself, so the service is created and given
        // one start command here.
        Robolectric.buildService(ChapterDownloadService.class, intent).create().startCommand(0, 1);
        waitFor(() -> findText(root, "下载完成") != null);
        // Returns the chapter ids the screen asked the service to download.
        return intent.getLongArrayExtra(ChapterDownloadService.INTENT_CHAPTER_IDS);
    }

    private String cached(long chapterId) throws Exception {
        // Reads the chapter file cached for book 1001 under "Free", AES-decrypts it, and decodes
        // the bytes as UTF-8.
        return new String(AesUtil.decryptAes(FileUtils.readFileData(CacheManager.getInstance().getChapterFile("1001", chapterId, "Free")), "YOUR_CONTENT_KEY"), "UTF-8");
    }

    private BookDirectoryList.Chatper cachedDirectoryChapter(long chapterId) {
        // Parses the directory JSON the app cached for book 1001 and searches every volume for the
        // chapter; null means it was not found.
        BookDirectoryList list = new Gson().fromJson(DiskCache.getDefault(activity).getAsString("book-toc-1001-chapters10001"), BookDirectoryList.class);
        for (BookDirectoryList.Volume volume : list.data.volumes) {
            for (BookDirectoryList.Chatper chapter : volume.chapters) {
                if (chapter.id == chapterId) {
                    return chapter;
                }
            }
        }
        return null;
    }

    @Test
    public void aChosenVolumeIsBoughtDownloadedAndMarkedInTheCachedDirectory() throws Exception {
        openFromDirectory();
        // 800 balance plus 200 in coupons makes 1000, the total the last test expects unchanged.
        assertEquals("余额：800K币  代金券：200", text(R.id.tv_balance));
        // the second volume's box: its three VIP chapters cost 20 + 25 + 25
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.elv_chapter_list);
        // getGroupView builds a view for the second volume, and its checkbox selects all of that
        // volume's chapters.
        View volume = list.getExpandableListAdapter().getGroupView(1, true, null, list);
        volume.findViewById(R.id.chbGroup).performClick();
        waitFor(() -> "已选3章，共需70K币".equals(text(R.id.tv_price)));
        assertEquals("购买并下载", text(R.id.btn_download));

        activity.findViewById(R.id.btn_download).performClick();
        assertArrayEquals(new long[]{10014, 10015, 10016}, runDownload());
        // Coupons are spent first, 200 − 70 = 130, so the balance stays 800.
        assertEquals(130, user.couponbalance);
        assertEquals(800, user.balance);
        assertEquals(server.world.chapter(10015).text, cached(10015));
        // The directory cache is updated after the download, so the wait covers that. Bought
        // chapters turn free or subscribed, while the unbought 10013 stays not free.
        waitFor(() -> cachedDirectoryChapter(10016).free == 1);
        assertEquals(1, cachedDirectoryChapter(10014).subscribe);
        assertEquals(0, cachedDirectoryChapter(10013).free);
        // Once downloaded, the volume shows its exists marker, and the selection resets to zero.
        waitFor(() -> list.getExpandableListAdapter().getGroupView(1, true, null, list).findViewById(R.id.chapter_pay_group_exist).getVisibility() == View.VISIBLE);
        assertEquals("已选0章，共需0K币", text(R.id.tv_price));
    }

    @Test
    public void tooLittleMoneyBuysNothingAndOpensRecharge() throws Exception {
        // 15 in all, too little for the chapter chosen below.
        user.balance = 10;
        user.couponbalance = 5;
        openFromDirectory();
        buy(3);
        waitFor(() -> findText(root, "余额不足，请充值") != null);
        assertEquals(RechargeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // No service is started, so nothing is downloaded; the money and the chapter cache stay
        // untouched.
        assertNull(shadowOf(ReaderApplication.getInstance()).getNextStartedService());
        assertEquals(15, user.balance + user.couponbalance);
        assertNull(CacheManager.getInstance().getChapterFile("1001", 10013, "Free"));
    }

    @Test
    public void aChapterAlreadyOwnedIsDownloadedWithoutPayingAgain() throws Exception {
        openFromDirectory();
        // bought meanwhile elsewhere: the directory on screen still shows it locked and priced
        user.boughtChapters.add(10013L);
        buy(2, 3);
        assertArrayEquals(new long[]{10012, 10013}, runDownload());
        // The 1000 total is unchanged, so neither chapter was charged.
        assertEquals(1000, user.balance + user.couponbalance);
        assertNotNull(cached(10012));
        assertEquals(server.world.chapter(10013).text, cached(10013));
        // The cached directory still marks 10013 as subscribed after the download.
        waitFor(() -> cachedDirectoryChapter(10013).subscribe == 1);
    }
}
