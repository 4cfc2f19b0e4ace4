/*
 * Adds page layout, drawing and tap handling to a reader chapter. A layout method (paged or
 * continuous) places the chapter's LineBlocks, stores them with the chapter height and status, and
 * tells the article the height changed. paint and paintPage then draw according to status: a
 * loading message, the blocks, the blocks under a lock view, or a failure message with a bordered
 * reload box that onClick tests to retry the load. setArticle must be called before any layout,
 * drawing or tap, because these steps use article and chapterHelper without null checks.
 */
package com.lordalio.module.read.reader;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.ixneren.reader.model.BookDetail;
import com.ixneren.reader.ui.activity.MainActivity;
import com.ixneren.reader.ui.activity.ReaderMainActivity;
import com.ixneren.reader.utils.AppConfig;
import com.ixneren.reader.utils.PreferenceUtils;
import com.lordalio.config.ReaderConfig;
import com.lordalio.content.bean.book.ReadChapter;
import com.lordalio.module.read.util.BreakLinesUtil;
import com.lordalio.module.read.util.ChapterHelper;
import com.lordalio.module.read.util.PaintHelper;
import com.lordalio.module.read.view.LockView;
import com.lordalio.module.read.view.YViewBiz;

import java.io.Serializable;
import java.util.List;

public class Chapter extends ReadChapter implements Serializable{
    private static final long serialVersionUID = -2570752691484007943L;
    /**
     * The status starts at INIT. The layout methods and unload assign status directly, while
     * setStatus also requests a repaint.
     */
    private static final int TIP_STATUS_INIT = 1;//初始化
    private static final int TIP_STATUS_LOADED = 2;//加载完成
    private static final int TIP_STATUS_LOADING = 3;//正在加载
    private static final int TIP_STATUS_LOAD_FAILED = 4;//加载失败
    private static final int TIP_STATUS_LOCKED = 5;//文章上锁
    /**
     * Transient, as are blocks and chapterHelper, so after deserialization they are null until
     * setArticle is called and a layout runs again.
     */
    private transient Article article;
    /**
     * Position of the chapter in the article's scroll coordinates. paint compares it with the
     * visible top to decide whether to draw.
     */
    private int chapterTop;//章节的顶部
    private int chapterHeight;//章节高度
    private int lineNumber;
    private int status = TIP_STATUS_INIT;
    private transient List<LineBlock> blocks;//显示内容块
    private transient ChapterHelper chapterHelper;//加载下一章的接口对象

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int type;//是否免费
    public int ori_price;//原价
    public int cur_price;//购买价格
    public int old_month_price;//原价包月
    public int new_month_price;//折扣包月

    public int getOri_price() {
        return ori_price;
    }

    public void setOri_price(int ori_price) {
        this.ori_price = ori_price;
    }

    public int getCur_price() {
        return cur_price;
    }

    public void setCur_price(int cur_price) {
        this.cur_price = cur_price;
    }

    public int getOld_month_price() {
        return old_month_price;
    }

    public void setOld_month_price(int old_month_price) {
        this.old_month_price = old_month_price;
    }

    public int getNew_month_price() {
        return new_month_price;
    }

    public void setNew_month_price(int new_month_price) {
        this.new_month_price = new_month_price;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    private int code;
    /**
     * Set only by drawMessage when it draws a border, and tested by onClick to trigger a reload.
     */
    public RectF reloadRectF;

    public boolean is_jingpin() {
        return is_jingpin;
    }

    public void setIs_jingpin(boolean is_jingpin) {
        this.is_jingpin = is_jingpin;
    }


    private boolean is_jingpin;
    /**
     * When the status is LOCKED, the layout loops place only the first min(8, block count) blocks.
     */
    private int MaxLinesWhenLock = 8;//上锁最大显示行数

    private long offset;
    private boolean isLocal;
    private String filePath;

    private boolean isVip;
    private String is_vip;

    private boolean bookVip;
    private int chaptPrice;//章节价格
    private boolean chapterPayType;//章节购买状态
    private String bookName;

    private String novelFirstType;//小说第一分类
    private String novelSecondType;//小说第二分类

    /**
     * Set by morePagesLayout from the share of the last page left empty; it stays unchanged when
     * less than a quarter is free.
     */
    private int adSize;//广告大小, 0 --中等 ,1 --大

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public void setLineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean isVip) {
        this.isVip = isVip;
    }

    /**
     * Prepares the shared lock view with login or no-login pricing, depending on whether
     * MainActivity.sAcountInfoResult is set, then measures it exactly to the reader view's size
     * and lays it out over the view's bounds. Any exception is caught and printed, so a failure
     * just leaves the lock view undrawn.
     */
    private void drawLockView(Canvas canvas) {
        try {
            LockView view = article.getView().getLockView();

            int userMemberStatus = 0;
            int onBookIsSubcribe = 0;
            Activity activity = article.getView().getActivity();

            // Defaults to checked when the preference has never been saved.
            boolean autoIsChecked = PreferenceUtils.getInstance().getBoolean(AppConfig.autoSubscribeChecked, true);
            view.getAutoCheckBox().setChecked(autoIsChecked);
            BookDetail.DataBean.OneBookBean oneBookBean = null;

            // For any other activity, oneBookBean stays null and the member and subscribe statuses
            // stay 0.
            if (activity instanceof ReaderMainActivity) {
                oneBookBean = ((ReaderMainActivity) activity).getOneBookBean();
                onBookIsSubcribe = ((ReaderMainActivity) activity).getOnBookIsSubcribe();
                ((ReaderMainActivity) activity).getOnBookIsBuyed();
                userMemberStatus = ((ReaderMainActivity) activity).getUserMemberStatus();
            }


            if (MainActivity.sAcountInfoResult != null) {
                view.setLoginStatus(code, oneBookBean, getPrice(), getOri_price(), getNew_month_price(), getBookVip(), is_jingpin, getType(), userMemberStatus, onBookIsSubcribe);
            } else {
                view.setNoLoginStatus(code, oneBookBean, getPrice(), getOri_price(), getBookVip(), is_jingpin);
            }

            view.measure(
                    View.MeasureSpec.makeMeasureSpec(article.getView().getWidth(),
                            View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(article.getView().getHeight(),
                            View.MeasureSpec.EXACTLY));

            view.layout(article.getView().getLeft(), article.getView().getTop(),
                    article.getView().getRight(), article.getView().getBottom());
            // With a null canvas the view is still measured and laid out, but nothing is drawn.
            if (canvas != null) {
                canvas.save();
                if (article.getView() instanceof YViewBiz) {
                    //非翻页模式下，按章节顶部位置偏移
                    canvas.translate(0, chapterTop);
                }
                view.draw(canvas);
                canvas.restore();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 绘制加载消息文本
     *
     * @param canvas
     * @param msg        显示的内容
     * @param showBorder 是否绘制边框
     */
    private void drawMessage(Canvas canvas, String msg, boolean showBorder) {
        // Passes isAbsolute false, so in vertical scroll mode the message is placed relative to
        // chapterTop.
        drawMessage(canvas, msg, showBorder, false);
    }

    /**
     * 绘制文本
     *
     * @param canvas
     * @param msg        显示的内容
     * @param showBorder 是否绘制边框
     * @param isAbsolute 是否使用绝对位置来绘制
     */
    private void drawMessage(Canvas canvas, String msg, boolean showBorder, boolean isAbsolute) {
        // Copies the shared content paint, so the color and style changes below do not leak into
        // normal text drawing.
        Paint paint = new Paint(PaintHelper.getInstance().getContentPaint());
        paint.setTextSize(ReaderConfig.getInstance().getTextSize());

        float size = paint.getTextSize();
        int scrollDistance = isAbsolute ? 0 : chapterTop;
        // Places the baseline at the vertical center of the chapter. Example: chapterHeight 1000
        // and size 40 give (1000 - 40) / 2 + 40 = 520 below chapterTop.
        float top = scrollDistance + (chapterHeight - size) / 2 + size;
        // In paged mode the chapter offset is dropped, so isAbsolute only matters in vertical
        // scroll mode.
        if (!chapterHelper.isVerticalScrollMode()) {
            top = (chapterHeight - size) / 2 + size;
        }
        float width = paint.measureText(msg);
        // Centers the whole unwrapped message; this x is used only for the border box.
        float x = (article.getPageWidth() - width) / 2;
        float scale = ReaderConfig.getInstance().getScreenDensity();
        if (showBorder) {
            float dx = 30 * scale;
            float dy = 15 * scale;
            paint.setColor(ReaderConfig.getInstance().getTextColor());
            paint.setStyle(Paint.Style.STROKE);
            // The box reaches 30dp past each side of the text and 15dp above and below it,
            // measured from the text's top (top - size) and its baseline.
            reloadRectF = new RectF(x - dx, top - dy - size, x + width + dx, top + dy);
            canvas.drawRoundRect(reloadRectF, 5 * scale, 5 * scale, paint);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        // The width of one CJK glyph serves as the line step, so wrapped lines sit textSize + 10
        // px apart.
        int textSize = (int) paint.measureText("啊");
        // Wraps within the page width minus padding on both sides, and each wrapped line is
        // centered on its own.
        List<String> lines = BreakLinesUtil.breakLines2(paint, msg, article.getPageWidth() - ReaderConfig.getInstance().getPadding() * 2, false);
        for (int i = 0, len = lines.size(); i < len; i++) {
            String line = lines.get(i);
            float w = paint.measureText(line);
            float left = (article.getPageWidth() - w) / 2;
            canvas.drawText(line, left, top + (textSize + 10) * i, paint);
        }
    }

    /**
     * Only used for the setStatus log message; any unknown value is reported with the load-failed
     * text.
     */
    private String statusStr(int status) {
        switch (status) {
            case TIP_STATUS_INIT:
                return "init";
            case TIP_STATUS_LOADED:
                return "加载完成";
            case TIP_STATUS_LOADING:
                return "正在加载";
            case TIP_STATUS_LOCKED:
                return "文章上锁";
            default:
                return "加载失败";
        }
    }


    public int getChapterHeight() {
        return chapterHeight;
    }

    public int getChapterTop() {
        return chapterTop;
    }

    public int getStatus() {
        return status;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    /**
     * 多页布局
     *
     * @param blocks   line集合
     * @param width    view的宽
     * @param height   view的高
     * @param lastLine 上一行
     * @param percent  需要显示的位置 ,加载文章跳至上次阅读地方
     * @param status   文章状态
     * @return 当前需要显示的距离章节头部距离
     */
    public synchronized int morePagesLayout(List<LineBlock> blocks, int width, int height, Chapter lastLine
            , int percent, int status) {
        // Paged layout: blocks are stacked from the top bar height down. When a block's bottom
        // would pass the view height minus the top bar, a new page starts at off + top bar, where
        // off grows by a whole view height per page. The returned value is the top of the page
        // chosen by percent; the chapterTop field itself is not changed here.
        LineBlock line;
        int leftOffset;
        int lastLineHeight;
        int x, y;
        int chapterTop = 0;

        //当前页的起始位置
        int off = 0;
        //页数
        int pageNum;
        int pageHeight = ReaderConfig.getInstance().getPageTopBarHeight();
        int statusBarHeight = ReaderConfig.getInstance().getPageTopBarHeight();
        int pageBottomBarHeight = ReaderConfig.getInstance().getPageBottomBarHeight();

        // pageHeight and statusBarHeight both start from the top bar height. pageHeight becomes
        // the usable content height between the bars, and only feeds the ad-size check.
        pageHeight = height - pageHeight - pageBottomBarHeight;
        int verticalChapterMargin = height - statusBarHeight;
        int oldChapterHeight = getChapterHeight();
        leftOffset = ReaderConfig.getInstance().getPadding();
        y = ReaderConfig.getInstance().getPageTopBarHeight();
        //根据行类型计算新的chapterHeight
        int lineIndex = 0;
        // A do-while, so blocks must hold at least one entry or get(0) throws.
        do {
            line = blocks.get(lineIndex);
            // The block at index 1 never starts a new page, even if it overflows.
            if (y + line.getHeight() > verticalChapterMargin && lineIndex != 1) {//超出当前页时换到下一页，每页顶部空出TopBarHeight
                y = ReaderConfig.getInstance().getPageTopBarHeight();
                off += height;
            }
            if (line.getType() == 1) {//图片
                x = (width - line.getWidth()) / 2;
                line.setX(leftOffset + x);
                line.setY(off + y);
                // An image taller than the space left on the page has its stored height cut to
                // fit, which changes the block itself.
                if (y + line.getHeight() > verticalChapterMargin) {
                    line.setHeight(verticalChapterMargin - y);
                }
                y += line.getHeight() + ReaderConfig.getInstance().getImageMargin();
            } else {
                line.setX(leftOffset);
                line.setY(off + y);
                y += line.getHeight() + ReaderConfig.getInstance().getLineSpace();
            }
            lineIndex++;
        } while (lineIndex < (status == TIP_STATUS_LOCKED ? (Math.min(MaxLinesWhenLock, blocks.size())) : blocks.size()));
        //超出页面高度时去掉最后的行距
        if (y > verticalChapterMargin) {
            // Drops the spacing added after the last laid-out block. With more than 5 blocks, the
            // final block in the list is moved to the new end position.
            y -= ReaderConfig.getInstance().getLineSpace();
            int size = blocks.size();
            if (size > 5) {
                line = blocks.get(--size);
                line.setY(off + y);
            }

        }

        // pageNum rounds up: with height 1920 and lastLineHeight 4000, 4000 / 1920 = 2, remainder
        // 160, so 3 pages and a chapter height of 5760.
        lastLineHeight = off + y;
        //根据新的高度获取页数
        pageNum = (lastLineHeight / height);
        if (lastLineHeight % height != 0) { // 计入页数
            pageNum++;
        }

        if (lastLineHeight % pageHeight != 0) {
            // Despite its name, this is the share of the last page left free after y. Example:
            // height 2000 and y 800 give 0.6, so adSize 1; 0.3 gives adSize 0.
            float usedSpace = (float) (height - y) / height;
            if (usedSpace >= 0.45) {
                adSize = 1;
            } else if (usedSpace >= 0.25) {
                adSize = 0;
            }

        }
        int currentChapterHeight = pageNum * height;

        setChapterHeight(currentChapterHeight);

        this.blocks = blocks;
        this.status = status;
        // Passes the old height so the article can react to the size change.
        article.chapterHeightChanged(this, oldChapterHeight);
        if (percent > 0) {
            // Returns the first page that starts at or after the percent position. Example: 5760
            // high, percent 50 gives start 2880, and page 2 starts at 3840. If no page starts that
            // late (percent 90 gives 5184), the result stays 0.
            int start = percent * currentChapterHeight / 100;
            for (int i = 0; i < pageNum; i++) {
                if (i * height >= start) {
                    chapterTop = i * height;
                    break;
                }
            }
        }
        return chapterTop;
    }

    /**
     * 点击事件
     *
     * @param x    点击位置
     * @param y
     * @param line
     * @return
     */
    public boolean onClick(int x, int y, Chapter line) {
        // x and y are in article coordinates; taps outside this chapter's vertical range are
        // ignored.
        if (y < chapterTop || y > (chapterTop + chapterHeight)) {
            return false;
        }
        if (status == TIP_STATUS_LOADED || status == TIP_STATUS_LOCKED) {
            // Blocks receive y relative to the chapter top, and the first block that accepts the
            // tap ends the search.
            int size = blocks == null ? 0 : blocks.size();
            for (int i = 0; i < size; i++) {
                if (blocks.get(i).onClick(x, y - chapterTop)) {
                    return true;
                }
            }
        } else {
            // In paged mode the box was drawn without the scroll offset, so the article's current
            // offset is subtracted before the hit test. The tapped chapter is passed as the second
            // argument to loadChapter.
            if ((reloadRectF != null) && (reloadRectF.contains(x, y - (chapterHelper.isVerticalScrollMode() ? 0 : article.getCurrentOffsetY())))) {
                chapterHelper.loadChapter(this, line, 0);//失败后重新加载章节
                return true;
            }
        }
        return false;
    }

    /**
     * 单页布局
     */
    public int onePageLayout(List<LineBlock> blocks, int width, int height, Chapter lastLine, int percent, int status) {
        // Continuous layout: blocks are stacked from the vertical chapter margin with no page
        // breaks. The height is the end of the last placed block, but never less than the view
        // height minus both bars. percent picks the y of the first block at or past that share of
        // the height.
        LineBlock line;
        int leftOffset;
        int lastLineHeight;
        int x;
        int chapterTop = 0;
        int statusBarHeight = ReaderConfig.getInstance().getPageTopBarHeight();

        // The variable is reused to hold the minimum chapter height: the view height minus the top
        // and bottom bars.
        statusBarHeight = height - statusBarHeight - ReaderConfig.getInstance().getPageBottomBarHeight();
        int oldChapterHeight = getChapterHeight();
        leftOffset = ReaderConfig.getInstance().getPadding();
        lastLineHeight = ReaderConfig.getInstance().getVerticalChapterMargin();
        int lineSize = blocks.size();
        int lineIndex = 0;
        // Needs a non-empty list, since the do-while reads index 0 before checking the count.
        do {
            line = blocks.get(lineIndex);
            if (line.getType() == 1) {//图片
                x = (width - line.getWidth()) / 2;
                line.setX(leftOffset + x);
                line.setY(lastLineHeight);
                lastLineHeight += line.getHeight() + ReaderConfig.getInstance().getImageMargin();
            } else {
                line.setX(leftOffset);
                line.setY(lastLineHeight);
                lastLineHeight += line.getHeight() + ReaderConfig.getInstance().getLineSpace();
            }
            lineIndex++;
        } while (lineIndex < (status == TIP_STATUS_LOCKED ? (Math.min(MaxLinesWhenLock, lineSize)) : lineSize));

        if (lastLineHeight < statusBarHeight) {
            lastLineHeight = statusBarHeight;//最低为信纸高度
        }
        setChapterHeight(lastLineHeight);
        this.blocks = blocks;

        this.status = status;
        article.chapterHeightChanged(this, oldChapterHeight);
        if (percent > 0) {
            // Example: a 3000px chapter with percent 50 gives start 1500, and the first block with
            // y at or past 1500 becomes the result. If no block is that far down, the result stays
            // 0.
            int start = percent * lastLineHeight / 100;
            for (int i = 0; i < lineSize; i++) {
                line = blocks.get(i);
                if (line.getY() >= start) {
                    chapterTop = line.getY();
                    break;
                }
            }
        }
        return chapterTop;
    }

    /**
     * 绘制章节内容
     *
     * @param canvas
     * @param top
     * @param bottom
     */
    public void paint(Canvas canvas, int top, int bottom) {
        // Draws relative to chapter placement; the four-argument form with isAbsolute true skips
        // the visibility test.
        paint(canvas, top, bottom, false);
    }

    /**
     * 绘制章节内容
     *
     * @param canvas
     * @param top
     * @param bottom
     * @param isAbsolute 使用绝对位置绘制
     */
    public void paint(Canvas canvas, int top, int bottom, boolean isAbsolute) {
        // Skipped when the chapter ends above the visible top or starts below top plus the view
        // height. The unused bottom argument plays no part in the test.
        if (isAbsolute || !(chapterTop + chapterHeight < top || chapterTop > (top + article.getViewHeight()))) {
            int height = article.getViewHeight();
            int size;
            switch (status) {
                case TIP_STATUS_INIT:
                    drawMessage(canvas, "正在加载 " + getChapterName() + " …", false, isAbsolute);
                    // Every paint while still INIT shows the loading text and calls loadChapter
                    // again with -1.
                    chapterHelper.loadChapter(this, null, -1);
                    break;
                case TIP_STATUS_LOADED:
                    size = blocks == null ? 0 : blocks.size();
                    for (int i = 0; i < size; i++) {
                        blocks.get(i).paint(canvas, top, chapterTop, height);
                    }
                    break;
                case TIP_STATUS_LOADING:
                    drawMessage(canvas, "正在加载 " + getChapterName() + " …", false, isAbsolute);
                    break;
                case TIP_STATUS_LOCKED://文章上锁，显示上锁头部
                    // A block is drawn only if its bottom is above the lock view's top, its y is
                    // not 0, and the lock view has a nonzero height. The lock view is then drawn
                    // over the content.
                    int lockViewHeight = article.getView().getLockView().getLockHeight();
                    //第一个block为 间隔显示，
                    int h = (height - lockViewHeight);
                    for (int i = 0; i < blocks.size(); i++) {
                        LineBlock tl = blocks.get(i);
                        if (tl.getY() + tl.getHeight() < h && tl.getY() != 0 && h != height) {
                            tl.paint(canvas, top, chapterTop, height);
                        }
                    }
                    drawLockView(canvas);
                    break;
                case TIP_STATUS_LOAD_FAILED: //显示加载失败，并重新加载
                    drawMessage(canvas, "加载失败，重新加载", true, isAbsolute);
                    break;
            }
        }
    }

    /**
     * The paged-mode twin of paint; blocks are drawn with paintPage instead of paint.
     */
    public void paintPage(Canvas canvas, int top, int bottom) {
        paintPage(canvas, top, bottom, false);
    }

    public void paintPage(Canvas canvas, int top, int bottom, boolean isAbsolute) {
        // Messages are drawn with the three-argument drawMessage, so isAbsolute only affects the
        // visibility test here, not where the text goes.
        if (isAbsolute || !(chapterTop + chapterHeight < top || chapterTop > (top + article.getViewHeight()))) {
            int height = article.getViewHeight();
            int size;
            switch (status) {
                case TIP_STATUS_INIT:
                    drawMessage(canvas, "正在加载 " + getChapterName() + " …", false);
                    chapterHelper.loadChapter(this, null, -1);
                    break;
                case TIP_STATUS_LOADED:
                    size = blocks == null ? 0 : blocks.size();
                    for (int i = 0; i < size; i++) {
                        blocks.get(i).paintPage(canvas, top, chapterTop, height);
                    }

                    break;
                case TIP_STATUS_LOADING:
                    drawMessage(canvas, "正在加载 " + getChapterName() + " …", false);
                    break;
                case TIP_STATUS_LOCKED://文章上锁，显示上锁头部
                    int lockViewHeight = article.getView().getLockView().getLockHeight();
                    //第一个block为 间隔显示，
                    int h = (height - lockViewHeight);
                    for (int i = 0; i < blocks.size(); i++) {
                        LineBlock tl = blocks.get(i);
                        if (tl.getY() + tl.getHeight() < h && tl.getY() != 0 && h != height) {
                            tl.paintPage(canvas, top, chapterTop, height);
                        }
                    }
                    drawLockView(canvas);
                    break;
                case TIP_STATUS_LOAD_FAILED: //显示加载失败，并重新加载
                    drawMessage(canvas, "加载失败，重新加载", true);
                    break;
            }
        }
    }

    /**
     * Does nothing until setArticle has been called.
     */
    public void repaint(String msg) {
        if (article != null) {
            article.requestRepaint(this, msg);
        }
    }

    /**
     * Must come before any layout, paint or click handling, since those methods use both objects
     * without null checks.
     */
    public void setArticle(Article article, ChapterHelper chapterHelper) {
        this.article = article;
        this.chapterHelper = chapterHelper;
    }

    public void setChapterHeight(int chapterHeight) {
        this.chapterHeight = chapterHeight;
    }

    public void setChapterTop(int chapterTop) {
        this.chapterTop = chapterTop;
    }

    /**
     * Repaints only on a real change, so setting the same status twice is silent.
     */
    public void setStatus(int status) {
        if (this.status != status) {
            this.status = status;
            String msg = "chapter  --状态改变[" + statusStr(status) + "]：" + this;
            repaint(msg);
        }
    }

    @Override
    public String toString() {
        // Included in the setStatus repaint message.
        return "id: " + getChapterId() + ", " + getChapterName() + "[位置：" + chapterTop + ", " + (chapterTop + chapterHeight) + ", 高度:" + chapterHeight + "]";
    }

    /**
     * Only runs once attached and LOADED or LOCKED. It frees the blocks, returns the status to
     * INIT so the next paint reloads the chapter, and resets the height to the view height. When
     * repaint is true, the article receives the previous chapter height, or the view height if
     * there were no blocks.
     */
    public void unload(boolean repaint) {
        if (article != null && (status == TIP_STATUS_LOADED || status == TIP_STATUS_LOCKED)) {
            int size = article.getViewHeight();
            if (blocks != null) {
                blocks.clear();
                blocks = null;
                size = getChapterHeight();
            }
            status = TIP_STATUS_INIT;
            chapterHeight = article.getViewHeight();
            if (repaint) {
                article.chapterHeightChanged(this, size);
            }
        }
    }

    public void setNovelFirstType(String name) {
        this.novelFirstType = name;
    }

    public void setNovelSecondType(String name) {
        this.novelSecondType = name;
    }

    public String getNovelPayType() {
        // is_jingpin takes precedence over bookVip; with neither set, the book is reported as
        // free.
        return is_jingpin ? "精品" : bookVip ? "包月" : "免费";
    }

    public String getBookName() {
        return bookName;
    }

    public String getNovelFirstType() {
        return novelFirstType;
    }

    public String getNovelSecondType() {
        return novelSecondType;
    }


    public void setChapterPayType(boolean isPay) {
        chapterPayType = isPay;
    }

    public boolean getChapterPayType() {
        return chapterPayType;
    }

    public int getChapterPrice() {
        return chaptPrice;
    }

    public void setBookVip(boolean bookVip) {
        this.bookVip = bookVip;
    }

    public boolean getBookVip() {
        return bookVip;
    }

    public void setChaptPrice(int chaptPrice) {
        this.chaptPrice = chaptPrice;
    }

    public int getAdSize() {
        return adSize;
    }

    public void setAdSize(int adSize) {
        this.adSize = adSize;
    }
}
