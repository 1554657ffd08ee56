/*
 * Asks the user to reactivate a profile and reports the outcome to the caller through the activity
 * result. initViews2 tints the app bar, the cancel text and the continue button with the current
 * site's colour and fills in the site-specific description. Every click goes to onClick. Continue
 * sends ReactivateMemberShip: on success the screen sets RESULT_REACTIVATED and closes after a
 * short delay, and on failure it stays open and shows the error. Back and cancel finish without
 * setting a result.
 */
package com.quatelin.dating.authorization;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestJniAuthorization;
import com.quatelin.view.ButtonRaisedQN;
import com.quatelin.view.MaterialAppBar;

public class ReactivateProfileActivity extends BaseFragmentActivity {
    /**
     * LoginByHomeActivity starts this screen with REQUEST_REACTIVATE and retries its login only
     * when it gets RESULT_REACTIVATED back.
     */
    public static int REQUEST_REACTIVATE = 1001;
    public static int RESULT_REACTIVATED = 2001;
    public static int RESULT_REACTIVATE_CANCELLED = 2002;

    private MaterialAppBar appBar;
    private TextView cancelButton;
    private ButtonRaisedQN continueButton;
    /**
     * Formats the tip with the site name for the four listed site types. Any other type returns
     * the empty string, which leaves the description blank.
     */
    private String getReactivateTips(){
        String website = "";
        WebSiteConfigManager.WebSiteType type = WebSiteConfigManager.getInstance().getCurrentWebSiteType();
        switch (type){
            case AsiaMe:
                website = getResources().getString(R.string.reactivate_profile_tips,"AsiaMe");
                break;
            case CharmDate:
                website = getResources().getString(R.string.reactivate_profile_tips,"CharmDate");
                break;
            case LatamDate:
                website = getResources().getString(R.string.reactivate_profile_tips,"LatamDate");
                break;
            case CharmLive:
                website = getResources().getString(R.string.reactivate_profile_tips,"CharmLive");
                break;
        }
        return website;
    }

    /**
     * Created with no arguments in initViews2, so it is bound to the looper of the thread running
     * that method, and its delayed runnables run there.
     */
    private Handler handler2;

    @Override
    public void initViews2() {
        setContentView(R.layout.activity_reactivate_profile);
        appBar = (MaterialAppBar) findViewById(R.id.appbar);
        appBar.addButtonToLeft(android.R.id.button1, "", R.drawable.ic_arrow_back_white_24dp);
        appBar.setTitle(getString(R.string.reactivate_profile), -1);
        appBar.setOnButtonClickListener(this);
        appBar.setAppbarBackgroundColor(getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
        TextView tvDesc = (TextView) findViewById(R.id.tvDesc);
        tvDesc.setText(getReactivateTips());

        cancelButton = (TextView) findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(this);
        cancelButton.setTextColor(getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
        continueButton = (ButtonRaisedQN) findViewById(R.id.btnCoutinue);
        continueButton.setOnClickListener(this);
        continueButton.setButtonBackground(getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
        handler2 = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public void onClick(View view) {
        // The app bar's back button (android.R.id.button1) and the cancel text share one branch.
        switch (view.getId()) {
            case android.R.id.button1:
            case R.id.btnCancel:
                finish();
                break;
            case R.id.btnCoutinue:
                showProgressDialog("Sending...");
                RequestJniAuthorization.ReactivateMemberShip(new OnRequestCallback() {
                    @Override
                    public void OnRequest(boolean isSuccess, final String errno, final String errmsg) {
                        // On success the close is delayed by 500 ms through handler2; on failure
                        // the work is posted with runOnUiThread. Both paths dismiss the progress
                        // dialog first.
                        if (isSuccess) {
                            handler2.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgressDialogs();
                                    // The result must be set before finish so that the caller's
                                    // onActivityResult receives RESULT_REACTIVATED.
                                    setResult(RESULT_REACTIVATED);
                                    finish();
                                }
                            },500);
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgressDialogs();
                                    ToastUtil.showToast(activity, errmsg);
                                }
                            });
                        }
                    }
                });
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
