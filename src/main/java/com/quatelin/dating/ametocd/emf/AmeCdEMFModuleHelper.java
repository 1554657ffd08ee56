/*
 * Static helpers that insert the ad profile modules into mail screens, but only when
 * AmeCdAdPrivilegeHelper.isEMFAdPrivileged returns true. showSmallModuleInView places a small data
 * view into a container. wrapEmptyViewInView wraps an empty-mail view in a FrameLayout with a big
 * data view pinned to the bottom, or otherwise refreshes the empty view's own recommendations.
 * Each path that shows a module also logs a tracking event. A caller may pass in an existing inner
 * view; it is detached from its old parent before being added, and if none is passed a new one is
 * created.
 */
package com.quatelin.dating.ametocd.emf;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.quatelin.baselibs.util.Log;
import com.quatelin.dating.ametocd.AmeCdAdPrivilegeHelper;
import com.quatelin.dating.ametocd.AmeCdEventTracker;
import com.quatelin.dating.ametocd.ViewMailCDEntrance;
import com.quatelin.dating.emf.EMFEmptyView;

/**
 *
 * @Description:邮件页展示工具类
 *
 */
public class AmeCdEMFModuleHelper {

    private AmeCdEMFModuleHelper(){
    }

    public static void showSmallModule(Context context, ViewGroup parentView, boolean emfList){
        showSmallModuleInView(context, parentView, null, emfList);
    }

    public static void showSmallModuleInView(Context context, ViewGroup parentView, AmeCdEMFLadySmallDataView innerView, boolean emfList){
        // 满足条件
        if(AmeCdAdPrivilegeHelper.isEMFAdPrivileged() && (parentView.getVisibility() == View.GONE || parentView.getChildCount() <= 0)) {
            Log.i("handlerEMFSmallModule", "----handlerEMFSmallModule--small-- enter");
            // Reached when the container was GONE but still had children. Those children are
            // cleared so the module becomes its only content.
            if (parentView.getChildCount() > 0) {
                parentView.removeAllViews();
            }
            // 视图布局
            parentView.setVisibility(View.VISIBLE);
            if(innerView != null) {
                // A reused view must leave its old parent first, because ViewGroup.addView throws
                // IllegalStateException for a child that already has a parent.
                detachFromParent(innerView);
            } else {
                innerView = new AmeCdEMFLadySmallDataView(context);
            }
            innerView.setEMFList(emfList);
            if(emfList){
                innerView.setUseType(ViewMailCDEntrance.UseType.EMFList);
            }else {
                innerView.setUseType(ViewMailCDEntrance.UseType.EMFDetail);
            }
            parentView.addView(innerView);
            // The tracking event differs by screen: 3009 for the mail list and 3011 for mail
            // detail.
            if(emfList){
                AmeCdEventTracker.trackEvent3009();
            }else {
                AmeCdEventTracker.trackEvent3011();
            }
        }
    }

    public static View wrapEmptyView(Context context, EMFEmptyView emptyView){
        return wrapEmptyViewInView(context, emptyView, null);
    }

    /**
     * The caller must use the returned view in place of emptyView. When privileged it is a new
     * FrameLayout that contains emptyView; otherwise it is emptyView itself. emptyView must not
     * already have a parent, because only innerView is detached.
     */
    public static View wrapEmptyViewInView(Context context, EMFEmptyView emptyView, View innerView){
        View retView = emptyView;
        if(AmeCdAdPrivilegeHelper.isEMFAdPrivileged()){
            // 关闭空邮件推荐
            emptyView.setRecommendRootVisible(false);
            FrameLayout fl = new FrameLayout(context);
            fl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            fl.addView(emptyView);
            if(innerView == null){
                // If no view is passed in, a new AmeCdEMFLadyBigDataView is created, and its
                // constructor immediately starts its own data request.
                innerView = new AmeCdEMFLadyBigDataView(context);
            } else {
                detachFromParent(innerView);
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Width follows the wrapper and height fits the content, so the module sits at the
            // bottom over the empty view.
            layoutParams.gravity = Gravity.BOTTOM;
            fl.addView(innerView, layoutParams);
            AmeCdEventTracker.trackEvent3009();
            retView = fl;
        } else {
            // 原始空邮件推荐
            emptyView.refreshRecommends();
        }
        return  retView;
    }

    private static void detachFromParent(View childView){
        ViewParent parent = childView.getParent();
        if(parent != null){
            ((ViewGroup)parent).removeView(childView);
        }
    }
}
