package com.quatelin.livemodule.liveshow.manager;

import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetSendMailPriceCallback;
import com.quatelin.livemodule.httprequest.item.ConfigItem;
import com.quatelin.livemodule.httprequest.item.MailPriceItem;
import com.quatelin.livemodule.httprequest.item.MailTariffItem;

import io.reactivex.functions.Consumer;

/**
 * Live site settings (mail tariff). The live request layer answers only the letter price
 * (GetSendMailPrice without photos), which is the base price of sending and of reading a letter;
 * the photo / video prices stay unknown (null).
 */
public class LiveConfigManager {

    public static class ConfigLoadResult {
        public boolean isSuccess;
        public int errCode;
        public String message;
        public ConfigItem config;

        public ConfigLoadResult(boolean isSuccess, int errCode, String message, ConfigItem config) {
            this.isSuccess = isSuccess;
            this.errCode = errCode;
            this.message = message;
            this.config = config;
        }
    }

    private static LiveConfigManager instance;

    private ConfigItem configItem;
    private Consumer<ConfigLoadResult> configCallback;

    public static synchronized LiveConfigManager getInstance() {
        if (instance == null) {
            instance = new LiveConfigManager();
        }
        return instance;
    }

    /**
     * The loaded config, null until a request succeeds
     */
    public ConfigItem getConfigItem() {
        return configItem;
    }

    /**
     * Called once with the result of the next requestConfig
     */
    public LiveConfigManager setConfigCallback(Consumer<ConfigLoadResult> callback) {
        this.configCallback = callback;
        return this;
    }

    public void requestConfig() {
        LiveRequestOperator.getInstance().GetSendMailPrice(0, new OnGetSendMailPriceCallback() {
            @Override
            public void onGetSendMailPrice(boolean isSuccess, int errCode, String errMsg, double creditPrice, double stampPrice) {
                ConfigItem config = null;
                if (isSuccess) {
                    MailTariffItem tariff = new MailTariffItem();
                    tariff.mailSendBase = new MailPriceItem(creditPrice, stampPrice);
                    tariff.mailReadBase = new MailPriceItem(creditPrice, stampPrice);
                    config = new ConfigItem();
                    config.mailTariff = tariff;
                    configItem = config;
                }
                Consumer<ConfigLoadResult> callback = configCallback;
                configCallback = null;
                if (callback != null) {
                    try {
                        callback.accept(new ConfigLoadResult(isSuccess, errCode, errMsg, config));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
