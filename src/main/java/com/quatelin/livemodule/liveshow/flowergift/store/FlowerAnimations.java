/*
 * Scales single views in and out around their right-edge midpoint, and slides a
 * FlowersTypeLayout's list in or out while its background fades. The scale helpers run the view's
 * own property animator for 300 ms on a fast-out-slow-in curve. Only the hide path changes
 * visibility when it ends. The slide helpers load an XML animation for the list and hand it the
 * caller's listener, so the caller learns when the slide finishes.
 */
package com.quatelin.livemodule.liveshow.flowergift.store;

import android.animation.Animator;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.quatelin.dating.flowergift.view.FlowersTypeLayout;
import com.quatelin.livemodule.R;

public class FlowerAnimations {

    private static void scaleOutAndHide(View child, Handler handler) {
        // Measured sizes are used here, so a view that has not been measured yet gives 0 and the
        // pivot falls on its top-left corner.
        int cx = child.getMeasuredWidth();
        int cy = child.getMeasuredHeight();
        child.setScaleX(1f);
        child.setScaleY(1f);
        // The pivot sits at the right edge and the vertical middle. A 200x101 view pivots at (200,
        // 50), since cy / 2 is integer division.
        child.setPivotX(cx);
        child.setPivotY(cy / 2);
        child.animate().scaleX(0f)
                .scaleY(0f)
                .setDuration(300)
                .setInterpolator(new FastOutSlowInInterpolator())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // INVISIBLE rather than GONE keeps the view's space in the layout after it
                        // has shrunk away.
                        child.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
        .start();
    }

    public static void scaleInAndShow(View child, Handler handler) {
        // The view is made visible before the scale starts from 0, so the growth can be seen even
        // if an earlier hide left it invisible.
        child.setVisibility(View.VISIBLE);
        int cx = child.getMeasuredWidth();
        int cy = child.getMeasuredHeight();
        child.setScaleX(0f);
        child.setScaleY(0f);
        child.setPivotX(cx);
        child.setPivotY(cy / 2);
        child.animate().scaleX(1f)
                .scaleY(1f)
                .setDuration(300)
                .setInterpolator(new FastOutSlowInInterpolator())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .start();
    }

    public static void slideOutLayout(FlowersTypeLayout flowersTypeLayout, Animation.AnimationListener closeListener) {
        flowersTypeLayout.setVisibility(View.VISIBLE);
        // Stops any slide still running on the list, so the new animation replaces it and starts
        // from its first frame.
        flowersTypeLayout.getListView().clearAnimation();
        // The cast needs anim_top_out to have a set as its root element; any other root throws
        // ClassCastException here.
        AnimationSet animation = (AnimationSet) AnimationUtils.loadAnimation(flowersTypeLayout.getContext(),R.anim.anim_top_out);
        animation.setAnimationListener(closeListener);
        flowersTypeLayout.getListView().startAnimation(animation);
        View bgView = flowersTypeLayout.getBgView();
        bgView.setAlpha(1f);
        // The background fade runs alongside the list slide and is not tied to closeListener.
        bgView.animate().alpha(0f).setDuration(300).start();
    }

    public static void slideInLayout(FlowersTypeLayout flowersTypeLayout, Animation.AnimationListener showListener) {
        flowersTypeLayout.setVisibility(View.VISIBLE);
        flowersTypeLayout.getListView().clearAnimation();
        View bgView = flowersTypeLayout.getBgView();
        bgView.setAlpha(0f);
        bgView.animate().alpha(1f).setDuration(300).start();
        AnimationSet animation = (AnimationSet) AnimationUtils.loadAnimation(flowersTypeLayout.getContext(),R.anim.anim_top_in);
        animation.setAnimationListener(showListener);
        flowersTypeLayout.getListView().startAnimation(animation);

    }
}
