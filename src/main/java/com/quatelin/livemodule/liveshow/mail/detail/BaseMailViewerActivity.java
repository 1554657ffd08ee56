/*
 * Template activity for viewing a mail. It builds a collapsing app-bar layout, then asks the
 * subclass for the top and body content and for reply support, and then calls the subclass's
 * initData. Reply can be started from a toolbar icon or a floating button. Both go through a
 * double-click guard to the subclass's onReplyClicked. As the app bar collapses, the title fades
 * in, and the toolbar reply icon is enabled only when the bar is fully collapsed.
 */
package com.quatelin.livemodule.liveshow.mail.detail;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.utils.ButtonUtils;

public abstract class BaseMailViewerActivity extends BaseFragmentActivity {

    private CoordinatorLayout rootLayout;
    private AppBarLayout appBarLayout;
    private FrameLayout titleLayout;
    private FrameLayout topLayout;
    private NestedScrollView bodyScrollView;
    private FloatingActionButton replyFab;

    private ImageView backButton;
    private ImageView replyButton;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews runs first, so the views returned by createTopView and createBodyView already
        // exist when initData fills them.
        initViews();

        initData();
    }

    private void initViews(){
        setContentView(R.layout.activity_live_base_mail_viewer);

        rootLayout = (CoordinatorLayout) findViewById(R.id.cl_root);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        titleLayout = (FrameLayout) findViewById(R.id.fl_title);
        topLayout = (FrameLayout) findViewById(R.id.fl_top);
        bodyScrollView = (NestedScrollView) findViewById(R.id.fl_body);

        titleText = (TextView)findViewById(R.id.tv_title);
        titleText.setText(R.string.mail_detail_title);

        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitActivity();
            }
        });
        replyButton = (ImageView) findViewById(R.id.img_toolbar_reply);
        // isReplyEnabled is called several times, here and below, so it must return the same value
        // each time.
        replyButton.setVisibility(isReplyEnabled() ? View.VISIBLE : View.GONE);
        if(isReplyEnabled()){
            replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeated taps on the same view id within the guard's window are dropped, so
                    // one tap opens one reply.
                    if(!ButtonUtils.isFastDoubleClick(v.getId())) {
                        onReplyClicked();
                    }
                }
            });
        }

        replyFab = (FloatingActionButton) findViewById(R.id.fab_reply);
        if(isReplyEnabled()){
            replyFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!ButtonUtils.isFastDoubleClick(v.getId())) {
                        onReplyClicked();
                    }
                }
            });
        }else{
            //remove view
            rootLayout.removeView(replyFab);
        }

        setupAppBarListener();

        // Any content in the container is cleared first. If the subclass returns null, the area is
        // left empty.
        topLayout.removeAllViews();
        View topView = createTopView(topLayout);
        if(topView != null){
            topLayout.addView(topView);
        }

        bodyScrollView.removeAllViews();
        View bodyView = createBodyView(bodyScrollView);
        if(bodyView != null) {
            bodyScrollView.addView(bodyView);
        }
    }

    /**
     * scrollRate runs from 0 (expanded) to 1 (fully collapsed). For example, with a range of 300
     * px and an offset of -150, the rate is 0.5: the title is half opaque and the reply icon is
     * disabled. maxOffset is passed in but not used here.
     */
    private void onAppBarOffsetChanged(int maxOffset, float scrollRate){
        titleLayout.setAlpha(scrollRate);
        if(scrollRate == 1){
            replyButton.setEnabled(true);
        }else{
            replyButton.setEnabled(false);
        }
    }

    private void setupAppBarListener(){
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                final int maxOffset = appBarLayout.getTotalScrollRange();
                // When the total scroll range is 0, the float division gives NaN (0/0) or
                // infinity. Neither equals 1, so the reply icon stays disabled.
                final float scrollRate = (float)Math.abs(verticalOffset) / (float) maxOffset;
                onAppBarOffsetChanged(maxOffset, scrollRate);
            }
        });
    }

    /**
     * Subclass hooks: initData runs once after all views are built. createTopView and
     * createBodyView supply content, which may be null. isReplyEnabled and onReplyClicked control
     * replying.
     */
    protected abstract void initData();
    protected abstract View createTopView(ViewGroup parent);
    protected abstract View createBodyView(ViewGroup parent);
    protected abstract boolean isReplyEnabled();
    protected abstract void onReplyClicked();

    /**
     * The back button calls this method, so subclasses can override it to do extra work before
     * finishing.
     */
    protected void exitActivity(){
        finish();
    }
    /**
     * 设置背景色
     * @param resId
     */
    protected void setRootBackgroundColor(@ColorRes int resId){
        // Takes a color resource and applies it through setBackgroundResource on the root layout.
        rootLayout.setBackgroundResource(resId);
    }
}
