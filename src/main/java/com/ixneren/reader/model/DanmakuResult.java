/*
 * Each item mirrors a horn: target, book and author ids, content, style and publish time, all as
 * strings.
 */
package com.ixneren.reader.model;

import java.util.List;

/**
 * Recent horns shown as danmaku; doc_id names the batch.
 */
public class DanmakuResult extends BaseBean {

	public String doc_id;
	public List<DanmakuDataItem> data;

	public class DanmakuDataItem {
		public String uid;
		public String horn_target;
		public String book_id;
		public String author_id;
		public String horn_content;
		public String published_at;
		public String style_id;
		public String url;
		public String style;
	}
}
