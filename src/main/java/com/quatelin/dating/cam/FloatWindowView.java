/*
 * Manages a small draggable overlay window for cam share that holds a background surface, a record
 * surface, a photo, a mask and a notice text. show() sets up the window parameters, inflates the
 * layout, wires drag and click handling and adds the view to the WindowManager, and hide() removes
 * it. Drags move the window through clampX and clampY so it stays inside the display margins, and
 * a long enough drag swallows the release so it does not also count as a click. Clicks and
 * record-surface creation both go to the one OnFloatWindowClickListener, and the photo and notice
 * setters do nothing before show() has inflated the views.
 */
package com.quatelin.dating.cam;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.CompatUtil;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;

public class FloatWindowView implements SurfaceHolder.Callback {
    private Context context;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private LinearLayout rootLayout;
    private SurfaceView backgroundSurface;
    private SurfaceView recordSurface;
    private SimpleDraweeView photoView;
    private ImageView maskView;
    private TextView notifyMsgView;

    /**
     * True from show() until hide(), so hide() removes the view at most once and never before it
     * was added.
     */
    private boolean attached = false;

    /**
     * Sizes in dp; the bound checks treat the window as WINDOW_WIDTH_DP by WINDOW_HEIGHT_DP plus
     * PADDING_DP on each side, kept MARGIN_DP from the display edges.
     */
    public static final int WINDOW_WIDTH_DP = 160;
    public static final int WINDOW_HEIGHT_DP = 120;
    public static final int PADDING_DP = 6;
    private static final int MARGIN_DP = 8;

    /**
     * Per-gesture state: the finger's offset inside the window, its last raw screen position and
     * the absolute travel on each axis since ACTION_DOWN.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        long startRawTime;
        float DownPrevRawX;
        float DownPrevRawY;
        float prevRawX;
        float prevRawY;
        float prevX;
        float prevY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    prevRawX = event.getRawX();
                    prevRawY = event.getRawY();
                    DownPrevRawX = 0f;
                    DownPrevRawY = 0f;
                    prevX = event.getX();
                    prevY = event.getY();
                    startRawTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_MOVE:
                    DownPrevRawX += Math.abs(event.getRawX() - prevRawX);
                    DownPrevRawY += Math.abs(event.getRawY() - prevRawY);
                    prevRawX = event.getRawX();
                    prevRawY = event.getRawY();

                    // The window's top-left corner is the finger's screen position minus its
                    // offset inside the view, so the grabbed point stays under the finger; for
                    // example, a touch that goes down at local (40, 30) and moves to raw (320,
                    // 540) gives x = clampX(280) and y = clampY(510).
                    layoutParams.x = clampX((int) (prevRawX - prevX));
                    layoutParams.y = clampY((int) (prevRawY - prevY));
                    windowManager.updateViewLayout(rootLayout, layoutParams);
                    break;
                case MotionEvent.ACTION_UP:
                    //按下弹起点距离不超过一定距离则执行点击效果
                    long pressDuration = System.currentTimeMillis() - startRawTime;
                    startRawTime = 0;
                    prevRawX = 0f;
                    prevRawY = 0f;
                    prevX = 0f;
                    prevY = 0f;
                    // A release counts as a drag only when the press lasted over 200 ms and travel
                    // exceeded 20 px on either axis; returning true then skips the view's own
                    // touch handling, so the click listener is not called. A shorter press, even
                    // one that moved, falls through to false and is delivered as a click.
                    if (pressDuration > 200 && (DownPrevRawX > 20 || DownPrevRawY > 20)) {
                        DownPrevRawX = 0f;
                        DownPrevRawY = 0f;
                        return true;
                    }
                    DownPrevRawX = 0f;
                    DownPrevRawY = 0f;
                    break;
            }
            return false;
        }
    };

    public FloatWindowView(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Starting x that puts the window against the right margin; with a converted margin of 24 px,
     * window width of 480 px and padding of 18 px on a 1080 px wide display it gives 1080 - 24 -
     * 480 - 36 = 540, the same value clampX uses as its upper bound.
     */
    private int maxX() {
        int windowWidth = DisplayUtil.getDisplayMetrics(context).widthPixels;
        int margin = DisplayUtil.dip2px(context, MARGIN_DP);
        int padding = DisplayUtil.dip2px(context, PADDING_DP);
        int windowX = windowWidth - margin - DisplayUtil.dip2px(context, WINDOW_WIDTH_DP) - padding * 2;
        return windowX;
    }

    /**
     * Starting y at half the free height; with a 1920 px tall display, a 360 px window height and
     * 18 px padding it gives (1920 - 360 - 36) / 2 = 762.
     */
    private int maxY() {
        int windowHeight = DisplayUtil.getDisplayMetrics(context).heightPixels;
        int padding = DisplayUtil.dip2px(context, PADDING_DP);
        int windowY = (windowHeight - DisplayUtil.dip2px(context, WINDOW_HEIGHT_DP) - padding * 2) / 2;
        return windowY;
    }

    private int clampX(int x) {
        int maxX = DisplayUtil.getDisplayMetrics(context).widthPixels;
        int edgeMargin = DisplayUtil.dip2px(context, MARGIN_DP);
        int padding = DisplayUtil.dip2px(context, PADDING_DP);
        int min = edgeMargin;
        int max = maxX - edgeMargin - DisplayUtil.dip2px(context, WINDOW_WIDTH_DP) - padding * 2;
        if (x < min) {
            return min;
        } else if (x >= max) {
            return max;
        } else {
            return x;
        }
    }

    private int clampY(int y) {
        // The status bar height is taken off the raw y and off the upper bound too; for example, y
        // 510 with a 72 px status bar becomes 438, which lies inside the range 24 to 1920 - 24 -
        // 360 - 72 - 36 = 1428 for the display above.
        int offsetY = y - DisplayUtil.getStatusBarHeight(context);
        int maxOffsetY = DisplayUtil.getDisplayMetrics(context).heightPixels;
        int edgeMargin = DisplayUtil.dip2px(context, MARGIN_DP);
        int padding = DisplayUtil.dip2px(context, PADDING_DP);
        int min = edgeMargin;
        int max = maxOffsetY - edgeMargin - DisplayUtil.dip2px(context, WINDOW_HEIGHT_DP) - DisplayUtil.getStatusBarHeight(context) - padding * 2;
        if (offsetY < min) {
            return min;
        } else if (offsetY >= max) {
            return max;
        } else {
            return offsetY;
        }
    }

    public void show() {
        layoutParams = new WindowManager.LayoutParams();

        // From Android 8 apps can only add overlays as TYPE_APPLICATION_OVERLAY; older systems use
        // TYPE_PHONE when the MIUI float-window check passes and TYPE_TOAST otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 安卓8及以上版本
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (CompatUtil.isMiuiFloatWindowOpAllowed(context)) {
            // MIUI已允许悬浮窗
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Top-left gravity makes x and y offsets from the screen's top-left corner, which is what
        // maxX, maxY and the clamp methods compute.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = maxX();
        layoutParams.y = maxY();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 获取浮动窗口视图所在布局
        rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_float_window, null);

        backgroundSurface = rootLayout.findViewById(R.id.surfaceBg);
        recordSurface = rootLayout.findViewById(R.id.surfaceRecord);
        recordSurface.getHolder().addCallback(this);
        photoView = rootLayout.findViewById(R.id.ivPhoto);
        maskView = rootLayout.findViewById(R.id.ivMask);
        notifyMsgView = rootLayout.findViewById(R.id.tvNotifyMsg);
        rootLayout.setOnTouchListener(touchListener);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onFloatWindowClick();
                }
            }
        });

        // 添加悬浮窗布局
        windowManager.addView(rootLayout, layoutParams);
        attached = true;
    }

    public void hide() {
        if (rootLayout != null && attached) {
            attached = false;
            windowManager.removeView(rootLayout);
        }
    }

    public SurfaceView getBackgroundSurface() {
        return backgroundSurface;
    }

    public void hidePhoto() {
        if (photoView != null) {
            photoView.setVisibility(View.GONE);
            // Hiding the photo reveals the background surface behind it; both views are looked up
            // together in show(), so the photoView check covers both.
            backgroundSurface.setVisibility(View.VISIBLE);
        }
    }

    public void loadPhoto(String photoUrl) {
        // An empty URL leaves the current image in place; the decode size follows the window
        // width.
        if (!TextUtils.isEmpty(photoUrl) && photoView != null) {
            int size = DisplayUtil.dip2px(context, WINDOW_WIDTH_DP);
            FrescoLoadUtil.loadUrl(context, photoView, photoUrl, size, R.drawable.default_profile_photo_for_camshare, false);
        }
    }

    public void setNotifyMessage(String message) {
        if (notifyMsgView != null) {
            notifyMsgView.setText(message);
            if (TextUtils.isEmpty(message)) {
                maskView.setVisibility(View.GONE);
            } else {
                maskView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showPhoto() {
        if (photoView != null) {
            photoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * OnFloatWindowClickListener
     */
    public interface OnFloatWindowClickListener {

        void onFloatWindowClick();

        void onRecordSurfaceCreated(SurfaceHolder surfaceHolder);
    }

    /**
     * FloatWindowClickListener
     */
    private OnFloatWindowClickListener clickListener;

    public void setClickListener(OnFloatWindowClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 录制区surface Callback
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only a listener already set when the record surface is created receives its holder;
        // nothing replays it for a listener set later.
        if (clickListener != null) {
            clickListener.onRecordSurfaceCreated(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
