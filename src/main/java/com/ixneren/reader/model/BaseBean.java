/*
 * Response envelope shared by most result models here.
 */
package com.ixneren.reader.model;

import java.io.Serializable;

public class BaseBean implements Serializable {
	public ResultState status;
	public String token;
	public String at;
	public int total_page;
	public int cur_page;
	public int num;
	public int total_num;

	public class ResultState implements Serializable {
		public int code;
		public String msg;
	}

	/**
	 * A missing status counts as valid. Code 0 is valid, and any other code, such as 1, is
	 * invalid.
	 */
	public boolean isCodeInvalid() {
		return status != null && status.code != 0;
	}

}
