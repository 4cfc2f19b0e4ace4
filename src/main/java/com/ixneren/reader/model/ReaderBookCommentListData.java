/*
 * A page of book comments reusing BookDetail.CommentBean rows.
 */
package com.ixneren.reader.model;

import java.util.List;

public class ReaderBookCommentListData extends BaseBean {

	public List<BookDetail.CommentBean> commentList;
}
