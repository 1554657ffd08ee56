/*
 * Builds and shows a dialog asking the user to buy credits, with a photo, a title, a tips line,
 * the current balance, a purchase button and a "later" link. The static show method checks that
 * the context's activity still exists, then constructs the dialog and shows it. The constructor
 * inflates the layout, fills in the texts, sizes the window and wires both actions, and it ends by
 * starting the balance request. When no photo URL is given, it also requests the user info for
 * womanId to get the photo. Both requests wrap a LiveRequestOperator callback in an RxJava
 * Observable and update views on the main thread.
 */
package com.quatelin.livemodule.liveshow.livechat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.UIUtils;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetAccountBalanceCallback;
import com.quatelin.livemodule.httprequest.OnGetUserInfoCallback;
import com.quatelin.livemodule.httprequest.item.LSLeftCreditItem;
import com.quatelin.livemodule.httprequest.item.UserInfoItem;
import com.quatelin.livemodule.liveshow.LiveShowManager;
import com.quatelin.livemodule.liveshow.googleanalytics.AnalyticsManager;
import com.quatelin.livemodule.utils.ApplicationSettingUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import model.PurchaseParams;

public class CreditsPurchaseDialog {
    private Context context;
    private Dialog dialog;
    private TextView balanceView;
    private SimpleDraweeView ladyPhoto;

    /**
     * Only show calls this. An empty photoUrl triggers a user-info request for womanId to find the
     * photo. Otherwise the given URL loads at once with the same 50dp size, placeholder and white
     * color used in loadLadyPhoto.
     */
    private CreditsPurchaseDialog(final Context context, String womanId, String photoUrl, String desText, String tipsText, final PurchaseParams purchaseParams) {
        this.context = context;

        View contentView = View.inflate(context, R.layout.dialog_live_chat_credits_purchase, null);
        ladyPhoto = contentView.findViewById(R.id.img_lady_photo);
        if(TextUtils.isEmpty(photoUrl)){
            loadLadyPhoto(womanId);
        }else{
            FrescoLoadUtil.loadUrl(context, ladyPhoto, photoUrl,
                    context.getResources().getDimensionPixelSize(R.dimen.dimen_size_50dp), R.drawable.ic_default_photo_woman, true,
                    context.getResources().getDimensionPixelSize(R.dimen.dimen_size_50dp),
                    ContextCompat.getColor(context, R.color.white));
        }

        TextView desView = contentView.findViewById(R.id.tvTitle);
        desView.setText(desText);
        TextView tipsView = contentView.findViewById(R.id.tvDesc);

        String tips = tipsText;
        // Empty or null tipsText falls back to the shared not-enough-money string.
        if (TextUtils.isEmpty(tipsText)){
            tips = context.getString(R.string.live_common_noenough_money_tips);
        }
        tipsView.setText(tips);

        balanceView = contentView.findViewById(R.id.tvBalance);

        dialog = new Dialog(context, R.style.CustomTheme_SimpleDialog);
        dialog.setContentView(contentView);
        // Both the back key and taps outside the window close the dialog.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Width is 80% of the screen width, truncated: a 1080px screen gives 864px. The height
        // wraps the content.
        layoutParams.width = (int) (DisplayUtil.getScreenWidth(context) * 0.8);
        window.setAttributes(layoutParams);

        ButtonRaised btn_purchase = contentView.findViewById(R.id.btn_purchase);
        btn_purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's PurchaseParams are passed on unchanged. The analytics event is
                // sent, then the dialog closes right away.
                LiveShowManager.getInstance().startPurchase(context, purchaseParams);
                AnalyticsManager.getInstance().sendEvent(context.getResources().getString(R.string.Live_Global_Category),
                        context.getResources().getString(R.string.Live_Global_Action_AddCredit),
                        context.getResources().getString(R.string.Live_Global_Label_AddCredit));
                dialog.dismiss();
            }
        });

        TextView laterView = contentView.findViewById(R.id.tv_later);
        String laterStr = context.getResources().getString(R.string.schedule_ooo_scs_dialog_later);
        SpannableString laterSpan = new SpannableString(laterStr);
        // The ClickableSpan covers the whole label, and updateDrawState sets its color and
        // underline over the default link style.
        laterSpan.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            dialog.dismiss();
                        }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(context, R.color.live_room_edit_text_down_hint_color));
                    ds.setUnderlineText(true);
                }
            }, 0, laterStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        laterView.setText(laterSpan);
        // Without LinkMovementMethod the TextView would not dispatch taps to the ClickableSpan.
        laterView.setMovementMethod(LinkMovementMethod.getInstance());

        // Started last so balanceView is already bound when a result arrives. Until then the
        // balance text is whatever the layout holds.
        loadBalance();
    }

    public static void show(final Context context, String womanId, String photoUrl, String desText, String tipsText, final PurchaseParams purchaseParams) {
        // With no live activity behind the context, the call returns quietly and no dialog is
        // built.
        if (!UIUtils.isActExist(context)) {
            return;
        }
        new CreditsPurchaseDialog(context, womanId, photoUrl, desText, tipsText, purchaseParams).showDialog();
    }

    private void showDialog() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void loadBalance() {
        // The request starts when subscribe runs, on the calling thread, since no subscribeOn is
        // set. Only a successful, non-null balance is emitted. On failure nothing arrives and the
        // balance text stays unchanged.
        Observable obs = Observable.create(new ObservableOnSubscribe<LSLeftCreditItem>() {
            @Override
            public void subscribe(final ObservableEmitter<LSLeftCreditItem> emitter) {
                LiveRequestOperator.getInstance().GetAccountBalance(new OnGetAccountBalanceCallback() {
                    @Override
                    public void onGetAccountBalance(boolean success, int errCode, String errMsg, LSLeftCreditItem leftCreditItem) {
                        if (success && leftCreditItem != null) {
                            emitter.onNext(leftCreditItem);
                        }
                    }
                });
            }
        });
        Consumer consumer = new Consumer<LSLeftCreditItem>() {
            @Override
            public void accept(LSLeftCreditItem leftCreditItem) throws Exception {
                if (leftCreditItem != null) {
                    String creditBalance = ApplicationSettingUtil.formatCoinValue(leftCreditItem.balance);
                    if(balanceView != null){
                        balanceView.setText(creditBalance);
                    }
                }
            }
        };
        // observeOn moves accept onto the main thread before it touches the TextView, whatever
        // thread the callback used.
        obs.observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
    }

    /**
     * Works like loadBalance: a successful user-info response is emitted, and accept loads its
     * photoUrl into ladyPhoto on the main thread. A failed response leaves the view unchanged.
     */
    private void loadLadyPhoto(String womanId) {
        Observable obs = Observable.create(new ObservableOnSubscribe<UserInfoItem>() {
            @Override
            public void subscribe(final ObservableEmitter<UserInfoItem> emitter) {
                LiveRequestOperator.getInstance().GetUserInfo(womanId, new OnGetUserInfoCallback() {
                    @Override
                    public void onGetUserInfo(boolean success, int errCode, String errMsg, UserInfoItem userInfoItem) {
                        if(success){
                            emitter.onNext(userInfoItem);
                        }
                    }
                });
            }
        });
        Consumer consumer = new Consumer<UserInfoItem>() {
            @Override
            public void accept(UserInfoItem userInfoItem) throws Exception {
                FrescoLoadUtil.loadUrl(context, ladyPhoto, userInfoItem.photoUrl,
                        context.getResources().getDimensionPixelSize(R.dimen.dimen_size_50dp), R.drawable.ic_default_photo_woman, true,
                        context.getResources().getDimensionPixelSize(R.dimen.dimen_size_50dp),
                        ContextCompat.getColor(context, R.color.white));
            }
        };
        obs.observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
    }
}
