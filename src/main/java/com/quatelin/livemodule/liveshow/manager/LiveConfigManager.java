/*
 * Lazy singleton that holds the last successfully loaded ConfigItem. requestConfig asks
 * LiveRequestOperator for the config. A successful answer replaces the stored item, and the
 * pending one-shot callback receives every answer, success or failure, wrapped in a
 * ConfigLoadResult. Callers set the callback first and then call requestConfig.
 */
package com.quatelin.livemodule.liveshow.manager;

import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetConfigCallback;
import com.quatelin.livemodule.httprequest.item.ConfigItem;

import io.reactivex.functions.Consumer;

/**
 * Live site settings (mail tariff, premium video price, schedule save-up time), as the server's
 * config request answers them.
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

    /**
     * Keeps the previous value when a later request fails.
     */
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
        LiveRequestOperator.getInstance().GetConfig(new OnGetConfigCallback() {
            @Override
            public void onGetConfig(boolean isSuccess, int errCode, String errMsg, ConfigItem config) {
                if (isSuccess) {
                    configItem = config;
                }
                // The callback is taken and cleared before it runs, so each one fires at most
                // once; a callback set inside accept waits for the next request.
                Consumer<ConfigLoadResult> callback = configCallback;
                configCallback = null;
                if (callback != null) {
                    // Exceptions thrown by the consumer are printed and swallowed, so they do not
                    // propagate into the request layer's callback.
                    try {
                        // The config object is passed as the request delivered it, even on
                        // failure.
                        callback.accept(new ConfigLoadResult(isSuccess, errCode, errMsg, config));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
