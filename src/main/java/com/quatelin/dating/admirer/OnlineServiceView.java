/*
 * Compound view inflated from view_online_service, showing an icon, a tip text and an action text
 * chosen by a Builder's ShowType. setBuilder must be called to fill the views and arm the action:
 * CAM and LiveChat show a start action, and any other type hides it. Clicking the action opens a
 * cam call or a chat with the builder's user id and name. Before setBuilder, clicks do nothing.
 */
package com.quatelin.dating.admirer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.dating.R;
import com.quatelin.dating.cam.AnswerCallActivity;
import com.quatelin.dating.livechat.ChatActivity;

/**
 * Entrance under a lady's mail: when she is online it offers a cam call or a chat with her,
 * otherwise it says she is offline.
 */
public class OnlineServiceView extends FrameLayout implements View.OnClickListener {

	public enum ShowType {
		LiveChat,
		CAM,
		Offline
	}

	public static class Builder {
		/**
		 * Defaults to Offline, so a builder with no type set shows the offline state.
		 */
		private ShowType showType = ShowType.Offline;
		private String userName;
		private String userId;

		public Builder setShowType(ShowType showType) {
			this.showType = showType;
			return this;
		}

		public Builder setUserName(String userName) {
			this.userName = userName;
			return this;
		}

		public Builder setUserId(String userId) {
			this.userId = userId;
			return this;
		}
	}

	private ImageView iconView;
	private TextView tipText;
	private TextView actionText;
	private Builder builder;

	public OnlineServiceView(Context context) {
		this(context, null);
	}

	public OnlineServiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// attachToRoot is true, so the layout's views become children of this FrameLayout and are
		// found through it.
		View rootView = LayoutInflater.from(context).inflate(R.layout.view_online_service, this, true);
		iconView = rootView.findViewById(R.id.iv_service_icon);
		tipText = rootView.findViewById(R.id.tv_service_tip);
		actionText = rootView.findViewById(R.id.tv_service_action);
		actionText.setOnClickListener(this);
	}

	public void setBuilder(Builder builder) {
		this.builder = builder;
		// A null name is formatted into the tip as empty text rather than "null".
		String name = builder.userName == null ? "" : builder.userName;
		switch (builder.showType) {
			case CAM:
				iconView.setImageResource(R.drawable.ic_service_cam);
				tipText.setText(getContext().getString(R.string.emf_service_online_cam, name));
				actionText.setText(R.string.emf_service_start_cam);
				actionText.setVisibility(View.VISIBLE);
				break;
			case LiveChat:
				iconView.setImageResource(R.drawable.ic_service_chat);
				tipText.setText(getContext().getString(R.string.emf_service_online_chat, name));
				actionText.setText(R.string.emf_service_start_chat);
				actionText.setVisibility(View.VISIBLE);
				break;
			default:
				iconView.setImageResource(R.drawable.ic_service_offline);
				tipText.setText(getContext().getString(R.string.emf_service_offline, name));
				actionText.setVisibility(View.GONE);
				break;
		}
	}

	@Override
	public void onClick(View v) {
		if (builder == null) {
			return;
		}
		// Offline starts nothing; its action text is hidden by setBuilder in any case.
		if (builder.showType == ShowType.CAM) {
			AnswerCallActivity.launchAnswer(getContext(), builder.userId, builder.userName);
		} else if (builder.showType == ShowType.LiveChat) {
			ChatActivity.start(getContext(), builder.userId, builder.userName, null);
		}
	}
}
