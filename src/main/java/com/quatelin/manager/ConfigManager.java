/*
 * Holds the synced multi-site configuration: the last saved copy is loaded from the database at
 * construction and refreshed from the network on demand. getConfig() queues a callback and starts
 * a fetch unless one is already running. When the loader reports back, a successful result
 * replaces and persists the item, each queued callback receives the outcome, and the queue is then
 * emptied. getCurrentSiteConfig() and isCamShareHostAvailable() read whatever item is currently
 * held and pick the per-site section from the current website type.
 */
package com.quatelin.manager;

import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.QpidApplication;
import com.quatelin.database.SynConfigStore;
import com.quatelin.manager.module.BaseSynConfigLoader;
import com.quatelin.manager.module.impls.PublicWebSiteSynConfigLoader;
import com.quatelin.request.item.OtherSynConfigItem;
import com.quatelin.request.item.OtherSynConfigSiteItem;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Vector;

public class ConfigManager{

    public  static String gotoWebsiteIdKey = ".key_gotowebsiteid";
    public  static String fromWebsiteNameKey = ".key_fromwebsitename";
    public  static String gotoWebsiteNameKey = ".key_gotowebsitename";
    //站点不可用广播的参数
    public static final String KEY_WEBSITE_LOCALDOMAIN = "key_website_localdomain";
    public static final String KEY_WEBSITE_SITENAME = "key_website_sitename";
    public static final String KEY_WEBSITE_DOMAINURL = "key_website_domainurl";

    /**
     * requestConfig() passes the loader's result.url as errno, together with the held item, which
     * is still the previous one when the fetch failed.
     */
    public interface OnConfigManagerCallback{
        public void OnGetOtherSynConfigItem(boolean isSuccess, String errmsg, String errno, OtherSynConfigItem otherSynConfigItem);
    }
    private static  ConfigManager instance;
    private OtherSynConfigItem configItem = null;
    private BaseSynConfigLoader configModule = null;
    /**
     * Callbacks waiting for the fetch in flight; Vector locks each individual call.
     */
    private Vector<OnConfigManagerCallback> callbacks = new Vector<>();
    /**
     * True while a fetch is in flight, so overlapping getConfig() calls share one request.
     */
    private boolean requesting = false;

    /**
     * Created on first use without locking; after release() the next call builds a new manager and
     * reloads the stored copy.
     */
    public static ConfigManager getInstance(){
        if (instance == null){
            instance = new ConfigManager();
        }
        return instance;
    }
    /**
     * Cancels the loader and drops the singleton reference.
     */
    public void release(){
        configModule.cancel();
        instance = null;
    }

    /**
     * Reads the stored config synchronously, so getConfigItem() returns the saved copy before any
     * fetch finishes.
     */
    public ConfigManager(){
        this.configModule = new PublicWebSiteSynConfigLoader();
        loadConfigFromDb();
    }

    /**
     * 获取配置
     */
    public void getConfig(final OnConfigManagerCallback callback){
        // The callback is queued even when a fetch is already running, and it is answered when
        // that fetch completes.
        addCallback(callback);
        requestConfig();
    }

    /**
     * 获取配置
     */
    public OtherSynConfigItem getConfigItem(){
        return configItem;
    }

    /*
        获取当前站点的配置
     */
    public OtherSynConfigSiteItem getCurrentSiteConfig(){
        // Returns null when no config is held, when the site type is unknown, or when the type is
        // not one of the three handled sites.
        OtherSynConfigItem item = getConfigItem();
        if (item != null){
            WebSiteConfigManager.WebSiteType type = WebSiteConfigManager.getInstance().getCurrentWebSiteType();
            if (type != null){
                switch (type){
                    case CharmDate:
                        return item.ch;
                    case LatamDate:
                        return item.la;
                    case AsiaMe:
                        return item.ad;
                }
            }
        }
        return null;
    }

    /**
     * Defaults to true; it turns false only when both the current site and a config are known and
     * that site's camShareHost is the empty string.
     */
    public boolean isCamShareHostAvailable(){
        boolean isAvailable = true;
        WebSiteBean webSite = WebSiteConfigManager.getInstance().getCurrentWebSite();
        if (webSite != null) {
            if (configItem != null) {
                WebSiteConfigManager.WebSiteType currentType = WebSiteConfigManager.getInstance().ParsingWebSiteLocalId(String.valueOf(webSite.getSiteId()));
                if (currentType != null) {
                    if (currentType == WebSiteConfigManager.WebSiteType.CharmDate) {
                        isAvailable = !configItem.ch.camShareHost.equals("");
                    } else if (currentType == WebSiteConfigManager.WebSiteType.LatamDate) {
                        isAvailable = !configItem.la.camShareHost.equals("");
                    } else if (currentType == WebSiteConfigManager.WebSiteType.AsiaMe) {
                        isAvailable = !configItem.ad.camShareHost.equals("");
                    }
                }
            }
        }
        return isAvailable;
    }
    // ------------------------------------ value storage ------------------------------------------------------
    /**
     * 数据保存到数据库
     */
    private void saveConfigToDb() {
        // Persists the current item so the next construction starts from it.
        SynConfigStore synConfigStore = new SynConfigStore(QpidApplication.getContext());
        synConfigStore.save(configItem);
    }

    /**
     * 数据从数据库中取出
     */
    private void loadConfigFromDb() {
        SynConfigStore synConfigStore = new SynConfigStore(QpidApplication.getContext());
        configItem = (OtherSynConfigItem) synConfigStore.load();
    }


    // ------------------------------------ 请求处理 ----------------------------------------------------------------
    private void addCallback(OnConfigManagerCallback callback){
        // Duplicates are detected by hashCode alone; a null callback is ignored.
        if (callback != null) {
            boolean isNeedAdd = true;
            for (OnConfigManagerCallback cb : callbacks) {
                if (cb.hashCode() == callback.hashCode()) {
                    isNeedAdd = false;
                    break;
                }
            }
            if (isNeedAdd) {
                callbacks.add(callback);
            }
        }
    }
    /**
     * Each fetch installs a new result consumer on the shared loader; the requesting flag stays
     * set until onComplete runs after every queued callback.
     */
    private void requestConfig() {
        if (!requesting) {
            requesting = true;
            configModule.setResultConsumer(new Consumer<BaseSynConfigLoader.SynConfigResult>() {
                @Override
                public void accept(final BaseSynConfigLoader.SynConfigResult result) throws Exception {
                    // A failed fetch keeps the previous item, and callbacks still receive that
                    // item together with success set to false.
                    if (result.success) {
                        configItem = result.item;
                        saveConfigToDb();
                    }
                    // Callbacks are called in the order they were queued; onComplete then empties
                    // the queue and clears the flag, so the next getConfig() starts a new fetch.
                    Observable.fromIterable(callbacks).subscribe(new Observer<OnConfigManagerCallback>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(OnConfigManagerCallback cb) {
                            cb.OnGetOtherSynConfigItem(result.success, result.message, result.url, configItem);
                        }

                        @Override
                        public void onError(Throwable e) {
                            requesting = false;
                        }

                        @Override
                        public void onComplete() {
                            callbacks.clear();
                            requesting = false;
                        }
                    });
                }
            }).fetchSynConfig();
        }
    }
}
