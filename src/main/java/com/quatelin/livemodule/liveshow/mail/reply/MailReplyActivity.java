/*
 * Lets the user write and send a reply letter to one anchor, paying with either stamps or credits.
 * onCreate builds the views, then reads the intent extras and requests the receiver's profile.
 * When the profile arrives, loadContent fills the editor from preset text, a saved draft or a
 * default greeting. Each onResume rechecks mail privileges and the balance, which sets the payment
 * mode kept in commsumeType. trySend validates photos and text and hands off to SendMailManager,
 * whose listener callbacks implemented here drive the confirm, top-up and result dialogs. Pending
 * requests are held in a CompositeDisposable that is cleared in onDestroy.
 */
package com.quatelin.livemodule.liveshow.mail.reply;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.baselibs.sysPermissions.album.SelectPhotoEventHandler;
import com.quatelin.baselibs.sysPermissions.manager.PermissionManager;
import com.quatelin.baselibs.util.CompatUtil;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FileProviderUtil;
import com.quatelin.baselibs.util.SystemUtils;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.baselibs.view.keyboardLayout.SoftKeyboardSizeWatchLayout;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetAccountBalanceCallback;
import com.quatelin.livemodule.httprequest.OnGetUserInfoCallback;
import com.quatelin.livemodule.httprequest.RequestJniLoiLetter.LetterCommsumeType;
import com.quatelin.livemodule.httprequest.item.ConfigItem;
import com.quatelin.livemodule.httprequest.item.LSLeftCreditItem;
import com.quatelin.livemodule.httprequest.item.LoginItem;
import com.quatelin.livemodule.httprequest.item.SendImgRiskType;
import com.quatelin.livemodule.httprequest.item.UserInfoItem;
import com.quatelin.livemodule.liveshow.LiveShowManager;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.liveshow.livechat.album.AlbumImageConverter;
import com.quatelin.livemodule.liveshow.mail.MailTapLinkHelper;
import com.quatelin.livemodule.liveshow.mail.SerializedPrefStore;
import com.quatelin.livemodule.liveshow.mail.credit.BlockType;
import com.quatelin.livemodule.liveshow.mail.credit.MailCreditUtils;
import com.quatelin.livemodule.liveshow.manager.LiveConfigManager;
import com.quatelin.livemodule.liveshow.manager.SendMailManager;
import com.quatelin.livemodule.utils.ApplicationSettingUtil;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.livemodule.view.ViewMailTopLadyInfo;
import com.quatelin.livemodule.view.dialog.ThreeBtnsDialog;
import com.quatelin.livemodule.view.dialog.TwoBtnRaisedDialog;

import app.mail.dialog.NoCreditsDialog;
import app.mail.dialog.NoMoneyDialog;
import app.mail.dialog.NoStampsDialog;
import app.mail.dialog.PhotoChoiceDialog;
import app.mail.dialog.SaveDraftDialog;
import app.im.model.PaymentOrder;
import app.im.result.ResponseResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

/**
 * 发送回复邮件
 */
public class MailReplyActivity extends BaseFragmentActivity
        implements SoftKeyboardSizeWatchLayout.OnResizeListener, SendMailManager.OnSendEventListener {
    /**
     * Intent extra keys written by the start helpers and read back in initData, so both sides must
     * use the same constants.
     */
    private final static String ANCHOR_ID_KEY = "PRAM_ANCHOR_ID_KEY";
    private final static String LOI_ID_KEY = "PRAM_LOI_ID_KEY";
    private final static String EMF_ID_KEY = "PRAM_EMF_ID_KEY";
    private final static String SAY_HI_ID_KEY = "PRAM_SAY_HI_ID_KEY";
    private final static String CONTENT_ID_KEY = "PRAM_CONTENT_ID_KEY";

    /**
     * Request code for camera capture, told apart in onActivityResult from the album and
     * block-page request codes.
     */
    private final static int REQUEST_TAKE_PHOTO = 3;

    // 回复主播信息
    private String anchorId;
    /**
     * Set only when loadReceiverInfo succeeds, so it is null until the profile arrives;
     * getDefaultContent formats it into the greeting.
     */
    private String anchorNickName;

    /**
     * Local cap passed to photoSelector.setLimits together with the privilege's maxImg.
     */
    private final int photoLimit = 3;
    /**
     * The reply-target ids stay empty unless the matching extra is present, and are passed as-is
     * to every send call.
     */
    private String loiId = "";
    private String emfId = "";
    private String sayHiId = "";
    /**
     * When non-empty it wins over any saved draft in loadContent.
     */
    private String presetContent = ""; // 构思的内容。可空。

    //用户信息
    private LoginItem loginItem;
    /**
     * Renders the cost tip into costTipsView with a tappable part that switches the payment mode.
     */
    private MailTapLinkHelper costTipsHelper;
    /**
     * Last balance from checkBalance, read by the no-stamps and no-credits dialogs to choose
     * between a top-up and a second-choice send.
     */
    private LSLeftCreditItem leftCredit;

    // 草稿管理
    private SerializedPrefStore draftManager;
    /**
     * Starts as the anchor id in initData and becomes userId_anchorId in loadContent; save and
     * clear use whichever value is current.
     */
    private String draftKey;

    // 订阅管理
    private CompositeDisposable disposables;
    // 发信管理
    private SendMailManager sendMailManager;
    private int sendRetryCount = 0;
    /**
     * Stays Unkown until checkBalance picks a mode; sendLetter only sends for Stamp or Credit.
     */
    private LetterCommsumeType commsumeType;

    //view
    private SoftKeyboardSizeWatchLayout keyboardLayout;
    private ViewMailTopLadyInfo ladyInfoView;
    private FrameLayout inputArea;
    private LinearLayout operaLayout;
    private ImageView backButton;

    private TextView costTipsView; //coin/stamp 消耗Tips
    private EditText contentEdit;
    private ButtonRaised sendButton;

    /**
     * Attachment picker whose upload state gates trySend and the second-choice sends.
     */
    private AddPhotoSelector photoSelector;

    private enum PanelState {
        HIDE,
        KEYBOARD
    }

    private PanelState panelState = PanelState.HIDE;
    /**
     * Temp file path for the camera shot, set before capture and read back in onActivityResult.
     */
    private String cameraImagePath;

    /**
     * Opens the editor for a new letter with no reply-target ids and no preset text.
     */
    public static void start(Context context, String anchorId) {
        Intent intent = new Intent(context, MailReplyActivity.class);
        intent.putExtra(ANCHOR_ID_KEY, anchorId);
        context.startActivity(intent);
    }

    /**
     * Reply to an emf letter; draft is shown in place of any saved draft.
     */
    public static void startWithEmf(Context context, String anchorId, String emf_id, String draft) {
        Intent intent = new Intent(context, MailReplyActivity.class);
        intent.putExtra(ANCHOR_ID_KEY, anchorId);
        intent.putExtra(EMF_ID_KEY, emf_id);
        intent.putExtra(CONTENT_ID_KEY, draft);
        context.startActivity(intent);
    }


    /**
     * Reply to a loi letter; draft becomes presetContent.
     */
    public static void startWithLoi(Context context, String anchorId, String loi_id, String draft) {
        Intent intent = new Intent(context, MailReplyActivity.class);
        intent.putExtra(ANCHOR_ID_KEY, anchorId);
        intent.putExtra(LOI_ID_KEY, loi_id);
        intent.putExtra(CONTENT_ID_KEY, draft);
        context.startActivity(intent);
    }

    /**
     * Reply to a say-hi; with no preset text the editor falls back to the saved draft or the
     * default greeting.
     */
    public static void startWithSayHi(Context context, String anchorId, String sayHiId) {
        Intent intent = new Intent(context, MailReplyActivity.class);
        intent.putExtra(ANCHOR_ID_KEY, anchorId);
        intent.putExtra(SAY_HI_ID_KEY, sayHiId);
        context.startActivity(intent);
    }

    /**
     * Reads extras, creates the managers and starts the profile request; the views must already
     * exist, since that request's callback writes to them.
     */
    private void initData() {
        // 初始化参数
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(ANCHOR_ID_KEY)) {
                anchorId = bundle.getString(ANCHOR_ID_KEY);
            }
            if (bundle.containsKey(LOI_ID_KEY)) {
                loiId = bundle.getString(LOI_ID_KEY);
            }
            if (bundle.containsKey(EMF_ID_KEY)) {
                emfId = bundle.getString(EMF_ID_KEY);
            }
            if (bundle.containsKey(SAY_HI_ID_KEY)) {
                sayHiId = bundle.getString(SAY_HI_ID_KEY);
            }
            if (bundle.containsKey(CONTENT_ID_KEY)) {
                presetContent = bundle.getString(CONTENT_ID_KEY);
            }
        }

        // Provisional key until loadContent knows the user id.
        this.draftKey = this.anchorId;

        this.sendMailManager = new SendMailManager(this);
        this.disposables = new CompositeDisposable();

        // May be null; checkSendPermission checks it before reading privileges.
        this.loginItem = LoginManager.getInstance().getLoginItem();
        this.draftManager = new SerializedPrefStore(this.activity);

        this.commsumeType = LetterCommsumeType.Unkown;
        this.costTipsHelper = new MailTapLinkHelper(this.activity);

        // 获取数据
        loadReceiverInfo();
    }

    private void initViews() {
        // Finds the views and wires the back button, text watcher, photo picker and editor
        // scrolling.
        setContentView(R.layout.activity_live_mail_reply_detail);
        keyboardLayout = findViewById(R.id.sl_root);
        keyboardLayout.addOnResizeListener(this);

        ladyInfoView = findViewById(R.id.v_lady_info);
        inputArea = findViewById(R.id.fl_inputArea);
        operaLayout = findViewById(R.id.ll_opera);

        backButton = findViewById(R.id.img_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSaveDraftAndExit();
            }
        });

        // On API 19+ pushes the back button down by the status bar height.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) backButton.getLayoutParams();
            params.topMargin = DisplayUtil.getStatusBarHeight(activity);
        }

        costTipsView = findViewById(R.id.tv_cost_tips);

        contentEdit = findViewById(R.id.edt_content);
        // Keeps the send button in step with whether the editor is empty.
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only zero-length text disables sending; whitespace or the default greeting still
                // enable it, so trySend checks again.
                if (TextUtils.isEmpty(s.toString())) {
                    setSendEnabled(false);
                } else {
                    setSendEnabled(true);
                }
            }
        });


        photoSelector = findViewById(R.id.aps);
        // The add-photo tile opens the camera/album choice.
        photoSelector.setOnPhotoSelectorEventListener(new AddPhotoSelector.OnPhotoSelectorEventListener() {
            @Override
            public void onAddPhotoClicked() {
                showPhotoSourceDialog();
            }
        });

        sendButton = findViewById(R.id.btn_send);

        setupContentScroll();
    }

    /**
     * 检查信件发送权限
     */
    private void checkSendPermission() {
        // If the login item or any privilege object is null, nothing runs: no dialog, no balance
        // check, and the photo picker keeps its visibility.
        if (loginItem != null
                && loginItem.userPriv != null && loginItem.userPriv.mailPriv != null) {
            // Without send privilege the user sees an alert and the screen closes once it is
            // dismissed.
            if (!loginItem.userPriv.mailPriv.userSendMailPriv) {
                // 没有发信权限
                showAlertDialogWithDismiss(getString(R.string.mail_no_auth), null, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
            } else {
                // 是否可以显示图片框
                if (loginItem.userPriv.mailPriv.userSendMailImgPriv.isPriv == SendImgRiskType.NoSend) {
                    // Hides the picker when the image privilege is NoSend, so no photos can be
                    // attached.
                    photoSelector.setVisibility(View.GONE);
                } else {
                    photoSelector.setVisibility(View.VISIBLE);
                }

                // 获取账户余额
                checkBalance();
            }
        }
    }

    /**
     * 检查可用余额是否满足邮件消耗
     */
    private void checkBalance() {
        // Wraps the callback API in an Observable that emits one ResponseResult per callback,
        // handled on the main thread.
        Disposable subscribe = Observable.create(new ObservableOnSubscribe<ResponseResult>() {
            @Override
            public void subscribe(final ObservableEmitter<ResponseResult> emitter) throws Exception {
                LiveRequestOperator.getInstance().GetAccountBalance(new OnGetAccountBalanceCallback() {
                    @Override
                    public void onGetAccountBalance(boolean isSuccess, int errCode, String errMsg, LSLeftCreditItem item) {
                        ResponseResult result = new ResponseResult(isSuccess, errCode, errMsg, item);
                        emitter.onNext(result);
                    }
                });
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        if (result.success) {
                            if (result.data != null) {
                                leftCredit = (LSLeftCreditItem) result.data;
                                // 邮票也够时，优先显示邮票余额
                                ConfigItem configItem = LiveConfigManager.getInstance().getConfigItem();
                                // Stamps win when both suffice. With 1 stamp against a stamp price
                                // of 1 it picks Stamp; with 0 stamps, balance 3.0 and a credit
                                // price of 1.5 it picks Credit; if both fall short it opens the
                                // block page.
                                if (leftCredit.postStamp >= configItem.mailTariff.mailSendBase.stampPrice) {
                                    //Stamp足够 显示Stamp信息
                                    showStampCost();
                                } else if (leftCredit.balance >= configItem.mailTariff.mailSendBase.creditPrice) {
                                    //Credit足够 显示Credit信息
                                    showCreditCost();
                                } else {
                                    // 两者都不足，进入禁止页
                                    MailCreditUtils.openBlockedPage(MailReplyActivity.this, BlockType.BLOCK_SEND, anchorId);
                                }
                            }
                        } else {
                            // On failure only a toast is shown, and commsumeType keeps its
                            // previous value.
                            ToastUtil.showToast(activity, result.errorMessage);
                        }
                    }
                });
        // Registered so onDestroy's clear disposes it and the consumer is not called after the
        // screen is gone.
        disposables.add(subscribe);
    }

    /**
     * 获取聊天对象的信息
     */
    private void loadReceiverInfo() {
        // Fetches the receiver profile; the editor content and photo limits are set only after
        // this succeeds, and on failure only a toast appears.
        Disposable subscribe = Observable.create(new ObservableOnSubscribe<ResponseResult>() {
            @Override
            public void subscribe(final ObservableEmitter<ResponseResult> emitter) throws Exception {
                LiveRequestOperator.getInstance().GetUserInfo(anchorId, new OnGetUserInfoCallback() {
                    @Override
                    public void onGetUserInfo(boolean isSuccess, int errCode, String errMsg, UserInfoItem item) {
                        ResponseResult result = new ResponseResult(isSuccess, errCode, errMsg, item);
                        emitter.onNext(result);
                    }
                });
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        if (result.success) {
                            if (result.data != null) {
                                UserInfoItem userInfoItem = (UserInfoItem) result.data;
                                anchorNickName = userInfoItem.nickName;

                                // Shows the online state on the header view.
                                if (!userInfoItem.isOnline) {
                                    ladyInfoView.setAnchorOnlineStatus(false);
                                } else {
                                    ladyInfoView.setAnchorOnlineStatus(true);
                                }

                                ladyInfoView.setAnchorName(ViewMailTopLadyInfo.Type.SendTo, anchorNickName);
                                ladyInfoView.setAnchorPic(userInfoItem.photoUrl);

                                // Runs after anchorNickName is set, so the default greeting
                                // contains the name.
                                loadContent();
                            }
                        } else {
                            ToastUtil.showToast(activity, result.errorMessage);
                        }
                    }
                });
        disposables.add(subscribe);
    }

    /**
     * Collects the uploaded URLs, not local paths, and returns an empty array when there are no
     * attachments; trySend sends them only after isAllUploaded passes.
     */
    private String[] getPhotoPaths() {
        List<AddPhotoSelector.PhotoAttachment> attachments = photoSelector.getPhotoAttachmentList();
        String[] paths = new String[0];
        if (attachments != null
                && attachments.size() > 0) {
            paths = new String[attachments.size()];
            for (int i = 0; i < attachments.size(); i++) {
                paths[i] = attachments.get(i).uploadedUrl;
            }
        }
        return paths;
    }

    /**
     * First button goes to the camera after the permission is granted, second goes to the album
     * picker, third does nothing.
     */
    private void showPhotoSourceDialog() {
        PhotoChoiceDialog.showPhotoChoice(activity, new ThreeBtnsDialog.OnClickCallback() {
            @Override
            public void OnFirstButtonClick(View view) {
                new PermissionManager(activity, new PermissionManager.PermissionCallback() {
                    @Override
                    public void onSuccessful() {
                        // Kept in a field so onActivityResult can find the captured file.
                        cameraImagePath = FileCacheManager.getInstance().GetWebviewCompatTempCameraImageUrl();
                        File path = new File(cameraImagePath);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        FileProviderUtil.setIntentData(activity, intent, path, true);
                        startActivityForResult(intent,REQUEST_TAKE_PHOTO);
                    }

                    @Override
                    public void onFailure(List<String> deniedPermissions) {

                    }
                }).requestCamera(MailReplyActivity.this);
            }

            @Override
            public void OnSecondButtonClick(View view) {
                SelectPhotoEventHandler selectPhotoEventHandler = new SelectPhotoEventHandler();
                // The album result comes back through onActivityResult with
                // SelectPhotoEventHandler.REQUEST_CODE_ALBUM.
                selectPhotoEventHandler.select(MailReplyActivity.this);
            }

            @Override
            public void OnThirdButtonClick(View view) {

            }
        });
    }

    /**
     * 发信
     */
    private void sendLetter(String[] photos) {
        // Both branches send the same arguments; only the charging method differs.
        if (commsumeType == LetterCommsumeType.Stamp) {
            sendMailManager.sendByStamp(anchorId, loiId, emfId, sayHiId, contentEdit.getText().toString(), photos);
        } else if (commsumeType == LetterCommsumeType.Credit) {
            sendMailManager.sendByCredit(anchorId, loiId, emfId, sayHiId, contentEdit.getText().toString(), photos);
        }
    }

    /**
     * @Desc: 显示Credit扣费信息
     */
    private void showCreditCost() {
        // Sets Credit mode; tapping the tip link switches to Stamp, and showStampCost links back
        // here, so the user can toggle any number of times and sendLetter uses the last choice.
        this.commsumeType = LetterCommsumeType.Credit;
        this.costTipsHelper.applyCoinMsg(costTipsView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStampCost();
            }
        });
    }

    /**
     * @Desc: 显示Stamp扣费信息
     */
    private void showStampCost() {
        this.commsumeType = LetterCommsumeType.Stamp;
        this.costTipsHelper.applyPostStampMsg(costTipsView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCreditCost();
            }
        });
    }

    /**
     * Starts a payment; the credit top-up and the stamp top-up differ only in the first
     * PaymentOrder argument, "0" here and "7" below, and the reason comes from the caller.
     */
    private void reportNoCredits(String reason) {
        PaymentOrder order = new PaymentOrder(String.valueOf(0), reason, "");
        LiveShowManager.getInstance().startPayment(activity, order);
    }

    private void reportNoStamps(String reason) {
        PaymentOrder order = new PaymentOrder(String.valueOf(7), reason, "");
        LiveShowManager.getInstance().startPayment(activity, order);
    }

    /**
     * The default greeting includes the nickname, with a separate string resource on Meizu
     * devices; it is used to fill the editor, to detect draft changes and to reject unchanged
     * sends.
     */
    private String getDefaultContent() {
        return SystemUtils.isMeizu()? activity.getString(R.string.mail_reply_default_4_meizu, anchorNickName): activity.getString(R.string.mail_reply_default, anchorNickName);
    }

    /**
     * While the editor can scroll either way, the parent may not intercept touches, so drags
     * scroll the text; this is lifted on ACTION_UP, and returning false lets the EditText handle
     * the touch itself.
     */
    private void setupContentScroll() {
        contentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (contentEdit.canScrollVertically(1) || contentEdit.canScrollVertically(-1)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
    }

    /**
     * 用户点击返回
     */
    private void confirmSaveDraftAndExit() {
        // Passes the current text and the default greeting to the store; if it reports a change,
        // the dialog offers save, discard or stay, and otherwise the screen closes.
        if (draftManager.isValueChanged(draftKey, contentEdit.getText().toString(), getDefaultContent())) {
            // Save stores the trimmed text under draftKey, discard removes the entry, and both
            // then finish; the third button keeps editing.
            SaveDraftDialog.showSaveDraft(activity, new ThreeBtnsDialog.OnClickCallback() {
                @Override
                public void OnFirstButtonClick(View view) {
                    // Save draft and close
                    draftManager.saveString(draftKey, contentEdit.getText().toString().trim());
                    finish();
                }

                @Override
                public void OnSecondButtonClick(View view) {
                    // Discard draft and close
                    draftManager.clearValue(draftKey);
                    finish();
                }

                @Override
                public void OnThirdButtonClick(View view) {
                    // nothing
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Checks uploads first, then the text, and sends only when both pass.
     */
    private void trySend() {
        String[] photos = getPhotoPaths();
        if (!photoSelector.isAllUploaded()) {
            showAlertDialog(getString(R.string.mail_photo_not_upload_tips), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            return;
        }

        String content = contentEdit.getText().toString().trim();
        // Text that trims to empty, such as three spaces, or text equal to the default greeting is
        // rejected with a tip.
        if (TextUtils.isEmpty(content)
                || contentEdit.getText().toString().equals(getDefaultContent())) {
            showAlertDialog(getString(R.string.mail_content_empty_tips), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            return;
        }

        //check to send
        showProgressToast(getString(R.string.live_sending));
        // Every SendMailManager listener callback starts with cancelToast to remove this progress
        // toast.
        sendLetter(photos);
    }

    /**
     * setContent's setText fires the TextWatcher, so the final enabled state of the send button
     * follows whether the editor has text.
     */
    private void loadContent() {
        if (TextUtils.isEmpty(anchorId)) {
            setSendEnabled(false);
        } else {
            setSendEnabled(true);
        }

        // The picker gets the privilege's maxImg and the local cap of 3.
        photoSelector.setLimits(loginItem.userPriv.mailPriv.userSendMailImgPriv.maxImg, photoLimit);

        // For user u1 and anchor a9 the key is u1_a9, so each user keeps one draft per anchor.
        this.draftKey = loginItem.userId + "_" + anchorId;
        // Preset text beats a saved draft, which beats the default greeting.
        if (TextUtils.isEmpty(this.presetContent)) {
            // 加载草稿
            String draftBody = draftManager.loadString(this.draftKey);
            if (!TextUtils.isEmpty(draftBody)) {
                setContent(draftBody);
            } else {
                setContent(getDefaultContent());
            }
        } else {
            setContent(this.presetContent);
        }
    }

    /**
     * Puts the cursor at the end of the text and focuses the editor; scrolling movement is applied
     * on API 19+.
     */
    private void setContent(String content) {
        contentEdit.setText(content);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            contentEdit.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        contentEdit.setSelection(content.length());
        contentEdit.requestFocus();
    }

    /**
     * Enabling sets the click listener again each time; ButtonUtils drops fast repeat taps by view
     * id, so one tap sends once.
     */
    private void setSendEnabled(boolean enable) {
        if (enable) {
            sendButton.setButtonBackground(getResources().getColor(R.color.theme_sky_blue));
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                        trySend();
                    }
                }
            });
            sendButton.setEnabled(true);
        } else {
            sendButton.setButtonBackground(getResources().getColor(R.color.send_btn_unable));
            sendButton.setEnabled(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkSendPermission();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (keyboardLayout != null) {
            keyboardLayout.removeOnResizeListener(this);
        }
        this.disposables.clear();
        this.sendMailManager.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_TAKE_PHOTO){
            if(resultCode == RESULT_OK){
                // The converted path replaces the temp path and becomes the attachment's local
                // path, which the picker is given to upload.
                cameraImagePath = AlbumImageConverter.convert(cameraImagePath);
                AddPhotoSelector.PhotoAttachment pa = new AddPhotoSelector.PhotoAttachment();
                pa.path = cameraImagePath;
                Log.i("Jagger", "ReplyDetailActivity take photo path:" + pa.path);
                photoSelector.addPhoto(pa);
            }
        }else if(requestCode == SelectPhotoEventHandler.REQUEST_CODE_ALBUM){
            // The album branch needs the result intent, since the picked image's URI comes from
            // it.
            if(resultCode == RESULT_OK && data != null){
                Uri uri = data.getData();
                String srcPath = CompatUtil.getSelectedPhotoPath(this, uri);
                srcPath = AlbumImageConverter.convert(srcPath);
                AddPhotoSelector.PhotoAttachment pa = new AddPhotoSelector.PhotoAttachment();
                pa.path = srcPath;
                Log.i("Jagger","ReplyDetailActivity select photo --> URI:"+ uri);
                Log.i("Jagger","ReplyDetailActivity select photo --> path:"+pa.path);
                photoSelector.addPhoto(pa);
            }
        }else if(requestCode == MailCreditUtils.MAIL_BLOCK_REQUEST_CODE){
            // When the block page returns OK, this screen closes as well.
            if(resultCode == RESULT_OK){
                finish();
            }
        }
    }

    @Override
    public void OnSoftClose() {

    }

    @Override
    public void OnSoftPop(int height) {
    }

    @Override
    public void onDoDoubleCheckCredit(double credit) {
        cancelToast();
        showConfirmDialog(getString(R.string.mail_send_double_check_credit, ApplicationSettingUtil.formatCoinValueNoZero(credit)),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProgressToast(getString(R.string.live_sending));
                        sendMailManager.retrySend();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
    }

    @Override
    public void onDoDoubleCheckStamp(double stamp) {
        cancelToast();
        showConfirmDialog(stamp > 1 ? getString(R.string.mail_send_double_check_stamps, stamp): getString(R.string.mail_send_double_check_stamp, stamp),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProgressToast(getString(R.string.live_sending));
                        sendMailManager.retrySend();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
    }

    @Override
    public void onNoStampsDialog(final double credit) {
        cancelToast();
        NoStampsDialog.showNoStamps(activity, credit, new TwoBtnRaisedDialog.OnClickCallback() {
            @Override
            public void OnFirstButtonClick(View view) {
                reportNoStamps("B10");
            }

            @Override
            public void OnSecondButtonClick(View view) {
                // With balance 0.5 and credit 1.0 this goes to top-up; the credit send runs only
                // when every photo is uploaded, and otherwise nothing happens.
                if (leftCredit.balance < credit) {
                    reportNoCredits("B11");
                } else if (photoSelector.isAllUploaded()) {
                    showProgressToast(getString(R.string.live_sending));
                    sendMailManager.sendCreditSecondChoice();
                }
            }

            @Override
            public void OnThirdButtonClick(View view) {

            }
        });
    }

    @Override
    public void onNoCreditsDialog(final double stamp) {
        cancelToast();
        NoCreditsDialog.showNoCredits(activity, stamp, new TwoBtnRaisedDialog.OnClickCallback() {
            @Override
            public void OnFirstButtonClick(View view) {
                if (leftCredit.postStamp < stamp) {
                    reportNoStamps("B11");
                } else if (photoSelector.isAllUploaded()) {
                    showProgressToast(getString(R.string.live_sending));
                    sendMailManager.sendStampSecondChoice();
                }
            }

            @Override
            public void OnSecondButtonClick(View view) {
                reportNoCredits("B10");
            }

            @Override
            public void OnThirdButtonClick(View view) {

            }
        });
    }

    @Override
    public void onNoMoneyDialog() {
        cancelToast();
        NoMoneyDialog.showNoMoney(activity, new TwoBtnRaisedDialog.OnClickCallback() {
            @Override
            public void OnFirstButtonClick(View view) {
                reportNoStamps("B11");
            }

            @Override
            public void OnSecondButtonClick(View view) {
                reportNoCredits("B10");
            }

            @Override
            public void OnThirdButtonClick(View view) {

            }
        });
    }

    @Override
    public void onNoCreditsInSecondChoice() {
        cancelToast();
        reportNoCredits("B11");
    }

    @Override
    public void onNoStampsInSecondChoice() {
        cancelToast();
        reportNoStamps("B11");
    }

    @Override
    public void onSuccess() {
        cancelToast();
        draftManager.clearValue(draftKey);
        showAlertDialog(getString(R.string.mail_send_success), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    @Override
    public void onError(String errno) {
        cancelToast();
        showAlertDialog(errno, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    @Override
    public void onConnectError(String errno) {
        cancelToast();
        ToastUtil.showToast(activity, errno);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                confirmSaveDraftAndExit();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
