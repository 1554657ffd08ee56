/*
 * Shows the header of a mail page: a paper image, the sender's icon and name, an optional birthday
 * line, and back, more and scene buttons that are forwarded to an OnEventListener. The inflated
 * layout sits inside this FrameLayout, and its height switches between an expanded and a collapsed
 * size as the icon is hidden or shown. On KitKat and later, setIconHidden animates the icon's
 * scale and alpha while an update listener resizes the layout frame by frame; older versions
 * switch at once. setBirthday raises the expanded height, which changes the range later animations
 * cover.
 */
package com.quatelin.dating.emf.change;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.Log;
import com.quatelin.dating.R;
import com.quatelin.dating.emf.EMFHelper;
import com.quatelin.dating.util.BirthdayViewHelper;

public class EMFPaperHeadView extends FrameLayout implements View.OnClickListener {

    public interface OnEventListener {
        void onIconClick();
        void onSceneClick();
        void onMoreClick();
        void onBackClick();
    }

    private Context context;
    private View rootView;
    private SimpleDraweeView paperImage;
    private SimpleDraweeView iconImage;
    private TextView ladyNameView;
    private TextView birthdayTipView;
    private ImageView backView;
    private View moreView;
    private View sceneView;

    /**
     * Pixel heights read from dimensions. heightDelta must equal expandedHeight minus
     * collapsedHeight, and init and setBirthday both keep it so.
     */
    private int expandedHeight;
    private int collapsedHeight;
    private int heightDelta;
    /**
     * When true, the birthday line is shown and hidden together with the icon.
     */
    private boolean hasBirthday;
    private OnEventListener listener;

    public EMFPaperHeadView(@NonNull Context context) {
        this(context, null);
    }

    public EMFPaperHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EMFPaperHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.expandedHeight = getResources().getDimensionPixelSize(R.dimen.emf_detail_pager_height);
        this.collapsedHeight = getResources().getDimensionPixelSize(R.dimen.emf_detail_pager_height_small);
        this.heightDelta = this.expandedHeight - this.collapsedHeight;
        // Inflated against this FrameLayout but not attached, so the layout gets
        // FrameLayout.LayoutParams, which setRootViewHeight casts to; addView at the end of init
        // attaches it.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.layout_emf_paper_head, this, false);
        paperImage = (SimpleDraweeView) rootView.findViewById(R.id.iv_paper);
        iconImage = (SimpleDraweeView) rootView.findViewById(R.id.iv_icon);
        ladyNameView = (TextView) rootView.findViewById(R.id.tv_name);
        birthdayTipView = (TextView) rootView.findViewById(R.id.tv_birthday_tip);
        backView = (ImageView) rootView.findViewById(R.id.iv_back);
        moreView = rootView.findViewById(R.id.iv_more);
        sceneView = rootView.findViewById(R.id.iv_scene);
        View iconLayout = rootView.findViewById(R.id.ll_icon);
        iconImage.setOnClickListener(this);
        backView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        sceneView.setOnClickListener(this);
        EMFHelper.applyStatusBarPadding(this.context, backView);
        EMFHelper.applyStatusBarPadding(this.context, moreView);
        EMFHelper.applyStatusBarPadding(this.context, sceneView);
        EMFHelper.applyStatusBarPadding(this.context, iconLayout);
        // The default profile drawable stays until loadLadyIcon is called with a URL.
        loadDefaultIcon();
        addView(rootView);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void animateIcon(boolean hidden) {
        if (hidden) {
            animateHideIcon();
        } else {
            animateShowIcon();
        }
    }

    /**
     * Pre-KitKat path: jumps straight to the final state without animating.
     */
    private void applyIconVisibility(boolean hidden) {
        iconImage.setVisibility(hidden ? View.GONE : View.VISIBLE);
        if (hasBirthday) {
            birthdayTipView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
        setRootViewHeight(hidden ? collapsedHeight : expandedHeight);
    }

    private void loadDefaultIcon() {
        FrescoLoadUtil.loadRes(context, iconImage,
                R.drawable.female_default_profile_photo_40dp,
                R.drawable.female_default_profile_photo_40dp,
                true, 0.0F, -1);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void animateShowIcon() {
        // animate() returns the view's single ViewPropertyAnimator, so this update listener and
        // the settings below act on one animation and replace any set by animateHideIcon.
        // setUpdateListener is the call that needs KitKat. The animated value runs from 0 to 1, so
        // the height grows from collapsed to expanded: with 120 and 200 pixels, a value of 0.5
        // gives 120 + 80 × 0.5 = 160.
        iconImage.animate().setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                Log.i("info", "showLadyIconAnim----->value: " + value);
                setRootViewHeight((int) (collapsedHeight + heightDelta * value));
            }
        });
        iconImage.animate()
                .scaleX(1f)
                .scaleY(1f)
                .alpha(1f)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Makes the icon and birthday line visible but fully shrunk and
                        // transparent, so the icon grows from nothing while the update listener
                        // resizes the layout on each frame.
                        setRootViewHeight(expandedHeight);
                        iconImage.setVisibility(View.VISIBLE);
                        iconImage.setScaleX(0f);
                        iconImage.setScaleY(0f);
                        iconImage.setAlpha(0f);
                        if (hasBirthday) {
                            birthdayTipView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {}

                    @Override
                    public void onAnimationCancel(Animator animation) {}

                    @Override
                    public void onAnimationRepeat(Animator animation) {}
                })
                .start();
    }

    /**
     * Changes only the height of the inflated layout, not this FrameLayout; setLayoutParams
     * triggers a new layout pass.
     */
    private void setRootViewHeight(int height) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        params.height = height;
        rootView.setLayoutParams(params);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void animateHideIcon() {
        iconImage.animate().setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                Log.i("info", "hideLadyIconAnim----->value: " + value);
                // Shrinks from expanded to collapsed: with 200 and 120 pixels, a value of 0.25
                // gives 200 − 80 × 0.25 = 180.
                setRootViewHeight((int) (expandedHeight - heightDelta * value));
            }
        });
        iconImage.animate()
                .scaleX(0f)
                .scaleY(0f)
                .alpha(0f)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {}

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The views are hidden only when the animation ends, and the height is
                        // then pinned to the collapsed size.
                        iconImage.setVisibility(View.GONE);
                        if (hasBirthday) {
                            birthdayTipView.setVisibility(View.GONE);
                        }
                        setRootViewHeight(collapsedHeight);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {}

                    @Override
                    public void onAnimationRepeat(Animator animation) {}
                })
                .start();
    }

    public View getIvMoreView() {
        return moreView;
    }

    /**
     * Takes the animated path on KitKat or later and the immediate one otherwise; calling it with
     * the current state still runs the animation.
     */
    public void setIconHidden(boolean hidden) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            animateIcon(hidden);
        } else {
            applyIconVisibility(hidden);
        }
    }

    /**
     * Loads the icon at a 50dp pixel width, using the default profile drawable as the placeholder.
     */
    public void loadLadyIcon(String iconUrl) {
        int width = getResources().getDimensionPixelSize(R.dimen.dimen_size_50dp);
        FrescoLoadUtil.loadUrl(context,
                iconImage,
                iconUrl,
                width,
                R.drawable.female_default_profile_photo_40dp,
                true);
    }

    public void loadPaperImage(String imageUrl) {
        EMFHelper.loadImage(context, paperImage, imageUrl);
    }

    /**
     * Dispatches by view id to the matching listener method; clicks are ignored while no listener
     * is set.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_icon) {
            if (listener != null) {
                listener.onIconClick();
            }
        } else if (id == R.id.iv_scene) {
            if (listener != null) {
                listener.onSceneClick();
            }
        } else if (id == R.id.iv_more) {
            if (listener != null) {
                listener.onMoreClick();
            }
        } else if(id == R.id.iv_back){
            if (listener != null) {
               listener.onBackClick();
            }
        }
    }

    /**
     * Does nothing unless BirthdayViewHelper accepts the day. For a valid day, the taller birthday
     * height becomes the expanded height and heightDelta is recomputed so later animations use it.
     * The layout is resized at once, and the birthday line is shown. A later call with an invalid
     * day clears hasBirthday but keeps the taller height.
     */
    public void setBirthday(String womanName, int day) {
        hasBirthday = BirthdayViewHelper.isValidIndex(day);
        if (hasBirthday) {
            expandedHeight = getResources().getDimensionPixelSize(R.dimen.emf_detail_pager_height_birthday);
            heightDelta = expandedHeight - collapsedHeight;
            ViewGroup.LayoutParams params = rootView.getLayoutParams();
            params.height = expandedHeight;
            rootView.setLayoutParams(params);
            birthdayTipView.setVisibility(View.VISIBLE);
            BirthdayViewHelper.setBirthdayText(birthdayTipView, womanName, day, R.color.color_0066ff);
        }
    }

    public void setMoreVisible(boolean visible) {
        moreView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSceneVisible(boolean visible) {
        sceneView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setLadyName(String ladyName) {
        ladyNameView.setText(ladyName);
    }

    public void setOnEventListener(OnEventListener listener) {
        this.listener = listener;
    }
}
