/*
 * Holds the fields a registration form collects and moves them between components as a Parcelable.
 * Most fields default to empty strings, the country defaults to Other and isMale to true.
 * writeToParcel and the private Parcel constructor must handle the fields in exactly the same
 * order.
 */
package com.quatelin.dating.authorization;

import android.os.Parcel;
import android.os.Parcelable;

import com.quatelin.request.RequestEnum;

public class RegisterParam implements Parcelable {
    public String email = "";
    public String password = "";
    public String firstName = "";
    public String lastName = "";
    public RequestEnum.Country country = RequestEnum.Country.Other;
    public String birthday = "";
    public String postCode = "";
    public String phone = "";
    public Boolean isMale = true;
    public String referralCode = "";

    /**
     * Rebuilds instances through the private Parcel constructor; newArray only allocates an empty
     * array.
     */
    public static final Parcelable.Creator<RegisterParam> CREATOR = new Parcelable.Creator<RegisterParam>() {
        public RegisterParam createFromParcel(Parcel in) {
            return new RegisterParam(in);
        }

        public RegisterParam[] newArray(int size) {
            return new RegisterParam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeString(password);
        dest.writeString(firstName);
        dest.writeString(lastName);
        // The country is stored as its enum ordinal, so reading depends on RequestEnum.Country
        // keeping the same order. For example, ordinal 2 written here is read back as values()[2].
        dest.writeInt(country.ordinal());
        dest.writeString(birthday);
        dest.writeString(postCode);
        dest.writeString(phone);
        // writeValue tags the Boolean with its type, so a null isMale survives the round trip,
        // which writeInt could not do.
        dest.writeValue(isMale);
        dest.writeString(referralCode);
    }

    private RegisterParam(Parcel in) {
        email = in.readString();
        password = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        // An ordinal outside values() throws ArrayIndexOutOfBoundsException here.
        country = RequestEnum.Country.values()[in.readInt()];
        birthday = in.readString();
        postCode = in.readString();
        phone = in.readString();
        // The read must match writeValue above; Boolean is a platform class, so the system class
        // loader can resolve it.
        isMale = (Boolean)in.readValue(ClassLoader.getSystemClassLoader());
        referralCode = in.readString();
    }

    public RegisterParam() {

    }
}
