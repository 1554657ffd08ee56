/*
 * Runs the mail compose screen for one woman. The static start methods check login and permissions
 * before launching it. onCreate then reads the extras, builds the views, restores any saved draft
 * and requests config, credit status and lady details. Each network callback wraps its result in a
 * ResponseData, tags it with a RequestStatus ordinal and posts it through sendHandlerMessage, so
 * onHandleMessage applies every result in one place. The draft is saved on back navigation and
 * removed after a send. Paid mode decides the attachment limit and whether the gift selector
 * shows. Keyboard pop and close events swap which panels are visible.
 */
package com.quatelin.dating.emf.change;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.baselibs.deviceid.IOnGetDeviceCallback;
import com.quatelin.baselibs.sysPermissions.album.SelectPhotoEventHandler;
import com.quatelin.baselibs.sysPermissions.manager.PermissionManager;
import com.quatelin.baselibs.util.CompatUtil;
import com.quatelin.baselibs.util.FileProviderUtil;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.StringUtil;
import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.baselibs.view.keyboardLayout.SoftKeyboardSizeWatchLayout;
import com.quatelin.dating.QnModule;
import com.quatelin.dating.R;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.authorization.LoginParam;
import com.quatelin.dating.bean.EMFAttachmentBean;
import com.quatelin.dating.bean.EMFDraftAttachmentBean;
import com.quatelin.dating.bean.EMFDraftBean;
import com.quatelin.dating.bean.EMFEditAttachmentBean;
import com.quatelin.dating.credit.BuyCreditHelper;
import com.quatelin.dating.emf.EMFHelper;
import com.quatelin.dating.emf.EMFSendMailRequest;
import com.quatelin.dating.emf.EmfDraftStorage;
import com.quatelin.dating.emf.change.upload.EMFEditAttachmentView;
import com.quatelin.dating.emf.change.upload.EMFPhotoUploadCreditsChecker;
import com.quatelin.dating.emf.change.virtualgift.EMFVirtualGiftPreviewActivity;
import com.quatelin.dating.emf.change.virtualgift.EMFVirtualGiftSelector;
import com.quatelin.dating.emf.dialog.BuyCreditSuccessDialog;
import com.quatelin.dating.emf.dialog.LearnMoreDialog;
import com.quatelin.dating.emf.dialog.QuickReplySelectDialog;
import com.quatelin.dating.emf.dialog.SceneSelectDialog;
import com.quatelin.dating.emf.dialog.SendSuccessDialog;
import com.quatelin.dating.googleanalytics.AnalyticsManager;
import com.quatelin.dating.lady.LadyDetailActivity;
import com.quatelin.dating.lady.LadyDetailManager;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.framework.util.ImageUtil;
import com.quatelin.livemodule.liveshow.livechat.album.AlbumImageConverter;
import com.quatelin.manager.EMFConfigManager;
import com.quatelin.manager.VirtualGiftManager;
import com.quatelin.request.OnDeleteAttachCallback;
import com.quatelin.request.OnEMFSendMsgCallback;
import com.quatelin.request.OnOtherGetCountCallback;
import com.quatelin.request.OnOtherIntegralCheckCallback;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestJniEMF;
import com.quatelin.request.RequestJniLiveChat;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.EMFPaperItem;
import com.quatelin.request.item.EMFSendMsgErrorItem;
import com.quatelin.request.item.EMFSendMsgItem;
import com.quatelin.request.item.Gift;
import com.quatelin.request.item.LadyDetail;
import com.quatelin.request.item.LoginItem;
import com.quatelin.request.item.OtherGetCountItem;
import com.quatelin.request.item.OtherIntegralCheckItem;
import com.quatelin.request.item.PaidModeType;
import com.quatelin.view.ButtonRaisedQN;
import com.quatelin.view.MaterialDialogAlert;
import com.quatelin.view.MaterialThreeButtonNoBottomLineDialog;
import com.quatelin.view.NormalWebviewDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the resize listener so OnSoftPop and OnSoftClose can rearrange the layout when the
 * soft keyboard opens or closes; onClick handles every button, with each view pointing its
 * listener at this activity.
 */
public class EMFEditActivity extends BaseFragmentActivity implements SoftKeyboardSizeWatchLayout.OnResizeListener{

    /**
     * Extra keys shared by startChecked, which writes them, and readIntentExtras, which reads them
     * back; both sides use these constants, so a key must be changed in one place only.
     */
    public static final String WOMAN_ID_EXTRA = "WOMAINID";
    public static final String REPLY_TYPE_EXTRA = "REPLYTYPE";
    public static final String MTAB_EXTRA = "MTAB";
    public static final String TEMP_MESSAGE_EXTRA = "TEMPMESSAGE";
    public static final String REPLY_MAIL_ID_EXTRA = "KEY_REPLY_MAIL_ID";
    public static final String SAYHI_RESPONSE_ID_EXTRA = "SAYHI_RESPONSE_ID;";

    /**
     * Request codes pick a branch in onActivityResult; a new code must differ from every code that
     * switch already tests, including the album code.
     */
    public static final int REQUEST_CODE_PREVIEW_SELECTED_GIFT = 8;
    public static final int REQUEST_CODE_PREVIEW_GIFT = 9;
    private static final int REQUEST_CODE_SELECT_GIFT = 10;
    private static final int REQUEST_CODE_CAMERA = 11;

    /**
     * Each constant's ordinal travels in Message.what and onHandleMessage turns it back with
     * values()[msg.what], so every posted message must use an ordinal of this enum.
     */
    enum RequestStatus{
        REQUEST_SUCCESS,
        REQUEST_FAIL,
        REQUEST_SENDGIFT_SUCCESS,
        REQUEST_SENDGIFT_FAIL,
        REQUEST_BOUNDS_SUCCESS,
        REQUEST_BOUNDS_FAIL,
        REQUEST_LADY_DETAIL_SUCCESS,
        REQUEST_LADY_DETAIL_FAIL,
        REQUEST_DELETE_ALL_PHOTO_CACHE_SUCCESS,
        REQUEST_DELETE_ALL_PHOTO_CACHE_FAIL
    }

    /**
     * Carries one request's result in Message.obj; each request fills only the fields it has, and
     * onHandleMessage casts obj to this type for every status, so every message posted here must
     * carry one.
     */
    private class ResponseData{
        String errorCode;
        String errorMessage;

        String ladyId;
        EMFSendMsgItem sendResult;
        EMFSendMsgErrorItem sendError;
        OtherIntegralCheckItem integralCheck;
        LadyDetail ladyDetail;

        public ResponseData(String errCode, String errMsg){
            this.errorCode = errCode;
            this.errorMessage = errMsg;
        }
    }

    //mails draft
    private EmfDraftStorage draftManager;
    /**
     * Set when the user taps buy credit in the send-fail dialog; onResume clears it and runs a
     * single balance check.
     */
    private boolean needRefreshCredit = false;
    /**
     * Balance reported by the failed send, parsed from its money string; checkCreditBalance
     * compares the new balance against it.
     */
    private double moneyBeforeBuy = 0;

    //dialog
    private SceneSelectDialog paperDialog;
    private QuickReplySelectDialog quickReplyDialog;

    // data
    private EMFConfigManager configManager;
    private List<EMFPaperItem> paperList;
    private List<String> quickReplyList;
    private String womanId;
    /**
     * Stays DEFAULT only when the extras are missing or carry an out-of-range ordinal.
     */
    private RequestJniEMF.ReplyType replyType = RequestJniEMF.ReplyType.DEFAULT;
    private String mailTab = "";
    private String replyMailId = "";
    private String sayHiResponseId = "";
    private String tempMessage;
    private EMFPaperItem selectedPaper;
    /**
     * Starts as pOne and is replaced first from the login item, then from each config result.
     */
    private PaidModeType paidMode = PaidModeType.pOne;
    /**
     * Filled just before the camera is launched and cleared once the camera result has been
     * handled.
     */
    private String cameraImagePath = "";

    //credit calculation
    private boolean freeSendEnabled;
    /**
     * Kept current by the text watcher; hasTypedText reads it to decide whether quick replies
     * show.
     */
    private int textLength;
    /**
     * False until the server-side attachment delete succeeds or a restored draft already holds
     * photos; while false, the next photo first triggers deleteAllPhotoCache.
     */
    private boolean uploadEnabled;
    /**
     * Hold the photo that is waiting for the delete-all request, so the handler can upload it once
     * that request succeeds.
     */
    private String pendingPhotoPath;
    private Uri pendingPhotoUri;
    private String creditTipText;

    //views
    private SoftKeyboardSizeWatchLayout softKeyboardLayout;
    private View placeHolderView;
    private View bottomLayout;
    private View quickReplyLayout;
    private TextView quickReplyText;
    private EMFPaperHeadView paperHeadView;
    private EditText emailEdit;
    private View lengthLayout;
    private TextView lengthText;
    private TextView desText;
    private EMFEditAttachmentView attachmentView;
    private EMFVirtualGiftSelector virtualGiftSelector;
    private AttachmentEditManager attachmentManager;

    /**
     * Plain entry point; passes an empty say-hi id, so no say-hi extra is written.
     */
    public static void start(Context context, String womanId, RequestJniEMF.ReplyType replyType, String mailTab, String tempMessage, String replyMailId){
        startChecked(context, womanId, replyType, mailTab, tempMessage, replyMailId, "");
    }

    /**
     * Fixes the reply type to SAYHI and leaves the tab and temp message empty.
     */
    public static void startSayHi(Context context, String womanId, String replyMailId, String sayHiResponseId){
        startChecked(context, womanId, RequestJniEMF.ReplyType.SAYHI, "", "", replyMailId, sayHiResponseId);
    }

    /**
     * Returns without any feedback when womanId is empty; when checkLogin returns false nothing
     * else happens here either.
     */
    private static void startChecked(Context context, String womanId, RequestJniEMF.ReplyType replyType, String mailTab, String tempMessage, String replyMailId, String sayHiResponseId){
        if(TextUtils.isEmpty(womanId)){
            return;
        }

        if (LoginManager.getInstance().checkLogin(context)) {
            // 最新登录信息
            LoginItem loginItem = LoginManager.getInstance().getLoginParam().item;
            boolean bMailPermission = loginItem.premit;

            // admire replies need the admirer permission; lady profile accounts may not write mails
            boolean bCheckReplyPermission = false;
            // An ADMIRE reply is refused when loginItem.admirer is true, and any reply type is
            // refused when ladyprofile is true. Example: NORMAL type with ladyprofile false
            // passes; ADMIRE with admirer true fails and shows the risk-control alert.
            if( (replyType != RequestJniEMF.ReplyType.ADMIRE || !loginItem.admirer) &&
                    !loginItem.ladyprofile ) {
                bCheckReplyPermission = true;
            }

            if(bMailPermission && bCheckReplyPermission) {
                Intent intent = new Intent(context, EMFEditActivity.class);
                if (!TextUtils.isEmpty(womanId)) {
                    intent.putExtra(WOMAN_ID_EXTRA, womanId);
                }
                // Sent as the enum ordinal; readIntentExtras range-checks it before indexing
                // values().
                intent.putExtra(REPLY_TYPE_EXTRA, replyType.ordinal());
                if (!TextUtils.isEmpty(mailTab)) {
                    intent.putExtra(MTAB_EXTRA, mailTab);
                }
                if (!TextUtils.isEmpty(tempMessage)) {
                    intent.putExtra(TEMP_MESSAGE_EXTRA, tempMessage);
                }
                // Unlike the other strings, an empty reply id is still written, so
                // readIntentExtras finds the key and stores "".
                if(replyMailId != null) {
                    intent.putExtra(REPLY_MAIL_ID_EXTRA, replyMailId);
                }
                if(!TextUtils.isEmpty(sayHiResponseId)){
                    intent.putExtra(SAYHI_RESPONSE_ID_EXTRA, sayHiResponseId);
                }
                context.startActivity(intent);
            } else {
                // Refused accounts get an alert with a single OK button instead of the compose
                // screen.
                MaterialDialogAlert dialog = new MaterialDialogAlert(context);
                dialog.setMessage(context.getString(R.string.common_risk_control_notify));
                dialog.addButton(dialog.createButton(context.getString(R.string.common_btn_ok), null));
                dialog.show();
            }
        }
    }

    /**
     * Reads back what startChecked wrote; fields keep their defaults when the bundle is null.
     */
    private void readIntentExtras(){
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            this.womanId =  bundle.getString(WOMAN_ID_EXTRA);

            // Bundle.getInt returns 0 for a missing key, so an absent extra selects values()[0];
            // only negative or too-large ordinals keep the DEFAULT field value.
            int replyTypeInt = bundle.getInt(REPLY_TYPE_EXTRA);
            if(replyTypeInt > -1 && replyTypeInt < RequestJniEMF.ReplyType.values().length)
                this.replyType =  RequestJniEMF.ReplyType.values()[replyTypeInt];

            String strMailTab =bundle.getString(MTAB_EXTRA);
            if( strMailTab != null )
                this.mailTab =  strMailTab;

            // May be null; restoreDraft treats null or empty as no preset message and falls back
            // to the draft text.
            this.tempMessage = bundle.getString(TEMP_MESSAGE_EXTRA);
            //replyMailId
            if(bundle.containsKey(REPLY_MAIL_ID_EXTRA)){
                replyMailId = bundle.getString(REPLY_MAIL_ID_EXTRA);
            }
            if(bundle.containsKey(SAYHI_RESPONSE_ID_EXTRA)){
                sayHiResponseId = bundle.getString(SAYHI_RESPONSE_ID_EXTRA);
            }
        }
    }


    /*
     * init pages
     * */
    private void initViews() {
        setStatusBarColor(R.color.transparent_full);
        paperHeadView = (EMFPaperHeadView) findViewById(R.id.paper_head_view);
        paperHeadView.setSceneVisible(true);
        paperHeadView.setMoreVisible(false);
        paperHeadView.setOnEventListener(new EMFPaperHeadView.OnEventListener() {
            @Override
            public void onBackClick() {
                // The header back button follows the same save-then-finish path as the system back
                // key.
                saveDraftAndFinish();
            }

            @Override
            public void onMoreClick() {
            }

            @Override
            public void onIconClick() {
                LadyDetailActivity.launch(activity, womanId, true);
            }

            @Override
            public void onSceneClick() {
                showPaperDialog();
            }
        });

        softKeyboardLayout = (SoftKeyboardSizeWatchLayout) findViewById(R.id.sl_root);
        softKeyboardLayout.addOnResizeListener(this);
        placeHolderView = findViewById(R.id.fl_place_holder);
        bottomLayout = findViewById(R.id.ll_bottom);
        desText = (TextView) findViewById(R.id.txt_des);
        Button sendBtn = (Button) findViewById(R.id.btn_send);
        ImageView imgPic = (ImageView) findViewById(R.id.img_pic);
        ImageView imgGift = (ImageView) findViewById(R.id.img_gift);
        // These views all route to this activity's onClick, which tells them apart by view id.
        sendBtn.setOnClickListener(this);
        imgPic.setOnClickListener(this);
        imgGift.setOnClickListener(this);
        desText.setOnClickListener(this);

        emailEdit = (EditText) findViewById(R.id.ed_mail);
        emailEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Also fires for setText calls from restoreDraft and quick replies. lengthText is
                // only assigned a few lines later, but the watcher first runs from initData, after
                // initViews has returned.
                String content = emailEdit.getText().toString();
                textLength = TextUtils.isEmpty(content) ? 0 : content.length();
                lengthText.setText(String.valueOf(textLength));
            }
        });
        lengthLayout = findViewById(R.id.fl_length);
        lengthText = (TextView) findViewById(R.id.txt_length);
        ButtonRaisedQN doneBtn = (ButtonRaisedQN) findViewById(R.id.btn_done);
        doneBtn.setOnClickListener(this);

        quickReplyLayout = findViewById(R.id.ll_quick_reply);
        quickReplyText = (TextView) findViewById(R.id.tv_quick_reply);
        quickReplyText.setOnClickListener(this);
        EMFHelper.initQuickReplyText(activity, quickReplyText);

        attachmentView = (EMFEditAttachmentView) findViewById(R.id.ll_att);
        // Takes womanId at construction, so readIntentExtras must run before initViews.
        attachmentManager = new AttachmentEditManager(this, attachmentView, womanId);
        attachmentManager.setListener(new AttachmentEditManager.OnEventListener() {
            @Override
            public void onAddPhotoOverMax() {
                showToast(R.string.emf_maximum_attachments);
            }

            @Override
            public void onAddPhotoUploading() {
                showToast(R.string.emf_send_attachment_uploading_tip);
            }

            @Override
            public void onAddPhotoClicked() {
                showAddPhotoDialog();
            }
        });

        virtualGiftSelector = (EMFVirtualGiftSelector) findViewById(R.id.vgs);
        virtualGiftSelector.setOnGiftEventListener(new EMFVirtualGiftSelector.OnGiftEventListener() {
            // Tapping a gift opens its preview. If the tapped gift is the one already selected,
            // the preview opens in delete mode under REQUEST_CODE_PREVIEW_SELECTED_GIFT, and its
            // result clears the selection; otherwise the plain preview's result selects it.
            // Example: selected "g1", tapped "g1" opens delete mode; tapped "g2" opens the plain
            // preview.
            @Override
            public void onSelectedClicked(Gift gift) {
                EMFAttachmentBean item = new EMFAttachmentBean();
                item.type = EMFAttachmentBean.AttachType.VIRTUAL_GIFT;
                item.vgId = gift.vgid;

                String selectedGift = virtualGiftSelector.getSelectedGiftID();
                boolean selected;
                // An empty selected id or an empty gift id both count as not selected, so equals
                // is never called on an empty value.
                if (TextUtils.isEmpty(selectedGift) || TextUtils.isEmpty(item.vgId)) {
                    selected = false;
                } else if (selectedGift.equals(item.vgId)) {
                    selected = true;
                } else {
                    selected = false;
                }

                if (selected) {
                    EMFVirtualGiftPreviewActivity.startPreviewDelVideo(EMFEditActivity.this, item, REQUEST_CODE_PREVIEW_SELECTED_GIFT);
                } else {
                    EMFVirtualGiftPreviewActivity.startPreview(EMFEditActivity.this, item, REQUEST_CODE_PREVIEW_GIFT);
                }
            }

            @Override
            public void onPreviewClicked(Gift gift) {
                EMFAttachmentBean item = new EMFAttachmentBean();
                item.type = EMFAttachmentBean.AttachType.VIRTUAL_GIFT;
                item.vgId = gift.vgid;

                String selectedGift = virtualGiftSelector.getSelectedGiftID();
                boolean selected;
                if (TextUtils.isEmpty(selectedGift) || TextUtils.isEmpty(item.vgId)) {
                    selected = false;
                } else if (selectedGift.equals(item.vgId)) {
                    selected = true;
                } else {
                    selected = false;
                }
                if (selected) {
                    EMFVirtualGiftPreviewActivity.startPreviewDelVideo(EMFEditActivity.this, item, REQUEST_CODE_PREVIEW_SELECTED_GIFT);
                } else {
                    EMFVirtualGiftPreviewActivity.startPreview(EMFEditActivity.this, item, REQUEST_CODE_PREVIEW_GIFT);
                }
            }

            @Override
            public void onMoreClicked(String vgId) {
                Intent intent = new Intent(EMFEditActivity.this, EMFVirtualGiftSelectActivity.class);
                intent.putExtra("womanId", womanId);
                intent.putExtra("vg_id", vgId);
                startActivityForResult(intent, REQUEST_CODE_SELECT_GIFT);
            }
        });

    }

    @Override
    public void initViews2() {
    }

    /**
     * Runs after initViews because applyPaidMode and restoreDraft touch the views. The login
     * item's paid mode is applied at once so limits hold before the config reply arrives.
     */
    private void initData() {
        paperList = new ArrayList<>();
        quickReplyList = new ArrayList<>();

        // get current paid mode
        LoginItem loginItem = LoginManager.getInstance().getLoginItem();
        if (loginItem != null) {
            paidMode = loginItem.paidModeType;
        }

        Log.i("Jagger", "initData mPaidModeType:" + paidMode);
        applyPaidMode(paidMode);

        //加载临时存储对象
        restoreDraft();


        // load config
        loadConfig();

        // get latest PhotoUrl
        if (!TextUtils.isEmpty(womanId)) {
            // Its result reaches the handler as REQUEST_LADY_DETAIL_SUCCESS or FAIL; only success
            // fills the header.
            loadLadyDetail();
        }
    }

    /**
     * Returns false and does nothing when no gift is selected. Otherwise it fetches the device id
     * asynchronously and sends the first VIRTUAL_GIFT attachment id, or "" if there is none.
     * Session and man id stay empty without login data. Success and failure both reach the
     * handler, and both discard the draft.
     */
    public boolean sendVirtualGift(String womanId, String emfId){
        if(virtualGiftSelector.isSelected()){
            showProgressDialog("Loading...");

            //get device id
            DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
                @Override
                public void onGetDeviceId(String deviceId) {
                    //send request
                    String sessionId = "";
                    String manID = "";
                    LoginParam param = LoginManager.getInstance().getLoginParam();
                    if(param != null && param.item != null){
                        sessionId = param.item.sessionid;
                        manID = param.item.manid;
                    }

                    String selectedGiftId = "";
                    String[] giftIds = attachmentManager.getAttachIds(EMFEditAttachmentBean.AttachType.VIRTUAL_GIFT);
                    if(giftIds != null && giftIds.length > 0){
                        selectedGiftId = giftIds[0];
                    }

                    RequestOperator.getInstance().SendGift(womanId, selectedGiftId, deviceId, emfId, RequestJniLiveChat.UseType.EMF, sessionId, manID, new OnRequestCallback() {
                        @Override
                        public void OnRequest(boolean success, String errno, String errmsg) {
                            Message msg = Message.obtain();
                            if(success){
                                msg.what = RequestStatus.REQUEST_SENDGIFT_SUCCESS.ordinal();
                            }else{
                                msg.what = RequestStatus.REQUEST_SENDGIFT_FAIL.ordinal();
                            }
                            msg.obj = new ResponseData(errno, errmsg);
                            sendHandlerMessage(msg);
                        }
                    });
                }
            });
            return true;
        }
        return false;
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        dismissProgressDialogs();
        ResponseData response = (ResponseData) msg.obj;
        RequestStatus status = RequestStatus.values()[msg.what];
        switch (status){
            case REQUEST_SUCCESS:
                //发送TempMail成功
                discardDraft();
                break;
            case REQUEST_FAIL:
                // Only this exact error code, with an error item present, opens the web fail
                // dialog using the returned money and HTML. The return then skips the generic
                // alert, even when the error item is null.
                if ("MBCE10003".equals(response.errorCode)) {
                    if (response.sendError != null) {
                        showSendFailDialog(true, response.sendError.money, response.sendError.popuHtml);
                    }
                    return;
                }
                //发送失败
                String strErrorTips = response.errorMessage;
                // Falls back to the generic send-fail string when the server gives no message.
                if (TextUtils.isEmpty(strErrorTips)) {
                    strErrorTips = this.getString(R.string.send_fail);
                }
                showAlert(strErrorTips);
                break;
            case REQUEST_BOUNDS_SUCCESS:
                if(LoginManager.getInstance().getLoginStatus() == LoginManager.LoginStatus.LOGINED){
                    // Free sending is turned on only while logged in and when bpemf is false; the
                    // description is refreshed either way so its wording follows the current
                    // state.
                    if(!LoginManager.getInstance().getLoginParam().item.bpemf) {
                        freeSendEnabled = true;
                    }
                    updateDesText();
                }
                break;
            case REQUEST_LADY_DETAIL_SUCCESS:
                LadyDetail ladyDetail = response.ladyDetail;
                if(ladyDetail != null){
                    paperHeadView.loadLadyIcon(ladyDetail.photoMinURL);
                    paperHeadView.setLadyName(getString(R.string.may_mail_to_lady, response.ladyDetail.firstname));
                    paperHeadView.setBirthday(ladyDetail.birthday, ladyDetail.birthdayNum);
                }
                break;
            case REQUEST_SENDGIFT_SUCCESS:
            case REQUEST_SENDGIFT_FAIL:
                //消耗礼物草稿
                discardDraft();
                break;
            case REQUEST_DELETE_ALL_PHOTO_CACHE_SUCCESS:
                // The delete-all request has finished, so uploads are enabled and the parked photo
                // is uploaded; the pending fields are cleared so it is not uploaded twice.
                uploadEnabled = true;
                uploadPhotoAttachment(pendingPhotoPath, pendingPhotoUri);
                pendingPhotoPath = "";
                pendingPhotoUri = null;
                break;
            case REQUEST_DELETE_ALL_PHOTO_CACHE_FAIL:
                showAlert(response.errorMessage);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_PREVIEW_GIFT: {
                if (resultCode == RESULT_OK && data != null) {
                    String selectedGift = data.getStringExtra("vgid");
                    virtualGiftSelector.selectGift(selectedGift);
                }
            }
            break;
            case REQUEST_CODE_PREVIEW_SELECTED_GIFT: {
                if (resultCode == RESULT_OK && data != null) {
                    String selectedGift = data.getStringExtra("vgid");
                    // The selected-gift preview reports the gift to clear, so it resets rather
                    // than selects.
                    virtualGiftSelector.resetGifts(selectedGift);
                }
            }
            break;
            case REQUEST_CODE_SELECT_GIFT: {
                if (resultCode == RESULT_OK && data != null) {
                    // addFlag defaults to true, so a result without the flag selects the returned
                    // gift.
                    boolean addFlag = data.getBooleanExtra("addFlag", true);
                    String selectedGift = data.getStringExtra("vg_id");
                    if (addFlag) {
                        virtualGiftSelector.selectGift(selectedGift);
                    } else {
                        virtualGiftSelector.resetGifts(selectedGift);
                    }
                }
            }
            break;
            // photo picked from the album
            case SelectPhotoEventHandler.REQUEST_CODE_ALBUM: {
                if (resultCode == RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    Log.i("Jagger", "onResult URI:" + uri.toString());
                    // The picked content URI is resolved to a file path, converted, then copied
                    // into the mail attachment cache. The copy is preferred and given a file URI;
                    // if copying gives an empty path, the converted path is uploaded with the
                    // original URI; if both are empty nothing is uploaded.
                    String picturePath = CompatUtil.getSelectedPhotoPath(this, uri);
                    Log.i("Jagger", "onResult picturePath:" + picturePath);
                    picturePath = AlbumImageConverter.convert(picturePath);
                    String cropImagePath = AlbumImageConverter.copyToDirectory(picturePath, FileCacheManager.getInstance().GetEMFAttachmentCachePath());
                    if (!TextUtils.isEmpty(cropImagePath)) {
                        uploadPhoto(cropImagePath, Uri.fromFile(new File(cropImagePath)));
                    } else if (!TextUtils.isEmpty(picturePath)) {
                        uploadPhoto(picturePath, uri);
                    }
                }
            }
            break;
            case REQUEST_CODE_CAMERA:
                // cameraImagePath was set in showAddPhotoDialog just before the camera opened. The
                // converted image is also saved under a timestamped name such as
                // mail_<millis>.jpg, then uploaded from its own path.
                if (resultCode == RESULT_OK && !TextUtils.isEmpty(cameraImagePath)) {
                    cameraImagePath = AlbumImageConverter.convert(cameraImagePath);
                    String saveName = "mail_" + System.currentTimeMillis() + ".jpg";
                    ImageUtil.saveImage(this, null, cameraImagePath, saveName, null);
                    uploadPhoto(cameraImagePath, Uri.fromFile(new File(cameraImagePath)));
                }
                // Cleared whatever the result was, so a later camera result never reuses an old
                // path.
                cameraImagePath = "";
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed(){
        // Replaces the default back action so leaving always goes through the draft save.
        saveDraftAndFinish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if(id == R.id.btn_done) {
            hideKeyboard();
        }else if (id == R.id.txt_des) {
            showCreditHint();
        } else if (id == R.id.tv_quick_reply) {
            showQuickReplyDialog();
        } else if (id == R.id.btn_send) {
            // Sending waits until no photo is still uploading, so the mail carries only finished
            // attachment ids.
            if (attachmentManager.hasUploadingPhotos()) {
                showToast(R.string.emf_send_attachment_uploading_tip);
            } else {
                sendMail();
            }
        } else if (id == R.id.img_gift) {
            // One gift at a time: while a gift attachment exists the user is told to remove it
            // instead of opening the selector.
            boolean hasGift = attachmentManager.hasVirtualGifts();
            if (hasGift) {
                showToast(R.string.emf_remove_virtual_gift);
            } else {
                Intent intent = new Intent(EMFEditActivity.this, EMFVirtualGiftSelectActivity.class);
                intent.putExtra("womanId", womanId);
                intent.putExtra("vg_id", virtualGiftSelector.getSelectedGiftID());
                startActivityForResult(intent, REQUEST_CODE_SELECT_GIFT);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: the layout must exist before initViews finds views, and the extras must
        // be read before initViews hands womanId to the attachment manager.
        setContentView(R.layout.activity_emf_edit_new);
        readIntentExtras();
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (paperDialog != null) {
            paperDialog.destroy();
            paperDialog = null;
        }

        // Detaches the resize listener and cancels uploads still in flight, so no callbacks reach
        // views of a destroyed activity.
        softKeyboardLayout.removeOnResizeListener(this);
        attachmentManager.cancelAllUploads();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before checking, so returning from the buy flow triggers only one
        // balance request.
        if (needRefreshCredit) {
            needRefreshCredit = false;
            checkCreditBalance();
        }
    }

    /**
     * Acts only when no paper is chosen yet, so a user's pick survives later config reloads. It
     * takes the first item marked isDefault, else the first item. Example: [A, B(default), C]
     * picks B; with no default it picks A. An empty or null list leaves the selection untouched.
     */
    private void selectDefaultPaper(List<EMFPaperItem> items) {
        if (ListUtils.isList(items) && selectedPaper == null) {
            for (EMFPaperItem item : items) {
                if (item.isDefault) {
                    selectedPaper = item;
                    break;
                }
            }

            if (selectedPaper == null) {
                selectedPaper = items.get(0);
            }
            paperHeadView.loadPaperImage(selectedPaper.url);
        }
    }

    /**
     * The placeholder's layout params are cast to RelativeLayout params, so its parent must be a
     * RelativeLayout.
     */
    private void setPlaceHolderHeight(int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) placeHolderView.getLayoutParams();
        params.height = height;
        placeHolderView.setLayoutParams(params);
    }

    /*
     * request if need
     * */
    public void loadLadyDetail() {
        LadyDetailManager.getInstance().queryLadyDetail(womanId, new LadyDetailManager.OnLadyDetailManagerQueryLadyDetailCallback() {
            @Override
            public void OnQueryLadyDetailCallback(boolean isSuccess, String errno, String errmsg, LadyDetail ladyDetail) {
                Message msg = Message.obtain();
                if (isSuccess) {
                    msg.what = RequestStatus.REQUEST_LADY_DETAIL_SUCCESS.ordinal();
                } else {
                    msg.what = RequestStatus.REQUEST_LADY_DETAIL_FAIL.ordinal();
                }
                ResponseData content = new ResponseData(errno, errmsg);
                content.ladyId = womanId;
                content.ladyDetail = ladyDetail;
                msg.obj = content;
                sendHandlerMessage(msg);
            }
        });
    }

    /**
     * Only the first and sixth flags of GetCount are true. On success the check moves to the UI
     * thread and shows the buy-success dialog when the new balance is above 1 and above
     * moneyBeforeBuy. Example: 0.5 before and 10 after shows it; 0.9 after does not.
     */
    private void checkCreditBalance() {
        RequestOperator.getInstance().GetCount(true, false, false, false, false,
                true, false, false, false, false, false, false,
                false, false, false, false, new OnOtherGetCountCallback() {
            @Override
            public void OnOtherGetCount(boolean isSuccess, String errno, String errmsg, final OtherGetCountItem item) {
                if (isSuccess && item != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            double newMoney = item.money;
                            if (newMoney > 1 && newMoney > moneyBeforeBuy) {
                                showBuyCreditDialog();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Posts REQUEST_BOUNDS_SUCCESS or FAIL; only success can turn on free sending.
     */
    private void checkIntegral() {
        RequestOperator.getInstance().IntegralCheck(womanId, new OnOtherIntegralCheckCallback() {
            @Override
            public void OnOtherIntegralCheck(boolean isSuccess, String errno, String errmsg, OtherIntegralCheckItem item) {
                Message msg = Message.obtain();
                if (isSuccess) {
                    msg.what = RequestStatus.REQUEST_BOUNDS_SUCCESS.ordinal();
                } else {
                    msg.what = RequestStatus.REQUEST_BOUNDS_FAIL.ordinal();
                }
                ResponseData content = new ResponseData(errno, errmsg);
                content.ladyId = womanId;
                content.integralCheck = item;
                msg.obj = content;
                sendHandlerMessage(msg);
            }
        });
    }

    /**
     * The config manager is created once and reused; each call sends a fresh request. This path is
     * also how the paper and quick-reply dialogs reload an empty list.
     */
    private void loadConfig() {
        if (configManager == null) {
            configManager = new EMFConfigManager(womanId, new EMFConfigManager.OnEMFConfigListener() {
                @Override
                public void onEMFConfigResult(List<EMFPaperItem> papers, List<String> quickReplies, PaidModeType paidModeType, boolean freeCreditPopupFlag) {
                    // Replaces both lists and pushes them into any dialog already created, so an
                    // open dialog shows the new items.
                    paperList = papers;
                    quickReplyList = quickReplies;
                    if (paperDialog != null) {
                        paperDialog.setScenes(paperList);
                    }

                    if (quickReplyDialog != null) {
                        quickReplyDialog.setItems(quickReplyList);
                    }

                    selectDefaultPaper(papers);

                    // update paid mode type
                    paidMode = paidModeType;
                    LoginItem loginItem = LoginManager.getInstance().getLoginItem();
                    if (loginItem != null) {
                        // Writes the new paid mode back into the shared login item, so later reads
                        // of it see the same mode.
                        loginItem.paidModeType = paidModeType;
                    }
                    applyPaidMode(paidModeType);

                    // check free status
                    checkIntegral();

                    // check virtual gift for paidType == 2
                    loadGiftsIfPaidTwo(freeCreditPopupFlag, paidModeType);
                }
            });
        }
        configManager.requestConfig();
    }

    private void showDiscardDialog(){
        // Closing this dialog finishes the activity; it is shown only after the draft has been
        // removed.
        new SendSuccessDialog(activity, womanId){
            @Override
            public void onCloseAction() {
                finish();
            }
        }.show();
    }

    /**
     * Saves only when womanId is set and the storage reports a change, then always finishes.
     */
    private void saveDraftAndFinish(){
        // save the draft only if it changed
        EMFDraftBean draft = buildDraft();
        if(!TextUtils.isEmpty(womanId)) {
            if (EmfDraftStorage.hasDraftChanged(this, womanId, draft)) {
                EmfDraftStorage.saveDraft(this, womanId, draft);
            }
        }
        finish();
    }

    private void discardDraft(){
        EmfDraftStorage.removeDraft(this, womanId);
        showDiscardDialog();
    }

    private boolean hasTypedText(){
        return textLength > 0;
    }

    /**
     * A null or empty reply keeps any gifts already loaded. Visibility follows the selector's data
     * count, and the description is refreshed because its wording depends on gifts being
     * available.
     */
    private void loadHotVirtualGifts() {
        VirtualGiftManager.getInstance().getHotVirtualGift(womanId, new VirtualGiftManager.OnOnGetHotVirtualGiftCallback() {
            @Override
            public void OnGetHotVirtualGift(boolean isSuccess, String errno, String errmsg, List<Gift> giftFullList) {
                if(ListUtils.isList(giftFullList)){
                    virtualGiftSelector.setData(giftFullList);
                }

                if (virtualGiftSelector.getDataSize() > 0) {
                    virtualGiftSelector.setVisibility(View.VISIBLE);
                } else {
                    virtualGiftSelector.setVisibility(View.GONE);
                }

                updateDesText();

                Log.i("Jagger", "虚拟礼物数据:" + (giftFullList == null ? 0 : giftFullList.size()));
            }
        });
    }

    /**
     * Loads hot gifts only when the config's popup flag is set and the mode is pTwo.
     */
    private void loadGiftsIfPaidTwo(boolean isNewUser, PaidModeType paidModeType) {
        if (isNewUser && paidModeType == PaidModeType.pTwo) {
            loadHotVirtualGifts();
        }
    }

    /**
     * Shows the gift selector for pTwo but does not hide it for other modes.
     */
    private void applyPaidMode(PaidModeType paidModeType) {
        setAttachmentLimit(paidModeType);
        // update virtual gift visibility
        if (paidModeType == PaidModeType.pTwo) {
            virtualGiftSelector.setVisibility(View.VISIBLE);
        }

        // update hint text
        updateDesText();
    }

    private void setAttachmentLimit(PaidModeType paidMode) {
        Log.i("Jagger", "setAttachmentSum paidModeType:" + paidMode.name());
        // The helper maps the paid mode to the most photos the attachment view will accept.
        attachmentView.setMaxAttachmentSum(EMFHelper.getMaxAttachmentCount(paidMode));
    }

    /*
     * do main logic
     * */
    private void sendMail() {
        // Empty text shakes the field with a vibration and sends nothing.
        String content = emailEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            shakeViewWithVibrate(emailEdit, true);
            return;
        }

        // Dismissed in onHandleMessage when the send result arrives.
        showProgressDialog("Loading...");

        creditTipText = buildCreditTip();

        String sceneId = "";
        if (selectedPaper != null) {
            sceneId = selectedPaper.paperId;
        }
        // Sends a one-element gift array holding the selected id, which may be empty, plus the ids
        // of NORAML_PICTURE attachments; the result goes to the handler as REQUEST_SUCCESS or
        // REQUEST_FAIL.
        new EMFSendMailRequest().send(womanId, content, freeSendEnabled, replyType, mailTab
                , new String[]{virtualGiftSelector.getSelectedGiftID()},
                attachmentManager.getAttachIds(EMFEditAttachmentBean.AttachType.NORAML_PICTURE), replyMailId, sceneId, sayHiResponseId,
                new OnEMFSendMsgCallback() {
                    @Override
                    public void OnEMFSendMsg(boolean success, String errno, String errmsg, EMFSendMsgItem item, EMFSendMsgErrorItem errorItem) {
                        Message msg = Message.obtain();
                        if (success) {
                            msg.what = RequestStatus.REQUEST_SUCCESS.ordinal();
                        } else {
                            msg.what = RequestStatus.REQUEST_FAIL.ordinal();
                        }
                        ResponseData content = new ResponseData(errno, errmsg);
                        content.sendResult = item;
                        content.sendError = errorItem;
                        content.ladyId = womanId;
                        msg.obj = content;
                        sendHandlerMessage(msg);
                    }
                });
    }

    /**
     * Variant used from the send-fail dialog. It never sends gift ids and drops every photo when
     * pictureCreditCovered is false; otherwise it sends the uploaded picture ids.
     */
    private void sendMailWithCredit(boolean pictureCreditCovered) {
        String content = emailEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            shakeViewWithVibrate(emailEdit, true);
            return;
        }

        showProgressDialog("Loading...");

        String sceneId = "";
        if (selectedPaper != null) {
            sceneId = selectedPaper.paperId;
        }

        String[] photoIds = attachmentManager.getUploadedPictureIds();
        if (!pictureCreditCovered) {
            photoIds = new String[0];
        }

        new EMFSendMailRequest().send(womanId, content, freeSendEnabled,
                replyType, mailTab,
                new String[0], photoIds, replyMailId,
                sceneId, sayHiResponseId,
                new OnEMFSendMsgCallback() {
                    @Override
                    public void OnEMFSendMsg(boolean success, String errno, String errmsg, EMFSendMsgItem item, EMFSendMsgErrorItem errorItem) {
                        Message msg = Message.obtain();
                        if (success) {
                            msg.what = RequestStatus.REQUEST_SUCCESS.ordinal();
                        } else {
                            msg.what = RequestStatus.REQUEST_FAIL.ordinal();
                        }
                        ResponseData content = new ResponseData(errno, errmsg);
                        content.sendResult = item;
                        content.sendError = errorItem;
                        content.ladyId = womanId;
                        msg.obj = content;
                        sendHandlerMessage(msg);
                    }
                });
    }

    /*
     * 保存/恢复草稿
     * */
    private EMFDraftBean buildDraft(){
        EMFDraftBean draft = new EMFDraftBean();
        draft.emfContent = emailEdit.getText().toString();
        List<EMFEditAttachmentBean> attachmentList = attachmentManager.getAttachBeans();

        if(attachmentList != null && attachmentList.size() > 0) {
            List<EMFDraftAttachmentBean> draftPhotoList = new ArrayList<>();
            for (EMFEditAttachmentBean item : attachmentList) {
                EMFDraftAttachmentBean draftAttach = new EMFDraftAttachmentBean(item.mId, item.mPhotoLocalUrl);
                draftPhotoList.add(draftAttach);
            }
            draft.photoAttachmentList = draftPhotoList;
        }

        String giftId = virtualGiftSelector.getSelectedGiftID();
        if(!TextUtils.isEmpty(giftId)){
            String gifUrl = VirtualGiftManager.getInstance().getGiftImageUrl(giftId);
            draft.virtualGiftItem = new EMFDraftAttachmentBean(giftId, gifUrl);
        }
        return draft;
    }

    private void restoreDraft() {
        EMFDraftBean draft = EmfDraftStorage.getDraft(this, womanId);

        // A temp message from the intent wins over the draft text; with neither, the field is set
        // to "".
        if (TextUtils.isEmpty(tempMessage)) {
            String draftContent = "";
            if (draft != null) {
                draftContent = draft.emfContent;
            }
            emailEdit.setText(draftContent);
        } else {
            emailEdit.setText(tempMessage);
        }

        if (draft != null) {
            if (draft.photoAttachmentList != null) {
                if (draft.photoAttachmentList.size() > 0) {
                    // Restored photos count as already uploaded, so uploadEnabled skips the
                    // delete-all step. Example: a draft with two photos makes the next new photo
                    // upload directly.
                    this.uploadEnabled = true;
                }

                for (EMFDraftAttachmentBean item : draft.photoAttachmentList) {
                    // Each restored photo gets a file URI built from its stored local path.
                    attachmentManager.addUploadedPhoto(item.attachmentId, item.attachmentPhotoUrl, Uri.fromFile(new File(item.attachmentPhotoUrl)));
                }
            }

            if (draft.virtualGiftItem != null) {
                virtualGiftSelector.selectGift(draft.virtualGiftItem.attachmentId);
            }
        }

        // Runs after the text is set so the quick-reply panel reflects the restored content.
        updateQuickReplyVisibility();
    }

    /**
     * The tally's extra-photo count is reduced by the free photo allowance and floored at zero,
     * then added to the base credit and gift count. Example: base 1, gift 1, 3 photos with 2 free
     * gives 1 + 1 + 1 = 3 and the plural string; a total of 1 or less uses the single string.
     */
    private String buildCreditTip() {
        EMFPhotoUploadCreditsChecker.CreditsTally tally = new EMFPhotoUploadCreditsChecker.CreditsTally(freeSendEnabled, attachmentView.getDataList());
        tally.otherCount -= EMFHelper.getFreePhotoCount();
        if (tally.otherCount < 0) {
            tally.otherCount = 0;
        }
        double total = tally.baseCredit + tally.virtualGiftCount + tally.otherCount;

        String totalStr = StringUtil.doubleNoScientificNotation(total);
        if (total > 1) {
            return getString(R.string.emf_edit_send_mail_no_edits_tip, totalStr);
        } else {
            return getString(R.string.emf_edit_send_mail_no_edits_single_tip, totalStr);
        }
    }

    /*
     * event
     * */
    private void showCreditHint(){
        // The dialog's wording follows free-send status and whether any gifts are loaded.
        LearnMoreDialog learnMoreDialog = new LearnMoreDialog(activity);
        learnMoreDialog.setCreditDescription(freeSendEnabled);
        learnMoreDialog.setVirtualGiftVisible(virtualGiftSelector.getDataSize() > 0);
        learnMoreDialog.show();
    }

    private void showAddPhotoDialog() {
        String creditsDialogPopT = EMFHelper.getPhotoCreditsTitle(activity);
        if (!TextUtils.isEmpty(creditsDialogPopT)) {
            // Every period in the photo credit title becomes "!"; with an empty title the title
            // view is hidden instead.
            creditsDialogPopT = creditsDialogPopT.replace(".", "!");
        }

        MaterialThreeButtonNoBottomLineDialog takePhotoDialog = new MaterialThreeButtonNoBottomLineDialog(this, new MaterialThreeButtonNoBottomLineDialog.OnClickCallback() {
            @Override
            public void OnCancelButtonClick(View view) {

            }

            @Override
            public void OnFirstButtonClick(View view) {
                // The camera opens only after the permission grant; the target file path is stored
                // first so the REQUEST_CODE_CAMERA result can find the image.
                new PermissionManager(activity, new PermissionManager.PermissionCallback() {
                    @Override
                    public void onSuccessful() {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        cameraImagePath = FileCacheManager.getInstance().GetEMFCameraUrl();
                        FileProviderUtil.setIntentData(activity, cameraIntent, new File(cameraImagePath), true);
                        startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
                    }

                    @Override
                    public void onFailure(List<String> deniedPermissions) {

                    }
                }).requestCamera(EMFEditActivity.this);
            }

            @Override
            public void OnSecondButtonClick(View view) {
                // The album result comes back under SelectPhotoEventHandler.REQUEST_CODE_ALBUM.
                new SelectPhotoEventHandler().select(EMFEditActivity.this);
            }
        });

        takePhotoDialog.hideImageView();

        if (TextUtils.isEmpty(creditsDialogPopT)) {
            takePhotoDialog.hideTitleView();
        } else {
            takePhotoDialog.setTitle(creditsDialogPopT);
        }
        takePhotoDialog.setMessage(getString(R.string.emf_edit_credit_des_credit_dialog_photo));
        takePhotoDialog.show();
    }

    private void showBuyCreditDialog() {
        BuyCreditSuccessDialog dialog1 = new BuyCreditSuccessDialog(this);
        // The edit button has no action of its own here; send now retries sendMail with the
        // current content.
        dialog1.setEditMailListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        dialog1.setSendNowListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMail();
            }
        });
        dialog1.show();
    }

    /**
     * The first photo of a session goes to deleteAllPhotoCache and waits there until the server
     * confirms. If the delete fails, uploadEnabled stays false, so the next photo tries the delete
     * again.
     */
    private void uploadPhoto(String imagePath, Uri imageUri) {
        if (uploadEnabled) {
            uploadPhotoAttachment(imagePath, imageUri);
        } else {
            deleteAllPhotoCache(imagePath, imageUri);
        }
    }

    /**
     * Despite the name, shows a modal alert with an OK button, not a toast.
     */
    private void showToast(@StringRes int msgRes) {
        showAlert(getString(msgRes));
    }

    private void showAlert(String alertText) {
        MaterialDialogAlert dialog = new MaterialDialogAlert(this);
        dialog.setMessage(alertText);
        dialog.addButton(dialog.createButton(getString(R.string.common_btn_ok), null));
        dialog.show();
    }

    private void showQuickReplyDialog() {
        if (quickReplyDialog == null) {
            // Built once and reused. Picking an entry replaces the whole text, puts the cursor at
            // its end and refreshes the panel's visibility.
            quickReplyDialog = new QuickReplySelectDialog(activity) {
                @Override
                public void onSelected(String text) {
                    quickReplyDialog.dismiss();
                    emailEdit.setText(text);
                    emailEdit.setSelection(text.length());
                    updateQuickReplyVisibility();
                }
            };
            quickReplyDialog.setItems(quickReplyList);
        }

        // An empty list triggers a config reload, and its result fills the already-shown dialog
        // through setItems.
        if (!ListUtils.isList(quickReplyList)) {
            loadConfig();
        }
        quickReplyDialog.show();
    }

    private void updateQuickReplyVisibility() {
        // Visible only while nothing is typed and the keyboard is down.
        if (!hasTypedText() && !softKeyboardLayout.isSoftKeyboardPop()) {
            quickReplyLayout.setVisibility(View.VISIBLE);
        } else {
            quickReplyLayout.setVisibility(View.GONE);
        }
    }

    private void showPaperDialog() {
        if (paperDialog == null) {
            // Built once and reused; choosing a scene replaces selectedPaper, whose paperId the
            // next send uses, and reloads the header image.
            paperDialog = new SceneSelectDialog(activity) {
                @Override
                public void onSceneSelected(int position, EMFPaperItem item) {
                    paperDialog.dismiss();
                    selectedPaper = item;
                    paperHeadView.loadPaperImage(item.url);
                }
            };
            paperDialog.setScenes(paperList);
        }

        if (!ListUtils.isList(paperList)) {
            loadConfig();
        }
        paperDialog.show();
    }

    public void showSendFailDialog(final boolean showCredit, final String newCredit, final String htmlText) {
        // Nothing is shown when the HTML is empty.
        if (!TextUtils.isEmpty(htmlText)) {
            final NormalWebviewDialog webDialog = new NormalWebviewDialog(this);
            webDialog.loadData(htmlText, 0);
            webDialog.setOnWebviewCLickListener(new NormalWebviewDialog.OnWebviewCLickListener() {
                @Override
                public void onBuyCredit() {
                    // Marks a refresh for onResume and records the pre-purchase balance. An
                    // unparsable value is caught and leaves the previous moneyBeforeBuy.
                    needRefreshCredit = true;
                    try {
                        if (!TextUtils.isEmpty(newCredit)) {
                            moneyBeforeBuy = Double.parseDouble(newCredit);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    QnModule.getInstance().buyCredit(EMFEditActivity.this,
                            BuyCreditHelper.getOrderTypeCode(BuyCreditHelper.OrderType.AddCredit),
                            "", "");
                    webDialog.dismiss();

                    AnalyticsManager.getInstance().sendEvent("livechat_window_interaction_tracking",
                            "11103");
                }

                @Override
                public void onSendMailWithoutDraft() {
                    String [] photoIds = attachmentManager.getAttachIds(EMFEditAttachmentBean.AttachType.NORAML_PICTURE);
                    // Photos count as covered only when their number is within the free allowance.
                    // Example: allowance 2 with 3 photos gives false and the mail goes without
                    // photos; a null id array also gives false.
                    boolean creditEnough = photoIds != null && photoIds.length <= EMFHelper.getFreePhotoCount();
                    sendMailWithCredit(creditEnough);
                    webDialog.dismiss();
                }
            });
            webDialog.show();
        }
    }

    /*
     * 当软键盘收起来时，重置一下相关ui
     * */
    @Override
    public void OnSoftClose() {
        // Restores the panels hidden by OnSoftPop; the attachment strip shows only if it has
        // items, and the placeholder collapses to zero height.
        bottomLayout.setVisibility(View.VISIBLE);
        // quick reply shows only while nothing is typed
        updateQuickReplyVisibility();
        lengthLayout.setVisibility(View.GONE);

        if (attachmentView.hasItems()) {
            attachmentView.setVisibility(View.VISIBLE);
        } else {
            attachmentView.setVisibility(View.GONE);
        }

        paperHeadView.setIconHidden(false);

        setPlaceHolderHeight(0);
    }

    /*
     * 弹上软键盘时，隐藏一些ui
     * */
    @Override
    public void OnSoftPop(int height) {
        // Hides the panels the keyboard would crowd out and shows the length counter. The
        // placeholder takes the keyboard height so the editor stays above it.
        bottomLayout.setVisibility(View.GONE);
        quickReplyLayout.setVisibility(View.GONE);
        lengthLayout.setVisibility(View.VISIBLE);
        attachmentView.setVisibility(View.GONE);
        paperHeadView.setIconHidden(true);

        //重置中间主要个性控件高度
        setPlaceHolderHeight(height);
    }

    private void updateDesText() {
        //获取描述字段
        String desStr = EMFHelper.getCreditDescription(activity, freeSendEnabled, paidMode, virtualGiftSelector.getDataSize() > 0);

        String moreWording = getString(R.string.emf_edit_credit_learn_more);
        // When the text contains the learn-more wording, that part is underlined; otherwise the
        // plain text is set.
        if (desStr.contains(moreWording)) {
            TextViewUtil.formatUnderLineText(desText, desStr, moreWording);
        } else {
            desText.setText(desStr);
        }
    }

    private void uploadPhotoAttachment(String imagePath, Uri imageUri) {
        // Passes the selected gift id along with the photo to the attachment manager.
        attachmentManager.addPhoto(imagePath, imageUri, new String[]{virtualGiftSelector.getSelectedGiftID()});
    }

    private void deleteAllPhotoCache(String imagePath, Uri imageUri) {
        // we should delete all uploaded photos
        pendingPhotoPath = imagePath;
        pendingPhotoUri = imageUri;
        // An empty attach id with the true flag asks the server to delete this woman's
        // attachments. The pending fields are set before the request so the handler can upload the
        // parked photo on success.
        RequestOperator.getInstance().DeleteAttach("", true, womanId, new OnDeleteAttachCallback() {
            @Override
            public void OnDeleteAttach(boolean success, String errCode, String errMsg, String attachId) {
                Message msg = Message.obtain();
                if (success) {
                    msg.what = RequestStatus.REQUEST_DELETE_ALL_PHOTO_CACHE_SUCCESS.ordinal();
                } else {
                    msg.what = RequestStatus.REQUEST_DELETE_ALL_PHOTO_CACHE_FAIL.ordinal();
                }

                msg.obj = new ResponseData(errCode, errMsg);
                sendHandlerMessage(msg);
            }
        });
    }

}
