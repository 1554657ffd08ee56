/*
 * Add-animation listener for ScaleInAnimator that keeps the animator and forwards start and end
 * events to the base listener unchanged.
 */
package com.quatelin.livemodule.liveshow.liveroom.audience;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.livemodule.liveshow.bubble.anim.BaseItemAnimator;

class ScaleInAddListener extends BaseItemAnimator.DefaultAddVpaListener {

    final ScaleInAnimator animator;

    ScaleInAddListener(ScaleInAnimator animator, RecyclerView.ViewHolder holder) {
        // The qualified super call supplies the enclosing animator instance that the base inner
        // listener class requires.
        animator.super(holder);
        this.animator = animator;
    }

    @Override
    public void onAnimationEnd(View view) {
        super.onAnimationEnd(view);
    }

    @Override
    public void onAnimationStart(View view) {
        super.onAnimationStart(view);
    }
}
