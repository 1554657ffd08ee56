/*
 * Shows the full text of one mail, inbox or outbox, chosen by the EMFBean passed in the launch
 * intent, together with its attachments, gift, premium video code and the error or low-credit
 * states. Each onResume sends a detail request through RequestOperator. The result arrives in one
 * of the callback methods, which wrap it in a Message for onHandleMessage. That handler binds the
 * item into the views and fills the shared attachments list. The order inside that list is what
 * the preview screen and the gift click use as indexes. Download callbacks for private photos and
 * short videos come back the same way and refresh the attachment grid, and reply, forward and
 * delete are started from the head view and its menus.
 */
package com.quatelin.dating.emf.change;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.baselibs.util.StringUtil;
import com.quatelin.baselibs.util.SystemUtils;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.QnModule;
import com.quatelin.dating.R;
import com.quatelin.dating.admirer.OnlineServiceView;
import com.quatelin.dating.ametocd.AmeCdAdPrivilegeHelper;
import com.quatelin.dating.ametocd.emf.AmeCdEMFModuleHelper;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.bean.EMFAttachmentBean;
import com.quatelin.dating.bean.EMFBean;
import com.quatelin.dating.bean.PrivatePhotoBean;
import com.quatelin.dating.bean.RequestFailBean;
import com.quatelin.dating.bean.ShortVideoBean;
import com.quatelin.dating.contacts.ContactsManager;
import com.quatelin.dating.credit.BuyCreditHelper;
import com.quatelin.dating.emf.EMFPrivatePhotoManager;
import com.quatelin.dating.emf.EMFVideoManager;
import com.quatelin.dating.emf.EMFHelper;
import com.quatelin.dating.emf.adapter.EMFDetailAttachmentAdapter;
import com.quatelin.dating.emf.change.preview.EMFAttachmentPreviewNewActivity;
import com.quatelin.dating.emf.change.preview.EMFAttachmentPrivatePhotoNewFragment;
import com.quatelin.dating.emf.dialog.EMFVersionTipDialog;
import com.quatelin.dating.emf.dialog.InboxMoreDialog;
import com.quatelin.dating.emf.dialog.OutboxMoreDialog;
import com.quatelin.dating.emf.dialog.SayHiResponseDialog;
import com.quatelin.dating.lady.LadyDetailActivity;
import com.quatelin.dating.videoshow.VideoShowDetailActivity;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.premiumvideo.view.PremiumVideoTimeTextView;
import com.quatelin.manager.GuidePreferences;
import com.quatelin.request.OnEMFInboxMsgCallback;
import com.quatelin.request.OnEMFOutboxMsgCallback;
import com.quatelin.request.OnEMFPrivatePhotoViewCallback;
import com.quatelin.request.OnForwardEmailCallback;
import com.quatelin.request.OnOtherGetCountCallback;
import com.quatelin.request.OnRequestFileCallback;
import com.quatelin.request.RequestJniEMF;
import com.quatelin.request.RequestJniLiveChat;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.EMFInboxMsgItem;
import com.quatelin.request.item.EMFOutboxMsgItem;
import com.quatelin.request.item.EMFPrivatePhotoItem;
import com.quatelin.request.item.EMFVideoShowAccessKeyInfoItem;
import com.quatelin.request.item.OtherGetCountItem;
import com.quatelin.view.ButtonRaisedQN;
import com.quatelin.view.MaterialDialogAlert;

import app.im.result.SimpleResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import helper.HelpPageOpener;

/**
 * The three callback interfaces let this activity be passed straight to the inbox, outbox and
 * private photo requests, so every answer comes back to the methods at the end of the class.
 */
public class EMFDetailNewActivity extends BaseFragmentActivity
		        implements OnEMFInboxMsgCallback, OnEMFOutboxMsgCallback,
		        OnEMFPrivatePhotoViewCallback {

	/**
	 * Extra key under which createIntent stores the parcelable EMFBean and loadBeanFromIntent
	 * reads it back.
	 */
	public static final String EXTRA_EMF_BEAN = "emfBean";

	private static final int MSG_UNUSED_TWO = 2;
	private static final int ITEM_SPACING_DP = 10;
	/**
	 * Values for Message.what sent by the request callbacks and read by onHandleMessage; the
	 * number only has to be unique within this class.
	 */
	private static final int MSG_LOAD_SUCCESS = 0;
	private static final int MSG_LOAD_FAILURE = 1;
	private static final int MSG_PHOTO_SUCCESS = 4;
	private static final int MSG_PHOTO_FAILURE = 5;
	private static final int MSG_VIDEO_SUCCESS = 8;
	private static final int MSG_VIDEO_FAILURE = 9;
	private static final int MSG_FORWARD_EMAIL = 10;

	/**
	 * Result extras set by setResultIntent, so the calling list can mark the mail read or drop it
	 * by its id.
	 */
	public static final String EXTRA_EMF_READED = "emfreaded";
	public static final String EXTRA_EMF_DELETE = "emfdelete";
	public static final String EXTRA_EMF_ID = "emfId";

	/**
	 * Comes from the intent and is required; onCreate finishes at once when it is null, and
	 * copyInboxInfo or copyOutboxInfo later overwrite its sender fields with the loaded data.
	 */
	private EMFBean emfBean;
	/**
	 * Only one of inboxItem and outboxItem is filled, depending on isInboxMail when a load
	 * succeeds; forwardEmail and getSayHiMsg read them and treat null as no data.
	 */
	private EMFInboxMsgItem inboxItem;
	private EMFOutboxMsgItem outboxItem;

	private EMFPaperHeadView paperHeadView;
	private EMFDeleteHelper deleteHelper;

	private View noCreditErrorLayout;
	private TextView creditText;
	private View errorLayout;
	private TextView errorMessageText;
	private ButtonRaisedQN retryButton;

	private View contentRootView;
	private TextView emfContentText;
	private ImageView attachmentHelpIcon;
	private View attachmentsLayout;
	private RecyclerView attachmentRecyclerView;
	private EMFDetailAttachmentAdapter attachmentAdapter;
	private View giftLayout;
	private RecyclerView giftRecyclerView;
	private EMFDetailAttachmentAdapter giftAdapter;
	private TextView idText;
	private TextView timeText;
	private ButtonRaisedQN replyButton;
	private View serviceEntranceLayout;
	private OnlineServiceView onlineServiceView;

	private View premiumVideoLayout;
	private SimpleDraweeView premiumImage;
	private PremiumVideoTimeTextView premiumTimeText;
	private TextView premiumTitleText;
	private TextView premiumCodeText;
	private ImageView premiumUsedIcon;
	private TextView premiumDateText;
	private TextView premiumDateExpiredText;
	private ImageView videoCodeHelpIcon;
	private ButtonRaisedQN premiumButton;
	private TextView premiumValidDateText;

	/**
	 * Kept by bindAccessKeyInfo so onClick can open the premium video with the right key; null
	 * means there is no video section.
	 */
	private EMFVideoShowAccessKeyInfoItem accessKeyInfo;

	private FrameLayout bottomLayout;

	/**
	 * Created in initData and rebuilt on each successful load in this order: photos, private
	 * photos, short videos, then the gift last, and the preview screen and the gift click both
	 * rely on that order.
	 */
	private ArrayList<EMFAttachmentBean> attachments;

	/**
	 * True until the first onResume, so only the first detail load shows a blocking progress
	 * dialog; later resumes reload quietly.
	 */
	private boolean firstLoad = true;

	private EMFVideoManager videoManager;
	
	/**
	 * Hides the content as well as both error layouts, so callers must show whichever view they
	 * need after calling it.
	 */
	private void hideErrorViews(){
		errorLayout.setVisibility(View.GONE);
		noCreditErrorLayout.setVisibility(View.GONE);
		contentRootView.setVisibility(View.GONE);
	}

	/**
	 * Reply and the attachment help icon appear only for mail that isInboxMail accepts; the header
	 * is refreshed too because its title also depends on the mail type.
	 */
	private void updateReplyVisibility(){
		if (isInboxMail()) {
			replyButton.setVisibility(View.VISIBLE);
			attachmentHelpIcon.setVisibility(View.VISIBLE);
		} else {
			replyButton.setVisibility(View.GONE);
			attachmentHelpIcon.setVisibility(View.GONE);
		}
		updateHeaderInfo();
	}

	private void initViews() {
		// Every findViewById below must run before initData, because initData hides these views
		// and sets their visibility.
		setStatusBarColor(R.color.transparent_full);

		paperHeadView = (EMFPaperHeadView) findViewById(R.id.paper_head_view);
		paperHeadView.setSceneVisible(false);
		paperHeadView.setMoreVisible(true);
		// Back closes the screen, the icon opens the sender's profile, and the more button opens
		// the inbox or outbox menu, picked by the same isInboxMail test.
		paperHeadView.setOnEventListener(new EMFPaperHeadView.OnEventListener() {
			@Override
			public void onBackClick() {
				finish();
			}

			@Override
			public void onIconClick() {
				LadyDetailActivity.launch(activity, emfBean.womanid, true);
			}

			@Override
			public void onSceneClick() {

			}

			@Override
			public void onMoreClick() {
				if (isInboxMail()) {
					showInboxMoreDialog();
				} else {
					showOutboxMoreDialog();
				}
			}
		});

		noCreditErrorLayout = findViewById(R.id.llNoCreditError);
		creditText = (TextView) findViewById(R.id.tv_Credit);
		ButtonRaisedQN purchaseCreditBtn = (ButtonRaisedQN) findViewById(R.id.btn_PurchaseCredits);
		errorLayout = findViewById(R.id.llError);
		errorMessageText = (TextView) findViewById(R.id.tvErrorMsg);
		retryButton = (ButtonRaisedQN) findViewById(R.id.btnRetry);

		contentRootView = findViewById(R.id.sv_content_root);

		emfContentText = (TextView) findViewById(R.id.tv_emf_content);
		attachmentHelpIcon = (ImageView) findViewById(R.id.iv_attachment_help);
		attachmentsLayout = findViewById(R.id.ll_attachments);
		attachmentRecyclerView = (RecyclerView) findViewById(R.id.rv_attachments);
		attachmentRecyclerView.setNestedScrollingEnabled(false);
		attachmentRecyclerView.setFocusable(false);
		// Two columns with a spacing of ITEM_SPACING_DP converted to pixels; for example, at a
		// density of 2 that gives 20 px between cells.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
		attachmentRecyclerView.setLayoutManager(gridLayoutManager);
		int spacing = DisplayUtil.dip2px(activity, ITEM_SPACING_DP);
		SpacingDecoration attachmentSpacingDecoration = new SpacingDecoration(spacing, spacing, false);
		attachmentRecyclerView.addItemDecoration(attachmentSpacingDecoration);
        attachmentAdapter = new EMFDetailAttachmentAdapter(activity);
        // A grid position is used directly as an index into attachments, which holds when the
        // adapter shows that same list.
        attachmentAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openAttachmentPreview(position);
            }
        });
        attachmentRecyclerView.setAdapter(attachmentAdapter);

		giftLayout = findViewById(R.id.ll_gift);
		giftRecyclerView = (RecyclerView) findViewById(R.id.rv_gift);
		giftRecyclerView.setNestedScrollingEnabled(false);
		giftRecyclerView.setFocusable(false);
		GridLayoutManager giftLayoutManager = new GridLayoutManager(activity, 2);
		giftRecyclerView.setLayoutManager(giftLayoutManager);
		SpacingDecoration giftSpacingDecoration = new SpacingDecoration(spacing, spacing, false);
		giftRecyclerView.addItemDecoration(giftSpacingDecoration);
		giftAdapter = new EMFDetailAttachmentAdapter(activity);
		// The gift grid holds one item, but the preview needs its index in the full list;
		// bindInboxMsg and bindOutboxMsg append the gift last, so it is attachments.size() - 1,
		// e.g. index 3 after two photos and one private photo.
		giftAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				int giftIndex = attachments.size() - 1;
				// Guards the case of an empty list, where the computed index would be -1.
				if (ListUtils.isValidPosition(attachments, giftIndex)) {
					openAttachmentPreview(giftIndex);
				}
			}
		});
		giftRecyclerView.setAdapter(giftAdapter);

		idText = (TextView) findViewById(R.id.tv_id);
		timeText = (TextView) findViewById(R.id.tv_time);
		replyButton = (ButtonRaisedQN) findViewById(R.id.btn_reply);

		serviceEntranceLayout = findViewById(R.id.rl_service_entrance);
		onlineServiceView = (OnlineServiceView) findViewById(R.id.view_service_entrance);

		premiumVideoLayout = findViewById(R.id.ll_premium_video);
		premiumImage = (SimpleDraweeView) findViewById(R.id.iv_premium_image);
		premiumTimeText = (PremiumVideoTimeTextView) findViewById(R.id.tv_premium_time);
		premiumTitleText = (TextView) findViewById(R.id.tv_premium_title);
		premiumCodeText = (TextView) findViewById(R.id.tv_premium_code);
		premiumUsedIcon = (ImageView) findViewById(R.id.iv_premium_used);
		premiumDateText = (TextView) findViewById(R.id.tv_premium_date);
		premiumDateExpiredText = (TextView) findViewById(R.id.tv_premium_date_expired);
		videoCodeHelpIcon = (ImageView) findViewById(R.id.ivVideoCodeHelp);
		premiumButton = (ButtonRaisedQN) findViewById(R.id.btn_premium);
		premiumValidDateText = (TextView) findViewById(R.id.tvVideoShowValidDate);

		bottomLayout = (FrameLayout) findViewById(R.id.fl_bottom_layout);
		bottomLayout.setVisibility(View.GONE);

		// All these views share the onClick override, which tells them apart by view id.
		purchaseCreditBtn.setOnClickListener(this);
		attachmentHelpIcon.setOnClickListener(this);
		replyButton.setOnClickListener(this);
		videoCodeHelpIcon.setOnClickListener(this);
		premiumImage.setOnClickListener(this);
		premiumTitleText.setOnClickListener(this);
		premiumButton.setOnClickListener(this);
	}

	/**
	 * Compares with the Inbox ordinal only, so an AdmirerInbox mail is not treated as inbox here
	 * and gets the outbox header, menu and layout.
	 */
	private boolean isInboxMail() {
		boolean result = false;
		if (emfBean.type == EMFBean.EMFType.Inbox.ordinal()) {
			result = true;
		}
		return result;
	}

	/**
	 * Uses the idCode of the loaded item for the chosen box; when that item has not loaded or its
	 * id is empty, nothing is sent and no progress dialog appears.
	 */
	private void forwardEmail(boolean isIn){
		String msgId = "";
		if( isIn ){
			if( inboxItem!=null ){
				msgId = inboxItem.idCode;
			}
		}else{
			if( outboxItem!=null ){
				msgId = outboxItem.idCode;
			}
		}
		if( !TextUtils.isEmpty(msgId) ){
			showProgressDialog(getString(R.string.common_loading_tips));
			// The callback may run off the UI thread, so the result is packed into a SimpleResult
			// and handled under MSG_FORWARD_EMAIL.
			RequestOperator.getInstance().ForwardEmail(msgId, new OnForwardEmailCallback() {
				@Override
				public void OnForwardEmail(boolean isSuccess, String errno, String errmsg, String data) {
					SimpleResult simpleResult = new SimpleResult(isSuccess,errno,errmsg,data);
					Message m = Message.obtain();
					m.what = MSG_FORWARD_EMAIL;
					m.obj = simpleResult;
					sendHandlerMessage(m);
				}
			});
		}
	}

	/**
	 * RESULT_OK is set here but the screen is not closed, so a later call, such as a delete after
	 * a read, replaces the earlier result.
	 */
	private void setResultIntent(boolean isDelete, boolean isReaded){
		Intent intent = new Intent();
		intent.putExtra(EXTRA_EMF_ID, emfBean.id);
		intent.putExtra(EXTRA_EMF_DELETE, isDelete);
		intent.putExtra(EXTRA_EMF_READED, isReaded);
		setResult(RESULT_OK, intent);
	}

	/**
	 * With a null failBean every view stays hidden after hideErrorViews. Otherwise each case shows
	 * exactly one error layout, and the retry button's title and action are set again for each
	 * case.
	 */
	private void showRequestError(final RequestFailBean failBean) {
		hideErrorViews();
		if (failBean == null) {
			return;
		}
		if( failBean.errno.equals("MBCE8012") ){ // credit not enough
			// 更新paper
			if (failBean.data instanceof String) {
				// This error may carry a paper image URL as a String, which is loaded so the head
				// still shows even though the mail body does not.
				String paperUrl = (String) failBean.data;
				if (!TextUtils.isEmpty(paperUrl)) {
					paperHeadView.loadPaperImage(paperUrl);
				}
			}
			showCreditError(true);
		}else if( failBean.errno.equals("LOCAL_ERROR_CODE_TIMEOUT") ){ // request timeout
			errorLayout.setVisibility(View.VISIBLE);
			errorMessageText.setText(getString(R.string.common_network_error));
			retryButton.setButtonTitle(getString(R.string.common_btn_retry));
			retryButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					//重新发起邮件详情请求数据
					loadDetail(true);
				}
			});
		}else{
			errorLayout.setVisibility(View.VISIBLE);
			errorMessageText.setText(getString(R.string.emf_all_other_error));
			retryButton.setButtonTitle(getString(R.string.common_btn_close));
			retryButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					//关闭Mail Detail页面
					finish();
				}
			});
		}
	}

	/**
	 * Called after sender data is copied into emfBean, so the header and the service entrance use
	 * the loaded values.
	 */
	private void refreshAll(){
		updateHeaderInfo();
		checkServiceEntrance();
	}

	/**
	 * Runs only from MSG_LOAD_SUCCESS after inboxItem is set; a null item leaves the views as they
	 * were.
	 */
	private void bindInboxMsg() {
		if (inboxItem != null) {
			copyInboxInfo(inboxItem);
			if (TextUtils.isEmpty(emfBean.sendTime)) {
				// copyInboxInfo has just set emfBean.sendTime to the item's time, so this branch
				// runs only when that time is empty.
				setSendTime(inboxItem.sendTime);
			}

			// sys id
			setMsgId(inboxItem.idCode);

			// paper
			paperHeadView.loadPaperImage(inboxItem.paperURL);

			// content
			emfContentText.setText(Html.fromHtml(inboxItem.body));

			// init attachments
			attachments.clear();
			// photo attachments
			ArrayList<EMFAttachmentBean> photoAttachments = buildPhotoAttachments(inboxItem.photosURL);
			// The build helpers return null for no input, so isList filters both null and empty
			// lists before adding.
			if(ListUtils.isList(photoAttachments)){
				attachments.addAll(photoAttachments);
			}
			// private photo attachments
			ArrayList<EMFAttachmentBean> privatePhotoAttachments = buildPrivatePhotoAttachments(inboxItem.privatePhotos, inboxItem.id, inboxItem.womanid);
			if(ListUtils.isList(privatePhotoAttachments)){
				attachments.addAll(privatePhotoAttachments);
			}
			// short video attachments
			if (inboxItem.shortVideos != null) {
				// Each short video becomes an attachment tied to this message and sender. The Big
				// preview is downloaded only when its cache file is missing, and a successful
				// download later refreshes the grid through MSG_VIDEO_SUCCESS.
				for (int i = 0; i < inboxItem.shortVideos.length; i++) {
					EMFAttachmentBean bean = new EMFAttachmentBean();
					bean.type = EMFAttachmentBean.AttachType.SHORT_VIDEO;
					bean.shortVideo.messageid = inboxItem.id;
					bean.shortVideo.womanid = inboxItem.womanid;
					bean.shortVideo.sendId = inboxItem.shortVideos[i].sendId;
					bean.shortVideo.videoId = inboxItem.shortVideos[i].videoId;
					bean.shortVideo.videoFee = inboxItem.shortVideos[i].videoFee;
					bean.shortVideo.videoDesc = inboxItem.shortVideos[i].videoDesc;
					attachments.add(bean);
					// 下载视频
					String videoCachePath = videoManager.getVideoPhotoPath(bean.shortVideo.womanid, bean.shortVideo.sendId, bean.shortVideo.videoId, bean.shortVideo.messageid, RequestJniLiveChat.VideoPhotoType.Big);
					File videoCacheFile = new File(videoCachePath);
					if (!videoCacheFile.exists() || !videoCacheFile.isFile()) {
						requestShortVideo(bean.shortVideo);
					}
				}
			}
			// attachment and gift layout
			if (ListUtils.isList(attachments)) {
				attachmentsLayout.setVisibility(View.VISIBLE);
				attachmentAdapter.setData(attachments);
			} else {
				attachmentsLayout.setVisibility(View.GONE);
			}
			// The gift goes to the end of attachments so that the gift click can find it as the
			// last index, and it is also shown alone in its own grid.
			if (TextUtils.isEmpty(inboxItem.vgId)) {
				giftLayout.setVisibility(View.GONE);
			} else {
				giftLayout.setVisibility(View.VISIBLE);
				EMFAttachmentBean attachmentBean = createGiftAttachment(inboxItem.vgId);
				attachments.add(attachmentBean);
				List<EMFAttachmentBean> giftAttachments = new ArrayList<>();
				giftAttachments.add(attachmentBean);
				giftAdapter.setData(giftAttachments);
			}

			// Called with the item's access key info, which may be null; bindAccessKeyInfo then
			// hides the premium section.
			bindAccessKeyInfo(inboxItem.accessKeyInfo);
		}
	}

	/**
	 * Same steps as bindInboxMsg but with no short videos and no premium video section, since only
	 * the inbox path adds them.
	 */
	private void bindOutboxMsg(){
		if( outboxItem!=null ){
			copyOutboxInfo(outboxItem);
			if( TextUtils.isEmpty(emfBean.sendTime) ){
				setSendTime(outboxItem.sendTime);
			}

			// sys id
			setMsgId(outboxItem.idCode);

			// paper
			paperHeadView.loadPaperImage(outboxItem.paperURL);

			// content
			emfContentText.setText(Html.fromHtml(outboxItem.content));

			// init attachments
			attachments.clear();
			// photo attachments
			ArrayList<EMFAttachmentBean> photoAttachments = buildPhotoAttachments(outboxItem.photosURL);
			if(ListUtils.isList(photoAttachments)){
				attachments.addAll(photoAttachments);
			}
			// private photo attachments
			ArrayList<EMFAttachmentBean> privatePhotoAttachments = buildPrivatePhotoAttachments(outboxItem.privatePhotos, outboxItem.id, outboxItem.womanid);
			if(ListUtils.isList(privatePhotoAttachments)){
				attachments.addAll(privatePhotoAttachments);
			}
			// attachment and gift layout
			if (ListUtils.isList(attachments)) {
				attachmentsLayout.setVisibility(View.VISIBLE);
				attachmentAdapter.setData(attachments);
			} else {
				attachmentsLayout.setVisibility(View.GONE);
			}
			if (TextUtils.isEmpty(outboxItem.vgid)) {
				giftLayout.setVisibility(View.GONE);
			} else {
				giftLayout.setVisibility(View.VISIBLE);
				EMFAttachmentBean attachmentBean = createGiftAttachment(outboxItem.vgid);
				attachments.add(attachmentBean);
				List<EMFAttachmentBean> giftAttachments = new ArrayList<>();
				giftAttachments.add(attachmentBean);
				giftAdapter.setData(giftAttachments);
			}
		}


	}

	/**
	 * Admirer mail replies use the ADMIRE type and pass the bean's mtab; all others use EMF with
	 * an empty tab. The mail id is passed only for a reply from the inbox button, and the outbox
	 * menu passes false so it is empty.
	 */
	private void replyMail(boolean isIn){
		if( emfBean==null )
			return;
		String _mTab = "";
		RequestJniEMF.ReplyType type = RequestJniEMF.ReplyType.EMF;
		if( emfBean.type == EMFBean.EMFType.AdmirerInbox.ordinal() ){
			type = RequestJniEMF.ReplyType.ADMIRE;
			_mTab = emfBean.mtab;
		}
		String mailId = "";
		if(isIn){
			mailId = emfBean.id;
		}
		EMFEditActivity.start(EMFDetailNewActivity.this, emfBean.womanid, type, _mTab, "", mailId);
	}

	/**
	 * Leaves emfBean null when there are no extras or no bean key, which onCreate treats as a
	 * reason to finish.
	 */
	private void loadBeanFromIntent() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey(EXTRA_EMF_BEAN)) {
				emfBean = bundle.getParcelable(EXTRA_EMF_BEAN);
			}
		}
	}

	/**
	 * Uses whatever is currently in emfBean, first the intent values and then the loaded ones
	 * after copyInboxInfo or copyOutboxInfo; the icon and time are skipped when empty, so earlier
	 * values stay shown.
	 */
	private void updateHeaderInfo() {
		// lady name
		if (isInboxMail()) {
			paperHeadView.setLadyName("Mail from " + emfBean.firstname);
		} else {
			paperHeadView.setLadyName("My Mail to " + emfBean.firstname);
		}

		// lady icon
		if (!TextUtils.isEmpty(emfBean.photoURL)) {
			paperHeadView.loadLadyIcon(emfBean.photoURL);
		}

		// send time
		if (!TextUtils.isEmpty(emfBean.sendTime)) {
			setSendTime(emfBean.sendTime);
		}
	}

	/**
	 * Overwrites the bean's sender fields with the server values and then refreshes the header and
	 * the service entrance; the online and cam flags set here drive buildServiceBuilder.
	 */
	private void copyInboxInfo(EMFInboxMsgItem item){
		emfBean.womanid = item.womanid;
		emfBean.firstname = item.firstName;
		emfBean.photoURL = item.photoURL;
		emfBean.age = item.age;
		emfBean.country = item.country;
		emfBean.sendTime = item.sendTime;

		emfBean.onLineStatus = item.onLineStatus;
		emfBean.camStatus = item.camStatus;

		refreshAll();
	}

	private void copyOutboxInfo(EMFOutboxMsgItem item){
		emfBean.womanid = item.womanid;
		emfBean.firstname = item.firstname;
		emfBean.photoURL = item.photoURL;
		emfBean.age = item.age;
		emfBean.country = item.country;
		emfBean.sendTime = item.sendTime;

		emfBean.onLineStatus = item.onLineStatus;
		emfBean.camStatus = item.camStatus;

		refreshAll();
	}

	/**
	 * The service entrance is shown only for inbox mail when the ad privilege check is false;
	 * every other case hides it.
	 */
	private void checkServiceEntrance() {
		if (isInboxMail() && !AmeCdAdPrivilegeHelper.isEMFAdPrivileged()) {
			showServiceEntrance(true);
		} else {
			showServiceEntrance(false);
		}
	}

	/**
	 * 拉取视屏(短视频)
	 * @param item
	 */
	private void requestShortVideo(final ShortVideoBean item){
		// A null bean is ignored. The path from the callback is not used, because the grid reloads
		// from the cache when notifyDataSetChanged runs.
		if(item!=null) {
			// 下载视频
			videoManager.downloadVideoPhoto(item.womanid, item.sendId, item.videoId, item.messageid, RequestJniLiveChat.VideoPhotoType.Big, new OnRequestFileCallback() {
				@Override
				public void OnRequestFile(long messageId, boolean isSuccess, String errno, String errmsg, String path) {
					Message msg = Message.obtain();
					if (isSuccess) {
						msg.what = MSG_VIDEO_SUCCESS;
					} else {
						msg.what = MSG_VIDEO_FAILURE;
					}
					sendHandlerMessage(msg);
				}
			});
		}
	}

	/**
	 * Builds the single VIRTUAL_GIFT attachment that carries only the gift id.
	 */
	private EMFAttachmentBean createGiftAttachment(String vgid){
		EMFAttachmentBean giftBean = new EMFAttachmentBean();
		giftBean.type = EMFAttachmentBean.AttachType.VIRTUAL_GIFT;
		giftBean.vgId = vgid;
		return giftBean;
	}

	private void setMsgId(String id) {
		idText.setText(getString(R.string.emf_detail_msg_id, id));
	}

	/**
	 * The mode follows photoFee: DISTINCT when true and BLUR when false. This matches the cache
	 * path check in buildPrivatePhotoAttachments, and the answer arrives in OnEMFPrivatePhotoView.
	 */
	private void requestPrivatePhoto(PrivatePhotoBean photoBean){
		RequestJniEMF.PrivatePhotoMode mode = RequestJniEMF.PrivatePhotoMode.MODE_DISTINCT;
		if( !photoBean.photoFee ){
			mode = RequestJniEMF.PrivatePhotoMode.MODE_BLUR;
		}
		EMFPrivatePhotoManager.getInstance().loadPrivatePhoto(photoBean, mode, RequestJniEMF.PrivatePhotoType.LARGE, this);
	}

	private void setSendTime(String time) {
		timeText.setText(getString(R.string.emf_detail_time_gmt, time));
	}

	/**
	 * The info is stored even when null, so a reload without a video clears what onClick uses. The
	 * section shows only when a non-empty videoId is present.
	 */
	private void bindAccessKeyInfo(final EMFVideoShowAccessKeyInfoItem accessKeyInfoItem) {
		accessKeyInfo = accessKeyInfoItem;
		if (accessKeyInfoItem != null && !TextUtils.isEmpty(accessKeyInfoItem.videoId)) {
			HelpPageOpener.loadImage(activity, premiumImage, accessKeyInfoItem.coverUrlPng);
			premiumTimeText.setVideoTimeText(accessKeyInfoItem.duration);
			premiumTitleText.setText(accessKeyInfoItem.title);
			// access key
			premiumCodeText.setText(accessKeyInfoItem.accessKey);
			// availability date
			String dateText = getString(R.string.emf_videoshow_code_valid_desc, accessKeyInfoItem.codeExprieTime);
			premiumDateText.setText(dateText);
			// 不可用: 自动隐藏
			if (accessKeyInfoItem.lockStatus == RequestJniEMF.EMFUnlockStatus.EXPIRETIME) {
				premiumDateExpiredText.setVisibility(View.VISIBLE);
			}
			// 已使用
			int paddingLeft = 0;
			// A used code shows the used icon and the unlock date and moves the code text 44 dp
			// right; any other status hides both and resets the margin to 0.
			if (accessKeyInfoItem.lockStatus == RequestJniEMF.EMFUnlockStatus.UNLOCKCODEUSED) {
				premiumUsedIcon.setVisibility(View.VISIBLE);
				premiumValidDateText.setVisibility(View.VISIBLE);
				String validDateText = getResources().getString(R.string.emf_videoshow_valid_desc, accessKeyInfoItem.unlockDateTime);
				premiumValidDateText.setText(validDateText);
				paddingLeft = DisplayUtil.dip2px(activity, 44);
			} else {
				premiumUsedIcon.setVisibility(View.GONE);
				premiumValidDateText.setVisibility(View.GONE);
				paddingLeft = 0;
			}
			LinearLayout.LayoutParams accessKeyLp = (LinearLayout.LayoutParams) premiumCodeText.getLayoutParams();
			accessKeyLp.leftMargin = paddingLeft;

			premiumVideoLayout.setVisibility(View.VISIBLE);
			// Scrolling is delayed by 200 ms so the newly visible section has been laid out and
			// getTop returns its real position.
			premiumVideoLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					contentRootView.scrollTo(0, premiumVideoLayout.getTop());
				}
			}, 200);

			// The guide flag is set after the first check whatever the outcome, so the version tip
			// dialog can only appear on the first bind with a video, and only when the app's
			// version code equals 388.
			GuidePreferences sp = new GuidePreferences(EMFDetailNewActivity.this);
			if (!sp.isMailVideoShowGuide()) {
				if (SystemUtils.getVersionCode(EMFDetailNewActivity.this) == 388) {
					EMFVersionTipDialog emfVersionTipDialog = new EMFVersionTipDialog(EMFDetailNewActivity.this);
					emfVersionTipDialog.show();
				}
			}
			sp.setMailVideoShowGuide(true);
		} else {
			premiumVideoLayout.setVisibility(View.GONE);
		}

	}

	private void showInboxMoreDialog() {
		InboxMoreDialog dialog = new InboxMoreDialog(activity) {
			@Override
			public void onReply() {
				// Goes through the reply button's click so the menu and the button share the
				// onClick path, which calls replyMail(true).
				replyButton.performClick();
			}

			@Override
			public void onForward() {
				forwardEmail(true);
			}

			@Override
			public void onDelete() {
				if (emfBean != null) {
					getDeleteHelper().showDeleteConfirm(emfBean.id, RequestJniEMF.MailType.INBOX);
				}
			}
		};
		dialog.setClickedView(paperHeadView.getIvMoreView());
		// Forwarding is offered only while the mail content is visible, which means the detail has
		// loaded and inboxItem holds an idCode.
		dialog.setForwardVisible(contentRootView.getVisibility() == View.VISIBLE);
		dialog.show();
	}

	/**
	 * Showing the error also requests the balance, and the text is set only if a non-null count
	 * item arrives.
	 */
	private void showCreditError(boolean isError){
		if( isError ) {
			noCreditErrorLayout.setVisibility(View.VISIBLE);

			// credit balance
			loadCreditBalance(new Consumer<OtherGetCountItem>() {
				@Override
				public void accept(OtherGetCountItem otherGetCountItem) throws Exception {
					if( otherGetCountItem!=null ){
						creditText.setText(StringUtil.doubleNoScientificNotation(otherGetCountItem.money));
					}
				}
			});
		}else{
			noCreditErrorLayout.setVisibility(View.GONE);
		}
	}

	private void showOutboxMoreDialog() {
		OutboxMoreDialog dialog = new OutboxMoreDialog(activity) {
			@Override
			public void onReply() {
				replyMail(false);
			}

			@Override
			public void onView() {
				showSayHiDialog();
			}

			@Override
			public void onForward() {
				forwardEmail(false);
			}

			@Override
			public void onDelete() {
				if (emfBean != null) {
					getDeleteHelper().showDeleteConfirm(emfBean.id, RequestJniEMF.MailType.OUTBOX);
				}
			}
		};
		// The View option is offered only when the loaded outbox item has a say-hi message.
		boolean isSayHiMsgVisible = !TextUtils.isEmpty(getSayHiMsg());
		dialog.setViewVisible(isSayHiMsgVisible);
		dialog.setClickedView(paperHeadView.getIvMoreView());
		dialog.show();
	}

	private void showSayHiDialog() {
		SayHiResponseDialog dialog = new SayHiResponseDialog(activity);
		// Passes the sender's first name, or an empty string if the bean is missing, along with
		// the say-hi text.
		String photo = emfBean != null ? emfBean.firstname : "";
		dialog.setContent(photo, getSayHiMsg());
		dialog.show();
	}

	/**
	 * Showing waits 500 ms on the activity handler before building the entrance from the current
	 * emfBean, while hiding happens at once.
	 */
	private void showServiceEntrance(boolean show) {
		if (show) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					serviceEntranceLayout.setVisibility(View.VISIBLE);
					OnlineServiceView.Builder serviceBuilder = buildServiceBuilder();
					onlineServiceView.setBuilder(serviceBuilder);
				}
			}, 500);
		} else {
			serviceEntranceLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * The whole attachments list goes to the preview with the tapped index, plus a direction name:
	 * WM for inbox mail and MW otherwise.
	 */
	private void openAttachmentPreview(int index){
		Intent intent = EMFAttachmentPreviewNewActivity.createIntent(activity, attachments, index);
		intent.putExtra("virtual_tips", false);
		String direction = isInboxMail() ? EMFAttachmentPrivatePhotoNewFragment.PrivatePhotoDirection.WM.name() : EMFAttachmentPrivatePhotoNewFragment.PrivatePhotoDirection.MW.name();
		intent.putExtra("attachment_direction", direction);
		startActivityForResult(intent, 1);
	}

	/**
	 * Must run after initViews, since hideErrorViews and updateReplyVisibility touch the views it
	 * finds.
	 */
	private void initData(){
		attachments = new ArrayList<>();
		videoManager = EMFVideoManager.getInstance(activity);
		hideErrorViews();
		updateReplyVisibility();
	}

	private void loadBottomBanner() {
		AmeCdEMFModuleHelper.showSmallModule(activity, bottomLayout, false);
	}

	/**
	 * The Observable emits at most once and only when the callback returns a non-null item. It
	 * never completes or errors, and the consumer runs on the main thread.
	 */
	@SuppressLint("CheckResult")
	private void loadCreditBalance(final Consumer<OtherGetCountItem> consumer) {
		Observable
				.create(new ObservableOnSubscribe<OtherGetCountItem>() {
					@Override
					public void subscribe(final ObservableEmitter<OtherGetCountItem> e) throws Exception {
						RequestOperator.getInstance().GetCount(true, false, false, false, false, false, false, false, false,
								false, false, false, false, false, false, false, new OnOtherGetCountCallback() {
									@Override
									public void OnOtherGetCount(boolean isSuccess, String errno, String errmsg, OtherGetCountItem item) {
										if(item!=null) {
											e.onNext(item);
										}
									}
								});
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(consumer);
	}

	/**
	 * Created on first use so its listener is attached once. A successful delete reports
	 * delete=true and closes the screen.
	 */
	private EMFDeleteHelper getDeleteHelper(){
		if( deleteHelper==null ){
			deleteHelper = new EMFDeleteHelper(activity);
			deleteHelper.setListener(new EMFDeleteHelper.OnEMFDeleteListener() {
				@Override
				public void onDeleteLoading() {
					showProgressDialog(getString(R.string.common_loading_tips));
				}

				@Override
				public void onDeleteLoadingHide() {
					dismissProgressDialogs();
				}

				@Override
				public void onDeleteSuccess() {
					//delete结束后，关闭Detail页面，并同步发件箱、收件箱列表
					setResultIntent(true, false);
					finish();
				}
			});
		}
		return deleteHelper;
	}

	/**
	 * The request is picked by mail type and answered through OnEMFInboxMsg or OnEMFOutboxMsg; the
	 * progress dialog shown here is dismissed in the MSG_LOAD_SUCCESS or MSG_LOAD_FAILURE branch.
	 */
	private void loadDetail(boolean blockUi){
		if( blockUi ) {
			showProgressDialog(getString(R.string.common_loading_tips));
		}

		String msgId = emfBean.id;
		if (isInboxMail()) {
			requestInboxMsg(msgId);
		} else {
			requestOutboxMsg(msgId);
		}
	}

	private void requestInboxMsg(String msgId) {
		RequestOperator.getInstance().InboxMsg(msgId, EMFDetailNewActivity.this);
	}

	private void requestOutboxMsg(String msgId) {
		RequestOperator.getInstance().OutboxMsg(msgId, EMFDetailNewActivity.this);
	}

	/**
	 * Callers should build the launch intent here so the bean is under the key that
	 * loadBeanFromIntent reads.
	 */
	public static Intent createIntent(Context context, EMFBean emfBean) {
		Intent intent = new Intent(context, EMFDetailNewActivity.class);
		intent.putExtra(EXTRA_EMF_BEAN, emfBean);
		return intent;
	}

	/**
	 * Returns null, not an empty list, when there are no URLs; otherwise it returns one
	 * NORAML_PICTURE attachment per URL in array order.
	 */
	private ArrayList<EMFAttachmentBean> buildPhotoAttachments(String[] photoUrls) {
		ArrayList<EMFAttachmentBean> attachments = null;
		if (photoUrls != null && photoUrls.length > 0) {
			attachments = new ArrayList<>();
			for (int i = 0; i < photoUrls.length; i++) {
				EMFAttachmentBean item = new EMFAttachmentBean();
				item.type = EMFAttachmentBean.AttachType.NORAML_PICTURE;
				item.photoUrl = photoUrls[i];
				attachments.add(item);
			}
		}
		return attachments;
	}

	/**
	 * Returns null for a null or empty array. Each photo is tied to the given message and sender
	 * ids, and a download starts when the large image for its mode is not cached.
	 */
	private ArrayList<EMFAttachmentBean> buildPrivatePhotoAttachments(EMFPrivatePhotoItem[] privatePhotos, String messageId, String womanId) {
		ArrayList<EMFAttachmentBean> attachments = null;
		if (privatePhotos != null && privatePhotos.length > 0) {
			attachments = new ArrayList<>();
			for (int i = 0; i < privatePhotos.length; i++) {
				EMFAttachmentBean bean = new EMFAttachmentBean();
				bean.type = EMFAttachmentBean.AttachType.PRIVATE_PHOTO;
				// message info
				bean.privatePhoto.messageid = messageId;
				bean.privatePhoto.womanid = womanId;
				// detail info
				bean.privatePhoto.sendId = privatePhotos[i].sendId;
				bean.privatePhoto.photoId = privatePhotos[i].photoId;
				bean.privatePhoto.photoFee = privatePhotos[i].photoFee;
				bean.privatePhoto.photoDesc = privatePhotos[i].photoDesc;

				attachments.add(bean);

				// req photo
				RequestJniEMF.PrivatePhotoMode mode = RequestJniEMF.PrivatePhotoMode.MODE_DISTINCT;
				if (!bean.privatePhoto.photoFee) {
					mode = RequestJniEMF.PrivatePhotoMode.MODE_BLUR;
				}
				// The cache path uses the same send id, photo id, LARGE size and mode that
				// requestPrivatePhoto downloads with, so a photo already fetched is not requested
				// again.
				String cachePath = FileCacheManager.getInstance().CachePrivatePhotoImagePath(
						bean.privatePhoto.sendId,
						bean.privatePhoto.photoId,
						RequestJniEMF.PrivatePhotoType.LARGE.name(),
						mode.name());
				File file = new File(cachePath);
				if (!file.exists() || !file.isFile()) { // 不存在，需重新down
					requestPrivatePhoto(bean.privatePhoto);
				}
			}
		}
		return attachments;
	}

	/**
	 * Returns an empty string until an outbox item has loaded.
	 */
	private String getSayHiMsg() {
		String sayHiMsg = "";
		if (outboxItem != null) {
			sayHiMsg = outboxItem.sayHiMsg;
		}
		return sayHiMsg;
	}

	/**
	 * Both flags equal to 1 give CAM, online with cam 0 gives LiveChat, and anything else gives
	 * Offline; e.g. onLineStatus 0 with camStatus 1 stays Offline.
	 */
	private OnlineServiceView.Builder buildServiceBuilder() {
		OnlineServiceView.ShowType showType = OnlineServiceView.ShowType.Offline;
		if (emfBean.onLineStatus == 1 && emfBean.camStatus == 1) {
			showType = OnlineServiceView.ShowType.CAM;
		} else if (emfBean.onLineStatus == 1 && emfBean.camStatus == 0) {
			showType = OnlineServiceView.ShowType.LiveChat;
		}

		return new OnlineServiceView.Builder()
				.setShowType(showType).setUserName(emfBean.firstname)
				.setUserId(emfBean.womanid);
	}

	@Override
	public void initViews2() {

	}

	@Override
	protected void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);

		// Codes without a case here, such as the failure codes for photo and video downloads, end
		// with no change to the screen.
		switch (msg.what){
			case MSG_LOAD_SUCCESS:{
				dismissProgressDialogs();
				hideErrorViews();
				// 更新contentroot view
				contentRootView.setVisibility(View.VISIBLE);
				// The item type in msg.obj matches the request that loadDetail chose, so the cast
				// follows the same isInboxMail test.
				if( isInboxMail() ){
					inboxItem = (EMFInboxMsgItem) msg.obj;
					bindInboxMsg();
				}else{
					outboxItem = (EMFOutboxMsgItem) msg.obj;
					bindOutboxMsg();
				}

				//通知通知Inbox/outbox列表，对应的item需要更新Mark为已读（红红点消失）
				setResultIntent(false, true);
				//刷新bottom服务模块
				loadBottomBanner();
				break;
			}

			case MSG_LOAD_FAILURE:{
				dismissProgressDialogs();
				// 更新接口调用失败的错误页面，隐藏contentroot view
				showRequestError((RequestFailBean) msg.obj);
				break;
			}

			case MSG_PHOTO_SUCCESS:
			case MSG_VIDEO_SUCCESS:{
				attachmentAdapter.notifyDataSetChanged();
				break;
			}

			case MSG_FORWARD_EMAIL:{
				dismissProgressDialogs();
				SimpleResult result = (SimpleResult) msg.obj;
				if( result.success ){
					String mail = (String) result.data;
					// When the server returns no address, the toast falls back to the logged-in
					// user's email, or shows a null address if no one is logged in.
					if( TextUtils.isEmpty(mail) && LoginManager.getInstance().getLoginItem()!=null ){
						mail = LoginManager.getInstance().getLoginItem().email;
					}
					ToastUtil.showToastLong(activity, getString(R.string.emf_send_forwarded_to_my_email, mail));
				}else{
					ToastUtil.showToast(activity, result.detail);
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view.getId() == R.id.btn_PurchaseCredits) { //待确认购买credit页面逻辑
			QnModule.getInstance().buyCredit(activity, BuyCreditHelper.getOrderTypeCode(BuyCreditHelper.OrderType.AddCredit),"","");
		} else if (view.getId() == R.id.iv_attachment_help) {
			String paidString = EMFHelper.getHelpText(activity);
			MaterialDialogAlert dialog = new MaterialDialogAlert(this);
			dialog.addButton(dialog.createButton(getString(R.string.common_btn_ok), null));
			dialog.setMessage(getString(R.string.emf_attachment_help_tip, paidString));
			dialog.show();
		} else if (view.getId() == R.id.btn_reply) { // reply
			replyMail(true);
		} else if (view.getId() == R.id.ivVideoCodeHelp) {
			MaterialDialogAlert dialog = new MaterialDialogAlert(EMFDetailNewActivity.this);
			dialog.addButton(dialog.createButton(getString(R.string.common_btn_ok), null));
			String message = getResources().getString(R.string.emf_videoshow_code_help);
			dialog.setMessage(message);
			dialog.show();
		} else if (view.getId() == R.id.iv_premium_image || view.getId() == R.id.tv_premium_title || view.getId() == R.id.btn_premium) {
			if (accessKeyInfo != null) {
				String accessKey = accessKeyInfo.accessKey;
				if (accessKeyInfo.lockStatus == RequestJniEMF.EMFUnlockStatus.UNLOCKCODEUSED || accessKeyInfo.lockStatus == RequestJniEMF.EMFUnlockStatus.EXPIRETIME) {
					accessKey = "";
				}
				VideoShowDetailActivity.launchWithAccessKey(activity, accessKeyInfo.videoId, emfBean.womanid, accessKey, true);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_emf_detail_new);
		loadBeanFromIntent();
		// Without a bean no view is set up and no request is made, since every later step reads
		// emfBean.
		if( emfBean==null ){
			finish();
			return;
		}
		initViews();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The detail is fetched again on every resume, for example after returning from the reply
		// editor, but only the first fetch blocks the UI.
		loadDetail(firstLoad);
		if( firstLoad ){
			firstLoad = false;
		}
	}

	/**********************************************************	Request Callback		***********************************************/
	/**
	 * 邮件详情
	 * @param isSuccess
	 * @param errno
	 * @param errmsg
	 * @param price
	 * @param currency
	 * @param emfInboxMsgItem
	 */
	@Override
	public void OnEMFInboxMsg(boolean isSuccess, String errno, String errmsg, int price, String currency, EMFInboxMsgItem emfInboxMsgItem) {
		// Runs on whatever thread the request layer uses; only a Message is built here and all
		// view work waits for onHandleMessage.
		Message m = Message.obtain();
		if( isSuccess ){
			m.what = MSG_LOAD_SUCCESS;
			m.obj = emfInboxMsgItem;
		}else{
			m.what = MSG_LOAD_FAILURE;
			m.obj = new RequestFailBean(errno, errmsg, currency);
		}
		sendHandlerMessage(m);
	}

	@Override
	public void OnEMFOutboxMsg(boolean isSuccess, String errno, String errmsg, EMFOutboxMsgItem emfOutboxMsgItem) {
		Message m = Message.obtain();
		if( isSuccess ){
			m.what = MSG_LOAD_SUCCESS;
			m.obj = emfOutboxMsgItem;
			// A successful outbox load also adds the recipient to the contacts.
			ContactsManager.getInstance().addContact(emfBean.womanid);
		}else{
			m.what = MSG_LOAD_FAILURE;
			m.obj = new RequestFailBean(errno, errmsg);
		}
		sendHandlerMessage(m);
	}

	/**
	 * 获取PrivatePhoto
	 * @param isSuccess
	 * @param errno
	 * @param errmsg
	 * @param photoPath
	 */
	@Override
	public void OnEMFPrivatePhotoView(boolean isSuccess, String errno, String errmsg, String photoPath) {
		// Only success matters to the screen: MSG_PHOTO_SUCCESS refreshes the attachment grid,
		// which can then read the newly cached image.
		Message msg = Message.obtain();
		if (isSuccess) {
			msg.what = MSG_PHOTO_SUCCESS;
		} else {
			msg.what = MSG_PHOTO_FAILURE;
		}
		sendHandlerMessage(msg);
	}
}
