/*
 * Shows the website selection step by hosting LoginWebsiteSelectFragment and feeding it a site
 * list and account info that arrive as intent extras. launch packs both extras, initContent
 * unpacks them into fields, and createFragment and onRequestBundle pass those same fields to the
 * fragment, so both fragment entry points get the same data. When the fragment signals completion
 * through onFinishAct, the activity closes.
 */
package com.quatelin.dating.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.quatelin.baselibs.bean.AccountInfoBean;
import com.quatelin.baselibs.util.Log;
import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseAddFragmentActivity;
import com.quatelin.framework.base.BaseNavFragment;
import com.quatelin.request.item.ValidSiteIdItem;

import java.util.ArrayList;

public class CLKWebsiteSelectActivity extends BaseAddFragmentActivity implements BaseNavFragment.OnFragmentInteractionListener{

    private static final String websitesKey = "ARG_PARAM_WEBSITES";
    private static final String accountInfoKey = "ARG_PARAM_ACCOUNTINFO";

    private ArrayList<ValidSiteIdItem> websites;
    private AccountInfoBean accountInfo;

    /**
     * Starts the screen only from an Activity context; any other context just logs and nothing is
     * launched. Both values are stored as extras under the keys that initContent reads back.
     */
    public static void launch(Context context, ArrayList<ValidSiteIdItem> websites, AccountInfoBean accountInfo) {
        if (context instanceof Activity){
            Intent intent = new Intent(context, CLKWebsiteSelectActivity.class);
            intent.putExtra(websitesKey, websites);
            intent.putExtra(accountInfoKey, accountInfo);
            context.startActivity(intent);
        }else{
            Log.i("Jagger", "CLKWebsiteSelectActivity launchActivity b:所传入的context非Activity,故不能启动");
        }
    }

    @Override
    public void initContent() {
        Intent intent = getIntent();
        // Each extra is optional: a missing one leaves its field null, and the fragment then
        // receives that null.
        if (intent!=null){

            if (intent.hasExtra(websitesKey)){
                this.websites = (ArrayList<ValidSiteIdItem>) intent.getSerializableExtra(websitesKey);
            }

            if (intent.hasExtra(accountInfoKey)){
                this.accountInfo = (AccountInfoBean) intent.getSerializableExtra(accountInfoKey);
            }
        }
    }

    @Override
    public Fragment createFragment() {
        return LoginWebsiteSelectFragment.newInstance(websites, accountInfo);
    }

    @Override
    public void initViews2() {
        super.initViews2();
        findViewById(R.id.fl_fragment).setBackgroundResource(R.drawable.bg_website_cd);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public Bundle onRequestBundle(String navId) {
        return LoginWebsiteSelectFragment.createArguments(websites, accountInfo);
    }


    @Override
    public void onFinishAct() {
        finish();
    }
}
