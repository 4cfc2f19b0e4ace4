/*
 * Builds a book's chapter directory and shows it, either from a local text file or from the book
 * API, and handles buying single chapters or a whole book. Each directory request first reads the
 * disk cache under a key built from the file path or the book id. On a cache miss, a local file is
 * scanned line by line for chapter titles, or the remote directory is fetched; either result is
 * written back under the same key. Every Rx chain is registered through addSubscrebe and delivers
 * its result to mView.showBookDirectory. The bookmark, bookshelf, user-info and danmaku methods do
 * nothing here, and BookReadPresenter overrides some of them.
 */
package com.ixneren.reader.ui.presenter;

import android.text.TextUtils;

import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.exception.ApiException;
import com.ixneren.reader.gson.ApiCodeException;
import com.ixneren.reader.model.BaseBean;
import com.ixneren.reader.model.BookDirectoryList;
import com.ixneren.reader.model.ChapterSubscribeBean;
import com.ixneren.reader.model.SubscribeResult;
import com.ixneren.reader.model.UserLoginModel;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.support.LoadingProgressEvent;
import com.ixneren.reader.ui.contract.BookContract;
import com.ixneren.reader.utils.ChapterSubscribeHelper;
import com.ixneren.reader.utils.CacheKeyBuilder;
import com.ixneren.reader.utils.DiskCache;
import com.ixneren.reader.utils.ReaderUtils;
import com.ixneren.reader.utils.RxTransformers;
import com.ixneren.reader.utils.UserManager;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class BookDirectoryPresenter extends RxPresenter<BookContract.View> implements BookContract.Presenter<BookContract.View> {

    /**
     * Public so that BookReadPresenter can build its own requests with the same API instance.
     */
    public BookApi bookApi;
    private final String TAG = BookDirectoryPresenter.class.getSimpleName();

    @Inject
    public BookDirectoryPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    /**
     * Shows the directory of an imported local file. A null path returns at once without notifying
     * the view.
     */
    public void getBookDirectoryFromLocal(final String filePath) {
        if ( filePath == null )
            return;
        // Path separators become "-" so the key has no directory parts; for example
        // "/sdcard/a.txt" becomes "-sdcard-a.txt" before CacheKeyBuilder combines it with
        // "book-toc" and "chapterslocal".
        final String key = CacheKeyBuilder.build("book-toc", filePath.replaceAll(File.separator, "-"), "chapterslocal");
        addSubscrebe(RxTransformers.fromCache(key, BookDirectoryList.class)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.bindView(mView))
                .subscribe(new SampleProgressObserver<BookDirectoryList>(mView) {
                    @Override
                    public void onNext(BookDirectoryList book) {
                        // A null result counts as a cache miss, so the file is scanned.
                        // doLocalBook writes to this same key, so the next call for this path
                        // skips the scan.
                        if ( book == null ) {
                            doLocalBook(filePath,key);
                        } else {
                            if ( mView != null )
                                mView.showBookDirectory(book);
                        }
                    }
                })
        );
    }


    /**
     * 处理本地导入的电子书
     */
    private void doLocalBook(final String filePath, final String key) {
        // initDB runs inside Observable.create when the chain is subscribed. The parse and the
        // cache write sit before applySchedulers in the chain, so they run wherever that
        // transformer subscribes.
        addSubscrebe(Observable.create(new Observable.OnSubscribe<BookDirectoryList>() {

            @Override
            public void call(Subscriber<? super BookDirectoryList> subscriber) {
                try {
                    File file = new File(filePath);
                    if ( file != null && file.exists() ) {
                        subscriber.onNext(initDB(filePath, ReaderUtils.getFileEncoding(file)));
                        subscriber.onCompleted();
                    } else {
                        // A missing file is reported as an ApiCodeException with code 404, so it
                        // takes the same error path as API failures.
                        subscriber.onError(new ApiCodeException(404,"文件错误"));
                        subscriber.onCompleted();
                    }
                } catch ( Exception e ) {
                    // This also catches the RuntimeExceptions that initDB wraps around I/O and
                    // encoding errors, and hands them to the observer.
                    subscriber.onError(e);
                }
            }
        }).compose(RxTransformers.bindView(mView)).map(new Func1<BookDirectoryList, BookDirectoryList>() {
            @Override
            public BookDirectoryList call(BookDirectoryList bookDirectoryList) {
                // A failed cache write is only logged, so the directory is still shown and the
                // file is scanned again on the next open.
                try {
                    DiskCache diskCache = DiskCache.getDefault(ReaderApplication.getInstance());
                    String json = new Gson().toJson(bookDirectoryList, BookDirectoryList.class);
                    diskCache.put(key, json);
                } catch ( Exception e ) {
                    Logger.e(e, "");
                }
                return bookDirectoryList;
            }
        }).compose(RxTransformers.applySchedulers())
                .subscribe(new SampleProgressObserver<BookDirectoryList>(mView) {
                    @Override
                    public void onNext(BookDirectoryList book) {
                        if ( mView != null )
                            mView.showBookDirectory(book);
                    }
                }));
    }

    /**
     * Starts from a skeleton with one volume and an empty chapter list, then appends chapters
     * while reading lines. An I/O or encoding error is rethrown as an unchecked exception.
     * data.book_name is set to the full path.
     */
    private BookDirectoryList initDB(String book_name, String encoding) {
        // The skeleton has status code 0 and one volume (code 100, id 0, empty name) with an empty
        // chapter list; every chapter found is appended to volumes.get(0).
        String json = "{\"status\":{\"code\":0,\"msg\":\"succ\"},\"data\":{\"volumes\":[" +
                "{\"code\":100,\"chapters\":[" +
                "]," +
                "\"name\":\"\",\"id\":0" +
                "}" +
                "]}," +
                "\"token\":\"\"" +
                "}" ;
        BookDirectoryList bookListBeans = new Gson().fromJson(json, BookDirectoryList.class);
        book_name.replaceAll(File.separator, "-");
        BufferedReader bufferedreader = null;
        try {
            // Bytes in the file's own encoding, line terminators included, so each chapter's
            // offset is a raw position in the file.
            long offset = 0;          //当前章起始字节在文件中的偏移
            // Lines read since the current chapter began. It becomes that chapter's line_number
            // when the chapter is closed.
            int begin = 0;            //读取到的行号
            BookDirectoryList.Chatper current_Chapter = null; //当前章

            File file = new File(book_name);
            bookListBeans.data.book_name = book_name;
            // The reader decodes with the detected encoding, and the same encoding is used below
            // to count bytes, so decoded lines map back to exact byte offsets.
            bufferedreader = new BufferedReader(new InputStreamReader(new FileInputStream(file), encoding));

            //准备正则表达式，把文件按章节标记分割
            final Matcher charpter_name_matcher = Pattern
                    .compile("^ {0,8}.{0,14}第[0-9,一,二,两,三,四,五,六,七,八,九,十,零,百,千,万]{1,8}[回,章,节,卷,部,集,册,话].{0,20}").matcher("");

            // Seeds currentProgress at 0, so the first event is posted once the scan reaches 1%.
            final long last_progress = 0;
            //load土坯章节目录 begin

            //读每一行的内容
            String line;
            String rawLine;
            long fileLength = 0;
            try {
                // Total size in bytes. It is the divisor for the percentage posted on the
                // EventBus.
                fileLength = file == null ? 0 : file.length();


                EventBus eventBus = EventBus.getDefault();
                // One event object is reused, and its mProgress is changed before each post.
                LoadingProgressEvent progressEvent = new LoadingProgressEvent(0);
                long currentProgress = last_progress;
                // The scan stops at end of file, or once the presenter's composite subscription is
                // unsubscribed, which lets a long scan end early.
                while ( (rawLine = readLineWithTerminator(bufferedreader)) != null
                        && (mCompositeSubscription == null || !mCompositeSubscription.isUnsubscribed()) ) {
                    // The terminator is stripped for title matching and naming only; rawLine keeps
                    // it so the byte count below stays exact.
                    line = rawLine.replaceAll("[\r\n]+$", "");

                    // begin is 0 only on the very first line, because a title resets it and it is
                    // then incremented at once. If that first line is itself a title, a chapter
                    // with line_number 0 is closed at once, and a second chapter with the same
                    // name and offset 0 is opened.
                    if ( begin == 0 ) {//初始化第一章
                        current_Chapter = bookListBeans.new Chatper();
                        initChapter(bookListBeans, current_Chapter, line, offset);
                    }

                    //判断是否标题
                    if ( line.length() < 35 && charpter_name_matcher.reset(line).find() ) {
                        //标题章，则结束当前章，并开启下一章
                        current_Chapter.line_number = begin;
                        // Reached for a line under 35 chars where the pattern finds up to 8 spaces
                        // and up to 14 chars, then 第, one to eight Arabic or Chinese numeral
                        // chars, then a unit such as 章 or 回, then up to 20 chars, e.g. "第十二章 归来".
                        // The new chapter's offset is taken before this line's bytes are added, so
                        // a chapter starts at its title's first byte.
                        begin = 0;
                        bookListBeans.data.volumes.get(0).chapters.add(current_Chapter);

                        //开启下一章
                        current_Chapter = bookListBeans.new Chatper();
                        initChapter(bookListBeans, current_Chapter, line, offset);
                    }

                    //记录各章节开始的位置，以便分章使用
                    //加上本行实际的换行符
                    offset += rawLine.getBytes(encoding).length;
                    begin++;

                    long currentFileLength = offset;
                    // Integer percent: at offset 5120 of a 10240-byte file it is 50. An event is
                    // posted only when the value rises, so there are at most about 100 posts.
                    long progress = currentFileLength * 100 / fileLength;
                    if ( progress > currentProgress ) {
                        //Progress Update
                        progressEvent.mProgress = progress;
                        eventBus.post(progressEvent);
                        currentProgress = progress;
                    }
                }

                //缓存当前章节
                current_Chapter.line_number = begin;
                // Only the last chapter gets next_id -1; the others keep id + 1 from initChapter.
                current_Chapter.next_id = -1;
                bookListBeans.data.volumes.get(0).chapters.add(current_Chapter);
                //load土坯章节目录 end
            } finally {
                //关闭文件流
                if ( bufferedreader != null ) {
                    try {
                        bufferedreader.close();
                    } catch ( IOException e ) {
                        e.printStackTrace();
                    }
                }


            }
        } catch ( FileNotFoundException e ) {
            // Checked I/O errors are rethrown unchecked, so callers need no throws clause;
            // doLocalBook forwards them to the observer.
            throw new RuntimeException(e);
        } catch ( UnsupportedEncodingException e ) {
            throw new RuntimeException(e);
        } catch ( IOException e ) {
            throw new RuntimeException(e);
        } finally {
            if ( bufferedreader != null ) {
                try {
                    bufferedreader.close();
                } catch ( IOException e ) {
                    e.printStackTrace();
                }
            }
        }


        return bookListBeans;
    }

    /**
     * Reads one char at a time and keeps the terminator, so byte offsets add up exactly. "\n",
     * "\r\n" and a lone "\r" each end a line; for example, "a\r\nb" yields "a\r\n", then "b", then
     * null.
     */
    private static String readLineWithTerminator(BufferedReader reader) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ( (c = reader.read()) != -1 ) {
            sb.append((char) c);
            if ( c == '\n' )
                break;
            // After "\r", one char is peeked with mark(1). A following "\n" is kept in the same
            // line; any other char is pushed back with reset for the next call.
            if ( c == '\r' ) {
                reader.mark(1);
                if ( reader.read() == '\n' ) {
                    sb.append('\n');
                } else {
                    reader.reset();
                }
                break;
            }
        }
        // null only at end of file with nothing read; a last line with no terminator is returned
        // as it is.
        return sb.length() == 0 ? null : sb.toString();
    }

    /**
     * Ids follow append order: id is the current chapter count + 1, so chapters get 1, 2, 3…, with
     * last_id = id - 1 and next_id = id + 1.
     */
    private void initChapter(BookDirectoryList bookListBeans, BookDirectoryList.Chatper current_Chapter, String line, long offset) {
        if (line.length() > 18) {
            // A 25-char line becomes its first 18 chars plus "...". Trimming comes after the cut,
            // so leading spaces count toward the 18.
            current_Chapter.name = line.substring(0, 18) + "...";
        } else {
            current_Chapter.name = line;
        }
        current_Chapter.name = current_Chapter.name.trim();
        current_Chapter.free = 1;
        // initChapter is called before the previous chapter is added to the list, so the count
        // already includes every closed chapter.
        current_Chapter.id = bookListBeans.data.volumes.get(0).chapters.size() + 1;
        current_Chapter.next_id = current_Chapter.id + 1;
        current_Chapter.last_id = current_Chapter.id - 1;
        current_Chapter.offset = offset;
        if ( current_Chapter.last_id < 0 ) {
            current_Chapter.last_id = 0;
        }
    }

    /**
     * Directory of a remote book. It reads the logged-in user model to build the key, so a user
     * model with data must be present.
     */
    @Override
    public void getBookDirectory(final long bookId) {
        UserLoginModel userLoginModel = UserManager.getInstance().getUserLoginModel();
        // The uid is part of the key, so each user has a separate cached directory for the same
        // book.
        final String key = CacheKeyBuilder.build("book-toc", bookId, "chapters" + userLoginModel.data.uid);
        addSubscrebe(RxTransformers.fromCache(key, BookDirectoryList.class)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.bindView(mView))
                .subscribe(new SampleProgressObserver<BookDirectoryList>(mView) {
                    @Override
                    public void onNext(BookDirectoryList book) {
                        if ( book == null ) {
                            // On a cache miss the directory is fetched; loadFromNetwork saves it
                            // under this same key.
                            loadFromNetwork(bookId, key);
                        } else {
                            mView.showBookDirectory(book);
                        }
                    }
                })
        );
    }



    /**
     * Fetches the directory with chapter prices and caches the response before showing it.
     */
    private void loadFromNetwork(final long bookId, final String key) {
        String token = ReaderApplication.getInstance().getToken();
        Map<String, String> params = new HashMap<>();
        // The token is sent only when it is not empty; otherwise the request goes without
        // access_token.
        if ( !TextUtils.isEmpty(token) ) {
            params.put("access_token", token);
        }

        //查询章节价格
        params.put("price_extend", "1");

        // saveToCache is composed first, so the response is stored under the key that
        // getBookDirectory reads before the view sees it.
        addSubscrebe(bookApi.getDirectory(bookId,params)
                .compose(RxTransformers.saveToCache(key))
                .compose(RxTransformers.bindView(mView))
                .compose(RxTransformers.applySchedulers())
                .subscribe(new SampleProgressObserver<BookDirectoryList>(mView) {
                    @Override
                    public void onNext(BookDirectoryList directoryList) {
                        if ( directoryList != null )
                            mView.showBookDirectory(directoryList);
                    }
                })
        );
    }



    /**
     * Records the bought chapters in ChapterSubscribeHelper. success_chapters is used when it is
     * not empty; is_subscribed_chapters is used only when it is.
     */
    public void changeCache(SubscribeResult result, long bid) {
        if ( result.data != null &&
                (result.data.success_chapters != null
                || result.data.is_subscribed_chapters != null) ) {
            // Checked in the same order as the branches in subscribe, so the local record matches
            // what the view was told.
            if ( result.data.success_chapters.size() > 0 ) {
                ChapterSubscribeHelper.subscribeChapters(bid, result.data.success_chapters);
            } else if ( result.data.is_subscribed_chapters.size() > 0 ) {
                ChapterSubscribeHelper.subscribeChapters(bid, result.data.is_subscribed_chapters);
            }
        }
    }

    /**
     * Marks every chapter of the book as subscribed through ChapterSubscribeHelper.
     */
    public void changeCacheForAll(long bid) {
        ChapterSubscribeHelper.subscribeWholeBook(bid);
    }

    /**
     * Buys the chapters in bean. On status code 0 the first non-empty list wins: success, already
     * subscribed, not enough kb, then failed. Any other code does nothing beyond the observer's
     * defaults.
     */
    @Override
    public void subscribe(final long id, ChapterSubscribeBean bean) {
        addSubscrebe(bookApi.subscribe(id, bean)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.bindView(mView))
                .subscribe(new SampleProgressObserver<SubscribeResult>(mView) {
                    @Override
                    public void onNext(SubscribeResult subscribeResult) {
                        if ( subscribeResult == null )
                            return;
                        // success_chapters gives successSubscribe(…, true) and
                        // is_subscribed_chapters gives false; only these two branches update the
                        // local subscription cache.
                        if ( subscribeResult.status.code == 0 ) {
                            if ( subscribeResult.data.success_chapters.size() > 0 ) {
                                mView.successSubscribe(subscribeResult.data.success_chapters, true);
                                //修改缓存要下载的章节记录
                                changeCache(subscribeResult, id);
                            } else if ( subscribeResult.data.is_subscribed_chapters.size() > 0 ) {
                                mView.successSubscribe(subscribeResult.data.is_subscribed_chapters, false);
                                //修改缓存要下载的章节记录
                                changeCache(subscribeResult, id);
                            } else if ( subscribeResult.data.not_enough_kb_chapters.size() > 0 ) {
                                //不够kb
                                mView.failSubscribe(subscribeResult.data.not_enough_kb_chapters);
                            } else if ( subscribeResult.data.failed_chapters.size() > 0 ) {
                                //失败,可处理失败原因
                                mView.failSubscribe(subscribeResult.data.failed_chapters);
                            }
                            // Runs for every status-0 reply, including those that took a failure
                            // branch.
                            mView.startDownload();
                        }
                    }
                }));
    }

    /**
     * Buys the whole book. On success it marks every chapter subscribed, then calls
     * addBooshelf(bid, false), which does nothing here and sends a request in BookReadPresenter.
     */
    @Override
    public void subscribeForSingleBook( final long bid) {
        Map<String, String> options = new HashMap<>();
        String token = ReaderApplication.getInstance().getToken();
        if( !TextUtils.isEmpty(token) ) {
            options.put("access_token", token);
        }
        // The book id is sent as a decimal string alongside the token and app_key.
        options.put("book_id", bid + "");
        options.put("app_key", "YOUR_APP_KEY");
        addSubscrebe(bookApi.subscribeForSingleBook(options)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.bindView(mView))
                .subscribe(new SampleProgressObserver<BaseBean>(mView) {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(BaseBean bookReviewList) {
                        changeCacheForAll(bid);
                        //小说加书架
                        addBooshelf(bid,false);
                    }
                })
        );
    }

    /**
     * Does nothing here; BookReadPresenter overrides it with a request.
     */
    @Override
    public void addBookmark(long bookId, String chapterId) {}

    /**
     * Does nothing here, so subscribeForSingleBook adds to the bookshelf only in
     * BookReadPresenter.
     */
    @Override
    public void addBooshelf(long bookId, boolean isCloseView) {}

    @Override
    public void getUserInfo(int i) {
    }

    /**
     * Does nothing here; BookReadPresenter fetches danmaku data.
     */
    @Override
    public void getDanmakuInfo() {
    }
}
