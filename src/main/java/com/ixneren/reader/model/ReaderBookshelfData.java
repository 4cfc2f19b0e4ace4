/*
 * A page of shelf entries reusing ReaderPageData.Shelf rows.
 */
package com.ixneren.reader.model;

import java.util.List;

public class ReaderBookshelfData extends BaseBean {

	public List<ReaderPageData.Shelf> shelfList;
}
