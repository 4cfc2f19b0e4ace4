/*
 * Holds one book's stored count record: a running count, the last update time, today's first
 * count, the last recorded count, the daily maximum and a text field for the peak time. It is
 * Serializable so it can be stored. Apart from plain getters and setters, isupPpNum is the only
 * method with logic: it checks whether today's first count is above the last recorded count.
 */
package com.lordalio.content.db.model;

import com.ixneren.reader.utils.face.TimeUtils;

import java.io.Serializable;

public class BookPumpKin implements Serializable{
	private static final long serialVersionUID = 1L;
	private int ID;
	private String bookID;
	private int count;
	private long update_time;

	private int today_count;//今日首次
	private int old_ppkin;//最后1次纪录
	private int most_count;//当日最大

	private String most_day_local;//最高票时间
	public String getBookID() {
		return bookID;
	}
	public int getCount() {
		return count;
	}
	public int getMost_count() {
		return most_count;
	}

	public String getMost_day_local() {
		return most_day_local;
	}
	public int getOld_ppkin() {
		return old_ppkin;
	}
	public int getToday_count() {
		return today_count;
	}
	public long getUpdate_time() {
		return update_time;
	}
	/**
	 * update_time is divided by 1000 just like currentTimeMillis, so it is held in milliseconds,
	 * and 0 counts as not today. The reset writes to the field, so calling this check changes
	 * old_ppkin. Example: today_count 3 and old_ppkin 5 saved on another day gives old_ppkin 0 and
	 * a result of true.
	 */
	public boolean isupPpNum() {
		//不是今天更新的，最后1次纪录清零
		if (!(update_time != 0&&(TimeUtils.formatDate(update_time/1000).
				equals(TimeUtils.formatDate(System.currentTimeMillis()/1000))))) {
			old_ppkin=0;
		}
		return today_count > old_ppkin;
	}
	public void setBookID(String bookID) {
		this.bookID = bookID;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setMost_count(int most_count) {
		this.most_count = most_count;
	}

	public void setMost_day_local(String most_day_local) {
		this.most_day_local = most_day_local;
	}
	public void setOld_ppkin(int old_ppkin) {
		this.old_ppkin = old_ppkin;
	}

	public void setToday_count(int today_count) {
		this.today_count = today_count;
	}
	public void setUpdate_time(long update_time) {
		this.update_time = update_time;
	}
}
