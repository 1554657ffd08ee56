/*
 * Lists the device's images from the media store as ImageBean items, newest added first,
 * optionally leaving out PNG files. The two public methods query on the shared pool and post the
 * list to a main-looper handler, where the listener runs. getAlbumImageList runs the same query
 * synchronously for callers in this package. A failed query yields the rows read so far, possibly
 * none, and never null.
 */
package com.quatelin.baselibs.view.camera;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.quatelin.baselibs.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册图片读取: reads the device's images from the media store, newest first, off the main
 * thread, and answers on the main thread
 */
public class AlbumHelper {

    private static final String TAG = "AlbumHelper";

    public interface OnAlbumImageDataChangeListener {
        void onDataChange(List<ImageBean> data);
    }

    private Context mContext;
    /**
     * Bound to the main looper, so results reach listeners on the UI thread whichever thread made
     * the request.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public AlbumHelper(Context context) {
        // Holds the application context when there is one, so queries in flight do not keep an
        // activity alive.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void getAlbumImageListAsyn(OnAlbumImageDataChangeListener listener) {
        loadAsyn(false, listener);
    }

    /**
     * 不含png图片
     */
    public void getAlbumImageListNoPngAsyn(OnAlbumImageDataChangeListener listener) {
        loadAsyn(true, listener);
    }

    private void loadAsyn(final boolean noPng, final OnAlbumImageDataChangeListener listener) {
        PictureHelper.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // This runs on a pool thread, and the posted result is seen on the main thread. A
                // null listener still pays for the full query.
                final List<ImageBean> list = getAlbumImageList(noPng);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onDataChange(list);
                        }
                    }
                });
            }
        });
    }

    /**
     * 同步读取相册图片
     */
    List<ImageBean> getAlbumImageList(boolean noPng) {
        List<ImageBean> list = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE};
        // The bound parameter excludes image/png rows. Rows with a null MIME type also fail SQL's
        // != test and are left out.
        String selection = noPng ? MediaStore.Images.Media.MIME_TYPE + "!=?" : null;
        String[] selectionArgs = noPng ? new String[]{"image/png"} : null;
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    selection, selectionArgs, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                // getColumnIndex returns -1 for a missing column; DATA and DISPLAY_NAME are read
                // only when found and are otherwise left null.
                int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int nameIndex = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
                while (cursor.moveToNext()) {
                    ImageBean bean = new ImageBean();
                    long id = cursor.getLong(idIndex);
                    bean.imageId = String.valueOf(id);
                    bean.imagePath = dataIndex >= 0 ? cursor.getString(dataIndex) : null;
                    // The thumbnail path is the full image path; no separate thumbnail is queried.
                    bean.thumbnailPath = bean.imagePath;
                    bean.imageFileName = nameIndex >= 0 ? cursor.getString(nameIndex) : null;
                    // The content URI is built from the row id, so id 42 appends /42 to the
                    // external images URI.
                    bean.imageUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                    list.add(bean);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing storage permission, is logged, and the rows already
            // collected are returned.
            Log.e(TAG, "getAlbumImageList fail: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
