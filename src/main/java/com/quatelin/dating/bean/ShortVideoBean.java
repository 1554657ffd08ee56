/*
 * Adds the ids of the owning lady and mail to an EMFShortVideoItem and makes it Parcelable for use
 * inside EMFAttachmentBean. Fields are read back in the order writeToParcel writes them: womanid
 * and messageid, then sendId, videoId, videoFee and videoDesc from the parent item. Other
 * inherited fields are not carried.
 */
package com.quatelin.dating.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.quatelin.request.item.EMFShortVideoItem;

/**
 * A mail's short video with the mail and lady it belongs to.
 */
public class ShortVideoBean extends EMFShortVideoItem implements Parcelable {
	public String womanid;
	public String messageid;

	public ShortVideoBean() {
	}

	protected ShortVideoBean(Parcel in) {
		womanid = in.readString();
		messageid = in.readString();
		sendId = in.readString();
		videoId = in.readString();
		// videoFee is a single byte; any nonzero value reads as true.
		videoFee = in.readByte() != 0;
		videoDesc = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(womanid);
		dest.writeString(messageid);
		dest.writeString(sendId);
		dest.writeString(videoId);
		dest.writeByte((byte) (videoFee ? 1 : 0));
		dest.writeString(videoDesc);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ShortVideoBean> CREATOR = new Creator<ShortVideoBean>() {
		@Override
		public ShortVideoBean createFromParcel(Parcel in) {
			return new ShortVideoBean(in);
		}

		@Override
		public ShortVideoBean[] newArray(int size) {
			return new ShortVideoBean[size];
		}
	};
}
