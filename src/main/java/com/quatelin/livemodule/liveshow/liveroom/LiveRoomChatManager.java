package com.quatelin.livemodule.liveshow.liveroom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.framework.livemsglist.LiveMessageListAdapter;
import com.quatelin.livemodule.framework.livemsglist.LiveMessageListView;
import com.quatelin.livemodule.framework.livemsglist.LiveMessageListViewHolder;
import com.quatelin.livemodule.framework.livemsglist.MessageRecyclerView;
import com.quatelin.livemodule.im.IMClientManager;
import com.quatelin.livemodule.im.listener.IMHangoutRecommendItem;
import com.quatelin.livemodule.im.listener.IMMessageItem;
import com.quatelin.livemodule.im.listener.IMRecvKnockRequestItem;
import com.quatelin.livemodule.im.listener.IMRoomInItem;
import com.quatelin.livemodule.im.listener.IMSysNoticeMessageContent;
import com.quatelin.livemodule.im.listener.IMUserBaseInfoItem;
import com.quatelin.livemodule.liveshow.datacache.file.downloader.IFileDownloadedListener;
import com.quatelin.livemodule.utils.CustomerHtmlTagHandler;
import com.quatelin.livemodule.utils.StringUtil;

import java.lang.ref.WeakReference;

/**
 * 直播间文本聊天管理类
 */
public class LiveRoomChatManager implements IFileDownloadedListener {

	public interface LiveMessageListItemClickListener{
		void onItemClick(IMMessageItem msgItem);
	}

	private final String logTag = LiveRoomChatManager.class.getSimpleName();

	//context
	private WeakReference<BaseFragmentActivity> activityRef;
	//直播间类型
	private IMRoomInItem.IMLiveRoomType roomType;
	//当前主播Id
	private String anchorId = null;
	//当前用户Id
	private String selfId = null;

	//显示消息列表
	private LiveMessageListView messageListView;
	//消息列表适配器
	private LiveMessageListAdapter messageListAdapter;
	//消息处理类
	private LiveRoomChatMsglistItemManager msgListItemManager;
	//文本消息Html标签解析配置
	private CustomerHtmlTagHandler.Builder htmlTagBuilder;

	//未读消息提示Tip
	private TextView unreadTipView;

	//样式管理类
	private ChatStyleProvider styleProvider;
	//context
	private Context context;

	//礼物图片宽度、高度
	private int giftImgWidth = 0;
	private int giftImgHeight = 0;
	//主播标识图标宽度、高度
	private int anchorFlagImgWidth = 0;
	private int anchorFlagImgHeight = 0;


	private LiveMessageListItemClickListener itemClickListener;

	/**
	 * 初始化
	 */
	public LiveRoomChatManager(Context context, IMRoomInItem.IMLiveRoomType roomType, String curAnchorId, String mySelfId,
							   ChatStyleProvider styleProvider){
		Log.d(logTag, "LiveRoomChatManager-currLiveRoomType:" + roomType + " currAnchorId:" + curAnchorId + " mySelfId:" + mySelfId);
		this.context = context;
		this.roomType = roomType;
		this.anchorId = curAnchorId;
		this.selfId = mySelfId;
		this.styleProvider = styleProvider;
	}

	/**
	 * 文本按行拆分
	 */
	private void fitTextToTwoLines(String content, View textView1Visibility, TextView textView1, TextView textView2) {
		textView1.setVisibility(View.INVISIBLE);
		textView2.setVisibility(View.GONE);

		textView1.setText(content);
		textView1Visibility.measure(0, 0);
		final int rootViewMeasuredWidth = textView1Visibility.getMeasuredWidth();
		textView1.measure(0, 0);
		int line1MeasuredWidth = textView1.getMeasuredWidth();
		android.util.Log.d(logTag, "initLiveMsgView-line1MeasuredWidth:" + line1MeasuredWidth
				+ " rootViewMeasuredWidth:" + rootViewMeasuredWidth);
		Paint paint = new Paint();
		paint.setTextSize(textView1.getTextSize());
		int width = 0;
		for(int i=0; i<content.length(); i++){
			width += Float.valueOf(paint.measureText(String.valueOf(content.charAt(i)))).intValue();
			if(width > line1MeasuredWidth){
				String line1 = content.substring(0, i);
				textView1.setText(line1);
				String line2 = content.substring(i, content.length());
				textView2.setText(line2);
				textView2.setVisibility(View.VISIBLE);

				break;
			}
		}

		textView1.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化消息item
	 */
	private void bindMessage(LiveMessageListViewHolder baseHolder, LiveChatMessages.ChatMessageWrapper data) {
		final NormalMsgViewHolder holder = (NormalMsgViewHolder)baseHolder;
		switch (data.message.msgType) {
			case Gift: {
				if(roomType == IMRoomInItem.IMLiveRoomType.HangoutRoom) {
					//设置padding
					int giftPaddingHorizontal = DisplayUtil.dip2px(activityRef.get(), 9f);
					int giftPaddingVertical = DisplayUtil.dip2px(activityRef.get(), 3f);
					holder.msgText.setPadding(giftPaddingHorizontal, giftPaddingVertical, giftPaddingHorizontal, giftPaddingVertical);
					//设置最小高度
					holder.msgText.setMinHeight(DisplayUtil.dip2px(activityRef.get(), 26f));
					//设置填充背景图标
					holder.itemContainer.setBackgroundDrawable(styleProvider.getHangoutGiftBackground(context,
							roomType,
							data.message.giftMsgContent.isSecretly));
				}else {
					holder.itemContainer.setBackgroundDrawable(styleProvider.getGiftBackground(context, roomType));
				}
				break;
			}
			case SysNotice:{
				if(null != data.message.sysNoticeContent) {
					if(!TextUtils.isEmpty(data.message.sysNoticeContent.link)){
						holder.msgText.setText(data.text);
					}else if(data.message.sysNoticeContent.sysNoticeType == IMSysNoticeMessageContent.SysNoticeType.Normal){
						holder.msgText.setText(data.text);
					}else if(data.message.sysNoticeContent.sysNoticeType == IMSysNoticeMessageContent.SysNoticeType.CarIn){
						//座驾进场不设置文本
					}else if(data.message.sysNoticeContent.sysNoticeType == IMSysNoticeMessageContent.SysNoticeType.Warning){
						holder.msgText.setText(data.text);
					}
				}
				break;
			}
			case HangoutRecommended:{
				holder.msgText.setVisibility(View.GONE);
				holder.recommendedLayout.setVisibility(View.VISIBLE);
				SimpleDraweeView imageView = (SimpleDraweeView) holder.getView(R.id.imgMsgAnchorPhoto);
				TextView textView = (TextView) holder.getView(R.id.tvDesc);
				IMUserBaseInfoItem anchorBaseInfo = IMClientManager.getInstance().getUserInfo(data.message.userId);
				if(anchorBaseInfo != null){
					imageView.setImageURI(anchorBaseInfo.photoUrl);
				}
				if(data.message.textMsgContent != null){
					textView.setText(data.message.textMsgContent.message);
				}
				//设置点击事件
				holder.itemContainer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(itemClickListener!=null){
							itemClickListener.onItemClick(data.message);
						}
					}
				});
				break;
			}
			case HangoutAnchorInvite:{
				holder.msgText.setVisibility(View.GONE);
				holder.anchorRecommendedLayout.setVisibility(View.VISIBLE);
				IMHangoutRecommendItem recommendMsg = data.message.hangoutRecommendItem;
				if(recommendMsg != null){
					FrescoLoadUtil.loadUrl(context, holder.anchorPhoto, recommendMsg.friendPhotoUrl,
							context.getResources().getDimensionPixelSize(R.dimen.dimen_size_50dp),
							R.drawable.ic_default_photo_woman_rect, false,
							context.getResources().getDimensionPixelSize(R.dimen.dimen_size_6dp), 0f,
							context.getResources().getDimensionPixelSize(R.dimen.dimen_size_6dp), 0f);
					holder.anchorNameText.setText(StringUtil.truncateName(recommendMsg.friendNickName));
					holder.anchorDescText.setText(context.getResources().getString(R.string.hangout_dialog_des,
							recommendMsg.friendAge,
							recommendMsg.friendCountry));
					IMRoomInItem.IMLiveRoomType reqRoomType = IMClientManager.getInstance().getLiveRoomType(recommendMsg.roomId);
					if(reqRoomType == IMRoomInItem.IMLiveRoomType.NormalPrivateRoom || reqRoomType == IMRoomInItem.IMLiveRoomType.NormalPrivateRoom){
						holder.eventButtonText.setText(context.getResources().getString(R.string.live_common_start_hangout));
					}else{
						holder.eventButtonText.setText(context.getResources().getString(R.string.live_common_invite_now));
					}
					//设置点击事件
					holder.eventButtonLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(itemClickListener!=null){
								itemClickListener.onItemClick(data.message);
							}
						}
					});
				}
				break;
			}
			case HangoutInviteeKnock:{
				holder.msgText.setVisibility(View.GONE);
				holder.anchorRecommendedLayout.setVisibility(View.VISIBLE);
				IMRecvKnockRequestItem knockHangoutInHangoutItem = data.message.hangoutKnockRequestItem;
				if(knockHangoutInHangoutItem != null){
					FrescoLoadUtil.loadUrl(context, holder.anchorPhoto, knockHangoutInHangoutItem.photoUrl,
							context.getResources().getDimensionPixelSize(R.dimen.dimen_size_50dp),
							R.drawable.ic_default_photo_woman_rect, false,
							context.getResources().getDimensionPixelSize(R.dimen.dimen_size_6dp), 0f,
							context.getResources().getDimensionPixelSize(R.dimen.dimen_size_6dp), 0f);
					holder.anchorNameText.setText(StringUtil.truncateName(knockHangoutInHangoutItem.nickName));
					holder.anchorDescText.setText(context.getResources().getString(R.string.hangout_dialog_des,
							knockHangoutInHangoutItem.age,
							knockHangoutInHangoutItem.country));
					holder.eventButtonText.setText(context.getResources().getString(R.string.live_common_open_door));

					//设置点击事件
					holder.eventButtonLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(itemClickListener!=null){
								itemClickListener.onItemClick(data.message);
							}
						}
					});
				}
				break;
			}
			default:
				break;
		}

		//设置部分添加点击事件的规则
		holder.msgText.setMovementMethod(data.message.msgType == IMMessageItem.MessageType.SysNotice
				? LinkMovementMethod.getInstance()
				: null);


		//设置内容
        if (null != data.text) {
            holder.msgText.setText(data.text);
        }
	}

	/**
	 * 消息列表数据处理
	 */
	private void initMsgListItemManager() {
		msgListItemManager = new LiveRoomChatMsglistItemManager(context, roomType, htmlTagBuilder,
											styleProvider, anchorId, selfId);
		//注册listener
		msgListItemManager.setOnMsgItemSpannedListener(new LiveRoomChatMsglistItemManager.onMsgItemSpannedListener(){
			@Override
			public void onSpanned(LiveChatMessages.ChatMessageWrapper msg) {
				messageListView.addNewLiveMsg(msg);
			}

			@Override
			public void onRefreshList() {
				messageListAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 更新未读消息列表
	 */
	private void updateUnreadTip(int unReadNum){
		Log.d(logTag, "updateUnreadLiveMsgTipVew-unReadNum:" + unReadNum);
		unreadTipView.setVisibility(unReadNum == 0 ? View.INVISIBLE : View.VISIBLE);

		String tipText = context.getString(R.string.tip_unReadLiveMsg, unReadNum);
		SpannableString spannableString = new SpannableString(tipText);
		spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffd205")),
				0, tipText.indexOf(" "), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		unreadTipView.setText(spannableString);
	}

	/**
	 * 添加消息列表
	 */
	public void addMessageToList(IMMessageItem msgItem){
		if(IMMessageItem.MessageType.RoomIn == msgItem.msgType){
			Log.d(logTag, "addMessageToList-msgItem.txtMsg:"+msgItem.textMsgContent);
		}
		if(messageListView != null) {
			Log.d(logTag, "addMessageToList-插入RoomIn消息");
			if(null != msgListItemManager){
				msgListItemManager.addMsgItem(msgItem);
			}
		}else {
			Log.d(logTag, "addMessageToList-更新RoomIn消息");
			if(null != messageListAdapter) {
				messageListAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 关闭释放
	 */
	public void release(){
		if(null != msgListItemManager) {
			msgListItemManager.release();
		}
		if(null != messageListView) {
			messageListView.release();
		}
	}

	/**
	 * 初始化回调
	 */
	public void init(BaseFragmentActivity activity, View rootView){
		this.activityRef = new WeakReference<BaseFragmentActivity>(activity);
		giftImgWidth = (int)activity.getResources().getDimension(R.dimen.liveroom_messagelist_gift_width);
		giftImgHeight = (int)activity.getResources().getDimension(R.dimen.liveroom_messagelist_gift_height);
		anchorFlagImgWidth = (int)activity.getResources().getDimension(R.dimen.liveroom_messagelist_anchor_flag_width);
		anchorFlagImgHeight = (int)activity.getResources().getDimension(R.dimen.liveroom_messagelist_anchor_flag_height);

		/*****************************文本消息相关************************************/
		//文本数据处理
		htmlTagBuilder = new CustomerHtmlTagHandler.Builder();
		htmlTagBuilder.setContext(context)
				.setAnchorFlagImgHeight(anchorFlagImgHeight)
				.setAnchorFlagImgWidth(anchorFlagImgWidth)
				.setGiftImgHeight(giftImgHeight)
				.setGiftImgWidth(giftImgWidth);

		messageListView = (LiveMessageListView) rootView.findViewById(R.id.lvlv_roomMsgList);
		//未读消息Tip
		unreadTipView = (TextView)rootView.findViewById(R.id.tv_unReadTip);
		unreadTipView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				messageListView.scrollToBottom();
			}
		});
		//监听未读消息
		messageListView.setOnMsgUnreadListener(new MessageRecyclerView.onMsgUnreadListener() {
			@Override
			public void onMsgUnreadSum(int unReadNum) {
				//通知未读消息Tip
				updateUnreadTip(unReadNum);
			}

			@Override
			public void onReadAll() {
				updateUnreadTip(0);
			}
		});
		messageListAdapter = new LiveMessageListAdapter<LiveChatMessages.ChatMessageWrapper>(activity) {

			@Override
			public LiveMessageListViewHolder getViewHolder(View itemView, int viewType) {
				return new NormalMsgViewHolder(itemView);
			}

			@Override
			public void bindData(LiveMessageListViewHolder holder, LiveChatMessages.ChatMessageWrapper data) {
				bindMessage(holder, data);
			}

			@Override
			public int getLayoutId(int viewType) {
				return R.layout.item_live_room_msglist;
			}

			@Override
			public int getViewType(LiveChatMessages.ChatMessageWrapper data) {
				return data.message.msgType.ordinal();
			}
		};

		messageListView.setAdapter(messageListAdapter);
		//设置消息条数及定时时间
		messageListView.setMaxMsgSum(context.getResources().getInteger(R.integer.liveMsgListMaxNum));
		messageListView.setHoldingTime(context.getResources().getInteger(R.integer.liveMsgListItemHoldTime));
		messageListView.setVerticalSpace(Float.valueOf(context.getResources().getDimension(R.dimen.listmsgview_item_decoration)).intValue());
		//设置渐变色
		messageListView.setGradualColor(styleProvider.getGradualColor(roomType));
		//初始化消息处理类
		initMsgListItemManager();
	}

	public void setItemClickListener(LiveMessageListItemClickListener listener){
		this.itemClickListener = listener;
	}

	/**
	 * 文件加载完成
	 */
	@Override
	public void onCompleted(boolean isSuccess, String localFilePath, String fileUrl) {
		Log.i(logTag, "LiveRoomChatManager-onCompleted isSuccess：" + isSuccess
			+ " localFilePath:" + localFilePath + " fileUrl:" + fileUrl);
		if(isSuccess){
			//此处在判空
			if(null != activityRef && activityRef.get() != null) {
				activityRef.get().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(messageListAdapter != null) {
							messageListAdapter.notifyDataSetChanged();
						}
					}
				});
			}
		}
	}

	@Override
	public void onProgress(String localFilePath, int current) {

	}

	/**
	 * 消息列表ViewHolder(展示普通Text)
	 */
	public class NormalMsgViewHolder extends LiveMessageListViewHolder{
		//消息内容
		public TextView msgText;
		public View itemContainer;
		public TextView descText;
		public TextView nameText;
		public View recommendedLayout;

		public View anchorRecommendedLayout;
		public SimpleDraweeView anchorPhoto;

		public TextView anchorNameText;
		public TextView anchorDescText;
		public TextView eventButtonText;
		public View eventButtonLayout;

		public NormalMsgViewHolder(View itemView) {
			super(itemView);
			msgText = (TextView) getView(R.id.tvMsgDescription);
			itemContainer = getView(R.id.ll_msgItemContainer);
			descText = (TextView) getView(R.id.tvMsgDescription);
			nameText = (TextView) getView(R.id.tvName);
			recommendedLayout = getView(R.id.llRecommended);

			//anchor推荐
			anchorRecommendedLayout = getView(R.id.llAnchorRecommended);
			anchorPhoto = (SimpleDraweeView) getView(R.id.ivAnchorPhoto);
			anchorNameText = (TextView) getView(R.id.tvAnchorName);
			anchorDescText = (TextView) getView(R.id.tvAnchorDesc);
			eventButtonText = (TextView) getView(R.id.tvEventButton);
			eventButtonLayout = getView(R.id.llEventButton);

			//初始化设置
			itemContainer.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			itemContainer.setOnClickListener(null);
			descText.setVisibility(View.VISIBLE);
			recommendedLayout.setVisibility(View.GONE);
			anchorRecommendedLayout.setVisibility(View.GONE);
			eventButtonLayout.setOnClickListener(null);
			descText.setMinHeight(0);
			descText.setPadding(0, 0, 0, 0);
		}
	}
}
