/*
 * Performs blocking HTTP calls with HttpURLConnection: request sends a form-encoded POST or a GET
 * built from a parameter map, get reads a whole body, download streams a response into a file, and
 * ping reports reachability as 1 or 0. All four add the shared static userAgent as the User-Agent
 * header when setUserAgent has stored a non-empty value, so it must be set before the calls that
 * should carry it. Exceptions are caught inside each method and turned into a null or 0 result
 * rather than thrown.
 */
package com.beldedex.adlib.net;

import android.text.TextUtils;


import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpUtil {
    /**
     * Returned by download after the whole body has been written to the file; failures return null
     * instead.
     */
    public static final String SUCCESS = "success";
    /**
     * Null or empty means no User-Agent header is added.
     */
    private static String userAgent = null;

    public static void setUserAgent(String ua) {
        userAgent = ua;
    }

    /**
     * Returns the body of a 200 response, or null for any other status, an empty body or an
     * exception. The caller's map is changed: its "link" entry is removed first, so the URL itself
     * never becomes a parameter.
     */
    public static String request(int type, String link, Map<String, String> paramsMap) {
        boolean isHttps = link.startsWith("https");
        paramsMap.remove("link");
        // A non-empty "_body" entry is sent as-is; otherwise all remaining entries, "method"
        // included, are form-encoded in the map's iteration order.
        String requestData = paramsMap.get("_body");
        if (TextUtils.isEmpty(requestData)) {
            requestData = buildQuery(paramsMap);
        }

        HttpURLConnection conn = null;
        InputStream inStream = null;
        URL url = null;
        OutputStream outStream = null;

        // Encoded with the platform default charset and written only in the POST branch.
        byte[] data = requestData.toString().getBytes();
        try {
            url = new URL(link);
            conn = (HttpURLConnection) url.openConnection();

            if (isHttps) {     // https
                conn = (HttpsURLConnection) url.openConnection();
            }

            if (!TextUtils.isEmpty(userAgent)) {
                conn.setRequestProperty("User-Agent", userAgent);
            }

            // Only an exact "method" value of "GET" selects GET, which keeps the connection's
            // default timeouts; anything else, including a missing entry, sends a POST with
            // 60-second connect and read timeouts.
            if ("GET".equals(paramsMap.get("method"))) {
                conn.setRequestMethod("GET");
            } else {
                conn.setRequestMethod("POST");
                conn.setUseCaches(false);
                conn.setConnectTimeout(60 * 1000);
                conn.setReadTimeout(60 * 1000);
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // The header uses the byte count, which exceeds the character count when non-ASCII
                // characters are present.
                conn.setRequestProperty("Content-Length", String.valueOf(data.length));
                outStream = conn.getOutputStream();
                outStream.write(data);
            }
            String result = null;
            // Any status other than 200, including other 2xx codes, leaves result null.
            if (conn != null && conn.getResponseCode() == 200) {
                inStream = conn.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(inStream));
                StringBuilder sb = new StringBuilder();
                String line = null;
                // readLine drops line terminators, so each line is rejoined with \n; a body
                // "a\r\nb" becomes "a\nb\n".
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                    sb.append("\n");
                }
                br.close();
                result = sb.toString();
            }

            return TextUtils.isEmpty(result) ? null : result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outStream != null) try {
                outStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (inStream != null) try {
                inStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * Sends a GET with default timeouts and returns the body with each line ending in \n. The
     * status is not checked here; getInputStream throws for error statuses, and that exception is
     * swallowed silently, giving null.
     */
    public static String get(String actionUrl) {
        HttpURLConnection conn = null;
        BufferedReader br = null;
        try {
            String inputLine;
            conn = (HttpURLConnection) (new URL(actionUrl)).openConnection();
            if (!TextUtils.isEmpty(userAgent)) {
                conn.setRequestProperty("User-Agent", userAgent);
            }
            InputStream in = conn.getInputStream();
            br = new BufferedReader(new InputStreamReader(in));
            StringBuffer sb = new StringBuffer();
            while ((inputLine = br.readLine()) != null) {
                sb.append(inputLine).append("\n");
            }
            return sb.toString();
        } catch (Exception e) {
        } finally {
            if (br != null) try {
                br.close();
            } catch (IOException e) {
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * Deletes any existing regular file, then streams the response into file in 4 KB chunks and
     * returns SUCCESS; any exception returns null.
     */
    public static String download(File file, String link) {
        HttpURLConnection conn = null;
        InputStream inStream = null;
        OutputStream outStream = null;
        // delete if the old file exists.
        if (file.isFile()) {
            file.delete();
        }
        try {
            URL url = new URL(link);
            conn = (HttpURLConnection) url.openConnection();
            if (!TextUtils.isEmpty(userAgent)) {
                conn.setRequestProperty("User-Agent", userAgent);
            }
            // Throws on a connection failure or an error status before any new file is created.
            inStream = conn.getInputStream();

            // Unlike the isFile check above, exists also matches a directory at this path.
            if (file.exists()) {
                file.delete();
            }
            // getParentFile is null for a bare name such as "x.bin", so this throws and download
            // returns null.
            file.getParentFile().mkdirs();
            file.createNewFile();

            outStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024 * 4];
            int readLen;
            while ((readLen = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, readLen);
            }
            outStream.flush();

            return SUCCESS;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outStream != null) try {
                outStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (inStream != null) try {
                inStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns 1 when the server answers 200 within a 5-second connect timeout, else 0 for any
     * other status or exception; the body is read and discarded.
     */
    public static int ping(String actionUrl) {
        try {
            int ok = 0;
            HttpURLConnection conn = (HttpURLConnection) (new URL(actionUrl)).openConnection();
            if (!TextUtils.isEmpty(userAgent)) {
                conn.setRequestProperty("User-Agent", userAgent);
            }
            conn.setConnectTimeout(5000);
            conn.connect();
            // Get the response code.
            if (conn.getResponseCode() == 200) {
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                br.close();
                ok = 1;
            } else {
                conn.disconnect();
            }
            return ok;
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Joins entries as name=value with '&', URL-encoding values as UTF-8 but leaving names raw;
     * {q="a&b"} gives q=a%26b and an empty map gives "". A null value makes encode throw, the
     * error is swallowed, and the pair is written as q=null.
     */
    private static String buildQuery(Map<String, String> params) {
        String paramsName;
        String paramsValue;
        StringBuffer sb = new StringBuffer();
        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            paramsName = entry.getKey();
            paramsValue = entry.getValue();
            try {
                paramsValue = URLEncoder.encode(paramsValue, "utf-8");
            } catch (Exception e) {
            }
            sb.append(paramsName).append('=').append(paramsValue);
            if (it.hasNext()) {
                sb.append('&');
            }
        }
        return sb == null ? "" : sb.toString();
    }

    public static final void log(List<String> logs) {
    }
}
