/*
 * Base dialog for a chat user who lacks funds. Subclasses set the message and choose whether the
 * credit section or the buy-chat-minutes section is visible. The constructor inflates the layout,
 * binds views and click listeners, starts the balance request and then sets the content. The
 * balance request turns a LiveRequestOperator callback into an Observable delivered on the main
 * thread. Its subscription is kept in a CompositeDisposable that dismiss clears. Every click may
 * start a purchase and then closes the dialog.
 */
package com.quatelin.livemodule.liveshow.livechat.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetAccountBalanceCallback;
import com.quatelin.livemodule.httprequest.item.LSLeftCreditItem;
import com.quatelin.livemodule.httprequest.item.LSOrderType;
import com.quatelin.livemodule.liveshow.LiveShowManager;
import com.quatelin.livemodule.utils.ApplicationSettingUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import model.PurchaseParams;
import result.BalanceResult;

public class LiveChatNoMoneyDialog extends BaseDialog implements View.OnClickListener{

    private Context context;
    private View contentView;
    private LinearLayout bodyLayout;
    protected TextView errorMsgView;
    protected TextView balanceView;
    protected LinearLayout creditLayout;
    protected ButtonRaised addCreditsButton;
    protected ButtonRaised buyChatMinButton;
    protected FrameLayout buyChatMinLayout;
    private TextView laterView;
    /**
     * Created by subscribeBalance from the constructor, before any dismiss can run, so dismiss may
     * use it unchecked.
     */
    private CompositeDisposable disposables;

    public LiveChatNoMoneyDialog(Context context) {
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_base_chat_no_money, null);
        // Views are bound before the balance request so its consumer can write balanceView. This
        // order also lets subclasses use the protected views right after super returns.
        bindViews(contentView);
        subscribeBalance();
        setContentView(contentView);
        // Back and outside taps are ignored, so the user closes the dialog only through the two
        // buttons or the later link.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Every callback, success or not, becomes a BalanceResult, and onNext decides what to do with
     * it. The subscription is kept in disposables so dismiss can cancel it.
     */
    private void loadBalance(Consumer<BalanceResult> onNext) {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<BalanceResult>() {
            @Override
            public void subscribe(final ObservableEmitter<BalanceResult> emitter) {
                LiveRequestOperator.getInstance().GetAccountBalance(new OnGetAccountBalanceCallback() {
                    @Override
                    public void onGetAccountBalance(boolean success, int errCode, String errMsg, LSLeftCreditItem leftCreditItem) {
                        BalanceResult balanceResult = new BalanceResult(success, errCode, errMsg, leftCreditItem);
                        emitter.onNext(balanceResult);
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(onNext);
        disposables.add(disposable);
    }

    private void subscribeBalance() {
        disposables = new CompositeDisposable();
        loadBalance(new Consumer<BalanceResult>() {
            @Override
            public void accept(BalanceResult balanceResult) throws Exception {
                // Failures and empty data leave the balance text as it is. On success, data is
                // cast to LSLeftCreditItem.
                if (balanceResult.success && null != balanceResult.data) {
                    LSLeftCreditItem leftCreditItem = (LSLeftCreditItem) balanceResult.data;
                    balanceView.setText(ApplicationSettingUtil.formatCoinValue(leftCreditItem.balance));
                }
            }
        });
    }

    private void bindViews(View contentView) {
        bodyLayout = (LinearLayout) contentView.findViewById(R.id.ll_body);
        errorMsgView = contentView.findViewById(R.id.tv_error_msg);
        balanceView = contentView.findViewById(R.id.tv_balance);
        creditLayout = contentView.findViewById(R.id.ll_credit);
        addCreditsButton = contentView.findViewById(R.id.btn_add_credits);
        addCreditsButton.setOnClickListener(this);
        buyChatMinButton = contentView.findViewById(R.id.btn_buy_chat_min);
        buyChatMinButton.setOnClickListener(this);
        buyChatMinLayout = contentView.findViewById(R.id.fl_buy_chat_min);
        laterView = contentView.findViewById(R.id.tv_later);
        laterView.setOnClickListener(this);
        TextViewUtil.formatUnderLineText(laterView);
    }

    @Override
    public void dismiss() {
        // clear disposes pending balance requests so a late reply does not update a closed dialog.
        // Unlike dispose, it keeps the container usable for later adds.
        disposables.clear();
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        // Add credits opens a default purchase and buy chat minutes opens a chatMin order. Every
        // click, the later link included, then dismisses the dialog.
        int id = view.getId();
        if (id == R.id.btn_add_credits) {
            LiveShowManager.getInstance().startPurchase(context, new PurchaseParams());
        } else if (id == R.id.btn_buy_chat_min) {
            LiveShowManager.getInstance().startPurchase(context, new PurchaseParams(LSOrderType.chatMin));
        }
        dismiss();
    }
}
