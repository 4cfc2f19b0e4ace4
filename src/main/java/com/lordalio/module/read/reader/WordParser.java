/*
 * Turns text into display lines: from start onward, each newline-separated paragraph is cut into
 * runs that fit maxWidth, as measured by the given Paint.
 */
package com.lordalio.module.read.reader;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * 按宽度把文字从start处起断成行，换行符另起一行
 */
public class WordParser {

	public static TxtLine[] parse(int start, String text, int maxWidth, Paint paint) {
		List<TxtLine> lines = new ArrayList<TxtLine>();
		// String.split drops trailing empty pieces, so trailing newlines add no lines, while an
		// empty paragraph in between yields one empty line.
		for (String paragraph : text.substring(start).split("\n")) {
			int i = 0;
			do {
				// 至少放一个字，宽度不足一个字时也不会停在原处
				int n = paragraph.isEmpty() ? 0 : Math.max(1, paint.breakText(paragraph, i, paragraph.length(), true, maxWidth, null));
				TxtLine line = new TxtLine();
				line.str = paragraph.substring(i, i + n);
				lines.add(line);
				i += n;
			} while (i < paragraph.length());
		}
		return lines.toArray(new TxtLine[lines.size()]);
	}
}
