/*
 * Binds FavoriteLadyItem rows to a recycled row layout. It picks which action icons to show from
 * each item's say-hi, cam and online flags. Each icon launches its screen and then tells an
 * optional item-click listener. The country text comes from LiveChatManager2's talk-user record
 * for the same woman id. Long presses on the row container go to a separate listener with the
 * bound position. Both listeners are read when a click happens, so they can be set after rows are
 * bound.
 */
package com.quatelin.dating.favorites;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatelin.dating.R;
import com.quatelin.dating.cam.AnswerCallActivity;
import com.quatelin.dating.emf.change.EMFEditActivity;
import com.quatelin.dating.lady.LadyDetailActivity;
import com.quatelin.dating.livechat.ChatActivity;
import com.quatelin.dating.sayhi.SayHiEditActivity;
import com.quatelin.framework.base.BaseListAdapter;
import com.quatelin.framework.util.StringUtil2;
import com.quatelin.framework.widget.CircleImageView;
import com.quatelin.livechat.jni.LiveChatTalkUserListItem;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livemodule.utils.PicassoLoadUtil;
import com.quatelin.request.RequestJniEMF;

public class FavoriteAdapter2021 extends BaseListAdapter<FavoriteLadyItem> {

	/**
	 * Used to inflate rows, format string resources and launch every activity opened from a row.
	 */
	private Context context;

	public FavoriteAdapter2021(Context context) {
		this.context = context;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A row view is inflated and its children looked up only when the list has no recycled
		// view to offer; otherwise the holder cached in the view's tag is reused.
		ViewHolder holder = null;
		View view = convertView;
		if (convertView == null) {
			holder = new ViewHolder();

			LayoutInflater inflater = LayoutInflater.from(context);
			// Inflating with a null parent means the root's layout attributes are not applied
			// against the list, which is why the InflateParams lint warning is suppressed.
			view = inflater.inflate(
					R.layout.adapter_favorite_item2021,
					null);
			holder.sayHiButton = (ImageView) view
					.findViewById(R.id.ivSayHi);
			holder.videoButton = (ImageView) view
					.findViewById(R.id.ivVideo);
			holder.chatButton = (ImageView) view
					.findViewById(R.id.ivChat);
			holder.emfButton = (ImageView) view
					.findViewById(R.id.ivEMF);
			holder.callButton = (ImageView) view
					.findViewById(R.id.ivCall);
			holder.container = (RelativeLayout) view
					.findViewById(R.id.llContainer);
			holder.photoView = (CircleImageView) view
					.findViewById(R.id.ivPhoto);
			holder.onlineIcon = (ImageView) view
					.findViewById(R.id.ivOnline);
			holder.camshareIcon = (ImageView) view
					.findViewById(R.id.ivCamshareOpen);
			holder.nameView = (TextView) view
					.findViewById(R.id.tvName);
			holder.countryView = (TextView) view
					.findViewById(R.id.tvCountry);
			holder.descView = (TextView) view
					.findViewById(R.id.tvDesc);
			view.setTag(holder);
		}

		// Read back from the tag in both paths, so freshly inflated and recycled views are handled
		// the same way.
		holder = (ViewHolder) view.getTag();
		final FavoriteLadyItem lady = getItem(position);
		// The lookup can return null when no chat record exists for this woman id; the country
		// then falls back to an empty string.
		LiveChatTalkUserListItem chatLady = LiveChatManager2.getInstance().getTalkUserItem(lady.womanid);

		holder.nameView.setText(lady.firstname);
		holder.countryView.setText(context.getString(R.string.contact_list_country,lady.age,
				chatLady != null ? chatLady.country : ""));

		// 优先展示 “sayHi” 按钮
		holder.sayHiButton.setVisibility(View.GONE);
		// Every action icon, including the say-hi one just above, is reset to GONE first because a
		// recycled row still shows the icons of the item it last displayed.
		holder.videoButton.setVisibility(View.GONE);
		holder.chatButton.setVisibility(View.GONE);
		holder.emfButton.setVisibility(View.GONE);
		holder.callButton.setVisibility(View.GONE);

		// For example, isSayHiBtn true, isCanCam false and isOnline true gives say-hi plus chat,
		// so a row with say-hi shows exactly two icons.
		if(lady.isSayHiBtn) {
			holder.sayHiButton.setVisibility(View.VISIBLE);

			// 优先展示 “Cam” 按钮,其次展示“Chat”或“EMF”按钮
			if(lady.isCanCam ) {
				holder.videoButton.setVisibility(View.VISIBLE);
			} else if(lady.isOnline) {
				holder.chatButton.setVisibility(View.VISIBLE);
			} else {
				holder.emfButton.setVisibility(View.VISIBLE);
			}
		} else {
			// 优先展示“Cam”按钮（同时存在展示Video和Chat图标）,其次展示“Chat + EMF”按钮
			if (lady.isCanCam) {
				// Without say-hi, cam takes precedence and shows two icons; an online lady gets
				// chat plus EMF.
				holder.videoButton.setVisibility(View.VISIBLE);
				holder.chatButton.setVisibility(View.VISIBLE);
			}else if(lady.isOnline) {
				holder.chatButton.setVisibility(View.VISIBLE);
				holder.emfButton.setVisibility(View.VISIBLE);

			} else {
				// For example, all three flags false gives EMF only, while chat is INVISIBLE
				// rather than GONE so it still holds its space in the row layout.
				holder.emfButton.setVisibility(View.VISIBLE);
				holder.chatButton.setVisibility(View.INVISIBLE);
			}
		}

		// Listeners are attached again on every bind so they capture this position's lady, not the
		// item a recycled row showed before.
		holder.sayHiButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The screen is launched even when no item-click listener is set; the listener is
				// only notified afterwards.
				SayHiEditActivity.start(context, lady.womanid, lady.firstname);
				if(itemClickListener != null){
					itemClickListener.onClickSayHi(lady);
				}
			}
		});

		holder.videoButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				AnswerCallActivity.launchAnswer(context, lady.womanid, lady.firstname);
				if(itemClickListener != null){
					itemClickListener.onClickVideo(lady);
				}
			}
		});

		holder.chatButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				ChatActivity.launch(context, lady.womanid, lady.firstname, lady.photoURL);
				if(itemClickListener != null){
					itemClickListener.onClickChat(lady);
				}
			}
		});

		holder.emfButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Opens the EMF editor for this woman with the default reply type and empty
				// strings for the three remaining arguments.
				EMFEditActivity.start(context, lady.womanid, RequestJniEMF.ReplyType.DEFAULT, "", "", "");

				if(itemClickListener != null){
					itemClickListener.onClickEMF(lady);
				}
			}
		});

		// Status icons are reset and then set again: cam shows both the camshare and the online
		// icon, online alone shows only the online icon.
		holder.onlineIcon.setVisibility(View.GONE);
		holder.camshareIcon.setVisibility(View.GONE);
		if (lady.isCanCam) {
			holder.camshareIcon.setVisibility(View.VISIBLE);
			holder.onlineIcon.setVisibility(View.VISIBLE);
		} else if (lady.isOnline) {
			holder.onlineIcon.setVisibility(View.VISIBLE);
		}
		// The last-time value is formatted by StringUtil2 and placed into the favorite_list_desc
		// string.
		holder.descView.setText(context.getString(R.string.favorite_list_desc, StringUtil2.formatTime(lady.lasttime)));
		// Loads the photo URL into the circular view, with the default female profile drawable as
		// placeholder.
		PicassoLoadUtil.loadUrl(holder.photoView, lady.photoURL, R.drawable.female_default_profile_photo_40dp);

		holder.container.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LadyDetailActivity.launch(context, lady.womanid, true);
			}
		});

		// The long press is consumed when a long-click listener is set, so the container's click
		// listener does not also fire. The position is the one captured at bind time.
		holder.container.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (longClickListener != null) {
					longClickListener.onContactListItemLongClick(position, v);
				}
				// Returns false when no listener is set, leaving the long press unconsumed.
				return longClickListener != null;
			}
		});
		return view;
	}

	/**
	 * Caches the row's child views so recycled rows skip findViewById; stored as the row view's
	 * tag.
	 */
	protected class ViewHolder {
		public ImageView sayHiButton;
		public ImageView videoButton;
		public ImageView chatButton;
		public ImageView emfButton;
		public ImageView callButton;
		public RelativeLayout container;
		public ImageView photoView;
		public ImageView onlineIcon;
		public ImageView camshareIcon;
		public TextView nameView;
		public TextView countryView;
		public TextView descView;
	}
	
    /**
     * Null until set; each long press checks it again.
     */
    private OnContactListItemLongClickListener longClickListener;		 
	public void setOnContactListItemLongClickListener(OnContactListItemLongClickListener l) {
		longClickListener = l;		
	}
	
	public interface OnContactListItemLongClickListener {
		/** Called when a list item is long-clicked. */
		public void onContactListItemLongClick(int position, View v);
	}

	public void setOnItemClickListener(onItemClickListener l) {
		this.itemClickListener = l;
	}

	/**
	 * May stay null; the buttons still launch their screens and only skip the callback.
	 */
	private onItemClickListener itemClickListener;
	public interface onItemClickListener {
		// Say hi
		public void onClickSayHi(FavoriteLadyItem ladyItem);
		// 点击Video
		public void onClickVideo(FavoriteLadyItem ladyItem);
		// 点击Chat
		public void onClickChat(FavoriteLadyItem ladyItem);
		// 点击EMF
		public void onClickEMF(FavoriteLadyItem ladyItem);
		// 点击Call
		public void onClickCall(FavoriteLadyItem ladyItem);
	}
}
