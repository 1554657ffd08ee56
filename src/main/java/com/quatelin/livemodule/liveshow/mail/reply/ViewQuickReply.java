/*
 * Inline quick-reply box for a mail thread. setup records the reply type (Loi or EMF), its id and
 * the listener, and starts in credit mode. bindRecipient sets the peer, builds the draft key and
 * restores a saved draft or a greeting that uses the peer's name. Sending goes through
 * SendMailManager by stamp or by credit, depending on consumeType. Its callbacks, handled here as
 * its OnSendEventListener, close the loading dialog and then show error, confirmation or purchase
 * dialogs, some of which re-send through the manager. checkSaveDraft reports a SaveResult, and
 * detaching releases the manager and drops the listener.
 */
package com.quatelin.livemodule.liveshow.mail.reply;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dou361.dialogui.bean.BuildBean;

import app.dialog.DialogHelper;
import app.im.model.PaymentOrder;
import app.mail.dialog.NoCreditsDialog;
import app.mail.dialog.NoMoneyDialog;
import app.mail.dialog.NoStampsDialog;
import app.mail.dialog.SaveDraftDialog;

import com.quatelin.baselibs.util.SystemUtils;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.RequestJniLoiLetter;
import com.quatelin.livemodule.httprequest.item.LoginItem;
import com.quatelin.livemodule.liveshow.LiveShowManager;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.liveshow.mail.MailTapLinkHelper;
import com.quatelin.livemodule.liveshow.mail.SerializedPrefStore;
import com.quatelin.livemodule.liveshow.manager.SendMailManager;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.livemodule.view.dialog.ThreeBtnsDialog;
import com.quatelin.livemodule.view.dialog.TwoBtnRaisedDialog;

public class ViewQuickReply extends FrameLayout implements SendMailManager.OnSendEventListener {

    /**
     * onSaveDraftResult fires once per checkSaveDraft with the outcome, and onSendSuccess fires
     * only after the user confirms the success alert.
     */
    public interface OnQuickReplyEventListener {
        void onSaveDraftResult(SaveResult result);

        void onSendSuccess();
    }

    /**
     * Save, Del and Cancel come from the three save-draft dialog buttons in that order, and
     * NoChange is reported when no dialog is needed.
     */
    public enum SaveResult {
        Save,
        Del,
        Cancel,
        NoChange,
    }

    public enum ReplyType {
        Loi,
        EMF,
    }

    private TextView tvFull;
    private EditText edtContent;
    private TextView tvCostTips;
    private ButtonRaised btnSend;
    private Context context;
    private SendMailManager sendMailManager;
    private SerializedPrefStore draftManager;
    private LoginItem loginItem;
    private BuildBean loadingDialog;
    /**
     * Decides which SendMailManager send call sendReply makes; only selectCreditPayment and
     * selectStampPayment set it.
     */
    private RequestJniLoiLetter.LetterCommsumeType consumeType;
    private String loiId;
    private String emfId;
    private String peerId;
    private String peerName;
    /**
     * Holds the login user id and the peer id joined by an underscore, or the peer id alone when
     * no login item exists.
     */
    private String draftKey;
    /**
     * This and creditCount hold the balances from selectPaymentMethod; the no-stamps and
     * no-credits callbacks compare them with the amounts the manager reports.
     */
    private double stampCount;
    private double creditCount;
    private ReplyType replyType;
    private MailTapLinkHelper costSelector;
    private OnQuickReplyEventListener listener;

    public ViewQuickReply(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Read once here, so draftKey only reflects the user who was logged in when the view was
        // built.
        this.loginItem = LoginManager.getInstance().getLoginItem();
        sendMailManager = new SendMailManager(this);
        draftManager = new SerializedPrefStore(context);
        costSelector = new MailTapLinkHelper(context);
        // Inflated with no parent and attached by addView at the end of init.
        View root = LayoutInflater.from(context).inflate(R.layout.view_mail_quick_reply, null, true);
        tvFull = (TextView) root.findViewById(R.id.tv_full);
        tvFull.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast double taps are ignored so the full editor is not started twice.
                if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                    openFullEditor();
                }
            }
        });
        edtContent = (EditText) root.findViewById(R.id.edt_content);
        edtContent.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Without a bound peer the button keeps whatever state restoreDraft or an earlier
                // call left it in.
                if (!TextUtils.isEmpty(peerId)) {
                    if (TextUtils.isEmpty(s.toString())) {
                        setSendBtnEnabled(false);
                    } else {
                        setSendBtnEnabled(true);
                    }
                }
            }
        });
        bindScrollTouch();
        tvCostTips = (TextView) root.findViewById(R.id.tv_cost_tips);
        btnSend = (ButtonRaised) root.findViewById(R.id.btn_send);
        addView(root);
    }

    public ViewQuickReply(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * A saved draft wins over the greeting, and with neither the text is left as it is. The button
     * is then enabled only when a peer is bound and the box is not empty.
     */
    private void restoreDraft() {
        String draft = draftManager.loadString(draftKey);
        if (!TextUtils.isEmpty(draft)) {
            setEditDefaultContent(draft);
        } else if (!TextUtils.isEmpty(peerName)) {
            setEditDefaultContent(getDefaultContent());
        }
        //恢复草稿，列表有联系人
        if (!TextUtils.isEmpty(peerId) && !TextUtils.isEmpty(edtContent.getText().toString())) {
            setSendBtnEnabled(true);
        } else {
            setSendBtnEnabled(false);
        }
    }

    private void clearPendingState() {

    }

    /**
     * Stores both balances for the later no-stamps and no-credits callbacks, then picks the
     * starting mode from the balances and the per-mail costs; when neither balance reaches its
     * cost, stamp mode is used.
     */
    public void selectPaymentMethod(double stampCount, double creditCount, double mailSendStampCount, double mailSendCreditCount) {
        this.stampCount = stampCount;
        this.creditCount = creditCount;

        if (creditCount >= mailSendCreditCount) {
            selectStampPayment();
        } else if (stampCount >= mailSendStampCount) {
            selectCreditPayment();
        } else {
            selectStampPayment();
        }
    }

    /**
     * The tip link calls selectStampPayment, which links back here, so each tap on the tip flips
     * the mode and redraws the tip.
     */
    private void selectCreditPayment() {
        consumeType = RequestJniLoiLetter.LetterCommsumeType.Credit;
        costSelector.applyQuickCoinMsg(tvCostTips, new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectStampPayment();
            }
        });
    }

    /**
     * Mirror of selectCreditPayment: tapping the tip switches back to credit mode.
     */
    private void selectStampPayment() {
        consumeType = RequestJniLoiLetter.LetterCommsumeType.Stamp;
        costSelector.applyQuickPostStampMsg(tvCostTips, new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCreditPayment();
            }
        });
    }

    /**
     * 绑定要回复的用户，请确保传入的不用户不为空
     */
    public void bindRecipient(String peerId, String peerName) {
        // A new or changed peer resets the name and draft key and reloads the text. For the same
        // peer, only a missing name is filled in and the text reloaded, so a repeat call with a
        // known name keeps what the user typed.
        if (TextUtils.isEmpty(this.peerId) || !this.peerId.equals(peerId)) {
            this.peerId = peerId;
            this.peerName = peerName;
            if (loginItem != null) {
                // Scoping the key by user id keeps drafts for one peer apart across accounts.
                draftKey = loginItem.userId + "_" + peerId;
            } else {
                draftKey = peerId;
            }
            clearPendingState();
            restoreDraft();
        } else {
            if (TextUtils.isEmpty(this.peerName)) {
                this.peerName = peerName;
                restoreDraft();
            }
        }
    }

    /**
     * 获取默认邮件内容
     */
    private String getDefaultContent() {
        // Meizu devices get their own greeting string; both strings are filled with peerName.
        if (SystemUtils.isMeizu()) {
            return context.getString(R.string.mail_reply_default_4_meizu, peerName);
        }
        return context.getString(R.string.mail_reply_default, peerName);
    }

    protected void showAlert(String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(getResources().getString(R.string.common_btn_ok),
                        listener)
                .create().show();
    }

    protected void showConfirmDialog(String message, DialogInterface.OnClickListener onYesClicked, DialogInterface.OnClickListener onNoClicked) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(getResources().getString(R.string.live_common_btn_yes),
                        onYesClicked)
                .setNegativeButton(getResources().getString(R.string.common_btn_cancel),
                        onNoClicked)
                .create().show();
    }

    /**
     * Blank text after trimming, or text exactly equal to the greeting (compared untrimmed), is
     * rejected with an alert. Otherwise the loading dialog is shown first, because the send
     * finishes later through the OnSendEventListener callbacks, which dismiss it.
     */
    private void sendReply() {
        if (TextUtils.isEmpty(edtContent.getText().toString().trim())
                || edtContent.getText().toString().equals(getDefaultContent())) {
            showAlert(context.getString(R.string.mail_content_empty_tips), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            return;
        }
        showSendingDialog();
        if (consumeType == RequestJniLoiLetter.LetterCommsumeType.Stamp) {
            // The subject slot gets an empty string and the attachment list is empty, so quick
            // replies carry text only.
            sendMailManager.sendByStamp(peerId, loiId, emfId, "", edtContent.getText().toString(), new String[]{});
        } else if (consumeType == RequestJniLoiLetter.LetterCommsumeType.Credit) {
            sendMailManager.sendByCredit(peerId, loiId, emfId, "", edtContent.getText().toString(), new String[]{});
        }
    }

    private void dismissSendingDialog() {
        DialogHelper.dismissBoth(loadingDialog);
    }

    private void showSendingDialog() {
        // Any earlier loading dialog is dismissed first, so retries and second-choice sends never
        // stack dialogs.
        DialogHelper.dismissBoth(loadingDialog);
        loadingDialog = DialogHelper.createLoading(context, context.getString(R.string.live_sending), true, false, false, false);
        loadingDialog.show();
    }

    private void openCreditPurchase(String fromWhere) {
        PaymentOrder paymentOrder = new PaymentOrder(String.valueOf(7), fromWhere, "");
        LiveShowManager.getInstance().openPayment(context, paymentOrder);
    }

    private void openStampPurchase(String fromWhere) {
        PaymentOrder paymentOrder = new PaymentOrder(String.valueOf(0), fromWhere, "");
        LiveShowManager.getInstance().openPayment(context, paymentOrder);
    }

    private void setSendBtnEnabled(boolean enabled) {
        if (enabled) {
            btnSend.setButtonBackground(getResources().getColor(R.color.theme_sky_blue));
            // A fresh listener is attached on each enable. The disabled branch keeps it but turns
            // the button off, and it also gets a double-tap guard.
            btnSend.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                        sendReply();
                    }
                }
            });
            btnSend.setEnabled(true);
        } else {
            btnSend.setButtonBackground(getResources().getColor(R.color.send_btn_unable));
            btnSend.setEnabled(false);
        }
    }

    /**
     * Nothing happens without a bound peer or with no replyType set. The typed text is passed on
     * only when it differs from the greeting, otherwise an empty string, so the full editor does
     * not inherit the default greeting.
     */
    public void openFullEditor() {
        if (TextUtils.isEmpty(peerId)) {
            return;
        }
        boolean hasInput = !edtContent.getText().toString().equals(getDefaultContent());
        if (replyType == ReplyType.Loi) {
            MailReplyActivity.startWithLoi(context, peerId, loiId, hasInput ? edtContent.getText().toString() : "");
        } else if (replyType == ReplyType.EMF) {
            MailReplyActivity.startWithEmf(context, peerId, emfId, hasInput ? edtContent.getText().toString() : "");
        }
    }

    /**
     * Connection failures show a short toast, while onError uses a modal alert.
     */
    @Override
    public void onConnectError(String errno) {
        dismissSendingDialog();
        ToastUtil.showToast(context, errno);
    }

    @Override
    public void onDoDoubleCheckCredit(double money) {
        //同第二选择弹确认框，双重确认
        dismissSendingDialog();
        showConfirmDialog(context.getString(R.string.mail_quick_send_double_check),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showSendingDialog();
                        sendMailManager.retrySend();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
    }

    @Override
    public void onDoDoubleCheckStamp(double money) {
        dismissSendingDialog();
        showConfirmDialog(context.getString(R.string.mail_quick_send_double_check),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showSendingDialog();
                        sendMailManager.retrySend();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
    }

    @Override
    public void onError(String errno) {
        dismissSendingDialog();
        showAlert(errno, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    @Override
    public void onNoCreditsDialog(double creditCount) {
        dismissSendingDialog();
        NoCreditsDialog.showNoCredits(context, creditCount, new TwoBtnRaisedDialog.OnClickCallback() {
            @Override
            public void OnFirstButtonClick(View v) {
                if (ViewQuickReply.this.creditCount < creditCount) {
                    openCreditPurchase("B11");
                } else {
                    showSendingDialog();
                    sendMailManager.sendStampSecondChoice();
                }
            }

            @Override
            public void OnSecondButtonClick(View v) {
                openStampPurchase("B10");
            }

            @Override
            public void OnThirdButtonClick(View v) {

            }
        });
    }

    @Override
    public void onNoCreditsInSecondChoice() {
        dismissSendingDialog();
        openStampPurchase("B11");
    }

    @Override
    public void onNoMoneyDialog() {
        dismissSendingDialog();
        NoMoneyDialog.showNoMoney(context, new TwoBtnRaisedDialog.OnClickCallback() {
            @Override
            public void OnFirstButtonClick(View v) {
                openCreditPurchase("B11");
            }

            @Override
            public void OnSecondButtonClick(View v) {
                openStampPurchase("B10");
            }

            @Override
            public void OnThirdButtonClick(View v) {

            }
        });
    }

    @Override
    public void onNoStampsDialog(double stampCount) {
        dismissSendingDialog();
        NoStampsDialog.showNoStamps(context, stampCount, new TwoBtnRaisedDialog.OnClickCallback() {
            @Override
            public void OnFirstButtonClick(View v) {
                openCreditPurchase("B10");
            }

            @Override
            public void OnSecondButtonClick(View v) {
                if (ViewQuickReply.this.stampCount < stampCount) {
                    openStampPurchase("B11");
                } else {
                    showSendingDialog();
                    sendMailManager.sendCreditSecondChoice();
                }
            }

            @Override
            public void OnThirdButtonClick(View v) {

            }
        });
    }

    @Override
    public void onNoStampsInSecondChoice() {
        dismissSendingDialog();
        openCreditPurchase("B11");
    }

    @Override
    public void onSuccess() {
        dismissSendingDialog();
        draftManager.clearValue(draftKey);
        showAlert(context.getString(R.string.mail_send_success), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onSendSuccess();
                }
            }
        });
    }

    /**
     * The caret is moved to the end of the new text so typing continues after the greeting or
     * draft. Scrolling movement is set only on KitKat and later.
     */
    private void setEditDefaultContent(String defaultContent) {
        edtContent.setText(defaultContent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            edtContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        //默认移到末尾
        edtContent.setSelection(defaultContent.length());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DialogHelper.dismissBoth(loadingDialog);
        sendMailManager.release();
        listener = null;
    }

    // 点击Edittext任何区域即可变为可滚动区域
    private void bindScrollTouch() {
        edtContent.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (edtContent.canScrollVertically(1) || edtContent.canScrollVertically(-1)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
    }

    public void checkSaveDraft() {
        // isValueChanged is given the stored key, the current text and the greeting; when it
        // reports no change, the listener gets NoChange without a dialog.
        if (draftManager.isValueChanged(draftKey, edtContent.getText().toString(), getDefaultContent())) {
            //数据修改过，则弹框提示
            SaveDraftDialog.showSaveDraft(context, new ThreeBtnsDialog.OnClickCallback() {
                @Override
                public void OnFirstButtonClick(View v) {
                    // The draft is stored trimmed, while the change check above uses the untrimmed
                    // text.
                    draftManager.saveString(draftKey, edtContent.getText().toString().trim());
                    if (listener != null) {
                        listener.onSaveDraftResult(SaveResult.Save);
                    }
                }

                @Override
                public void OnSecondButtonClick(View v) {
                    draftManager.clearValue(draftKey);
                    if (listener != null) {
                        listener.onSaveDraftResult(SaveResult.Del);
                    }
                }

                @Override
                public void OnThirdButtonClick(View v) {
                    if (listener != null) {
                        listener.onSaveDraftResult(SaveResult.Cancel);
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onSaveDraftResult(SaveResult.NoChange);
            }
        }
    }

    /**
     * 设置邮件信息
     */
    public void setup(ReplyType replyType, String id, OnQuickReplyEventListener listener) {
        this.replyType = replyType;
        if (replyType == ReplyType.Loi) {
            loiId = id;
        } else if (replyType == ReplyType.EMF) {
            emfId = id;
        }
        this.listener = listener;
        selectCreditPayment();
    }


}
