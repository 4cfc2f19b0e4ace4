/*
 * Base for URI routers. Each subclass passes a table of regex strings, which are compiled here
 * case-insensitively, and implements matchTarget. matchTarget finds the first pattern that matches
 * the whole URI and switches on its source string to build an Intent. Helpers pull the first run,
 * or several runs, of word or digit characters out of a string, or parse its query into name/value
 * pairs. The PREFIX constants are the keys RouterFactory switches on to pick a subclass.
 */
package com.ixneren.reader.common.typ;

import android.content.Context;
import android.content.Intent;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public abstract class Router {

    public final static String PREFIX_AUTHOR = "kpath://author/";
    public final static String PREFIX_HTTPS = "https://";
    public final static String PREFIX_HTTP = "http://";
    public final static String PREFIX_URL = "kpath://h5/";
    public final static String PREFIX_TYP_SORT = "kpath://category";
    public final static String PREFIX_TOPIC = "kpath://topic/";
    public final static String PREFIX_FREE = "kpath://free/";
    public final static String PREFIX_TAG = "typ://tag/";
    public final static String PREFIX_JUMP = "kpath://jump/";
    public final static String PREFIX_YPE_BOOK = "kpath://book/";
    public final static String PREFIX_MONTH_PAYMENT = "kpath://baoyuebs";
    public final static String PREFIX_BALANCE = "kpath://balance";
    public final static String PREFIX_FINISHED = "kpath://singlesale";
    public final static String PREFIX_FINISHED_BOOKS = "kpath://singlesale/";
    public final static String PREFIX_RANK = "kpath://rank/";

    public final static String PREFIX_ACTIVITY = "typ://activity/";

    /**
     * Patterns keep the order of the subclass table, and matchPattern returns the earliest match,
     * so overlapping patterns must be listed most specific first.
     */
    protected List<Pattern> routerPatterns = new ArrayList<Pattern>();
    private Pattern wordParam = Pattern.compile("\\w+");
    private Pattern numberParam = Pattern.compile("\\d+");


    /**
     * Each pattern is compiled once per router instance. An invalid regex throws
     * PatternSyntaxException here.
     */
    public Router(String[] patterns) {
        for (int i = 0; i < patterns.length; i++) {
            routerPatterns.add(Pattern.compile(patterns[i], Pattern.CASE_INSENSITIVE));
        }
    }


    protected Pattern matchPattern(String pattern) {
        for (int i = 0; i < routerPatterns.size(); i++) {
            if (routerPatterns.get(i) == null) {
                continue;
            }
            // matches() requires the whole input to fit the pattern, not just a prefix.
            if (routerPatterns.get(i).matcher(pattern).matches()) {
                return routerPatterns.get(i);
            }
        }
        return null;
    }

    public String getUriWordParam(String str) {
        return getUriParam(str, wordParam);
    }

    public String[] getUriWordParams(String str, int num) {
        return getUriParams(str, wordParam, num);
    }

    public String getUriNumberParam(String str) {
        return getUriParam(str, numberParam);
    }

    public String[] getUriNumberParams(String str, int num) {
        return getUriParams(str, numberParam, num);
    }


    public String getUriParam(String str, Pattern pattern) {

        String param = null;
        Matcher m = pattern.matcher(str);
        if (m.find()) {
            param = m.group();
        }
        return param;
    }

    /**
     * The array length is fixed to num. Fewer matches leave null slots, and more than num throw
     * ArrayIndexOutOfBoundsException; for example "12/34" with num 3 gives ["12","34",null].
     */
    public String[] getUriParams(String str, Pattern pattern, int num) {
        String[] params = new String[num];
        Matcher m = pattern.matcher(str);

        int i = 0;
        while (m.find()) {
            params[i] = m.group();
            i++;
        }
        return params;
    }

    public List<NameValuePair> getQueryParams(String uri) {
        List<NameValuePair> params = null;
        try {
            // Reads the raw query and decodes each name and value as UTF-8. On a
            // URISyntaxException the stack trace is printed and null is returned.
            params = URLEncodedUtils.parse(new URI(uri), "UTF-8");
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return params;
    }


    public abstract Intent matchTarget(Context context, String uri);

}
