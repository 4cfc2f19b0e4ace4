/*
 * A page of replies reusing ReaderPageData.Comment rows.
 */
package com.ixneren.reader.model;

import java.util.List;

public class ReaderReplyListData extends BaseBean {

	public List<ReaderPageData.Comment> replyList;
}
