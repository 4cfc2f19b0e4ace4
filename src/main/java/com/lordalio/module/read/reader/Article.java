/*
 * Places every chapter of a book on one vertical axis and answers position queries against it for
 * the reader views. layoutChapters gives each chapter its top, counted from the anchor (the opened
 * chapter). It runs again whenever the anchor moves or a chapter reports a new height, and every
 * such run is followed by articleHeightChanged on the view. The view owns the offset, read back
 * through getCurrentOffsetY. The chapter under the middle of the view counts as current for
 * progress, previous/next and read tracking, and content loading goes through the ChapterHelper
 * created here.
 */
package com.lordalio.module.read.reader;

import android.graphics.Canvas;

import com.lordalio.config.ReaderConfig;
import com.lordalio.module.read.util.ChapterHelper;
import com.lordalio.module.read.view.ReaderView;

import java.util.List;

/**
 * A book's chapters stacked in one vertical space. The chapter it was opened at starts at 0;
 * chapters after it follow downwards and chapters before it are stacked upwards, so a chapter that
 * grows after loading never moves the text that is already on screen. Unloaded chapters are one
 * view high.
 */
public class Article {

	private ReaderView view;
	private List<Chapter> chapters;
	private ChapterHelper chapterHelper;
	private int anchor;//从0开始排的章节
	/**
	 * Sum of the heights from the anchor chapter to the last one, which is the article's bottom
	 * edge; chapters above the anchor have negative tops and are not counted.
	 */
	private int articleHeight;
	private boolean clickPreviousChapter;
	private Chapter readChapter;//最近一次记为在读的章节
	/**
	 * 当前章节已排版（正文或上锁页），可以响应翻页和滚动
	 */
	public boolean canDraw;

	public Article(ReaderView view, int articleId, List<Chapter> chapters) {
		this.view = view;
		this.chapterHelper = new ChapterHelper(this);
		setChapters(chapters);
	}

	private void setChapters(List<Chapter> chapters) {
		this.chapters = chapters;
		for (Chapter chapter : chapters) {
			chapter.setArticle(this, chapterHelper);
			// A chapter whose status is neither 2 nor 5 gets one view height, so the layout has a
			// size for it before it loads.
			if (!isLaidOut(chapter)) {
				chapter.setChapterHeight(getViewHeight());
			}
		}
	}

	private static boolean isLaidOut(Chapter chapter) {
		return chapter.getStatus() == 2 || chapter.getStatus() == 5;
	}

	/**
	 * Example: heights 100, 200, 300 with anchor 1 give tops -100, 0 and 200, and articleHeight
	 * 500.
	 */
	private synchronized void layoutChapters() {
		int top = 0;
		for (int i = anchor; i < chapters.size(); i++) {
			chapters.get(i).setChapterTop(top);
			top += chapters.get(i).getChapterHeight();
		}
		articleHeight = top;
		top = 0;
		for (int i = anchor - 1; i >= 0; i--) {
			top -= chapters.get(i).getChapterHeight();
			chapters.get(i).setChapterTop(top);
		}
	}

	/**
	 * 打开chapterId所在的章节（找不到时为第一章），排版后停在其progress处
	 */
	public void load(String chapterId, int progress) {
		Chapter chapter = findChapter(chapterId);
		// The opened chapter becomes the anchor at top 0; an unknown id falls back to the first
		// chapter through findChapter.
		anchor = chapters.indexOf(chapter);
		readChapter = chapter;
		layoutChapters();
		view.articleHeightChanged(articleHeight);
		chapterHelper.loadChapter(chapter, null, progress);
	}

	public void reloadChapters(int articleId, List<Chapter> chapters) {
		Chapter current = getCurrentChapter();
		setChapters(chapters);
		// The chapter under the view before the list is replaced stays the anchor, matched by id
		// in the new list; with no current chapter, findChapter(null) matches nothing and the
		// first chapter is used.
		anchor = Math.max(0, chapters.indexOf(findChapter(current == null ? null : current.getChapterId())));
		layoutChapters();
		view.articleHeightChanged(articleHeight);
		view.requestRepaint("目录更新");
	}

	public void jumpToChapter(String chapterId) {
		anchor = chapters.indexOf(findChapter(chapterId));
		layoutChapters();
		view.articleHeightChanged(articleHeight);
		// After layout the anchor starts at 0, so offset 0 shows the target chapter's first page.
		view.setOffsetY(0);
		view.requestRepaint("跳转章节");
	}

	/**
	 * 配置改变后重排：所有章节回到未加载状态，当前章节从0起重新加载并停在progress处
	 */
	public void reload(int progress) {
		Chapter current = getCurrentChapter();
		if (current == null) {
			return;
		}
		// Every chapter is unloaded before the relayout, so each takes the new configuration; only
		// the current one is loaded again here.
		freeMemory();
		anchor = chapters.indexOf(current);
		layoutChapters();
		view.articleHeightChanged(articleHeight);
		view.setOffsetY(0);
		chapterHelper.loadChapter(current, null, progress);
	}

	public void freeMemory() {
		for (Chapter chapter : chapters) {
			chapter.unload(false);
		}
	}

	private Chapter findChapter(String chapterId) {
		for (Chapter chapter : chapters) {
			if (chapter.getChapterId().equals(chapterId)) {
				return chapter;
			}
		}
		return chapters.get(0);
	}

	/**
	 * 章节排版后高度改变，重新排列各章节的位置
	 */
	public void chapterHeightChanged(Chapter chapter, int oldHeight) {
		layoutChapters();
		view.articleHeightChanged(articleHeight);
	}

	public void requestRepaint(Chapter chapter, String msg) {
		view.requestRepaint(msg);
	}

	/**
	 * 上下滚动时绘制视图中的各章节，top为滚动位置
	 */
	public void paint(Canvas canvas, int top) {
		canDraw = isLaidOut(getCurrentChapter());
		for (Chapter chapter : chapters) {
			// A chapter is painted when its span overlaps the view span; e.g. a view 1000 high at
			// top 900 paints both a chapter at 0..950 and one at 950..2000.
			if (chapter.getChapterTop() + chapter.getChapterHeight() > top && chapter.getChapterTop() < top + getViewHeight()) {
				chapter.paint(canvas, top, top + getViewHeight());
			}
		}
	}

	/**
	 * 左右翻页时绘制top处的一页
	 */
	public void paintPage(Canvas canvas, int top) {
		canDraw = isLaidOut(getCurrentChapter());
		Chapter chapter = chapterAt(top);
		chapter.paintPage(canvas, top, top + getViewHeight());
	}

	/**
	 * x, y为文章中的位置
	 */
	public boolean onClick(int x, int y) {
		Chapter chapter = chapterAt(y);
		return chapter.onClick(x, y, null);
	}

	/**
	 * Returns the last chapter whose top is not below y, relying on the top order that
	 * layoutChapters produces; e.g. tops -100, 0, 200 and y 150 give the second chapter, and a y
	 * above every top gives the first.
	 */
	private Chapter chapterAt(int y) {
		Chapter found = chapters.get(0);
		for (Chapter chapter : chapters) {
			if (chapter.getChapterTop() > y) {
				break;
			}
			found = chapter;
		}
		return found;
	}

	/**
	 * 视图中线所在的章节
	 */
	public Chapter getCurrentChapter() {
		return chapters.isEmpty() ? null : chapterAt(getCurrentOffsetY() + getViewHeight() / 2);
	}

	public Chapter getPreviousChapter() {
		int index = chapters.indexOf(getCurrentChapter());
		return index > 0 ? chapters.get(index - 1) : null;
	}

	public Chapter getNextChapter() {
		int index = chapters.indexOf(getCurrentChapter());
		return index >= 0 && index < chapters.size() - 1 ? chapters.get(index + 1) : null;
	}

	/**
	 * 记下正在读的章节；换了章节时统计该章并预加载下一章
	 */
	public void readChapter() {
		Chapter current = getCurrentChapter();
		// Work happens only when the current chapter changes, so repeated calls inside one chapter
		// do nothing; the next chapter is loaded only when its status is 1.
		if (current != null && current != readChapter) {
			readChapter = current;
			Chapter next = getNextChapter();
			if (next != null && next.getStatus() == 1) {
				chapterHelper.loadChapter(next, current, -1);
			}
		}
	}

	/**
	 * 当前章节内的进度（百分比），未排版时为-1
	 */
	public int getProgress() {
		Chapter chapter = getCurrentChapter();
		if (chapter == null || !isLaidOut(chapter)) {
			return -1;
		}
		// Offset into the chapter as a percentage of its height, clamped at 0 while the view top
		// is above the chapter; e.g. offset 450, top 200, height 500 gives 250*100/500 = 50.
		return Math.max(0, getCurrentOffsetY() - chapter.getChapterTop()) * 100 / chapter.getChapterHeight();
	}

	/**
	 * 已到最后一章的最后一页
	 */
	public boolean isLastPage() {
		return getCurrentChapter() == chapters.get(chapters.size() - 1) && getCurrentOffsetY() + getViewHeight() >= articleHeight;
	}

	/**
	 * 文章最上方（打开章节之前各章的总高度，为负数或0）
	 */
	public int getArticleTop() {
		return chapters.isEmpty() ? 0 : chapters.get(0).getChapterTop();
	}

	/**
	 * 从打开的章节到最后一章的高度
	 */
	public int getArticleHeight() {
		return articleHeight;
	}

	public int getCurrentOffsetY() {
		return view.getCurrentOffsetY();
	}

	public boolean isClickPreviousChapter() {
		return clickPreviousChapter;
	}

	public void setClickPreviousChapter(boolean clickPreviousChapter) {
		this.clickPreviousChapter = clickPreviousChapter;
	}

	public ChapterHelper getChapterHelper() {
		return chapterHelper;
	}

	public ReaderView getView() {
		return view;
	}

	public int getPageWidth() {
		// Falls back to the configured page size while the view has not been measured and its
		// width is 0.
		return view.getWidth() > 0 ? view.getWidth() : ReaderConfig.getInstance().getPageWidth();
	}

	public int getViewHeight() {
		return view.getHeight() > 0 ? view.getHeight() : ReaderConfig.getInstance().getPageHeight();
	}
}
