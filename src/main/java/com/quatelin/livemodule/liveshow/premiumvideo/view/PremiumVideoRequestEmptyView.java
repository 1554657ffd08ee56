/*
 * Shows the empty state of a premium-video request list: a description, a guide line and a block
 * of recommended videos. The layout is inflated once, when the view is built. setPageType then
 * fills the description and the guide text for one of three EmptyPageType values, and asks
 * PVRecommendView to load recommendations. The guide string can hold an icon placeholder, which
 * becomes an image span, and a link placeholder, which becomes a clickable span that opens the
 * premium video list. The recommendation block is shown or hidden from the load result, and
 * tapping a recommended video opens its detail page.
 */
package com.quatelin.livemodule.liveshow.premiumvideo.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.quatelin.baselibs.view.CustomCenterImageSpan;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoInfoItem;
import com.quatelin.livemodule.liveshow.premiumvideo.PremiumVideoDetailActivity;
import com.quatelin.livemodule.liveshow.premiumvideo.PremiumVideoListActivity;

public class PremiumVideoRequestEmptyView extends FrameLayout {

    private TextView emptyDescView;
    private TextView guideDescView;
    private LinearLayout recommendLayout;
    private PVRecommendView recommendView;
    private NestedScrollView contentScrollView;
    /**
     * Construction context, kept to open the detail page of a tapped recommendation.
     */
    private Context context;

    public PremiumVideoRequestEmptyView(@NonNull Context context){
        this(context,null);
    }

    public PremiumVideoRequestEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews(){
        // Inflated with attachToRoot false so the child views can be looked up first; the content
        // is then added as the only child at the end of initViews.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_premium_video_request_empty,this,false);
        contentScrollView = contentView.findViewById(R.id.scrollViewContent);
        recommendLayout = contentView.findViewById(R.id.llRecommand);
        recommendView = contentView.findViewById(R.id.pv_commend);
        emptyDescView = contentView.findViewById(R.id.tvEmptyDesc);
        guideDescView = contentView.findViewById(R.id.tvGuideDesc);
        contentScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
            }
        });
        addView(contentView);
    }

    /**
     * Selects which list the empty page describes; setPageType and applyGuideText each map every
     * value to its own string.
     */
    public enum EmptyPageType{
        Granted,Pending,Unlocked;
    }

    /**
     * Builds the guide line for the given type; any type other than Granted or Pending, null
     * included, takes the unlocked text.
     */
    private void applyGuideText(EmptyPageType type){
        String guideText = "";
        if(type == EmptyPageType.Granted){
            guideText = getResources().getString(R.string.premium_video_request_granted_list_empty_guide);
        }else if(type == EmptyPageType.Pending){
            guideText = getResources().getString(R.string.premium_video_request_pending_list_empty_guide);
        }else{
            guideText = getResources().getString(R.string.premium_video_request_unlocked_list_empty_guide);
        }
        String iconKey = getResources().getString(R.string.premium_video_request_guide_icon_key);
        String lurlKey = getResources().getString(R.string.premium_video_request_guide_href);
        SpannableString spannableString = new SpannableString(guideText);
        if(guideText.contains(iconKey)){
            // replace the icon key with the icon image
            CustomCenterImageSpan imgSpan = new CustomCenterImageSpan(getContext(),R.drawable.ic_mail_item_access_key);
            // Only the first occurrence of the placeholder is covered, since indexOf returns the
            // earliest match; the image span is drawn over those characters.
            spannableString.setSpan(imgSpan,guideText.indexOf(iconKey),guideText.indexOf(iconKey)+iconKey.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if(guideText.contains(lurlKey)){
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    PremiumVideoListActivity.startWithFlag(getContext(),true);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Keeps the default link styling from the superclass, then forces the link
                    // color resource and an underline.
                    super.updateDrawState(ds);
                    int linkColor = ContextCompat.getColor(PremiumVideoRequestEmptyView.this.getContext(),R.color.color_1E9EFB);
                    ds.setColor(linkColor);
                    ds.setUnderlineText(true);
                }
            },guideText.indexOf(lurlKey),guideText.indexOf(lurlKey)+lurlKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        guideDescView.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan, so the
        // link would do nothing.
        guideDescView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Each call resets both texts and starts a new recommendation load, so calling it again with
     * another type refreshes the whole page.
     */
    public void setPageType(EmptyPageType type){
        String emptyDesc = "";
        if(type == EmptyPageType.Granted){
            emptyDesc = getResources().getString(R.string.premium_video_request_granted_list_empty_desc);
        }else if(type == EmptyPageType.Pending){
            emptyDesc = getResources().getString(R.string.premium_video_request_pending_list_empty_desc);
        }else{
            emptyDesc = getResources().getString(R.string.premium_video_request_unlocked_list_empty_desc);
        }
        emptyDescView.setText(emptyDesc);
        applyGuideText(type);
        recommendView.loadRecommends(new PVRecommendView.OnRecommendsEventListener() {
            @Override
            public void onResult(boolean isSuccess) {
                // The recommendation block appears only after a successful load; on failure it is
                // set to GONE so it takes no space instead of staying empty.
                if(isSuccess){
                    recommendLayout.setVisibility(VISIBLE);
                }else{
                    recommendLayout.setVisibility(GONE);
                }
            }

            @Override
            public void onVideoDetailClicked(LSPremiumVideoInfoItem videoInfoItem) {
                PremiumVideoDetailActivity.launch(context,videoInfoItem.videoId,videoInfoItem.anchorId);
            }
        });
    }
}
