/*
 * Builds a common screen with a title bar above a content container, on top of the base fragment
 * activity. onCreate sets the shared layout and looks up its views. Subclasses then call
 * inflateContent to place their own layout in the container, after which the onContentInflated
 * hook runs. Helpers change the title text, color, image, right-side icons, divider, loading
 * spinner and bar visibility. onClick sends taps on the back button to finish and taps on the
 * title text or image to onTitleClick.
 */
package com.quatelin.livemodule.framework.base;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.livemodule.view.MaterialAppBar;

/**
 * 带通用标题栏的父activity
 */
public class BaseActionBarFragmentActivity extends BaseFragmentActivity {

    /**
     * Root of the shared layout; setTransparentBackground clears its color together with the
     * container's.
     */
    private RelativeLayout body;
    protected View titleBar;
    protected ImageView backButton;
    protected TextView titleText;
    protected SimpleDraweeView titleImage;
    protected ImageView onlineIcon;
    protected LinearLayout titleBody;
    protected LinearLayout titleRight;
    protected View bottomDivider;
    /**
     * Holder for subclass content; it is private, so subclasses reach it only through
     * inflateContent and setContainerGravity.
     */
    private LinearLayout container;
    protected ProgressBar progressBar;

    /**
     * Relies on container from initViews3, so it must run after this class's onCreate. Passing
     * container as the parent attaches the inflated views to it, and the hook fires once they
     * exist.
     */
    protected void inflateContent(@LayoutRes int layoutRes){
        LayoutInflater.from(this).inflate(layoutRes, container);
        onContentInflated();
    }

    /**
     * 内容inflate
     */
    protected void onContentInflated(){

    }

    /**
     * 标题点击事件
     */
    protected void onTitleClick(){
    }

    protected void setBackIcon(@DrawableRes int iconRes){
        backButton.setImageResource(iconRes);
    }

    /**
     * 添加标题栏右边图标
     * @param iconRes
     */
    protected void addRightIcon(@DrawableRes int iconRes, View.OnClickListener l){
        // Each call appends one more icon to titleRight; nothing here removes earlier ones.
        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(iconRes);
        imageView.setBackgroundResource(R.drawable.touch_feedback_holo_light_circle);
        imageView.setOnClickListener(l);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        titleRight.addView(imageView);
        // Layout params are read only after addView, because a new view gets its LinearLayout
        // params when it is added. Both sides are then set to the back icon's height, so right
        // icons are square.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = getResources().getDimensionPixelSize(R.dimen.actionbar_backicon_height);
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.actionbar_backicon_height);
        imageView.setLayoutParams(layoutParams);
    }

    private void initViews3(){
        //findViews
        body = (RelativeLayout) findViewById(R.id.rlBody);

        titleBar = findViewById(R.id.view_commTitleBar);

        backButton = (ImageView) findViewById(R.id.iv_commBack);
        // The activity itself is the listener; onClick tells the views apart by id.
        backButton.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.tv_commTitle);
        // The size is in scaled pixels, so 18 follows the user's font scale.
        titleText.setTextSize(18);
        titleText.setOnClickListener(this);

        container = (LinearLayout) findViewById(R.id.llContainer);

        titleImage = (SimpleDraweeView) findViewById(R.id.img_commTitle);
        titleImage.setOnClickListener(this);
        onlineIcon = (ImageView) findViewById(R.id.ivOnline);

        titleBody = (LinearLayout) findViewById(R.id.ll_title_body);
        titleRight = (LinearLayout) findViewById(R.id.ll_title_right);
        bottomDivider = findViewById(R.id.bottomDivider);
        progressBar = (ProgressBar) findViewById(R.id.pb_commTitle_loading);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews3, otherwise findViewById would return null for
        // every view.
        setContentView(R.layout.activity_live_base_actionbar);
        //find common Views
        initViews3();
    }

    /**
     * 加载标题头像
     * @param strUrl
     */
    protected void loadTitleImage(String strUrl, boolean bStatus, @DrawableRes int placeIconRes){
        // Made visible first, because setOnlineIconVisible acts only while the image is visible.
        titleImage.setVisibility(View.VISIBLE);
        // The size passed is 60dp converted to pixels; bStatus and the placeholder are handed on
        // unchanged.
        FrescoLoadUtil.loadUrl(activity, titleImage, strUrl,
                getResources().getDimensionPixelSize(R.dimen.dimen_size_60dp), placeIconRes, bStatus);
    }

    protected void setTransparentBackground() {
        body.setBackgroundColor(Color.TRANSPARENT);
        container.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Returns null in this class.
     */
    public MaterialAppBar createAppBar(String title, int type) {
        return null;
    }

    /**
     * 设置标题头像
     * @param strUrl
     */
    protected void setTitleImage(String strUrl, boolean bStatus){
        // The placeholder is the fully transparent color resource.
        loadTitleImage(strUrl, bStatus, R.color.transparent_full);;
    }

    /**
     * 隐藏 bottomDivider
     */
    public void hideBottomDivider() {
        if(bottomDivider!=null) {
            bottomDivider.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标题区域视图
     * @param view
     */
    protected void setTitleBodyView(View view){
        // Clears any earlier custom view so only one stays. The right-icon area is hidden so the
        // MATCH_PARENT view can take the bar's width.
        titleBody.removeAllViews();
        titleBody.addView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        titleRight.setVisibility(View.GONE);
    }

    /**
     * 设置标题内容布局重力
     * @param gravity
     */
    protected void setTitleBodyGravity(int gravity){
        titleBody.setGravity(gravity);
    }

    protected void setContainerGravity(int gravity){
        container.setGravity(gravity);
    }

    protected void setTitleText(String title){
        // A null or empty title leaves the current text as it is.
        if(!TextUtils.isEmpty(title)){
            titleText.setText(title);
        }
    }

    protected void setTitleTextWithColor(String title,@ColorRes int colorId){
        if(!TextUtils.isEmpty(title)){
            titleText.setText(title);
        }
        // The color changes even when the title is empty.
        titleText.setTextColor(getResources().getColor(colorId));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        // Back finishes the activity; the title text and the image both lead to the same
        // onTitleClick hook.
        if (id == R.id.iv_commBack) {
            finish();
        } else if (id == R.id.tv_commTitle) {
            onTitleClick();
        } else if (id == R.id.img_commTitle) {
            onTitleClick();
        }
    }

    /**
     * 设置标题栏是否显示
     * @param visibility
     */
    protected void setTitleBarVisibility(int visibility){
        titleBar.setVisibility(visibility);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)container.getLayoutParams();
        if(visibility == View.VISIBLE){
            // With the bar shown, the container's top margin is 56dp so it starts below the bar.
            // With the bar hidden or gone, the margin is 0.
            layoutParams.topMargin = DisplayUtil.dip2px(BaseActionBarFragmentActivity.this, 56.0f);
        }else{
            layoutParams.topMargin = 0;
        }
    }

    /**
     * 设置在线图标是否显示
     * @param bIsOnline
     */
    protected void setOnlineIconVisible(boolean bIsOnline){
        // Does nothing while the title image is not visible, so call it after loadTitleImage.
        if(titleImage!=null && onlineIcon!=null && titleImage.getVisibility()== View.VISIBLE){
            if(bIsOnline){
                onlineIcon.setVisibility(View.VISIBLE);
            }else {
                onlineIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示或隐藏标题栏加载进度
     */
    protected void setLoadingVisible(boolean bShow){
        progressBar.setVisibility(bShow? View.VISIBLE: View.GONE);
        int layoutPaddingRight = 0;
        if(bShow){
            // While the spinner shows, 38dp of right padding is reserved on the title text. Left,
            // top and bottom padding stay as they were.
            layoutPaddingRight = activity.getResources().getDimensionPixelSize(R.dimen.dimen_size_38dp);
        }else{
            layoutPaddingRight = 0;
        }
        titleText.setPadding(
                titleText.getPaddingLeft(),
                titleText.getPaddingTop(),
                layoutPaddingRight,
                titleText.getPaddingBottom());
    }
}
