package com.ixneren.reader.model;

import java.util.List;

/**
 * Coupon list response. Each coupon's validity dates are long, and sum_kb is a single int beside
 * the list.
 */
public class MyCouponListData extends BaseBean {

	public String test_at;
	public int sum_kb;
	public List<DataBean> data;

	public static class DataBean {

		public long valid_end_date;
		public long valid_start_date;
		public int balance;
		public int uid;
		public String status;
	}
}
