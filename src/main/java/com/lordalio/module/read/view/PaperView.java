/*
 * Shows the article one view height at a time in page mode. offsetY is the article position of the
 * page on screen, and the Article reads it through getCurrentOffsetY. A turn goes through turnTo,
 * which renders the old and new pages into two bitmaps and starts a Scroller. onDraw composites
 * the bitmaps until the scroller ends, then clears turning and calls animateStoped, which records
 * the chapter being read. Touches go to the lock view or the end view if one accepts the down
 * event; otherwise they become swipes or taps handled in onClick.
 */
package com.lordalio.module.read.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.ixneren.reader.support.OnUserSeeBookEndViewEvent;
import com.lordalio.config.ReaderConfig;
import com.lordalio.content.local.TangYuanSharedPrefUtils;
import com.lordalio.module.read.reader.Article;
import com.lordalio.module.read.reader.Chapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Horizontal reader: shows one page (one view height of the article) at a time and turns pages by
 * tapping the left or right side, swiping, or the volume keys. Animation 33 turns at once, 34
 * slides both pages, 35 slides the old page off over the new one. After the last page comes the
 * book end view.
 */
public class PaperView extends ReaderView {

	private int offsetY;//当前页在文章中的位置
	private Bitmap fromPage;//翻页动画：离开的页
	private Bitmap toPage;//翻页动画：翻到的页
	/**
	 * Direction of the running animation: true when the target lies below the old offset.
	 */
	private boolean forward;
	/**
	 * Set while bitmaps are being composited; trunpage refuses new turns until onDraw clears it.
	 */
	private boolean turning;
	private Scroller scroller;
	private float pressedX;
	private float pressedY;
	/**
	 * Records which child accepted ACTION_DOWN, so the rest of that gesture goes to it instead of
	 * being read as a swipe or tap.
	 */
	private boolean handledByLockView;
	private boolean handledByBottomView;

	public PaperView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context, new LinearInterpolator());
	}

	public PaperView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context, new LinearInterpolator());
	}

	public PaperView(Context context) {
		super(context);
		scroller = new Scroller(context, new LinearInterpolator());
	}

	/**
	 * 按页面大小准备翻页动画用的两张画布
	 */
	public void initCanvas(int width, int height) {
		// The old bitmaps are recycled before new ones are made, so a size change does not keep
		// two pairs in memory.
		freeMemory();
		fromPage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		toPage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	public void destroy() {
		scroller.forceFinished(true);
		turning = false;
	}

	public void freeMemory() {
		if (fromPage != null) {
			fromPage.recycle();
			toPage.recycle();
			fromPage = null;
			toPage = null;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Bitmap.createBitmap throws for zero sizes, so bitmaps are made only once the view has a
		// real size.
		if (w > 0 && h > 0) {
			initCanvas(w, h);
		}
	}

	@Override
	public int getCurrentOffsetY() {
		return offsetY;
	}

	@Override
	public void loadArticle(int articleId, String jsonstr, ArrayList<Chapter> chapters, int position) {
		// A new Article places its opened chapter at 0, so the page offset is reset first.
		offsetY = 0;
		article = new Article(this, articleId, chapters);
		article.load(jsonstr, position);
		postInvalidate();
	}

	@Override
	public void reloadArticleChapter(int articleId, ArrayList<Chapter> chapters) {
		if (article != null) {
			article.reloadChapters(articleId, chapters);
		}
	}

	@Override
	public void loadNextChapter() {
		Chapter next = article == null ? null : article.getNextChapter();
		if (next != null) {
			turnTo(next.getChapterTop());
		}
	}

	@Override
	public void loadPreChapter() {
		Chapter previous = article == null ? null : article.getPreviousChapter();
		if (previous != null) {
			turnTo(previous.getChapterTop());
		}
	}

	@Override
	public void articleHeightChanged(int newHeight) {
		postInvalidate();
	}

	@Override
	public boolean trunpage(boolean next) {
		if (article == null || turning) {
			return false;
		}
		// Example: height 1000, articleHeight 3000, offset 2000. With no end view, last is 2000
		// and the forward turn to 3000 is refused; with an end view, last is 3000 and the turn
		// shows the end page. Turning back stops at getArticleTop.
		int target = offsetY + (next ? getHeight() : -getHeight());
		int last = article.getArticleHeight() - (bottomView == null ? getHeight() : 0);
		if (target > last || target < article.getArticleTop()) {
			return false;
		}
		turnTo(target);
		return true;
	}

	@Override
	public void jumpChapter(String chapterId, int position) {
		if (article != null) {
			article.jumpToChapter(chapterId);
		}
	}

	@Override
	public void setOffsetY(int top) {
		offsetY = top;
		postInvalidate();
	}

	private void turnTo(int target) {
		int anim = TangYuanSharedPrefUtils.getInstance().getReaderPagerAnim(34);
		// Animation 33, or bitmaps not yet created, means no animation: offsetY changes at once
		// and animateStoped runs here instead of from onDraw. The old page is rendered while
		// offsetY still holds its position.
		if (anim != 33 && fromPage != null) {
			drawPage(new Canvas(fromPage), offsetY);
			drawPage(new Canvas(toPage), target);
			forward = target > offsetY;
			turning = true;
			scroller.startScroll(0, 0, getWidth(), 0, ReaderConfig.getInstance().getAnimateTime());
		}
		offsetY = target;
		invalidate();
		if (!turning) {
			animateStoped();
		}
	}

	/**
	 * 翻页结束：记下在读章节；翻到尾页时通知用户已看到尾页
	 */
	@Override
	public void animateStoped() {
		readChapter();
		// An offset at or past articleHeight means the end page is showing, and that is when the
		// end view is asked to load.
		if (offsetY >= article.getArticleHeight()) {
			EventBus.getDefault().post(new OnUserSeeBookEndViewEvent());
		}
	}

	private void drawPage(Canvas canvas, int top) {
		canvas.drawColor(ReaderConfig.getInstance().getBackgroundColor());
		// Tops inside the article draw a page of text; at or past articleHeight the end view, if
		// set, is drawn by hand instead.
		if (top < article.getArticleHeight()) {
			article.paintPage(canvas, top);
		} else if (bottomView != null) {
			bottomView.draw(canvas);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (article == null) {
			drawOpening(canvas);
			return;
		}
		// dx grows from 0 to the view width over the animation time. Forward: with 34 the new page
		// slides in from the right while the old one leaves to the left; otherwise the new page
		// stays put and the old one slides off over it. Backward: the new page, drawn last, slides
		// in from the left over the old one, which moves right only with 34.
		if (turning && scroller.computeScrollOffset()) {
			int dx = scroller.getCurrX();
			int w = getWidth();
			boolean slide = TangYuanSharedPrefUtils.getInstance().getReaderPagerAnim(34) == 34;
			if (forward) {
				canvas.drawBitmap(toPage, slide ? w - dx : 0, 0, null);
				canvas.drawBitmap(fromPage, -dx, 0, null);
			} else {
				canvas.drawBitmap(fromPage, slide ? dx : 0, 0, null);
				canvas.drawBitmap(toPage, dx - w, 0, null);
			}
			postInvalidateOnAnimation();
			return;
		}
		// Reached on the first frame after the scroller ends, so a finished turn is reported once.
		if (turning) {
			turning = false;
			animateStoped();
		}
		drawPage(canvas, offsetY);
	}

	/**
	 * 上锁章节的购买区和尾页的按钮先收到触摸；其余为点击或左右滑动
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (article == null) {
			if (event.getAction() == MotionEvent.ACTION_UP && menu.contains((int) event.getX(), (int) event.getY()) && onRectClickCallback != null) {
				onRectClickCallback.menuRectClick();
			}
			return true;
		}
		// On the end page the lock view is skipped even if the current chapter is locked.
		boolean endPage = offsetY >= article.getArticleHeight() && bottomView != null;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				pressedX = event.getX();
				pressedY = event.getY();
				Chapter chapter = article.getCurrentChapter();
				// A status 5 chapter routes touches to the lock view, which owns the gesture only
				// if it accepts the down event.
				handledByLockView = !endPage && chapter.getStatus() == 5 && getLockView().dispatchTouchEvent(event);
				handledByBottomView = endPage && bottomView.dispatchTouchEvent(event);
				return true;
			case MotionEvent.ACTION_MOVE:
				if (handledByLockView) {
					getLockView().dispatchTouchEvent(event);
				} else if (handledByBottomView) {
					bottomView.dispatchTouchEvent(event);
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (handledByLockView) {
					getLockView().dispatchTouchEvent(event);
				} else if (handledByBottomView) {
					bottomView.dispatchTouchEvent(event);
				} else {
					float dx = event.getX() - pressedX;
					// A horizontal move of more than three times the touch slop is a swipe: moving
					// left (dx < 0) turns forward and moving right turns back. Anything shorter is
					// a tap at the down position.
					if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop() * 3) {
						trunpage(dx < 0);
					} else {
						onClick((int) pressedX, (int) pressedY);
					}
				}
				handledByLockView = false;
				handledByBottomView = false;
				postInvalidate();
				return true;
			default:
				return true;
		}
	}

	/**
	 * x, y为页面中的位置：先交给章节（图片、广告、重新加载），再看是菜单区还是左右翻页区
	 */
	@Override
	protected void onClick(int x, int y) {
		// Adding offsetY turns the page position into article coordinates; on the end page the
		// article is not asked.
		if (offsetY < article.getArticleHeight() && article.onClick(x, y + offsetY)) {
			return;
		}
		if (menu.contains(x, y)) {
			if (onRectClickCallback != null) {
				onRectClickCallback.menuRectClick();
			}
		} else if (trunpage(x > getWidth() / 2) && onRectClickCallback != null) {
			if (x > getWidth() / 2) {
				onRectClickCallback.nextPageRectClick();
			} else {
				onRectClickCallback.previousPageRectClick();
			}
		}
	}
}
