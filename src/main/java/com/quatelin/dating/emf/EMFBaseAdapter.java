/*
 * Supplies the rows of a mail list, choosing an email row or a web-ad row for each position
 * through the subclass's resolveItemType. getView sends each position to one of two builders; each
 * builder either reuses the recycled view or inflates a new layout. The builder then hands the
 * holder to the subclass's bindHolder to fill it. Each holder is stored as the view's tag and
 * records its row type, so a recycled view is reused only for a row of the same type. Long clicks
 * on an email row go to an optional listener set through setOnListItemLongClickListener.
 */
package com.quatelin.dating.emf;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseListAdapter;
import com.quatelin.view.LadyCircleImageView;

@SuppressLint("InflateParams")
public abstract class EMFBaseAdapter<T> extends BaseListAdapter<T> {

    /**
     * resolveItemType must return one of these two values; getView turns any other value into no
     * layout work and returns the passed view unchanged.
     */
    public static final int TYPE_EMAIL = 0;
    public static final int TYPE_WEB_AD = 1;

    public Activity activity;
    protected int avatarSize;
    private OnListItemLongClickListener listener;

    public EMFBaseAdapter(Activity activity) {
        this.activity = activity;
        // 40dp is converted to pixels once, at construction, so subclasses can size avatars
        // without converting again for each row.
        avatarSize = DisplayUtil.dip2px(activity, 40.0F);
    }

    protected abstract int resolveItemType(int position);

    /**
     * Called for both reused and newly inflated rows, so subclasses must reset every field they
     * set, not only fill the empty ones.
     */
    protected abstract void bindHolder(int position, ItemHolder holder);

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        int viewType = resolveItemType(position);
        switch (viewType) {
            case TYPE_EMAIL:
                view = createEmailView(position, view, parent);
                break;
            case TYPE_WEB_AD:
                view = createWebAdView(position, view, parent);
                break;
            default:
                break;
        }
        return view;
    }

    private View createWebAdView(int position, View view, ViewGroup parent) {
        WebAdHolder holder = null;
        boolean needAddNew = true;
        // Reuse the recycled view only if it holds the same item type
        if (view != null) {
            // Views passed back for reuse come from this adapter, so each one carries an
            // ItemHolder tag; the cast relies on that.
            ItemHolder h = (ItemHolder) view.getTag();
            if (h.viewType == TYPE_WEB_AD) {
                needAddNew = false;
                holder = (WebAdHolder) view.getTag();
            }
        }
        if (needAddNew) {
            holder = new WebAdHolder();
            view = LayoutInflater.from(activity).inflate(
                    R.layout.adapter_email_web_ad_item, null);
            holder.webView = (WebView) view.findViewById(R.id.webView_emf_ad);

            // Returning false leaves each touch to the WebView's own handling, so the ad page
            // still scrolls and takes taps.
            holder.webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });

            // Script and DOM storage are turned on once, when the WebView is created; reused rows
            // keep these settings.
            holder.webView.getSettings().setJavaScriptEnabled(true);
            holder.webView.getSettings().setDomStorageEnabled(true);
            WebChromeClient wvcc = new WebChromeClient();
            holder.webView.setWebChromeClient(wvcc);
            view.setTag(holder);
        }
        // Both new and reused rows go through bindHolder, so content always matches the current
        // position.
        bindHolder(position, holder);
        return view;
    }

    private View createEmailView(final int position, View view, ViewGroup parent) {
        EmailHolder holder = null;
        boolean needAddNew = true;
        // Reuse the recycled view only if it holds the same item type
        if (view != null) {
            // A row of the other type leaves needAddNew true, so a fresh email layout replaces the
            // web-ad view instead of being recast.
            ItemHolder h = (ItemHolder) view.getTag();
            if (h.viewType == TYPE_EMAIL) {
                needAddNew = false;
                holder = (EmailHolder) view.getTag();
            }
        }

        if (needAddNew) {
            holder = new EmailHolder();
            view = LayoutInflater.from(activity).inflate(
                    R.layout.adapter_email_item, null);

            holder.container = (LinearLayout) view.findViewById(R.id.llContainer);
            holder.photo = (LadyCircleImageView) view.findViewById(R.id.ivPhoto);
            holder.onlineIcon = (ImageView) view.findViewById(R.id.ivOnline);
            holder.camshareIcon = (ImageView) view.findViewById(R.id.ivCamshareOpen);
            holder.toName = (TextView) view.findViewById(R.id.tvName_to);
            holder.name = (TextView) view.findViewById(R.id.tvName);
            holder.favoriteIcon = (ImageView) view.findViewById(R.id.ivFavorite);
            holder.keyIcon = (ImageView) view.findViewById(R.id.ivKey);
            holder.attachIcon = (ImageView) view.findViewById(R.id.ivAttach);
            holder.giftIcon = (ImageView) view.findViewById(R.id.ivGift);
            holder.date = (TextView) view.findViewById(R.id.tvDate);
            holder.description = (TextView) view.findViewById(R.id.tvDesc);
            holder.flatIcon = (ImageView) view.findViewById(R.id.ivFlat);
            holder.rootLayout = (FrameLayout) view.findViewById(R.id.this_item);

            view.setTag(holder);
        }
        bindHolder(position, holder);
        // The listener is replaced on every bind because a reused row moves to a new position. The
        // position captured here then stays current, for example a row reused at position 7
        // reports 7, not its old index.
        holder.container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The field is read at click time, so a listener set after rows were built still
                // gets their long clicks.
                if(null!=listener){
                    listener.onListItemLongClick(position, view);
                }
                // Returning true consumes the long press, so the container's ordinary click does
                // not also fire when it is released.
                return true;
            }
        });

        return view;
    }

    public void setOnListItemLongClickListener(OnListItemLongClickListener listener){
        this.listener = listener;
    }

    public interface OnListItemLongClickListener{
        void onListItemLongClick(int position, View view);
    }

    /**
     * viewType starts at -1 and the subclasses overwrite it in their instance initializers, so the
     * reuse checks can tell the two holders apart.
     */
    public class ItemHolder {
        public int viewType = -1;
    }

    public class EmailHolder extends EMFBaseAdapter<T>.ItemHolder {
        {
            viewType = TYPE_EMAIL;
        }
        public FrameLayout rootLayout;
        public LadyCircleImageView photo;
        public LinearLayout container;
        public ImageView onlineIcon;
        public ImageView camshareIcon;
        public TextView name;
        public TextView toName;
        public ImageView favoriteIcon;
        public ImageView keyIcon;
        public ImageView attachIcon;
        public ImageView giftIcon;
        public TextView date;
        public TextView description;
        public ImageView flatIcon;
    }

    public class WebAdHolder extends EMFBaseAdapter<T>.ItemHolder {
        {
            viewType = TYPE_WEB_AD;
        }
        public static final String OPEN_APP_URL = "quatelin://app/open";
        public WebView webView;
        /**
         * Starts false for each newly inflated web-ad row; a reused row keeps whatever value it
         * was given earlier.
         */
        public boolean loaded = false;
    }
}
