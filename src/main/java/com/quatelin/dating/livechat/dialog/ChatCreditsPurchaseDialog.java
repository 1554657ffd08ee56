/*
 * Builds and shows a live chat dialog that asks the user to buy credits, with a woman's photo and
 * name, a title message and the current balance. The constructor inflates the layout and fills the
 * photo and name either from the given values or from a lady detail request. It also starts an
 * asynchronous count request, and the money value from that request fills the balance when it
 * arrives. Both requests are wrapped in RxJava observables observed on the main thread, so the
 * views are only touched on the UI thread. The static showCreditsPurchase builds the dialog, shows
 * it only while the activity is resumed, and logs an analytics event.
 */
package com.quatelin.dating.livechat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.StringUtil;
import com.quatelin.dating.QnModule;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.credit.BuyCreditHelper;
import com.quatelin.dating.googleanalytics.AnalyticsManager;
import com.quatelin.dating.lady.LadyDetailManager;
import com.quatelin.dating.livechat.LiveChatMessageHelper;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.request.OnOtherGetCountCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.LadyDetail;
import com.quatelin.request.item.OtherGetCountItem;
import com.quatelin.view.ButtonRaisedQN;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * liveChat购买Credits弹窗
 */
public class ChatCreditsPurchaseDialog {

    /**
     * The Android dialog created at the end of the constructor; the close and buy handlers both
     * dismiss it.
     */
    private Dialog dialog;
    /**
     * Kept for string, resource and image loading in the helper methods after the constructor has
     * returned.
     */
    private Context context;
    private SimpleDraweeView ladyPhoto;
    private TextView ladyName;

    public ChatCreditsPurchaseDialog(Context context, final String womanId, String photoUrl, String name, String msg){
        this.context = context;
        View contentView = View.inflate(context, R.layout.dialog_chat_credits_purchase, null);
        ladyPhoto = contentView.findViewById(R.id.img_lady_photo);
        ladyName = contentView.findViewById(R.id.tv_lady_name);

        // If either the photo URL or the name is missing, both come from the detail request, so a
        // non-empty value passed for the other one is not used.
        if(TextUtils.isEmpty(photoUrl) || TextUtils.isEmpty(name)) {
            loadLadyDetail(womanId);
        } else {
            loadLadyPhoto(photoUrl);
            showLadyName(name);
        }
        // An empty or null message falls back to the default no-money tip text.
        if (TextUtils.isEmpty(msg)) {
            msg = LiveChatMessageHelper.getNoMoneyTip(context, LiveChatMessageHelper.NoMoneyFunctionType.Default);
        }
        TextView tvTitle = contentView.findViewById(R.id.tvTitle);
        tvTitle.setText(msg);

        final TextView balance = contentView.findViewById(R.id.tvBalance);
        Observable<OtherGetCountItem> countItemObservable = Observable.create(new ObservableOnSubscribe<OtherGetCountItem>() {
            @Override
            public void subscribe(final ObservableEmitter<OtherGetCountItem> emitter) throws Exception {
                // Only countItem.money is read from the result, whichever counts the flag pattern
                // asks for.
                RequestOperator.getInstance().GetCount(true, false, false, false, false,
                        true, false, false, false, false, false, false, false, false,
                        false, false, new OnOtherGetCountCallback() {
                            @Override
                            public void OnOtherGetCount(boolean isSuccess, String errno, String errmsg, OtherGetCountItem countItem) {
                                // A null result emits nothing but still completes, so on failure
                                // the balance view keeps its layout text.
                                if (countItem != null) {
                                    emitter.onNext(countItem);
                                }
                                emitter.onComplete();
                            }
                        });
            }
        });
        // Observing on the main thread lets the consumer set the TextView whatever thread the
        // request answers on.
        countItemObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<OtherGetCountItem>() {
            @Override
            public void accept(OtherGetCountItem countItem) throws Exception {
                // The helper formats the double without scientific notation.
                balance.setText(StringUtil.doubleNoScientificNotation(countItem.money));
            }
        });

        dialog = new Dialog(context, R.style.CustomTheme_SimpleDialog);
        dialog.setContentView(contentView);
        // Both the back key and a touch outside the dialog cancel it.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Width is 80% of the screen width, truncated to int: a 1080 px wide screen gives
        // (int)(0.8 * 1080) = 864 px, and the height follows the content.
        params.width = (int) (0.8 * DisplayUtil.getScreenWidth(context));
        window.setAttributes(params);

        ImageView imgClose = contentView.findViewById(R.id.img_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ButtonRaisedQN btnBuy = contentView.findViewById(R.id.btnBuy);
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the credit purchase flow with the AddCredit order type code and two empty
                // strings, then closes this dialog before logging the tap.
                QnModule.getInstance().buyCredit(context, BuyCreditHelper.getOrderTypeCode(BuyCreditHelper.OrderType.AddCredit), "", "");
                dialog.dismiss();
                AnalyticsManager.getInstance().sendEvent("livechat_window_interaction_tracking", "11103");
            }
        });
    }

    /**
     * Skips empty names, so an empty detail field leaves the layout's text in place; a non-empty
     * name is inserted into a formatted string resource.
     */
    private void showLadyName(String name) {
        if (!TextUtils.isEmpty(name)) {
            ladyName.setText(context.getString(R.string.livechat_credits_purchase_lady_name, name));
        }
    }

    /**
     * Loads the photo with Fresco at the dialog photo size, with a white border of the dialog
     * border width and the default female placeholder; an empty URL leaves the view untouched.
     */
    private void loadLadyPhoto(String photoUrl) {
        if (!TextUtils.isEmpty(photoUrl)) {
            FrescoLoadUtil.loadUrl(context, ladyPhoto, photoUrl,
                    context.getResources().getDimensionPixelSize(R.dimen.dialog_photo_size), /*设置加载图片大小*/
                    R.drawable.female_default_profile_photo_40dp,
                    true, /*是否设置绘制边框*/
                    context.getResources().getDimensionPixelSize(R.dimen.dialog_photo_border), /*边框宽度*/
                    ContextCompat.getColor(context, R.color.white));
        }
    }

    /**
     * 显示购买Credits弹窗
     */
    public static void showCreditsPurchase(BaseFragmentActivity activity, String womanId, String photoUrl, String name, String msg) {
        // The dialog and its requests are created even when the activity is not resumed; in that
        // case the dialog is never shown, but the tracking event below is still sent.
        ChatCreditsPurchaseDialog purchaseDialog = new ChatCreditsPurchaseDialog(activity, womanId, photoUrl, name, msg);
        if (activity.isActivityResumed()) {
            purchaseDialog.showDialog();
        }
        AnalyticsManager.getInstance().sendEvent("livechat_window_interaction_tracking", "11102");
    }


    /**
     * Avoids calling show on a dialog that is already visible.
     */
    private void showDialog() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Wraps the lady detail callback in a RequestBaseResponse so the success flag and the detail
     * travel together to the main thread subscriber.
     */
    private void loadLadyDetail(final String womanId) {
        Observable<RequestBaseResponse> observable = Observable.create(new ObservableOnSubscribe<RequestBaseResponse>() {
            @Override
            public void subscribe(final ObservableEmitter<RequestBaseResponse> emitter) throws Exception {
                LadyDetailManager.getInstance().queryLadyDetail(womanId,
                        new LadyDetailManager.OnLadyDetailManagerQueryLadyDetailCallback() {
                            @Override
                            public void OnQueryLadyDetailCallback(final boolean isSuccess, String errno, String errmsg, LadyDetail womanDetail) {
                                // The detail is stored as the untyped body and cast back to
                                // LadyDetail in the subscriber.
                                RequestBaseResponse requestBaseResponse = new RequestBaseResponse(isSuccess, errno, errmsg, womanDetail);
                                emitter.onNext(requestBaseResponse);
                                emitter.onComplete();
                            }
                        });
            }
        });

        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<RequestBaseResponse>() {
            @Override
            public void accept(RequestBaseResponse requestBaseResponse) throws Exception {
                LadyDetail womanDetail = (LadyDetail) requestBaseResponse.body;
                // Only a successful query that returns a detail updates the views, using the small
                // photo URL and the first name; otherwise the placeholders stay.
                if (requestBaseResponse.isSuccess && womanDetail != null) {
                    loadLadyPhoto(womanDetail.photoMinURL);
                    showLadyName(womanDetail.firstname);
                }
            }
        });
    }
}
