/*
 * Drives the screen where the user sends or answers a cam share invite with one contact, and hands
 * over to CamShareActivity2020 once video can start. initViews2 binds the views and reads the
 * intent extras. It registers this activity as a cam share listener, loads the name and photo, and
 * then requests the record and float window permissions in turn. Either outcome of the float
 * window request runs initData, which picks a view state from the manager's current cam share
 * status. From then on, invite start and finish callbacks, click handlers and delayed handler
 * messages call setViewState, and they share the errorType, inviteId and inviteAccepted fields.
 * onDestroy rejects an invite that was never accepted, disconnects when no video is running, and
 * releases the cam share client.
 */
package com.quatelin.dating.cam;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.fa.FirebaseCamshareHelper;
import com.quatelin.baselibs.sysPermissions.manager.PermissionManager;
import com.quatelin.baselibs.util.AppFrontBackHelper;
import com.quatelin.baselibs.util.CompatUtil;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.QnModule;
import com.quatelin.dating.R;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.authorization.LoginParam;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.contacts.ContactsManager;
import com.quatelin.dating.credit.BuyCreditHelper;
import com.quatelin.dating.emf.change.EMFEditActivity;
import com.quatelin.dating.lady.LadyDetailManager;
import com.quatelin.dating.livechat.ChatActivity;
import com.quatelin.dating.livechat.ChatCamInviteLimitedBaseActivity;
import com.quatelin.livechat.LCCamShareClient.CamShareClientErrorType;
import com.quatelin.livechat.LCCamShareClient.CamShareClientStatus;
import com.quatelin.livechat.LCCamShareClient.OnLCCamShareClientListener;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.LCUserItem;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.request.OnCheckCouponCallCallback;
import com.quatelin.request.RequestJniEMF;
import com.quatelin.request.RequestJniLiveChat;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.Coupon;
import com.quatelin.request.item.LadyDetail;
import com.quatelin.view.ButtonRaisedQN;
import com.quatelin.view.MaterialDialogAlert;

import java.util.List;

/**
 * 视频邀请/应答界面：发送或响应Camshare邀请，展示邀请状态及错误，
 * 连接成功后跳转至视频界面。
 */
public class AnswerCallActivity extends ChatCamInviteLimitedBaseActivity implements OnLCCamShareClientListener {

	/**
	 * Intent extra keys read in readIntentAndInit; a missing or empty target id makes initData
	 * finish the screen at once.
	 */
	public static final String EXTRA_TARGET_ID = "targetId";
    public static final String EXTRA_TARGET_NAME = "targetName";
	public static final String EXTRA_INVITE_ID = "inviteId";

    /**
     * Selects which buttons and texts setViewState shows; the photo pulses only in the two waiting
     * states, and Error_Category defers its buttons to the current errorType.
     */
    private enum InviteViewState{
        Woman_Invite_Enter,                         //男士端邀请入口
        Answer_or_inviting,                         //发送邀请或待响应状态
        Send_Inivte_After_20s,                      //待响应时20s后
        Error_Category,                             //邀请失败，原因集合
        BuyCredit_Back,                             //实现点击购买返回后进入
    }

	/**
	 * Time after onCamShareInviteStart before the inviting screen switches to
	 * Send_Inivte_After_20s, which offers a cancel link and a go-to-background button.
	 */
	private static final int INVITE_TIMEOUT_MS = 20 * 1000;
	/**
	 * Handler message codes handled in onHandleMessage; the lady detail and coupon results arrive
	 * through messages so the views are changed from the handler rather than inside the request
	 * callbacks.
	 */
	private static final int MSG_SEND_INVITE_AFTER_20S = 1;
    private static final int MSG_LADY_DETAIL = 2;
    private static final int MSG_COUPON = 3;

	private String targetId;
    private String targetName;
    private String photoUrl;
	private String inviteId;
    private LiveChatManager2 liveChatManager;
    private ContactsManager contactManager;

    private SimpleDraweeView backgroundImage;
    private ImageView backButton;

    private ImageView goBackgroundButton;
    private SimpleDraweeView photoView;
    private TextView nameView;

    private ButtonRaisedQN chatNowButton;
    private ButtonRaisedQN sendMailButton;
    private ButtonRaisedQN purchaseButton;
    private ButtonRaisedQN startAgainButton;
    private TextView startChatNowText;
    private TextView cancelInviteText;
    //try chat
    private LinearLayout tryTicketLayout;
    private TextView tryChatDescView;

	/**
	 * Last failure reported for this contact; NONE means no failure has been shown on this screen,
	 * and btnStartAgain uses that to choose between checkAndOpenChat and a direct resend.
	 */
	private CamShareClientErrorType errorType = CamShareClientErrorType.NONE;

	/**
	 * Set only when an invite that came with an invite id was answered, so onDestroy does not
	 * reject an invite that turned into a video call.
	 */
	private boolean inviteAccepted = false;

    /**
     * Opens the screen after a chain of checks, each failing check showing a dialog instead. A
     * contact in the block list gets a notice. With a login, premit true and camshare false
     * proceeds; premit true and camshare true shows the risk-control notice, and premit false
     * shows the account-lock notice. A contact in a non-camshare session gets a switch prompt. If
     * cam share is busy with someone else, a busy notice is shown.
     */
    public static void launchAnswer(Context context, String targetId, String targetName){
        if(!LiveChatManager2.getInstance().isInBlockList(targetId)) {
            LiveChatManager2 liveChatManager2 = LiveChatManager2.getInstance();
            if (LoginManager.getInstance().checkLogin(context)) {
                //验证登陆权限
                LoginParam loginParam = LoginManager.getInstance().getLoginParam();

                String errorTips = "";
                if (loginParam.item.premit && !loginParam.item.camshare) {
                    LCUserItem userItem = liveChatManager2.getUserItem(targetId);
                    // Passes when the contact has no session, or when the session is already a cam
                    // share one.
                    if (!userItem.isInSession() || userItem.serviceType == LCUserItem.ChatServiceType.Camshare) {
                        // Allowed when this contact already owns the cam share, or when cam share
                        // is not in use at all.
                        if (liveChatManager2.isInCamShareWith(targetId) || !liveChatManager2.isCamShareInUse()) {
                            Intent intent = new Intent(context, AnswerCallActivity.class);
                            intent.putExtra(AnswerCallActivity.EXTRA_TARGET_ID, targetId);
                            intent.putExtra(AnswerCallActivity.EXTRA_TARGET_NAME, targetName);
                            context.startActivity(intent);
                        } else {
                            //提示被别人占线
                            MaterialDialogAlert alert = new MaterialDialogAlert(context);
                            alert.setMessage(context.getString(R.string.camshare_service_inuse_tips));
                            alert.addButton(alert.createButton(context.getString(R.string.common_btn_ok), null));
                            alert.show();
                        }
                    } else {
                        //当前处于非Camshare会话中
                        MaterialDialogAlert alert = new MaterialDialogAlert(context);
                        alert.setMessage(context.getString(R.string.livechat_switch_to_camshare_tips));
                        alert.addButton(alert.createButton(context.getString(R.string.common_btn_yes), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The live chat is ended before calling launchAnswer again, so
                                // every check above runs once more against the new session state.
                                LiveChatManager2.getInstance().endLiveChat(targetId);
                                //跳转
                                launchAnswer(context, targetId, targetName);
                            }
                        }));
                        alert.addButton(alert.createButton(context.getString(R.string.common_btn_cancel), null));
                        alert.show();
                    }
                } else {
                    //弹对话框 账号风控提示 账号锁定
                    if(loginParam.item.premit) {
                        errorTips = context.getResources().getString(R.string.common_risk_control_notify);
                    }else{
                        errorTips = context.getResources().getString(R.string.common_account_lock_notify);
                    }
                    MaterialDialogAlert alert = new MaterialDialogAlert(context);
                    alert.setMessage(errorTips);
                    alert.addButton(alert.createButton(context.getString(R.string.common_btn_ok), null));
                    alert.show();
                }
            }
        }else{
            String errorTips = context.getResources().getString(R.string.common_lady_inblocklist_notify);
            MaterialDialogAlert alert = new MaterialDialogAlert(context);
            alert.setMessage(errorTips);
            alert.addButton(alert.createButton(context.getString(R.string.common_btn_ok), null));
            alert.show();
        }
    }

    /**
     * Unlike launchAnswer, runs no login or block checks and adds the invite id; in the Idle
     * status this makes initData answer the invite directly instead of sending one.
     */
    public static void startWithInvite(Context context, String targetId, String targetName, String inviteId){
        Intent intent = new Intent(context, AnswerCallActivity.class);
        intent.putExtra(AnswerCallActivity.EXTRA_TARGET_ID, targetId);
        intent.putExtra(AnswerCallActivity.EXTRA_TARGET_NAME, targetName);
        intent.putExtra(AnswerCallActivity.EXTRA_INVITE_ID, inviteId);
        context.startActivity(intent);
    }

	/**
	 * 暂停存在中的视频邀请
	 */
	private void pauseCamshareInvite(){
		// Only an invite or answer still in progress, or a reconnect, is paused; other statuses
		// are left as they are. onResume clears the pause when the screen returns.
		CamShareClientStatus status = liveChatManager.getCamShareStatus(targetId);
		if(status == CamShareClientStatus.Inviting
				|| status == CamShareClientStatus.Answering
				|| status == CamShareClientStatus.Reconnecting){
			liveChatManager.setCamSharePaused(targetId, true);
		}
	}

    /**
     * Message that rotates the inviting tips; each handled message posts the next one 300 ms later
     * until stopTipsCycle removes it.
     */
    private final static int MSG_TIPS_CYCLE = 4;

    /**
     * Three tip variants filled by initTips with the contact name; tipIndex walks them as 0, 1, 2,
     * 0 and so on.
     */
    private String[] tips = new String[3];

    private int tipIndex = 0;

    private void startTipsCycle(){
        // Removing any pending message first keeps a single rotation chain, so repeated calls do
        // not speed up the cycling.
        stopTipsCycle();
        sendDelayedEmptyMessage(MSG_TIPS_CYCLE, 300);
    }

    private void stopTipsCycle(){
        removeHandlerMessage(MSG_TIPS_CYCLE);
    }

    /**
     * Resets every optional control to its default first, so each case only turns on what its
     * state needs and no control is left over from the previous state. The tip text must already
     * be formatted by the caller.
     */
    private void setViewState(InviteViewState inviteViewState, String tipsResource){

        backButton.setVisibility(View.VISIBLE);
        goBackgroundButton.setVisibility(View.GONE);
        chatNowButton.setVisibility(View.GONE);
        sendMailButton.setVisibility(View.GONE);
        purchaseButton.setVisibility(View.GONE);
        startAgainButton.setVisibility(View.GONE);
        startChatNowText.setVisibility(View.GONE);
        cancelInviteText.setVisibility(View.GONE);

        // Error_Category does not pick its own buttons; showErrorButtons reads the errorType
        // field, so callers set errorType before passing this state.
        switch (inviteViewState) {
            case Woman_Invite_Enter:
                startAgainButton.setButtonTitle(getResources().getString(R.string.camshare_trans_start_camshare));
                startAgainButton.setVisibility(View.VISIBLE);
                startChatNowText.setVisibility(View.VISIBLE);
                break;
            case Answer_or_inviting:
                startPulseAnimation();
                break;
            case Send_Inivte_After_20s:
                startPulseAnimation();
                cancelInviteText.setVisibility(View.VISIBLE);
                goBackgroundButton.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
                break;
            case Error_Category:
                stopPhotoAnimation();
                showErrorButtons();
                break;
            case BuyCredit_Back:
                startAgainButton.setButtonTitle(getResources().getString(R.string.camshare_trans_start_camshare_again));
                startAgainButton.setVisibility(View.VISIBLE);
                startChatNowText.setVisibility(View.VISIBLE);
                break;
        }

        nameView.setText(targetName);
        // TextSwitcher.setCurrentText replaces the text without the slide animation, while setText
        // animates; the 20 s switch keeps the same wording, so it is swapped quietly.
        if(inviteViewState == InviteViewState.Send_Inivte_After_20s){
            descSwitcher.setCurrentText(tipsResource);
        }else{
            descSwitcher.setText(tipsResource);
        }

        // Rotation starts only when the text contains the inviting key string, which the inviting
        // tips hold and the error and notify tips are expected not to.
        if(tipsResource.contains(getResources().getString(R.string.camshare_inviting_tips_key))) {
            //启动轮播
            startTipsCycle();
        }else{
            //停用轮播
            stopTipsCycle();
        }
    }

	/**
	 * Intent获取数据完成后，初始化界面显示
	 */
	private void initData(){
		// Runs after the permission chain and again from onActivityResult for request 300. Each
		// branch maps the manager's current status to a view state, so reopening the screen
		// mid-invite resumes it rather than sending a second invite.
		if(!TextUtils.isEmpty(targetId)) {
			// The assignment inside the call sets the current contact id and marks that same
			// contact read in one step.
			contactManager.markContactRead(contactManager.currentContactId = targetId);

			CamShareClientStatus status = liveChatManager.getCamShareStatus(targetId);
			// An invite already in flight goes straight to the 20 s state, because the timeout
			// message for it was never scheduled from this screen instance.
			if(status == CamShareClientStatus.Inviting){
				//处于邀请发送中,初始化界面，不主动发送邀请
				String tipsResource = String.format(getString(R.string.camshare_inviting_tips), targetName);
                setViewState(InviteViewState.Send_Inivte_After_20s, tipsResource);
			}else if(status == CamShareClientStatus.Answering){
				//处于响应过程中，初始化状态不再响应邀请
				String tipsResource = String.format(getString(R.string.camshare_inviting_tips), targetName);
                setViewState(InviteViewState.Answer_or_inviting, tipsResource);
			}else if(status == CamShareClientStatus.InviteAnswerError){
				//处于邀请失败待处理状态，初始化界面，不再响应邀请
				errorType = liveChatManager.getCamShareErrorType(targetId);

                String tipsResource = getErrorTips(errorType);
                setViewState(InviteViewState.Error_Category, tipsResource);
			}else if(status == CamShareClientStatus.Connecting
					|| status == CamShareClientStatus.Videoing
					|| status == CamShareClientStatus.CamshareError){
				//其它视频过程中，获取当前视频地址，跳转至视频页面
				String flvUrl = liveChatManager.getCamShareUrl(targetId);
				CamShareActivity2020.launchCamShare(AnswerCallActivity.this, targetId, targetName, photoUrl, flvUrl);
				finish();
			}else {
				//处于Idle状态
				if(!TextUtils.isEmpty(inviteId)){
					//传入邀请id,为邀请详情进入，可直接响应邀请
					String tipsResource = String.format(getString(R.string.camshare_inviting_tips), targetName);
                    setViewState(InviteViewState.Answer_or_inviting, tipsResource);
					liveChatManager.answerCamShareInvite(targetId, targetName);
				}else {
                    // With no invite id, the last message from the contact decides: a valid
                    // pending invite from her shows the accept prompt, and anything else sends a
                    // new invite at once.
                    LCUserItem lcUserItem = liveChatManager.getUserItem(targetId);
                    LCMessageItem theOtherLastMessage = lcUserItem.getTheOtherLastMessage();

                    //检查video try coupon
                    checkCamshareCoupon(targetId);

                    if (theOtherLastMessage == null || !theOtherLastMessage.isValidCamshareInvite()) {
                        //最后一条消息不为有效inivte消息,直接发送邀请
                        String tipsResource = String.format(getString(R.string.camshare_inviting_tips), targetName);
                        setViewState(InviteViewState.Answer_or_inviting, tipsResource);
                        liveChatManager.sendCamShareInvite(targetId, targetName);

                        // The argument separates page views: 0 when an invite was sent, 1 when a
                        // received invite is offered.
                        trackPageView(0);
                    } else {
                        //最后一条消息为有效邀请消息
                        String tipsResource = String.format(getString(R.string.camshare_invite_notify_tips), targetName);
                        setViewState(InviteViewState.Woman_Invite_Enter, tipsResource);

                        trackPageView(1);
                    }
                }
			}
		}else{
			//参数异常，直接退出
			finish();
		}
	}

    private void checkCamshareCoupon(String targetId){
        // The callback builds a Message carrying a RequestBaseResponse, so the coupon fields are
        // read in onHandleMessage.
        RequestOperator.getInstance().CheckCoupon(targetId, RequestJniLiveChat.ServiceType.CamShare, new OnCheckCouponCallCallback() {
            @Override
            public void OnCheckCoupon(long requestId, boolean isSuccess, String errno, String errmsg, Coupon coupon) {
                Message msg = Message.obtain();
                RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, coupon);
                msg.what = MSG_COUPON;
                msg.obj = response;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Index 0 uses the same string as the inviting text that setViewState shows first, so rotation
     * starts on the next variant.
     */
    private void initTips(String name){
        tips[0] = String.format(getString(R.string.camshare_inviting_tips), name);
        tips[1] = String.format(getString(R.string.camshare_inviting_tips_1), name);
        tips[2] = String.format(getString(R.string.camshare_inviting_tips_2), name);
    }

    private void checkFloatWindowPermission(){
        // Second step of the permission chain; mPermissionCallback runs initData whichever way the
        // request ends.
        new PermissionManager(activity, mPermissionCallback).requestFloatWindow();
    }

    /**
     * First step of the permission chain; failure and success both move on to the float window
     * request, so a refusal never stops the screen from initialising.
     */
    private void checkRecordPermission(){
        new PermissionManager(activity, new PermissionManager.PermissionCallback() {
            @Override
            public void onFailure(List<String> permissionList) {
                checkFloatWindowPermission();
            }

            @Override
            public void onSuccessful() {
                checkFloatWindowPermission();
            }
        }).requestRecordVideo(this);
    }

    /**
     * Runs initData on both outcomes; the permissions gate nothing here and only set the order in
     * which initData runs.
     */
    private PermissionManager.PermissionCallback mPermissionCallback = new PermissionManager.PermissionCallback() {
        @Override
        public void onFailure(List<String> permissionList) {
            initData();
        }

        @Override
        public void onSuccessful() {
            initData();
        }
    };

    private void initTipsSwitcher(){
        descSwitcher = (TextSwitcher) findViewById(R.id.tsDesc);
        descSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_top));
        descSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom));

        // TextSwitcher asks this factory for its two child views, so both get the same white,
        // centred 14 size text with 2 dp of extra line spacing.
        descSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(activity);
                textView.setTextSize(14);
                textView.setTextColor(Color.parseColor("#ffffff"));
                textView.setGravity(Gravity.CENTER);
                textView.setIncludeFontPadding(false);
                textView.setLineSpacing(DisplayUtil.dip2px(activity,2), 1.0f);
                FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lps.gravity = Gravity.CENTER;
                textView.setLayoutParams(lps);
                return textView;
            }
        });
    }

    private TextSwitcher descSwitcher;

    /**
     * Maps a failure type to its tip, formatting in targetName where the string takes it. Types
     * without a case, such as NONE, InLiveChatException or CamshareInviteLimitedOverTime, give an
     * empty string, and service and target exceptions share one text.
     */
    private String getErrorTips(CamShareClientErrorType errorType){
        String errorTips = "";

        switch (errorType) {
            case NORMAL:
            case CamshareInviteOverTime:
                errorTips = getResources().getString(R.string.camshare_normal_error_tips);
                break;
            case CamshareInviteRefuse:
                errorTips = String.format(getString(R.string.camshare_invitation_refuse_tips), targetName);
                break;
            case CamshareServiceException:
                errorTips = String.format(getString(R.string.camshare_invalid_error_tips), targetName);
                break;
            case CamshareTargetException:
                errorTips = String.format(getString(R.string.camshare_invalid_error_tips), targetName);
                break;
            case CamshareNoEnoughMoney:
                errorTips = String.format(getString(R.string.camshare_nomoney_error_tips), targetName);
                break;
        }

        return errorTips;
    }

	private void stopPhotoAnimation(){
        photoView.clearAnimation();
	}

    /**
     * Order matters: the extras are read first, and the listener is registered before the
     * permission chain can reach initData and send an invite, so onCamShareInviteStart for that
     * invite reaches this screen.
     */
    private void readIntentAndInit(){
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            if(bundle.containsKey(EXTRA_TARGET_ID)) {
                targetId = bundle.getString(EXTRA_TARGET_ID);
            }
            if(bundle.containsKey(EXTRA_TARGET_NAME)){
                targetName = bundle.getString(EXTRA_TARGET_NAME);
            }
            if(bundle.containsKey(EXTRA_INVITE_ID)){
                inviteId = bundle.getString(EXTRA_INVITE_ID);
            }
        }

        liveChatManager = LiveChatManager2.getInstance();
        liveChatManager.registerCamShareListener(this);

        contactManager = ContactsManager.getInstance();

        loadUserInfo();

        // Tips are built after loadUserInfo, so a name filled in from the user item is also used
        // in the rotating texts.
        initTips(targetName);
        //权限检查，依次判断
        checkRecordPermission();
    }

	/**
	 * A name passed in the intent wins; the user item's name is used only when the intent gave
	 * none.
	 */
	private void loadUserInfo(){
		if(!TextUtils.isEmpty(targetId)) {
			LCUserItem userItem = liveChatManager.getUserItem(targetId);
			if(!TextUtils.isEmpty(userItem.userName) && TextUtils.isEmpty(targetName)){
				targetName = userItem.userName;
			}

			nameView.setText(targetName);

			loadLadyPhoto();
		}
	}

	/**
	 * Uses cached details when present and otherwise queries them, the result coming back as
	 * MSG_LADY_DETAIL. photoUrl stays null until details are available, and that value is what
	 * gets passed on to the video and chat screens.
	 */
	private void loadLadyPhoto(){
		LadyDetailManager manager = LadyDetailManager.getInstance();
		LadyDetail ladyDetail = manager.getLadyDetail(targetId);
		if(ladyDetail != null){
			// 成功获取数据，加载图片
            FrescoLoadUtil.loadUrl(activity, photoView, ladyDetail.photoURL, DisplayUtil.dip2px(activity, 160), R.drawable.default_profile_photo_for_camshare, true);
			FrescoLoadUtil.loadUrl(backgroundImage, ladyDetail.photoURL, DisplayUtil.getScreenHeight(activity));

			photoUrl = ladyDetail.photoURL;
		}else{
			manager.queryLadyDetail(targetId, new LadyDetailManager.OnLadyDetailManagerQueryLadyDetailCallback() {
				@Override
				public void OnQueryLadyDetailCallback(boolean isSuccess, String errCode, String errMsg, LadyDetail item) {
					Message msg = Message.obtain();
					msg.what = MSG_LADY_DETAIL;
					msg.obj = new RequestBaseResponse(isSuccess, errCode, errMsg, item);
					sendHandlerMessage(msg);
				}
			});
		}
	}

    /**
     * 检测返回对象
     * @param contactId
     * @return
     */
    private boolean isCurrentTarget(String contactId){
        // Listener callbacks arrive for every contact; this filters them to the target, and an
        // empty or null id never matches.
        return (!TextUtils.isEmpty(contactId) && contactId.equals(targetId));
    }

	/**
	 * 对方最后一条消息为有效视频邀请，且当前视频状态为Idle
	 * @return	bool	true 存在待响应的视频邀请  false  其它
	 */
	private boolean isIdleInviteReceived(){
		// True only when her last message is a valid cam share invite and the status is still
		// Idle, meaning an invite waits for an answer.
		LCUserItem userItem = liveChatManager.getUserItem(targetId);
        LCMessageItem spanMessageItem = userItem.getTheOtherLastMessage();
		return spanMessageItem != null &&
				spanMessageItem.isValidCamshareInvite() &&
				liveChatManager.getCamShareStatus(targetId) == CamShareClientStatus.Idle;
	}

    /**
     * 显示不同错误点击后，所显示状态展示
     */
    private void showErrorButtons(){
	    // Chooses the extra controls for Error_Category from errorType. Normal, timeout and
	    // refusal offer a restart; a service error offers chat and mail, a target error offers
	    // only mail, and lack of money offers purchase. The limited timeout shows a dialog that
	    // closes the screen, and any other type leaves only the back button.
	    switch (errorType){
		    case NORMAL:{
                startAgainButton.setButtonTitle(getResources().getString(R.string.camshare_trans_start_camshare_again));
                startAgainButton.setVisibility(View.VISIBLE);
                startChatNowText.setVisibility(View.VISIBLE);
		    }
		    break;
		    case CamshareServiceException:{
			    chatNowButton.setVisibility(View.VISIBLE);
			    sendMailButton.setVisibility(View.VISIBLE);
		    }
		    break;
		    case CamshareInviteOverTime:{
                startAgainButton.setButtonTitle(getResources().getString(R.string.camshare_trans_start_camshare_again));
                startAgainButton.setVisibility(View.VISIBLE);
                startChatNowText.setVisibility(View.VISIBLE);
		    }
		    break;
		    case CamshareInviteRefuse:{
                startAgainButton.setButtonTitle(getResources().getString(R.string.camshare_trans_start_camshare_again));
                startAgainButton.setVisibility(View.VISIBLE);
                startChatNowText.setVisibility(View.VISIBLE);
		    }
		    break;
		    case CamshareTargetException:{
			    sendMailButton.setVisibility(View.VISIBLE);
		    }
		    break;
		    case CamshareNoEnoughMoney:{
			    purchaseButton.setVisibility(View.VISIBLE);
		    }
		    break;
		    case CamshareInviteLimitedOverTime:{
			    //邀请受限，提示后关闭界面
			    showOkDialog(getString(R.string.error_msg), new DialogInterface.OnClickListener() {
				    @Override
				    public void onClick(DialogInterface dialog, int which) {
					    finish();
				    }
			    });
		    }
		    break;
	    }
    }

	/**
	 * 开始不断放大和缩小的动画
	 */
	private void startPulseAnimation(){
		// Scales the photo about its centre from 1.0 to 1.125 over 1000 ms and back again,
		// forever, so one grow-and-shrink cycle lasts 2 s; stopPhotoAnimation clears it.
		Animation animation = new ScaleAnimation(1.0f, 1.125f, 1.0f, 1.125f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setFillAfter(false);
		animation.setDuration(1000);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);
		photoView.startAnimation(animation);
	}

	/**
	 * When limited is true nothing is done here, so the screen keeps whatever state it showed
	 * before the check.
	 */
	@Override
	public void onInviteLimitChecked(boolean limited) {
		// Not limited: the manager answers her cam share invite or invites her.
		if (!limited) {
			liveChatManager.handleCamShareInviteLimited(targetId, targetName);
		}
	}

    @Override
    public void initViews2() {
        super.initViews2();

        // The layout is set before any findViewById below, and initTipsSwitcher runs before
        // readIntentAndInit because that chain reaches setViewState, which writes into
        // descSwitcher.
        setContentView(R.layout.activity_answer_call);

        backgroundImage = (SimpleDraweeView) findViewById(R.id.ivBg);
        backButton = (ImageView) findViewById(R.id.ivBack);

        goBackgroundButton = (ImageView) findViewById(R.id.ivGoBackground);
        photoView = (SimpleDraweeView) findViewById(R.id.ivPhoto);
        nameView = (TextView) findViewById(R.id.tvName);

        chatNowButton = (ButtonRaisedQN) findViewById(R.id.btnChatNow);
        sendMailButton = (ButtonRaisedQN) findViewById(R.id.btnSendMail);
        purchaseButton = (ButtonRaisedQN) findViewById(R.id.btnPurchase);
        startAgainButton = (ButtonRaisedQN) findViewById(R.id.btnStartAgain);

        startChatNowText = (TextView) findViewById(R.id.tvStartChatNow);
        cancelInviteText = (TextView) findViewById(R.id.tvCancelInvite);

        tryTicketLayout = (LinearLayout) findViewById(R.id.llTryTicket);
        tryChatDescView = (TextView) findViewById(R.id.tvTryChatDesc);

        // Every clickable control routes to onClick, which tells them apart by view id.
        backButton.setOnClickListener(this);
        goBackgroundButton.setOnClickListener(this);
        chatNowButton.setOnClickListener(this);
        sendMailButton.setOnClickListener(this);
        purchaseButton.setOnClickListener(this);
        startAgainButton.setOnClickListener(this);
        startChatNowText.setOnClickListener(this);
        cancelInviteText.setOnClickListener(this);

        initTipsSwitcher();

        readIntentAndInit();
    }

    @Override
	protected void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);

		switch (msg.what){
			case MSG_SEND_INVITE_AFTER_20S:{
				//20S超时，显示等待邀请超时的提示
				String tipsResource = String.format(getString(R.string.camshare_inviting_tips), targetName);
                setViewState(InviteViewState.Send_Inivte_After_20s, tipsResource);
			}
			break;
			case MSG_LADY_DETAIL:{
				RequestBaseResponse response = (RequestBaseResponse)msg.obj;
				// On a failed query or an empty body the default profile image stays and photoUrl
				// remains unset.
				if(response.isSuccess && response.body != null){
					//数据获取成功
					LadyDetail ladyDetail = (LadyDetail)response.body;
					FrescoLoadUtil.loadUrl(activity, photoView, ladyDetail.photoURL, DisplayUtil.dip2px(activity, 160), R.drawable.default_profile_photo_for_camshare, true);
					FrescoLoadUtil.loadUrl(backgroundImage, ladyDetail.photoURL, DisplayUtil.getScreenHeight(activity));

					photoUrl = ladyDetail.photoURL;
				}
			}
			break;
            case MSG_COUPON:{
                RequestBaseResponse response = (RequestBaseResponse)msg.obj;
                if(response.isSuccess){
                    Coupon coupon = (Coupon)response.body;
                    if(coupon != null) {
                        // Only coupons whose status is Yes or Started show the try-chat hint, with
                        // the coupon time put into the text; other statuses leave the layout as
                        // the XML defines it.
                        if (coupon.status == Coupon.CouponStatus.Yes || coupon.status == Coupon.CouponStatus.Started) {
                            tryChatDescView.setText(String.format(getResources().getString(R.string.camshare_try_chat_answer_tips), String.valueOf(coupon.time)));
                            tryTicketLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
			break;
            case MSG_TIPS_CYCLE:{
                // Example: with three tips, tipIndex goes 1, 2, then wraps from 3 to 0, and a new
                // message is queued for 300 ms later each time.
                tipIndex++;
                if(tipIndex >= tips.length){
                    tipIndex = 0;
                }
                descSwitcher.setCurrentText(tips[tipIndex]);
                sendDelayedEmptyMessage(MSG_TIPS_CYCLE, 300);
            }
            break;
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){
            // Returning from request 300 re-runs initData, so the view state is rebuilt from the
            // current cam share status.
            case 300:{
                initData();
            }
            break;
        }
    }

    @Override
	public void onBack() {
		super.onBack();

		// Leaving by back keeps a pending invite alive but paused, rather than cancelling it.
		pauseCamshareInvite();
	}

	@Override
	public void onCamRecAgain(String contactId) {

	}

	@Override
	public void onCamRecLag(String contactId) {

	}

	@Override
	public void onCamShareClientFailed(String contactId,
			CamShareClientErrorType errorType) {
	}

	@Override
	public void onCamShareInviteFinish(boolean isInviteAnswered,
			boolean isBusying, CamShareClientErrorType errcode, String uid,
			String flvUrl) {

		// The pending 20 s message is removed first, so a late timeout cannot overwrite the result
		// view shown below.
		if(isCurrentTarget(uid)) {
			removeHandlerMessage(MSG_SEND_INVITE_AFTER_20S);

			if (isInviteAnswered) {
			    //接收邀请成功
			    if (!TextUtils.isEmpty(inviteId)) {
			        inviteAccepted = true;
			    }
				CamShareActivity2020.launchCamShare(AnswerCallActivity.this, targetId, targetName, photoUrl, flvUrl);
				finish();
			} else {
			    //邀请失败
				errorType = errcode;

                // Failure because a live chat is running asks to switch. Yes ends the chat and
                // sends the invite again from the inviting state, and cancel closes the screen.
                // The dialog cannot be dismissed otherwise, and it is shown only while the
                // activity is resumed.
                if(errcode == CamShareClientErrorType.InLiveChatException){
                    MaterialDialogAlert alert = new MaterialDialogAlert(activity);
                    alert.setMessage(activity.getString(R.string.livechat_switch_to_camshare_tips));
                    alert.addButton(alert.createButton(activity.getString(R.string.common_btn_yes), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            liveChatManager.endLiveChat(targetId);

                            String tipsResource = String.format(getString(R.string.camshare_inviting_tips), targetName);
                            setViewState(InviteViewState.Answer_or_inviting, tipsResource);
                            liveChatManager.sendCamShareInvite(targetId, targetName);
                        }
                    }));
                    alert.addButton(alert.createButton(activity.getString(R.string.common_btn_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }));
                    alert.setCancelable(false);
                    if(isActivityResumed()) {
                        alert.show();
                    }
                }else {
                    //进入错误展示界面
                    String tipsResource = getErrorTips(errcode);
                    setViewState(InviteViewState.Error_Category, tipsResource);
                }
			}
		}
	}

	@Override
	public void onCamShareInviteStart(String uid) {
		//邀请开始后，开始延时发消息
		if(isCurrentTarget(uid)) {
			// Starts the 20 s countdown only when the invite for this contact really starts;
			// onCamShareInviteFinish removes it.
			scheduleEmptyMessage(MSG_SEND_INVITE_AFTER_20S, INVITE_TIMEOUT_MS);
		}
	}

	@Override
	public void onCamshareBackgroudOver2Minutes(String contactId) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		// Cancelling an active invite and disconnecting after a failure are different manager
		// calls; in any other status the screen just closes.
		if (id == R.id.tvCancelInvite) {
			//退出
			CamShareClientStatus status = liveChatManager.getCamShareStatus(targetId);
			if(status == CamShareClientStatus.Inviting) {
                liveChatManager.cancelCamShareInvite(targetId);
            }else if(status == CamShareClientStatus.InviteAnswerError){
                liveChatManager.disconnectCamShare(targetId, FirebaseCamshareHelper.CamshareDisconnectEvent.DefaultEvent);
            }
			finish();
		} else if (id == R.id.btnChatNow || id == R.id.tvStartChatNow) {
			// Chat, mail and purchase all leave cam share with the ExternFlowExchange event before
			// moving on.
			liveChatManager.exitCamShare(targetId, FirebaseCamshareHelper.CamshareDisconnectEvent.ExternFlowExchange);
			ChatActivity.launch(activity, targetId, targetName, photoUrl, true,null);
			finish();
		} else if (id == R.id.btnSendMail) {
			liveChatManager.exitCamShare(targetId, FirebaseCamshareHelper.CamshareDisconnectEvent.ExternFlowExchange);
            EMFEditActivity.start(activity, targetId, RequestJniEMF.ReplyType.DEFAULT, "", "", "");
			//跳转到写邮件界面，并关闭本界面
			finish();
		} else if (id == R.id.btnPurchase) {
			liveChatManager.exitCamShare(targetId, FirebaseCamshareHelper.CamshareDisconnectEvent.ExternFlowExchange);

            // The screen stays open after the purchase flow starts and shows BuyCredit_Back, whose
            // start-again button resends the invite when pressed.
            QnModule.getInstance().buyCredit(activity, BuyCreditHelper.getOrderTypeCode(BuyCreditHelper.OrderType.AddCredit),"", "");

            String tipsResource = String.format(getString(R.string.camshare_nomoney_retry_tips), targetName);
            setViewState(InviteViewState.BuyCredit_Back, tipsResource);
		} else if (id == R.id.btnStartAgain) {
          // With no failure recorded, as on the received-invite prompt, the base class check runs
          // through checkAndOpenChat. After a failure, errorType is reset to NONE and a new invite
          // is sent directly; for example, after a refusal, errorType is CamshareInviteRefuse, so
          // the else branch resends.
          if(errorType == CamShareClientErrorType.NONE) {
              String tipsResource = String.format(getString(R.string.camshare_inviting_tips), targetName);
              setViewState(InviteViewState.Answer_or_inviting, tipsResource);
              checkAndOpenChat(targetId, true);
          }else{
              errorType = CamShareClientErrorType.NONE;
              String tipsResource = String.format(getString(R.string.camshare_inviting_tips), targetName);
              setViewState(InviteViewState.Answer_or_inviting, tipsResource);
              liveChatManager.sendCamShareInvite(targetId, targetName);
          }
		} else if (id == R.id.ivGoBackground || id == R.id.ivBack) {
            // On MIUI, when the float window operation is not allowed and an invite is being sent,
            // closing asks for confirmation first; in every other case the screen just finishes.
            if(liveChatManager.getCamShareStatus(targetId) == CamShareClientStatus.Inviting && CompatUtil.IsMIUI() && !CompatUtil.isMiuiFloatWindowOpAllowed(this)){
                showExitConfirm();
            }else {
                finish();
            }
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void showExitConfirm(){
        MaterialDialogAlert alert = new MaterialDialogAlert(activity);
        alert.setMessage(activity.getString(R.string.camshare_end_tips));
        alert.addButton(alert.createButton(activity.getString(R.string.common_btn_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read again at click time because the invite may have ended while
                // the dialog was open; a non-inviting status is disconnected with the
                // ExternBackButton event.
                if(liveChatManager.getCamShareStatus(targetId) == CamShareClientStatus.Inviting) {
                    liveChatManager.cancelCamShareInvite(targetId);
                }else{
                    liveChatManager.disconnectCamShare(targetId, FirebaseCamshareHelper.CamshareDisconnectEvent.ExternBackButton);
                }
                finish();
            }
        }));
        alert.addButton(alert.createButton(activity.getString(R.string.common_btn_cancel), null));
        alert.setCancelable(false);
        if (isActivityResumed()) {
            alert.show();
        }
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();

		//注销监听器
		liveChatManager.unregisterCamShareListener(this);
		stopPhotoAnimation();
		stopTipsCycle();

		Activity currentTopActivity = AppFrontBackHelper.getInstance().getCurrentTopActivity();
		if(!(currentTopActivity instanceof CamShareActivity2020)
			&& !(currentTopActivity instanceof  AnswerCallActivity)) {
			pauseCamshareInvite();
		}
		//邀请未接受
		if (!inviteAccepted && !TextUtils.isEmpty(inviteId)) {
		    liveChatManager.rejectCamShareInvite(targetId, inviteId);
        }

		CamShareClientStatus clientStatus = liveChatManager.getCamShareStatus(targetId);
		// In these statuses no video continues elsewhere, so the current contact is cleared and
		// the connection is dropped; Connecting and Videoing are left to the video screen.
		if(clientStatus == CamShareClientStatus.CamshareError
				|| clientStatus == CamShareClientStatus.Idle
				|| clientStatus == CamShareClientStatus.InviteAnswerError){
			//非视频进行中退出，清除当前联系人并断开连接
			contactManager.currentContactId = "";
            liveChatManager.disconnectCamShare(targetId, FirebaseCamshareHelper.CamshareDisconnectEvent.DefaultEvent);
		}

        liveChatManager.releaseCamShare();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        CamShareClientStatus statusType = liveChatManager.getCamShareStatus(targetId);
        // The hardware back key on MIUI without the float window operation asks for confirmation
        // in any status except after an invite failure, unlike the on-screen back button, which
        // asks only while inviting.
        if (keyCode == KeyEvent.KEYCODE_BACK && CompatUtil.IsMIUI() && !CompatUtil.isMiuiFloatWindowOpAllowed(this) && statusType != CamShareClientStatus.InviteAnswerError) {
            showExitConfirm();
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
	protected void onResume() {
		super.onResume();

        // Marks this contact current and resumes the invite that onBack or onDestroy may have
        // paused.
        contactManager.currentContactId = targetId;
        liveChatManager.setCamSharePaused(contactManager.currentContactId, false);
	}

	@Override
	public void onStreamMediaConnected(String contactId) {

	}

	@Override
	public void onStreamMediaReconnect(String contactId) {

	}
}
