/*
 * Picasso downloader that runs each image request synchronously through the supplied OkHttp
 * client, so OkHttp's own cache can serve repeat loads. When a response has a status of 300 or
 * above, its body is closed and the entry for that URL is removed from the client's cache.
 * Shutting down closes that cache.
 */
package com.quatelin.manager.module.impls;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.squareup.picasso.Downloader;

import java.io.IOException;
import java.util.Iterator;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpCacheDownloader implements Downloader {

    OkHttpClient client;

    public OkHttpCacheDownloader(OkHttpClient client) {
        this.client = client;
    }

    /**
     * Walks the URLs stored in the cache and removes the first one equal to url through the
     * iterator, which is how OkHttp evicts an entry. Returns early when the client, url or cache
     * is missing. An IOException from reading the cache is only printed.
     */
    private void evictCacheEntry(String url) {
        if (client == null) {
            return;
        }

        if (url == null || TextUtils.isEmpty(url)) {
            return;
        }

        Cache cache = client.cache();
        if (cache == null) {
            return;
        }

        try {
            Iterator<String> urls = cache.urls();
            if (urls != null) {
                while (urls.hasNext()) {
                    String cacheUrl = urls.next();
                    if (url.equals(cacheUrl)) {
                        urls.remove();
                        break;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public Response load(@NonNull Request request) throws IOException {
        Request okRequest = request;
        Response response = client.newCall(okRequest).execute();// 一个Call对象就代表一个请求，但他是准备被执行的请求
        int responseCode = response.code();
        // For example, a 304 or 404 takes this branch and a 200 skips it.
        if (responseCode >= 300) {
            response.body().close();
            // The HttpUrl is turned into a java.net.URL string so it can be compared with the
            // strings that the cache iterator yields.
            evictCacheEntry(okRequest.url().url().toString());
        }
        return response;
    }

    @Override
    public void shutdown() {
        // A failure to close the cache is ignored.
        Cache cache = client.cache();
        if (cache != null) {
            try {
                cache.close();
            } catch (IOException e) {
            }
        }
    }
}
