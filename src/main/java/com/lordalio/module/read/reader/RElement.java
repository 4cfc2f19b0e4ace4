/*
 * Base type for chapter content. measureSize places an element on pages, fills pages and returns
 * the advanced cursor; layout appends the element's rows to the chapter's line list.
 */
package com.lordalio.module.read.reader;

import android.graphics.Canvas;

import com.lordalio.module.read.view.ReaderView;

import java.util.List;
import java.util.Vector;

public abstract class RElement {
	protected Vector<Page> pages = new Vector<Page>();	// 页列表

	public Vector<Page> getPages() {
		return pages;
	}
	
	/**
	 * 计算元素的占位数据
	 */
	public abstract Page measureSize(Page now);
	
	/**
	 * 绘制元素内容
	 */
	public abstract void draw(Canvas canvas, int index);

	public abstract void layout(ReaderView readerview, Chapter chapter, List<LineBlock> lines, int start);
}
