package com.beldedex.adlib.net;

/**
 * the log tag.
 */
public class LogTag {
    /**
     * Holds "LogTag". The field is public and not final, so callers can reassign it.
     */
    public static String TAG = LogTag.class.getSimpleName();
}
