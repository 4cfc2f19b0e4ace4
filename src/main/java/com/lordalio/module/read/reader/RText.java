/*
 * Lays out one text element in two ways: layout turns the text into LineBlock rows through
 * BreakLinesUtil, while measureSize spreads WordParser lines over Page entries in pages and draw
 * paints the entries for a given page number. measureSize takes and returns a cursor Page marking
 * where the next element starts, so elements must be measured in reading order and before draw.
 */
package com.lordalio.module.read.reader;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.text.TextUtils;

import com.lordalio.config.ReaderConfig;
import com.lordalio.module.read.util.BreakLinesUtil;
import com.lordalio.module.read.view.ReaderView;
import com.belsara.gluepudding.util.StringUtil;

import java.util.List;
import java.util.Vector;

public class RText extends RElement{

	protected Paint paint;
	protected String text = "";
	
	public RText(Paint paint,String text) {
		this.setText(paint, text);
	}
	
	public void setText(Paint paint,String text){
		this.paint = paint;
		this.text = text;
	}
	
	public Paint getPaint(){
		return paint;
	}
	
	public String getText(){
		return text;
	}
	
	/**
	 * Returns a new cursor at the bottom of the last entry added, with data cleared; parentPage
	 * itself is also changed when the first line forces a page change.
	 */
	public Page measureSize(Page parentPage) {
		TxtLine[] lines = WordParser.parse(0, this.text, Page.PAGEWIDTH, this.paint);
		if(lines == null || lines.length == 0) {
			return parentPage;
		}
		FontMetrics fontMetrics = this.paint.getFontMetrics();
		// Line height is the font's ascent-to-descent span rounded up, e.g. ascent -18.2 and
		// descent 4.5 give 23.
		int height = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
		Vector<TxtLine> ret = new Vector<TxtLine>();
		Page p;
		int lsp = ReaderConfig.getInstance().getLineSpace();
		int psp = ReaderConfig.getInstance().getParagraphSpace();
		// The first line does not fit at all, so the element starts at the top of the next page
		// with no paragraph gap.
		if(parentPage.top + height > Page.PAGEHEIGHT) {// 下一页
			parentPage.index++;
			parentPage.top = parentPage.bottom = 0;
			p = parentPage.duplicate();
		} else if(parentPage.top + height + psp > Page.PAGEHEIGHT) {// 下一页
			Page newPage = parentPage.duplicate();
			newPage.top = Page.PAGEHEIGHT - height;
			pages.add(newPage);
			parentPage.index++;
			parentPage.top = parentPage.bottom = 0;
			p = parentPage.duplicate();
		} else {
			p = parentPage.duplicate();
			// The paragraph gap is added only when the element does not begin at the top of a
			// page.
			p.top = parentPage.top + (parentPage.top == 0 ? 0 : psp);
			p.bottom = p.top;
		}
		int freeheight = Page.PAGEHEIGHT - p.top;
		for(int i = 0; i < lines.length; i++) {
			// Each placed line costs its height plus the line spacing, e.g. free 60, height 20,
			// spacing 5 places two lines (60 to 35 to 10) and the third starts a new entry.
			if(freeheight > height) {
				ret.add(lines[i]);
				freeheight-=height + lsp;
				p.bottom+=height + lsp;
			} else {
				p.data = ret;
				pages.add(p);
				ret = new Vector<TxtLine>();
				ret.add(lines[i]);
				p = p.duplicate();
				p.index++;
				p.data = null;
				p.top = 0;
				p.bottom = height + lsp;
				freeheight = Page.PAGEHEIGHT - (height + lsp);
			}
		}
		p.data = ret;
		pages.add(p);
		parentPage = p.duplicate();
		parentPage.data = null;
		parentPage.top = p.bottom;
		return parentPage;
	}
	
	public void draw(Canvas canvas,int pageNum) {
		FontMetrics fontMetrics = this.paint.getFontMetrics();
		int height = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
		for(int i = 0; i < pages.size(); i++) {
			Page page = pages.get(i);
			if(page.index == pageNum) {
				// Baselines sit one line height below each row's top, and rows advance by height
				// plus the line spacing read at draw time.
				int currentHeight = page.top;
				if(page.data != null && page.data instanceof Vector) {
					Vector<TxtLine> lines = (Vector<TxtLine>)page.data;
					for(int j = 0; j < lines.size(); j++) {
						canvas.drawText(lines.get(j).str, 0, currentHeight + height, this.paint);
						currentHeight+=height + ReaderConfig.getInstance().getLineSpace();
					}
				}
			}
		}
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < pages.size(); i++) {
			Page page = pages.get(i);
			Vector<TxtLine> lines = (Vector<TxtLine>)page.data;
			sb.append("第 " + page.index + " 页\n");
			if(lines != null) {
				sb.append(this.merge(lines));
			}
		}
		return sb.toString();
	}
	
	private String merge(Vector<TxtLine> lines) {
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < lines.size(); i++) {
			sb.append("\t").append(lines.get(i)).append("\n");
		}
		return sb.toString();
	}

	@Override
	public void layout(ReaderView view, Chapter chapter,List<LineBlock> list,
			int maxLineWidth) {
		if (!TextUtils.isEmpty(text)) {
			// Rows that are not markers get the measured width of one CJK character as their
			// height.
			int paragraphSpace = (int) this.paint.measureText("啊");

			List<String> lines = BreakLinesUtil.breakLines(this.paint, text,
					maxLineWidth, false);
			int size = lines.size();
			for (int i = 0; i < size; i++) {
				LineBlock lineBlock = new LineBlock(view, chapter,
						2, this);
				String line = lines.get(i);
				// The marker string that breakLines appends after each paragraph becomes an empty
				// row of zero height.
				if("!@#$%^jkdfjkwjqqqoo".equals(line)){
					line="";
					lineBlock.setHeight(0);
				}else{
					lineBlock.setHeight(paragraphSpace);
				}
				lineBlock.setStr(line);
				list.add(lineBlock);
			}
			// Strips trailing blank rows, such as the empty last line breakLines always adds, from
			// the shared list.
			removeLastBlank(list);
		}

	}

	//		当一段落的末行空格时，即上一段落空行，此时将其去除
		private void removeLastBlank(List<LineBlock> lines) {
			if (lines.isEmpty()) {
				return;
			}
			String lastLineStr = lines.get(lines.size() - 1).getStr();
			if (StringUtil.isBlank(lastLineStr)) {
				lines.remove(lines.size() - 1);
				removeLastBlank(lines);
			}
		}
		
		/**
		 * True only for the ASCII and full-width comma, full stop, question and exclamation marks,
		 * and the ellipsis.
		 */
		protected boolean isQuote(char c) {
			return (c == ',' || c == '.' || c == '?' || c=='!'
				||c=='，'||c=='。'||c=='？'||c=='！'||c=='…');
		}

}
