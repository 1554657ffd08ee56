/*
 * Adds the ids of the owning lady and mail to an EMFPrivatePhotoItem and makes it Parcelable so it
 * can travel inside an EMFAttachmentBean. The Parcel constructor reads the two own fields and then
 * four inherited ones, in the order writeToParcel writes them. Inherited fields not listed there
 * are not carried.
 */
package com.quatelin.dating.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.quatelin.request.item.EMFPrivatePhotoItem;

/**
 * A mail's private photo with the mail and lady it belongs to.
 */
public class PrivatePhotoBean extends EMFPrivatePhotoItem implements Parcelable {
	public String womanid;
	public String messageid;

	public PrivatePhotoBean() {
	}

	protected PrivatePhotoBean(Parcel in) {
		womanid = in.readString();
		messageid = in.readString();
		sendId = in.readString();
		photoId = in.readString();
		// photoFee travels as a single byte, 1 for true and 0 for false.
		photoFee = in.readByte() != 0;
		photoDesc = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(womanid);
		dest.writeString(messageid);
		dest.writeString(sendId);
		dest.writeString(photoId);
		dest.writeByte((byte) (photoFee ? 1 : 0));
		dest.writeString(photoDesc);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<PrivatePhotoBean> CREATOR = new Creator<PrivatePhotoBean>() {
		@Override
		public PrivatePhotoBean createFromParcel(Parcel in) {
			return new PrivatePhotoBean(in);
		}

		@Override
		public PrivatePhotoBean[] newArray(int size) {
			return new PrivatePhotoBean[size];
		}
	};
}
