/*
 * Holds a book detail response and builds share data from it. Beside BaseBean's fields, the top
 * level holds the book's DataBean, recommendations, the author's other books, author info, a
 * comment block and benefit info. The four Sharable methods build their values from data alone and
 * ignore the SHARE_MEDIA argument. Every nested type is a non-static inner class of public fields,
 * so creating one needs an enclosing instance.
 */
package com.ixneren.reader.model;

import com.ixneren.reader.interfaces.Sharable;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

public class BookDetail extends BaseBean implements Sharable {


	public DataBean data;
	public List<RecommendBean> recommend;
	public List<AuthorBookBean> author_book;
	public AuthorInfoBean author_info;
	public CommentBean comment;
	public BenefitBean fuli_info;

	/**
	 * Returns data.cover. Like the other share methods it dereferences data, so data must be set
	 * before sharing.
	 */
	@Override
	public String getSharedThumb(SHARE_MEDIA shareMedia) {
		return data.cover;
	}

	/**
	 * Wraps data.book_name in 《》 inside a fixed sentence. A name X yields …《X》…, and a null name
	 * puts the text null between the marks.
	 */
	@Override
	public String getShareTitle(SHARE_MEDIA shareMedia) {
		return "我正在读书海阅读站的好书《" + data.book_name + "》，超给力~";
	}

	@Override
	public String getShareContent(SHARE_MEDIA shareMedia) {

		return data.intro;
	}

	/**
	 * Appends data.id and .html to a fixed base address, so id 42 gives an address ending in
	 * /book/42.html.
	 */
	@Override
	public String getShareUrl(SHARE_MEDIA shareMedia) {
		return "http://h5.reader.example/book/" + data.id + ".html";
	}

	/**
	 * Read from the response's fuli_info field. is_fuli is kept as an int and horn_id as a list of
	 * Integer values.
	 */
	public class BenefitBean {

		public int is_fuli;
		public List<Integer> horn_id;
	}

	public class Onebook {

		public int end_time;
		public int kb;
		public int oldkb;
		public int is_sale;
	}


	/**
	 * A comment block: an int total beside the list of comment entries, each with user marks
	 * nested inside.
	 */
	public class CommentBean {

		public int total;
		public List<ListsBean> lists;

		/**
		 * One comment entry. Times such as created_at and last_reply_date are long, and
		 * replace_node is a wildcard list with no fixed element type.
		 */
		public class ListsBean {

			public int id;
			public long book_id;
			public int state_id;
			public int uid;
			public int group_id;
			public String title;
			public int is_long;
			public int is_prime;
			public int is_enabled;
			public int is_top;
			public int is_author;
			public int last_author_reply_id;
			public int reply_count;
			public int last_reply_user_id;
			public int platform_id;
			public long created_at;
			public String ip;
			public long last_reply_date;
			public int child_resource_id;
			public int targetId;
			public int type_id;
			public String summary;
			public int content_id;
			public String deviceInfo;
			public MarksBean marks;
			public String childResourceInfo;
			public boolean format;
			public List<?> replace_node;


			/**
			 * User marks attached to a comment, with the last replying user nested one level
			 * deeper as LastReplyUserBean.
			 */
			public class MarksBean {

				public int uid;
				public String nick_name;
				public int level;
				public int is_sub_month;
				public String nick_name_url_encode;
				public String month_end_time;
				public int end_score;
				public String level_name;
				public String level_avatar;
				public int vip_level;
				public String avatar;
				public LastReplyUserBean last_reply_user;

				public class LastReplyUserBean {

					public int uid;
					public String nick_name;
					public int is_sub_month;
					public String nick_name_url_encode;
					public String avatar;
					/**
					 * Spelled monthEndTime, unlike month_end_time in MarksBean. With field-name
					 * binding, the incoming key must match this spelling.
					 */
					public String monthEndTime;
					public int vip_level;

				}
			}
		}
	}

	/**
	 * Carries the same seven profile fields as AcountInfoResult.DataBean, without the account
	 * data.
	 */
	public class AuthorInfoBean {

		public int uid;
		public String nick_name;
		public int gender;
		public int img_id;
		public String avatar;
		public String email;
		public String avoirdupois;

	}

	/**
	 * Another book by the same author, as a flat record. Dates are long, while values such as vip
	 * and is_htmled are Strings.
	 */
	public class AuthorBookBean {

		public int id;
		public String book_name;
		public int site;
		public String cover;
		public int category_1;
		public int category_2;
		public int word_count;
		public int first_chapter_id;
		public String first_chapter_name;
		public int last_update_chapter_id;
		public String last_update_chapter_name;
		public long last_update_chapter_date;
		public String category_name_1;
		public String category_name_2;
		public String keyword;
		public String intro;
		public String status;
		public String resource_type;
		public String book_status;
		public String initial;
		public String vip;
		public long created_at;
		public String auth_level;
		public long audited_date;
		public String contract_code;
		public String site_name;
		public long auth_level_date;
		public String collecting;
		public String first_issue;
		public int last_week_word_count;
		public int comment_week_prime_count;
		public int last_common_chapter_id;
		public String is_htmled;
		public int consecutive_days;
		public long updated_at;
		public int apply_audit_time;
		public int version;
		public long shelf_date;
		public long finish_date;
		public String is_update_high_frequency;
		public long last_consecutive_date;
		public String has_fix_price;
		public String vip_auth_level;
		public String is_inprint;
		public String broadcast;
		public String author_name;
		public int author_id;

	}

	/**
	 * Compact recommendation entry: book id, cover, title and author.
	 */
	public class RecommendBean {

		public int book_id;
		public String cover;
		public String title;
		public String author_name;
		public int author_id;

	}

	/**
	 * The book itself. It extends BookBaseInfo, adds click counts, a chapter total and the onebook
	 * block, and repeats many fields also found in AuthorBookBean.
	 */
	public class DataBean extends BookBaseInfo {
		public int is_subscribe;
		public int title_level;
		public String title_name;
		public int limit_free;
		public int chapter_total;
		public List<String> keyword_arr;
		public OneBookBean onebook;
		public String is_jingpin;


		public String last_update_chapter_name;

		public long month_click;

		public long week_click;

		public long total_click;

		public long last_update_chapter_date;

		public long last_update_chapter_id;



		public int id;
		public int site;
		public int category_1;
		public int category_2;
		public int author_id;
		public long created_at;
		public String intro;
		public String cover;
		public String keyword;
		public String status;
		public long updated_at;
		public int comment_week_prime_count;
		public int word_count;
		public String resource_type;
		public String book_status;
		public int first_chapter_id;
		public String first_chapter_name;
		public String first_issue;
		public String auth_level;
		public long audited_date;
		public String initial;
		public String contract_code;
		public String vip_auth_level;
		public String iltc;


		public String collecting;

		public int is_member;
		public int last_week_word_count;
		public int is_buy_onebook;

		public String is_htmled;
		public int consecutive_days;

		public int apply_audit_time;
		public int version;
		public long shelf_date;
		public long finish_date;
		public String is_update_high_frequency;
		public long last_consecutive_date;
		public String has_fix_price;
		public int last_common_chapter_id;
		public String is_inprint;
		public String broadcast;

		/**
		 * Here end_time is long, and price_extend nests type, old and new month prices and sale as
		 * ints. BookDirectoryList reuses this type for its own onebook field.
		 */
		public class OneBookBean {
			public int is_sale;
			public long end_time;
			public int oldkb;
			public int kb;
			public PriceExtend price_extend;
			public int member_sale;
			public class PriceExtend{
				public int type;
				public int old_month_price;
				public int new_month_price;
				public int sale;

			}
		}



	}
}
