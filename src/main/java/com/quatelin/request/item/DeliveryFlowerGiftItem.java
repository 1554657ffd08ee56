/*
 * Describes one gift for a flower delivery listing and can be passed between Android components as
 * a Parcelable. writeToParcel, the Parcel constructor and readFromParcel handle the same six
 * fields in the same order: four strings, one byte for the flag, then an int. A field added or
 * moved must change all three together, or reads shift onto the wrong fields.
 */
package com.quatelin.request.item;

import android.os.Parcel;
import android.os.Parcelable;

public class DeliveryFlowerGiftItem implements Parcelable {
	public String giftId;//礼物id
	public String giftName;//新礼物名
	public String CDLDGiftName;
	public String giftImg;//礼物小图
	public boolean isDisplay;//是否展示
	public int sum;//拥有大于0的礼物数量
	
	public DeliveryFlowerGiftItem() {
		super();
		
	}

	/**
	 * Refills an existing instance from a parcel positioned at data that writeToParcel wrote. It
	 * reads in the same order as the Parcel constructor.
	 */
	public void readFromParcel(Parcel in){
		this.giftId = in.readString();
		this.giftName = in.readString();
		this.CDLDGiftName = in.readString();
		this.giftImg = in.readString();
		// The boolean is stored as one byte, and any nonzero byte reads back as true.
		this.isDisplay = in.readByte() != 0;
		this.sum = in.readInt();
	}


	public String toString() {
		return "DeliveryFlowerGiftItem[giftId:" + giftId + " giftName:"
				+ giftName + " CDLDGiftName:" + CDLDGiftName + " giftImg:"
				+ giftImg + " isDisplay:" + isDisplay + " sum:" + sum + "]";
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.giftId);
		dest.writeString(this.giftName);
		dest.writeString(this.CDLDGiftName);
		dest.writeString(this.giftImg);
		// Writes 1 for true and 0 for false, matching the != 0 check on read.
		dest.writeByte((byte) (this.isDisplay ? 1 : 0));
		dest.writeInt(this.sum);
	}
	
	/**
	 * Parcelable requires this static CREATOR. Android uses it to rebuild instances and typed
	 * arrays when unparcelling.
	 */
	public static final Creator<DeliveryFlowerGiftItem> CREATOR = new Creator<DeliveryFlowerGiftItem>() {
        public DeliveryFlowerGiftItem createFromParcel(Parcel source) {
            return new DeliveryFlowerGiftItem(source);
        }

        // Returns an array of nulls of the given size, for the caller to fill.
        public DeliveryFlowerGiftItem[] newArray(int size) {
            return new DeliveryFlowerGiftItem[size];
        }
    };

	public DeliveryFlowerGiftItem(String giftId, String giftName,
			String CDLDGiftName, String giftImg, boolean isDisplay, int sum) {
		super();
		this.giftId = giftId;
		this.giftName = giftName;
		this.CDLDGiftName = CDLDGiftName;
		this.giftImg = giftImg;
		this.isDisplay = isDisplay;
		this.sum = sum;
	}
	
	/**
	 * Used by CREATOR. It must read fields in exactly the order writeToParcel writes them.
	 */
	protected DeliveryFlowerGiftItem(Parcel in) {
		this.giftId = in.readString();
		this.giftName = in.readString();
		this.CDLDGiftName = in.readString();
		this.giftImg = in.readString();
		this.isDisplay = in.readByte() != 0;
		this.sum = in.readInt();
	}
}
