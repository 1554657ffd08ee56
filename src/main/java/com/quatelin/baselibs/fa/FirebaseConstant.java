/*
 * Holds only compile-time string constants for analytics logging, with no methods or state. The
 * constants fall into three kinds: event names, the keys of the bundle parameters attached to an
 * event, and numeric-string identifiers grouped by screen in the comments. Because each is a
 * static final String literal, Java inlines the value into every class that uses it, so changing a
 * value means recompiling those classes. The literal text, not the constant name, is what reaches
 * the logs, so renaming a constant is harmless but editing a literal changes recorded data.
 */
package com.quatelin.baselibs.fa;

public class FirebaseConstant {

    /** fireabse event key */
    public static final String EVENT_KEY_SCREENVIEW = "screenview";
    /**
     * Event names mix camelCase and snake_case, so match each literal exactly when adding or
     * comparing events rather than normalising the style.
     */
    public static final String EVENT_KEY_EVENTTRACKING = "eventTracking";
    public static final String EVENT_KEY_LADY_PROFILE = "lady_profile_tracking";
    public static final String EVENT_KEY_LIVECHAT_WINDOW = "livechat_window_interaction_tracking";
    public static final String EVENT_KEY_LIVECHAT_ENTERENCE = "livechat_entrance_tracking";
    public static final String EVENT_KEY_CAMSHARE_WINDOW = "camshare_window_interaction_tracking";
    public static final String EVENT_KEY_CAMSHARE_ENTERENCE = "camshare_entrance_tracking";
    /**
     * This value starts with a capital letter and an underscore, unlike the other event names, and
     * must be kept character for character.
     */
    public static final String EVENT_KEY_AME_AD_EXPORT_TRACKING = "Ad_eventTracking";

    /**
     * The gift entrance event sits apart from the chat and camshare entrance events and has its
     * own 21xxx identifier group below.
     */
    public static final String EVENT_KEY_GIFT_ENTERENCE = "giftcheckout_entrance_tracking";

    /** fireabse bundle key cate---action---label */
    public static final String BUNDLE_KEY_SCREEN_NAME = "screen_name";//screenview
    /**
     * This is the only key here with hyphens and mixed case, so it cannot be derived from the
     * other keys' style.
     */
    public static final String BUNDLE_KEY_GA_MAIDIAN_ID = "ga-maiDian-id";
    /**
     * Category, Action and Label are capitalised, unlike the lowercase screen_name, object and
     * contentFlag keys.
     */
    public static final String BUNDLE_KEY_CATEGORY = "Category";
    public static final String BUNDLE_KEY_ACTION = "Action";
    public static final String BUNDLE_KEY_LABLE = "Label";

    /**
     * Label values are single letters, so N and O must stay distinct from any other one-letter
     * label added later.
     */
    public static final String LABEL_KEY_MEMBERS_NEW = "N";//新会员
    public static final String LABEL_KEY_MEMBERS_OLD = "O";//老会员

    /**
     * These two keys follow the camelCase and lowercase style and are separate from the category,
     * action and label triple.
     */
    public static final String BUNDLE_KEY_OBJECT = "object";
    public static final String BUNDLE_KEY_CONTENT_FLAG = "contentFlag";

    /**
     * Chat聊天界面 1xxx
     */
    public static final String MAIDIAN_ID_CHAT_DISCONNECT = "1001";//断开连接弹出提示框
    /**
     * The 1xxx group uses four-digit ids, so 1002 cannot clash with the five-digit 11xxx chat ids
     * even though both cover chat.
     */
    public static final String MAIDIAN_ID_CHAT_RECONNECTING = "1002";//正在重连中
    public static final String MAIDIAN_ID_CHAT_CONNECT_SUCCESS = "1003";//重连成功

    /**
     * AMe列表相关
     */
    public static final String MAIDIAN_ID_CHAT_ENTERENCE_BUBBLE_AME_LD_SHOW = "3501";//广告图片曝光
    public static final String MAIDIAN_ID_CHAT_ENTERENCE_BUBBLE_AME_LD_CLICK = "3502";//广告图片点击
    public static final String MAIDIAN_ID_CHAT_ENTERENCE_BUBBLE_AME_CD_SHOW = "3001";//广告倒计时曝光
    public static final String MAIDIAN_ID_CHAT_ENTERENCE_BUBBLE_AME_CD_CLICK = "3002";//广告倒计时点击
    public static final String MAIDIAN_ID_HOME_LIST_ADVERT_SHOW = "3003";//AMe列表广告曝光
    public static final String MAIDIAN_ID_HOME_LIST_ADVERT_CLICK = "3004";//AMe列表广告点击
    public static final String MAIDIAN_ID_ADMIRER_LIST_ADVERT_SHOW = "3005";//AMe块状详情列表广告曝光
    public static final String MAIDIAN_ID_ADMIRER_LIST_ADVERT_CLICK = "3006";//AMe块状详情列表广告点击
    public static final String MAIDIAN_ID_ADMIRER_DETAIL_ADVERT_SHOW = "3007";//AMe详情广告曝光
    public static final String MAIDIAN_ID_ADMIRER_DETAIL_ADVERT_CLICK = "3008";//AMe详情广告点击
    public static final String MAIDIAN_ID_EMF_LIST_ADVERT_SHOW = "3009";//信件列表详情广告曝光
    public static final String MAIDIAN_ID_EMF_LIST_ADVERT_CLICK = "3010";//信件列表广告点击
    public static final String MAIDIAN_ID_EMF_DETAIL_ADVERT_SHOW = "3011";//信件详情广告曝光
    public static final String MAIDIAN_ID_EMF_DETAIL_ADVERT_CLICK = "3012";//信件详情广告点击
    public static final String MAIDIAN_ID_LADY_DETAIL_BOTTOM_ADVERT_SHOW = "3013";//女士详情底部广告曝光
    public static final String MAIDIAN_ID_LADY_DETAIL_BOTTOM_ADVERT_CLICK = "3014";//女士详情底部广告点击
    public static final String MAIDIAN_ID_HOME_TOP_ADVERT_SHOW = "3015";//购买界面顶部广告曝光
    public static final String MAIDIAN_ID_HOME_TOP_ADVERT_CLICK = "3016";//购买界面顶部广告点击

    /**
     * Gift 精品界面 2xxxx
     */
    public static final String MAIDIAN_ID_GIFT_BOTTOM_CHECKOUT = "21000";//Menu List to orderDetailActivity 底部结算按钮数据统计
    public static final String MAIDIAN_ID_GIFT_TOP_CHECKOUT = "21001";//Menu List to orderDetailActivity top结算按钮数据统计
    public static final String MAIDIAN_ID_GIFT_EXIT_DIALOG_CHECKOUT = "21002";//拦截弹窗exit左侧
    public static final String MAIDIAN_ID_GIFT_STORE_ENTER_DIALOG_CHECKOUT = "21003";//拦截弹窗 进店继续
    public static final String MAIDIAN_ID_GIFT_CART_CHECKOUT = "21004";//cart to orderDetailActivity 结算按钮数据统计
    public static final String MAIDIAN_ID_GIFT_ONEMORE_CHECKOUT = "21005";//购买结束后一个结算按钮数据统计

    /**
     * Chat ***************** start 11xxx **************
     */
    /** 发消息统计类型 11100*/
    public static final String MAIDIAN_ID_CHAT_CHARGE_START = "11101";//进入对话时扣费
    public static final String MAIDIAN_ID_CHAT_NOCREDIT_TIPS = "11102";//余额不足时出现积分不足弹框
    public static final String MAIDIAN_ID_CHAT_ADD_CREDIT = "11103";//积分不足弹框 点击充值按钮


    /**
     * Send and send-failure form a pair, 11100 and 11140, far apart numerically; the retry after a
     * failure is 11141 further down.
     */
    public static final String MAIDIAN_ID_CHAT_MESSAGE_SEND = "11100";//Chat,消息发送
    public static final String MAIDIAN_ID_CHAT_MESSAGE_SENDFAIL = "11140";//Chat,消息发送失败

    /** Theme 输入区域主题 */
    public static final String MAIDIAN_ID_CHAT_THEME_FUNCTION = "11110";//Chat,初始化，点开theme功能跳转预览界面
    public static final String MAIDIAN_ID_CHAT_THEME_PREVIEW = "11111";//Chat,进入预览界面
    public static final String MAIDIAN_ID_CHAT_THEME_BUY = "11112";//Chat,点击预览界面的buy按钮
    public static final String MAIDIAN_ID_CHAT_THEME_PLAY = "11113";//Chat,点击预览界面的Play按钮
    public static final String MAIDIAN_ID_CHAT_THEME_ACTIVE = "11114";//Chat,点击预览界面的active按钮
    public static final String MAIDIAN_ID_CHAT_THEME_MORE = "11115";//Chat,点击预览界面的MORE按钮
    public static final String MAIDIAN_ID_CHAT_THEME_DETAIL_BUY = "11116";//Chat,点击预览界面的详情Buy按钮
    public static final String MAIDIAN_ID_CHAT_THEME_DETAIL_ACTIVE = "11117";//Chat,点击预览界面的详情active按钮

    /** 表情输入 */
    public static final String MAIDIAN_ID_CHAT_EMOTION_FUNCTION = "11118";//Chat,初始化，点开emotion跳转
    public static final String MAIDIAN_ID_CHAT_EMOTION_SEND = "11119";//Chat,点击emotion 消息发送

    /** 小图标输入统计 */
    public static final String MAIDIAN_ID_CHAT_MAGICICON_FUNCTION = "11120";//Chat,初始化，点开MAGICICON功能跳转
    public static final String MAIDIAN_ID_CHAT_MAGICICON_SEND = "11121";//Chat,点击MAGICICON 消息发送

    /** View图片/视频 */
    public static final String MAIDIAN_ID_CHAT_VIEW_LADYVIDEO = "11122";//Chat,点击查看Lady视频
    public static final String MAIDIAN_ID_CHAT_VIEW_LADYPHOTO = "11123";//Chat,点击查看Lady图片

    /** 语音输入 */
    public static final String MAIDIAN_ID_CHAT_VOICE_FUNCTION = "11124";//Chat,点击语音输入功能
    public static final String MAIDIAN_ID_CHAT_VOICE_RECORD_START = "11125";//Chat,语音输入-开始录音
    public static final String MAIDIAN_ID_CHAT_VOICE_RECORD_CANCEL = "11126";//Chat,语音输入-取消录音
    public static final String MAIDIAN_ID_CHAT_VOICE_SEND_SUCCESS = "11127";//Chat,录音发送成功
    public static final String MAIDIAN_ID_CHAT_VOICE_PLAY_LADY = "11128";//Chat,播放Lady录音

    /** 发图片时的统计 The SelAlbum is photo 11xxx*/
    public static final String MAIDIAN_ID_CHAT_PHOTO_FUNCTION = "11104";//Chat,初始化，点开相册功能跳转
    public static final String MAIDIAN_ID_CHAT_PHOTO_ALBUM = "11106";//Chat,点击查看相册图片
    public static final String MAIDIAN_ID_CHAT_PHOTO_SEND = "11107";//Chat,点击图片界面的Send按钮
    public static final String MAIDIAN_ID_CHAT_PHOTO_CAPTURE_FUNCTION = "11108";//Chat,拍摄功能窗口跳转
    /**
     * Photo send success, 11109, follows the Send button click, 11107, and has no inline
     * description.
     */
    public static final String MAIDIAN_ID_CHAT_PHOTO_SEND_SUCCESS = "11109";
    /**
     * 11105 is listed last but falls numerically between 11104 and 11106.
     */
    public static final String MAIDIAN_ID_CHAT_PHOTO_VIEW = "11105";//Chat,点击查看lady图片

    /** 输入区域右上角弹出列表触发 11xxx */
    public static final String MAIDIAN_ID_CHAT_WINDOW_RIGHT_MORE = "11129";//Chat, 右上角popmenu点击
    /**
     * The popmenu ids 11129 to 11137 run in order, one per menu entry, with 11129 for opening the
     * menu itself.
     */
    public static final String MAIDIAN_ID_CHAT_WINDOW_ATTACHMENTS = "11130";//Chat, 右上角popmenu点击 Send Attachments
    public static final String MAIDIAN_ID_CHAT_WINDOW_ATTACHMENT_PHOTO = "11131"; //Chat, 点开发图片界面
    public static final String MAIDIAN_ID_CHAT_WINDOW_ATTACHMENT_VIDEO = "11132";// Chat, 右上角popmenu点击 Send Attachments 选择视频
    public static final String MAIDIAN_ID_CHAT_WINDOW_ENDCHAT = "11133";// Chat, 右上角popmenu点击 End Chat
    public static final String MAIDIAN_ID_CHAT_WINDOW_CANCELINVITE = "11134";// Chat, 右上角popmenu点击 Cancle Invite
    public static final String MAIDIAN_ID_CHAT_WINDOW_CONTACTS = "11135";// Chat, 右上角popmenu点击 ContActs
    public static final String MAIDIAN_ID_CHAT_WINDOW_ONLINELADY = "11136";// Chat, 右上角popmenu点击 Online lady
    public static final String MAIDIAN_ID_CHAT_WINDOW_CAMSHARE = "11137";// Chat, 右上角popmenu点击 Camshare

    /** 热门表情统计 11xxx */
    public static final String MAIDIAN_ID_CHAT_HOTSTICKER_SEND = "11138";// Chat, 点击SEND,使热门表情转图片发出
    public static final String MAIDIAN_ID_CHAT_HOTSTICKER_CLOSE = "11139";// Chat, 点击CLOSE,关闭热门表情窗口

    /** 发送消息失败11xxx */
    public static final String MAIDIAN_ID_CHAT_QUICK_SEND = "11141";// Chat, 发送失败,再次转发一次
    /**
     * Chat ***************** End **************
     */


    /**
     * Chat ***************** Camshare 入口 11xxx **************
     */
    public static final String MAIDIAN_ID_CHAT_CAMSHARE_ENTERENCE_LAYPROFILE = "11003";
    public static final String MAIDIAN_ID_CHAT_CAMSHARE_ENTERENCE_LAYPRHOTODETAIL = "11005";
    public static final String MAIDIAN_ID_CHAT_CAMSHARE_ENTERENCE_BUBBLE = "11002";
    public static final String MAIDIAN_ID_CHAT_CAMSHARE_ENTERENCE_ADMIRE = "11006";
    public static final String MAIDIAN_ID_CHAT_CAMSHARE_ENTERENCE_EMF = "11007";
    public static final String MAIDIAN_ID_CHAT_CAMSHARE_ENTERENCE_CONTACTLIST = "11008";
    public static final String MAIDIAN_ID_CHAT_CAMSHARE_ENTERENCE_INVITELIST = "11009";


    /**
     * 11300 is the only 113xx id here; no two constants in this class share a value, and that
     * should stay so.
     */
    public static final String MAIDIAN_ID_LADY_PROFILE_CONTACTS = "11300";//女士详情添加联系人



}
