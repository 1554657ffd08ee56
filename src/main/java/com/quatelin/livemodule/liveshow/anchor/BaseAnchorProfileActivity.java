/*
 * Base screen for anchor profiles built on a CoordinatorLayout with a collapsing AppBarLayout over
 * a NestedScrollView body. onCreate inflates the shared layout and finds these views before
 * calling the subclass hooks initViews, initData and initListeners in that order. Each app bar
 * offset change is turned into a 0-to-1 collapse ratio and passed to onAppBarOffsetChanged, and
 * subclasses can lock or unlock dragging of the bar with setAppBarDraggable.
 */
package com.quatelin.livemodule.liveshow.anchor;

import android.os.Bundle;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;

public abstract class BaseAnchorProfileActivity extends BaseFragmentActivity {

    //View
    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout appBarLayout;
    private NestedScrollView nestedScrollView;

    /**
     * Mirrors the last state applied by setAppBarDraggable so repeated calls with the same value
     * do nothing.
     */
    private boolean isAppBarDraggable = true;//标记 appbarlayout 是否可被拖拽（默认是true）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first so the subclass hooks see the content view set and the view fields assigned.
        setupViews();
        initViews();
        initData();
        initListeners();
    }

    private void setupViews(){
        setContentView(R.layout.activity_live_base_anchor_profile);
        setDarkStatusBarColor(R.color.transparent_full);
        coordinatorLayout = findViewById(R.id.cl_root);
        appBarLayout = findViewById(R.id.app_bar);
        nestedScrollView = findViewById(R.id.fl_body);

        addOffsetListener();
    }

    private void setAppBarDragCallback(AppBarLayout.Behavior.DragCallback callback) {
        // The behavior comes from the app bar's CoordinatorLayout params; a null callback restores
        // default dragging, while a callback whose canDrag returns false blocks drags on the bar
        // itself.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
        appBarLayoutBehavior.setDragCallback(callback);
    }

    private void addOffsetListener() {
//      监听 appBarLayout 的偏移量
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                int scrollRange = appBarLayout.getTotalScrollRange();
//              归一化
                float ratio = (float) Math.abs(offset) / scrollRange;
                onAppBarOffsetChanged(scrollRange, ratio);
            }
        });
    }

    /**
     * 屏幕拉动就会获取到appbar实时的偏移量
     */
    protected void onAppBarOffsetChanged(int scrollRange, float offsetRatio) {

    }

    /**
     * 外部请设置 AppBarLayout 是否可以被拖拽
     */
    protected void setAppBarDraggable(boolean draggable) {
        if (draggable == this.isAppBarDraggable) {
            return;
        }

        if (draggable) {
            this.isAppBarDraggable = true;
//          如果 appbar 已经加载完毕
            if (ViewCompat.isLaidOut(appBarLayout)) {
                setAppBarDragCallback(null);
            } else {
                ViewTreeObserver viewTreeObserver = appBarLayout.getViewTreeObserver();
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        setAppBarDragCallback(null);
                    }
                });
            }
            // Body nested scrolling is switched together with the drag callback, so locking the
            // bar stops both direct drags and collapse driven by scrolling the content.
            nestedScrollView.setNestedScrollingEnabled(true);
        } else {
            this.isAppBarDraggable = false;
            if (ViewCompat.isLaidOut(appBarLayout)) {
                setAppBarDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                        return false;
                    }
                });
            } else {
                appBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        setAppBarDragCallback(new AppBarLayout.Behavior.DragCallback() {
                            @Override
                            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                                return false;
                            }
                        });
                    }
                });
            }
            nestedScrollView.setNestedScrollingEnabled(false);
        }
    }

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void initListeners();

}
