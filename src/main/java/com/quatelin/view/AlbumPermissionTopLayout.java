/*
 * Builds a tappable banner for album-permission prompts. All three constructors end in createView,
 * which inflates a layout holding a tip text and a right-side icon and adds it as the only child.
 * Tapping anywhere on it calls AlbumCheckPermissionHandler.openAppSetting with the view's context,
 * and setRightIcon and setTextColor restyle the two child views.
 */
package com.quatelin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.sysPermissions.album.AlbumCheckPermissionHandler;
import com.quatelin.dating.R;

public class AlbumPermissionTopLayout extends FrameLayout {

    private TextView mTvTip;
    private ImageView mIvRight;

    public AlbumPermissionTopLayout(@NonNull Context context) {
        this(context, null);
    }

    public AlbumPermissionTopLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlbumPermissionTopLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createView(context);
    }

    private void createView(Context context){
        // Inflated with this as parent but not attached, so the root's XML layout params are
        // resolved for a FrameLayout; addView below then attaches it.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_permission_album_top, this, false);
        mTvTip = rootView.findViewById(R.id.tv_tip);
        mIvRight = rootView.findViewById(R.id.iv_right);
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumCheckPermissionHandler.openAppSetting(getContext());
            }
        });
        addView(rootView);
    }

    public void setRightIcon(@DrawableRes int resId){
        mIvRight.setImageResource(resId);
    }

    /**
     * Takes a color resource id, not a color value; it is resolved through ContextCompat against
     * the current context.
     */
    public void setTextColor(@ColorRes int resId){
        mTvTip.setTextColor(ContextCompat.getColor(getContext(), resId));
    }
}
