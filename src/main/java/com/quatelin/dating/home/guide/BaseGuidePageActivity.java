/*
 * Plays a sequence of guide pages that a subclass registers through addPage inside setupPages.
 * Each page puts full-screen images in one container, with only the first visible, and an optional
 * inflated operation layout, hidden, in the other. A chain of one-second fade-ins then shows the
 * remaining images in order and finally the layout. The layout's next button moves on, while its
 * close button, or moving past the last page, ends with RESULT_OK and opens CouponActivity.
 * animationIndex is shared state: the chain advances it and resetViews sets it back to 1.
 */
package com.quatelin.dating.home.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.view.statusBar.ImmersionBar;
import com.quatelin.dating.R;
import com.quatelin.dating.googleanalytics.AnalyticsFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseGuidePageActivity extends AnalyticsFragmentActivity {

    private List<GuidePageBuilder> pages;
    /**
     * Mirrors pages.size(), refreshed by addPage; pageIndex is the page on screen.
     */
    private int pageCount;
    private int pageIndex;

    private final int pageLimit = 1000;
    /**
     * Index of the next pageContainer child to fade in. It starts at 1 because child 0 is visible
     * from the start.
     */
    private int animationIndex = 1;

    private FrameLayout pageContainer;
    private FrameLayout operationContainer;

    private void initData() {
        pages = new ArrayList<>();
        pageCount = 0;
    }

    private void showPage(int pageIndex) {
        // Both containers are emptied first, so only the requested page's views remain.
        pageContainer.removeAllViews();
        GuidePageBuilder page = pages.get(pageIndex);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < page.getDrawableIds().size(); i++) {
            SimpleDraweeView image = new SimpleDraweeView(this);
            // Each image gets its own hierarchy with a 300 ms fade and FIT_XY scaling, and Fresco
            // loads it from a drawable resource.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setFadeDuration(300)
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .build();
            image.setHierarchy(hierarchy);

            FrescoLoadUtil.loadRes(image, page.getDrawableIds().get(i));
            image.setLayoutParams(layoutParams);
            if (i > 0) {
                image.setVisibility(View.GONE);
            }
            pageContainer.addView(image);
        }

        operationContainer.removeAllViews();
        // View.NO_ID in layoutId, nextButtonId or closeButtonId means that part is absent. A
        // button id that is given must exist in the layout, because findViewById's result is used
        // without a check.
        if (page.getLayoutId() != View.NO_ID) {
            View view = LayoutInflater.from(this).inflate(page.getLayoutId(), null);
            view.setLayoutParams(layoutParams);
            view.setVisibility(View.GONE);
            operationContainer.addView(view);

            if (page.getNextButtonId() != View.NO_ID) {
                view.findViewById(page.getNextButtonId()).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nextPage();
                    }
                });
            }

            if (page.getCloseButtonId() != View.NO_ID) {
                view.findViewById(page.getCloseButtonId()).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishGuide();
                    }
                });
            }
        }
    }

    private void finishGuide() {
        // Makes every view visible and stops its animation. setResult comes before finish so the
        // result reaches the caller.
        resetViews();
        setResult(RESULT_OK);
        finish();
        CouponActivity.launch(this);
    }

    private void nextPage() {
        // Runs first, so a tap in the middle of the chain leaves animationIndex at 1 for the next
        // page.
        resetViews();
        pageIndex++;
        if (pageIndex >= pageCount) {
            // 引导页结束
            finishGuide();
            return;
        }
        showPage(pageIndex);
        animatePage(pageIndex);
    }

    private void animatePage(final int pageIndex) {
        int elementCount = pageContainer.getChildCount();
        int operationCount = operationContainer.getChildCount();
        // With fewer than two children in total, this returns at once. Example with 3 images and 1
        // layout: indexes 1 and 2 fade in images, 3 equals the image count and fades in the
        // layout, and 4 resets to 1, ending the chain. With 2 images and no layout, index 2
        // reaches animateOperation, which finds no child, so the chain stops.
        if (elementCount + operationCount < 2) {
            return;
        }

        if (animationIndex < elementCount) {
            View view = pageContainer.getChildAt(animationIndex);
            fadeInView(pageIndex, view);
        } else if (animationIndex == elementCount) {
            animateOperation(pageIndex);
        } else {
            animationIndex = 1;
        }
    }

    private void fadeInView(final int pageIndex, View v) {
        v.setVisibility(View.VISIBLE);
        AlphaAnimation anim = new AlphaAnimation(0, 1);
        // Fill-after keeps alpha at 1 once it ends, and a repeat count of 0 plays it once.
        anim.setDuration(1000);
        anim.setFillAfter(true);
        anim.setRepeatCount(0);
        anim.setRepeatMode(Animation.RESTART);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.i("GuidePage", "onAnimationEnd pageIndex:" + pageIndex + ",mPageIndex:" + BaseGuidePageActivity.this.pageIndex);
                // Compares the captured page with the current one, so a fade ending after the user
                // moved on does not advance the new page's chain.
                if (pageIndex != BaseGuidePageActivity.this.pageIndex) {
                    return;
                }
                animationIndex++;
                animatePage(pageIndex);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(anim);
    }

    private void animateOperation(final int pageIndex) {
        if (operationContainer.getChildCount() > 0) {
            fadeInView(pageIndex, operationContainer.getChildAt(0));
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the fade transition to every finish, including the one in finishGuide.
        overridePendingTransition(R.anim.guide_fade_in, R.anim.guide_fade_out);
    }

    private void resetViews() {
        animationIndex = 1;
        int elementCount = pageContainer.getChildCount();
        for (int i = 0; i < elementCount; i++) {
            pageContainer.getChildAt(i).clearAnimation();
            pageContainer.getChildAt(i).setVisibility(View.VISIBLE);
        }

        int operationCount = operationContainer.getChildCount();
        for (int i = 0; i < operationCount; i++) {
            operationContainer.getChildAt(i).clearAnimation();
            operationContainer.getChildAt(i).setVisibility(View.VISIBLE);
        }
    }

    private void startGuide() {
        if (pageCount == 0) {
            return;
        }
        pageIndex = 0;
        showPage(pageIndex);
        animatePage(pageIndex);
    }

    public void initViews() {
        // requestWindowFeature must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_guide2021);
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent_full)
                .statusBarDarkFont(true)
                .init();
        pageContainer = findViewById(R.id.fl_frame);
        operationContainer = findViewById(R.id.fl_operation);
    }

    /**
     * Needs initData to have run, because pages is created there.
     */
    protected void addPage(GuidePageBuilder page) {
        pages.add(page);
        pageCount = pages.size();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
        setupPages();
        startGuide();
    }

    /**
     * Package-private, so subclasses must live in this package.
     */
    abstract void setupPages();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }
}
