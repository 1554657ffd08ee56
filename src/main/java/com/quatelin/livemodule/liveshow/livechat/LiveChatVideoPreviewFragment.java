/*
 * Builds the page for a video message, which shows only the video's url, put into a format string
 * in the description; messageItem must be set before the view is created, otherwise the
 * description keeps its layout default.
 */
package com.quatelin.livemodule.liveshow.livechat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatelin.livemodule.R;

/**
 * Preview page of a video message: its address (there is no player on this page).
 */
public class LiveChatVideoPreviewFragment extends LiveChatBasePreviewFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_livechat_video_preview, container, false);
        TextView descText = (TextView) rootView.findViewById(R.id.tv_preview_desc);
        if (messageItem != null) {
            descText.setText(getString(R.string.live_chat_preview_video, messageItem.url));
        }
        return rootView;
    }
}
