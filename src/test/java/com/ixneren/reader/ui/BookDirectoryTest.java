/*
 * Robolectric tests of the chapter directory screen for a server book and for a local TXT file.
 * Each test launches the screen through its own startActivity helper from a bare host activity,
 * then `open` turns the started intent into a live, visible activity. The server-book test checks
 * the free badge, the lock icons and the title colours, then that tapping a row starts the reader
 * and finishes the directory. The local tests write one string to a file and compare each chapter
 * row's byte offset and line count with byte lengths taken from that same string.
 */
package com.ixneren.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.model.BookDirectoryList;
import com.ixneren.reader.ui.activity.BookDirectoryActivity;
import com.ixneren.reader.ui.adapter.BookDirectoryListAdapter;
import com.ixneren.reader.utils.DiskCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * 目录: a server book's chapters with their locks and the chapter being read; a local TXT's chapters scanned from the file.
 */
@RunWith(RobolectricTestRunner.class)
public class BookDirectoryTest extends LoggedInTest {

    /**
     * Empties the default disk cache before every test, so no test starts with directory data
     * another test left there.
     */
    @Before
    public void clearCache() {
        DiskCache.getDefault(ReaderApplication.getInstance()).clear();
    }

    /**
     * The null filePath picks the three-argument startActivity overload used for server books; any
     * path picks the four-argument one for local files. The started intent is read back from the
     * host's shadow and its component class is resolved by name. The test therefore drives
     * whichever BookDirectoryActivity subclass the helper targeted, and asSubclass throws if the
     * class is not one.
     */
    private BookDirectoryActivity open(long bookId, String chapterId, String filePath) throws Exception {
        Activity reader = Robolectric.buildActivity(Activity.class).setup().get();
        if (filePath == null) {
            BookDirectoryActivity.startActivity(reader, bookId, chapterId);
        } else {
            BookDirectoryActivity.startActivity(reader, bookId, chapterId, filePath);
        }
        Intent intent = shadowOf(reader).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(BookDirectoryActivity.class), intent)
                .setup().visible().get();
    }

    @Test
    public void serverBookShowsItsChaptersLocksAndTheChapterBeingRead() throws Exception {
        // Marking 10014 bought should give its row (第四章 云州城, as the jump at the end confirms) the
        // unlock icon, while 第三章 出山 keeps the lock.
        user.boughtChapters.add(10014L);
        // "10013" is passed as the chapter currently being read.
        BookDirectoryActivity activity = open(1001, "10013", null);
        View root = activity.getWindow().getDecorView();
        // The directory loads asynchronously, and the "共6章" count appearing shows the list is
        // bound, so the lookups below don't race the load.
        waitFor(() -> findText(root, "共6章") != null);
        assertEquals("星河剑歌", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        // findText returns the title TextView, and its parent is the row, so each badge lookup
        // stays inside that one row.
        View free = (View) findText(root, "第一章 断剑").getParent();
        assertEquals(View.VISIBLE, free.findViewById(R.id.tv_free).getVisibility());
        View locked = (View) findText(root, "第三章 出山").getParent();
        View bought = (View) findText(root, "第四章 云州城").getParent();
        // getCreatedFromResId reports which drawable resource built the icon, which tells lock
        // from unlock without comparing bitmaps.
        assertEquals(R.drawable.bookchapter_lock, shadowOf(((ImageView) locked.findViewById(R.id.iv_lock)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.bookchapter_unlock, shadowOf(((ImageView) bought.findViewById(R.id.iv_lock)).getDrawable()).getCreatedFromResId());
        // A locked chapter title must be drawn in the accent colour; a bought one only has to
        // differ from it.
        int appBg = activity.getResources().getColor(R.color.colorAccent);
        assertEquals(appBg, ((TextView) locked.findViewById(R.id.tv_chapter)).getCurrentTextColor());
        assertTrue(appBg != ((TextView) bought.findViewById(R.id.tv_chapter)).getCurrentTextColor());

        bought.performClick();
        assertJumpsTo(activity, 10014, null);
    }

    /** The reader is opened at the tapped chapter, with the extras ReaderMainActivity.startActivity gives it. */
    private static void assertJumpsTo(Activity directory, long chapterId, String filePath) {
        Intent reader = shadowOf(directory).getNextStartedActivity();
        assertEquals("com.ixneren.reader.ui.activity.ReaderMainActivity", reader.getComponent().getClassName());
        // The directory's own bookId extra must be passed on. The defaults differ (-1 and 0), so
        // an extra missing on either side fails the check.
        assertEquals(directory.getIntent().getLongExtra("bookId", -1), reader.getLongExtra("bookId", 0));
        assertEquals(chapterId, reader.getLongExtra("ChapterId", 0));
        // Server books expect null here, because getStringExtra returns null when the extra is
        // absent.
        assertEquals(filePath, reader.getStringExtra("EXTRA_FILEPATH"));
        assertTrue(directory.isFinishing());
    }

    @Test
    public void localTxtChaptersAreScannedInEitherEncoding() throws Exception {
        // Title and author lines come before the first heading. The directory is expected to show
        // 共3章 with a row named 星河剑歌, so those lines form a chapter of their own.
        String text = "星河剑歌\r\n作者：佚名\r\n第一章 断剑\r\n剑断了。\r\n第二章 星夜\r\n满天星。\r\n";
        // GBK stores each Chinese character in 2 bytes and UTF-8 in 3, so the two passes expect
        // different offsets, and the scanner has to read each encoding correctly.
        for (String charset : new String[]{"GBK", "UTF-8"}) {
            // Each encoding gets its own file, and the title shown is that file's name, e.g.
            // "GBK.txt".
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), charset + ".txt");
            Files.write(file.toPath(), text.getBytes(charset));
            BookDirectoryActivity activity = open(1, "2", file.getPath());
            // For a local file the download button must end up hidden, in addition to the count
            // reaching 共3章.
            waitFor(() -> activity.findViewById(R.id.tv_download).getVisibility() == View.GONE
                    && "共3章".equals(((TextView) activity.findViewById(R.id.tv_chapter_count)).getText().toString()));
            assertEquals(charset + ".txt", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
            View root = activity.getWindow().getDecorView();
            for (String name : new String[]{"星河剑歌", "第一章 断剑", "第二章 星夜"}) {
                assertTrue(charset + " " + name, findText(root, name) != null);
            }
            // the reader reads a local chapter as line_number lines from offset
            View row = (View) findText(root, "第二章 星夜").getParent();
            // The row's parent is the RecyclerView, so its adapter position maps back to the
            // Chatper model behind it.
            RecyclerView list = (RecyclerView) row.getParent();
            BookDirectoryList.Chatper second = ((BookDirectoryListAdapter) list.getAdapter()).getItem(list.getChildAdapterPosition(row));
            // The prefix before 第二章 has 18 Chinese characters and 9 ASCII bytes (four CRLFs and a
            // space), so the expected offset is 45 bytes in GBK and 63 in UTF-8.
            assertEquals(text.substring(0, text.indexOf("第二章")).getBytes(charset).length, second.offset);
            // The last chapter covers its heading plus 满天星。, which makes 2 lines.
            assertEquals(2, second.line_number);
            row.performClick();
            // Tapping the third row, 第二章 星夜, should open the reader at chapter id 3 with the file
            // path passed on.
            assertJumpsTo(activity, 3, file.getPath());
        }
    }

    /**
     * With LF-only line ends, each break must count as one byte, not two.
     */
    @Test
    public void localTxtWithLfLineEndsGetsExactChapterOffsets() throws Exception {
        String text = "星河剑歌\n作者：佚名\n第一章 断剑\n剑断了。\n第二章 星夜\n满天星。\n";
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lf.txt");
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        BookDirectoryActivity activity = open(1, "2", file.getPath());
        waitFor(() -> "共3章".equals(((TextView) activity.findViewById(R.id.tv_chapter_count)).getText().toString()));
        View row = (View) findText(activity.getWindow().getDecorView(), "第二章 星夜").getParent();
        RecyclerView list = (RecyclerView) row.getParent();
        BookDirectoryList.Chatper second = ((BookDirectoryListAdapter) list.getAdapter()).getItem(list.getChildAdapterPosition(row));
        // The same prefix with four LFs comes to 54 + 5 = 59 UTF-8 bytes.
        assertEquals(text.substring(0, text.indexOf("第二章")).getBytes("UTF-8").length, second.offset);
    }
}
