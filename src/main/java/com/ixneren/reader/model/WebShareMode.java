/*
 * Holds a web page's share flag, link, title, text and icon; it is Serializable, so it can be put
 * into an Intent or Bundle extra.
 */
package com.ixneren.reader.model;

import java.io.Serializable;

/**
 * 网页的分享信息
 */
public class WebShareMode implements Serializable {
    public String share;
    public String shareUrl;
    public String sharetitle;
    public String sharecontent;
    public String shareicon;
}
