package com.ixneren.reader.model;

import java.io.Serializable;
import java.util.List;

/**
 * History list response. Each Serializable entry keeps its time as a String and horn_type as an
 * int.
 */
public class MyKitsHistoryResult extends BaseBean {

	public String test_at;
	public List<DataBean> data;

	public static class DataBean implements Serializable {

		public int horn_type;
		public int horn_user_id;
		public String content;
		public String obtain_platform;
		public String time;
	}
}
