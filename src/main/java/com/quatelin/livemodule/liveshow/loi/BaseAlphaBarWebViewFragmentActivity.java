/*
 * Shows a web page under a title bar. onCreate sets the toolbar web-view layout and then binds its
 * views, hiding the bottom divider and the error page at the start. Subclasses use the protected
 * views and helpers to set the title, its colour and the title bar's visibility, and the back
 * button closes the screen.
 */
package com.quatelin.livemodule.liveshow.loi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.framework.widget.ObservableWebView;

public class BaseAlphaBarWebViewFragmentActivity  extends BaseFragmentActivity {
    protected View containerLayout;
    protected View commTitleBar;
    protected ImageView backButton;

    protected TextView titleText;
    protected View bottomDivider;

    protected ObservableWebView webView;
    protected Toolbar toolbar;
    protected View errorPage; //错误页
    protected Button retryButton;
    protected ProgressBar loadingBar;

    /**
     * Must run after setContentView, because every lookup reads the inflated layout; the casts
     * assume these ids refer to the matching widget types.
     */
    private void initViews() {
        // title Bar
        containerLayout = findViewById(R.id.fl_container);
        commTitleBar = findViewById(R.id.fl_commTitleBar);

        backButton = (ImageView) findViewById(R.id.iv_commBack);
        // The activity itself listens for both back and retry clicks; onClick below passes every
        // click to the base class first and then acts only on the back id.
        backButton.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.tv_commTitle);
        titleText.setTextSize(18);

        //contentView
        webView = (ObservableWebView) findViewById(R.id.owv_content);
        toolbar = findViewById(R.id.tb_titleBar);

        bottomDivider = findViewById(R.id.bottomDivider);
        bottomDivider.setVisibility(View.GONE);

        errorPage = findViewById(R.id.view_errorpage);
        errorPage.setVisibility(View.GONE);
        retryButton = (Button) findViewById(R.id.btnRetry);
        retryButton.setOnClickListener(this);

        loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
    }

    public void hideBottomDivider(){
        if(bottomDivider!=null){
            bottomDivider.setVisibility(View.GONE);
        }
    }

    //设置标题及标题颜色
    protected void setTitleWithColor(String title, int color) {
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        // color is a resource id, not a colour value; it is resolved here and applied even when an
        // empty title leaves the old text in place.
        titleText.setTextColor(getResources().getColor(color));
    }

    protected void setTitleBarVisibility(int visibility){
        commTitleBar.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_commBack: {
                finish();
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logTag2 = BaseAlphaBarWebViewFragmentActivity.class.getSimpleName();
        // The layout has to be set before initViews, or its findViewById lookups find nothing and
        // the calls on those views fail.
        setContentView(R.layout.activity_webview_toolbar);

        initViews();
    }
}
