/*
 * Shared base for the page and scroll reading views. It holds the Article and keeps the lock view
 * and the book end view as invisible children. It also draws the header and footer over whatever
 * the subclass draws, turning the subclass's offset into chapter name, progress, time and battery.
 * Clicks on screen areas go out through OnRectClickCallback. The view repaints when the end page
 * reports new content over EventBus, and it hears those events only while attached to a window.
 */
package com.lordalio.module.read.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belsara.gluepudding.util.ImageCacheUtil;
import com.ixneren.reader.support.RefreshReadEndPageEvent;
import com.ixneren.reader.utils.DensityUtils;
import com.lordalio.config.ReaderConfig;
import com.lordalio.module.read.reader.Article;
import com.lordalio.module.read.reader.Chapter;
import com.lordalio.module.read.util.PaintHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Base of the two reader views. It owns the article, the lock view and the book end view. Both
 * are kept as invisible children, so their buttons work, and drawn by hand where the article
 * needs them. The page header (chapter name) and footer (progress, time, battery) are drawn over
 * the content.
 */
public abstract class ReaderView extends FrameLayout {

	/**
	 * 点击回调：菜单区域、翻页区域
	 */
	public interface OnRectClickCallback {
		void menuRectClick();

		void hideMenu();

		void nextPageRectClick();

		void previousPageRectClick();
	}

	/**
	 * Null until a subclass loads an article; the accessors below check for that.
	 */
	protected Article article;
	protected View bottomView;//书籍尾页
	protected OnRectClickCallback onRectClickCallback;
	protected Rect menu = new Rect();//点击呼出菜单的区域，视图中间的三分之一
	private LockView lockView;
	private Activity activity;
	private boolean preview;
	private int batteryLevel = 100;

	public ReaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ReaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ReaderView(Context context) {
		super(context);
		init();
	}

	private void init() {
		// FrameLayout skips onDraw by default, so drawing is turned on to let the subclasses'
		// onDraw run.
		setWillNotDraw(false);
		lockView = new LockView(getContext());
		// Invisible children are not drawn by dispatchDraw but stay in the hierarchy, so they can
		// take the touch events that the subclasses forward by hand.
		lockView.setVisibility(View.INVISIBLE);
		addView(lockView);
		initBackgroundDrawable();
	}

	public abstract void loadArticle(int articleId, String jsonstr, ArrayList<Chapter> chapters, int position);

	public abstract void reloadArticleChapter(int articleId, ArrayList<Chapter> chapters);

	public abstract void loadNextChapter();

	public abstract void loadPreChapter();

	public abstract void articleHeightChanged(int newHeight);

	/**
	 * true翻到下一页，false翻到上一页；翻不动时返回false
	 */
	public abstract boolean trunpage(boolean isPre);

	public abstract void jumpChapter(String chapterId, int position);

	/**
	 * 显示文章中top处的内容
	 */
	public abstract void setOffsetY(int top);

	protected abstract void onClick(int x, int y);

	/**
	 * 滚动或翻页动画停止后调用
	 */
	public void animateStoped() {
	}

	/**
	 * 视图顶部在文章中的位置
	 */
	public int getCurrentOffsetY() {
		// The base case fits a view that scrolls its own content; a paging subclass overrides it
		// with its own offset.
		return getScrollY();
	}

	public Article getArticle() {
		return article;
	}

	public Chapter getCurrentChapter() {
		return article == null ? null : article.getCurrentChapter();
	}

	public String getCurrentChapterID() {
		Chapter chapter = getCurrentChapter();
		return chapter == null ? null : chapter.getChapterId();
	}

	/**
	 * 当前章节的阅读进度（百分比），章节未排版时为-1
	 */
	public int getProgress() {
		return article == null ? -1 : article.getProgress();
	}

	/**
	 * 按新的配置重新排版，keepProgress时停在当前进度，否则停在progress处
	 */
	public void reload(boolean keepProgress, int progress) {
		if (article != null) {
			// With keepProgress, the current percentage is read before reload unloads the
			// chapters; it is -1 when the current chapter is not laid out.
			article.reload(keepProgress ? article.getProgress() : progress);
		}
	}

	public void requestRepaint(String msg) {
		postInvalidate();
	}

	public LockView getLockView() {
		return lockView;
	}

	public void setBookEndView(View view) {
		// A view can have only one parent, so it is detached from any earlier parent before it is
		// added here.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		bottomView = view;
		view.setVisibility(View.INVISIBLE);
		addView(view);
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setPreview(boolean preview) {
		this.preview = preview;
	}

	/**
	 * 试读预览：不请求广告，图片不可点
	 */
	public boolean isPreview() {
		return preview;
	}

	public void setOnRectClickCallback(OnRectClickCallback onRectClickCallback) {
		this.onRectClickCallback = onRectClickCallback;
	}

	public void setBatteryLevel(int batteryLevel) {
		this.batteryLevel = batteryLevel;
		postInvalidate();
	}

	public void initBackgroundDrawable() {
		setBackgroundColor(ReaderConfig.getInstance().getBackgroundColor());
	}

	/**
	 * 滚动或翻页后记下正在读的章节，并预加载下一章
	 */
	protected void readChapter() {
		if (article != null) {
			article.readChapter();
		}
	}

	/**
	 * 文章尚未加载时的画面
	 */
	protected void drawOpening(Canvas canvas) {
		Paint paint = PaintHelper.getInstance().getContentPaint();
		String msg = "正在打开…";
		// The text is centered horizontally at mid-height of the visible area, offset by scrollY
		// because the canvas scrolls with the view.
		canvas.drawText(msg, (getWidth() - paint.measureText(msg)) / 2, getScrollY() + getHeight() / 2, paint);
	}

	/**
	 * 在页面底部画一条广告：read_adSize为0时是76dp高的小图文，否则是宽高比1.77的大图
	 */
	public void drawAD(Canvas canvas, String image, String title, String desc, String channel, int read_adSize) {
		ReaderConfig config = ReaderConfig.getInstance();
		// Example: a page width of 1080 gives a large ad 1080 / 1.77 = 610 px high; the box ends
		// just above the bottom bar.
		int height = read_adSize == 0 ? DensityUtils.dip2px(getContext(), 76f) : (int) (config.getPageWidth() / 1.77);
		int bottom = getHeight() - config.getPageBottomBarHeight();
		RectF box = new RectF(config.getPadding(), bottom - height, getWidth() - config.getPadding(), bottom);
		Paint paint = new Paint(PaintHelper.getInstance().getFooterPaint());
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(box, paint);
		Bitmap bitmap = ImageCacheUtil.get(image);
		int textLeft = (int) box.left + config.getPadding();
		if (bitmap != null) {
			// The bitmap is scaled to the box height, with its width capped at the box's right
			// edge; the text then starts one padding to its right.
			float scale = box.height() / bitmap.getHeight();
			RectF picture = new RectF(box.left, box.top, Math.min(box.right, box.left + bitmap.getWidth() * scale), box.bottom);
			canvas.drawBitmap(bitmap, null, picture, null);
			textLeft = (int) picture.right + config.getPadding();
		}
		canvas.drawText(title, textLeft, box.top + config.getPageHeaderTextSize() * 2, PaintHelper.getInstance().getContentTailPaint());
		canvas.drawText(desc, textLeft, box.top + config.getPageHeaderTextSize() * 4, PaintHelper.getInstance().getFooterPaint());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Example: a 1080 x 1920 view gives the rect from 360,640 to 720,1280.
		menu.set(w / 3, h / 3, w * 2 / 3, h * 2 / 3);
	}

	/**
	 * 页眉和页脚画在内容之上，先铺一层背景色，滚动的正文从下面经过
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		Chapter chapter = getCurrentChapter();
		// Nothing is drawn on the end page (offset at or past articleHeight) or when there is no
		// current chapter.
		if (chapter == null || article.getCurrentOffsetY() >= article.getArticleHeight()) {
			return;
		}
		ReaderConfig config = ReaderConfig.getInstance();
		Paint background = new Paint();
		background.setColor(config.getBackgroundColor());
		// The canvas is translated by the scroll, so the bars are placed at scrollY to stay fixed
		// on screen while the text passes under them.
		int top = getScrollY();
		int footerTop = top + getHeight() - config.getPageBottomBarHeight();
		canvas.drawRect(0, top, getWidth(), top + config.getPageTopBarHeight(), background);
		canvas.drawRect(0, footerTop, getWidth(), top + getHeight(), background);
		Paint header = PaintHelper.getInstance().getHeaderPaint();
		canvas.drawText(chapter.getChapterName(), config.getPadding(), top + config.getPageTopBarHeight() * 2 / 3, header);
		Paint footer = PaintHelper.getInstance().getFooterPaint();
		// Header and footer baselines sit two thirds of the way down their bars.
		int baseline = footerTop + config.getPageBottomBarHeight() * 2 / 3;
		int progress = getProgress();
		if (progress >= 0) {
			canvas.drawText(progress + "%", config.getPadding(), baseline, footer);
		}
		// The time is formatted on each draw, so it changes on screen only when the view is
		// redrawn.
		String right = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()) + "  电量" + batteryLevel + "%";
		canvas.drawText(right, getWidth() - config.getPadding() - footer.measureText(right), baseline, footer);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// EventBus throws if the same subscriber registers twice, so repeated attaches check
		// first.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 尾页不在窗口中绘制，内容变化后要重绘阅读页
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refreshEndView(RefreshReadEndPageEvent event) {
		requestRepaint("尾页更新");
	}
}
