/*
 * Notices reuse WellChosenData.Book as their item type, under data.lists.
 */
package com.ixneren.reader.model;

import java.util.List;

/**
 * 公告列表
 */
public class NoticeListResult extends BaseBean {

    public NoticeListData data;

    public static class NoticeListData {
        public List<WellChosenData.Book> lists;
    }
}
