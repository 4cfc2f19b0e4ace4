/*
 * Holds a book directory response. data holds the book record plus its volumes, each volume holds
 * its chapters, and each chapter may carry a price_extend. The onebook field reuses BookDetail's
 * inner OneBookBean type rather than declaring its own.
 */
package com.ixneren.reader.model;

import java.util.List;

public class BookDirectoryList extends BaseBean {

	public BookData data;

	public class BookData extends BookBaseInfo {

		public int total_click;
		public List<Volume> volumes;

		public int apply_audit_time;
		public long audited_date;
		public String auth_level;
		public long auth_level_date;
		public int author_id;
		public String book_status;
		public String broadcast;
		public int category_1;
		public int category_2;
		public String collecting;
		public int comment_week_prime_count;
		public int consecutive_days;
		public String contract_code;
		public String cover;
		public long created_at;
		public String first_issue;
		public String has_fix_price;
		public int id;
		public String initial;
		public String intro;
		public int is_buy_onebook;
		public String is_htmled;
		public String is_inprint;
		public String is_jingpin;
		public int is_member;
		public int is_subscribe;
		public String is_update_high_frequency;
		public String keyword;
		public long last_consecutive_date;
		public long last_update_chapter_date;
		public long last_update_chapter_id;
		public String last_update_chapter_name;
		public int limit_free;
		public int month_click;
		public BookDetail.DataBean.OneBookBean onebook;
		public String status;
		public long updated_at;
		public int version;
		public String vip_auth_level;
		public int week_click;
		public int word_count;
	}

	/**
	 * Chapter price details. Unlike BookDetail's PriceExtend, it also has ori_price and cur_price.
	 */
	public class PriceExtend {

		public int type;
		public int old_month_price;
		public int new_month_price;
		public int ori_price;
		public int cur_price;
	}

	/**
	 * A volume; chapters is the list of this volume's Chatper entries.
	 */
	public class Volume {
		public int id;
		public int code;
		public String name;
		public List<Chatper> chapters;
	}

	/**
	 * One chapter entry. id, last_id and next_id are long while volume_id is int, and the two
	 * timestamps are Strings here, though most other models use long.
	 */
	public class Chatper {
		public long id;
		public int code;
		public long last_id;
		public long next_id;
		public long offset;
		public int line_number;
		public int subscribe;
		public int is_selected;
		public int free;
		public String vip;
		public int price;
		public int volume_id;
		public PriceExtend price_extend;
		public String name;
		public String updated_at;
		public String created_at;
		public int status;
		public int word_count;
	}
}
