/*
 * Each rank row is wrapped: data.records[i].obj holds the fan's icon, nickname, count and
 * position.
 */
package com.ixneren.reader.model;

import java.util.List;

/**
 * 红包粉丝榜
 */
public class FansRankListData extends BaseBean {

	public Page data;

	public class Page {
		public List<Record> records;

		public class Record {
			public Fan obj;
		}
	}

	public class Fan {
		public String icon;
		public String nick;
		public int num;
		public int pos;
	}
}
