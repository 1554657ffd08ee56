/*
 * A banner view that inflates its own layout and exposes setters for its trailing icon and its tip
 * text color. Tapping it sends the user to the app's settings page.
 */
package com.quatelin.baselibs.sysPermissions.album;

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

import com.quatelin.baselibs.R;

public class AlbumPermissionTopLayout extends FrameLayout {

    private TextView mTvTip;
    private ImageView mIvRight;

    public AlbumPermissionTopLayout(@NonNull Context context) {
        this(context,null);
    }

    public AlbumPermissionTopLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors lead here, so the child layout is built whichever one the system or the
     * code uses.
     */
    public AlbumPermissionTopLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createView(context);
    }

    private void createView(Context context) {
        // Inflated with attachToRoot false and then added by addView below, so the layout root is
        // the banner's single child and carries the click listener.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_permission_album_top_base, this, false);
        mTvTip = view.findViewById(R.id.tv_tip);
        mIvRight = view.findViewById(R.id.iv_right);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumCheckPermissionHandler.openAppSetting(getContext());
            }
        });
        addView(view);
    }

    public void setRightIcon(@DrawableRes int drawable) {
        mIvRight.setImageResource(drawable);
    }

    /**
     * Takes a color resource id, not a color value; the id is resolved against the view's context.
     */
    public void setTextColor(@ColorRes int colorId) {
        mTvTip.setTextColor(ContextCompat.getColor(getContext(), colorId));
    }
}
