/*
 * Shows the emotion picker. It takes the emotion configuration from the live-chat manager, groups
 * the configured emotions by type, and shows a tab strip plus one pager page per type. If no
 * configuration is cached, initData shows the progress bar and requests one. OnGetEmotionConfig
 * then posts a UI message, and handleUiMessage builds the pager on the UI thread. Each page is a
 * ChatExpressionItemEmotionFragment given that type's list. Taps go to the host activity, and a
 * long press freezes paging until the finger lifts. typeList and emotionListMap are filled
 * together, so page i shows emotionListMap.get(typeList.get(i).id).
 */
package com.quatelin.dating.livechat.normalexp.change;

import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.dating.livechat.EmotionMagicClickListener;
import com.quatelin.livechat.LCEmotionItem;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.LiveChatManagerEmotionListener;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.request.item.OtherEmotionConfigEmotionItem;
import com.quatelin.request.item.OtherEmotionConfigItem;
import com.quatelin.request.item.OtherEmotionConfigTypeItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatEmotionIconFragment extends ChatExpressionBaseFragment implements LiveChatManagerEmotionListener {

    /**
     * Tags config-arrival messages so handleUiMessage can tell them apart from messages the base
     * class handles.
     */
    private final static int MSG_EMOTION_CONFIG = 1;

    /**
     * Emotions grouped by type id, filled only by buildExpressionTypes and read by the pager
     * adapter; types without emotions get no entry.
     */
    private Map<String, List<OtherEmotionConfigEmotionItem>> emotionListMap;

    /**
     * Stays null until a config is available; once it is non-null, handleUiMessage no longer
     * builds the pager.
     */
    private OtherEmotionConfigItem emotionConfig;

    private ChatEmotionPagerAdapter pagerAdapter;

    ChatExpressionItemEmotionFragment.OnItemClickCallback onItemClickCallback = new ChatExpressionItemEmotionFragment.OnItemClickCallback() {

        @Override
        public void onItemClick(OtherEmotionConfigEmotionItem itemBean) {
            FragmentActivity act = getActivity();
            // Clicks are dropped when the fragment is detached or the host activity does not
            // implement EmotionMagicClickListener.
            if(act != null && act instanceof EmotionMagicClickListener){
                ((EmotionMagicClickListener) act).onEmotionClick(itemBean);
            }
        }

        @Override
        public void onItemLongClick() {
            // While a preview is held, swiping is off so finger movement re-aims the preview
            // instead of turning the page; onItemLongClickUp turns it back on.
            viewPager.setPagingEnabled(false);
        }

        @Override
        public void onItemLongClickUp() {
            viewPager.setPagingEnabled(true);
        }
    };

    private ExpressionTypeBean toExpressionTypeBean(OtherEmotionConfigTypeItem itemBean){
        ExpressionTypeBean typeBean = new ExpressionTypeBean();
        typeBean.emotionType = ExpressionTypeBean.EmotionType.Emotion;
        typeBean.id = itemBean.typeId;
        typeBean.title = itemBean.typeName;
        // The tab icon URL comes from the manager by type id, not from the config item.
        typeBean.iconUrl = liveChatManager.getEmotionTypeIcon(itemBean.typeId);
        return typeBean;
    }

    /**
     * Each type scans every emotion. For example, types A and B with emotions a1(A), b1(B), a2(A)
     * give A:[a1,a2] and B:[b1]. Types with no matching emotion are skipped, so typeList can be
     * shorter than the config's type array. It appends to typeList without clearing it, so it must
     * run only once per fragment.
     */
    private void buildExpressionTypes(){
        //组装emotionList
        int emotionNum = emotionConfig.manEmotionList != null ? emotionConfig.manEmotionList.length : 0;
        if(emotionNum > 0){
            //对type和emotion进行归类
            OtherEmotionConfigTypeItem[] typeArray = emotionConfig.typeList;
            int typeNum = typeArray != null ? typeArray.length : 0;
            if(typeNum > 0){
                OtherEmotionConfigEmotionItem[] emotionArray = emotionConfig.manEmotionList;
                for(int i=0; i<typeNum; i++){
                    OtherEmotionConfigTypeItem typeItem = typeArray[i];
                    List<OtherEmotionConfigEmotionItem> itemList = new ArrayList<OtherEmotionConfigEmotionItem>();
                    for(int j=0; j<emotionNum; j++){
                        OtherEmotionConfigEmotionItem emotionItem = emotionArray[j];
                        if(typeItem.typeId.equals(emotionItem.typeId)){
                            itemList.add(emotionItem);
                        }
                    }

                    if(ListUtils.isList(itemList)){
                        ExpressionTypeBean typeBean = toExpressionTypeBean(typeArray[i]);
                        // Only the type at config index 0 starts selected, matching the pager's
                        // initial page 0 when that type has emotions.
                        typeBean.isSelected = (i == 0 ? true : false);
                        typeList.add(typeBean);
                        emotionListMap.put(typeItem.typeId, itemList);
                    }
                }
            }
        }
    }

    private class ChatEmotionPagerAdapter extends FragmentStatePagerAdapter{

        /**
         * Weak references let a page fragment be reused while something else still holds it; once
         * it is collected, getItem builds a new one.
         */
        private HashMap<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();

        public ChatEmotionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return typeList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // A missing key or a cleared reference both yield null and fall through to create the
            // page.
            Fragment fragment = fragmentCache.containsKey(position) ? fragmentCache.get(position).get() : null;
            if(fragment == null){
                ExpressionTypeBean typeBean = typeList.get(position);
                // The map lookup finds an entry because each typeList entry was added together
                // with its emotionListMap entry.
                ChatExpressionItemEmotionFragment emotionFragment = ChatExpressionItemEmotionFragment.newInstance(emotionListMap.get(typeBean.id));
                emotionFragment.setItemClickCallback(onItemClickCallback);
                fragment = emotionFragment;
                fragmentCache.put(position, new WeakReference<Fragment>(fragment));
            }

            return fragment;
        }
    }

    private void showEmotionPager(){
        buildExpressionTypes();

        // When no type has any emotions, no adapters are set and the pager stays empty.
        if(ListUtils.isList(typeList)){
            typeAdapter.setData(typeList);

            pagerAdapter = new ChatEmotionPagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(pagerAdapter);
        }
    }

    @Override
    protected void onSendClick() {

    }

    /**
     * The manager calls this; the success flag (1 or 0) and item go through sendUiMessage so all
     * view changes happen in handleUiMessage.
     */
    @Override
    public void OnGetEmotionConfig(boolean success, String errNo, String errMsg, OtherEmotionConfigItem item) {
        Message msg = Message.obtain();
        msg.what = MSG_EMOTION_CONFIG;
        msg.arg1 = success ? 1 : 0;
        msg.obj = item;
        sendUiMessage(msg);
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);

        if(msg.what == MSG_EMOTION_CONFIG){
            // The progress bar is hidden on both success and failure; a failure is not retried
            // here.
            progressBar.setVisibility(View.GONE);
            if(msg.arg1 == 1){
                OtherEmotionConfigItem emotionConfig = (OtherEmotionConfigItem)msg.obj;
                if(emotionConfig != null
                        && this.emotionConfig == null){
                    // The message's item is only null-checked; the pager is built from the config
                    // the manager now holds.
                    this.emotionConfig = liveChatManager.getEmotionConfigItem();
                    showEmotionPager();
                }
            }
        }
    }

    @Override
    public void OnGetEmotion3gp(boolean success, LCEmotionItem emotionItem) {

    }

    @Override
    public void OnRecvEmotion(LCMessageItem messageItem) {

    }

    @Override
    public void OnSendEmotion(LiveChatClientListener.LiveChatErrType errType, String errMsg, LCMessageItem messageItem) {

    }

    @Override
    public void OnGetEmotionImage(boolean success, LCEmotionItem emotionItem) {

    }

    @Override
    public void OnGetEmotionPlayImage(boolean success, LCEmotionItem emotionItem) {

    }

    @Override
    protected void initData() {
        // super.initData creates typeList and liveChatManager, which the lines below need.
        super.initData();
        emotionListMap = new HashMap<String, List<OtherEmotionConfigEmotionItem>>();

        // Registering before requesting the config lets the reply reach OnGetEmotionConfig.
        liveChatManager.registerEmotionListener(this);

        emotionConfig = liveChatManager.getEmotionConfigItem();
        if(emotionConfig == null){
            progressBar.setVisibility(View.VISIBLE);
            liveChatManager.requestEmotionConfig();
        }else{
            showEmotionPager();
        }
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        // Emotions are sent by tapping them, so this page has no send button.
        setSendButtonVisible(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Balances the registration made in initData.
        liveChatManager.unregisterEmotionListener(this);
    }
}
