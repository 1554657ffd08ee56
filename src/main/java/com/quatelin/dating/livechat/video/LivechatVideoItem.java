/*
 * Thumbnail view for a private video message. It inflates its layout into itself and switches
 * between two visible states: the play icon, or a progress spinner. The download states are only
 * aliases: showDownloading is the same as showLoading, and showDownloaded is the same as
 * showPlayable, which shows what showDefault shows.
 */
package com.quatelin.dating.livechat.video;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.quatelin.dating.R;

/**
 * 私密视频缩略图 with its play / loading state.
 */
public class LivechatVideoItem extends FrameLayout {

    private ImageView ivThumb;
    private ImageView ivPlay;
    private ProgressBar pbLoading;

    public LivechatVideoItem(Context context) {
        super(context);
        init(context);
    }

    public LivechatVideoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * This is called from the constructor through init(), so an override in a subclass runs before
     * that subclass's own fields are set. The layout it returns must contain the three ids looked
     * up below.
     */
    protected int getLayoutId() {
        return R.layout.view_livechat_video_item;
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        ivThumb = (ImageView) findViewById(R.id.ivVideoThumb);
        ivPlay = (ImageView) findViewById(R.id.ivVideoPlay);
        pbLoading = (ProgressBar) findViewById(R.id.pbVideoLoading);
        // A new view starts in the play-icon state.
        showDefault();
    }

    public void setVideoThumb(String thumbPath) {
        if (!TextUtils.isEmpty(thumbPath)) {
            // The file is decoded at full size on the calling thread. An empty path keeps whatever
            // image was shown before.
            ivThumb.setImageBitmap(BitmapFactory.decodeFile(thumbPath));
        }
    }

    /**
     * 未下载：显示播放按钮
     */
    public void showDefault() {
        ivPlay.setVisibility(View.VISIBLE);
        pbLoading.setVisibility(View.GONE);
    }

    public void showLoading() {
        ivPlay.setVisibility(View.GONE);
        pbLoading.setVisibility(View.VISIBLE);
    }

    public void showDownloading() {
        showLoading();
    }

    public void showPlayable() {
        ivPlay.setVisibility(View.VISIBLE);
        pbLoading.setVisibility(View.GONE);
    }

    public void showDownloaded() {
        showPlayable();
    }
}
