/*
 * Concrete reader that builds an Article from the chapters and has it paint the content at the
 * current scroll offset, drawing bottomView just below the article's end. A tap is offered first
 * to Article.onClick in content coordinates. If Article does not take it, a tap in the menu rect
 * opens the menu, a tap while the auto-scroll menu is showing closes it, and any other tap on
 * article content turns the page up or down by screen half. Changes to the article height reset
 * the scroll range through setRange.
 */
package com.lordalio.module.read.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Toast;

import com.ixneren.reader.support.OnUserSeeBookEndViewEvent;
import com.ixneren.reader.ui.activity.ReaderMainActivity;
import com.lordalio.module.read.reader.Article;
import com.lordalio.module.read.reader.Chapter;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class YViewBiz extends YView{

	public YViewBiz(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public YViewBiz(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YViewBiz(Context context) {
		super(context);
	}

	@Override
	public void loadArticle(int articleId, String jsonstr, ArrayList<Chapter> chapters, int position) {
		this.article = new Article(this, articleId, chapters);
		this.article.load(jsonstr, position);
		// Posted so the reset runs after work already queued on the view, such as layout.
		post(new Runnable() {
			@Override
			public void run() {
				scrollTo(0, 0);
			}
		});
	}
	
	@Override
	public void reloadArticleChapter(int articleId, ArrayList<Chapter> chapters){
		if(this.article != null){
			this.article.reloadChapters(articleId, chapters);
		}
	}
	
	@Override
	public void loadNextChapter() {
	}

	@Override
	public void loadPreChapter() {
	}
	
	@Override
	public void articleHeightChanged(int newHeight) {
		setRange(0, newHeight);
	}
	
	@Override
	public boolean trunpage(boolean isPre) {
		return false;
	}

	@Override
	public void jumpChapter(String chapterId, int position) {
		if(!TextUtils.isEmpty(chapterId) && this.article != null){
			this.article.jumpToChapter(chapterId);
		}else{
			Toast.makeText(getContext(), "跳转失败!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onClick(int x, int y) {
		if(this.article != null){
			// Article gets content y (view y plus scroll offset); true means it consumed the tap.
			if(this.article.onClick(x, y + getScrollY())){
				return;
			}
			if (menu.contains(x, y)) {
				if(onRectClickCallback != null){
					onRectClickCallback.menuRectClick();
				}
			} else {
				Activity activity = getActivity();
				if (activity instanceof ReaderMainActivity) {
					ReaderMainActivity mainActivity = (ReaderMainActivity)activity;
					if (mainActivity.isAutoScrollMenuShow()) {
						if (onRectClickCallback != null) {
							onRectClickCallback.menuRectClick();
						}
						return;
					}
					// Only taps on article content turn the page; with height 1000, a tap at y 700
					// is in the lower half and scrolls down.
					if(y + getScrollY() < this.article.getArticleHeight()){
						scroll(y > getHeight() / 2);					
					}
				}
			}			
		}else{
			if (menu.contains(x, y)) {
				if(onRectClickCallback != null){
					onRectClickCallback.menuRectClick();
				}
			}			
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(this.article == null){
			drawOpening(canvas);
			return;
		}
		
		this.article.paint(canvas, getScrollY());
		
		boolean draw = bottomView != null;
		draw = draw && this.article.getArticleHeight() != 0;
		draw = draw && (getHeight() != 0 && getWidth() != 0);
		// The end page is drawn only when it is in view and both the article and the view have a
		// size.
		draw = draw && getScrollY() > this.article.getArticleHeight() - getHeight();
		if (draw) {
			canvas.save();
			canvas.translate(0, this.article.getArticleHeight());
			bottomView.draw(canvas);
			canvas.restore();
			
			//滚动到文章末尾时通知用户已看到尾页
			int articleBottomHeight =getScrollY() -
					this.article.getArticleHeight();
			if(articleBottomHeight ==0){
				EventBus.getDefault().post(new OnUserSeeBookEndViewEvent());
			}
		}
	}

	@Override
	public void animateStoped() {
		readChapter();
		if(this.article != null){
			
		}
	}

	@Override
	public void setOffsetY(final int top) {
		Logger.e("YViewBiz:setOffsetY","top: "+top);
		// Posted so the offset applies after pending layout.
		post(new Runnable() {
			@Override
			public void run() {
				scrollTo(0, top);
			}
		});
		postInvalidate();
	}

}
