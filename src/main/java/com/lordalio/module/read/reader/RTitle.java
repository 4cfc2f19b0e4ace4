/*
 * Lays out a title: each line from BreakLinesUtil.breakLines becomes a LineBlock built with 3,
 * whose height is the font's ascent-to-descent span rounded up; unlike RText, it neither turns
 * marker lines into empty rows nor strips trailing blank rows.
 */
package com.lordalio.module.read.reader;

import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.text.TextUtils;

import com.lordalio.module.read.util.BreakLinesUtil;
import com.lordalio.module.read.view.ReaderView;

import java.util.List;

public class RTitle extends RText {

	public RTitle(Paint paint, String text) {
		super(paint, text);
	}

	public void layout(ReaderView view, Chapter chapter,List<LineBlock> lineBlocks,
			int maxLineWidth) {
		if(!TextUtils.isEmpty(text)) {
			FontMetrics fontMetrics = this.paint.getFontMetrics();
			int height = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
			
			List<String> lines = BreakLinesUtil.breakLines(this.paint, text, maxLineWidth, false);
			for (int i = 0; i < lines.size(); i++) {
				LineBlock lineBlock = new LineBlock(view, chapter, 3, this);
				lineBlock.setStr(lines.get(i));
				lineBlock.setHeight(height);
				lineBlocks.add(lineBlock);
			}
		}
	}
	
}
