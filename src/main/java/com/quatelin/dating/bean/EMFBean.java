/*
 * Turns an inbox, outbox or admirer list row into one Parcelable shape so a mail can be handed to
 * its detail screen. Each constructor copies only what its source item supplies and records the
 * box as an EMFType ordinal in type. Fields a constructor does not set keep their defaults, for
 * example age 0 and readflag true for admirer mails. The Parcel constructor must read fields in
 * the same order writeToParcel writes them, and booleans travel as the ints 1 or 0.
 */
package com.quatelin.dating.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.quatelin.request.RequestJniEMF;
import com.quatelin.request.item.EMFAdmirerListItem;
import com.quatelin.request.item.EMFInboxListItem;
import com.quatelin.request.item.EMFOutboxListItem;

/**
 * A mail as the detail screen opens it: its id, box (type is an EMFType ordinal) and the lady; the
 * mailbox row shows the rest.
 */
public class EMFBean implements Parcelable {

	public enum EMFType {
		Inbox,
		Outbox,
		AdmirerInbox
	}

	/**
	 * An EMFType ordinal: 0 Inbox, 1 Outbox, 2 AdmirerInbox. Reordering the enum changes what a
	 * stored value means.
	 */
	public int type;
	public String id;
	public String womanid;
	public String firstname;
	public String photoURL;
	public int age;
	public String country;
	public String sendTime;
	public int onLineStatus;
	public int camStatus;
	/**
	 * No constructor here sets mtab; it is only carried through the parcel.
	 */
	public String mtab;
	public String desc;
	public int attachnum;
	public String vgId;
	public boolean hasAccessKey;
	public boolean isFavorite;
	/**
	 * Defaults to true, so mails built by the outbox and admirer constructors, which do not set
	 * it, count as read.
	 */
	public boolean readflag = true;
	public boolean replied;

	public EMFBean(EMFInboxListItem item) {
		type = EMFType.Inbox.ordinal();
		id = item.id;
		womanid = item.womanid;
		firstname = item.firstName;
		photoURL = item.photoURL;
		age = item.age;
		country = item.country;
		sendTime = item.sendTime;
		onLineStatus = item.onLineStatus;
		camStatus = item.camStatus;
		desc = item.desc;
		attachnum = item.attachnum;
		vgId = item.vgId;
		hasAccessKey = item.hasAccessKey;
		isFavorite = item.isFavorite;
		readflag = item.readflag;
		// Only the inbox constructor sets replied: it is true when replyflag is REPLIED. The other
		// boxes leave it false.
		replied = item.replyflag == RequestJniEMF.ReplyFlagType.REPLIED;
	}

	/**
	 * Sets no access key, read flag or reply flag, so those keep their defaults.
	 */
	public EMFBean(EMFOutboxListItem item) {
		type = EMFType.Outbox.ordinal();
		id = item.id;
		womanid = item.womanid;
		firstname = item.firstName;
		photoURL = item.photoURL;
		age = item.age;
		country = item.country;
		sendTime = item.sendTime;
		onLineStatus = item.onLineStatus;
		camStatus = item.camStatus;
		desc = item.desc;
		attachnum = item.attachnum;
		vgId = item.vgId;
		isFavorite = item.isFavorite;
	}

	/**
	 * Copies only the ids, name, photo, send time and the two statuses. Age, country, desc,
	 * attachnum and the flags stay at their defaults.
	 */
	public EMFBean(EMFAdmirerListItem item) {
		type = EMFType.AdmirerInbox.ordinal();
		id = item.id;
		womanid = item.womanid;
		firstname = item.firstname;
		photoURL = item.photoURL;
		sendTime = item.sendTime;
		onLineStatus = item.onLineStatus;
		camStatus = item.camStatus;
	}

	protected EMFBean(Parcel in) {
		type = in.readInt();
		id = in.readString();
		womanid = in.readString();
		firstname = in.readString();
		photoURL = in.readString();
		age = in.readInt();
		country = in.readString();
		sendTime = in.readString();
		onLineStatus = in.readInt();
		camStatus = in.readInt();
		mtab = in.readString();
		desc = in.readString();
		attachnum = in.readInt();
		vgId = in.readString();
		// Each boolean is read as an int to match writeToParcel's 1 or 0. Any value other than 1
		// reads as false.
		hasAccessKey = in.readInt() == 1;
		isFavorite = in.readInt() == 1;
		readflag = in.readInt() == 1;
		replied = in.readInt() == 1;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeString(id);
		dest.writeString(womanid);
		dest.writeString(firstname);
		dest.writeString(photoURL);
		dest.writeInt(age);
		dest.writeString(country);
		dest.writeString(sendTime);
		dest.writeInt(onLineStatus);
		dest.writeInt(camStatus);
		dest.writeString(mtab);
		dest.writeString(desc);
		dest.writeInt(attachnum);
		dest.writeString(vgId);
		dest.writeInt(hasAccessKey ? 1 : 0);
		dest.writeInt(isFavorite ? 1 : 0);
		dest.writeInt(readflag ? 1 : 0);
		dest.writeInt(replied ? 1 : 0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<EMFBean> CREATOR = new Creator<EMFBean>() {
		@Override
		public EMFBean createFromParcel(Parcel in) {
			return new EMFBean(in);
		}

		@Override
		public EMFBean[] newArray(int size) {
			return new EMFBean[size];
		}
	};
}
