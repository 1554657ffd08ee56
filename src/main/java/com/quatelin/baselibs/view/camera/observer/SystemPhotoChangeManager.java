/*
 * Keeps one process-wide watcher on the media store's external images. startWatch registers a
 * content observer once. Each change notification arrives on the main thread and, when listeners
 * exist, reloads the whole album through AlbumHelper. The list is then handed on the main thread
 * to a copy of the listener list. Registration ignores null and duplicates.
 */
package com.quatelin.baselibs.view.camera.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.quatelin.baselibs.view.camera.AlbumHelper;
import com.quatelin.baselibs.view.camera.ImageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听系统相册变化: after startWatch, each change of the media store's images reloads the album
 * and hands the list to the registered listeners
 */
public class SystemPhotoChangeManager {

    /**
     * Created lazily under the class lock in getInstance; only the first caller's context is used.
     */
    private static SystemPhotoChangeManager gSystemPhotoChangeManager;

    private Context mContext;
    private final List<SystemPhotoChangeListener> mListeners = new ArrayList<>();
    private ContentObserver mObserver;

    private SystemPhotoChangeManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized SystemPhotoChangeManager getInstance(Context context) {
        if (gSystemPhotoChangeManager == null) {
            gSystemPhotoChangeManager = new SystemPhotoChangeManager(context);
        }
        return gSystemPhotoChangeManager;
    }

    public void startWatch() {
        if (mObserver != null) {
            return;
        }
        // The main-looper handler makes onChange, and with it the listener check in reload, run on
        // the main thread.
        mObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                reload();
            }
        };
        try {
            // true also reports changes to URIs below the images URI, such as single items.
            mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mObserver);
        } catch (SecurityException e) {
            // On SecurityException the observer is dropped, so a later startWatch call tries
            // again.
            mObserver = null;
        }
    }

    private void reload() {
        // Without listeners no query is made.
        if (mListeners.isEmpty()) {
            return;
        }
        new AlbumHelper(mContext).getAlbumImageListAsyn(new AlbumHelper.OnAlbumImageDataChangeListener() {
            @Override
            public void onDataChange(List<ImageBean> data) {
                // Iterates over a copy, so a listener can unregister itself during the callback
                // without a ConcurrentModificationException.
                for (SystemPhotoChangeListener listener : new ArrayList<>(mListeners)) {
                    listener.onSystemPhotoChange(data);
                }
            }
        });
    }

    public void registerListener(SystemPhotoChangeListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterListener(SystemPhotoChangeListener listener) {
        mListeners.remove(listener);
    }
}
