/*
 * Supplies a RecyclerView adapter base that keeps a list of items of type T, skipping duplicates
 * when items are added, and builds one of two row holders per position. Subclasses decide each
 * position's view type through getItemType. onCreateViewHolder then inflates either a WebView ad
 * row or a mail row, and binding is left to the subclass. The item list is shared state: addItems,
 * replaceItems and clearItems change it and then call notifyDataSetChanged so the whole list is
 * rebound.
 */
package com.quatelin.dating.emf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.emf.EMFBaseAdapter;
import com.quatelin.view.LadyCircleImageView;

import java.util.ArrayList;
import java.util.List;

public abstract class EMFAdmirerBaseRcvAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * These are the view type values getItemType is expected to return. onCreateViewHolder checks
	 * only for TYPE_WEB_AD, so any other value, not just TYPE_MAIL, produces a mail row.
	 */
	public static final int TYPE_MAIL = 0;
	public static final int TYPE_WEB_AD = 1;

	protected int itemSize;
	protected List<T> items;// 数据列表

	protected Context context;

    public EMFAdmirerBaseRcvAdapter(Context context) {
		this.context = context;
		items = new ArrayList<T>();
		// 40 dp is converted to pixels once at construction, so subclasses get a size that matches
		// the screen density.
		itemSize = DisplayUtil.dip2px(context , 40);
	}

	/**
	 * Appends only items not already present, comparing with equals through contains. Repeats
	 * inside the incoming list are dropped too, because the first copy has already been added. For
	 * example, a list holding [A, B] given [B, C, C] ends as [A, B, C]. Each check scans the whole
	 * list.
	 */
	public void addItems(List<T> items) {
		for (int i = 0; i < items.size(); i++) {
			if(!this.items.contains(items.get(i))){
				this.items.add(items.get(i));
			}
		}
		notifyDataSetChanged();
	}

	public void clearItems(){
		items.clear();
		notifyDataSetChanged();
	}

	/**
	 * Returns the live backing list, not a copy, and changes made through it are not followed by
	 * notifyDataSetChanged.
	 */
	public List<T> getItems(){
		return items;
	}

	/**
	 * Unlike addItems, this keeps any duplicates in the given list.
	 */
	public void replaceItems(List<T> items){
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	private EMFBaseAdapter.OnListItemLongClickListener longClickListener;

	public void setOnListItemLongClickListener(EMFBaseAdapter.OnListItemLongClickListener longClickListener){
		this.longClickListener = longClickListener;
	}

	/**
	 * Throws IndexOutOfBoundsException for a position outside the list, as ArrayList.get does.
	 */
	public T getItem(int position){
		return  items.get(position);
	}

	@Override
	public int getItemViewType(int position) {
		return getItemType(position);
	}

	protected abstract int getItemType(int postion);


	public class ViewHolderWeb extends RecyclerView.ViewHolder{
		public static final String OPEN_URL_SCHEME = "quatelin://app/open";
		public WebView webView;
		public boolean loaded = false;
		public ViewHolderWeb(View itemView) {
			super(itemView);
			webView = (WebView) itemView.findViewById(R.id.webView_emf_ad);

			// Returning false leaves the touch event unconsumed, so the WebView still gets its own
			// touch handling.
			webView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});
			// JavaScript and DOM storage are switched on for the ad page's scripts and web
			// storage.
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setDomStorageEnabled(true);

			WebChromeClient wvcc = new WebChromeClient();
			webView.setWebChromeClient(wvcc);
		}
	}

	public class ViewHolderMail extends RecyclerView.ViewHolder {
		public LinearLayout container;//条目布局容器
		public LadyCircleImageView photo;//女士头像
		public ImageView onlineIcon;//在线图标
		public ImageView camshareIcon;//CamShare图标
		public TextView nameToText;//接收者名字
		public TextView nameText;//发送者名字
		public ImageView favoriteIcon;//收藏图标
		public ImageView keyIcon;//解锁图标
		public ImageView attachIcon;//附件图标
		public ImageView giftIcon;//礼物图标
		public TextView dateText;//邮件时间
		public TextView descText;//邮件描述
		public ImageView flatIcon;
		public FrameLayout itemLayout;

		public ViewHolderMail(View itemView) {
			super(itemView);

			container = (LinearLayout) itemView.findViewById(R.id.llContainer);
			photo = (LadyCircleImageView) itemView.findViewById(R.id.ivPhoto);
			onlineIcon = (ImageView) itemView.findViewById(R.id.ivOnline);
			camshareIcon = (ImageView) itemView.findViewById(R.id.ivCamshareOpen);
			nameToText = (TextView) itemView.findViewById(R.id.tvName_to);
			nameText = (TextView) itemView.findViewById(R.id.tvName);
			favoriteIcon = (ImageView) itemView.findViewById(R.id.ivFavorite);
			keyIcon = (ImageView) itemView.findViewById(R.id.ivKey);
			attachIcon = (ImageView) itemView.findViewById(R.id.ivAttach);
			giftIcon = (ImageView) itemView.findViewById(R.id.ivGift);
			dateText = (TextView) itemView.findViewById(R.id.tvDate);
			descText = (TextView) itemView.findViewById(R.id.tvDesc);
			flatIcon = (ImageView) itemView.findViewById(R.id.ivFlat);
			itemLayout = (FrameLayout) itemView.findViewById(R.id.this_item);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder = null;
		// The view type alone selects the holder class, so subclass binding code has to cast the
		// holder to the class that matches getItemViewType for that position.
		if(viewType == TYPE_WEB_AD){
			View webadview = LayoutInflater.from(context).inflate(R.layout.adapter_email_web_ad_item,null);
			viewHolder = new ViewHolderWeb(webadview);
		}
		else{
			View mailView = LayoutInflater.from(context).inflate(R.layout.adapter_email_item,null);
			viewHolder = new ViewHolderMail(mailView);
		}
		return viewHolder;
	}

	public interface OnListItemLongClickListener {
		void onListItemLongClick(int position, View view);
	}
}
