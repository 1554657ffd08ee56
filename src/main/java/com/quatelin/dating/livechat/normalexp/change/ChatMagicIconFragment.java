/*
 * Magic icon panel for the chat input: it loads the magic icon configuration, groups its icons by
 * category and shows each category as a pager page, after a first page of free expressions.
 * initData registers this fragment as the manager's magic icon listener, then either builds the
 * pager from a cached configuration or shows the progress bar and requests one.
 * OnGetMagicIconConfig turns the reply into a Message, and handleUiMessage uses it to build the
 * pager. setupPager fills typeList, freeExpressions and magicItemsByType, which MagicPagerAdapter
 * reads by position.
 */
package com.quatelin.dating.livechat.normalexp.change;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.dating.R;
import com.quatelin.dating.cam.CamShareActivity2020;
import com.quatelin.dating.livechat.ChatActivity;
import com.quatelin.dating.livechat.EmotionMagicClickListener;
import com.quatelin.livechat.LCMagicIconItem;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.LiveChatManagerMagicIconListener;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.request.item.MagicIconConfig;
import com.quatelin.request.item.MagicIconItem;
import com.quatelin.request.item.MagicIconType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatMagicIconFragment extends ChatExpressionBaseFragment implements LiveChatManagerMagicIconListener {

    private static final int MSG_MAGIC_CONFIG = 1;

    /**
     * Icons of each category, keyed by category id; filled by loadExpressionTypes and read by the
     * pager for every page after the first.
     */
    private Map<String, List<MagicIconItem>> magicItemsByType;
    private MagicIconConfig magicConfig;

    private List<ExpressionTypeBean> freeExpressions;

    private MagicPagerAdapter pagerAdapter;

    @Override
    protected void onSendClick() {
        // Send is routed to whichever of the two known activities hosts this fragment; other hosts
        // ignore the tap.
        if(mContext instanceof  ChatActivity){
            ((ChatActivity)mContext).clickSend();
        }else if(mContext instanceof  CamShareActivity2020){
            ((CamShareActivity2020)mContext).clickSend();
        }
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);

        switch (msg.what){
            case MSG_MAGIC_CONFIG:{
                //魔法表情配置
                progressBar.setVisibility(View.GONE);
                // The progress bar is hidden on every reply, failed ones included. The pager is
                // built only for a successful reply with a non-null config, and only if no config
                // was loaded yet, so a reply that arrives after initData found a cached config
                // doesn't add the categories twice. The config itself is read back from the
                // manager, not from msg.obj.
                if(msg.arg1 == 1 && (MagicIconConfig)msg.obj != null && magicConfig == null){
                    magicConfig = liveChatManager.getMagicIconConfig();
                    setupPager();
                }
            }break;
            default:break;
        }
    }

    @Override
    protected void initView(View convertView) {
        super.initView(convertView);
        setSendButtonVisible(true);
    }

    @Override
    protected void initData() {
        super.initData();

        freeExpressions = new ArrayList<>();
        magicItemsByType = new HashMap<>();
        //添加监听
        liveChatManager.addMagicIconListener(this);
        //加载魔法表情配置
        magicConfig = liveChatManager.getMagicIconConfig();
        // With no cached config, the listener added above receives the reply, so it has to be
        // registered before the request is sent.
        if(magicConfig == null){
            progressBar.setVisibility(View.VISIBLE);
            liveChatManager.requestMagicIconConfig();
        }else{
            //加载界面options
            setupPager();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the addMagicIconListener call in initData, so the manager stops calling back
        // into a detached fragment.
        liveChatManager.removeMagicIconListener(this);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Send is offered only on page 0, the free expression page.
        setSendButtonVisible(position == 0);
    }

    //****************************** 工具方法 ************************//

    /**
     * 创建TypeBean
     */
    private ExpressionTypeBean createTypeBean(MagicIconType magicType){
        ExpressionTypeBean typeBean = new ExpressionTypeBean();
        typeBean.emotionType = ExpressionTypeBean.EmotionType.MagicIcon;
        typeBean.id = magicType.id;
        typeBean.title = magicType.title;
        // The category icon is a URL from the manager; ExpressionTypeAdapter loads it for every
        // bean that isn't free.
        typeBean.iconUrl = liveChatManager.getMagicTypeIconUrl(magicType.id);

        return typeBean;
    }

    /**
     * 创建免费魔法表情TypeBean
     */
    private ExpressionTypeBean createFreeBean(String freeTypeTitle){
        ExpressionTypeBean typeBean = new ExpressionTypeBean();
        typeBean.emotionType = ExpressionTypeBean.EmotionType.MagicIcon;
        typeBean.id = freeTypeTitle;
        typeBean.isFree = true;
        // The free tab starts selected, so the type bar shades it. It uses a local drawable, which
        // ExpressionTypeAdapter loads as a resource because the bean is both free and MagicIcon.
        typeBean.isSelected = true;
        typeBean.iconResId = R.drawable.e14;

        return typeBean;
    }

    /**
     * 创建魔法表情表情包TypeBean
     */
    private ExpressionTypeBean createExpressionBean(int exValue, Drawable exDrawable){
        ExpressionTypeBean typeBean = new ExpressionTypeBean();
        typeBean.emotionType = ExpressionTypeBean.EmotionType.MagicIcon;
        // This value is what the hosting activity receives when the expression is tapped.
        typeBean.value = exValue;
        typeBean.drawable = exDrawable;

        return typeBean;
    }

    /**
     * 加载表情分类
     */
    private void loadExpressionTypes(){
        MagicIconItem[] iconItems = magicConfig.magicIconArray;
        int iconItemCount = iconItems != null ? iconItems.length : 0;
        // Categories are built only when the config has both icons and types; otherwise only the
        // free tab is added below.
        if(iconItemCount > 0){
            MagicIconType[] iconTypes = magicConfig.magicTypeArray;
            int iconTypeCount = iconTypes != null ? iconTypes.length : 0;
            if(iconTypeCount > 0){
                //按分类加载
                for(int i = 0; i < iconTypeCount; i++){
                    MagicIconType iconType = iconTypes[i];
                    List<MagicIconItem> itemGroup = new ArrayList<>();
                    for(int j = 0; j < iconItemCount; j++){
                        MagicIconItem item = iconItems[j];
                        // Each type scans every icon. Example: types A and B with icons of type A,
                        // A and C put two icons in A's group and none in B's, and the C icon is
                        // never shown.
                        if(iconType.id.equals(item.typeId)){
                            itemGroup.add(item);
                        }
                    }
                    // A category gets a tab and a map entry only when ListUtils.isList accepts its
                    // group; its index in typeList is the pager position whose page shows that
                    // group.
                    if(ListUtils.isList(itemGroup)){
                        //添加到分类列表
                        ExpressionTypeBean typeBean = createTypeBean(iconTypes[i]);
                        typeList.add(typeBean);
                        //添加到数据源
                        magicItemsByType.put(iconType.id, itemGroup);
                    }
                }
            }
        }

        //添加免费表情类型
        typeList.add(0, createFreeBean("free"));
        //加载免费表情
        int[] expression_values = mContext.getResources().getIntArray(R.array.expressions_value);
        // expressions_value is indexed in step with the expressions drawables, so it must have at
        // least as many entries.
        TypedArray ar = mContext.getResources().obtainTypedArray(R.array.expressions);
        int len = ar.length();
        ExpressionTypeBean tmpBean;
        for(int i = 0; i < len; i++){
            tmpBean = createExpressionBean(expression_values[i], ar.getDrawable(i));
            freeExpressions.add(tmpBean);
        }
        // Releases the TypedArray once every drawable has been read.
        ar.recycle();
    }

    /**
     * 依据配置加载表情
     */
    private void setupPager(){
        //加载表情分类
        loadExpressionTypes();
        // typeAdapter and the pager both read typeList, so tab i and page i describe the same
        // category.
        if(ListUtils.isList(typeList)){
            typeAdapter.setData(typeList);
            pagerAdapter = new MagicPagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(pagerAdapter);
        }
    }

    //*********************** LiveChatManagerMagicIconList Callback ********************//
    @Override
    public void OnSendMagicIcon(LiveChatClientListener.LiveChatErrType liveChatErrType, String s, LCMessageItem lcMessageItem) {

    }

    @Override
    public void OnRecvMagicIcon(LCMessageItem lcMessageItem) {

    }

    @Override
    public void OnGetMagicIconSrcImage(boolean b, LCMagicIconItem lcMagicIconItem) {

    }

    @Override
    public void OnGetMagicIconThumbImage(boolean b, LCMagicIconItem lcMagicIconItem) {

    }

    @Override
    public void OnGetMagicIconConfig(boolean isSuccess, String s, String s1, MagicIconConfig magicIconConfig) {
        // The reply is packed into a Message, with arg1 set to 1 for success and 0 for failure,
        // and passed to sendUiMessage so that handleUiMessage does the view work.
        Message msg = Message.obtain();
        msg.what = MSG_MAGIC_CONFIG;
        msg.arg1 = isSuccess?1:0;
        msg.obj = magicIconConfig;
        sendUiMessage(msg);
    }

    ////************************* 子View点击回调 **************************//

    /**
     * 魔法表情Item点击
     */
    ChatExpressionItemMagicFragment.OnItemClickCallback itemClickCallback = new ChatExpressionItemMagicFragment.OnItemClickCallback(){
        @Override
        public void onMagicItemClick(MagicIconItem item) {
            FragmentActivity activity = getActivity();
            // If there is no activity, or the host doesn't implement EmotionMagicClickListener,
            // the tap is dropped.
            if(activity != null
                && activity instanceof EmotionMagicClickListener){
                ((EmotionMagicClickListener)activity).onMagicIconClick(item);
            }
        }
    };

    //********************** Pager Adapter ****************************//

    /**
     * 表情适配器
     */
    private class MagicPagerAdapter extends FragmentStatePagerAdapter{

        /**
         * Pages built by getItem, keyed by position. The weak references let a page be collected
         * once nothing else holds it, after which getItem builds a fresh one.
         */
        private HashMap<Integer, WeakReference<Fragment>>fragmentCache = new HashMap<>();

        public MagicPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return typeList.size();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            if(fragmentCache.containsKey(position)){
                fragment = fragmentCache.get(position).get();
            }

            if(fragment == null){
                // Position 0 is the free tab because loadExpressionTypes inserts it at index 0;
                // the other tabs' ids key magicItemsByType.
                if(position == 0){
                    //创建免费魔法表情fragment
                    ChatExpressionItemMagicFreeFragment tmpFragment = new ChatExpressionItemMagicFreeFragment();
                    //设置数据源
                    tmpFragment.setFreeItems(freeExpressions);
                    fragment = tmpFragment;
                }else{
                    //创建魔法表情fragment
                    //获取type
                    ExpressionTypeBean typeBean = typeList.get(position);
                    List<MagicIconItem> freeItems = magicItemsByType.get(typeBean.id);
                    //设置数据源
                    ChatExpressionItemMagicFragment tmpFragment = new ChatExpressionItemMagicFragment();
                    tmpFragment.setMagicItems(freeItems);
                    tmpFragment.setClickCallback(itemClickCallback);
                    fragment = tmpFragment;
                }
                fragmentCache.put(position, new WeakReference<Fragment>(fragment));
            }
            return fragment;
        }

    }

}
