/*
 * Feeds a RecyclerView home list that mixes lady profile cards, single advert images, a rotating
 * advert banner and an email verification prompt, all backed by one list of LadyListItem entries.
 * getItemViewType turns each entry's type enum into its ordinal, onCreateViewHolder maps that
 * ordinal to a layout and holder class, and onBindViewHolder dispatches by holder class to a bind
 * method that reads the matching field of the entry. Some clicks open screens directly (chat,
 * camshare answer, mail edit, say-hi). Others are forwarded to the three listener interfaces,
 * which the owner sets after construction and which may stay null. The search type given to
 * updateSearchType only affects cards bound after the change, since nothing here notifies the
 * list.
 */
package com.quatelin.dating.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.advertisement.AdWomanListRangAdvertItem;
import com.quatelin.dating.advertisement.AdvertClickHandler;
import com.quatelin.dating.advertisement.AdvertEventReporter;
import com.quatelin.dating.ametocd.AdBannerAdvertList;
import com.quatelin.dating.ametocd.adapter.LadylistBannerAdapter;
import com.quatelin.dating.cam.AnswerCallActivity;
import com.quatelin.dating.emf.change.EMFEditActivity;
import com.quatelin.dating.lady.LadyListItem;
import com.quatelin.dating.lady.LadyListSettingHelper;
import com.quatelin.dating.lady.TextHolder;
import com.quatelin.dating.livechat.ChatActivity;
import com.quatelin.dating.sayhi.SayHiEditActivity;
import com.quatelin.request.RequestJniEMF;
import com.quatelin.request.RequestJniLady;
import com.quatelin.request.item.AdBannerAdvertItem;
import com.quatelin.request.item.LadyHomeRecommendItem;
import com.quatelin.tool.MailSender;
import com.quatelin.view.ButtonRaisedQN;
import com.to.aboomy.pager2banner.Banner;

import java.util.List;
import java.util.Random;

public class LadyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	protected Context mContext;
	/**
	 * Width in pixels written onto each lady card's photo container; -1 means keep the width from
	 * the layout file.
	 */
	private int mItemWidth;

	/**
	 * 操作按钮点击事件回调
	 */
	private OnOperateButtonClickListener mOnOperateButtonClickListener;

	/**
	 * 女士列表关键事件处理接口
	 */
	private OnLadyListItemClickListener mOnLadyListItemClickListener;
	/**
	 * 邮箱认证提示模块关键事件处理接口
	 */
	private OnMailVerifyClickListener mOnMailVerifyClickListener;
	
	/**
	 * 女士列表数据源
	 */
	private List<LadyListItem> mLadyList;
	
	/**
	 * lady list advert event recorder
	 */
	private AdvertEventReporter mAdWomanListRangeAdvertEventManager;

	private final int BANNER_AUTO_TURNING_TIME = 6000;
	
	/**
	 * Starts as DEFAULT and is passed to LadyListSettingHelper.getButtonType;
	 * processOperateButtons also checks it directly for WITHPHONE.
	 */
	private RequestJniLady.SearchType mSearchType = RequestJniLady.SearchType.DEFAULT;
	
	@SuppressLint("InflateParams") 
	public LadyListAdapter(Context pContext, List<LadyListItem> pLadyList){
		// Passing -1 leaves the photo container at its inflated width.
		this(pContext, pLadyList, -1);
	}
	
	public LadyListAdapter(Context pContext, List<LadyListItem> pLadyList, int itemWidth){
		mContext = pContext;
		this.mLadyList = pLadyList;
		mItemWidth = itemWidth;
		// One reporter per adapter records both the shows and the clicks of the in-list advert
		// items.
		this.mAdWomanListRangeAdvertEventManager = new AdvertEventReporter(mContext);
	}

	/**
	 * 设置女士列表点击事件接口
	 * @param pOnLadyListItemClickListener
	 */
	public void setOnLadyListItemClickListener(OnLadyListItemClickListener pOnLadyListItemClickListener){
		this.mOnLadyListItemClickListener = pOnLadyListItemClickListener;
	}
	
	/**
	 * 设置邮箱认证提示模块关键事件处理接口
	 * @param pOnMailVerifyClickListener
	 */
	public void setOnMailVerifyClickListener(OnMailVerifyClickListener pOnMailVerifyClickListener){
		this.mOnMailVerifyClickListener = pOnMailVerifyClickListener;
	}
	
	/**
	 * 设置操作按钮点击事件回调
	 * @param pOnOperateButtonClickListener
	 */
	public void setOnOperateButtonClickListener(OnOperateButtonClickListener pOnOperateButtonClickListener){
		this.mOnOperateButtonClickListener = pOnOperateButtonClickListener;
	}
	
	public void updateSearchType(RequestJniLady.SearchType searchType){
		mSearchType = searchType;
	}
	
	@Override
	public int getItemViewType(int position) {
		// The base class returns 0; that fallback only applies to a position at or beyond the list
		// size, which RecyclerView does not request while getItemCount equals that size.
		int type = super.getItemViewType(position);
		if(position < mLadyList.size() ){
			// The ordinal must line up with the checks in onCreateViewHolder. Any type without its
			// own branch there gets the lady card layout.
			type = mLadyList.get(position).type.ordinal();
		}
		return type;
	}
	
	@Override
	public int getItemCount() {
		// The list reference is held as passed in, so the owner must call the notify methods after
		// changing it.
		return mLadyList.size();
	}

	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// Each holder type reads a different field of the entry (advertItem, ladyInfo,
		// mailVerifyItem or bannerItem). Only the field that matches the entry's type is expected
		// to be filled.
		final LadyListItem item = mLadyList.get(position);
		if (holder instanceof AdvertViewHolder) {
			onBindAdvertViewHolder((AdvertViewHolder)holder, item.advertItem);
		} else if(holder instanceof ViewHolderLady){
			onBindLadyViewHolder((ViewHolderLady)holder, item.ladyInfo);
		} else if (holder instanceof MailVerifyViewHolder){
			onBindMailVerifyViewHolder((MailVerifyViewHolder)holder, item.mailVerifyItem);
		}else if(holder instanceof BannerViewHolder){
			onBindBannerAdvertViewHolder((BannerViewHolder)holder, item.bannerItem);
		}
	}
	
	/**
	 * Loads the advert image with the same width, default drawable and equal four-corner radius as
	 * lady photos, then wires the click. A show is reported on every bind, including rebinds after
	 * scrolling back.
	 */
	private void onBindAdvertViewHolder(AdvertViewHolder holder, final AdWomanListRangAdvertItem pAdItem){
		//imageloader
		FrescoLoadUtil.loadUrl(mContext,
				holder.photo,
				pAdItem.adWomanListAdvert.image,
				mContext.getResources().getDimensionPixelSize(R.dimen.home_ladies_pics_width),
				R.drawable.ic_ladylist_woman_default, false,
				mContext.getResources().getDimensionPixelSize(R.dimen.home_ladies_pics_radius),
				mContext.getResources().getDimensionPixelSize(R.dimen.home_ladies_pics_radius),
				mContext.getResources().getDimensionPixelSize(R.dimen.home_ladies_pics_radius),
				mContext.getResources().getDimensionPixelSize(R.dimen.home_ladies_pics_radius)
		);
		//click
		holder.photo.setClickable(true);
		// The click records the ad click first, then opens the advert URL with its open type, and
		// only then notifies the listener. Reporting and navigation therefore happen even when no
		// listener is set.
		holder.photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAdWomanListRangeAdvertEventManager.onAdClicked(pAdItem);
				AdvertClickHandler.getInstance().openAdvertUrl(mContext, pAdItem.adWomanListAdvert.adurl, pAdItem.adWomanListAdvert.openType);

				if(mOnLadyListItemClickListener!=null){
					mOnLadyListItemClickListener.onLadyListAdvertClick(pAdItem);
				}
			}
		});

		//report show event
		mAdWomanListRangeAdvertEventManager.onAdShown(pAdItem);
	}

	private void onBindBannerAdvertViewHolder(BannerViewHolder holder, final AdBannerAdvertList bannerAdverts) {
		// The banner data is replaced on every bind. The aspect ratio and the random start page
		// below are only applied when there is more than one advert.
		holder.bannerAdapter.setData(bannerAdverts.adBannerAdverts);
		if(bannerAdverts.adBannerAdverts.size() > 1) {
			// The first advert's size sets the banner's aspect, and only when both sides are
			// positive, so the division below never divides by zero.
			if(bannerAdverts.adBannerAdverts.get(0).height > 0 && bannerAdverts.adBannerAdverts.get(0).width > 0){
				// Example: an advert 300 high and 600 wide gives a ratio of 0.5. The constraint
				// becomes "h,1:0.5", so the banner background's height is derived as half its
				// width.
				float ratio = (float) bannerAdverts.adBannerAdverts.get(0).height / (float)bannerAdverts.adBannerAdverts.get(0).width;
				ConstraintSet constraintSet = new ConstraintSet();
				// Cloning the current constraints before changing one ratio keeps every other
				// constraint of the root layout when applyTo writes them back.
				constraintSet.clone(holder.rootLayout);
				constraintSet.setDimensionRatio(R.id.fl_banner_bg, "h,1:" + ratio);
				constraintSet.applyTo(holder.rootLayout);
			}

			//随机选择初始显示的Banner
			Random random = new Random(System.currentTimeMillis());
			// The Random is seeded with the current time. nextInt(size) yields 0 to size-1, for
			// example 0, 1 or 2 for three adverts, so the start page is always a valid index.
			// Passing false jumps to that page without animating.
			int position = random.nextInt(bannerAdverts.adBannerAdverts.size());
			holder.banner.setCurrentItem(position, false);
		}

		// A new listener replaces the previous one on each bind. Banner clicks reach the owner
		// only through mOnLadyListItemClickListener, and nothing is reported here.
		holder.bannerAdapter.setItemEventListener(new LadylistBannerAdapter.onItemEventListener() {
			@Override
			public void onItemClicked(AdBannerAdvertItem advertItem, int position) {
				if(mOnLadyListItemClickListener != null){
					mOnLadyListItemClickListener.onLadyListBannerAdvertItemClick(advertItem);
				}
			}
		});
	}

	/**
	 * 自定义按钮显示控制器
	 * @param pViewHolder
	 * @param ladyInfoItem
	 */
	protected void processOperateButtons(final ViewHolderLady pViewHolder, final LadyHomeRecommendItem ladyInfoItem){
		// The helper picks one button type from the lady and the current search type, and every
		// showButton call below receives that same type.
		LadyListSettingHelper helper = new LadyListSettingHelper(mContext);
		LadyListSettingHelper.ButtonType buttonType = helper.getButtonType(ladyInfoItem,mSearchType);

		// All four buttons are hidden first because holders are recycled. Without this, a button
		// shown for an earlier lady would stay visible.
		pViewHolder.camShareButton.setVisibility(View.GONE);
		pViewHolder.chatButton.setVisibility(View.GONE);
		pViewHolder.callButton.setVisibility(View.GONE);
		pViewHolder.sendMailButton.setVisibility(View.GONE);

		// Phone search always shows the call button, plus one more chosen by status: camshare
		// first, then chat if online, otherwise send mail. Example: a lady who is online but not
		// on cam gets call and chat.
		if(mSearchType == RequestJniLady.SearchType.WITHPHONE){
			helper.showButton(pViewHolder.callButton, buttonType);
			if(ladyInfoItem.isCamStatus){
				helper.showButton(pViewHolder.camShareButton, buttonType);
			}else if(ladyInfoItem.isOnlineStatus){
				helper.showButton(pViewHolder.chatButton, buttonType);
			}else{
				helper.showButton(pViewHolder.sendMailButton, buttonType);
			}
		}else {
			//Camshare
			if (ladyInfoItem.isCamStatus) {
				// Other searches show both camshare and chat for a lady on cam, chat alone for an
				// online lady, and send mail for anyone else, so exactly one branch always shows
				// something.
				helper.showButton(pViewHolder.camShareButton, buttonType);
				helper.showButton(pViewHolder.chatButton, buttonType);
			} else if (ladyInfoItem.isOnlineStatus) {
				helper.showButton(pViewHolder.chatButton, buttonType);
			} else {
				helper.showButton(pViewHolder.sendMailButton, buttonType);
			}
		}
		//camshare 绑定回调
		pViewHolder.camShareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Camshare opens the answer screen directly instead of going through a listener.
				AnswerCallActivity.launchAnswer(mContext, ladyInfoItem.womanId, ladyInfoItem.firstName);
			}
		});

		//chat 绑定回调
		pViewHolder.chatButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatActivity.start(mContext, ladyInfoItem.womanId, ladyInfoItem.firstName, ladyInfoItem.photoUrl);
			}
		});

		//call 绑定回调
		pViewHolder.callButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the call action goes through mOnOperateButtonClickListener; with no
				// listener set, the call button does nothing.
				if(mOnOperateButtonClickListener!=null){
					mOnOperateButtonClickListener.onLoveCallClick(ladyInfoItem);
				}
			}
		});
		//SendMail
		pViewHolder.sendMailButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts mail composition to this lady with the default reply type and empty
				// strings for the three remaining arguments.
				EMFEditActivity.start(mContext,ladyInfoItem.womanId,RequestJniEMF.ReplyType.DEFAULT,"","","");
			}
		});

	}
	
	/**
	 * 普通女士显示
	 */
	private void onBindLadyViewHolder(ViewHolderLady pViewHolder, final LadyHomeRecommendItem ladyItem){
		// The photo is the card's tap target, and the owner decides what opening a lady does.
		pViewHolder.photo.setClickable(true);
		pViewHolder.photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mOnLadyListItemClickListener!=null){
					mOnLadyListItemClickListener.onLadyListItemClick(ladyItem);
				}
			}
		});

		//处理收藏图标显示
		if(ladyItem.isFavorite){
			// Both branches set a background, so a recycled holder never keeps the previous lady's
			// favourite state; the same holds for the say-hi and online visibility below.
			pViewHolder.favoriteIcon.setBackgroundResource(R.drawable.ic_ladylist_favorite);
		}else{
			pViewHolder.favoriteIcon.setBackgroundResource(R.drawable.ic_ladylist_unfavorite);
		}

		//处理SayHi显示
		if(ladyItem.isSayHiBtn){
			pViewHolder.sayHiLayout.setVisibility(View.VISIBLE);
		}else{
			pViewHolder.sayHiLayout.setVisibility(View.GONE);
		}

		//名字及在线显示
		pViewHolder.nameText.setText(ladyItem.firstName);
		if(ladyItem.isOnlineStatus){
			pViewHolder.onlineText.setVisibility(View.VISIBLE);
		}else{
			pViewHolder.onlineText.setVisibility(View.GONE);
		}

		//处理自定义item宽度
		if(mItemWidth != -1){
			// The cast requires photoLayout to sit inside a ConstraintLayout. Only the width is
			// changed, so the height and constraints from the layout file stay.
			ConstraintLayout.LayoutParams layoutParam = (ConstraintLayout.LayoutParams)pViewHolder.photoLayout.getLayoutParams();
			layoutParam.width = mItemWidth;
		}

		//生日标识处理
		if(ladyItem.isBirthday && ladyItem.isContact){
			// The birthday mark needs both flags; a birthday alone or a contact alone hides it.
			pViewHolder.birthdayIcon.setVisibility(View.VISIBLE);
			FrescoLoadUtil.loadRes(pViewHolder.birthdayIcon, R.drawable.ic_birthday_homelist);
		}
		else{
			pViewHolder.birthdayIcon.setVisibility(View.GONE);
		}
		
		//头像圆角及焦点裁剪加载
		Uri uri = Uri.parse(ladyItem.photoUrl);
		// The corners use the same radius dimension as the advert images, so both kinds of card
		// match.
		RoundingParams roundingParams  = 
				RoundingParams.fromCornersRadius(
						mContext.getResources().getDimensionPixelSize(R.dimen.home_ladies_pics_radius));
		
		// Focus point (0,0) is the image's top-left corner. FOCUS_CROP therefore keeps the
		// top-left region when the photo's aspect differs from the view's.
		PointF pointF = new PointF(0,0);
		
		GenericDraweeHierarchyBuilder builder=new GenericDraweeHierarchyBuilder(mContext.getResources());
		// A fresh hierarchy is built on every bind. The placeholder is stretched with FIT_XY until
		// the real photo fades in, with the fade set to 800.
		GenericDraweeHierarchy hierarchy = builder
                .setFadeDuration(800) 
                .setPlaceholderImage(R.drawable.ic_ladylist_woman_default)
		        .setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_XY)
				.setRoundingParams(roundingParams)
		        .setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP)
		        .setActualImageFocusPoint(pointF)
                .build();
		pViewHolder.photo.setHierarchy(hierarchy);
		
        // Passing the old controller lets Fresco reuse it for the recycled view. Tap-to-retry is
        // off, so tapping a failed image reaches the photo's click listener instead.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setTapToRetryEnabled(false)
                .setOldController(pViewHolder.photo.getController())
                .build();
		pViewHolder.photo.setController(controller);

		//处理操作按钮显示
		processOperateButtons(pViewHolder, ladyItem);

		//处理收藏事件
		pViewHolder.favoriteIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Favourite taps are only forwarded; this adapter does not change isFavorite or
				// the icon itself.
				if(mOnLadyListItemClickListener!=null){
					mOnLadyListItemClickListener.onFavBtnClicked(ladyItem);
				}
			}
		});


		//处理SayHi事件
		pViewHolder.sayHiLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Say-hi opens its edit screen directly, with the lady's id and first name.
				SayHiEditActivity.start(mContext, ladyItem.womanId, ladyItem.firstName);
			}
		});
	}
	
	/**
	 * 待认证邮箱显示
	 * @param pViewHolder
	 * @param pMailHolder
	 */
	private void onBindMailVerifyViewHolder(MailVerifyViewHolder pViewHolder, final TextHolder pMailHolder){
		//赋值
		pViewHolder.emailText.setText(pMailHolder.value);
		
		//设置按钮色
		pViewHolder.resendText.setTextColor(
				mContext.getResources().getColor(
						WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
		// The resend and change texts and the check button background all take the current site's
		// color, read from WebSiteConfigManager on each bind.
		pViewHolder.changeText.setTextColor(
				mContext.getResources().getColor(
						WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
		// The cast requires llMailCheck's background to be a GradientDrawable, as a shape drawable
		// gives; any other background throws ClassCastException here.
		GradientDrawable gd = (GradientDrawable)pViewHolder.mailCheckLayout.getBackground();
		gd.setColor(mContext.getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));

		//根据网站切换边框色
		if (WebSiteConfigManager.getInstance().getCurrentWebSiteType() == WebSiteConfigManager.WebSiteType.CharmDate){
			// Each of the three listed site types gets its own border drawable. Any other site
			// type leaves bgLayout's current background unchanged.
			pViewHolder.bgLayout.setBackgroundResource(R.drawable.rectangle_radius_6_mail_stroke_cd);
		}else if (WebSiteConfigManager.getInstance().getCurrentWebSiteType() == WebSiteConfigManager.WebSiteType.AsiaMe){
			pViewHolder.bgLayout.setBackgroundResource(R.drawable.rectangle_radius_6_mail_stroke_ame);
		}else if (WebSiteConfigManager.getInstance().getCurrentWebSiteType() == WebSiteConfigManager.WebSiteType.LatamDate){
			pViewHolder.bgLayout.setBackgroundResource(R.drawable.rectangle_radius_6_mail_stroke_ld);
		}

		//点击事件
		pViewHolder.mailCheckLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the check area hands the shown address to MailSender instead of the
				// listener.
				MailSender sender = new MailSender(mContext);
				sender.sendMail(pMailHolder.value);
			}
		});
		pViewHolder.resendText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resend and change both pass the shown address to the listener and do nothing if
				// none is set.
				if(mOnMailVerifyClickListener!=null){
					mOnMailVerifyClickListener.onResendClick(pMailHolder.value);
				}
			}
		});
		pViewHolder.changeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mOnMailVerifyClickListener!=null){
					mOnMailVerifyClickListener.onChangeMailClick(pMailHolder.value);
				}
			}
		});
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup pParent, int pViewType) {
		// The view type is an enum ordinal from getItemViewType. Every value other than the three
		// checked here, including the lady type, inflates the lady card.
		if(pViewType == LadyListItem.Type.ADVERT.ordinal()){
			View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_lady_list_advert_item, null);
			return new AdvertViewHolder(view);
		}else if(pViewType == LadyListItem.Type.MailVerify.ordinal()){
			View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_lady_list_mailverify_item, null);
			return new MailVerifyViewHolder(view);
		}else if(pViewType == LadyListItem.Type.BannerAD.ordinal()) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_lady_list_banner_advert_item, null);
			return new BannerViewHolder(view);
		}else{
			View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_lady_list_item, null);
			return new ViewHolderLady(view);
		}
	}

	public enum ChatButtonType{
		Chat,
		Call,
		Video,
		SendMail
	}
	
	/**
	 * Implemented by the owner and called only from click handlers in this adapter. Advert clicks
	 * arrive after the adapter has already reported the click and opened the advert URL.
	 */
	public interface OnLadyListItemClickListener{
		void onLadyListItemClick(LadyHomeRecommendItem ladyInfoItem);
		void onLadyListAdvertClick(AdWomanListRangAdvertItem adItem);
		void onFavBtnClicked(LadyHomeRecommendItem ladyInfoItem);
		void onLadyListBannerAdvertItemClick(AdBannerAdvertItem advertItem);
	}
	
	/**
	 * Both methods receive the email address shown in the verification prompt.
	 */
	public interface OnMailVerifyClickListener{
		void onResendClick(String email);
		void onChangeMailClick(String email);
	}

	public interface OnOperateButtonClickListener{
		void onLoveCallClick(LadyHomeRecommendItem pLadyItem);
	}
	/**
	 * An inner, non-static class because it builds its banner adapter from the outer mContext.
	 * Auto play, the turning time and the adapter are set once per holder, not on every bind.
	 */
	class BannerViewHolder extends RecyclerView.ViewHolder{
		public ConstraintLayout rootLayout;
		public FrameLayout bannerBgLayout;
		public Banner banner;
		public LadylistBannerAdapter bannerAdapter;
		public BannerViewHolder(View view) {
			super(view);
			rootLayout = (ConstraintLayout) view.findViewById(R.id.cl_banner_root);
			bannerBgLayout = (FrameLayout) view.findViewById(R.id.fl_banner_bg);
			banner = (Banner) view.findViewById(R.id.banner_list);
			bannerAdapter = new LadylistBannerAdapter(mContext);
			banner.setAutoPlay(true).setAutoTurningTime(BANNER_AUTO_TURNING_TIME).setAdapter(bannerAdapter);
		}
	}

	public class ViewHolderLady extends RecyclerView.ViewHolder{
		//SayHi
		public FrameLayout sayHiLayout;
		//女士头像
		public SimpleDraweeView photo;
		//头像父容器
		public FrameLayout photoLayout;
		//收藏标识
		public ImageView favoriteIcon;
		//名字
		public TextView nameText;
		//在线状态标识
		public TextView onlineText;
		//Camshare
		public ButtonRaisedQN camShareButton;
		//聊天
		public ButtonRaisedQN chatButton;
		//call
		public ButtonRaisedQN callButton;
		//sendmail
		public ButtonRaisedQN sendMailButton;
		//生日
		public SimpleDraweeView birthdayIcon;
		
		public ViewHolderLady(View view) {
			super(view);
			// All view lookups happen once per inflated view, so binds only have to set values.
			photoLayout = (FrameLayout)view.findViewById(R.id.flPhoto);
			photo = (SimpleDraweeView)view.findViewById(R.id.ivLadyPhoto);
			favoriteIcon = (ImageView)view.findViewById(R.id.ivFavorite);
			sayHiLayout = (FrameLayout)view.findViewById(R.id.flSayHi);
			nameText = (TextView)view.findViewById(R.id.tvName);
			onlineText = (TextView)view.findViewById(R.id.tvOnline);
			camShareButton = (ButtonRaisedQN)view.findViewById(R.id.btnCamshare);
			chatButton = (ButtonRaisedQN)view.findViewById(R.id.btnChat);
			callButton = (ButtonRaisedQN)view.findViewById(R.id.btnCall);
			sendMailButton = (ButtonRaisedQN)view.findViewById(R.id.btnSendMail);
			birthdayIcon = (SimpleDraweeView) view.findViewById(R.id.iv_birthday);
		}
	}

	class AdvertViewHolder extends RecyclerView.ViewHolder{
		public SimpleDraweeView photo;
		public AdvertViewHolder(View view){
			super(view);
			// The advert layout uses the same ivLadyPhoto id as the lady card for its image.
			photo = (SimpleDraweeView)view.findViewById(R.id.ivLadyPhoto);
		}
	}
	
	class MailVerifyViewHolder extends RecyclerView.ViewHolder{
		public LinearLayout mailCheckLayout;
		public LinearLayout bgLayout;
		public TextView emailText;
		public TextView resendText;
		public TextView changeText;
		public MailVerifyViewHolder(View view){
			super(view);
			mailCheckLayout = (LinearLayout)view.findViewById(R.id.llMailCheck);
			bgLayout = (LinearLayout)view.findViewById(R.id.ll_bg);
			emailText = (TextView)view.findViewById(R.id.tvEmail);
			resendText = (TextView)view.findViewById(R.id.tvResend);
			changeText = (TextView)view.findViewById(R.id.tvChange);
		}
	}
}
