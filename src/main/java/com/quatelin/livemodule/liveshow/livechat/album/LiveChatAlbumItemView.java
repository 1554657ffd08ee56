/*
 * Drives one album grid cell and turns taps on its touch region into listener calls. The setters
 * store position, image path and mode after inflation, and the click handler reads those fields
 * when the tap happens, so a reused cell reports whatever was set last. In add-more mode a tap
 * calls onAddMore, otherwise onImageSelect with the stored position and path. A tap does not
 * change the select mark itself; the owner has to call setSelectState with the new state.
 */
package com.quatelin.livemodule.liveshow.livechat.album;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.livemodule.R;

/**
 * One cell of the live chat album: the photo with its select mark, or the "add more" cell.
 * Taps on the touch region go to the OnImageOperaListener.
 */
public class LiveChatAlbumItemView extends RelativeLayout {

    public interface OnImageOperaListener {
        /**
         * A photo cell was tapped; the listener decides its new select state.
         */
        void onImageSelect(int position, String imagePath);

        void onAddMore();
    }

    private SimpleDraweeView ivImage;
    private View ivSelect;
    private View ivAddMore;

    /**
     * Position and path are what onImageSelect hands back; they stay 0 and null until setPosition
     * and setImagePathTag run.
     */
    private int position;
    private String imagePath;
    private boolean isAddMore;
    private OnImageOperaListener onImageOperaListener;

    public LiveChatAlbumItemView(Context context) {
        super(context);
    }

    public LiveChatAlbumItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child views are looked up here, so every setter below needs onFinishInflate to have
        // run first; before that ivImage, ivSelect and ivAddMore are null.
        ivImage = (SimpleDraweeView) findViewById(R.id.iv_album_image);
        ivSelect = findViewById(R.id.iv_album_select);
        ivAddMore = findViewById(R.id.iv_album_add_more);
        findViewById(R.id.touch_region).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are dropped.
                if (onImageOperaListener == null) {
                    return;
                }
                // isAddMore chooses the callback; an add-more cell never reports a position or
                // path.
                if (isAddMore) {
                    onImageOperaListener.onAddMore();
                } else {
                    onImageOperaListener.onImageSelect(position, imagePath);
                }
            }
        });
    }

    public void setImageLayoutParam(RelativeLayout.LayoutParams layoutParams) {
        // Replaces the photo view's whole params object, so layout rules it had from XML are gone
        // unless the caller's params repeat them.
        ivImage.setLayoutParams(layoutParams);
    }

    public void setOnImageOperaListener(OnImageOperaListener onImageOperaListener) {
        this.onImageOperaListener = onImageOperaListener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setImagePathTag(String imagePath) {
        this.imagePath = imagePath;
        // The path is kept twice: in the field for the tap callback and as the image view's tag,
        // where code holding the view through getIvImage can read it.
        ivImage.setTag(imagePath);
    }

    public void setSelectState(boolean isSelect) {
        ivSelect.setSelected(isSelect);
    }

    /**
     * The add-more cell shows its own mark instead of the select mark.
     */
    public void setAddMore(boolean isAddMore) {
        this.isAddMore = isAddMore;
        // The two marks are switched together, so exactly one of them is visible once setAddMore
        // has run.
        ivAddMore.setVisibility(isAddMore ? View.VISIBLE : View.GONE);
        ivSelect.setVisibility(isAddMore ? View.GONE : View.VISIBLE);
    }

    public SimpleDraweeView getIvImage() {
        return ivImage;
    }
}
