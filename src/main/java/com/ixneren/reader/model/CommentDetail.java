/*
 * Topic and Reply both take their poster info from CommentAreaData.Marks; created_at is a long,
 * and each reply carries a floorId.
 */
package com.ixneren.reader.model;

import java.util.List;

/**
 * 书评详情：书评本身(topic)和一页回复，total_num为回复总数
 */
public class CommentDetail extends BaseBean {

	public Topic topic;
	public List<Reply> data;

	public class Topic {
		public CommentAreaData.Marks marks;
		public long created_at;
		public String content;
		public String deviceInfo;
	}

	public class Reply {
		public CommentAreaData.Marks marks;
		public String content;
		public long created_at;
		public int floorId;
		public String deviceInfo;
	}
}
