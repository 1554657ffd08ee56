package com.quatelin.dating.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.quatelin.request.item.EMFAdmirerListItem;
import com.quatelin.request.item.EMFInboxListItem;
import com.quatelin.request.item.EMFOutboxListItem;

/**
 * A mail as the detail screen opens it: its id, box (type is an EMFType ordinal) and the lady.
 */
public class EMFBean implements Parcelable {

	public enum EMFType {
		Inbox,
		Outbox,
		AdmirerInbox
	}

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
	public String mtab;

	public EMFBean(EMFInboxListItem item) {
		type = EMFType.Inbox.ordinal();
		id = item.id;
		womanid = item.womanid;
		firstname = item.firstName;
		photoURL = item.photoURL;
	}

	public EMFBean(EMFOutboxListItem item) {
		type = EMFType.Outbox.ordinal();
		id = item.id;
		womanid = item.womanid;
		firstname = item.firstName;
		photoURL = item.photoURL;
	}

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
