/*
 * Binds each EMFBean of a mailbox to an email row of EMFBaseAdapter. Icons show the cam, online,
 * favourite, key, attachment, gift and replied states, and unread mail gets a tinted background.
 * Tapping a row opens EMFDetailNewActivity for that bean.
 */
package com.quatelin.dating.emf;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.quatelin.dating.R;
import com.quatelin.dating.bean.EMFBean;
import com.quatelin.dating.emf.change.EMFDetailNewActivity;

/**
 * Mailbox rows (inbox or sent mail); a row opens the mail.
 */
public class EMFListAdapter extends EMFBaseAdapter<EMFBean> {

	public EMFListAdapter(Activity activity) {
		super(activity);
	}

	@Override
	protected int resolveItemType(int position) {
		// Every row is an email row, which lets bindHolder cast its holder to EmailHolder.
		return TYPE_EMAIL;
	}

	@Override
	protected void bindHolder(int position, ItemHolder itemHolder) {
		final EMFBean bean = getItem(position);
		EmailHolder holder = (EmailHolder) itemHolder;
		// The listener is set on each bind because rows are recycled, and the click must open the
		// bean shown now.
		holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(EMFDetailNewActivity.createIntent(activity, bean));
			}
		});
		holder.photo.loadPhotoUrl(bean.photoURL, avatarSize);
		// The recipient label shows only for sent mails. The type is compared by the Outbox
		// ordinal.
		holder.toName.setVisibility(bean.type == EMFBean.EMFType.Outbox.ordinal() ? View.VISIBLE : View.GONE);
		holder.name.setText(bean.firstname);
		holder.camshareIcon.setVisibility(bean.camStatus == 1 ? View.VISIBLE : View.GONE);
		// A lady on cam also counts as online, so camStatus 1 shows both icons.
		holder.onlineIcon.setVisibility(bean.camStatus == 1 || bean.onLineStatus == 1 ? View.VISIBLE : View.GONE);
		holder.favoriteIcon.setVisibility(bean.isFavorite ? View.VISIBLE : View.GONE);
		holder.keyIcon.setVisibility(bean.hasAccessKey ? View.VISIBLE : View.GONE);
		holder.attachIcon.setVisibility(bean.attachnum > 0 ? View.VISIBLE : View.GONE);
		holder.giftIcon.setVisibility(TextUtils.isEmpty(bean.vgId) ? View.GONE : View.VISIBLE);
		holder.date.setText(bean.sendTime);
		holder.description.setText(bean.desc);
		holder.flatIcon.setVisibility(bean.replied ? View.VISIBLE : View.GONE);
		// Read mail gets a white background. Every other row takes the unread colour, so a
		// recycled row never keeps an old background.
		holder.rootLayout.setBackgroundColor(bean.readflag ? Color.WHITE : activity.getResources().getColor(R.color.emf_inbox_unread_bg_color));
	}
}
