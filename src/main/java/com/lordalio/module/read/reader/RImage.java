/*
 * An illustration element that scales its stated size by screen density and limits it to a maximum
 * width. measureSize places it on the current or next page and centers it across the page width,
 * while layout emits one IMAGE row whose URL starts the bitmap load.
 */
package com.lordalio.module.read.reader;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.lordalio.config.ReaderConfig;
import com.lordalio.module.read.view.ReaderView;

import java.util.List;

public class RImage extends RElement {

    private String url = "";//图片地址
    private String note = "";//插图说明
    private String name = "";//图片标题
    private int width;
    private int height;

    public RImage(String url, int width, int height, String name, String note,int paddingLeft) {
        super();
        setImage(url, width, height, name, note ,paddingLeft);
    }

    /**
     * paddingLeft is used as the maximum width. For example, 400x300 at density 2 gives 800x600;
     * with paddingLeft 720, the height becomes 720/800*600 = 540 and the width 720, keeping the
     * aspect ratio.
     */
    public void setImage(String url, int width, int height, String name, String note, int paddingLeft) {
        float scale = ReaderConfig.getInstance().getScreenDensity();
        this.url = url;
        this.name = name;
        this.note = note;
        this.width = (int) ((width * scale));
        this.height = (int) ((height * scale));
        // 超出可用宽度时按比例缩小
        if (this.width > (paddingLeft) ) {
            this.height = (int) (((paddingLeft) * 1.0f / this.width) * this.height);
            this.width = (paddingLeft );
        }
    }

    public String getImageUrl() {
        return url;
    }

    public String getImageName() {
        return name;
    }

    public String getImageNote() {
        return note;
    }

    /**
     * Mutates and returns now as the advanced cursor, and stores a copy holding the image's box in
     * pages.
     */
    @Override
    public Page measureSize(Page now) {
        Page page = now.duplicate();

        int imageMargin = ReaderConfig.getInstance().getImageMargin();

        if (now.top + this.height < Page.PAGEHEIGHT) {
            // Example with PAGEHEIGHT 1000 and margin 20: top 500 with height 400 fits with the
            // margin, so the image spans 520 to 920. Top 590 fits only without it, so the image is
            // placed at 590 + ((1000 - 990) >> 1) = 595.
            if (now.top + this.height + imageMargin < Page.PAGEHEIGHT) {
                page.top = now.top + imageMargin;
                page.bottom = page.top + this.height;

                now.top = now.bottom = page.bottom;
            } else { // 居中显示
                page.top = now.top + (Page.PAGEHEIGHT - (now.top + this.height) >> 1);
                page.bottom = page.top + this.height;

                now.top = now.bottom = page.bottom;
            }
        } else { // 图片将显示在下页
            // Moves to the next page and uses a top margin of the smaller of imageMargin and half
            // the free height; an image taller than the page gets no margin.
            now.index++;
            page = now.duplicate();
            page.top = 0;
            page.bottom = this.height;
            int mt = 0;
            if (this.height < Page.PAGEHEIGHT) {
                mt = (Page.PAGEHEIGHT - this.height) / 2;
                if (imageMargin < mt) {
                    mt = imageMargin;
                }
                page.top += mt;
                page.bottom += mt;
            }

            now.top = now.bottom = mt + this.height;
        }
        // The shift binds after the subtraction, so this centers the image: (PAGEWIDTH - width) /
        // 2.
        page.left = Page.PAGEWIDTH - this.width >> 1;

        pages.add(page);

        return now;
    }

    @Override
    public void draw(Canvas canvas, int index) {
        // Uses only the first stored page and fills the box with a default Paint, which paints in
        // solid black; this throws if measureSize has not run.
        Page p = this.pages.get(0);
        if (p.index == index) {
        	int offset = p.top;
            Paint cPaint = new Paint();
            canvas.drawRect(p.left, offset, p.left + width, offset + height, cPaint);
        }
    }

    @Override
    public String toString() {
        return "第 " + (this.pages.size() > 0 ? this.pages.get(0).index : 0) + " 页\n\t" + this.url;
    }

    @Override
    public void layout(ReaderView readerview, Chapter chapter, List<LineBlock> lines, int start) {
        // Only width, height and the URL are set here; x and y are left for the later layout pass.
        LineBlock line = new LineBlock(readerview, chapter, LineBlock.IMAGE, this);
        line.setWidth(width);
        line.setHeight(height);
        line.setStr(url);
        lines.add(line);
    }
}
