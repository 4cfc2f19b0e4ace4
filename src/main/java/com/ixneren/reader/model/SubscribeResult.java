package com.ixneren.reader.model;

import java.util.List;

/**
 * Result of subscribe: every requested chapter lands in exactly one of the four lists.
 */
public class SubscribeResult extends BaseBean {

	public DataBean data;

	public class DataBean {
		public List<SuccessChaptersBean> success_chapters;
		public List<SuccessChaptersBean> is_subscribed_chapters;
		public List<SuccessChaptersBean> not_enough_kb_chapters;
		public List<SuccessChaptersBean> failed_chapters;

		public class SuccessChaptersBean {
			public long id;
		}
	}
}
