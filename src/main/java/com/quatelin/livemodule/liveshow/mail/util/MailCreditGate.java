/*
 * Decides whether the user may read a mail by comparing the account's credit and stamp balance
 * against the mail-read tariff in the live config. start() fetches the config first if none is
 * held, then requests the balance, and the balance result is posted to the UI thread before
 * checkBalance runs. On a pass the permitted flag is set and onAllowed() fires; otherwise a
 * blocked page is opened for the target, and its result returns through handleActivityResult,
 * which calls onPayDone(). onBalanceChecked, onAllowed and onPayDone are empty hooks for
 * subclasses, and buildResultIntent carries the mail id only after access was granted.
 */
package com.quatelin.livemodule.liveshow.mail.util;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetAccountBalanceCallback;
import com.quatelin.livemodule.httprequest.item.ConfigItem;
import com.quatelin.livemodule.httprequest.item.LSLeftCreditItem;
import com.quatelin.livemodule.httprequest.item.MailPriceItem;
import com.quatelin.livemodule.liveshow.mail.credit.BlockType;
import com.quatelin.livemodule.liveshow.mail.credit.MailCreditUtils;
import com.quatelin.livemodule.liveshow.manager.LiveConfigManager;

import io.reactivex.functions.Consumer;

/**
 * <mail> 睡信余额检测器
 */
public class MailCreditGate {
    /**
     * Extra key that buildResultIntent fills with the mail id, and only when reading was granted,
     * so its presence in the result marks a grant.
     */
    public static final String MAIL_ID_KEY = "mailId";

    private Activity activity;
    private String mailId;         //当前信件id
    private String targetId;
    private ConfigItem configItem;
    /**
     * When true, checkBalance grants access whatever the balance, but the config and balance are
     * still fetched first, so a failure in either still ends with a toast and no grant.
     */
    private boolean canSkipCredit;      //忽略校验

    /**
     * Set only in checkBalance on a pass and never cleared, so once granted, every later
     * buildResultIntent includes the mail id.
     */
    private boolean permitted;      //判断是否有权阅读信件。若无，需告知上层页面在set data intent

    public MailCreditGate(Activity activity, String targetId, String mailId, boolean canSkipCredit) {
        this.activity = activity;
        this.mailId = mailId;
        this.targetId = targetId;
        this.canSkipCredit = canSkipCredit;
    }

    /**
     * Uses the config already cached in LiveConfigManager when there is one; otherwise it
     * registers a callback and requests it. Only a successful load with a non-null config goes on
     * to loadBalance; a failure shows the result message as a toast and the check stops there.
     */
    private void loadConfig() {
        ConfigItem config = LiveConfigManager.getInstance().getConfigItem();
        if (config != null) {
            setConfigItem(config);
            loadBalance();
        } else {
            LiveConfigManager.getInstance().setConfigCallback(new Consumer<LiveConfigManager.ConfigLoadResult>() {
                @Override
                public void accept(LiveConfigManager.ConfigLoadResult result) {
                    if (result.isSuccess && result.config!=null) {
                        setConfigItem(result.config);
                        loadBalance();
                    }else{
                        ToastUtil.showToast(activity, result.message);
                    }
                }
            }).requestConfig();
        }
    }

    /**
     * Public so a caller can preset the config; start() then skips the config request and goes
     * straight to the balance request.
     */
    public void setConfigItem(ConfigItem config){
        this.configItem = config;
    }

    private void loadBalance() {
        LiveRequestOperator.getInstance().GetAccountBalance(new OnGetAccountBalanceCallback() {
            @Override
            public void onGetAccountBalance(final boolean isSuccess, final int errno, final String errmsg, final LSLeftCreditItem item) {
                // Posted to the activity's UI thread so checkBalance, which may open a page or run
                // UI hooks, and the toast run there whatever thread delivered the callback.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess && item!=null) {
                            checkBalance(item);
                        }else{
                            ToastUtil.showToast(activity, errmsg);
                        }
                    }
                });
            }
        });
    }

    private void checkBalance(LSLeftCreditItem item) {
        // Relies on configItem being set, which holds because loadBalance is only reached after
        // setConfigItem or with a preset config.
        MailPriceItem mailReadBase = configItem.mailTariff.mailReadBase;
        double configBalance = mailReadBase.creditPrice;
        double configPostStamp = mailReadBase.stampPrice;
        
        Log.i("info", "configBalance: "+configBalance);
        Log.i("info", "configPostStamp: "+configPostStamp);
        Log.i("info", "balance: "+item.balance);
        Log.i("info", "postStamp: "+item.postStamp);

        // Called before the decision, so the hook sees the prices and balance even when access is
        // then denied.
        onBalanceChecked(item, configBalance, configPostStamp);

        // Either currency is enough on its own: with a read price of 1 credit and 1 stamp, a
        // balance of 0 credits and 2 stamps passes on the stamp test.
        if (canSkipCredit
                || item.balance >= configBalance
                || item.postStamp >= configPostStamp
                ) {
            permitted = true;
            onAllowed();
        } else {
            // Denied path: permitted stays false, and the blocked page's outcome only comes back
            // if the host activity forwards it to handleActivityResult.
            MailCreditUtils.openBlockedPage(activity, BlockType.BLOCK_READ, targetId);
        }
    }

    public void onBalanceChecked(LSLeftCreditItem item, double configBalance, double configPostStamp){}

    /**
     * 当余额检测接连通过
     */
    public void onAllowed() {

    }


    //// ================================== public ==============================================

    /**
     * 开始检查
     */
    public void start() {
        if (configItem!=null){
            loadBalance();
        }else{
            loadConfig();
        }
    }

    /**
     * Must be called from the host activity's onActivityResult, since the blocked page is started
     * from that activity.
     */
    public void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data){
        Log.i("info", "--------onActivityResult----------");
        // Only MAIL_BLOCK_REQUEST_CODE with RESULT_OK counts as a finished payment. Other results
        // are ignored.
        if(requestCode==MailCreditUtils.MAIL_BLOCK_REQUEST_CODE
                && resultCode== Activity.RESULT_OK)
        {
            onPayDone();
        }
    }

    /**
     * Empty hook for subclasses, run when the blocked page returns RESULT_OK; it does not set
     * permitted itself.
     */
    public void onPayDone(){

    }


    /**
     * 构造结果给上层
     */
    public Intent buildResultIntent() {
        // An intent is returned in every case; without a grant it has no extras, so callers tell
        // the outcome by the MAIL_ID_KEY extra.
        Intent intent = new Intent();
        if (permitted) {
            intent.putExtra(MAIL_ID_KEY, mailId);
        }

        return intent;
    }
}
