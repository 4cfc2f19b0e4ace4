package com.ixneren.reader.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Kit list response backed by an ArrayList of Serializable entries. horn_type is a String here,
 * though the history model uses an int.
 */
public class MyKitsResult extends BaseBean {

	public String test_at;
	public ArrayList<DataBean> data;

	public static class DataBean implements Serializable {

		public String horn_type;
		public String style_id;
		public int horn_user_id;
		public String weal_id;
		public String create_at;
		public String expire_at;
		public int uid;
	}
}
