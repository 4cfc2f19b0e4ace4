/*
 * File and directory helpers for app storage paths, the font and update directories under
 * AppConfig, listing non-hidden files, and recursive deletion.
 */
package com.ixneren.reader.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

public class FileUtils2 {

    /**
     * 应用自己的存储目录：外部存储可用时为外部的 files 目录，否则为内部的
     */
    public static String createRootPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 外部存储的根目录；外部存储不可用时同 createRootPath
     */
    public static String getExternalRootPath(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return createRootPath(context);
    }

    /**
     * 字体目录里的文件，不存在时返回 null
     */
    public static File getFontFile(String fileName) {
        File file = new File(getFontFilePath(fileName));
        return file.exists() ? file : null;
    }

    public static String getFontFilePath(String fileName) {
        // The directory is created on every call, so a caller can write to the returned path right
        // away. fileName is appended directly, so the path lands inside the directory only if
        // fontPath ends with a separator.
        new File(AppConfig.fontPath).mkdirs();
        return AppConfig.fontPath + fileName;
    }

    public static String getApkPath(String fileName) {
        // The same rule as the font path, applied to AppConfig.updatePath.
        new File(AppConfig.updatePath).mkdirs();
        return AppConfig.updatePath + fileName;
    }

    /**
     * 目录下不含隐藏文件的文件和子目录，不是目录时为 null
     */
    public static File[] listFiles(File dir) {
        return dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return !file.isHidden();
            }
        });
    }

    public static void deleteFileOrDirectory(File file) throws IOException {
        // Children are deleted first, because a directory that still has entries can't be deleted.
        // For a plain file, listFiles returns null and the recursion stops.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFileOrDirectory(child);
            }
        }
        // A file that is already gone counts as deleted. The first entry that can't be removed
        // throws, and whatever comes after it in the traversal stays on disk.
        if (file.exists() && !file.delete()) {
            throw new IOException("can't delete " + file.getAbsolutePath());
        }
    }
}
