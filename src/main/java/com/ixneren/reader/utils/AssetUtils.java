/*
 * Reads a file from the app's assets through the application instance and parses it as JSON.
 */
package com.ixneren.reader.utils;

import com.ixneren.reader.ReaderApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取assets下的文件
 */
public class AssetUtils {

    /**
     * 读不到或不是JSON时返回空对象
     */
    public static JSONObject getJsonFromAssets(String fileName) {
        try (InputStream in = ReaderApplication.getInstance().getAssets().open(fileName);
             Scanner scanner = new Scanner(in, "UTF-8")) {
            // The "\\A" delimiter matches only the start of input, so next() returns the whole
            // stream as one token.
            return new JSONObject(scanner.useDelimiter("\\A").next());
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }
}
