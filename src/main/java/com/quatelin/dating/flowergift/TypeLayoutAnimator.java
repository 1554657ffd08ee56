/*
 * Plays the open and close animations of the flower type dropdown. The list view slides in or out
 * with anim_top_in or anim_top_out while the background view fades in or out over 300 ms. Both
 * methods make the layout visible first, and neither one sets it gone, so the caller's animation
 * listener sees the end of each slide.
 */
package com.quatelin.dating.flowergift;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.quatelin.dating.R;
import com.quatelin.dating.flowergift.view.FlowersTypeLayout;

public class TypeLayoutAnimator {

    public static void showTypeLayout(FlowersTypeLayout layout, Animation.AnimationListener listener){
        //在外侧动画执行，显示，设置背景
        layout.setVisibility(View.VISIBLE);
        // Cancels any slide still running, so the new one starts from a clean state.
        layout.getListView().clearAnimation();
        View bgView = layout.getBgView();
        bgView.setAlpha(0);
        bgView.animate().alpha(1.0f).setDuration(300).start();
        // The cast needs the animation resource's root to be a set; any other root would throw
        // ClassCastException.
        Animation animation = (AnimationSet) AnimationUtils.loadAnimation(layout.getContext(), R.anim.anim_top_in);
        animation.setAnimationListener(listener);
        layout.getListView().startAnimation(animation);
    }

    public static void hideTypeLayout(FlowersTypeLayout layout, Animation.AnimationListener listener){
        layout.setVisibility(View.VISIBLE);
        layout.getListView().clearAnimation();
        Animation animation = (AnimationSet) AnimationUtils.loadAnimation(layout.getContext(), R.anim.anim_top_out);
        animation.setAnimationListener(listener);
        layout.getListView().startAnimation(animation);
        // The background starts fully opaque so its fade-out always runs from 1 to 0.
        View bgView = layout.getBgView();
        bgView.setAlpha(1.0f);
        bgView.animate().alpha(0.0f).setDuration(300).start();
    }
}
