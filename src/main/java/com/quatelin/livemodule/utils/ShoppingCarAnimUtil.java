/*
 * Flies a temporary image from one view to another across the activity window, shrinking it to a
 * fifth of its size, then removes it. The Builder collects the activity, both views, an optional
 * image url, the image size and a listener, and startAnim reads them when it is called. Both views
 * should already be laid out, because their window positions and sizes are read at that moment.
 * The listener is told when the animation begins and ends, and receives this instance.
 */
package com.quatelin.livemodule.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * 加入购物车动画：图片从startView飞到endView
 */
public class ShoppingCarAnimUtil {

    private static final long DURATION = 600;

    /**
     * Both callbacks receive the running instance; one fires when the animation starts and the
     * other when it ends.
     */
    public interface AnimListener {
        void setAnimBegin(ShoppingCarAnimUtil anim);

        void setAnimEnd(ShoppingCarAnimUtil anim);
    }

    private Builder builder;

    private ShoppingCarAnimUtil(Builder builder) {
        this.builder = builder;
    }

    public void startAnim() {
        final Activity activity = builder.activity;
        // Adding the image to the decor view lets it move above every other view in the window.
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        final ImageView imageView = new ImageView(activity);
        // Without a url, the image view stays empty, but the animation and the callbacks still
        // run.
        if (!TextUtils.isEmpty(builder.imageUrl)) {
            Picasso.get().load(builder.imageUrl).into(imageView);
        }
        // The image uses the given pixel size and top-left placement, so the translation values
        // below act as window coordinates.
        root.addView(imageView, new FrameLayout.LayoutParams(builder.animWidth, builder.animHeight));

        int[] start = new int[2];
        int[] end = new int[2];
        builder.startView.getLocationInWindow(start);
        builder.endView.getLocationInWindow(end);
        // Centres the image on the end view. For example, an end view at (300, 50) sized 100x40,
        // with a 60x60 image, gives (320, 40).
        float endX = end[0] + (builder.endView.getWidth() - builder.animWidth) / 2f;
        float endY = end[1] + (builder.endView.getHeight() - builder.animHeight) / 2f;

        AnimatorSet set = new AnimatorSet();
        // The start point is the start view's top-left corner with no centring. Scaling from 1 to
        // 0.2 pivots on the image's centre, so the shrunken image finishes centred on the end
        // view.
        set.playTogether(
                ObjectAnimator.ofFloat(imageView, View.TRANSLATION_X, start[0], endX),
                ObjectAnimator.ofFloat(imageView, View.TRANSLATION_Y, start[1], endY),
                ObjectAnimator.ofFloat(imageView, View.SCALE_X, 1f, 0.2f),
                ObjectAnimator.ofFloat(imageView, View.SCALE_Y, 1f, 0.2f));
        set.setDuration(DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (builder.listener != null) {
                    builder.listener.setAnimBegin(ShoppingCarAnimUtil.this);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also follows a cancel, so the temporary view is removed in that
                // case too.
                root.removeView(imageView);
                if (builder.listener != null) {
                    builder.listener.setAnimEnd(ShoppingCarAnimUtil.this);
                }
            }
        });
        set.start();
    }

    /**
     * Setters store references and return this for chaining. startAnim dereferences the activity,
     * startView and endView, while the url and listener may be null; width and height default to
     * 0.
     */
    public static class Builder {
        private Activity activity;
        private View startView;
        private View endView;
        private String imageUrl;
        private int animWidth;
        private int animHeight;
        private AnimListener listener;

        public Builder with(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder startView(View startView) {
            this.startView = startView;
            return this;
        }

        public Builder endView(View endView) {
            this.endView = endView;
            return this;
        }

        public Builder imageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder animWidth(int animWidth) {
            this.animWidth = animWidth;
            return this;
        }

        public Builder animHeight(int animHeight) {
            this.animHeight = animHeight;
            return this;
        }

        public Builder listener(AnimListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Wraps this Builder without copying it, so setter calls made after build change what
         * startAnim uses.
         */
        public ShoppingCarAnimUtil build() {
            return new ShoppingCarAnimUtil(this);
        }
    }
}
