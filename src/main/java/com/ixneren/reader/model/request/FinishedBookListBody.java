package com.ixneren.reader.model.request;

/**
 * 单本特卖“更多”的请求：按分类（2影视原著 3热血青春 4出版畅销 5当代经典）或按价格区间（空为不限），sort_type 1总点击 2周点击
 */
public class FinishedBookListBody {
    public int category;
    public String max_kb;
    public String min_kb;
    public String sort_type;
    public int page;
}
