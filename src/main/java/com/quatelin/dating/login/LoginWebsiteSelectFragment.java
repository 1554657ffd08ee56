/*
 * Shows a vertical list of sites passed in as arguments and logs the account into the one the user
 * taps. A tap reaches onSelected, which stores the chosen type, shows a loading dialog and asks
 * the current site's module for a token. The token returns as MSG_GET_TOKEN, loginWithToken
 * applies the site and logs in by token, and the core's onLogin callback posts MSG_LOGIN_SUCCESS
 * or MSG_LOGIN_FAILURE. The field webSiteType links these steps and must be set by onSelected
 * before either message is handled. Callbacks are registered in initData and removed in
 * onDestroyView.
 */
package com.quatelin.dating.login;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.bean.AccountInfoBean;
import com.quatelin.baselibs.datacache.LocalCorePreferenceManager;
import com.quatelin.baselibs.interfaces.IModule;
import com.quatelin.baselibs.interfaces.OnAuthorizationCallback;
import com.quatelin.baselibs.interfaces.OnGetTokenCallback;
import com.quatelin.baselibs.util.CoreUrlHelper;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.core.CoreManager;
import com.quatelin.core.sitemanager.WebSiteManager;
import com.quatelin.core.urlhandle.AppLinkUrlHandler;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.framework.base.BaseNavFragment;
import com.quatelin.request.item.ValidSiteIdItem;

import java.util.ArrayList;

public class LoginWebsiteSelectFragment extends BaseNavFragment implements OnAuthorizationCallback, WebSiteAdapter.onItemClickedListener, WebSiteManager.OnChangeWebsiteCallback {
    private static final String ARG_PARAM_WEBSITES = "ARG_PARAM_WEBSITES";
    private static final String ARG_PARAM_ACCOUNTINFO = "ARG_PARAM_ACCOUNTINFO";
    private static final int MSG_GET_TOKEN = 0;
    private static final int MSG_LOGIN_SUCCESS = 1;
    private static final int MSG_LOGIN_FAILURE = 2;
    private RecyclerView recyclerView;
    private WebSiteAdapter adapter;
    private ArrayList<ValidSiteIdItem> websites;
    private WebSiteConfigManager.WebSiteType webSiteType;
    private AccountInfoBean accountInfo;

    /**
     * Builds the same argument bundle that newInstance attaches, for callers that create the
     * fragment elsewhere and only need the arguments.
     */
    public static Bundle createArguments(ArrayList<ValidSiteIdItem> websites, AccountInfoBean accountInfo) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM_WEBSITES, websites);
        args.putSerializable(ARG_PARAM_ACCOUNTINFO, accountInfo);
        return args;
    }

    public static LoginWebsiteSelectFragment newInstance(ArrayList<ValidSiteIdItem> websites, AccountInfoBean accountInfo) {
        LoginWebsiteSelectFragment fragment = new LoginWebsiteSelectFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM_WEBSITES, websites);
        args.putSerializable(ARG_PARAM_ACCOUNTINFO, accountInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_login_website_select;
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case MSG_GET_TOKEN: {
                // The token comes from the callback in requestWebSiteToken and is passed on as is,
                // even when null.
                String token = (String) msg.obj;
                loginWithToken(token);
            }
            break;
            case MSG_LOGIN_SUCCESS: {
                // The site-change URL is offered to AppLinkUrlHandler first, and the core's
                // loginWebSite runs only when the handler declines it.
                String extra = CoreUrlHelper.createWebSiteChangeUrl(webSiteType);
                //解析当前APP连接，满足跳转条件则交由AppLinkUrlHandler作跳转处理，否则作正常登陆跳转

                AppLinkUrlHandler handler = new AppLinkUrlHandler(mContext);
                if (!handler.handleLinkUrl(extra)) {
                    CoreManager.getInstance().loginWebSite(
                            webSiteType,
                            "",
                            extra,
                            false);
                }

                // accountInfo is null when the arguments lacked it, and then nothing is saved.
                if(accountInfo != null){
                    LocalCorePreferenceManager localCorePreferenceManager = new LocalCorePreferenceManager(mContext);
                    localCorePreferenceManager.saveAccountInfo(accountInfo);
                }

                // 解除点击事件绑定
                adapter.clearOnItemClickedListener();
                // The click listener is cleared just above so that taps made while the activity
                // closes cannot start another token request.
                hideLoadingDialog();
                finishActivity();
            }
            break;
            case MSG_LOGIN_FAILURE: {
                hideLoadingDialog();
                // getActivity() is null once the fragment is detached, and then the toast and back
                // navigation are skipped, though the dialog is still hidden.
                if (getActivity() != null) {
                    RequestBaseResponse response = (RequestBaseResponse) msg.obj;
                    if (!TextUtils.isEmpty(response.errmsg)) {
                        ToastUtil.showToast(getActivity(), response.errmsg);
                    }
                    // The screen pops back only when a NavHostFragment hosts it. Otherwise the
                    // list stays visible so another site can be picked.
                    if (getParentFragment() instanceof NavHostFragment) {
                        NavHostFragment.findNavController(this).popBackStack();
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void handlerBundleData(Bundle bundle) {
        super.handlerBundleData(bundle);
        //获取传递过来的数据
        if (getArguments() != null) {
            // This yields null when the argument is missing. The adapter treats a null list as
            // zero rows.
            websites = (ArrayList<ValidSiteIdItem>) getArguments().getSerializable(ARG_PARAM_WEBSITES);
            Log.i("Jagger", "LoginWebsiteSelectFragment mDataList:" + (websites != null ? websites.size() : 0));
            accountInfo = (AccountInfoBean)getArguments().getSerializable(ARG_PARAM_ACCOUNTINFO);
        }
    }

    @Override
    protected void initData() {
        super.initData();

        // Paired with removeCallback in onDestroyView so that the singleton does not keep a
        // reference to a destroyed view.
        WebSiteManager.getInstance().addCallback(this);
        // The adapter is built in initView, so this method depends on initView having run first.
        adapter.notifyDataSetChanged();
        CoreManager.getInstance().addAuthorizationCallback(this);
    }

    @Override
    protected void initView(View root) {
        super.initView(root);

        recyclerView = root.findViewById(R.id.rcv_website);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        adapter = new WebSiteAdapter(mContext, websites);
        adapter.setOnItemClickedListener(this);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        WebSiteManager.getInstance().removeCallback(this);
        CoreManager.getInstance().removeAuthorizationCallback(this);
    }

    @Override
    public void onLogin(boolean isSuccess, String ServerAuthToken, String errnum, String errmsg) {
        Message msg = Message.obtain();
        RequestBaseResponse response = new RequestBaseResponse(isSuccess,
                ServerAuthToken,
                errnum,
                null);

        if (isSuccess) {
            msg.what = MSG_LOGIN_SUCCESS;
        } else {
            msg.what = MSG_LOGIN_FAILURE;
        }

        msg.obj = response;
        sendUiMessage(msg);
    }

    @Override
    public void onSelected(WebSiteConfigManager.WebSiteType webSiteType) {
        // The dialog stays up until the success or failure message hides it.
        showLoadingDialog("");
        this.webSiteType=webSiteType;
        //调用获取token
        requestWebSiteToken();
    }

    /**
     * The chosen site is applied before the current module is looked up, so the token login goes
     * through the module of the selection. accountInfo must be non-null here.
     */
    private void loginWithToken(String token) {
        WebSiteManager.getInstance().applyWebsite(webSiteType);
        WebSiteConfigManager.getInstance().getCurrentWebsiteModule().loginByToken(accountInfo.userId, token);
    }

    // 请求token
    private void requestWebSiteToken(){
        // The token is requested through the module of the site currently in use, with the
        // selected type from the field as the target. This local variable shadows that field. When
        // no module is found, no request is made.
        WebSiteConfigManager.WebSiteType webSiteType = WebSiteConfigManager.getInstance().getCurrentWebSiteType();
        IModule iModule = WebSiteConfigManager.getInstance().getWebSiteModuleByType(webSiteType);
        if(iModule != null) {
            iModule.getWebSiteToken(this.webSiteType, new OnGetTokenCallback() {
                @Override
                public void onGetToken(String token, String extra) {
                    Message message = Message.obtain();
                    message.what = MSG_GET_TOKEN;
                    message.obj = token;
                    // Only the token is forwarded. The callback's extra value is dropped.
                    mUiHandler.sendMessage(message);
                }
            });
        }
    }

    @Override
    public void OnChangeWebsite(WebSiteConfigManager.WebSiteType newWebsite, String baseUrl, String siteId) {
    }
}
