/*
 * A first-step call view that shows the user's selected phone, allows calling only from a verified
 * number, and starts the call. SelectPhoneManager reports phones through this view's listener
 * methods, which fill the phone row and set phoneItem. A click on the call button runs makeCallMe
 * with MakeCallResultHandler, and the handler chain calls back into makeCallMe, newInstantCall,
 * openDialingPage and handleCallError. Each request subscription is added to one
 * CompositeDisposable that is disposed when the view leaves the window.
 */
package com.quatelin.dating.callServices.dial.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.callServices.bean.DialBean;
import com.quatelin.dating.callServices.CallTimeFormatter;
import com.quatelin.dating.callServices.dial.CallMeDialingActivity;
import com.quatelin.dating.callServices.dial.SelectPhoneManager;
import com.quatelin.dating.callServices.dialog.ScheduledCallPromptDialog;
import com.quatelin.dating.callServices.dialog.RedialErrorDialog;
import com.quatelin.dating.callServices.dialog.ErrorNoticeDialog;
import com.quatelin.dating.livechat.dialog.ChatCreditsPurchaseDialog;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.manager.GuidePreferences;
import com.quatelin.request.OnMakeCallMeCallback;
import com.quatelin.request.OnNewInstantCallCallback;
import com.quatelin.request.RequestJniLoveCall;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.CallInstantItem;
import com.quatelin.request.item.CallMakeErrDataItem;
import com.quatelin.request.item.CallPhoneItem;
import com.quatelin.request.item.HttpRespObject;
import com.quatelin.view.ButtonRaisedQN;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import app.dialog.DialogHelper;

public class ViewCallMeStep1 extends LinearLayout implements SelectPhoneManager.onSelectPhoneEventListener {

    /**
     * handleCallError casts this context to BaseFragmentActivity and openDialingPage casts it to
     * Activity, so the view has to be created with such an activity as its context.
     */
    private Context context;
    private SelectPhoneManager phoneManager;

    private TextView tvTitle;
    private TextView tvTips;
    private TextView phoneNumView;
    private TextView changeView;
    private TextView noPhoneTips;
    private TextView unverifiedView;
    private ImageView verifiedView;
    private RelativeLayout phoneLayout;

    private TextView helpView;
    private ButtonRaisedQN callButton;

    /**
     * Each holds only the latest subscription of its kind; releasing all of them relies on
     * disposables, which also receives each one.
     */
    private Disposable makeCallDisposable;
    private Disposable instantCallDisposable;
    private CompositeDisposable disposables;

    /**
     * Passed to RedialErrorDialog in handleCallError, so that dialog can post a message back to
     * this view.
     */
    private Handler handler;

    /**
     * init runs first so that context, disposables, phoneManager and handler exist before the
     * layout is built.
     */
    public ViewCallMeStep1(Context context) {
        super(context);
        init(context);
        initView();
    }

    public ViewCallMeStep1(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initView();
    }
    /**
     * The drawable and the enabled flag change together, so the button looks disabled exactly when
     * it ignores clicks.
     */
    private void setCallButtonEnabled(boolean enabled){
        if(enabled){
            callButton.setBgDrawableRes(R.drawable.bg_call_service_btn);
            callButton.setEnabled(true);
        }
        else{
            callButton.setBgDrawableRes(R.drawable.bg_call_service_btn_unable);
            callButton.setEnabled(false);
        }
    }

    private void initView(){
        // Inflated with attachToRoot false and then added through addView, so the layout becomes
        // one child of this LinearLayout.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_call_me_step_1, this, false);
        tvTitle = root.findViewById(R.id.tv_call_me_tips_title);
        tvTips = root.findViewById(R.id.tv_tips2);
        phoneLayout = root.findViewById(R.id.rl_phone);
        changeView = root.findViewById(R.id.tv_change);
        phoneNumView = root.findViewById(R.id.tv_phone_num);
        unverifiedView = root.findViewById(R.id.v_unverified);
        verifiedView = root.findViewById(R.id.v_verified);
        noPhoneTips = root.findViewById(R.id.tv_nophone_tips);
        callButton = root.findViewById(R.id.btn_call);
        helpView = root.findViewById(R.id.tv_h_i_w);
        TextViewUtil.formatUnderLineText(helpView);
        addView(root);
    }

    /**
     * Click listeners are only set here, so the call button does nothing until this has run. The
     * same bean is captured by the call click and later changed by the result handlers, so
     * repeated attempts share it.
     */
    public void bindData(DialBean bean) {
        changeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneManager.showPhoneChooser();
            }
        });
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCall(bean);
            }
        });
        helpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallTimeFormatter.openCallMeHowItWorks(context);
            }
        });
        // phoneManager was built with this view as its listener, so the phone row is filled from
        // its callbacks rather than here.
        phoneManager.refresh();

        tvTips.setText(Html.fromHtml(getResources().getString(R.string.call_me_step_1_tips_3)));
    }
    /**
     * Null until a listener callback supplies a phone, and startCall returns early while it is
     * null. It is package-private because InstantCallResultHandler reads its phoneType.
     */
    CallPhoneItem phoneItem;

    /**
     * Also re-entered from the handler on message 2001, which retries with the bean carried by
     * that message and the phone selected at that moment.
     */
    private void startCall(DialBean bean) {
        if (phoneItem == null) {
            return;
        }
        // MakeCallResultHandler dismisses this dialog when the reply arrives.
        Dialog loading = DialogHelper.createLoading(context, "", true, true, false, false).show();

        // The number is read from the label in the form setPhoneView wrote it: country code, an
        // optional area code and the number, separated by spaces.
        bean.manNumber = phoneNumView.getText().toString();
        makeCallMe(bean.callOrderNo, bean.isRedial, phoneItem.phoneType, new MakeCallResultHandler(this, loading, bean));
        // This is recorded as soon as the request is sent, whether or not it later succeeds.
        new GuidePreferences(context).setCallMethodGuideManUsed();
    }

    /**
     * Wraps the callback-based MakeCallMe request in an Observable, and each callback emits one
     * onNext. observeOn delivers the reply to the consumer on the main thread, where the handlers
     * show dialogs and start activities. A new call replaces makeCallDisposable, while the earlier
     * subscription stays in disposables.
     */
    final void makeCallMe(final String orderNo, final boolean isRedial, final RequestJniLoveCall.CallPhoneType phoneType, Consumer<HttpRespObject> consumer) {
        makeCallDisposable = Observable.create(new ObservableOnSubscribe<HttpRespObject>() {
            @Override
            public void subscribe(ObservableEmitter<HttpRespObject> e) throws Exception {
                RequestOperator.getInstance().MakeCallMe(orderNo, isRedial, phoneType, new OnMakeCallMeCallback() {
                    @Override
                    public void onMakeCallMe(boolean isSuccess, String errno, String errmsg, CallMakeErrDataItem errData) {
                        // errData fills the data slot; the make-call handlers read only isSuccess,
                        // errno and errMsg.
                        HttpRespObject resp = new HttpRespObject(isSuccess, errno, errmsg, errData);
                        e.onNext(resp);
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
        disposables.add(makeCallDisposable);
    }

    /**
     * Uses the same wrapping as makeCallMe. Here the data slot carries a CallInstantItem, which
     * InstantCallResultHandler casts in order to read orderId.
     */
    final void newInstantCall(final String ladyId, Consumer<HttpRespObject> consumer) {
        instantCallDisposable = Observable.create(new ObservableOnSubscribe<HttpRespObject>() {
            @Override
            public void subscribe(ObservableEmitter<HttpRespObject> observableEmitter) throws Exception {
                RequestOperator.getInstance().NewInstantCall(ladyId, false, new OnNewInstantCallCallback() {
                    @Override
                    public void onNewInstantCall(boolean isSuccess, String errno, String errmsg, CallInstantItem itemData) {
                        HttpRespObject resp = new HttpRespObject(isSuccess, errno, errmsg, itemData);
                        observableEmitter.onNext(resp);
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
        disposables.add(instantCallDisposable);
    }

    private void init(Context context) {
        this.context = context;
        disposables = new CompositeDisposable();
        this.phoneManager = new SelectPhoneManager(context, this);
        // The no-argument Handler constructor binds to the Looper of the thread that builds this
        // view.
        handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // 2001: start the call again with the DialBean carried in msg.obj
                if (msg.what == 2001) {
                    if (msg.obj != null) {
                        DialBean bean = (DialBean) msg.obj;
                        startCall(bean);
                    }
                }
            }
        };
    }

    /**
     * Dialog mode is on, so on a screen narrower than 360 the name part of the title is empty.
     */
    public void setTitleText(DialBean bean) {
        tvTitle.setText(context.getString(R.string.order_call_step_tips_title_1, NameTruncateUtil.truncateName(context, bean.ladyName, true)));
    }

    /**
     * Chooses the error UI by errno. For MBCE71003 or MBCE71008 it shows the scheduled-call prompt
     * on instant calls and the error notice otherwise. MBCE71007 gives the error notice, MBCE71004
     * the redial dialog wired to the handler, and MBCE71005 the credits purchase dialog. Any other
     * code shows errmsg as a toast.
     */
    final void handleCallError(String errno, String errmsg, DialBean bean) {
        if ("MBCE71003".equals(errno)
                || "MBCE71008".equals(errno)) {
            if (bean.callType == DialBean.CallType.InstantCall) {
                new ScheduledCallPromptDialog(context, "", bean)
                        .show();
            } else {
                new ErrorNoticeDialog(context, "", bean)
                        .show();
            }
        } else if ("MBCE71007".equals(errno)) {
            new ErrorNoticeDialog(context, "", bean)
                    .show();
        } else if ("MBCE71004".equals(errno)) {
            new RedialErrorDialog(context, "", bean)
                    .showWithHandler(handler);
        } else if ("MBCE71005".equals(errno)) {
            ChatCreditsPurchaseDialog.showCreditsPurchase(
                    (BaseFragmentActivity) context, bean.ladyId, bean.ladyPhotoUrl, bean.ladyName, errmsg);
        } else {
            ToastUtil.showToast(context, errmsg);
        }
    }

    /**
     * Finishing the hosting activity after starting the dialing page removes this step from the
     * back stack.
     */
    final void openDialingPage(DialBean bean) {
        CallMeDialingActivity.start(context, bean);
        ((Activity) context).finish();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A disposed CompositeDisposable immediately disposes anything added later, so requests
        // started after this point deliver no reply.
        disposables.dispose();
        disposables.clear();
        phoneManager.release();
    }

    @Override
    public void onGetPhoneListEmpty() {
        // phoneItem keeps its previous value here; only the views change and calling is disabled.
        changeView.setText(R.string.call_me_add);
        noPhoneTips.setVisibility(VISIBLE);
        setCallButtonEnabled(false);
    }

    private void setPhoneView(CallPhoneItem item) {
        changeView.setText(R.string.call_me_change);
        noPhoneTips.setVisibility(GONE);
        // An empty area code is left out, so the label has two parts instead of three.
        if (TextUtils.isEmpty(item.areaCode))
            phoneNumView.setText(item.countryCode + " " + item.number);
        else
            phoneNumView.setText(item.countryCode + " " + item.areaCode + " " + item.number);

        // Only the Verify status enables calling; any other status shows the unverified badge and
        // disables the button.
        if (item.verifiedStatus == RequestJniLoveCall.CallPhoneVerifyStatus.Verify) {
            verifiedView.setVisibility(VISIBLE);
            unverifiedView.setVisibility(GONE);
            setCallButtonEnabled(true);
        } else {
            verifiedView.setVisibility(GONE);
            unverifiedView.setVisibility(VISIBLE);
            setCallButtonEnabled(false);
        }
    }

    @Override
    public void onGetPhoneListSuccess(CallPhoneItem phoneMessageItem) {
        // The row is updated before phoneItem is assigned; onChoosePhone repeats the same two
        // steps for a manual choice.
        setPhoneView(phoneMessageItem);
        this.phoneItem = phoneMessageItem;
    }

    @Override
    public void onChoosePhone(CallPhoneItem item) {
        setPhoneView(item);
        this.phoneItem = item;
    }
}
