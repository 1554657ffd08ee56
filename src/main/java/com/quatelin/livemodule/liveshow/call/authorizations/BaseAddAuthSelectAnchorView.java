/*
 * Provides a carousel card that shows one anchor at a time from a list of ContactItem, with arrows
 * to step through it, a Continue button and a by-id link. initContentView inflates and wires the
 * views, then initData creates the empty list. setAnchors fills the list and shows the first
 * entry, and showEmptyTips switches to the empty state. currentIndex is shared by the arrow
 * handlers, refreshAnchorView and the Continue handler, and the arrow handlers keep it within the
 * list bounds. Taps are forwarded to the onAddAuthEventListener set by the owner; with no listener
 * they do nothing.
 */
package com.quatelin.livemodule.liveshow.call.authorizations;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.ContactItem;
import com.quatelin.livemodule.utils.ButtonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base view: Add call me auth with chose anchor (by contact/follows)
 */
public class BaseAddAuthSelectAnchorView extends FrameLayout {
    /******************************* View ********************************/
    private LinearLayout contentLayout;
    private ImageView leftArrow;            // 左箭头
    private SimpleDraweeView ladyPhoto;     // 女士头像
    private ImageView rightArrow;           // 右箭头
    private TextView nameView;              // 女士姓名
    private TextView descView;              // 描述：年龄，国家
    private ButtonRaised continueButton;    // continue 按钮
    private FrameLayout emptyLayout;
    private TextView emptyTipsView;
    private TextView byIdView;              // add auth by id 按钮

    // 参数定义
    protected int maxAnchorCount = 6;
    private ArrayList<ContactItem> anchors;  // 主播列表数据
    /**
     * Index into anchors of the card on screen. setAnchors resets it to 0, and only the arrows
     * move it, always within 0..size-1.
     */
    private int currentIndex;                       // 当前显示的index
    private Context context;
    private onAddAuthEventListener eventListener;   // 外部监听

    public BaseAddAuthSelectAnchorView(@NonNull Context context) {
        this(context, null);
    }

    public BaseAddAuthSelectAnchorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // initContentView runs before initData, so the context field and the list are set only
        // after the views exist; the click handlers read them only when tapped.
        initContentView();
        initData(context);
    }

    /****************************************************************************************
     * view / dialog 事件
     ****************************************************************************************/
    /**
     * 刷新当前主播显示
     */
    private void refreshAnchorView(){
        // Everything shown comes from anchors.get(currentIndex), so the list must hold at least
        // one item when this runs.
        FrescoLoadUtil.loadUrl(context, ladyPhoto, anchors.get(currentIndex).avatarImg,
                context.getResources().getDimensionPixelSize(R.dimen.add_auth_anchor_pic_width), R.color.gray,
                false, 4, 4, 4, 4);
        nameView.setText(anchors.get(currentIndex).nickName);
        String des = context.getString(R.string.schedule_ooo_age_and_country_des, anchors.get(currentIndex).age
                , anchors.get(currentIndex).country);
        descView.setText(des);

        // Both arrows are made visible first, then hidden at the ends. With three anchors, index 0
        // hides the left arrow, index 2 hides the right, and index 1 shows both; a single anchor
        // hides both. INVISIBLE keeps their space so the photo does not shift.
        leftArrow.setVisibility(VISIBLE);
        rightArrow.setVisibility(VISIBLE);
        if(currentIndex <= 0){
            leftArrow.setVisibility(INVISIBLE);
        }
        if(currentIndex >= anchors.size() - 1){
            rightArrow.setVisibility(INVISIBLE);
        }
    }

    /**
     * add auth by id 按钮被点击
     */
    private void notifyByIdClicked(){
        if(eventListener != null){
            eventListener.onByIdClicked();
        }
    }

    /**
     * continue 按钮被点击
     * @param anchorId
     */
    private void notifyContinueClicked(String anchorId){
        if(eventListener != null){
            eventListener.onContinueClicked(anchorId);
        }
    }

    /****************************************************************************************
     * 初始化View, 数据
     ****************************************************************************************/
    private void initContentView(){
        // Inflated with attachToRoot false and added at the end with its own LayoutParams, so the
        // card spans the full width and is centred vertically in this FrameLayout.
        View parent = LayoutInflater.from(getContext()).inflate(R.layout.view_add_auth_select_anchor, this, false);

        contentLayout = (LinearLayout)parent.findViewById(R.id.ll_content);

        leftArrow = (ImageView)parent.findViewById(R.id.ivLeftArrow);
        leftArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bounds check keeps currentIndex in range, so a tap at either end does
                // nothing.
                if(currentIndex > 0){
                    currentIndex--;
                    refreshAnchorView();
                }
            }
        });

        ladyPhoto = (SimpleDraweeView)parent.findViewById(R.id.ivLadyPhoto);

        rightArrow = (ImageView)parent.findViewById(R.id.ivRightArrow);
        rightArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upper bound is size-1; with an empty list size-1 is -1, so the tap is ignored.
                if(currentIndex < anchors.size()-1){
                    currentIndex++;
                    refreshAnchorView();
                }
            }
        });

        nameView = (TextView)parent.findViewById(R.id.tvName);
        descView = (TextView)parent.findViewById(R.id.tvDes);

        continueButton = (ButtonRaised)parent.findViewById(R.id.btn_continue);
        continueButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeat taps that isFastDoubleClick reports for this id are dropped.
                if(ButtonUtils.isFastDoubleClick(v.getId())){
                    return;
                }

                // With no anchors there is no id to send, so the tap is ignored.
                if(anchors.size() > 0){
                    notifyContinueClicked(anchors.get(currentIndex).anchorId);
                }
            }
        });

        emptyLayout = (FrameLayout)parent.findViewById(R.id.fl_empty);
        emptyTipsView = (TextView)parent.findViewById(R.id.tv_empty_tips);

        byIdView = (TextView)parent.findViewById(R.id.tvById);
        byIdView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyByIdClicked();
            }
        });
        // Underlines the by-id link text.
        TextViewUtil.formatUnderLineText(byIdView);

        LayoutParams layoutParams =  new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        parent.setLayoutParams(layoutParams);

        addView(parent);
    }

    protected void initData(Context context) {
        // Keeps the constructor context for the resource lookups and image loading in
        // refreshAnchorView.
        this.context = context;
        anchors = new ArrayList<ContactItem>();
    }

    /**
     * 显示空视图
     */
    protected void showEmptyView(){
        // Only this method changes these two layouts' visibility; nothing here switches back to
        // the content layout.
        emptyLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }
    
    /**
     * show empty view with tips
     * @param tips
     */
    protected void showEmptyTips(String tips){
        // The tips text is set before the layouts are switched, so the empty view appears with its
        // message.
        emptyTipsView.setText(tips);
        showEmptyView();
    }
    
    /**
     * 设置Anchors并刷新界面
     * @param list
     */
    protected void setAnchors(List<ContactItem> list){
        // Copies into the owned list rather than keeping the caller's list, then restarts at the
        // first anchor. The list must be non-empty because refreshAnchorView reads index 0 at
        // once.
        anchors.clear();
        anchors.addAll(list);
        currentIndex = 0;
        refreshAnchorView();
    }

    /**
     * 设置view外部监听
     * @param onAddAuthEventListener
     */
    public void setOnAddAuthEventListener(onAddAuthEventListener onAddAuthEventListener){
        // Replaces any earlier listener; passing null turns forwarding off.
        this.eventListener = onAddAuthEventListener;
    }
}
