/*
 * Both values sit under data as plain ints, read by Gson into a non-static inner class.
 */
package com.ixneren.reader.model;

/**
 * 整本购买状态：is_buy_onebook为1表示已买全本，kb为全本价格
 */
public class BookBuyStatusData extends BaseBean {

	public DataBean data;

	public class DataBean {
		public int is_buy_onebook;
		public int kb;
	}
}
