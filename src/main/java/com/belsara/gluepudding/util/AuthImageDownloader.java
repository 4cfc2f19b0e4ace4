/*
 * Image downloader for Universal Image Loader. It opens each image URL over HTTP(S), follows
 * redirects itself and returns a buffered stream tagged with its content length. Both constructors
 * build one SSL socket factory up front from sslContextForTrustedCertificates and keep it,
 * together with a hostname verifier, for HTTPS connections.
 */
package com.belsara.gluepudding.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.assist.ContentLengthInputStream;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

public class AuthImageDownloader extends BaseImageDownloader {
    /**
     * Defers every check to the platform's default hostname verifier, which is looked up on each
     * call.
     */
    final HostnameVerifier HOSTNAME_VERIFIER = new HostnameVerifier() {
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    private SSLSocketFactory mSSLSocketFactory;

    public AuthImageDownloader(Context context) {
        super(context);
        mSSLSocketFactory = sslContextForTrustedCertificates().getSocketFactory();
    }

    public AuthImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
        mSSLSocketFactory = sslContextForTrustedCertificates().getSocketFactory();
    }

    @Override
    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        HttpURLConnection conn = createConnection(imageUri, extra);

        int redirectCount = 0;
        // Follows at most five 3xx hops; for example, a URL that redirects six times leaves the
        // sixth 3xx connection in conn, and shouldBeProcessed then judges it.
        while (conn.getResponseCode() / 100 == 3 && redirectCount < 5) {
            conn = createConnection(conn.getHeaderField("Location"), extra);
            redirectCount++;
        }

        InputStream imageStream;
        try {
            imageStream = conn.getInputStream();
        } catch (IOException e) {
            // Read all data to allow reuse connection
            IoUtils.readAndCloseStream(conn.getErrorStream());
            throw e;
        }
        // Any response that the base class does not accept closes the stream and fails with its
        // status code.
        if (!shouldBeProcessed(conn)) {
            IoUtils.closeSilently(imageStream);
            throw new IOException("Image request failed with response code " + conn.getResponseCode());
        }
        if(conn instanceof HttpsURLConnection){
            ((HttpsURLConnection) conn).setSSLSocketFactory(mSSLSocketFactory);
            ((HttpsURLConnection) conn).setHostnameVerifier(HOSTNAME_VERIFIER);
        }

        // Wraps the stream in a 32 KB (32768-byte) buffer and the reported content length, which
        // is -1 when the server sends none.
        return new ContentLengthInputStream(new BufferedInputStream(imageStream, 32 * 1024), conn.getContentLength());
    }

    /**
     * Requests an "SSL" protocol context; on either exception it prints the stack trace and
     * returns null.
     */
    public SSLContext sslContextForTrustedCertificates() {
        SSLContext context = null;
        try {
            context = SSLContext.getInstance("SSL");
            // null trust managers select the platform's default certificate validation
            context.init(null, null, null);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return context;
    }
}
