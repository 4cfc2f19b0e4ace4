package com.ixneren.reader.model;

/**
 * Request body of subscribe; chapter_ids is a comma separated list.
 */
public class ChapterSubscribeBean {
	public String access_token;
	public String app_key;
	public String chapter_ids;
}
