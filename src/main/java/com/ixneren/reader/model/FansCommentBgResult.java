/*
 * The background value sits three levels down, at data.fans_info.device_info.
 */
package com.ixneren.reader.model;

/**
 * 粉丝书评背景：device_info 1-3为可用的背景，0为没有
 */
public class FansCommentBgResult extends BaseBean {

	public DataBean data;

	public class DataBean {
		public FansInfo fans_info;
	}

	public class FansInfo {
		public int device_info;
	}
}
