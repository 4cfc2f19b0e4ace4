/*
 * Entries reuse the DiscoverBanner type directly as the data array.
 */
package com.ixneren.reader.model;

import java.util.List;

/**
 * 发现页推荐的书
 */
public class DiscoverData extends BaseBean {

    public List<DiscoverBanner> data;
}
