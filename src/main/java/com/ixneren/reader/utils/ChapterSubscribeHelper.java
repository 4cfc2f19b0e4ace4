/*
 * Rewrites a book's disk-cached table of contents so that bought chapters, or every chapter, carry
 * free=1 and subscribe=1. Each public method wraps one private marker in an Observable that runs
 * on the io scheduler and reports on the main thread. The marker reads the JSON list from
 * DiskCache under a key built from the book id and the logged-in user's uid, edits it through
 * Gson, and writes it back. The markers are static synchronized, so they lock on the class and one
 * read-modify-write finishes before another starts. Only subscribeWholeBook posts a
 * SuccessSubscribeEvent.
 */
package com.ixneren.reader.utils;

import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.model.BookDirectoryList;
import com.ixneren.reader.model.SubscribeResult;
import com.ixneren.reader.model.UserLoginModel;
import com.ixneren.reader.support.SuccessSubscribeEvent;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChapterSubscribeHelper {

    // 标记章节已订阅
    public static void subscribeChapter(final long bookId, final long chapterId) {
        Observable<BookDirectoryList> bookMenuResultOb = Observable.create(new Observable.OnSubscribe<BookDirectoryList>() {
            @Override
            public void call(Subscriber<? super BookDirectoryList> subscriber) {
                try {
                    markChapterFree(bookId,chapterId);
                    // The null value only signals that marking finished; no observer here reads
                    // it.
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }

            }
        });

        bookMenuResultOb.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BookDirectoryList>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BookDirectoryList result) {
                    }
                });
    }

    // 标记章节已订阅
    public static void subscribeChapters(final long bookId, final List<SubscribeResult.DataBean.SuccessChaptersBean> success_chapters) {
        Observable<BookDirectoryList> bookMenuResultOb = Observable.create(new Observable.OnSubscribe<BookDirectoryList>() {
            @Override
            public void call(Subscriber<? super BookDirectoryList> subscriber) {
                try {
                    markChaptersFree(bookId,success_chapters);

                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }

            }
        });

        bookMenuResultOb.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BookDirectoryList>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BookDirectoryList result) {
                    }
                });
    }

    // 标记全本订阅
    public static void subscribeWholeBook(final long bookId) {
        Observable<BookDirectoryList> bookMenuResultOb = Observable.create(new Observable.OnSubscribe<BookDirectoryList>() {
            @Override
            public void call(Subscriber<? super BookDirectoryList> subscriber) {
                try {
                    markAllChaptersFree(bookId);
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }

            }
        });

        bookMenuResultOb.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BookDirectoryList>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BookDirectoryList result) {
                        //发送全本订阅成功处理
                        EventBus.getDefault().post(new SuccessSubscribeEvent());
                    }
                });
    }

    // 标记全本订阅
    public static void buyWholeBook(final long bookId) {
        Observable<BookDirectoryList> bookMenuResultOb = Observable.create(new Observable.OnSubscribe<BookDirectoryList>() {
            @Override
            public void call(Subscriber<? super BookDirectoryList> subscriber) {
                try {
                    markAllChaptersFree(bookId);
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }

            }
        });

        bookMenuResultOb.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BookDirectoryList>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BookDirectoryList result) {
                    }
                });
    }

    // 标记章节已订阅
    private synchronized static void markChaptersFree(long bookId, List<SubscribeResult.DataBean.SuccessChaptersBean> chapters) {
        UserLoginModel userModel = UserManager.getInstance().getUserLoginModel();
        //存储章节目录的缓存key
        final String BOOKDETAIL_CHAPTER_LIST = CacheKeyBuilder.build("book-toc", bookId, "chapters" + userModel.data.uid);
        final String directoryListString = DiskCache.getDefault(ReaderApplication.getInstance()).getAsString(BOOKDETAIL_CHAPTER_LIST);

        // Gson returns null for a null string, so a missing cache entry makes the volume loop
        // below throw a NullPointerException.
        final BookDirectoryList directoryList = new Gson().fromJson(directoryListString, BookDirectoryList.class);

        if (chapters != null) {
            for (SubscribeResult.DataBean.SuccessChaptersBean chapter_item : chapters) {
                // 標記章節已訂閱
                for (BookDirectoryList.Volume volume : directoryList.data.volumes) {
                    for (BookDirectoryList.Chatper c : volume.chapters) {
                        // Each requested id is searched in every volume. break leaves only the
                        // current volume's chapter loop, so the scan continues through later
                        // volumes, and the cost grows with the requested ids times the total
                        // chapters.
                        if (c.id ==chapter_item.id) {
                            c.free=1;
                            c.subscribe=1;
                            break;
                        }
                    }
                }
            }

            //保存缓存
            DiskCache.getDefault(ReaderApplication.getInstance()).putWithExpiry(BOOKDETAIL_CHAPTER_LIST, new Gson().toJson(directoryList, BookDirectoryList.class), 3600);
        }
    }

    // 標記全本已訂閱
    private synchronized static void markAllChaptersFree(long bookId) {
        UserLoginModel userModel = UserManager.getInstance().getUserLoginModel();

        //存储章节目录的缓存key
        final String BOOKDETAIL_CHAPTER_LIST = CacheKeyBuilder.build("book-toc", bookId, "chapters" + userModel.data.uid);
        final String directoryListString = DiskCache.getDefault(ReaderApplication.getInstance()).getAsString(BOOKDETAIL_CHAPTER_LIST);

        final BookDirectoryList directoryList = new Gson().fromJson(directoryListString, BookDirectoryList.class);

        for (BookDirectoryList.Volume volume : directoryList.data.volumes) {
            // Volumes whose code is 18888 are skipped, and their chapters keep their current
            // flags.
            if (volume.code==18888){
                continue;
            }
            for (BookDirectoryList.Chatper c : volume.chapters) {
                c.free=1;
                c.subscribe=1;
            }
        }

        // 全本已订阅
        directoryList.data.is_buy_onebook = 1;

        DiskCache.getDefault(ReaderApplication.getInstance()).putWithExpiry(BOOKDETAIL_CHAPTER_LIST, new Gson().toJson(directoryList, BookDirectoryList.class), 3600);
    }

    // 標記單章節已訂閱
    private synchronized static void markChapterFree(long bookId, long chapterId) {
        UserLoginModel userModel = UserManager.getInstance().getUserLoginModel();
        //存储章节目录的缓存key
        final String BOOKDETAIL_CHAPTER_LIST = CacheKeyBuilder.build("book-toc", bookId, "chapters" + userModel.data.uid);
        final String directoryListString = DiskCache.getDefault(ReaderApplication.getInstance()).getAsString(BOOKDETAIL_CHAPTER_LIST);

        final BookDirectoryList directoryList = new Gson().fromJson(directoryListString, BookDirectoryList.class);

            // 標記章節已訂閱
            for (BookDirectoryList.Volume volume : directoryList.data.volumes) {
                for (BookDirectoryList.Chatper c : volume.chapters) {
                    // break ends the search only within one volume, so the same id in a later
                    // volume is also flagged.
                    if (c.id ==chapterId) {
                        c.free=1;
                        c.subscribe=1;
                        break;
                    }
                }
            }

        //保存缓存
        DiskCache.getDefault(ReaderApplication.getInstance()).putWithExpiry(BOOKDETAIL_CHAPTER_LIST, new Gson().toJson(directoryList, BookDirectoryList.class), 3600);
    }
}
