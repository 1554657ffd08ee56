/*
 * Bottom action bar of the photo picker, with send, view and album buttons that report taps to a
 * single OnOperaClickListener. The constructor sets PHOTO_SELECT as the default type.
 * onFinishInflate then finds the three child buttons, applies that type and enables send.
 * setViewType and setSendEnabled both touch those children, so they work only after inflation, and
 * the hosting fragment sets the real type and send state after that.
 */
package com.quatelin.dating.livechat.picture.change;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.util.NoDoubleOnClickListener;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.view.ButtonRaisedQN;

public class ChatPhotoSelectBottomView extends RelativeLayout {

    private ButtonRaisedQN sendButton;
    private TextView albumButton;
    private boolean sendEnabled;
    private TextView viewButton;

    /**
     * PHOTO_SELECT shows all three buttons and PHOTO_SELECT_ALBUM hides only the album button. Any
     * other type, here PHOTO_SELECT_PREVIEW, hides both album and view and uses a dark translucent
     * background.
     */
    public void setViewType(ViewType viewType) {
        this.viewType = viewType;
        switch (viewType) {
            case PHOTO_SELECT:
                albumButton.setVisibility(VISIBLE);
                viewButton.setVisibility(VISIBLE);
                this.setBackgroundResource(R.color.white);
                break;
            case PHOTO_SELECT_ALBUM:
                albumButton.setVisibility(GONE);
                viewButton.setVisibility(VISIBLE);
                this.setBackgroundResource(R.color.white);
                break;
            default:
                albumButton.setVisibility(GONE);
                viewButton.setVisibility(GONE);
                this.setBackgroundResource(R.color.black_80_per_transparent);

                // Negative 4dp margins on the right, top and bottom pull the send button past the
                // bar's edges, and its width is set to a fixed dimension.
                int mM = -DisplayUtil.dip2px(getContext(), 4.0f);
                RelativeLayout.LayoutParams lp = (LayoutParams) sendButton.getLayoutParams();
                lp.rightMargin = mM;
                lp.topMargin = mM;
                lp.bottomMargin = mM;
                lp.width = getResources().getDimensionPixelSize(R.dimen.chat_btn_send_width_70);

                sendButton.setLayoutParams(lp);

                break;
        }
    }

    public enum ViewType {
        PHOTO_SELECT,
        PHOTO_SELECT_ALBUM,
        PHOTO_SELECT_PREVIEW
    }

    private ViewType viewType;

    private OnOperaClickListener operaClickListener;

    public ChatPhotoSelectBottomView(Context context) {
        this(context, null);
    }

    public ChatPhotoSelectBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatPhotoSelectBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //set default type
        setDefaultViewType(context);

    }

    private void setDefaultViewType(Context context) {
        viewType = ViewType.PHOTO_SELECT;
    }

    /**
     * The view button follows send, because both act on the selected photo. Enabled uses the
     * current site's color for the send background; disabled greys both buttons out. The flag is
     * kept for isSendEnabled.
     */
    public void setSendEnabled(boolean enabled) {
        sendEnabled = enabled;
        sendButton.setEnabled(enabled);
        viewButton.setEnabled(enabled);
        if (enabled) {
            viewButton.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_color));
            sendButton.setButtonTitleColor(ContextCompat.getColor(getContext(), R.color.white));
            sendButton.setButtonBackground(ContextCompat.getColor(getContext(), WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
        } else {
            viewButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
            sendButton.setButtonTitleColor(ContextCompat.getColor(getContext(), R.color.color_999999));
            sendButton.setButtonBackground(ContextCompat.getColor(getContext(), R.color.chat_theme_in_use));
        }
    }

    public boolean isSendEnabled() {
        return sendEnabled;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        sendButton = findViewById(R.id.layout_chat_photo_bottom_opera_tv_send);
        albumButton = findViewById(R.id.layout_chat_photo_bottom_opera_tv_album);
        viewButton = findViewById(R.id.layout_chat_photo_bottom_opera_tv_view);
        sendButton.setOnClickListener(clickListener);
        albumButton.setOnClickListener(clickListener);
        viewButton.setOnClickListener(clickListener);

        setViewType(viewType);
        // Starts enabled; ChatPhotoSelectBaseFragment overrides this in initView from the stored
        // selection.
        setSendEnabled(true);
    }

    /**
     * Dispatches by the id of the tapped child view; taps made before a listener is set are
     * ignored.
     */
    NoDoubleOnClickListener clickListener = new NoDoubleOnClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            if (v.getId() == R.id.layout_chat_photo_bottom_opera_tv_send) {
                if (operaClickListener != null) {
                    operaClickListener.onSend();
                }
            } else if (v.getId() == R.id.layout_chat_photo_bottom_opera_tv_album) {
                if (operaClickListener != null) {
                    operaClickListener.onAlbum();
                }
            } else if (v.getId() == R.id.layout_chat_photo_bottom_opera_tv_view) {
                if (operaClickListener != null) {
                    operaClickListener.onView();
                }
            }
        }
    };

    public void setOnOperaClickListener(OnOperaClickListener operaClickListener) {
        this.operaClickListener = operaClickListener;
    }

    public interface OnOperaClickListener {
        void onAlbum();

        void onSend();

        void onView();
    }

}
