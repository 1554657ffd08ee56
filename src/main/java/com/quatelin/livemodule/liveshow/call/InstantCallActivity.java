/*
 * Call page that receives phone items through SelectPhoneManager callbacks, shows the chosen
 * number and whether it is verified, and dials it through CallDialTask. The enter type, instant or
 * scheduled, arrives as an enum ordinal. It decides the note text, the name hint and which
 * CallDialTask method runs. The base class hooks drive the Call Now button: onCallStarted shows
 * its progress, onCallFailed hides it, and onCallSucceeded opens InstantCallDialingActivity and
 * finishes. selectedPhone is shared between the phone callbacks and dialCall.
 */
package com.quatelin.livemodule.liveshow.call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSPhoneItem;
import com.quatelin.livemodule.liveshow.WebViewActivity;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.livemodule.utils.StringUtil;
import com.quatelin.livemodule.view.ViewInstantCallNote;

/**
 * Description: 展示拨打电话流程的页面，分即时和预约两种进入方式。
 * 点当前页面的拨打按钮，拨打所选的电话。
 */

public class InstantCallActivity extends BaseInstantCallActivity implements SelectPhoneManager.onSelectPhoneEventListener {

	/**
	 * Passed in the intent as ordinal(), so the order of the constants must not change; readExtras
	 * maps 0 back to Instant.
	 */
	public enum EnterType {
		Instant,
		Scheduled
	}


	private final static String KEY_ENTER_TYPE = "ENTER_TYPE";

	// ui
	private TextView nameHintView;
	private TextView tipsView1;
	private TextView tipsView3;
	private TextView phoneNumView;
	private View unverifiedView;
	private View verifiedView;
	private RelativeLayout phoneLayout;
	private ButtonRaised addPhoneButton;
	private ButtonRaised callNowButton;
	private TextView howView;
	private ViewInstantCallNote noteView;

	/**
	 * Stays null when the intent has no extras, because readExtras is not called then; dialCall
	 * then takes the scheduled branch.
	 */
	private EnterType enterType;
	private SelectPhoneManager selectPhoneManager;
	/**
	 * Set by onChoosePhone or onGetPhoneListSuccess; dialCall reads its phoneType.
	 */
	private LSPhoneItem selectedPhone;
	private CallDialTask dialTask;

	/**
	 * 设置按钮可点
	 *
	 * @param isEnable
	 */
	private void setCallNowEnabled(boolean isEnable) {
		// The background drawable and the enabled state change together, so the button's look
		// matches whether it can be clicked.
		if (isEnable) {
			callNowButton.setBgDrawableRes(R.drawable.circle_angle_instant_call_now_bg);
			callNowButton.setEnabled(true);
		} else {
			callNowButton.setBgDrawableRes(R.drawable.circle_angle_instant_call_now_unable_bg);
			callNowButton.setEnabled(false);
		}
	}

	private void dialCall() {
		// With no phone or an empty number, a tap does nothing and no start event fires.
		if (hasValidPhone()) {
			// Each tap builds a new task, which replaces the static instance. The page's listener
			// is handed over here because initCallListener ran before any task existed.
			dialTask = CallDialTask.create(anchorId, selectedPhone.phoneType);
			dialTask.setEventListener(getCallEventListener());
			if (enterType == EnterType.Instant) {
				dialTask.requestInstantCall();
			} else {
				// With no schedule bean, the scheduled path dials with an empty refno.
				dialTask.dialScheduled(scheduleBean == null ? "" : scheduleBean.refNo);
			}
		}
	}

	private boolean hasValidPhone() {
		return selectedPhone != null && !TextUtils.isEmpty(selectedPhone.phone);
	}

	/**
	 * The context must be an Activity, because it is cast for the transition call after
	 * startActivity.
	 */
	public static void startInstant(Context context, String anchorId, String anchorName, String anchorUrl) {
		Intent intent = createIntent(context, InstantCallActivity.class, anchorId, anchorName, anchorUrl, null);
		intent.putExtra(KEY_ENTER_TYPE, EnterType.Instant.ordinal());
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.anim_activity_fade_in, R.anim.anim_activity_fade_out);
	}

	public static void startScheduled(Context context, String anchorId, String anchorName, String anchorUrl, ScheduleCallBean scheduleBean) {
		Intent intent = createIntent(context, InstantCallActivity.class, anchorId, anchorName, anchorUrl, scheduleBean);
		intent.putExtra(KEY_ENTER_TYPE, EnterType.Scheduled.ordinal());
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.anim_activity_fade_in, R.anim.anim_activity_fade_out);
	}

	/**
	 * 显示电话item
	 *
	 * @param item
	 */
	private void showPhoneItem(LSPhoneItem item) {
		phoneNumView.setText(CallTimeFormatter.formatPhoneNumber(item));
		// Only a verified number enables Call Now; an unverified one shows the unverified marker
		// and disables the button.
		if (item.isVerified) {
			verifiedView.setVisibility(View.VISIBLE);
			unverifiedView.setVisibility(View.GONE);
			setCallNowEnabled(true);
		} else {
			verifiedView.setVisibility(View.GONE);
			unverifiedView.setVisibility(View.VISIBLE);
			setCallNowEnabled(false);
		}
	}

	/**
	 * 显示按钮状态
	 * 如果有号码显示电话状态view，隐藏addPhone。反之。
	 *
	 * @param hasPhone
	 */
	private void showAddPhoneState(boolean hasPhone) {
		if (hasPhone) {
			phoneLayout.setVisibility(View.VISIBLE);
			addPhoneButton.setVisibility(View.GONE);
			setCallNowEnabled(true);
		} else {
			phoneLayout.setVisibility(View.GONE);
			addPhoneButton.setVisibility(View.VISIBLE);
			setCallNowEnabled(false);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_instant_call;
	}

	@Override
	protected void readExtras(Bundle bundle) {
		// The default 0 is Instant, so an intent without the key opens as an instant call. An
		// ordinal outside the enum's range would throw.
		enterType = EnterType.values()[bundle.getInt(KEY_ENTER_TYPE, 0)];
	}

	@Override
	protected void initData() {
		//初始化SelectPhoneManager
		selectPhoneManager = new SelectPhoneManager(activity, this);
		// initData runs after initViews, so phone callbacks find every view already bound.
		selectPhoneManager.start();
	}

	@Override
	protected void initViews() {
		nameHintView = findViewById(R.id.tv_name2);
		tipsView1 = findViewById(R.id.tv_tips1);
		tipsView3 = findViewById(R.id.tv_tips3);
		phoneNumView = findViewById(R.id.tv_phone_num);
		unverifiedView = findViewById(R.id.v_unverified);
		verifiedView = findViewById(R.id.v_verified);
		phoneLayout = findViewById(R.id.rl_phone);
		addPhoneButton = findViewById(R.id.btn_add_phone);
		callNowButton = findViewById(R.id.btn_call_now);
		howView = findViewById(R.id.tv_how);
		noteView = findViewById(R.id.v_note);

		//noteView 显示参数
		if (enterType == EnterType.Instant) {
			noteView.setInstantCallTips(anchorName);
			nameHintView.setText(getString(R.string.instant_call_title2, StringUtil.truncateName(anchorName)));
		} else if (enterType == EnterType.Scheduled) {
			noteView.setScheduleCallTips();
			nameHintView.setVisibility(View.GONE);
		}

		tipsView1.setText(getString(R.string.instant_call_tips_1, anchorName));
		tipsView3.setText(getString(R.string.instant_call_tips_3, anchorName));
		phoneLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The phone row and the add button open the same selection.
				selectPhoneManager.showPhoneSelection();
			}
		});

		addPhoneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectPhoneManager.showPhoneSelection();
			}
		});

		callNowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Drops a quick repeat tap on the same button, so one press starts one dial task.
				if (ButtonUtils.isFastDoubleClick(v.getId())) {
					return;
				}
				dialCall();
			}
		});

		TextViewUtil.formatUnderLineText(howView);
		howView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ButtonUtils.isFastDoubleClick(v.getId())) {
					return;
				}
				//进入 how It works
				WebSiteBean webSiteBean = WebSiteConfigManager.getInstance().getCurrentWebSite();
				if (webSiteBean != null) {
					// The path is appended to the current site's host; if no site is set, the tap
					// does nothing.
					String url = webSiteBean.getWebSiteHost() + "/member/help/h5/call_how_it_work";
					startActivity(WebViewActivity.createIntent(activity, getString(R.string.how_it_works), url, true));
				}
			}
		});

		noteView.setOnEventListener(new ViewInstantCallNote.onEventListener() {
			@Override
			public void onUnderLineClicked() {
				ScheduledCallMakeActivity.startWithTopTip(activity, anchorId, anchorName, anchorUrl, false);
			}
		});
	}

	@Override
	protected void onCallFailed(int errorType, String errorMsg, String errno) {
		// Errors and success both hide the progress that onCallStarted showed.
		callNowButton.setProgressVisible(false);
	}

	@Override
	protected void onCallStarted() {
		callNowButton.setProgressVisible(true);
	}

	@Override
	protected void onCallSucceeded(String reserveId) {
		// Progress is hidden before leaving. The page calls finish rather than endCallAndClose, so
		// the CallDialTask instance stays reachable through getInstance for the dialing page.
		callNowButton.setProgressVisible(false);
		InstantCallDialingActivity.start(activity, reserveId, phoneNumView.getText().toString(), anchorId, anchorName, anchorUrl, scheduleBean);
		finish();
	}

	@Override
	public void onChoosePhone(LSPhoneItem phoneItem) {
		selectedPhone = phoneItem;
		showPhoneItem(phoneItem);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// selectPhoneManager is created in initData during onCreate, so it is set once onCreate
		// has finished.
		selectPhoneManager.release();
	}

	@Override
	public void onGetPhoneListEmpty() {
		showAddPhoneState(false);
	}

	@Override
	public void onGetPhoneListSuccess(LSPhoneItem phoneItem) {
		// showAddPhoneState(true) enables Call Now, then showPhoneItem sets it again from the
		// verification flag. An unverified first phone therefore ends up disabled, so the order of
		// these calls matters.
		showAddPhoneState(true);
		selectedPhone = phoneItem;
		showPhoneItem(phoneItem);
	}
}
