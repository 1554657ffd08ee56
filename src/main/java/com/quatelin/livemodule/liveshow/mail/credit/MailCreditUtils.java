/*
 * Builds the stamp-price tip text, picks which "no credit" blocked page to open, and loads a
 * lady's profile into a mail header view. Prices come from the config item and the pay type from
 * the login item, both read from the LoginManager singleton. The profile is fetched asynchronously
 * through LiveRequestOperator, and the view is updated on the Android main thread.
 */
package com.quatelin.livemodule.liveshow.mail.credit;

import android.app.Activity;
import android.content.Context;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetUserInfoCallback;
import com.quatelin.livemodule.httprequest.item.ConfigItem;
import com.quatelin.livemodule.httprequest.item.LSPayType;
import com.quatelin.livemodule.httprequest.item.LoginItem;
import com.quatelin.livemodule.httprequest.item.UserInfoItem;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.view.ViewMailTopLadyInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class MailCreditUtils {
    /**
     * Both blocked-page variants are started with this request code, so a caller's
     * onActivityResult can match either one with a single value.
     */
    public static final int MAIL_BLOCK_REQUEST_CODE = 10001;
    /**
     * 不写邮件提示语
     * @return
     */
    public static String getStampTips(Context context){
        // Each price falls back to 1 when there is no config, tariff or matching base. The
        // send-letter price fills the first placeholder and the photo-buy price the second.
        int sendStampPrice = 1;
        int stampPrice = 1;
        ConfigItem configInfo = LoginManager.getInstance().getConfigItem();
        if(configInfo != null && configInfo.mailTariff != null) {
            // intValue truncates toward zero, so a configured price of 2.9 shows as 2.
            if (configInfo.mailTariff.mailSendBase != null) {
                // 发信邮票价格
                sendStampPrice = new Double(configInfo.mailTariff.mailSendBase.stampPrice).intValue();
            }
            if (configInfo.mailTariff.mailPhotoBuyBase != null) {
                stampPrice = new Double(configInfo.mailTariff.mailPhotoBuyBase.stampPrice).intValue();
            }
        }
        return context.getResources().getString(R.string.get_post_stamp_triff_dialog_tips,
                String.valueOf(sendStampPrice), String.valueOf(stampPrice));
    }

    /**
     * 打开无令牌页面
     * @param activity
     * @param type
     * @param anchorId
     */
    public static void openBlockedPage(Activity activity, BlockType type, String anchorId){
        // If no user is logged in, the QNPlay pay type is assumed, so the QNPlay variant of the
        // blocked page opens.
        LSPayType payType = LSPayType.QNPlay;
        LoginItem loginItem = LoginManager.getInstance().getLoginItem();
        if(loginItem!=null){
            payType = loginItem.payType;
        }
        // Any pay type other than QNPlay, including a null one on a login item, opens the GP
        // variant.
        if(payType == LSPayType.QNPlay){
            MailNoMoneyBlockedActivity.start(activity,type,anchorId,MAIL_BLOCK_REQUEST_CODE);
        }else{
            MailNoMoneyGPBlockedActivity.start(activity,type,anchorId,MAIL_BLOCK_REQUEST_CODE);
        }
    }

    /**
     * 加载信件女士头像信息
     * @param anchorId
     * @param type
     * @param view
     */
    public static void loadAnchorInfo(String anchorId, BlockType type, ViewMailTopLadyInfo view){
        // The emitter only receives a value when the request succeeds; on failure nothing is
        // emitted and the view keeps its current content. The stream never completes or errors.
        Observable<UserInfoItem> nextObservable = Observable.create(new ObservableOnSubscribe<UserInfoItem>() {
            @Override
            public void subscribe(ObservableEmitter<UserInfoItem> e) throws Exception {
                LiveRequestOperator.getInstance().GetUserInfo(anchorId, new OnGetUserInfoCallback() {
                    @Override
                    public void onGetUserInfo(boolean isSuccess, int errCode, String errMsg, UserInfoItem userInfoItem) {
                        if(isSuccess){
                            e.onNext(userInfoItem);
                        }
                    }
                });
            }
        });

        Consumer<UserInfoItem> nextConsumer = new Consumer<UserInfoItem>() {
            @Override
            public void accept(UserInfoItem userInfoItem) throws Exception {
                if(view!=null) {
                    view.setAnchorOnlineStatus(userInfoItem.isOnline);
                    // Only BLOCK_READ labels the lady as the sender ("From"); every other block
                    // type labels her as the recipient ("SendTo").
                    if (type == BlockType.BLOCK_READ) {
                        view.setAnchorName(ViewMailTopLadyInfo.Type.From, userInfoItem.nickName);
                    } else {
                        view.setAnchorName(ViewMailTopLadyInfo.Type.SendTo, userInfoItem.nickName);
                    }
                    view.setAnchorPic(userInfoItem.photoUrl);
                }
            }
        };
        // The request callback may run off the UI thread, so delivery is switched to the main
        // thread before the view is touched.
        nextObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(nextConsumer);
    }
}
