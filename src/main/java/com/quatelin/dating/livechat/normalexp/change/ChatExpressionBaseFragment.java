/*
 * Base for the expression pickers, binding the shared layout: progress bar, send button, a
 * swipeable pager and a horizontal type tab strip. Subclasses fill typeList, hand it to
 * typeAdapter and set the pager adapter. The base keeps tabs and pages in step both ways: tapping
 * a tab moves the pager, and selecting a page updates each tab's isSelected flag. The send
 * button's enabled state is kept in sendEnabled, so it can be set before the view exists and
 * applied in initView. Subclasses must call super.initData before using typeList or
 * liveChatManager.
 */
package com.quatelin.dating.livechat.normalexp.change;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseFragment;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.view.AbilitySwapablePageView;
import com.quatelin.view.ButtonRaisedQN;
import com.quatelin.view.MaterialProgressBar;

import java.util.ArrayList;
import java.util.List;

public abstract class ChatExpressionBaseFragment extends BaseFragment
        implements ViewPager.OnPageChangeListener, View.OnClickListener {

    //服务初始化
    protected LiveChatManager2 liveChatManager;

    //view
    protected MaterialProgressBar progressBar;
    protected ButtonRaisedQN sendButton;
    protected AbilitySwapablePageView viewPager;
    protected RecyclerView typeRecyclerView;

    //数据
    protected List<ExpressionTypeBean> typeList;
    /**
     * Resolved in initView; the enabled background follows the current web site's color.
     */
    private int  enabledBgColor, disabledBgColor, enabledTextColor, disabledTextColor;
    protected ExpressionTypeAdapter typeAdapter;
    /**
     * Remembers a state set before initView so that it can be applied to the button once it
     * exists.
     */
    private boolean sendEnabled;

    protected final int onState = 1;
    protected final int offState = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_chat_expression;
    }

    protected abstract void onSendClick();

    @Override
    protected void initData() {
        super.initData();

        typeList = new ArrayList<ExpressionTypeBean>();

        liveChatManager = LiveChatManager2.getInstance();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        //颜色设置
        enabledBgColor = ContextCompat.getColor(mContext, WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor());
        disabledBgColor = ContextCompat.getColor(mContext, R.color.chat_theme_in_use);
        enabledTextColor = ContextCompat.getColor(mContext, R.color.white);
        disabledTextColor = ContextCompat.getColor(mContext, R.color.color_999999);

        progressBar = (MaterialProgressBar) rootView.findViewById(R.id.progress);

        sendButton = (ButtonRaisedQN) rootView.findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
        // Applies any enabled state requested before the view was created.
        setSendEnabled(sendEnabled);

        viewPager = (AbilitySwapablePageView)rootView.findViewById(R.id.viewPager);
        viewPager.addOnPageChangeListener(this);

        typeRecyclerView = (RecyclerView)rootView.findViewById(R.id.rv_type);
        typeRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        typeAdapter = new ExpressionTypeAdapter(mContext);
        typeRecyclerView.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(View view, int position) {
                // Moving the pager fires onPageSelected, which then updates the tab highlight.
                viewPager.setCurrentItem(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_send:
                onSendClick();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateTypeSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Marks only the tab at position as selected; for example, position 2 of 4 gives false, false,
     * true, false. A position outside the list clears every flag.
     */
    private void updateTypeSelection(int position){
        List<ExpressionTypeBean> typeList = typeAdapter.getList();
        int typeCount = typeList != null ? typeList.size() : 0;
        if(typeCount > 0){
            for(int i=0; i<typeCount; i++){
                typeList.get(i).isSelected = (i == position);
            }
            typeAdapter.notifyDataSetChanged();
        }
    }

    public void setSendEnabled(boolean enabled){
        setSendEnabledFlag(enabled);
        // Before initView there is no button, so only the flag is stored.
        if(sendButton != null){
            sendButton.setEnabled(enabled);
            sendButton.setButtonBackground(enabled ? enabledBgColor : disabledBgColor);
            sendButton.setButtonTitleColor(enabled ? enabledTextColor : disabledTextColor);
        }
    }

    public void setSendEnabledFlag(boolean enabled){
        sendEnabled = enabled;
    }

    /**
     * Needs initView to have run, since sendButton is used without a null check.
     */
    protected void setSendButtonVisible(boolean show){
        sendButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
