/*
 * Downloads a file through Retrofit and reports progress while the bytes stream in. The
 * constructor builds a private OkHttpClient whose network interceptor wraps each successful
 * response body in ProgressResponseBody, so every read of that body reports to the listener.
 * downloadAPK rewrites the URL with toServer, fetches it and copies the stream into the output
 * file on an io thread, then delivers true on the main thread. ServerGlideModule also uses
 * toServer for images.
 */
package com.ixneren.reader.network;

import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.network.download.DownloadProgressListener;

import java.io.File;
import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 下载文件并报告进度。*.example 主机上的文件从 reader.api.base 所指的服务器取
 */
public class DownloadAPI {

    private final FileService service;

    interface FileService {
        @Streaming
        @GET
        Observable<ResponseBody> download(@Url String url);
    }

    /**
     * A new client and service are built for each instance, so every download gets its own
     * listener.
     */
    public DownloadAPI(String key, final DownloadProgressListener listener) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response response = chain.proceed(chain.request());
                        // Failed responses pass through untouched, so no progress is reported for
                        // them; Retrofit's RxJava adapter then turns the HTTP error into an
                        // onError call.
                        if (!response.isSuccessful()) {
                            return response;
                        }
                        return response.newBuilder().body(new ProgressResponseBody(response.body(), listener)).build();
                    }
                })
                .build();
        // Retrofit requires a base URL, but every call here passes an absolute @Url, which
        // overrides it.
        service = new Retrofit.Builder()
                .baseUrl(BookApi.getBaseUrl())
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(FileService.class);
    }

    /**
     * 在io线程写入outputFile，在主线程通知subscriber
     */
    public void downloadAPK(String url, final File outputFile, Subscriber<Boolean> subscriber) {
        // subscribeOn(io) runs both the request and the file write below off the main thread;
        // observeOn then moves only the result and any error to the main thread.
        service.download(toServer(url))
                .subscribeOn(Schedulers.io())
                .map(new Func1<ResponseBody, Boolean>() {
                    @Override
                    public Boolean call(ResponseBody body) {
                        // try-with-resources closes both the body and the file sink even when
                        // writeAll throws. Okio.sink creates the file or truncates an existing
                        // one.
                        try (ResponseBody b = body; BufferedSink sink = Okio.buffer(Okio.sink(outputFile))) {
                            sink.writeAll(b.source());
                        } catch (IOException e) {
                            // Wraps the checked IOException so RxJava routes it to the
                            // subscriber's onError; by then the file may already hold part of the
                            // data.
                            throw Exceptions.propagate(e);
                        }
                        return true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public static String toServer(String url) {
        HttpUrl httpUrl = HttpUrl.get(url);
        // Other hosts get the caller's original string back, not a re-encoded one.
        if (!httpUrl.host().endsWith(".example")) {
            return url;
        }
        HttpUrl base = HttpUrl.get(BookApi.getBaseUrl());
        return httpUrl.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().toString();
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final DownloadProgressListener listener;
        /**
         * source() creates this once and then reuses it, so bytesRead keeps counting across calls.
         */
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body, DownloadProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    long bytesRead;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        // read returns -1 at the end of the stream; the total skips that value,
                        // and the listener receives it as done=true.
                        long read = super.read(sink, byteCount);
                        bytesRead += read != -1 ? read : 0;
                        // Called after every read, including the final -1 read, so the listener
                        // always gets a last call with done true. contentLength is -1 when the
                        // server sends no length, so a listener that computes percentages must
                        // handle it.
                        listener.update(bytesRead, body.contentLength(), read == -1);
                        return read;
                    }
                });
            }
            return source;
        }
    }
}
