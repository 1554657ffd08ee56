/*
 * Fresco network fetcher that opens an HttpURLConnection for each image URI and runs each fetch on
 * a fixed pool of worker threads instead of the caller's thread. openConnection encodes the URL,
 * adds the demo authorization header in demo mode and sets the timeouts. fetch submits a task that
 * reconnects to the Location URL whenever a redirect changes scheme, passes the final response
 * stream to the callback and reports failures. It also registers a cancellation hook on the
 * producer context that cancels the submitted task.
 */
package com.quatelin.manager.module.impls;

import android.net.Uri;

import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.HttpUrlConnectionNetworkFetcher;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.quatelin.baselibs.util.Authorization5179Util;
import com.quatelin.dating.QpidApplication;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Network fetcher that runs its connections on its own thread pool
 * instead of the calling thread.
 */
public class ThreadedUrlConnectionFetcher extends HttpUrlConnectionNetworkFetcher {
    /**
     * Up to three fetches run at once; further submissions wait in the executor's queue.
     */
    private static final int POOL_SIZE = 3;
    /** The default connect timeout.  */
    public static final int CONNECT_TIMEOUT_MS = 1000 * 5;

    /** The default read timeout. */
    public static final int READ_TIMEOUT_MS  = 1000 * 20;

    private final ExecutorService executor;

    public ThreadedUrlConnectionFetcher() {
        super();
        executor = Executors.newFixedThreadPool(POOL_SIZE);
    }

    protected HttpURLConnection openConnection(String url) throws IOException {
        // Characters in the allow list stay as they are, so URL separators and existing %XX
        // escapes survive while everything else is percent-encoded; for example, "a b.jpg" becomes
        // "a%20b.jpg".
        String urlPath = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");
        URL uri = new URL(urlPath);

        HttpURLConnection conn = (HttpURLConnection) uri.openConnection();

        // the demo server requires an authorization header
        if(QpidApplication.isDemo){
            conn.setRequestProperty(Authorization5179Util.getDemoAuthorizationHeaderKey()
                    , Authorization5179Util.getDemoAuthorizationHeaderValue());
        }

        // The connect timeout is 5 s and the read timeout 20 s. Either timeout raises an exception
        // that fetch catches and reports through onFailure.
        conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
        conn.setReadTimeout(READ_TIMEOUT_MS);
        return conn;
    }

    @Override
    public void fetch(
            final HttpUrlConnectionNetworkFetchState fetchState,
            final NetworkFetcher.Callback callback) {

        final Future<?> future = executor.submit(new Runnable() {
            @Override
            public void run() {

                String fromScheme = fetchState.getUri().getScheme();
                boolean redirectOnDifferentProtocol = false;
                InputStream inputStream = null;
                String url = fetchState.getUri().toString();
                HttpURLConnection urlConnection = null;
                // HttpURLConnection follows same-scheme redirects by itself but not one between
                // http and https, so the loop runs once more for each redirect that changes
                // scheme.
                do {
                    redirectOnDifferentProtocol = false;
                    try {
                        urlConnection = openConnection(url);
                        // Reading a header sends the request and waits for the response headers.
                        String redirectUrl = urlConnection.getHeaderField("Location");
                        String toScheme = redirectUrl == null
                                ? null
                                : Uri.parse(redirectUrl).getScheme();
                        redirectOnDifferentProtocol = redirectUrl != null && !toScheme.equals(fromScheme);
                        if (redirectOnDifferentProtocol) {
                            // follow a redirect to another protocol with a new connection
                            fromScheme = toScheme;
                            url = redirectUrl;
                        } else {
                            inputStream = urlConnection.getInputStream();
                            // -1 tells the callback that the content length is unknown. The
                            // finally block closes the stream once onResponse returns, so the
                            // callback has to finish reading before it returns.
                            callback.onResponse(inputStream, -1);
                        }
                    } catch (Exception exception) {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException innerClose) {
                                innerClose.printStackTrace();
                            }
                        }

                        // redirectOnDifferentProtocol is still false whenever an exception lands
                        // here, so a failure ends the loop after a single onFailure call.
                        callback.onFailure(exception);
                    } finally {
                        // Runs on every pass, so the connection from a redirect pass is released
                        // before the next one opens.
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException innerClose) {
                                innerClose.printStackTrace();
                            }
                        }
                    }
                } while (redirectOnDifferentProtocol);
            }
        });
        fetchState.getContext().addCallbacks(
                new BaseProducerContextCallbacks() {
                    @Override
                    public void onCancellationRequested() {
                        // Producers that return without having produced anything should call callback.onCancellation()
                        // if cancellation request has been called at any point, even immediately.
                        if (future.cancel(false)) {
                            callback.onCancellation();
                        }
                    }
                });
    }
}
