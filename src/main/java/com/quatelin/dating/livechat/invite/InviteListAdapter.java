/*
 * Builds the rows of a list of live chat invites mixed with HTML advert rows. getView picks a row
 * layout by the item's type and reuses recycled views through holders stored as view tags. Invite
 * rows show a name, signature, photo, a red dot drawn by createCircleBitmap, and online and cam
 * icons taken from the chat manager's user record. Advert rows host a WebView that remembers its
 * current item in a keyed tag, so its link handler can send clicks through handleAdClick for the
 * right advert, which opens it and logs an analytics event.
 */
package com.quatelin.dating.livechat.invite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.googleanalytics.AnalyticsManager;
import com.quatelin.dating.livechat.AvatarImageHelper;
import com.quatelin.framework.base.BaseWebViewClient;
import com.quatelin.framework.util.DensityUtil;
import com.quatelin.framework.widget.CircleImageView;
import com.quatelin.livechat.LCUserItem;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.livemodule.utils.PicassoLoadUtil;
import com.quatelin.request.item.AdHtmlAdvert;

import java.util.List;

/**
 * 邀请列表adapter
 */
public class InviteListAdapter extends BaseAdapter {
    /**
     * The activity inflates rows, resolves resources and densities, and is passed to advert
     * clicks.
     */
    private Activity activity;
    /**
     * Held by reference, not copied: the row count and content follow this list, so callers change
     * it and then notify the adapter.
     */
    private List<InviteListItem> items;
    private AvatarImageHelper imageHelper;
    public InviteListAdapter(Activity activity, List<InviteListItem> items) {
        this.activity = activity;
        this.items = items;
        // Both sizes are 16dp; the helper turns signature text into the text shown in the row.
        imageHelper =  new AvatarImageHelper(activity, DensityUtil.dp2px(activity, 16.0F), DensityUtil.dp2px(activity, 16.0F));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        // Returns the position itself rather than the list entry; item data is read from items by
        // position.
        return pos;
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The ordinal of the item's type is the view type, so the list only hands back a recycled
        // view that was inflated for the same type.
        return items.get(position).type.ordinal();
    }

    @Override
    public int getViewTypeCount() {
        // One view type per Type constant, which keeps every ordinal returned above within range.
        return InviteListItem.Type.values().length;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;

        final InviteListItem item = items.get(position);

        ViewHolder holder = null;
        // Only INVITE_ITEM and WEB_ITEM are bound; for any other type the recycled view, possibly
        // null, is returned as it is.
        if(item.type == InviteListItem.Type.INVITE_ITEM){
            if(convertView == null){
                holder = new InviteItemViewHolder();
                // Inflated without a parent, so the list view supplies the layout params when it
                // adds the row.
                itemView = LayoutInflater.from(activity).inflate(R.layout.adapter_invite_item, null);
                ((InviteItemViewHolder)holder).container = (LinearLayout) itemView.findViewById(R.id.llContainer);
                ((InviteItemViewHolder)holder).photo = (CircleImageView) itemView.findViewById(R.id.ivPhoto);
                ((InviteItemViewHolder)holder).online = (ImageView)itemView.findViewById(R.id.ivOnline);
                ((InviteItemViewHolder)holder).camShareOpen = (ImageView)itemView.findViewById(R.id.ivCamshareOpen);
                ((InviteItemViewHolder)holder).flag = (ImageView)itemView.findViewById(R.id.ivFlat);
                ((InviteItemViewHolder)holder).name = (TextView) itemView.findViewById(R.id.tvName);
                ((InviteItemViewHolder)holder).desc = (TextView) itemView.findViewById(R.id.tvDesc);
                // The holder is stored as the tag so later reuse skips the findViewById lookups.
                itemView.setTag(holder);
            }else{
                holder = (InviteItemViewHolder)convertView.getTag();
                itemView = convertView;
            }

            // Status comes from the chat manager's record for this user, looked up on every bind,
            // not from the invite item.
            LCUserItem userItem = LiveChatManager2.getInstance().getUserItem(item.inviteItem.userId);

            ((InviteItemViewHolder)holder).online.setVisibility(View.GONE);
            ((InviteItemViewHolder)holder).camShareOpen.setVisibility(View.GONE);
            // Both icons are hidden first because a recycled row may still show the previous
            // user's state; an open cam shows both icons, while online alone shows just the online
            // icon.
            if(userItem.isCamOpen()){
                //camshare open
                ((InviteItemViewHolder)holder).camShareOpen.setVisibility(View.VISIBLE);
                ((InviteItemViewHolder)holder).online.setVisibility(View.VISIBLE);
            }else if(userItem.isOnline()){
                //online
                ((InviteItemViewHolder)holder).online.setVisibility(View.VISIBLE);
            }

            //user name
            if(!TextUtils.isEmpty(item.inviteItem.userName)){
                ((InviteItemViewHolder)holder).name.setText(item.inviteItem.userName);
            }else{
                ((InviteItemViewHolder)holder).name.setText(item.inviteItem.userId);
            }

            //signature
            if(!TextUtils.isEmpty(item.inviteItem.signature)){
                ((InviteItemViewHolder)holder).desc.setText(imageHelper.parseText(item.inviteItem.signature));
            }else{
                ((InviteItemViewHolder)holder).desc.setText(null);
            }
            ((InviteItemViewHolder)holder).flag.setImageBitmap(createCircleBitmap());
            // A new red dot bitmap is set on every bind; visibility alone decides whether it
            // shows.
            if(item.inviteItem.showFlag){
                ((InviteItemViewHolder)holder).flag.setVisibility(View.VISIBLE);
            }else{
                ((InviteItemViewHolder)holder).flag.setVisibility(View.GONE);
            }

            //photo
            PicassoLoadUtil.loadUrl(((InviteItemViewHolder)holder).photo, item.inviteItem.photoUrl, R.drawable.female_default_profile_photo_40dp);
        }else if(item.type == InviteListItem.Type.WEB_ITEM){
            // The WebView is configured only when the row is first inflated. Its content is
            // loaded whenever the row is bound to a different item.
            if(convertView == null){
                holder = new WebAdViewHolder();
                itemView = LayoutInflater.from(activity).inflate(R.layout.adapter_email_web_ad_item, null);
                ((WebAdViewHolder)holder).webView = (WebView)itemView.findViewById(R.id.webView_emf_ad);
                ((WebAdViewHolder)holder).webView.setOnTouchListener(new View.OnTouchListener() {
                    // Returning false leaves every touch to the WebView's own handling.
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
                ((WebAdViewHolder)holder).webView.getSettings().setJavaScriptEnabled(true);
                ((WebAdViewHolder)holder).webView.getSettings().setDomStorageEnabled(true);
                // One client is made per inflated WebView and stays with it across rebinds, which
                // is why it reads the item from the tag instead of capturing it.
                BaseWebViewClient baseWebViewClient = new BaseWebViewClient(activity) {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // The item is read from the WebView's tag, which holds the item this row
                        // is currently bound to. Any navigation from the ad counts as a click.
                        handleAdClick((InviteListItem) view.getTag(R.id.webView_emf_ad));
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                };
                ((WebAdViewHolder)holder).webView.setWebViewClient(baseWebViewClient);
                WebChromeClient webChromeClient = new WebChromeClient();
                ((WebAdViewHolder)holder).webView.setWebChromeClient(webChromeClient);
                Log.i("Jagger","LivechatInviteAdapter 1");
                itemView.setTag(holder);
            }else{
                // On reuse only the holder is fetched. The content and click binding are
                // updated below.
                holder = (WebAdViewHolder)itemView.getTag();
                Log.i("Jagger","LivechatInviteAdapter 2");
            }
            // Identity check: rebinding the same item skips reloading, while a different item
            // replaces the tag and then the content.
            if(((WebAdViewHolder)holder).webView.getTag(R.id.webView_emf_ad) != item){
                ((WebAdViewHolder)holder).webView.setTag(R.id.webView_emf_ad, item);
                //加载本地的html
                AdHtmlAdvert adHtmlAdvert = item.advertItem.adHtmlAdvert;
                // With no HTML the WebView is emptied and keeps its layout height.
                if(null != adHtmlAdvert && !TextUtils.isEmpty(adHtmlAdvert.htmlCode)){
                    // The current site's app host is the base URL, so relative links and resources
                    // in the HTML resolve against it; the advert's height in dp is then converted
                    // to pixels for the WebView.
                    String baseUrl = WebSiteConfigManager.getInstance().getCurrentWebSite().getAppSiteHost();
                    ((WebAdViewHolder)holder).webView.loadDataWithBaseURL(baseUrl, item.advertItem.adHtmlAdvert.htmlCode, "text/html", "utf-8", null);
                    ((WebAdViewHolder)holder).webView.getLayoutParams().height = DisplayUtil.dip2px(activity, item.advertItem.adHtmlAdvert.height);
                }else{
                    ((WebAdViewHolder)holder).webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                }
            }
        }

        // For advert rows being reused, itemView is still the convertView assigned at the start.
        return itemView;
    }

    /**
     * Ignores null items, non-advert items and items without an advert. Otherwise the advert
     * handles its own click first, then an event is sent under the invite-list ad category with
     * the same id_title string passed for both remaining arguments.
     */
    private void handleAdClick(InviteListItem item){
        if(item != null && item.type == InviteListItem.Type.WEB_ITEM){
            if (null != item.advertItem) {
                //点击
                item.advertItem.onClick(activity);
                AnalyticsManager.getInstance().sendEvent(activity.getString(R.string.LiveQN_InviteListAD_Category),
                        item.advertItem.adHtmlAdvert.id + "_" + item.advertItem.adHtmlAdvert.title,
                        item.advertItem.adHtmlAdvert.id + "_" + item.advertItem.adHtmlAdvert.title);
            }
        }
    }

    /**
     * Views of one invite row, found once on inflation and rebound on every getView.
     */
    protected class InviteItemViewHolder extends ViewHolder{
        public LinearLayout container;//container
        public CircleImageView photo;//photo
        public ImageView online;//online flag
        public ImageView camShareOpen;//camshare open
        public ImageView flag;//red dot flag
        public TextView name;//name
        public TextView desc;//desc
    }

    /**
     * Holds the single WebView of an advert row; the bound item lives in the WebView's keyed tag,
     * not here.
     */
    public class WebAdViewHolder extends ViewHolder{
        public WebView webView;
    }

    /**
     * Empty common type so getView can keep either holder in one variable.
     */
    public class ViewHolder{
    }

    /**
     * Draws a red filled circle in a square bitmap 12 density units wide, centred at one third of
     * the width with a radius of one third. At density 2.0 the bitmap is 24 by 24 px and the
     * circle sits at (8, 8) with radius 8, filling the top-left 16 px; the rest stays transparent.
     */
    private Bitmap createCircleBitmap(){
        double density = activity.getResources().getDisplayMetrics().density;
        int width = (int) (4 * density * 3);
        int height = width;
        //中心点的位置（就是圆圈的位置）
        int circleX = width/3;
        int circleY = width/3;
        Bitmap bt = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(activity.getResources().getColor(R.color.red_color));
        Canvas canvas = new Canvas(bt);
        canvas.drawCircle(circleX,circleY,width/3,paint);
        return bt;
    }

}
