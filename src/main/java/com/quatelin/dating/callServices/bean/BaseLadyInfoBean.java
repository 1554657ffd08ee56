/*
 * Carries one lady's id, name, photo URL and age as a Parcelable, so list items can travel in an
 * Intent or Bundle.
 */
package com.quatelin.dating.callServices.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 女士基本信息(选择女士页列表项)
 */
public class BaseLadyInfoBean implements Parcelable {
    public String ladyId;
    public String ladyName;
    public String photoUrl;
    public int age;

    public BaseLadyInfoBean(String ladyId, String ladyName, String photoUrl, int age) {
        this.ladyId = ladyId;
        this.ladyName = ladyName;
        this.photoUrl = photoUrl;
        this.age = age;
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing one order without the other mixes
     * up the fields.
     */
    protected BaseLadyInfoBean(Parcel in) {
        ladyId = in.readString();
        ladyName = in.readString();
        photoUrl = in.readString();
        age = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ladyId);
        dest.writeString(ladyName);
        dest.writeString(photoUrl);
        dest.writeInt(age);
    }

    /**
     * No field holds a file descriptor, so no special contents are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds instances from a parcel through this public static CREATOR field.
     */
    public static final Creator<BaseLadyInfoBean> CREATOR = new Creator<BaseLadyInfoBean>() {
        @Override
        public BaseLadyInfoBean createFromParcel(Parcel in) {
            return new BaseLadyInfoBean(in);
        }

        @Override
        public BaseLadyInfoBean[] newArray(int size) {
            return new BaseLadyInfoBean[size];
        }
    };
}
