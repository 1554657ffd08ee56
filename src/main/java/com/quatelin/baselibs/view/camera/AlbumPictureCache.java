/*
 * Loads pictures for ImageViews through an in-memory LRU cache keyed by path and sized to an
 * eighth of the heap. displayBmp answers from the cache on the calling thread. Otherwise it
 * decodes on the shared pool at reduced size, caches the bitmap and calls back on the main thread.
 * The callback gets the bitmap, which is null if decoding fails, and is responsible for setting it
 * on the view.
 */
package com.quatelin.baselibs.view.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * 相册缩略图缓存: decodes pictures off the main thread at thumbnail size and keeps them in memory
 */
public class AlbumPictureCache {

    /**
     * Size floor in px: halving stops before either side would drop under 256.
     */
    private static final int THUMB_SIZE = 256;

    public interface ImageCallback {
        /**
         * @param params params[0] is the picture's path
         */
        void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
    }

    private final LruCache<String, Bitmap> mCache;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public AlbumPictureCache() {
        // Budget in KB: a 256 MB heap gives 262144 KB / 8 = 32768 KB of bitmaps.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Each entry weighs its byte count in KB, matching the unit of the budget.
                return value.getByteCount() / 1024;
            }
        };
    }

    /**
     * 显示图片: uses the thumbnail when there is one, else the picture; the callback gets the
     * picture's path (sourcePath) as params[0]
     */
    public void displayBmp(final ImageView imageView, final String thumbPath, final String sourcePath, final ImageCallback callback) {
        if (TextUtils.isEmpty(thumbPath) && TextUtils.isEmpty(sourcePath)) {
            return;
        }
        // The thumbnail path wins as both cache key and decode source; the source path is only
        // forwarded to the callback.
        final String key = !TextUtils.isEmpty(thumbPath) ? thumbPath : sourcePath;
        Bitmap cached = mCache.get(key);
        if (cached != null) {
            if (callback != null) {
                // A cache hit calls back synchronously on the caller's thread, unlike a miss.
                callback.imageLoad(imageView, cached, sourcePath);
            }
            return;
        }
        PictureHelper.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(key);
                if (bitmap != null) {
                    mCache.put(key, bitmap);
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.imageLoad(imageView, bitmap, sourcePath);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while the halved size stays at least THUMB_SIZE on both sides. A
        // 4000×3000 photo gets sample 8 (500×375), since 16 would give 250×187. An unreadable file
        // leaves non-positive bounds, so the sample stays 1 and the decode returns null.
        while (options.outWidth / (sample * 2) >= THUMB_SIZE && options.outHeight / (sample * 2) >= THUMB_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
