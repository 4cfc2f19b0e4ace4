/*
 * Holds an account response: BaseBean's status and paging fields plus one DataBean with profile,
 * counters, an account block and a monthly reading block, all as public fields with no logic.
 */
package com.ixneren.reader.model;

public class AcountInfoResult extends BaseBean {

	public DataBean data;

	public class DataBean {

		public int cjq_count;
		public int horn_count;
		public int bqk_count;
		public int onebook_count;
		public int status;
		public int img_id;


		public String nick_name;
		public String avoirdupois;
		public String avatar;
		public int gender;
		public int uid;
		public String info;
		public AccountBean account;
		public String email;
		public long last_award_time;
		public long mobile ;
		public int read_num;
		public int first_pay;

		/**
		 * Six int amounts, a deposit, payout and balance triple for the account and a parallel
		 * triple for coupons.
		 */
		public class AccountBean {
			public int deposit;
			public int payout;
			public int balance;
			public int coupondeposit;
			public int couponpayout;
			public int couponbalance;
		}

		public MonthReadBean month_read;

		public class MonthReadBean {
			public int status;
			public long end_time;
			public int old_member;
			public int expire;
		}
	}

}
