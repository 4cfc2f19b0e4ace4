/*
 * Gson model of the author page; fuli_info reuses BookDetail.BenefitBean, so the benefit package
 * has the same shape as on the book detail response.
 */
package com.ixneren.reader.model;

import java.util.List;

/**
 * 作者主页：作者信息、作品列表和福利包
 */
public class AuthorPageData extends BaseBean {

	public AuthorInfo author_info;
	public BookDetail.BenefitBean fuli_info;
	public List<DataBean> data;

	public class AuthorInfo {
		public int uid;
		public String nick_name;
		public String avatar;
		public String info;
	}

	public class DataBean {
		public long id;
		public String book_name;
		public String cover;
		public String intro;
		public String author_name;
		public String category_name_2;
	}
}
