/*
 * data reuses HotSearchResult.SearchListDetailData as its shape.
 */
package com.ixneren.reader.model;

/**
 * 搜索排行：按搜索次数排好的热词
 */
public class SearchHotWordsData extends BaseBean {

    public HotSearchResult.SearchListDetailData data;
}
