/*
 * Binds each ContactBean to a recycled list row, combining the bean's own fields with live chat
 * state looked up from LiveChatManager2 by womanid. That state decides the online and cam icons,
 * the chat-status flag and name colour, which action buttons show, and whether the message hint
 * and its unread dot appear. Button clicks open the matching screen and then notify an optional
 * CantactsItemClickListener. Because rows are reused, every visibility and colour is set on each
 * bind, not only when it changes.
 */
package com.quatelin.dating.contactsorinvite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.dating.R;
import com.quatelin.dating.bean.ContactBean;
import com.quatelin.dating.cam.AnswerCallActivity;
import com.quatelin.dating.emf.change.EMFEditActivity;
import com.quatelin.dating.lady.LadyDetailActivity;
import com.quatelin.dating.livechat.AvatarImageHelper;
import com.quatelin.dating.livechat.ChatActivity;
import com.quatelin.dating.util.BirthdayViewHelper;
import com.quatelin.framework.base.BaseListAdapter;
import com.quatelin.framework.util.DensityUtil;
import com.quatelin.framework.widget.CircleImageView;
import com.quatelin.livechat.LCUserItem;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livemodule.utils.PicassoLoadUtil;
import com.quatelin.request.RequestJniEMF;

/**
 * 联系人页adapter
 */
public class ContactsListAdapter extends BaseListAdapter<ContactBean> {
    public Activity activity;
    /**
     * Optional and may stay null; each click handler checks it before calling.
     */
    private CantactsItemClickListener clickListener;
    /**
     * Built with a 16dp by 16dp size and used to format the message hint text before it is
     * displayed.
     */
    private AvatarImageHelper emoticonFormatter;

    public ContactsListAdapter(Activity activity) {
        this.activity = activity;
        emoticonFormatter = new AvatarImageHelper(activity,
                DensityUtil.dip2px(activity,16f),
                DensityUtil.dip2px(activity,16f));
    }

    /**
     * Draws the unread marker: a 12dp square ARGB bitmap holding a red circle of radius width/3,
     * centred at (width/3, height/3). At density 2.0 the bitmap is 24px, so integer division gives
     * a centre of (8, 8) and a radius of 8. The circle fills the top-left 16px and leaves the rest
     * of the bitmap transparent.
     */
    private Bitmap createRedDotBitmap() {
        Bitmap bitmap = Bitmap.createBitmap((int)(12.0 * activity.getResources().getDisplayMetrics().density), (int)(12.0 * activity.getResources().getDisplayMetrics().density), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(activity.getResources().getColor(R.color.red_color));
        Canvas canvas = new Canvas(bitmap);
        canvas.drawCircle(bitmap.getWidth() / 3, bitmap.getHeight() / 3, bitmap.getWidth() / 3, paint);
        return bitmap;
    }

    public void setClickListener(CantactsItemClickListener listener) {
        this.clickListener = listener;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflates the row and looks up its child views only for a new row. A reused row gets its
        // holder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_contacts_list_item, null);
            viewHolder.container = (LinearLayout) convertView.findViewById(R.id.llContainer);
            viewHolder.photo =  (CircleImageView) convertView.findViewById(R.id.ivPhoto);
            viewHolder.onlineIcon = (ImageView) convertView.findViewById(R.id.ivOnline);
            viewHolder.camshareIcon = (ImageView) convertView.findViewById(R.id.ivCamshareOpen);
            viewHolder.flatIcon = (ImageView) convertView.findViewById(R.id.ivFlat);
            // The red dot bitmap is drawn once per inflated row and kept for the row's lifetime.
            viewHolder.flatIcon.setImageBitmap(createRedDotBitmap());
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tvName);
            viewHolder.favIcon = (ImageView) convertView.findViewById(R.id.ivFlagFav);
            viewHolder.chatFlagIcon = (ImageView) convertView.findViewById(R.id.ivFlagchat);
            viewHolder.descText = (TextView) convertView.findViewById(R.id.tvDesc);
            viewHolder.camshareButton = (FrameLayout) convertView.findViewById(R.id.ivFunctionCamshare);
            viewHolder.chatButton = (FrameLayout) convertView.findViewById(R.id.ivFunctionChat);
            viewHolder.mailButton = (FrameLayout) convertView.findViewById(R.id.ivFunctionMail);
            viewHolder.lovecallButton = (FrameLayout) convertView.findViewById(R.id.ivFunctionLovecall);
            viewHolder.birthdayBg = (ImageView) convertView.findViewById(R.id.iv_birthday_bg);
            viewHolder.birthdayTag = (ImageView) convertView.findViewById(R.id.iv_birthday_tag);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final ContactBean bean = getItem(position);
        String showname = bean.firstname;
        viewHolder.nameText.setText(showname);

        // Live state for the woman is fetched on every bind, so each redraw of the list reflects
        // the latest chat state.
        LCUserItem contactItem = LiveChatManager2.getInstance().getUserItem(bean.womanid);

        // Both icons are reset first so a recycled row cannot keep icons from an earlier contact.
        // Cam open turns on the online icon as well.
        viewHolder.onlineIcon.setVisibility(View.GONE);
        viewHolder.camshareIcon.setVisibility(View.GONE);
        if(contactItem.isCamOpen()){
            viewHolder.camshareIcon.setVisibility(View.VISIBLE);
            viewHolder.onlineIcon.setVisibility(View.VISIBLE);
        }else if(contactItem.isOnline()){
            viewHolder.onlineIcon.setVisibility(View.VISIBLE);
        }

        if(bean.isfavorite) {
            viewHolder.favIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.favIcon.setVisibility(View.GONE);
        }

        //chat icon
        if (LiveChatManager2.getInstance().isInCamShare(contactItem.userId)) {
            // The first matching state wins: an active cam share, then a charged chat while
            // online, then a paused chat while online. Each of these sets an orange name, and the
            // final branch restores the dark colour that a recycled row may have carried.
            viewHolder.chatFlagIcon.setVisibility(View.VISIBLE);
            viewHolder.chatFlagIcon.setImageResource(R.drawable.ic_flag_camshare);
            viewHolder.nameText.setTextColor(activity.getResources().getColor(R.color.text_color_orange));
        } else if (contactItem.isInCharging() && contactItem.isOnline() ) {
            viewHolder.chatFlagIcon.setVisibility(View.VISIBLE);
            viewHolder.chatFlagIcon.setImageResource(R.drawable.ic_flag_inchat);
            viewHolder.nameText.setTextColor(activity.getResources().getColor(R.color.text_color_orange));
        } else if (contactItem.isPaused() && contactItem.isOnline()) {
            viewHolder.chatFlagIcon.setVisibility(View.VISIBLE);
            viewHolder.chatFlagIcon.setImageResource(R.drawable.ic_access_time_grey600_24dp);
            viewHolder.nameText.setTextColor(activity.getResources().getColor(R.color.text_color_orange));
        } else {
            viewHolder.chatFlagIcon.setVisibility(View.GONE);
            viewHolder.nameText.setTextColor(activity.getResources().getColor(R.color.text_color_dark));
        }

        //function bar
        viewHolder.camshareButton.setVisibility(View.GONE);
        // All four buttons are hidden first, and the lovecall button stays hidden in every case
        // below.
        viewHolder.chatButton.setVisibility(View.GONE);
        viewHolder.mailButton.setVisibility(View.GONE);
        viewHolder.lovecallButton.setVisibility(View.GONE);

        // Cam open shows camshare and chat, and online shows chat and mail. Offline shows mail
        // only, with chat set to INVISIBLE rather than GONE so it still takes its space in the
        // layout.
        if (contactItem.isCamOpen()) {
            viewHolder.camshareButton.setVisibility(View.VISIBLE);
            viewHolder.chatButton.setVisibility(View.VISIBLE);
        } else if (contactItem.isOnline()) {
            viewHolder.chatButton.setVisibility(View.VISIBLE);
            viewHolder.mailButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mailButton.setVisibility(View.VISIBLE);
            viewHolder.chatButton.setVisibility(View.INVISIBLE);
        }

        //desc
        viewHolder.descText.setVisibility(View.GONE);
        // The hint needs a non-empty msgHint, an online contact and a chat type other than Other.
        // Even then, a woman's invite whose lasttime is 45 or more seconds old stays hidden. With
        // a lasttime of 1000 and a clock of 1050 seconds, the gap is 50, so the text is set but
        // the view remains GONE.
        if (!TextUtils.isEmpty(bean.msgHint)
                && contactItem.isOnline() && contactItem.chatType != LCUserItem.ChatType.Other) {
            // hide the hint of a woman's invite older than 45 seconds
            boolean isInviteUserOverTime = contactItem.isInWomanInvite()
                    && ((int)(System.currentTimeMillis()/1000) - bean.lasttime >= 45);

            if(!isInviteUserOverTime) {
                viewHolder.descText.setVisibility(View.VISIBLE);
            }
            viewHolder.descText.setText(emoticonFormatter.formatText(bean.msgHint));
        }

        // Depends on the hint's final visibility, so this step must come after the hint block. An
        // unreadCount of 2 with a hidden hint still shows no dot.
        if(bean.unreadCount > 0 && viewHolder.descText.getVisibility() == View.VISIBLE) {
            viewHolder.flatIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.flatIcon.setVisibility(View.GONE);
        }

        // The birthday background, backdrop image and tag are all driven by the same flag, so a
        // recycled row is cleared whenever isBirthday is false.
        BirthdayViewHelper.setBirthdayBackground(viewHolder.container, bean.isBirthday);
        viewHolder.birthdayBg.setVisibility(bean.isBirthday ? View.VISIBLE : View.GONE);
        viewHolder.birthdayTag.setVisibility(bean.isBirthday ? View.VISIBLE : View.GONE);

        PicassoLoadUtil.loadUrl(viewHolder.photo, bean.photoURL, R.drawable.female_default_profile_photo_40dp);

        //camshare button
        viewHolder.camshareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each handler opens its screen first and then notifies the listener if one is
                // set. Handlers are replaced on every bind, so they act on this row's bean and not
                // on one from the row's earlier use.
                AnswerCallActivity.launchAnswer(activity, bean.womanid, bean.firstname);
                if (clickListener != null)
                    clickListener.onClickCamshare(bean);
            }
        });
        //chat button
        viewHolder.chatButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ChatActivity.launch(activity, bean.womanid, bean.firstname, bean.photoURL);
                if (clickListener != null)
                    clickListener.onClickChat(bean);
            }
        });
        //mail button
        viewHolder.mailButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens a new mail to the woman with the default reply type and empty values for
                // the remaining string arguments.
                EMFEditActivity.start(activity, bean.womanid, RequestJniEMF.ReplyType.DEFAULT, "", "", "");
                if (clickListener != null)
                    clickListener.onClickEMF(bean);
            }
        });

        // Tapping elsewhere on the row opens the woman's detail page, and no listener callback is
        // made for this tap.
        viewHolder.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LadyDetailActivity.launch(activity,  bean.womanid, true);
            }
        });

        return convertView;
    }

    /**
     * Holds the row's child views so a reused row skips the findViewById lookups.
     */
    protected class ViewHolder {
        public LinearLayout container;
        public ImageView photo;
        public ImageView onlineIcon;
        public ImageView camshareIcon;
        public ImageView flatIcon;
        public TextView nameText;
        public ImageView favIcon;
        public ImageView chatFlagIcon;
        public TextView descText;
        public FrameLayout camshareButton;
        public FrameLayout chatButton;
        public FrameLayout mailButton;
        public FrameLayout lovecallButton;

        public ImageView birthdayBg;
        public ImageView birthdayTag;
    }

    /**
     * Callbacks fired after the adapter has already started the matching screen, so implementers
     * do not navigate themselves.
     */
    public interface CantactsItemClickListener {

        void onClickCamshare(ContactBean bean);

        void onClickChat(ContactBean bean);

        void onClickEMF(ContactBean bean);

        void onClickCall(ContactBean bean);
    }
}
