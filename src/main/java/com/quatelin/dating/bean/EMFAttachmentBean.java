/*
 * Holds one mail attachment and carries it between screens as a Parcelable. The type field tells
 * which of the other fields apply. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them. The type is stored as its enum ordinal, and the private photo and
 * short video are nested as their own Parcelables.
 */
package com.quatelin.dating.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One attachment of a mail as it is shown and previewed: a picture, private photo, short video
 * or virtual gift.
 */
public class EMFAttachmentBean implements Parcelable {

	public enum AttachType {
		NORAML_PICTURE,
		PRIVATE_PHOTO,
		SHORT_VIDEO,
		VIRTUAL_GIFT
	}

	public AttachType type = AttachType.NORAML_PICTURE;
	public String photoUrl;
	public String photoLocalUrl;
	public Uri photoURI;
	public String vgId;
	public PrivatePhotoBean privatePhoto = new PrivatePhotoBean();
	public ShortVideoBean shortVideo = new ShortVideoBean();

	public EMFAttachmentBean() {
	}

	protected EMFAttachmentBean(Parcel in) {
		// The type travels as an ordinal, so reordering AttachType would make a parcel read back
		// as a different type.
		type = AttachType.values()[in.readInt()];
		photoUrl = in.readString();
		photoLocalUrl = in.readString();
		photoURI = in.readParcelable(Uri.class.getClassLoader());
		vgId = in.readString();
		// If null was written, readParcelable returns null here, even though the field starts out
		// as an empty object.
		privatePhoto = in.readParcelable(PrivatePhotoBean.class.getClassLoader());
		shortVideo = in.readParcelable(ShortVideoBean.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type.ordinal());
		dest.writeString(photoUrl);
		dest.writeString(photoLocalUrl);
		dest.writeParcelable(photoURI, flags);
		dest.writeString(vgId);
		dest.writeParcelable(privatePhoto, flags);
		dest.writeParcelable(shortVideo, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<EMFAttachmentBean> CREATOR = new Creator<EMFAttachmentBean>() {
		@Override
		public EMFAttachmentBean createFromParcel(Parcel in) {
			return new EMFAttachmentBean(in);
		}

		@Override
		public EMFAttachmentBean[] newArray(int size) {
			return new EMFAttachmentBean[size];
		}
	};
}
