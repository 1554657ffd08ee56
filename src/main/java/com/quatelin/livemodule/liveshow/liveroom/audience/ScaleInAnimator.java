/*
 * Item animator that grows added rows from zero to full size and shrinks removed rows to zero,
 * each over 200 ms at a constant rate. preAnimateAddImpl sets the starting scale before
 * animateAddImpl runs. Without that step, the scale-to-1 animation would start at full size and
 * show no change.
 */
package com.quatelin.livemodule.liveshow.liveroom.audience;

import android.view.animation.LinearInterpolator;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.livemodule.liveshow.bubble.anim.BaseItemAnimator;

public class ScaleInAnimator extends BaseItemAnimator {

    public static final long ANIMATION_DURATION = 200;

    public ScaleInAnimator() {
        super();
        setInterpolator(new LinearInterpolator());
        setAddDuration(ANIMATION_DURATION);
        setRemoveDuration(ANIMATION_DURATION);
    }

    @Override
    protected void animateAddImpl(RecyclerView.ViewHolder holder) {
        // Animates to scale 1 on both axes; the ScaleInAddListener attached here forwards to the
        // base add listener.
        ViewCompat.animate(holder.itemView)
                .scaleX(1.0f).scaleY(1.0f)
                .setDuration(getAddDuration())
                .setInterpolator(interpolator)
                .setListener(new ScaleInAddListener(this, holder))
                .start();
    }

    @Override
    protected void animateRemoveImpl(RecyclerView.ViewHolder holder) {
        // Removal uses the base class's default remove listener.
        ViewCompat.animate(holder.itemView)
                .scaleX(0.0f).scaleY(0.0f)
                .setDuration(getRemoveDuration())
                .setInterpolator(interpolator)
                .setListener(new DefaultRemoveVpaListener(holder))
                .start();
    }

    @Override
    protected void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
        ViewCompat.setScaleX(holder.itemView, 0.0f);
        ViewCompat.setScaleY(holder.itemView, 0.0f);
    }
}
