/*
 * Static helpers for the login screens. One set picks and loads a background for the current site,
 * falling back to WebSiteManager's type when WebSiteConfigManager has none. Another builds the
 * terms text with two clickable links that open web pages, and the last applies fade transitions.
 * The link targets are read from the current site at click time, not when the text is built.
 */
package com.quatelin.dating.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.core.sitemanager.WebSiteManager;
import com.quatelin.dating.R;
import com.quatelin.dating.WebViewActivity;
import com.quatelin.livemodule.utils.PicassoLoadUtil;

public class WebSiteUiUtil {

    /**
     * 设置当前门户登录页背景样式
     */
    public static void applyWebSiteBackground(ImageView ivWebSiteBg) {
        // Uses smooth mode, so the image is loaded through PicassoLoadUtil.
        applyWebSiteBackgroundMode(ivWebSiteBg, true);
    }

    public static void applyWebSiteBackgroundMode(ImageView ivWebSiteBg, boolean isSmoothMode) {
        WebSiteConfigManager.WebSiteType currentWebSiteType = WebSiteConfigManager.getInstance().getCurrentWebSiteType();
        if (currentWebSiteType == null) {
            //当前未指定过门户时，使用默认门户背景
            currentWebSiteType = WebSiteManager.getInstance().getCurrentWebSiteType();
        }
        // The type can still be null here. loadWebSiteBackground then falls back to its default
        // image.
        loadWebSiteBackground(currentWebSiteType, ivWebSiteBg, isSmoothMode);
    }

    // 设置门户文案之条款政策
    public static void setTermsPolicyText(@NonNull Context context, TextView textViewTermsPolicy, @ColorInt int color) {
        // Both link phrases must occur in this description. Otherwise indexOf returns -1 and
        // setSpan rejects the negative start. Only the first occurrence is linked: a phrase of 12
        // characters found at index 27 spans 27 to 39.
        String htmlString = context.getResources().getString(R.string.login_terms_policy_desc);
        SpannableString spannableString = new SpannableString(htmlString);
        String termsOfUseStr = context.getResources().getString(R.string.login_span_terms_of_use);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in the caller's color with an underline, matching the color set
                // on the surrounding text below.
                ds.setColor(color);
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(@NonNull View widget) {
                // The link is read at tap time, so it follows the site that is current then. An
                // empty link makes the tap do nothing.
                String termsLink = WebSiteConfigManager.getInstance().getCurrentWebSite().getTermsLink();
                if (!TextUtils.isEmpty(termsLink)) {
                    Intent intent = WebViewActivity.createIntent(context,
                            context.getResources().getString(R.string.login_span_terms_of_use),
                            termsLink);
                    context.startActivity(intent);
                }

            }
        }, htmlString.indexOf(termsOfUseStr), htmlString.indexOf(termsOfUseStr) + termsOfUseStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String privacyPolicyStr = context.getResources().getString(R.string.login_span_private_policy);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(color);
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(@NonNull View widget) {
                // The privacy link is read the same way as the terms link, and an empty value is
                // ignored.
                String privacyUrl = WebSiteConfigManager.getInstance().getCurrentWebSite().getPrivacyLink();
                if (!TextUtils.isEmpty(privacyUrl)) {
                    Intent intent = WebViewActivity.createIntent(context,
                            context.getResources().getString(R.string.login_span_private_policy),
                            privacyUrl);
                    context.startActivity(intent);
                }
            }
        }, htmlString.indexOf(privacyPolicyStr), htmlString.indexOf(privacyPolicyStr) + privacyPolicyStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textViewTermsPolicy.setText(spannableString);
        textViewTermsPolicy.setTextColor(color);
        // Without LinkMovementMethod, the TextView would not dispatch taps to the ClickableSpans.
        textViewTermsPolicy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 门户切换页面转场动画之页面打开
     */
    public static void enterTransition(Activity activity) {
        // The new page fades in while the old one stays in place through fade_not.
        activity.overridePendingTransition(R.anim.anim_activity_fade_in, R.anim.fade_not);
    }

    /**
     * 门户切换页面转场动画之页面关闭
     */
    public static void exitTransition(Activity activity) {
        // This reverses the enter transition: the closing page fades out over an unchanged page
        // beneath it.
        activity.overridePendingTransition(R.anim.fade_not, R.anim.anim_activity_fade_out);
    }

    private static void loadWebSiteBackground(WebSiteConfigManager.WebSiteType webSiteType, ImageView ivWebSiteBg, boolean isSmoothMode) {
        // The default image covers CharmDate, a null type and any type without its own branch,
        // CharmLive among them.
        int resId = R.drawable.bg_website_cd;
        if (webSiteType == WebSiteConfigManager.WebSiteType.CharmDate) {
            resId = R.drawable.bg_website_cd;
        } else if (webSiteType == WebSiteConfigManager.WebSiteType.LatamDate) {
            resId = R.drawable.bg_website_ld;
        } else if (webSiteType == WebSiteConfigManager.WebSiteType.AsiaMe) {
            resId = R.drawable.bg_website_ame;
        }

        // Smooth mode loads through PicassoLoadUtil. Otherwise the resource is set directly on the
        // view.
        if (isSmoothMode) {
            PicassoLoadUtil.loadRes(ivWebSiteBg, resId);
        } else {
            ivWebSiteBg.setImageResource(resId);
        }
    }
}
