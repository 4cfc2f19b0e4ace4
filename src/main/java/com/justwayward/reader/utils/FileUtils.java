/*
 * Static helpers: one checks whether an asset exists by opening it, the other reads a whole file
 * into a byte array.
 */
package com.justwayward.reader.utils;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * assets中是否有该文件
     */
    public static boolean isExistsInAssets(AssetManager manager, String fileName) {
        try {
            // Opening is the test: AssetManager.open throws IOException for a missing name. The
            // stream is closed at once so it does not leak.
            manager.open(fileName).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 读出文件的全部字节，读取失败返回null
     */
    public static byte[] readFileData(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at end of file, which ends the loop. An empty file yields an empty
            // array, not null.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            // Any read error, including a missing file, comes back as null, so callers must check
            // for it.
            return null;
        }
    }
}
