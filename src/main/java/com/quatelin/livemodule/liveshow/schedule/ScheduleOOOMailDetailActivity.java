/*
 * Abstract mail-viewer screen for a letter that carries a scheduled invite. It fills the shared
 * views and leaves schedule-specific views to subclasses through refreshScheduleViews. initData
 * reads the letter id, and createBodyView inflates and binds the body views. requestLetterDetail
 * fetches the letter and posts the result to uiHandler, and handleUiMessage stores letterDetail
 * and scheduleInviteDetail before showLetterDetail renders them. Rendering depends on whether
 * getMailDetailType is SEND or RECEIVE. createBodyView has to run before showLetterDetail, because
 * showLetterDetail writes to the views bound there.
 */
package com.quatelin.livemodule.liveshow.schedule;

import app.util.DateUtils;
import app.util.ScheduleDurationDisplay;
import app.im.result.ResponseResult;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetLetterDetailCallback;
import com.quatelin.livemodule.httprequest.item.LSScheduleDurationItem;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteDetailItem;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteHandleStatus;
import com.quatelin.livemodule.httprequest.item.LetterDetailItem;
import com.quatelin.livemodule.liveshow.mail.detail.MailViewerWithTopActivity;
import com.quatelin.livemodule.liveshow.mail.util.MailLayoutUtil;
import com.quatelin.livemodule.liveshow.schedule.dialog.ScheduleOOODetailCancelByPopWindow;
import com.quatelin.livemodule.view.ViewPreBidLearn;
import com.quatelin.livemodule.view.ViewPreBidNote;
import com.quatelin.livemodule.view.ViewPreBidSelectInput;

public abstract class ScheduleOOOMailDetailActivity extends MailViewerWithTopActivity {

	/**
	 * Filled by showLetterDetail only when the letter has an oppAnchor; otherwise they keep their
	 * earlier values.
	 */
	protected String oppAnchorId;
	protected String oppAnchorNickName;
	protected String oppAnchorAvatar;
	/**
	 * Set only for a pending invite on the receive side, from the invite's duration.
	 */
	protected LSScheduleDurationItem durationItem;
	/**
	 * Null until a letter loads successfully. showLetterDetail may rewrite its status to Expired
	 * in place.
	 */
	protected LSScheduleInviteDetailItem scheduleInviteDetail;
	protected LetterDetailItem letterDetail;

	protected TextView sendTipView;
	protected TextView mailContentView;
	protected TextView timeAndIdView;
	protected TextView yourMsgTitleView;
	protected TextView scheduleIdView;
	protected TextView timeSentView;
	protected TextView statusView;
	protected TextView optTimeView;
	protected ImageView cancelIconView;
	protected TextView startTimeGmtView;
	protected TextView startTimeLocalView;
	protected TextView durationView;
	protected ViewPreBidSelectInput selectTimeInput;
	protected View bottomTipView;
	protected View acceptDeclineButtons;
	protected TextView otherOptionView;
	protected ButtonRaised replyMailButton;

	/**
	 * The what value for the letter detail response posted to uiHandler.
	 */
	private static final int MSG_GET_LETTER_DETAIL = 10;

	@Override
	protected void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		// The cast runs before the switch, so every message routed here is expected to carry a
		// ResponseResult.
		ResponseResult response = (ResponseResult)msg.obj;

		switch (msg.what) {
			case MSG_GET_LETTER_DETAIL:
				LetterDetailItem item = (LetterDetailItem)response.data;
				// Needs both a success flag and a non-null item. Otherwise the error toast shows
				// and the fields keep their earlier values.
				if(response.success && null != item){
					letterDetail = item;
					scheduleInviteDetail = item.scheduleInfo;
					showLetterDetail(item);
				}else{
					ToastUtil.showToast(activity, response.errorMessage);
				}
				break;
		}
	}

	@Override
	protected void initData() {
		// emfId holds the "emf_id" extra. requestLetterDetail sends this value to
		// GetLetterDetail.
		emfId = getIntent().getStringExtra("emf_id");
	}

	@Override
	protected void onTopInfoClicked() {
		openAnchorProfile(oppAnchorId);
	}

	@Override
	protected View createBodyView(ViewGroup parent) {
		setRootBackgroundColor(R.color.color_EEDDCA);

		LayoutInflater factory = LayoutInflater.from(activity);
		View bodyView = factory.inflate(R.layout.layout_schedule_ooo_mail_send_detail_body, parent, false);

		ViewPreBidLearn viewLearnWork = bodyView.findViewById(R.id.view_learn_work);
		// A color resource id is passed here, not a resolved color value.
		int txtColor = R.color.color_383838;
		viewLearnWork.setTextColor(txtColor);
		ViewPreBidNote viewNote = bodyView.findViewById(R.id.view_note);
		viewNote.setTextColor(txtColor);

		sendTipView = bodyView.findViewById(R.id.tv_send_tip);
		mailContentView = bodyView.findViewById(R.id.tv_mail_content);
		timeAndIdView = bodyView.findViewById(R.id.tv_mail_time_and_id);
		yourMsgTitleView = bodyView.findViewById(R.id.tv_your_msg_title);
		scheduleIdView = bodyView.findViewById(R.id.tv_schedule_id);
		timeSentView = bodyView.findViewById(R.id.tv_time_sent);
		statusView = bodyView.findViewById(R.id.tv_status_pending);
		optTimeView = bodyView.findViewById(R.id.tv_opt_time);
		cancelIconView = (ImageView) bodyView.findViewById(R.id.iv_invite_cancel_icon);
		startTimeGmtView = bodyView.findViewById(R.id.tv_start_time_gmt);
		startTimeLocalView = bodyView.findViewById(R.id.tv_start_time_local);
		durationView = bodyView.findViewById(R.id.tv_duration);
		selectTimeInput = bodyView.findViewById(R.id.v_select_time);
		replyMailButton = bodyView.findViewById(R.id.btn_reply_mail);
		bottomTipView = bodyView.findViewById(R.id.ll_bottom_tip);
		acceptDeclineButtons = bodyView.findViewById(R.id.ll_accept_or_decline_button);
		ButtonRaised acceptBtn = bodyView.findViewById(R.id.btn_accept);
		ButtonRaised acceptAndSendMailBtn = bodyView.findViewById(R.id.btn_accept_and_send_mail);
		otherOptionView = bodyView.findViewById(R.id.btn_other_option);
		TextViewUtil.formatUnderLineText(otherOptionView);

		// Every click lands in onClick below. Only the cancel icon is handled there, after
		// super.onClick.
		cancelIconView.setOnClickListener(this);
		replyMailButton.setOnClickListener(this);
		otherOptionView.setOnClickListener(this);
		selectTimeInput.setOnClickListener(this);
		acceptBtn.setOnClickListener(this);
		acceptAndSendMailBtn.setOnClickListener(this);

		// This may run before any letter has loaded, so subclass implementations can see null
		// scheduleInviteDetail and letterDetail.
		refreshScheduleViews();

		return bodyView;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
			case R.id.iv_invite_cancel_icon:
				// Once a letter has loaded, shows the canceler name in a bubble above the icon.
				// That icon is made visible only in the Canceled case.
				if(null != letterDetail){
					new ScheduleOOODetailCancelByPopWindow(activity, scheduleInviteDetail.cancelerName, ScheduleOOODetailCancelByPopWindow.BubbleLocalType.TOP).showBubble(cancelIconView);
				}else{
					ToastUtil.showToast(activity, "No Canceler Name Show");
				}
				break;
		}
	}

	@Override
	protected boolean isReplyEnabled() {
		// Replies are disabled for these letters, which matches the empty onReplyClicked.
		return false;
	}

	@Override
	protected void onReplyClicked() {

	}

	/**
	 * Subclass hook for updating the schedule-specific views. It is called from createBodyView and
	 * from showLetterDetail.
	 */
	protected abstract void refreshScheduleViews();


	protected void requestLetterDetail(){
		// Uses the emfId read in initData. The callback only posts to uiHandler, so the UI work
		// happens in handleUiMessage.
		LiveRequestOperator.getInstance().GetLetterDetail(emfId, new OnGetLetterDetailCallback() {
			@Override
			public void onGetLetterDetail(boolean success, int errCode, String errMsg, LetterDetailItem item) {
				ResponseResult response = new ResponseResult(success, errCode, errMsg, item);
				Message msg = Message.obtain();
				msg.what = MSG_GET_LETTER_DETAIL;
				msg.obj = response;
				uiHandler.sendMessage(msg);
			}
		});
	}

	protected void showLetterDetail(LetterDetailItem letterDetail){
		// The anchor fields and bindLetterDetail are applied only when the letter names an
		// opposite anchor.
		if(null != letterDetail.oppAnchor){
			oppAnchorId = letterDetail.oppAnchor.anchorId;
			oppAnchorNickName = letterDetail.oppAnchor.anchorNickName;
			oppAnchorAvatar = letterDetail.oppAnchor.anchorAvatar;

			bindLetterDetail(letterDetail);
		}

		// Chooses the sent or received tip string and formats the anchor's nickname into it.
		sendTipView.setText(getString(getMailDetailType() == MailDetailType.SEND ? R.string.schedule_ooo_mail_send_detail_tip : R.string.schedule_ooo_mail_recv_detail_tip, oppAnchorNickName));
		mailContentView.setText(letterDetail.letterContent);
		MailLayoutUtil.setTimeAndIdText(timeAndIdView, letterDetail.letterSendTime, letterDetail.letterId);
		if(getMailDetailType() == MailDetailType.SEND){
			yourMsgTitleView.setText(R.string.your_message);
		}else{
			yourMsgTitleView.setText(getString(R.string.from_message, oppAnchorNickName));
		}
		if(null != scheduleInviteDetail){
			scheduleIdView.setText(scheduleInviteDetail.scheduleId);
			// The send time is formatted with the default offset from DateUtils.
			String sendTimeGmt = DateUtils.formatTime("MMM dd, HH:mm", DateUtils.defaultOffsetId(), scheduleInviteDetail.sendTime);
			timeSentView.setText(sendTimeGmt);
			// Builds a label of the form cityCode(GMT zoneValue), which is appended after the
			// formatted start time.
			String startTimeZoneVal = (scheduleInviteDetail.cityCode + "(GMT " + scheduleInviteDetail.zoneValue + ")");
			String startTimeSelectVal = DateUtils.formatRangeWithDst("MMM dd, HH:mm", scheduleInviteDetail.isSummerTime, scheduleInviteDetail.zoneValue, scheduleInviteDetail.startTime) + " " + startTimeZoneVal;
			startTimeGmtView.setText(startTimeSelectVal);
			String startTimeLocalVal = DateUtils.getHourRange(scheduleInviteDetail.startTime);
			startTimeLocalView.setText(startTimeLocalVal);
			// Runs before the expiry check below, so the subclass sees the status from the server
			// and not the local Expired.
			refreshScheduleViews();
			// a pending invite starting within 21600 seconds is shown as expired
			if(scheduleInviteDetail.status == LSScheduleInviteHandleStatus.Pending
					&& scheduleInviteDetail.startTime - DateUtils.toSeconds(System.currentTimeMillis()) < 21600){
				// Changes the held object, so later reads also see Expired. For example, a start
				// 3600 seconds from now gives 3600 < 21600 and the status becomes Expired.
				scheduleInviteDetail.status = LSScheduleInviteHandleStatus.Expired;
			}
			switch (scheduleInviteDetail.status){
				// On the receive side, a pending invite gets the duration selector and the accept
				// and decline buttons. On the send side it shows a fixed duration and hides both.
				case Pending:
					statusView.setTextColor(ContextCompat.getColor(activity, R.color.color_FF8837));
					optTimeView.setText(getString(R.string.schedule_ooo_msg_item_not_confirmation));
					TextViewUtil.setTextItalics(optTimeView, true);
					if(getMailDetailType() == MailDetailType.RECEIVE){
						statusView.setText(getString(R.string.schedule_ooo_msg_item_pending_your));
						durationView.setVisibility(View.GONE);
						selectTimeInput.setVisibility(View.VISIBLE);
						// Looks up the duration item for the invite's duration to fill the
						// selector.
						durationItem = ScheduleZoneAndPriceDataManager.getInstance().getDurationItem(scheduleInviteDetail.duration);
						showDurationSelector(durationItem);
						acceptDeclineButtons.setVisibility(View.VISIBLE);
					}else{
						statusView.setText(getString(R.string.schedule_ooo_msg_item_status_pending));
						showDuration(scheduleInviteDetail.duration);
						selectTimeInput.setVisibility(View.GONE);
						acceptDeclineButtons.setVisibility(View.GONE);
					}
					break;
				case Confirmed:
					showStatus(scheduleInviteDetail, R.string.schedule_ooo_msg_item_status_confirmed, R.color.color_04C456);
					break;
				case Canceled:
					// Canceled is the only case that shows the canceler icon. Its time line is
					// then rewritten with the separate cancelled wording after showStatus.
					cancelIconView.setVisibility(View.VISIBLE);
					showStatus(scheduleInviteDetail, R.string.schedule_ooo_msg_item_status_canceled, R.color.color_FE6903);
					String statusCancel = getString(R.string.schedule_ooo_msg_item_status_cancelled);
					String optTimeCancel = DateUtils.formatTime("MMM dd, HH:mm", DateUtils.defaultOffsetId(), scheduleInviteDetail.statusUpdateTime);
					optTimeView.setText(formatOptTime(statusCancel, optTimeCancel));
					break;
				case Declined:
					showStatus(scheduleInviteDetail, R.string.schedule_ooo_msg_item_status_declined, R.color.color_FF4747);
					break;
				case Completed:
					showStatus(scheduleInviteDetail, R.string.schedule_ooo_msg_item_status_completed, R.color.color_383838);
					break;
				case Missed:
					showStatus(scheduleInviteDetail, R.string.schedule_ooo_msg_item_status_missed, R.color.color_383838);
					break;
				case Expired:
					showStatus(scheduleInviteDetail, R.string.schedule_ooo_msg_item_status_expired, R.color.color_FE6903);
					// Replaces the time line set by showStatus with a fixed expired message.
					optTimeView.setText(getString(R.string.request_has_expired));
					break;
			}
		}


	}

	/**
	 * With status text S and time T this returns "Time S: T (GMT)".
	 */
	private String formatOptTime(String statusCancel, String optTimeCancel) {
		return "Time "+ statusCancel+": " + optTimeCancel + " (GMT)";
	}

	/**
	 * Shared by every non-pending status. It shows the duration, the status text and color, and a
	 * non-italic time line, and shows the reply button only on the receive side.
	 */
	private void showStatus(LSScheduleInviteDetailItem itemInfo, @StringRes int txtId, @ColorRes int colorId){
		showDuration(itemInfo.duration);
		String statusStr = getString(txtId);
		statusView.setText(statusStr);
		statusView.setTextColor(ContextCompat.getColor(activity, colorId));
		String optTime = DateUtils.formatTime("MMM dd, HH:mm", DateUtils.defaultOffsetId(), itemInfo.statusUpdateTime);
		optTimeView.setText(formatOptTime(statusStr, optTime));
		TextViewUtil.setTextItalics(optTimeView, false);
		if(getMailDetailType() == MailDetailType.RECEIVE){
			replyMailButton.setVisibility(View.VISIBLE);
		}else{
			replyMailButton.setVisibility(View.GONE);
		}
	}

	private void showDuration(int duration) {
		durationView.setVisibility(View.VISIBLE);
		// The duration is given in minutes through the live_minutes format string.
		durationView.setText(getString(R.string.live_minutes, duration));
	}


	protected void showDurationSelector(LSScheduleDurationItem priceItem) {
		// Delegates to ScheduleDurationDisplay, which fills the time input from the duration item.
		ScheduleDurationDisplay.bindToInput(priceItem, selectTimeInput);
	}

}
