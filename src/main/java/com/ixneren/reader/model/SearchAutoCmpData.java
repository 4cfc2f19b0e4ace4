/*
 * Suggestions arrive as a bare list of strings under data.
 */
package com.ixneren.reader.model;

import java.util.List;

/**
 * 输入时联想出的书名和作者名
 */
public class SearchAutoCmpData extends BaseBean {

    public List<String> data;
}
