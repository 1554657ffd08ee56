/*
 * Puts a chat photo thumbnail into an ImageView. show first tries a local file chosen from the
 * message's photo item. If no such file exists, it shows a placeholder drawable, makes the
 * progress bar visible and asks LiveChatManager2 for the large photo. The target view is held in a
 * field until clear is called. The Handler sets a bitmap produced on the thread pool only while
 * that field is not null.
 */
package com.quatelin.dating.cam;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.quatelin.baselibs.view.camera.PictureHelper;
import com.quatelin.dating.R;
import com.quatelin.framework.util.DensityUtil;
import com.quatelin.framework.util.ImageUtil;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.request.RequestJniLiveChat;
import com.quatelin.view.MaterialProgressBar;

import java.io.File;

public class ChatPhotoLoader {

    private Context context;
    private ImageView imageView;

    public ChatPhotoLoader(Context context) {
        this.context = context;
    }

    private static final int MSG_SET_BITMAP = 0;
    /**
     * Bitmaps decoded on the thread pool reach the view here, on the thread that created the
     * loader.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SET_BITMAP: {
                    Bitmap compressed = (Bitmap) msg.obj;
                    if (compressed != null && imageView != null) {
                        imageView.setImageBitmap(compressed);
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    private void loadThumbnail(final String path) {
        PictureHelper.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Decoding is bounded by 112 dp in pixels, for example 336 at a density of 3.
                Bitmap original = ImageUtil.decodeFile(path, DensityUtil.dip2px(context, 112));
                Bitmap compressed = ImageUtil.createThumbnail(context, original);
                Message msg = Message.obtain();
                msg.what = MSG_SET_BITMAP;
                msg.obj = compressed;
                handler.sendMessage(msg);
            }
        });
    }

    private boolean loadLocalThumbnail(LCMessageItem messageItem) {
        boolean result = false;
        String path = null;
        // A charged photo uses srcFilePath when set, otherwise showSrcFilePath. An uncharged photo
        // uses showFuzzyFilePath. For example, an uncharged photo with no fuzzy path but a
        // srcFilePath falls through to srcFilePath below.
        if (messageItem.getPhotoItem().charge) {
            if (!TextUtils.isEmpty(messageItem.getPhotoItem().srcFilePath)) {
                path = messageItem.getPhotoItem().srcFilePath;
            } else {
                path = messageItem.getPhotoItem().showSrcFilePath;
            }
        } else {
            path = messageItem.getPhotoItem().showFuzzyFilePath;
        }

        if (TextUtils.isEmpty(path)
                && !TextUtils.isEmpty(messageItem.getPhotoItem().srcFilePath)) {
            path = messageItem.getPhotoItem().srcFilePath;
        }

        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            // Returns true only when the chosen file exists. The decode and the setImageBitmap run
            // on the caller's thread here.
            if (file.exists()) {
                result = true;
                Bitmap original = ImageUtil.decodeFile(path, DensityUtil.dip2px(context, 112));
                Bitmap compressed = ImageUtil.createThumbnail(context, original);
                imageView.setImageBitmap(compressed);
            }
        }
        return result;
    }

    public void show(LCMessageItem messageItem, ImageView imageView, MaterialProgressBar progressBar) {
        this.imageView = imageView;
        boolean localLoaded = loadLocalThumbnail(messageItem);
        if (!localLoaded) { //本地文件不存在
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            // The placeholder is decoded and scaled to 112 dp on every call without a local file.
            Bitmap original = BitmapFactory.decodeResource(context.getResources(), R.drawable.private_photo_unviewed_110_150dp);
            Bitmap original2 = ImageUtil.scaleBitmap(original, DensityUtil.dip2px(context, 112));
            Bitmap compressed = ImageUtil.createThumbnail(context, original2);
            imageView.setImageBitmap(compressed);
            // This only sends the request and does not wait for the photo.
            LiveChatManager2.getInstance().getPhoto(messageItem.getUserItem().userId,
                    messageItem.msgId,
                    RequestJniLiveChat.PhotoSizeType.Large);
        } else { //本地文件存在
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    public void clear() {
        // After this, a bitmap that reaches the Handler is dropped, because the view field is
        // null.
        imageView = null;
    }

}
