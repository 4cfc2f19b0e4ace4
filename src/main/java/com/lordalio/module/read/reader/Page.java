package com.lordalio.module.read.reader;

/**
 * Where an element sits on one page of the measured layout: page index, its top and bottom, its
 * left edge, and the element's data on that page (for text, its lines).
 */
public class Page {
	public static int PAGEWIDTH;	// 页面宽度
	public static int PAGEHEIGHT;	// 页面高度

	public int index;
	public int top;
	public int bottom;
	public int left;
	public Object data;

	public Page duplicate() {
		Page page = new Page();
		page.index = index;
		page.top = top;
		page.bottom = bottom;
		page.left = left;
		page.data = data;
		return page;
	}
}
