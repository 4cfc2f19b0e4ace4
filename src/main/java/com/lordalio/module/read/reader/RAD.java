/*
 * An ad element that holds a click url, title and subtitle. It takes no space in page measuring
 * and draws nothing itself; layout only appends one AD row, whose size and drawing are left to
 * LineBlock.
 */
package com.lordalio.module.read.reader;

import android.graphics.Canvas;

import com.lordalio.module.read.view.ReaderView;

import java.util.List;

public class RAD extends RElement {
    public String url;
    public String title;
    public String subtitle;


    public  RAD(){}

    public RAD(String url, String title,
                   String subtitle) {
        this.url = url;
        this.title = title;
        this.subtitle = subtitle;
    }


    @Override
    public Page measureSize(Page now) {
        // Returns null rather than an updated cursor, so callers chaining measureSize results must
        // not pass this result on.
        return null;
    }

    @Override
    public void draw(Canvas canvas, int index) {
    }

    @Override
    public void layout(ReaderView readerview, Chapter chapter, List<LineBlock> lines, int tailStart) {
        LineBlock line = new LineBlock(readerview, chapter, LineBlock.AD, this);
        line.setStr("");
        lines.add(line);
    }

}
