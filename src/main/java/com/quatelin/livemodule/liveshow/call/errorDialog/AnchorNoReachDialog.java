/*
 * Shows the modal dialog for a call the anchor did not pick up. It shows the anchor's photo, name,
 * error text and code, with actions to redial, open a chat, write mail or close. The constructor
 * fills the views and starts loadOnlineStatus, which shows or hides the chat action later,
 * according to the anchor's online state. onClick runs the chosen action. When a Handler was
 * given, it also arranges for that Handler to get a message on dismiss whose what tells a redial
 * apart from every other exit.
 */
package com.quatelin.livemodule.liveshow.call.errorDialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetUserInfoCallback;
import com.quatelin.livemodule.httprequest.item.UserInfoItem;
import com.quatelin.livemodule.liveshow.call.CallDialTask;
import com.quatelin.livemodule.liveshow.livechat.LiveChatTalkActivity;
import com.quatelin.livemodule.liveshow.mail.reply.MailReplyActivity;
import com.quatelin.livemodule.utils.StringUtil;
import com.quatelin.livemodule.view.AnchorImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * 主播未响应
 */
public class AnchorNoReachDialog extends BaseDialog implements View.OnClickListener {

    private View rootView;
    private ImageView closeButton;
    private AnchorImageView photoView;
    private TextView nameView;
    private TextView errorMsgView;
    private TextView errorCodeView;
    private ButtonRaised callAgainButton;

    /**
     * Optional receiver of the dismiss message; when null, onClick only dismisses.
     */
    private Handler handler;
    /**
     * userId, nickname and photoUrl are kept for the chat and mail screens opened from onClick.
     */
    private String userId;
    private String nickname;
    private String photoUrl;

    private LinearLayout messageLayout;
    private LinearLayout mailLayout;
    private TextView tipsView;

    public AnchorNoReachDialog(Context context, Handler handler, String title, String userId, String nickname, String photoUrl, String errorMsg, String errorCode) {
        super(context);
        this.handler = handler;
        this.userId = userId;
        this.nickname = nickname;
        this.photoUrl = photoUrl;

        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_call_anchor_no_reach, null);

        // A null or empty title leaves the layout's own title in place.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = rootView.findViewById(R.id.tv_title);
            titleView.setText(title);
        }

        photoView = rootView.findViewById(R.id.iv_photo);
        photoView.loadPhotoUrl(photoUrl, context.getResources().getDimensionPixelSize(R.dimen.dimen_size_40dp));

        nameView = rootView.findViewById(R.id.tv_name);
        nameView.setText(StringUtil.truncateName(nickname));

        closeButton = rootView.findViewById(R.id.img_close);
        closeButton.setOnClickListener(this);

        errorMsgView = rootView.findViewById(R.id.tv_error_msg);
        errorMsgView.setText(errorMsg);

        errorCodeView = rootView.findViewById(R.id.tv_error_error_code);
        // This is plain concatenation, so a null errorCode shows as Error:null.
        errorCodeView.setText("Error:" + errorCode);

        callAgainButton = rootView.findViewById(R.id.btn_call_ag);
        callAgainButton.setOnClickListener(this);

        messageLayout = (LinearLayout) rootView.findViewById(R.id.llMessage);
        messageLayout.setOnClickListener(this);

        mailLayout = (LinearLayout) rootView.findViewById(R.id.llMail);
        mailLayout.setOnClickListener(this);
        tipsView = (TextView)rootView.findViewById(R.id.tv_tips);
        // The tips string resource is formatted with the nickname as its argument.
        tipsView.setText(context.getString(R.string.instant_call_error_tips1,nickname));

        setContentView(rootView);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Runs last, so messageLayout is already bound when the result arrives on the main thread.
        loadOnlineStatus(userId);
    }

    /**
     * Wraps the callback-style GetUserInfo request in an Observable that emits only a successful
     * reply. The result is applied on the main thread through observeOn. A failed request emits
     * nothing, so the message action keeps the visibility the layout gives it.
     */
    private void loadOnlineStatus(String userId){
        Observable.create(new ObservableOnSubscribe<UserInfoItem>() {
            @Override
            public void subscribe(ObservableEmitter<UserInfoItem> emitter) throws Exception {
                LiveRequestOperator.getInstance().
                        GetUserInfo(
                                userId
                                , new OnGetUserInfoCallback() {
                                    @Override
                                    public void onGetUserInfo(
                                            boolean isSuccess
                                            , int errCode
                                            , String errMsg
                                            , UserInfoItem item) {
                                        if (isSuccess) {
                                            emitter.onNext(item);
                                            emitter.onComplete();
                                        }
                                    }
                                });
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserInfoItem>() {
                    @Override
                    public void accept(
                            UserInfoItem userInfoItem) throws Exception {
                        // Online anchors get the message action. Offline ones have it set to GONE,
                        // which also frees its space in the row.
                        if(userInfoItem.isOnline){
                            messageLayout.setVisibility(View.VISIBLE);
                        }else {
                            //离线状态，隐藏留言按钮
                            messageLayout.setVisibility(View.GONE);
                        }
                    }
                });


    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Starts as DEFAULT_DISMISS_CODE and becomes REDIAL_CODE only for the call-again button;
        // clicks on close, message and mail keep the default.
        Message msg = new Message();
        msg.what = ErrorDialogHelper.DEFAULT_DISMISS_CODE;

        if(handler != null){
            // The target must be set before setDismissMessage, because Dialog delivers that
            // message by sending it to its target.
            msg.setTarget(handler);
        }

        if(viewId == R.id.btn_call_ag){
            // The redial is started before the dialog goes away; the handler learns of it through
            // REDIAL_CODE.
            CallDialTask.getInstance().redial();
            msg.what = ErrorDialogHelper.REDIAL_CODE;
        }else if(viewId == R.id.llMessage){
            //llMessage
            LiveChatTalkActivity.launch(getContext(), userId, nickname, photoUrl);
        }else if(viewId == R.id.llMail){
            //llMail
            MailReplyActivity.start(getContext(), userId);
        }

        if(handler != null){
            // Dialog keeps a single dismiss message, so this replaces the one setOnDismissListener
            // stored; the handler then receives msg once the dialog is dismissed.
            setDismissMessage(msg);
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
