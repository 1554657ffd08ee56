/*
 * Builds the page for a photo message: it inflates the layout, writes the message id into the
 * description and loads messageItem.url into the drawee view. The item must be set through
 * setMessageItem before the view is created; if it is null, the page keeps its layout defaults.
 */
package com.quatelin.livemodule.liveshow.livechat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.livemodule.R;

/**
 * Preview page of a photo message: the photo at its address.
 */
public class LiveChatPhotoPreviewFragment extends LiveChatBasePreviewFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_livechat_photo_preview, container, false);
        TextView descText = (TextView) rootView.findViewById(R.id.tv_preview_desc);
        if (messageItem != null) {
            // msgId is turned into a string and inserted into the livechat_preview_message_id
            // format resource.
            descText.setText(getString(R.string.livechat_preview_message_id, String.valueOf(messageItem.msgId)));
            ((SimpleDraweeView) rootView.findViewById(R.id.iv_preview_photo)).setImageURI(messageItem.url);
        }
        return rootView;
    }
}
