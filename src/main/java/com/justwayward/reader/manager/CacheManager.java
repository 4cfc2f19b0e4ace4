/*
 * Disk cache for chapter text, one file per chapter and kind, under a directory per book.
 * getChapterFile returns the file only if it exists and is non-empty. saveChapterFile creates the
 * directories, writes the content as UTF-8 and deletes the file if writing fails. The single
 * instance is created lazily under a lock.
 */
package com.justwayward.reader.manager;

import com.ixneren.reader.model.ChapterContent;
import com.ixneren.reader.utils.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 章节内容的磁盘缓存：bookPath/书籍id/章节id_类别，类别为"Vip"（未购买的试读）或"Free"（可读全文）
 */
public class CacheManager {

    private static CacheManager manager;

    public static synchronized CacheManager getInstance() {
        if (manager == null) {
            manager = new CacheManager();
        }
        return manager;
    }

    private File chapterFile(String bookId, long chapterId, String kind) {
        // The directory is bookPath joined to bookId by plain string concatenation, so bookPath
        // needs a trailing separator. For example, book "12", chapter 345, kind "Free" gives
        // bookPath + "12/345_Free".
        return new File(AppConfig.bookPath + bookId, chapterId + "_" + kind);
    }

    /**
     * 没有缓存时返回null
     */
    public File getChapterFile(String bookId, long chapterId, String kind) {
        File file = chapterFile(bookId, chapterId, kind);
        // A zero-length file counts as missing, so an empty leftover never passes for cached
        // content.
        return file.exists() && file.length() > 0 ? file : null;
    }

    public void saveChapterFile(String bookId, ChapterContent.DataBean data, String kind) {
        File file = chapterFile(bookId, data.id, kind);
        // The mkdirs result is ignored; a failure shows up as an IOException when the stream is
        // opened.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data.content.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
            // Removes a partly written file, so a later getChapterFile does not return truncated
            // text.
            file.delete();
        }
    }
}
