/*
 * Shows one lady's profile screen, opened through launch with her id and two display flags carried
 * as intent extras. onCreate binds the views, applies the flags and calls loadLadyDetail. That
 * method asks LadyDetailManager for the detail, which may come at once from its cache, and
 * switches between progress, content and the error view on the main thread. The loaded detail is
 * kept in ladyDetail for the chat button and the favourite state, and addFavorite updates the
 * button from its request's result.
 */
package com.quatelin.dating.lady;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quatelin.dating.R;
import com.quatelin.dating.livechat.ChatActivity;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.utils.PicassoLoadUtil;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.item.LadyDetail;

/**
 * 女士详情: the lady's profile (photo, name, age, country, online state) with chat and
 * add-to-favourites actions
 */
public class LadyDetailActivity extends BaseActionBarFragmentActivity {

	private static final String EXTRA_WOMAN_ID = "womanId";
	private static final String EXTRA_SHOW_ACTIONS = "showActions";
	private static final String EXTRA_SHOW_PHONE_VERIFY_HINT = "showPhoneVerifyHint";

	private String womanId;
	/**
	 * Null until the detail has loaded. When it came from LadyDetailManager it is the very object
	 * that manager stores, so the favourite flag set on it is seen there too.
	 */
	private LadyDetail ladyDetail;

	private ProgressBar progressBar;
	private View contentView;
	private ImageView photoView;
	private TextView nameView;
	private TextView infoView;
	private TextView onlineView;
	private TextView phoneVerifyHintView;
	private View actionsView;
	private Button chatButton;
	private Button favoriteButton;

	/**
	 * @param showActions	show the chat / favourite buttons
	 */
	public static void launch(Context context, String womanId, boolean showActions) {
		launch(context, womanId, showActions, false);
	}

	/**
	 * @param showPhoneVerifyHint	the lady was found by the "has a verified phone" search
	 */
	public static void launch(Context context, String womanId, boolean showActions, boolean showPhoneVerifyHint) {
		Intent intent = new Intent(context, LadyDetailActivity.class);
		intent.putExtra(EXTRA_WOMAN_ID, womanId);
		intent.putExtra(EXTRA_SHOW_ACTIONS, showActions);
		intent.putExtra(EXTRA_SHOW_PHONE_VERIFY_HINT, showPhoneVerifyHint);
		// A non-Activity context has no task to join, so Android requires FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.activity_lady_detail);
		progressBar = (ProgressBar) findViewById(R.id.lady_detail_progress);
		contentView = findViewById(R.id.lady_detail_content);
		photoView = (ImageView) findViewById(R.id.lady_detail_photo);
		nameView = (TextView) findViewById(R.id.lady_detail_name);
		infoView = (TextView) findViewById(R.id.lady_detail_info);
		onlineView = (TextView) findViewById(R.id.lady_detail_online);
		phoneVerifyHintView = (TextView) findViewById(R.id.lady_detail_phone_verify_hint);
		actionsView = findViewById(R.id.lady_detail_actions);
		chatButton = (Button) findViewById(R.id.lady_detail_btn_chat);
		favoriteButton = (Button) findViewById(R.id.lady_detail_btn_favorite);
		chatButton.setOnClickListener(this);
		favoriteButton.setOnClickListener(this);

		Intent intent = getIntent();
		womanId = intent.getStringExtra(EXTRA_WOMAN_ID);
		// A missing extra shows the actions and hides the hint.
		actionsView.setVisibility(intent.getBooleanExtra(EXTRA_SHOW_ACTIONS, true) ? View.VISIBLE : View.GONE);
		phoneVerifyHintView.setVisibility(intent.getBooleanExtra(EXTRA_SHOW_PHONE_VERIFY_HINT, false) ? View.VISIBLE : View.GONE);
		setTitleText(getString(R.string.lady_detail_title));
		loadLadyDetail();
	}

	private void loadLadyDetail() {
		// Without an id there is nothing to fetch, so the screen closes.
		if (TextUtils.isEmpty(womanId)) {
			finish();
			return;
		}
		// This also runs for retry, so the old error view is hidden and the spinner shown again
		// before the new request.
		hideErrorView();
		contentView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		// The answer may come before this call returns, when the detail is already cached, or
		// later on another thread, so the views are only touched inside runOnUiThread.
		LadyDetailManager.getInstance().getLadyDetail(womanId, new LadyDetailManager.OnLadyDetailManagerQueryLadyDetailCallback() {
			@Override
			public void OnQueryLadyDetailCallback(final boolean isSuccess, String errno, String errmsg, final LadyDetail item) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// If the user left meanwhile, the closing screen is not updated.
						if (isFinishing()) {
							return;
						}
						progressBar.setVisibility(View.GONE);
						// A success that carries no item is treated as a failure.
						if (isSuccess && item != null) {
							showLadyDetail(item);
						} else {
							showErrorView();
						}
					}
				});
			}
		});
	}

	private void showLadyDetail(LadyDetail item) {
		ladyDetail = item;
		contentView.setVisibility(View.VISIBLE);
		setTitleText(item.firstname);
		nameView.setText(item.firstname);
		infoView.setText(getString(R.string.lady_detail_age_country, item.age, item.country));
		onlineView.setText(item.isonline ? R.string.lady_detail_online : R.string.lady_detail_offline);
		// She is already a favourite, so the button shows the done text and stays disabled.
		if (item.isfavorite) {
			favoriteButton.setText(R.string.lady_detail_favorited);
			favoriteButton.setEnabled(false);
		}
		PicassoLoadUtil.loadUrl(photoView, item.photoURL, R.drawable.female_default_profile_photo_40dp);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btnRetry:
				loadLadyDetail();
				break;
			case R.id.lady_detail_btn_chat:
				// The chat opens only after the detail has loaded, because it passes her name and
				// photo.
				if (ladyDetail != null) {
					ChatActivity.launchChat(this, womanId, ladyDetail.firstname, ladyDetail.photoURL);
				}
				break;
			case R.id.lady_detail_btn_favorite:
				addFavorite();
				break;
			default:
				break;
		}
	}

	private void addFavorite() {
		// The button is disabled before the request, so repeated taps cannot send it twice.
		favoriteButton.setEnabled(false);
		LadyDetailManager.getInstance().addFavorite(womanId, new OnRequestCallback() {
			@Override
			public void OnRequest(final boolean isSuccess, String errno, final String errmsg) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (isSuccess) {
							ladyDetail.isfavorite = true;
							favoriteButton.setText(R.string.lady_detail_favorited);
						} else {
							// A failure re-enables the button and toasts the server message, or a
							// default text when that message is empty.
							favoriteButton.setEnabled(true);
							showFailedToast(TextUtils.isEmpty(errmsg) ? getString(R.string.favorites_add_failed) : errmsg);
						}
					}
				});
			}
		});
	}
}
