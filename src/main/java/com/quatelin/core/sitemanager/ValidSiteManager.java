/*
 * Finds which websites an account may use, derives a login type from them and applies the chosen
 * website. getValidSites runs the authorization request, filters the returned site ids through
 * WebSiteManager while saving the unfiltered list, maps the error number to a local code and
 * updates loginType. On the main thread it then stores the result and either syncs the current
 * site, applies the valid sites or reports the failure to the listener. applyValidSites picks one
 * site from the list, preferring the user's last selection when it is present, pushes it to
 * WebSiteManager and remembers it in webSiteType. create must run before getInstance returns
 * non-null, and ModuleManager's constructor calls it.
 */
package com.quatelin.core.sitemanager;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.request.OnGetValidSiteIdCallback;
import com.quatelin.request.RequestJniAuthorization;
import com.quatelin.request.item.ValidSiteIdItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class ValidSiteManager {

    private static ValidSiteManager instance;

    /**
     * updateLoginType sets this from the number of valid sites and whether a site was selected
     * before; applyValidSites can later replace UTMWebSite with OneValidWebSite.
     */
    public enum LoginType {
        None,
        OneValidWebSite,
        UTMWebSite,
        MultiValidWebSite
    }

    /**
     * validSites holds only the filtered ids and starts as an empty list, so callers get an empty
     * list rather than null when nothing came back.
     */
    public class ValidSiteResult {
        public boolean success;
        public String errorCode;
        public String errorMessage;
        public ArrayList<ValidSiteIdItem> validSites = new ArrayList<>();
    }


    public interface OnGetValidSiteResultListener {
        void onFailed(String errCode, String errMsg);

        void onNoValidSite();

        void onSuccess(ArrayList<ValidSiteIdItem> validSites);
    }

    private ValidSiteManager() {
        // Defaults before any request: no login type, and CharmDate as the site.
        loginType = LoginType.None;
        webSiteType = WebSiteConfigManager.WebSiteType.CharmDate;
    }

    private LoginType loginType;
    // 当前网站类型
    private WebSiteConfigManager.WebSiteType webSiteType;
    private ValidSiteResult lastResult;

    private void requestValidSites(final String userName, final String password,
            final io.reactivex.functions.Consumer<ValidSiteResult> onResult) {
        Observable.create(new ObservableOnSubscribe<ValidSiteResult>() {
            @Override
            public void subscribe(ObservableEmitter<ValidSiteResult> emitter) {
                RequestJniAuthorization.GetValidSiteId(userName, password, new OnGetValidSiteIdCallback() {

                    @Override
                    public void OnGetValidSiteId(boolean isSuccess, String errno, String errMsg, ValidSiteIdItem[] validSites) {
                        ValidSiteResult result = new ValidSiteResult();
                        result.success = isSuccess;
                        result.errorCode = mapErrorCode(errno);
                        result.errorMessage = errMsg;
                        // When the reply carries no site array, validSites stays empty and the
                        // saved ids are left as they were.
                        if (validSites != null) {
                            // 按规则筛选有效网站ID
                            List<ValidSiteIdItem> validIds = WebSiteManager.getInstance().pickValidSites(validSites);
                            result.validSites.addAll(validIds);
                            // 保存有效ID(注意,此处保存的是原始结果,并非已筛选过的VALIDID)
                            WebSiteManager.getInstance().saveValidSiteIds(validSites);
                        }
                        // loginType is updated inside the request callback, before the result is
                        // handed to the main thread.
                        updateLoginType(result.validSites);
                        emitter.onNext(result);
                    }
                });

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(onResult);
    }


    public static synchronized ValidSiteManager getInstance() {
        return instance;
    }

    public static ValidSiteManager create() {
        if (instance == null) {
            instance = new ValidSiteManager();
        }
        return instance;
    }

    private void syncWebSiteType() {
        // Re-applies whatever WebSiteManager reports as current and mirrors it here, so
        // webSiteType is still meaningful when the account has no valid site.
        WebSiteConfigManager.WebSiteType lastSelectedType = WebSiteManager.getInstance().getCurrentWebSiteType();
        WebSiteManager.getInstance().applyWebsite(lastSelectedType);
        this.webSiteType = lastSelectedType;
    }

    private void updateLoginType(ArrayList<ValidSiteIdItem> validSiteIds) {
        // Examples: one valid site gives OneValidWebSite; three with no earlier selection give
        // MultiValidWebSite; three with a selected type give UTMWebSite; a list that
        // ListUtils.isList rejects gives None.
        if (ListUtils.isList(validSiteIds)) {
            // 只有一个有效网站
            if (validSiteIds.size() == 1) {
                this.loginType = LoginType.OneValidWebSite;
            // 多个有效网站
            } else if (validSiteIds.size() > 1){
                // 上次没选择网站
                if (WebSiteManager.getInstance().getSelectedType() == null) {
                    this.loginType = LoginType.MultiValidWebSite;
                } else {
                    this.loginType = LoginType.UTMWebSite;
                }
            }
        } else {
            this.loginType = LoginType.None;
        }
    }

    private String mapErrorCode(String errno) {
        // Any number not listed falls back to the parse-fail code; MBCE1012 and MBCE1013 share one
        // result.
        String errCode = "COMMON_LOCAL_ERROR_CODE_PARSEFAIL";
        switch (errno) {
            case "MBCE1001":
                errCode = "COMMON_USERNAME_PASSWORD_ERROR";
                break;
            case "MBCE1002":
                errCode = "COMMON_LOGIN_UNABLE_ERROR";
                break;
            case "MBCE1003":
                errCode = "COMMON_ACCOUNT_FROZEN";
                break;
            case "MBCE1004":
                errCode = "COMMON_SUBSTATION_LOGIN_PROHIBITED";
                break;
            case "MBCE1012":
            case "MBCE1013":
                errCode = "COMMON_VERIFYCODE_INVALID";
                break;
            case "LOCAL_ERROR_CODE_TIMEOUT":
                errCode = "COMMON_LOCAL_ERROR_CODE_TIMEOUT";
                break;
        }
        return errCode;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    /**
     * apply only decides whether a non-empty result is applied to WebSiteManager. The no-site path
     * always syncs the current site, and lastResult is stored even on failure, so applyLastResult
     * can act on it later.
     */
    public void getValidSites(final String userName, final String password, final boolean apply, final OnGetValidSiteResultListener resultListener) {
        requestValidSites(userName, password, new io.reactivex.functions.Consumer<ValidSiteResult>() {
            @Override
            public void accept(ValidSiteResult result) throws Exception {
                lastResult = result;
                if (result.success) {
                    // 没有有效网站，同步当前站点类型
                    if (!ListUtils.isList(result.validSites)) {
                        syncWebSiteType();
                        if (resultListener != null) {
                            resultListener.onNoValidSite();
                        }
                    } else {
                        if (apply) {
                            applyValidSites(result.validSites);
                        }

                        if (resultListener != null) {
                            resultListener.onSuccess(result.validSites);
                        }
                    }
                } else {
                    if (resultListener != null) {
                        resultListener.onFailed(result.errorCode, result.errorMessage);
                    }
                }
            }
        });
    }

    public ValidSiteResult getLastResult() {
        return lastResult;
    }

    public WebSiteConfigManager.WebSiteType getWebSiteType() {
        return webSiteType;
    }

    public void applyLastResult() {
        // Lets a caller defer the choice: call getValidSites with apply false, then this method to
        // apply the stored list. It does nothing before the first result or when that result holds
        // no sites.
        if (getLastResult() != null) {
            ArrayList<ValidSiteIdItem> validSites = getLastResult().validSites;
            if (ListUtils.isList(validSites)) {
                applyValidSites(validSites);
            }
        }
    }

    /**
     * 应用有效网站ID，主要包括：
     * 1. 设置LOGIN TYPE
     * 2. 设置网站切换类型，以及同步更新到WebSiteManager
     */
    public void applyValidSites(ArrayList<ValidSiteIdItem> validSites) {
        if(validSites != null){
            if( validSites.size() == 1){
                // A single valid site is applied directly, whatever was selected before; siteId is
                // turned into text to look up its local type.
                WebSiteConfigManager.WebSiteType webSiteTypeOfValidSite = WebSiteConfigManager.getInstance().ParsingWebSiteLocalId(String.valueOf(validSites.get(0).siteId));
                WebSiteManager.getInstance().applyWebsite(webSiteTypeOfValidSite);
                this.webSiteType = webSiteTypeOfValidSite;
            }else if(validSites.size() > 1){
                //上次没选择，切换至第一个非CharmLive网站
                if(WebSiteManager.getInstance().getSelectedType() == null ){
                    // The first site that is not CharmLive wins; for example, [CharmLive, X, Y]
                    // applies X. If every site is CharmLive, nothing is applied and webSiteType
                    // keeps its old value.
                    WebSiteConfigManager.WebSiteType webSiteTypeOfValidSite = null;
                    for (ValidSiteIdItem item:validSites) {
                        webSiteTypeOfValidSite = WebSiteConfigManager.getInstance().ParsingWebSiteLocalId(String.valueOf(item.siteId));
                        if(webSiteTypeOfValidSite != WebSiteConfigManager.WebSiteType.CharmLive){
                            WebSiteManager.getInstance().applyWebsite(webSiteTypeOfValidSite);
                            this.webSiteType = webSiteTypeOfValidSite;
                            break;
                        }

                    }
                    return;
                }else{
                    //如果选择过
                    WebSiteConfigManager.WebSiteType lastWebSiteType = WebSiteManager.getInstance().getSelectedType();
                    WebSiteConfigManager.WebSiteType webSiteTypeOfValidSite = null;
                    //上次选择的网站在有效网站中，则保持切换至该网站
                    boolean hasLastWebSiteInValidSites = false;
                    for (ValidSiteIdItem item : validSites) {
                        webSiteTypeOfValidSite = WebSiteConfigManager.getInstance().ParsingWebSiteLocalId(String.valueOf(item.siteId));
                        // Enum constants are singletons, so comparing with == is enough to find
                        // the last selection.
                        if(lastWebSiteType == webSiteTypeOfValidSite){
                            hasLastWebSiteInValidSites = true;
                            break;
                        }
                    }
                    //上次选择的网站存在有效网站中，切换至上次网站，否则切换至第一个有效网站
                    if(hasLastWebSiteInValidSites){
                        //切换到上次选择的网站
                        WebSiteManager.getInstance().applyWebsite(lastWebSiteType);
                        this.webSiteType = lastWebSiteType;
                        return;
                    }else{
                        //更新默认站点
                        webSiteTypeOfValidSite = WebSiteConfigManager.getInstance().ParsingWebSiteLocalId(String.valueOf(validSites.get(0).siteId));
                        WebSiteManager.getInstance().applyWebsite(webSiteTypeOfValidSite);
                        // Falling back to the first site also forces loginType to OneValidWebSite,
                        // replacing the UTMWebSite that updateLoginType set; for example, last
                        // selection A with valid sites [B, C] applies B.
                        loginType = LoginType.OneValidWebSite;
                        this.webSiteType = webSiteTypeOfValidSite;
                    }
                }
            }
        }
        // The two early returns above skip this log.
        Log.i("Marlowe","LoginFirstTimeFragment doSetLoginType mLoginType:" + loginType);
    }
}
