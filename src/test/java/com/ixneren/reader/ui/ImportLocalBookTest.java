/*
 * Drives the ImportLocalBook screen under Robolectric through its file list. Each test writes
 * files under the emulated external storage, grants read permission, builds the activity, and then
 * taps rows by name through tap and position. It finally checks the BookShelf table through the
 * DAO and the list's row marks. Listing and importing finish off the main thread, so every check
 * goes through waitFor, which keeps idling the main looper. The last test sends a permission
 * answer to a recreated activity.
 */
package com.ixneren.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.ui.activity.ImportLocalBook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import test.greenDAO.bean.BookShelf;

/**
 * 导入本地书籍: TXT files picked from the storage folders go onto the shelf as local books (bookId 1); an empty file is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportLocalBookTest {

    /**
     * Both fields are assigned in each test before tap, position or imported runs, and those
     * helpers read them.
     */
    private ImportLocalBook activity;
    private ListView list;

    /**
     * Polls at most 1000 times, idling the main looper and sleeping 5 ms per round, so roughly 5 s
     * plus idle time. On timeout it returns silently, so the caller's later asserts decide the
     * outcome.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** Taps the row of this file or folder name. */
    private void tap(String name) throws Exception {
        // Rows appear asynchronously after each navigation, so this waits for the name first. If
        // it never appears, position is -1 and getView below fails.
        waitFor(() -> position(name) >= 0);
        int position = position(name);
        // Builds the row through the adapter instead of taking a list child, so this works even
        // when the row is not laid out. The id argument is just the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private int position(String name) {
        for (int i = 0; i < list.getCount(); i++) {
            // Rows are HashMap items keyed "name", and the cast assumes every adapter item is a
            // map.
            if (name.equals(((HashMap<?, ?>) list.getItemAtPosition(i)).get("name"))) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void txtFilesInEitherEncodingGoOntoTheShelf() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStorageDirectory(), "小说");
        folder.mkdirs();
        // Uses CRLF line ends and a chapter heading line. The same text goes out as GBK and as
        // UTF-8, so both encodings must import.
        String text = "第一章 断剑\r\n剑断了。\r\n";
        Files.write(new File(folder, "星河剑歌.txt").toPath(), text.getBytes("GBK"));
        Files.write(new File(folder, "宫墙柳.txt").toPath(), text.getBytes("UTF-8"));
        // The file is zero bytes long and is the one expected to be refused.
        new File(folder, "空白.txt").createNewFile();
        // Granting permission before the activity is built lets it list storage straight away.
        shadowOf(ReaderApplication.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        activity = Robolectric.buildActivity(ImportLocalBook.class).setup().visible().get();
        list = (ListView) activity.findViewById(R.id.lv_local);
        tap("小说");
        tap("星河剑歌.txt");
        tap("宫墙柳.txt");
        tap("空白.txt");
        // Imports the three files ticked above.
        activity.findViewById(R.id.btn_local_add).performClick();

        List<BookShelf> shelf = ReaderApplication.getInstance().getDaoSession().getBookShelfDao().loadAll();
        // Two books result from three ticked files, because the empty file adds no row.
        assertEquals(2, shelf.size());
        for (BookShelf book : shelf) {
            assertEquals(1L, (long) book.getBookid());
            assertTrue(book.getIsLocalBook());
            // The path is rebuilt from folder plus the stored book name, so the name must be the
            // exact file name including ".txt".
            assertEquals(new File(folder, book.getBookname()).getPath(), book.getFilePath());
        }
        // The refusal text is found by walking the whole decor view tree, and it must match
        // exactly.
        waitFor(() -> findMessage("空白.txt不存在或内容为空，无法导入！,请重新选择") != null);
        // the folder is listed again, the two books marked as imported
        waitFor(() -> imported("宫墙柳.txt") && imported("星河剑歌.txt"));
        // The empty file's row must keep its import mark hidden.
        assertFalse(imported("空白.txt"));
        // The directory label still shows the book folder after the import, not the storage root.
        assertEquals(folder.getPath(), ((TextView) activity.findViewById(R.id.tv_dir_local)).getText().toString());
    }

    @Test
    public void goingUpDropsTheFilesTickedInTheFolderLeft() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStorageDirectory(), "小说");
        folder.mkdirs();
        Files.write(new File(folder, "星河剑歌.txt").toPath(), "第一章 断剑\r\n剑断了。\r\n".getBytes("UTF-8"));
        shadowOf(ReaderApplication.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        activity = Robolectric.buildActivity(ImportLocalBook.class).setup().visible().get();
        list = (ListView) activity.findViewById(R.id.lv_local);
        tap("小说");
        tap("星河剑歌.txt");
        // Goes up one level after ticking a file in the book folder. The test expects that tick to
        // be dropped.
        activity.findViewById(R.id.tv_previous).performClick();
        TextView dir = (TextView) activity.findViewById(R.id.tv_dir_local);
        // The add button is pressed only after the label shows the storage root. Pressing it
        // earlier could act on the folder still being left.
        waitFor(() -> Environment.getExternalStorageDirectory().getPath().equals(dir.getText().toString()));
        activity.findViewById(R.id.btn_local_add).performClick();

        // Nothing is imported, which proves the tick did not survive the move up.
        assertEquals(0, ReaderApplication.getInstance().getDaoSession().getBookShelfDao().loadAll().size());
        assertEquals(Environment.getExternalStorageDirectory().getPath(), dir.getText().toString());
    }

    @Test
    public void permissionAnswerAfterRotationDoesNotCrashTheRestoredScreen() {
        // No permission is granted here, so setup leaves a permission request whose code is read
        // from the shadow.
        ActivityController<ImportLocalBook> controller = Robolectric.buildActivity(ImportLocalBook.class).setup();
        int requestCode = shadowOf(controller.get()).getLastRequestedPermission().requestCode;
        // Recreate stands for a rotation, so the answer below reaches the new instance.
        controller.recreate();

        controller.get().onRequestPermissionsResult(requestCode,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Runs any posted work, and the test passes as long as no exception escapes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A row counts as imported when its tv_local_import view is visible. A name that is not listed
     * gives false.
     */
    private boolean imported(String name) {
        int position = position(name);
        return position >= 0 && list.getAdapter().getView(position, null, list).findViewById(R.id.tv_local_import).getVisibility() == View.VISIBLE;
    }

    private View findMessage(String message) {
        // Reuses the static tree search from LoggedInTest, even though this class does not extend
        // it.
        return LoggedInTest.findText(activity.getWindow().getDecorView(), message);
    }
}
