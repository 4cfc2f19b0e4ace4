/*
 * Loads a chapter's text off the UI thread and lays it out into line blocks for the reader view.
 * loadChapter first drops pending repaints on the main-thread handler. It then hands a RunTask to
 * the shared cached thread pool, records the read and may post a first-pay event. RunTask claims
 * the chapter by setting status 3 and reads it from the cache, a local file or the server,
 * subscribing a VIP chapter first in the auto-subscribe case. Each successful path ends in
 * loadFromFile, which decrypts or decodes the text, lays out title, text and ad elements, and sets
 * status 2 or 5, while each failure path sets status 4. Free chapters fetched from the server also
 * feed a read counter that can report totals to the server.
 */
package com.lordalio.module.read.util;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.model.AcountInfoResult;
import com.ixneren.reader.model.BaseBean;
import com.ixneren.reader.model.BookDetail;
import com.ixneren.reader.model.ChapterContent;
import com.ixneren.reader.model.ChapterSubscribeBean;
import com.ixneren.reader.model.SubscribeResult;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.support.NeedLoginEvent;
import com.ixneren.reader.support.ReadPageFirstPayEvent;
import com.ixneren.reader.support.ReadPageFirstRewardEvent;
import com.ixneren.reader.support.RefreshChapterListEvent;
import com.ixneren.reader.support.UpdateMyMessageEvent;
import com.ixneren.reader.ui.activity.MainActivity;
import com.ixneren.reader.ui.activity.ReaderMainActivity;
import com.ixneren.reader.utils.AesUtil;
import com.ixneren.reader.utils.AppConfig;
import com.ixneren.reader.utils.ChapterSubscribeHelper;
import com.ixneren.reader.utils.MacAddressUtils;
import com.ixneren.reader.utils.PreferenceUtils;
import com.ixneren.reader.utils.ReaderUtils;
import com.ixneren.reader.utils.RxTransformers;
import com.ixneren.reader.utils.SignUtil;
import com.ixneren.reader.utils.StatisticsManager;
import com.belsara.gluepudding.util.StringUtil;
import com.ixneren.reader.utils.UserManager;
import com.lordalio.config.ReaderConfig;
import com.lordalio.content.local.TangYuanSharedPrefUtils;
import com.lordalio.module.read.reader.Article;
import com.lordalio.module.read.reader.Chapter;
import com.lordalio.module.read.reader.LineBlock;
import com.lordalio.module.read.reader.RAD;
import com.lordalio.module.read.reader.RElement;
import com.lordalio.module.read.reader.RText;
import com.lordalio.module.read.reader.RTitle;
import com.justwayward.reader.manager.CacheManager;
import com.justwayward.reader.utils.FileUtils;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * 章节辅助类，用于加载章节
 */
public class ChapterHelper {

	 private static final String TAG = ChapterHelper.class.getSimpleName();
		/**
		 * Posted with a 500 ms delay on the main-thread handler after a chapter is laid out, so
		 * the view repaints once more; loadChapter removes any such task still pending when a new
		 * load starts.
		 */
		class RepaintTask implements Runnable {

			@Override
			public void run() {
				article.getView().requestRepaint("确保刷新");
			}
			
		};
		
	    @Inject
	    BookApi bookApi;

		private final String charset = "UTF-8";
		private Handler refreshHandler = new Handler(Looper.getMainLooper());
		/**
		 * Shared by every helper instance; a cached pool creates threads on demand, so loads for
		 * different chapters can run at the same time.
		 */
		public static ExecutorService threadpool =  Executors.newCachedThreadPool();
		
		/**
		 * One load attempt for a chapter; next and progress are passed unchanged to the layout in
		 * loadFromFile.
		 */
		class RunTask implements Runnable {
			private Chapter self;
			private Chapter next;
			private int progress;
			
			public RunTask(Chapter self, Chapter next, int progress) {
				this.self = self;
				this.next = next;
				this.progress = progress;
			}
			
			@Override
			public void run() {
				// 3: 正在加载
				synchronized (self) {
					if(self.getStatus() != 3){
						self.setStatus(3);
					}
					else{
						return;
					}
				}
				if(!self.isLocal()){
					// A book bean is only taken from a ReaderMainActivity host; any other host
					// leaves it null.
					Activity activity = article.getView().getActivity();
					BookDetail.DataBean.OneBookBean oneBookBean = null;
					if (activity instanceof ReaderMainActivity) {
						oneBookBean = ((ReaderMainActivity) activity).getOneBookBean();
					}

					// The auto-subscribe branch runs only when the setting is on and there is no
					// book bean; it looks only for a "Free" cache file, and on a miss subscribes a
					// VIP chapter before fetching it.
					if(PreferenceUtils.getInstance().getBoolean(AppConfig.autoSubscribe, false) && oneBookBean == null) {
						File file = CacheManager.getInstance().getChapterFile(self.getBookId(),
								Long.parseLong(self.getChapterId()), "Free");
						if (file != null) {
							loadFromFile(file,self, next,progress);
						} else {
							if (self.isVip()) {
								// A logged-out user gets a login prompt, and the chapter is marked
								// failed (4) without any request.
								if (!UserManager.getInstance().isLogined()) {
									EventBus.getDefault().post(new NeedLoginEvent());
									self.setStatus(4);
								} else {
									ChapterSubscribeBean subscribeBean = new ChapterSubscribeBean();
									subscribeBean.access_token = ReaderApplication.getInstance().getToken();
									subscribeBean.app_key = "YOUR_APP_KEY";
									subscribeBean.chapter_ids = self.getChapterId();
									bookApi.subscribe(Long.parseLong(self.getBookId()), subscribeBean)
											.subscribe(new SampleProgressObserver<SubscribeResult>(null) {
												@Override
												public void onNext(SubscribeResult subscribeResult) {
													if (subscribeResult != null) {
														SubscribeResult.DataBean.SuccessChaptersBean successChaptersBean = null;
														// Takes the first newly subscribed chapter, else the
														// first already-subscribed one; only when its id
														// equals this chapter's id is the chapter unlocked,
														// cleared of its VIP flag and fetched.
														if (subscribeResult.data.success_chapters.size() > 0) {
															successChaptersBean = subscribeResult.data.success_chapters.get(0);
														} else if (subscribeResult.data.is_subscribed_chapters.size() > 0) {
															successChaptersBean = subscribeResult.data.is_subscribed_chapters.get(0);
														}
														if (successChaptersBean != null && successChaptersBean.id == Long.parseLong(self.getChapterId())) {
															self.setVip(false);
															getContent();
															// The chapter list is refreshed on both outcomes, so
															// its state follows the server's answer.
															EventBus.getDefault().post(new RefreshChapterListEvent(subscribeResult));
														} else {
															Logger.i("订阅失败");
															self.setStatus(4);
															EventBus.getDefault().post(new RefreshChapterListEvent(subscribeResult));
														}
													}
												}

												@Override
												public void onError(Throwable e) {
													super.onError(e);
													self.setStatus(4);
													// An error while logged out also prompts for login.
													if (!UserManager.getInstance().isLogined()) {
														EventBus.getDefault().post(new NeedLoginEvent());
													}
												}
											});
								}
							} else {
								getContent();
							}
						}
					}
					else {
					// The cache file's tag follows the VIP flag ("Vip" or "Free"); a hit loads
					// from disk, a miss fetches from the server.
					File file = CacheManager.getInstance().getChapterFile(self.getBookId(),
							Long.parseLong(self.getChapterId()), self.isVip()?"Vip":"Free");
					if (file != null) {
						loadFromFile(file, self, next, progress);
					} else {
						getContent();
					}
				}
				}
				else{
					// Local chapters are read from their own file path; a missing file marks the
					// chapter failed.
					File file = new File(self.getFilePath());
					if(file != null && file.exists()){
						loadFromFile(file, self, next, progress);
					}
					else{
						self.setStatus(4);
					}
				}
			}

			/**
			 * Requests the chapter from the server, adding access_token only when a token exists.
			 * The response is saved to the cache and then read back from that file, so server
			 * loads and cached loads share the same decryption in loadFromFile.
			 */
			private void getContent() {
				String token = ReaderApplication.getInstance().getToken();
				Map<String,String> param = new HashMap<>();
				if(!TextUtils.isEmpty(token)){
					param.put("access_token",token);
				}
				bookApi.getChapterContent(Long.parseLong(self.getBookId()),Long.parseLong(self.getChapterId()),param).subscribe(new SampleProgressObserver<ChapterContent>(null){
					@Override
					public void onError(Throwable e) {
						super.onError(e);
						self.setStatus(4);
					}

					@Override
					public void onNext(ChapterContent chapterContent) {
						CacheManager.getInstance().saveChapterFile(self.getBookId(),chapterContent.data,self.isVip()?"Vip":"Free");
						// Only chapters the server marks free (free == 1) count toward the read
						// tally.
						if(chapterContent.data.free == 1){
							checkReadCanDoSomeThing(chapterContent.data.book_id+"");
						}
						// The lookup uses the VIP flag before it is cleared below, so it asks for
						// the same tag the save just used.
						File file = CacheManager.getInstance().getChapterFile(self.getBookId(),
								Long.parseLong(self.getChapterId()), self.isVip()?"Vip":"Free");
						if(file != null){
							// A chapter flagged VIP that the server returned as free is recorded
							// as subscribed and cleared of its VIP flag before layout, so it ends
							// with status 2 rather than 5.
							if(self.isVip() && chapterContent.data.free == 1){
								ChapterSubscribeHelper.subscribeChapter(chapterContent.data.book_id, chapterContent.data.id);
								self.setVip(false);
							}
							loadFromFile(file,self, next,progress);
						}else{
							self.setStatus(4);
						}
					}
				});
			}
			
		}
		private Article article;
		/**
		 * bookApi is filled by the app component here; RunTask relies on it, so injection must
		 * finish before any load.
		 */
		public ChapterHelper(Article article) {
			this.article = article;
			ReaderApplication.getInstance().getAppComponent().inject(this);
		}

		/**
		 * True only when the stored page orientation equals 1.
		 */
		public boolean isVerticalScrollMode(){
			return TangYuanSharedPrefUtils.getInstance().getReaderPageOrientation(2) == 1;
		}
		
		/**
		 * 异步加载章节
		 */
		public void loadChapter(final Chapter self, final Chapter next, int progress) {
			// Clearing the handler drops a RepaintTask queued by an earlier load, so it does not
			// fire after the new chapter starts loading.
			refreshHandler.removeCallbacksAndMessages(null);
			threadpool.execute(new RunTask(self, next, progress));
			// Statistics and the first-pay check use next when it is given, otherwise self.
			Chapter readChapter = next!=null?next:self;
			StatisticsManager.getInstance().trackEvent("readNovels",readChapter);
			if (readChapter.isVip()&& UserManager.getInstance().isLogined()){
				// The first-charge prompt appears at most once: it needs first_pay == 1 in the
				// loaded account info, and the flag is stored right after posting.
				if (!PreferenceUtils.getInstance().getBoolean("isShowFirstChargeDialog", false) && MainActivity.sAcountInfoResult != null && MainActivity.sAcountInfoResult.data.first_pay == 1) {
					EventBus.getDefault().post(new ReadPageFirstPayEvent());
					PreferenceUtils.getInstance().putBoolean("isShowFirstChargeDialog", true);
				}
			}
		}

		/**
		 * Runs on a pool thread. Local chapters are read as a line range from the file, and all
		 * others as an AES-encrypted cache file. Both become title, text and ad elements that are
		 * laid out and paged.
		 */
		protected void loadFromFile(File file, Chapter self, Chapter next, int progress) {
			// A copy-on-write list gives each iterator a snapshot, so iterating it elsewhere is
			// not disturbed by the appends made here.
			List<LineBlock> blocks = new CopyOnWriteArrayList<LineBlock>();
			try {
				int margin = ReaderConfig.getInstance().getImageMargin();
				int padding = ReaderConfig.getInstance().getPadding();
				final List<RElement> rs = new ArrayList<RElement>();
				String content;
				if(self.isLocal()){
					RandomAccessFile raf = new RandomAccessFile(file, "r");  
					String encoding = ReaderUtils.getFileEncoding(file);
					StringBuffer buffer = new StringBuffer();
					// A local chapter starts at its stored byte offset and spans getLineNumber()
					// lines, each restored with a trailing newline.
					raf.seek(self.getOffset());  
					int lineNumber = self.getLineNumber();
					for (int i = 0; i < lineNumber; i++) {
						buffer.append(raf.readLine());
						buffer.append("\n");
					}
					raf.close();
					// RandomAccessFile.readLine maps each byte to one char, so encoding back to
					// ISO-8859-1 recovers the raw bytes, which are then decoded with the file's
					// detected encoding.
					content = new String(buffer.toString().getBytes("ISO-8859-1"),encoding);
				}
				else{
					byte[] data = FileUtils.readFileData(file);
					byte[] baseData = null;
					// An empty file or a failed decryption leaves baseData null, and the chapter
					// then fails with status 4.
					if(data != null && data.length>0){
						try {
                            baseData = AesUtil.decryptAes(data, "YOUR_CONTENT_KEY");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if(baseData != null )
						content = new String(baseData,"UTF-8");
					else{
						self.setStatus(4);
						return;
					}
				}
				rs.add(new RText(PaintHelper.getInstance().getContentPaint(), content));
				rs.add(new RAD());
				// 2: 免费章节已加载，5: VIP章节已加载
                int chapterStatus = 2;
				if(self.isVip()){
					chapterStatus = 5;
				}
				if(chapterStatus != 2 && chapterStatus != 5) {
					self.setStatus(4);
				}
				else {
					// Inserting at index 0 gives the element order title, text, ad.
					rs.add(0, new RTitle(PaintHelper.getInstance().getTitlePaint(), self.getChapterName()));
					// A run of blank text elements gets one 20-pixel empty block before its first
					// member only; any non-blank or non-text element ends the run. Every element
					// is still laid out, at the page width minus padding on both sides, e.g. 1080
					// - 2*40 = 1000.
					boolean lastIsBlank = false;
					for (int i = 0; i < rs.size(); i++) {
						if(rs.get(i) instanceof RText){
							if(StringUtil.isBlank(((RText)rs.get(i)).getText())){
								if(!lastIsBlank){
									LineBlock block = new LineBlock(article.getView(), self, 2, rs.get(i));
									block.setStr("");
									Paint.FontMetrics fontMetrics = ((RText)rs.get(i)).getPaint().getFontMetrics();
									int singleH = (int) Math.ceil((fontMetrics.descent - fontMetrics.ascent));
									block.setHeight(20);
									blocks.add(block);
								}
								lastIsBlank = true;
							}
							else{
								lastIsBlank = false;
							}
						}
						else{
							lastIsBlank = false;
						}
						rs.get(i).layout(article.getView(), self, blocks, article.getPageWidth()-padding*2);
					}
					// Vertical scroll mode uses onePageLayout and every other mode uses
					// morePagesLayout; both get the same width, view height, next chapter,
					// progress and status, and return a scroll offset, or a negative value for
					// none.
					int offset = -1;
					if(isVerticalScrollMode()){
						offset = self.onePageLayout(blocks, article.getPageWidth()-padding*2, article.getViewHeight(),next,progress,chapterStatus);
					}
					else{
						offset = self.morePagesLayout(blocks, article.getPageWidth()-padding*2, article.getViewHeight(),next,progress,chapterStatus);
					}
					// The status becomes 2 or 5 only after layout has finished.
					self.setStatus(chapterStatus);

					// The view scrolls only when progress was requested (> -1) and layout returned
					// an offset; the target is relative to the chapter's top, e.g. 300 + 5000 =
					// 5300.
					if(progress>-1 && offset>=0){				
						article.getView().setOffsetY(offset+self.getChapterTop());
					}
				}

				// The delayed repaint is skipped only when the stored pager-animation value equals
				// 35.
				if (TangYuanSharedPrefUtils.getInstance().getReaderPagerAnim(34) != 35) {
					refreshHandler.postDelayed(new RepaintTask(), 500);
				}
			} catch (Exception e) {
				e.printStackTrace();
				self.setStatus(4);
			}
		}
	    // 统计已读章节数，达到指定数量时上报
		private synchronized void checkReadCanDoSomeThing(String book_id){
		    HashMap<String,Integer> map =  ReaderApplication.getInstance().bookReadCountMap;
		    ReaderApplication.getInstance().readChapterCount++;
		    int num = 0;
		    if(map.containsKey(book_id)){
		        num  = map.get(book_id);
            }
            else
            {
                map.put(book_id,0);
            }
            num++;
            map.put(book_id, num);
             if ((MainActivity.sAcountInfoResult == null)) {
                   return;
            }

            // Runs on every 100th chapter. At 500, 1000 and 2000 a logged-in user's count is
            // posted with a signed token, and a success posts UpdateMyMessageEvent. On every
            // 100th, last_award_time == 0 posts the first-reward event; e.g. count 300 skips the
            // upload but still checks the reward.
            if(ReaderApplication.getInstance().readChapterCount > 0 && ReaderApplication.getInstance().readChapterCount % 100 == 0){
                switch (ReaderApplication.getInstance().readChapterCount){
                    case 500://上传
                    case 1000:
                    case 2000:
                        //查询是否登录
                        if(UserManager.getInstance().getUserLoginModel().data.uid > 0){
                                Map<String,String> params = new HashMap<>();
                                params.put("app_key", "YOUR_APP_KEY");
                                params.put("read_num",ReaderApplication.getInstance().readChapterCount+"");
                                params.put("access_token", ReaderApplication.getInstance().getToken());
                                params.put("token", SignUtil.signIds(UserManager.getInstance().getUserLoginModel().data.uid,ReaderApplication.getInstance().readChapterCount));
                                params.put("device_flag", MacAddressUtils.getMacAddress(ReaderApplication.getInstance()));
                                bookApi.postReadNum(params).compose(RxTransformers.applySchedulers())
                                        .subscribe(new SampleProgressObserver<BaseBean>(null) {
                                            @Override
                                            public void onNext(BaseBean baseBean) {
                                                if (baseBean.status.code == 0) {
                                                    EventBus.getDefault().post(new UpdateMyMessageEvent());
                                                }
                                            }
                                        });
                        }
                    default:
                        break;
                }
                if( MainActivity.sAcountInfoResult.data.last_award_time == 0){
                    EventBus.getDefault().post(new ReadPageFirstRewardEvent());
                }
            }
		}
	}
