/*
 * A page of interaction entries reusing ReaderPageData.Content rows.
 */
package com.ixneren.reader.model;

import java.util.List;

public class InteractionListData extends BaseBean {

	public List<ReaderPageData.Content> interList;
}
