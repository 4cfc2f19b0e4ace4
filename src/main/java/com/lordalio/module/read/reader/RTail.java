/*
 * Builds the chapter's tail rows: a half-height spacer, a dash rule, the configured tail title,
 * and then the text split at literal "<BR/>" markers. Each piece is wrapped by BreakLinesUtil with
 * tailStart. Blank pieces become empty rows, and every row except the spacer uses one font line
 * height.
 */
package com.lordalio.module.read.reader;

import android.graphics.Paint;
import android.text.TextUtils;

import com.lordalio.config.ReaderConfig;
import com.lordalio.module.read.util.BreakLinesUtil;
import com.lordalio.module.read.view.ReaderView;

import java.util.List;

public class RTail extends RText {

	public RTail(Paint paint, String text) {
		super(paint, text);
	}
	@Override
    public void layout(ReaderView readerview, Chapter chapter, List<LineBlock> lines, int tailStart) {
        if (TextUtils.isEmpty(this.text))
            return;
		Paint.FontMetrics fm = this.paint.getFontMetrics();
        // Full line height from the font metrics; for example, ascent -38.2 and descent 10.1 give
        // ceil(48.3) = 49.
        int lineHeight = (int) Math.ceil(fm.descent - fm.ascent);
        
        LineBlock l1 = new LineBlock(readerview, chapter, LineBlock.TAIL, this);
        l1.setStr("");
        l1.setHeight(lineHeight/2);
        lines.add(l1);

        // Only the first wrapped piece of the dash string is kept, so the rule never spans more
        // than one row.
        List<String> lineArray = BreakLinesUtil.breakLines(paint,"---------------------------------------------------------" , tailStart, false);
		
        LineBlock l = new LineBlock(readerview, chapter, LineBlock.TAIL, this);
        l.setStr(lineArray.get(0));
        l.setHeight(lineHeight);
        lines.add(l);
        
        LineBlock l2 = new LineBlock(readerview, chapter, LineBlock.TAIL, this);
        l2.setStr(ReaderConfig.getInstance().getTailTitle());
        l2.setHeight(lineHeight);
        lines.add(l2);

        
        String[] tempLines = text.split("<BR/>");
        for(int st = 0; st<tempLines.length; ++st){
        	
            // Whitespace-only pieces still take a full row, so consecutive markers keep their
            // vertical spacing.
            if(tempLines[st].trim().equals("")){
            	l = new LineBlock(readerview, chapter, LineBlock.TAIL, this);
                l.setStr("");
                l.setHeight(lineHeight);
                lines.add(l);
            }else{
            	List<String> lines2 = BreakLinesUtil.breakLines(paint, tempLines[st], tailStart, false);
            	for(int i = 0;i < lines2.size() ;i++){
            		l = new LineBlock(readerview, chapter, LineBlock.TAIL, this);
	                l.setStr(lines2.get(i));
	                l.setHeight(lineHeight);
	                lines.add(l);
            	}
            }
            
        }

    }

}
