/*
 * Decides whether an invite to an anchor is limited, turning the server's ChatInviteType into an
 * InviteResultType that depends on whether the user came from a lady's invite. checkInvite answers
 * from inviteTypeCache when it can and otherwise calls requestInviteCheck, which asks
 * InviteLimitedRequestHelper and caches only the non-lady answers. Two further per-anchor stores,
 * limited invite ids and invite messages, are filled by the add methods and read by
 * hasLimitedAnchor and getInviteMessages. clearCache empties all three maps.
 */
package com.quatelin.manager;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.Log;
import com.quatelin.manager.InviteLimited.InviteLimitedRequestHelper;
import com.quatelin.manager.InviteLimited.InviteLimitedRequestHelper.ChatInviteType;
import com.quatelin.manager.InviteLimited.InviteResultType;
import com.quatelin.manager.InviteLimited.OnCheckLadyInviteResult;

import java.util.ArrayList;
import java.util.HashMap;

public class ChatCamInviteLimitedManager {

    /**
     * Lazily created by the synchronized getInstance, so two threads racing on the first call
     * still share one manager.
     */
    private static ChatCamInviteLimitedManager instance = null;
    /**
     * Invite ids are stored as decimal strings, so int 7 becomes "7" in both add and remove.
     */
    private HashMap<String, ArrayList<String>> limitedAnchorIds;        //<anchorId, inviteIds>
    private HashMap<String, ArrayList<String>> inviteMessages;          //<anchorId, inviteMessages>
    /**
     * Holds only results of non-lady checks, because requestInviteCheck skips the put when
     * fromLadyInvite is true.
     */
    private HashMap<String, ChatInviteType> inviteTypeCache;            //缓存<anchorId, ChatInviteType>

    private ChatCamInviteLimitedManager(){
        limitedAnchorIds = new HashMap<>();
        inviteMessages = new HashMap<>();
        inviteTypeCache = new HashMap<>();
    }

    public static synchronized ChatCamInviteLimitedManager getInstance(){
        if(instance == null){
            instance = new ChatCamInviteLimitedManager();
        }
        return instance;
    }

    /**
     * 是否受限站点
     * @return
     */
    public static boolean isLimitedWebSite(){
        // The value is fixed, so every caller gets true whatever the site.
        boolean webLimited = true;
        Log.i("Jagger", "ChatCamInviteLimitedManager isLimitedWebSite 是否受限站点:" + webLimited);
        return webLimited;
    }

    /**
     * 请求坐席: 受限接口请求操作
     * @param anchorId
     * @param fromLady
     * @param onCheckLadyInviteResult
     */
    public void checkInvite(final String anchorId, final boolean fromLady, final OnCheckLadyInviteResult onCheckLadyInviteResult){
        // A cached type for a lady invite is trusted only when it already means limited, for
        // example AllLimit; any other cached type, such as NoLimit, still goes to the server. For
        // a non-lady entry the cached type is final.
        if(inviteTypeCache.containsKey(anchorId)){
            ChatInviteType chatInviteType = inviteTypeCache.get(anchorId);
            if(fromLady){
                //从 女士邀请 进入
                InviteResultType inviteResultType = convertInviteType(true, chatInviteType);
                if(inviteResultType ==  InviteResultType.IsLimited){
                    Log.i("Jagger", "ChatCamInviteLimitedManager 从 女士邀请 进入, 缓存是禁止->" + " 受限" + chatInviteType.name());
                    onCheckLadyInviteResult.onCheck(anchorId, inviteResultType);
                }else{
                    requestInviteCheck(anchorId, fromLady, onCheckLadyInviteResult);
                }
            }else{
                //从 非女士邀请 进入, 直接以缓存为准备
                Log.i("Jagger", "ChatCamInviteLimitedManager 从 非女士邀请 进入, 以缓存数据为准:" + chatInviteType.name());
                onCheckLadyInviteResult.onCheck(anchorId, convertInviteType(false, chatInviteType));
            }
        }else {
            // With no cache entry, both entry kinds query the server, and only a non-lady result
            // is stored for next time.
            requestInviteCheck(anchorId, fromLady, onCheckLadyInviteResult);
        }
    }

    /**
     * A new helper is made for each check, so concurrent checks for different anchors do not share
     * request state.
     */
    private void requestInviteCheck(final String anchorId, final boolean fromLadyInvite, final OnCheckLadyInviteResult onCheckLadyInviteResult){
        InviteLimitedRequestHelper inviteLimitedRequestHelper = new InviteLimitedRequestHelper();
        inviteLimitedRequestHelper.checkInviteLimited(anchorId, fromLadyInvite, new InviteLimitedRequestHelper.OnCheckResult() {
            @Override
            public void onCheck(String anchorId, ChatInviteType chatInviteType) {
                //只缓存针对主播的入口类型
                if(!fromLadyInvite) {
                    inviteTypeCache.put(anchorId, chatInviteType);
                }
                // The caller always gets the type converted for the same fromLadyInvite value that
                // started the request.
                onCheckLadyInviteResult.onCheck(anchorId, convertInviteType(fromLadyInvite, chatInviteType));
            }
        });
    }

    /**
     * 类型转换(:)
     * @param fromLadyInvite
     * @param chatInviteType
     * @return
     */
    private InviteResultType convertInviteType(boolean fromLadyInvite, ChatInviteType chatInviteType){
        // Mapping for a lady invite: BubblingLimit or AllLimit becomes IsLimited, OverTime becomes
        // OverTime, and anything else becomes NoLimited. Mapping for other entries: NoLimit or
        // BubblingLimit becomes NoLimited, OverTime becomes OverTime, and any other type becomes
        // IsLimited. So BubblingLimit blocks only the lady path.
        InviteResultType inviteResultType = InviteResultType.NoLimited;
        if(fromLadyInvite){
            if(chatInviteType == ChatInviteType.BubblingLimit || chatInviteType == ChatInviteType.AllLimit){
                //鸟窝(男)禁止->女士邀请 受限
                //全部 禁止-> 女士邀请 受限
                inviteResultType =  InviteResultType.IsLimited;
            }else if(chatInviteType == ChatInviteType.OverTime){
                //无限制(超时)-> 女士邀请 无限制(超时)
                inviteResultType = InviteResultType.OverTime;
            }
            //其余->女士邀请 无限制
        }else{
            //无限制，鸟窝限制(男) -> 非女士入口 无限制
            //直接会转自动作答
            if(chatInviteType != ChatInviteType.NoLimit && chatInviteType != ChatInviteType.BubblingLimit){
                if(chatInviteType == ChatInviteType.OverTime){
                    //无限制(超时)->非女士入口 无限制(超时)
                    inviteResultType = InviteResultType.OverTime;
                }else{
                    //全部 禁止-> 非女士入口 受限
                    inviteResultType =  InviteResultType.IsLimited;
                }
            }
        }
        return inviteResultType;
    }

    /**
     * Returns the list held in the map, so a caller that adds to it changes the cache. An unknown
     * anchor gets a fresh empty list that is not stored.
     */
    public ArrayList<String> getInviteMessages(String anchorId){
        if(inviteMessages.containsKey(anchorId)){
            return inviteMessages.get(anchorId);
        }
        return new ArrayList<>();
    }

    /**
     * 判断坐席是否在禁止坐席中
     * @param anchorId
     * @return
     */
    public boolean hasLimitedAnchor(String anchorId){
        // An anchor whose ids were all removed keeps an empty list, and this returns false for it,
        // so no map cleanup is needed.
        if(limitedAnchorIds.containsKey(anchorId)){
            ArrayList<String> limitedAnchors = limitedAnchorIds.get(anchorId);
            if(ListUtils.isList(limitedAnchors) && limitedAnchors.size()>0){
                return true;
            }
        }
        return false;
    }

    /**
     * 清除缓存
     */
    public void clearCache(){
        if(null != limitedAnchorIds) {
            limitedAnchorIds.clear();
        }

        if(null != inviteMessages) {
            inviteMessages.clear();
        }

        if(null != inviteTypeCache) {
            inviteTypeCache.clear();
        }
    }

    /**
     * 移除相应inviteId
     * @param anchorId
     * @param inviteId
     */
    public void removeLimitedId(String anchorId, int inviteId){
        if(limitedAnchorIds.containsKey(anchorId)){
            ArrayList<String> limitedAnchorIds = this.limitedAnchorIds.get(anchorId);
            // Passing a String chooses remove(Object), which deletes by value rather than treating
            // the id as an index.
            if(limitedAnchorIds.contains(String.valueOf(inviteId))){
                limitedAnchorIds.remove(String.valueOf(inviteId));
            }
        }
    }

    /**
     * 添加相应inviteId
     * @param anchorId
     * @param inviteId
     */
    public void addLimitedId(String anchorId, int inviteId){
        // Ids stay unique per anchor, so adding 5 twice leaves one "5" and one remove clears it.
        if(limitedAnchorIds.containsKey(anchorId)){
            ArrayList<String> limitedAnchorIds = this.limitedAnchorIds.get(anchorId);
            if(!limitedAnchorIds.contains(String.valueOf(inviteId))){
                limitedAnchorIds.add(String.valueOf(inviteId));
            }
        }else{
            ArrayList<String> limitedAnchorIds = new ArrayList<>();
            limitedAnchorIds.add(String.valueOf(inviteId));
            this.limitedAnchorIds.put(anchorId, limitedAnchorIds);
        }
    }

    /**
     * Unlike invite ids, messages are appended even when a message is already present, so repeated
     * messages are all kept in order.
     */
    public void addInviteMessage(String anchorId, String inviteMessage){
        if(inviteMessages.containsKey(anchorId)){
            ArrayList<String> cahceLists = inviteMessages.get(anchorId);
            cahceLists.add(inviteMessage);
        }else {
            ArrayList<String> cahceLists = new ArrayList<>();
            cahceLists.add(inviteMessage);
            inviteMessages.put(anchorId, cahceLists);
        }
    }
}
