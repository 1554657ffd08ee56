/*
 * Dialog that shows an anchor's photo and name, with a button that starts a hangout. The show
 * methods put the id, name and photo URL into the fragment arguments and set the listener directly
 * on the instance. onCreateView reads the arguments back, loads the photo only for a non-empty URL
 * and hides the button when the id is empty. A click dismisses the dialog, then hands the listener
 * a new HangoutOnlineAnchorItem rebuilt from the id and name.
 */
package com.quatelin.livemodule.liveshow.liveroom.hangout.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.HangoutOnlineAnchorItem;

/**
 * Hangout card of an anchor: photo, name and "start hangout" (only when the anchor is known).
 */
public class HangOutDetailDialogFragment extends DialogFragment {

    public interface OnDialogClickListener {
        void onStartHangoutClick(HangoutOnlineAnchorItem anchor);
    }

    /**
     * Argument keys; onCreateView reads back the same three keys.
     */
    private static final String ARG_ANCHOR_ID = "anchorId";
    private static final String ARG_NICK_NAME = "nickName";
    private static final String ARG_PHOTO_URL = "photoUrl";

    /**
     * Kept only on the instance and not in the arguments, so a dialog that the fragment manager
     * recreates through the no-argument constructor has a null listener, and a button click then
     * only dismisses.
     */
    private OnDialogClickListener listener;

    public static void show(FragmentManager fm, HangoutOnlineAnchorItem item, OnDialogClickListener listener) {
        // Passes an empty photo URL, so a dialog opened through this entry never loads a photo.
        show(fm, item.anchorId, item.nickName, "", listener);
    }

    /**
     * Package-private entry for callers that supply their own photo URL, an empty id or a null
     * listener.
     */
    static void show(FragmentManager fm, String anchorId, String nickName, String photoUrl, OnDialogClickListener listener) {
        HangOutDetailDialogFragment dialog = new HangOutDetailDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ANCHOR_ID, anchorId);
        args.putString(ARG_NICK_NAME, nickName);
        args.putString(ARG_PHOTO_URL, photoUrl);
        dialog.setArguments(args);
        dialog.listener = listener;
        dialog.show(fm, HangOutDetailDialogFragment.class.getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_hangout_detail, container, false);
        // Falls back to an empty Bundle, whose getString returns null, so a dialog without
        // arguments shows no photo, an empty name and no button.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        final String anchorId = args.getString(ARG_ANCHOR_ID);
        final String nickName = args.getString(ARG_NICK_NAME);
        String photoUrl = args.getString(ARG_PHOTO_URL);

        SimpleDraweeView photoView = (SimpleDraweeView) rootView.findViewById(R.id.iv_hangout_anchor_photo);
        if (!TextUtils.isEmpty(photoUrl)) {
            photoView.setImageURI(photoUrl);
        }
        TextView nameText = (TextView) rootView.findViewById(R.id.tv_hangout_anchor_name);
        nameText.setText(nickName);
        Button startButton = (Button) rootView.findViewById(R.id.btn_start_hangout);
        startButton.setVisibility(TextUtils.isEmpty(anchorId) ? View.GONE : View.VISIBLE);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed whether or not a listener is set.
                dismiss();
                if (listener != null) {
                    listener.onStartHangoutClick(new HangoutOnlineAnchorItem(anchorId, nickName));
                }
            }
        });
        return rootView;
    }
}
