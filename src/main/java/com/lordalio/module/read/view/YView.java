/*
 * Vertical-scroll reading view where touch drags move the scroll offset by the finger delta,
 * clamped to [0, maxY - getHeight()]. On release, a velocity above the system fling threshold
 * starts a Scroller fling, while a short tap becomes onClick. Fling, page steps (scroll) and
 * auto-scroll steps (startScroll) all run through mScroller and are applied in computeScroll,
 * which calls animateStoped whenever the Scroller has no further offset. A gesture that starts on
 * a status-5 chapter or on the end page is forwarded, with shifted coordinates, to the lock view
 * or bottomView through ACTION_UP. maxY comes from setRange, or from onMeasure if setRange has not
 * run.
 */
package com.lordalio.module.read.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.ixneren.reader.support.ExitAutoScrollModeEvent;
import com.ixneren.reader.support.RefreshReadEndPageEvent;
import com.lordalio.config.ReaderConfig;
import com.lordalio.content.local.TangYuanSharedPrefUtils;
import com.lordalio.module.read.reader.Chapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class YView extends ReaderView implements View.OnTouchListener{
	
	private Scroller mScroller;
	protected int minY = 0;//滑动临界区 
	/**
	 * Bottom of the scrollable content, so the largest scroll offset is maxY - getHeight();
	 * Integer.MAX_VALUE marks it as unset until onMeasure or setRange replaces it.
	 */
	protected int maxY = Integer.MAX_VALUE;
	private float mLastMotionY = 0;
	private float mPressedX = 0f;
	private float mPressedY = 0f;
	/**
	 * Compared with a squared distance, so 400 means a 20-pixel radius around the press point.
	 */
	private int CLICK_DIS = 400;
	
	public YView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(getContext());
		init();
	}
	
	public YView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor uses a LinearInterpolator, so its auto-scroll steps move at
		// constant speed instead of the Scroller's default easing.
		mScroller = new Scroller(getContext(), new LinearInterpolator());
		init();
	}
	
	public YView(Context context) {
		super(context);
		mScroller = new Scroller(getContext());
		init();
	}
	
	private void init(){
		this.setOnTouchListener(this);
		
		final ViewConfiguration configuration = ViewConfiguration.get(getContext());
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();	//最小滑动的速度
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();	//最大滑动的速度
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// scrollTo in computeScroll triggers this callback, so in auto-scroll mode each step
		// starts the next one, until a VIP chapter or a chapter whose status is not 2 posts the
		// exit event.
		if(TangYuanSharedPrefUtils.getInstance().getBoolean("auto_scroll", false))//正处于自动滚动模式
		{
			//VIP章或非正常状态的章节退出自动滚动
			if(getCurrentChapter().isVip()){
				EventBus.getDefault().post(new ExitAutoScrollModeEvent());
			}else if(getCurrentChapter().getStatus() != 2){
				EventBus.getDefault().post(new ExitAutoScrollModeEvent());
			}else{
				startScroll();
			}
		}
	}
	
	/**
	 * 开始自动滚动
	 */
	public void startScroll(){
		int oldy = getScrollY();
		int dy = TangYuanSharedPrefUtils.getInstance().getInt("auto_scroll_speed", 200);   //在平均的时间里想滑动的距离
		// No step starts if it would pass the last offset: with maxY 5000, height 1000, oldy 3900
		// and dy 200, 4100 > 4000, so auto-scroll stops short of the end.
		if((oldy + dy ) <= maxY - getHeight()){
			mScroller.startScroll(0, oldy, 0, dy, ReaderConfig.getInstance().getAnimateTime());
			invalidate();			
		}
	}
	/**
	 * 停止自动滚动
	 */
	public void stopScroll(){
		if(!mScroller.isFinished()){
			mScroller.forceFinished(true);
		}
	}
	
	public void scroll(boolean isDown){
		if(!mScroller.isFinished()){
			mScroller.forceFinished(true);
		}

		int pageTopBarHeight = ReaderConfig.getInstance().getPageTopBarHeight();
		int pageBottomBarHeight = ReaderConfig.getInstance().getPageBottomBarHeight();

		// One page step is the view height minus both bars: height 1000 with bars of 50 gives 900.
		int max_y = getHeight() - pageTopBarHeight - pageBottomBarHeight;
		int oldy = getScrollY();
		int dy = 0;
		if(isDown){
			// Moves down one page step, or less near the end. With step 900, height 1000, maxY 5000
			// and oldy 3800, dy = min(200, 900) = 200.
			dy = Math.min(maxY - getHeight() - oldy, max_y);
		}else{
			// Going up, the step is capped at the top: with step 900 and oldy 300, dy = max(-900,
			// -300) = -300.
			dy = Math.max(-max_y, 0 - oldy);
		}
		mScroller.startScroll(0, oldy, 0, dy, ReaderConfig.getInstance().getAnimateTime());
		invalidate();
	}
	
	/**
	 * 根据参数fling
	 * @param yOffset 纵向初速度
	 */
	public void fling(int yOffset){
		// The fling keeps x at 0 and clamps y between minY and the last offset maxY - getHeight().
		mScroller.fling(getScrollX(), getScrollY(), 0, yOffset,
				0, 0, minY, maxY - getHeight());	
		invalidate();
	}

	/**
	 * 设置滚动的范围
	 */
	public void setRange(int minY,int maxY){
		this.minY = minY;
		// With an end page, the range grows by one view height: newHeight 5000 and height 1000
		// give maxY 6000, so the last offset 5000 equals the article height and the end page fills
		// the view.
		if(bottomView != null){
			this.maxY = getHeight() + maxY;
		}
		else {
			this.maxY = maxY;
		}
	}
	
	/**
	 * 动画结束,用户子类重写
	 */
	@Override
	public void animateStoped(){
		
	}

	@Override
    public void computeScroll() {
        if (this.mScroller.computeScrollOffset()) {
            int oldX = getScrollX();
            int oldY = getScrollY();
            int x = this.mScroller.getCurrX();
            int y = this.mScroller.getCurrY();
            scrollTo(x, y);
            postInvalidate();
        } else {
            animateStoped();
        }
    }
	
	/**
	 * Set on ACTION_DOWN so that MOVE and UP go to the same child that received the press;
	 * lockChapterTop is kept so that later events use the same translation.
	 */
	protected boolean handleEventByLockView;
	private int lockChapterTop;
	protected boolean handleEventByBottomView;
	protected View activeview;

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();

	}

	//在主线程中刷新尾页
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refreshEndView(RefreshReadEndPageEvent event){
		requestLayout();
		requestRepaint("尾页更新");
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (bottomView != null) {
			// The end page gets this view's own bounds; the subclass draws it translated to the
			// article's end.
			bottomView.layout(left, top, right, bottom);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (bottomView != null) {
			bottomView.measure(widthMeasureSpec, heightMeasureSpec);

		}
		
		int spaceHeight = MeasureSpec.getSize(heightMeasureSpec);
		// Without a prior setRange, the content is assumed to be twice the measured height.
		if(maxY == Integer.MAX_VALUE){
			maxY = spaceHeight * 2;
		}
	}
	
	@Override
	protected void onClick(int x, int y) {

	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN &&
		   event.getEdgeFlags()  != 0) {
		    return false;
		}
		if(this.article == null){
			return false;
		}
		
		// Every event that gets past the checks above is added to the velocity tracker, including
		// those while the chapter cannot draw.
		obtainVelocityTracker(event);
		
		boolean flag = false; 
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();
		
		// While the article cannot draw, every event is consumed and only an UP in a status-4
		// chapter acts: inside reloadRectF it reloads the chapter, elsewhere it opens the menu.
		if(!this.article.canDraw){
			//章节状态 4：加载出错
			if(this.article.getCurrentChapter().getStatus() == 4 && event.getAction() == MotionEvent.ACTION_UP){
				if(this.article.getCurrentChapter().reloadRectF != null && this.article.getCurrentChapter().reloadRectF.contains(x, y)){
					this.article.getChapterHelper().loadChapter(this.article.getCurrentChapter(), null, 0);
				}else{
					if (onRectClickCallback != null) {
						onRectClickCallback.menuRectClick();
					}
				}	
			}
			return true;
		}
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			cancelClick = false;
			mPressedX = x;
			mPressedY = y;
			mLastMotionY = y;
			int offset = article.getCurrentChapter().getChapterTop();
			// The press is converted to content y; a point above the current chapter's top belongs
			// to the previous chapter.
			if(getScrollY() + y < offset){
				Log.d("","前一章节");
				this.article.setClickPreviousChapter(true);
			}else{
				Log.d("","当前章节");
				this.article.setClickPreviousChapter(false);
				flag = true;
			}
			Chapter clickChapter=null;
			if(flag)
				clickChapter=this.article.getCurrentChapter();
			else
				clickChapter=this.article.getPreviousChapter();
			
			// The offset is past the article end, so the end page is showing; y is moved into its
			// coordinates: article 5000, scrollY 4500 and y 600 give 100.
			if (getScrollY() > article.getArticleHeight() - getHeight()) {
				if(bottomView != null){
					event.setLocation(x, y - (article.getArticleHeight() - getScrollY()));
					handleEventByBottomView =bottomView.dispatchTouchEvent(event);
				}
				postInvalidate();
				break;
			}
			//状态为 5 的章节由锁定视图处理事件
			if(clickChapter != null && clickChapter.getStatus() == 5){
				lockChapterTop = clickChapter.getChapterTop();
				// Converts the press to the lock view's coordinates: content y minus the chapter
				// top.
				event.setLocation(x, getScrollY() - lockChapterTop + y);
				handleEventByLockView = getLockView().dispatchTouchEvent(event);
			}			
			break;
		case MotionEvent.ACTION_MOVE:
			if(handleEventByBottomView){
				event.setLocation(x, y - (article.getArticleHeight() - getScrollY()));
				bottomView.dispatchTouchEvent(event);
				postInvalidate();
				break;
			}
			// Positive when the finger moves up, which scrolls the content forward.
			int slideDY = (int)(mLastMotionY - y);
			mLastMotionY = y;
			if(!cancelClick){
				// Once the finger leaves the 20-pixel radius, the gesture can no longer be a
				// click, and further moves hide the menu.
				if((x - mPressedX) * (x - mPressedX) + (y - mPressedY) * (y - mPressedY) > CLICK_DIS){
					cancelClick = true;
				}
			}else if(onRectClickCallback != null){
				onRectClickCallback.hideMenu();
			}
			// Both branches clamp the drag so the offset stays within 0 and maxY - getHeight().
			if(slideDY < 0){
				if (getScrollY() > 0) {
					scrollBy(0, Math.max(slideDY, -getScrollY()));
				}
			}else if(slideDY > 0){
				if (getScrollY() <= maxY - getHeight()) {
					scrollBy(0, Math.min(slideDY, maxY - getHeight() - getScrollY()));
				}
			}
			postInvalidate();
			break;
		case MotionEvent.ACTION_UP:
			if(handleEventByBottomView){
				event.setLocation(x, y - (article.getArticleHeight() - getScrollY()));
				bottomView.dispatchTouchEvent(event);
				handleEventByBottomView =false;
				postInvalidate();
			}else {
				if(handleEventByLockView){
					event.setLocation(x, getScrollY() - lockChapterTop + y);
					getLockView().dispatchTouchEvent(event);
					handleEventByLockView =false;
				}else{
					final VelocityTracker velocityTracker = mVelocityTracker;
					// Velocity is in pixels per second, capped at the system maximum; it is
					// negated for fling because a downward finger should decrease the offset.
					velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
					int initialVelocity = (int) velocityTracker.getYVelocity();
					if ((Math.abs(initialVelocity) > mMinimumVelocity)) {
						fling(-initialVelocity);
					}else{
						if(!cancelClick){
							// A click needs a release within the radius as well as no earlier
							// cancel during the moves.
							if((x - mPressedX) * (x - mPressedX) + (y - mPressedY) * (y - mPressedY) < CLICK_DIS){
								onClick((int)mPressedX, (int)mPressedY);
							}
						}
					}
					releaseVelocityTracker();
				}
			}
			postInvalidate();
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}
	
	//手势
	private int mMinimumVelocity;
    private int mMaximumVelocity;
	private VelocityTracker mVelocityTracker;
    /**
     * Starts true so that no click fires before the first ACTION_DOWN resets it.
     */
    private boolean cancelClick = true;
    
    private void obtainVelocityTracker(MotionEvent event) {
          // Created lazily on the first event and recycled only in the fling-or-click branch of
          // ACTION_UP.
          if (mVelocityTracker == null) {
                  mVelocityTracker = VelocityTracker.obtain();        
          }
          mVelocityTracker.addMovement(event);
  }
  
    private void releaseVelocityTracker() {
          if (mVelocityTracker != null) {
                  mVelocityTracker.recycle();
                  mVelocityTracker = null;
          }
          
  }
	

}
