/*
 * Provides a home-page entry view with underlined HTML text and up to three lady avatars. Tapping
 * it opens the CharmDate online lady list and sends tracking event 3016. The constructor inflates
 * the layout and then binds the text and click handler. Avatars are filled in later, when the host
 * calls setLadyUlr with online items.
 */
package com.quatelin.dating.ametocd;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.dating.R;
import com.quatelin.request.item.CDOtherOnlineItem;
import com.quatelin.view.LadyCircleImageView;

public class ViewHomeCDEntrance extends FrameLayout {

    private Context context;
    private TextView contentText;
    private TextView goText;
    private LadyCircleImageView avatar1;
    private LadyCircleImageView avatar2;
    private LadyCircleImageView avatar3;

    public ViewHomeCDEntrance(@NonNull Context context) {
        this(context, null);
    }

    public ViewHomeCDEntrance(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        // bindData depends on contentText, which initView assigns.
        bindData();
    }

    private void initView(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_home_cd_entrance, this, false);
        avatar1 = (LadyCircleImageView) view.findViewById(R.id.cimg_lady1);
        avatar2 = (LadyCircleImageView) view.findViewById(R.id.cimg_lady2);
        avatar3 = (LadyCircleImageView) view.findViewById(R.id.cimg_lady3);
        contentText = (TextView) view.findViewById(R.id.tv_content);
        goText = (TextView) view.findViewById(R.id.tv_go);

        addView(view);
    }

    private void bindData(){
        contentText.setText(Html.fromHtml(context.getString(R.string.cd_entrance_home)));
        // Applied after setText so the underline formatting acts on the text just loaded.
        TextViewUtil.formatUnderLineText(contentText);

        // The listener sits on the frame, so a tap on an avatar or on the text both navigate.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转
                AmeCdNavigator.openOnlineLadyList(context);
                //发射埋点
                AmeCdEventTracker.trackEvent3016();
            }
        });
    }

    /**
     * set lady avatar url
     * @param rqItems
     */
    public void setLadyUlr(CDOtherOnlineItem[] rqItems){
        // Only the first three items are used, and any extra items are ignored. Avatars are only
        // ever made visible here, never hidden. With two items, avatar1 and avatar2 load and show,
        // while avatar3 keeps its earlier state. A null or empty array changes nothing.
        if(rqItems != null && rqItems.length > 0){

            // Each index maps to a fixed avatar slot, so the item order sets which avatar shows
            // which photo.
            for(int i = 0;i<rqItems.length;i++){
                if(i==0){
                    avatar1.loadPhotoUrl(rqItems[i].photoURL);
                    avatar1.setVisibility(VISIBLE);
                }
                else if(i==1){
                    avatar2.loadPhotoUrl(rqItems[i].photoURL);
                    avatar2.setVisibility(VISIBLE);
                }else if(i==2){
                    avatar3.loadPhotoUrl(rqItems[i].photoURL);
                    avatar3.setVisibility(VISIBLE);
                }
            }
        }
    }
}
