/*
 * Holds one album entry (media links, description, watch and private flags) plus local layout
 * values, and can be passed through an Android Parcel. The protected Parcel constructor reads
 * fields in the same order that writeToParcel writes them, and CREATOR calls that constructor to
 * rebuild instances. The int constructor turns a raw type index into the enum. toString leaves out
 * the layout values and fileDescBgResId.
 */
package com.quatelin.livemodule.httprequest.item;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 提供给UI使用的存放Anchor相册信息的类
 */
public class AnchorAlbumItem implements Parcelable{
    public LSAnchorAlbumType type;					//类型
    public String blurryUrl;                        //模糊图备用链接
    public String imgUrl;							//预览图网络链接
    public String bigerImgUrl;                      //大图
    public String viderUrl;							//视频Url
    public String fileDesc;							//照片/视频简介
    public boolean isCanWatch; 						//是否可观看
    public boolean isPrivate;						//是否私有
    /**
     * Local Setting
     */
    public int localX;
    public int localY;
    public int width;
    public int height;
    /**
     * Starts at -1 in every constructor except the Parcel one, which overwrites it with the
     * parcelled value.
     */
    public int fileDescBgResId = -1;

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    //put data from other parcel into this pack
    protected AnchorAlbumItem(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them. type travels as its ordinal,
        // with -1 standing for null.
        int typeIndex = in.readInt();
        // Any index outside the enum's range, including the -1 written for null, gives null here.
        // The int constructor gives Unknown instead, so a null type only comes from the no-arg
        // constructor or a parcel.
        type = (typeIndex >= 0 && typeIndex < LSAnchorAlbumType.values().length) ? LSAnchorAlbumType.values()[typeIndex] : null;
        blurryUrl = in.readString();
        imgUrl = in.readString();
        bigerImgUrl = in.readString();
        viderUrl = in.readString();
        fileDesc = in.readString();
        // A byte of 1 or any other non-zero value reads back as true, matching the 1/0 written
        // below.
        isCanWatch = in.readByte() != 0;
        isPrivate = in.readByte() != 0;
        localX = in.readInt();
        localY = in.readInt();
        width = in.readInt();
        height = in.readInt();
        fileDescBgResId = in.readInt();
    }

    //put data of this item into destination parcel
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Sends the ordinal, which follows declaration order, so reordering LSAnchorAlbumType
        // changes how an index is read back by the constructor above.
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeString(blurryUrl);
        dest.writeString(imgUrl);
        dest.writeString(bigerImgUrl);
        dest.writeString(viderUrl);
        dest.writeString(fileDesc);
        dest.writeByte((byte) (isCanWatch ? 1 : 0));
        dest.writeByte((byte) (isPrivate ? 1 : 0));
        dest.writeInt(localX);
        dest.writeInt(localY);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(fileDescBgResId);
    }

    //因CREATOR是预定义名字，不可修改
    public static final Creator<AnchorAlbumItem> CREATOR = new Creator<AnchorAlbumItem>() {
        @Override
        public AnchorAlbumItem createFromParcel(Parcel in) {
            return new AnchorAlbumItem(in);
        }

        @Override
        public AnchorAlbumItem[] newArray(int size) {
            return new AnchorAlbumItem[size];
        }
    };

    /**
     * Leaves type and every link null and fileDescBgResId at -1.
     */
    public AnchorAlbumItem(){

    }

    public AnchorAlbumItem(int type,
                           String blurryUrl,
                           String imgUrl,
                           String bigerImgUrl,
                           String viderUrl,
                           String fileDesc,
                           boolean isCanWatch,
                           boolean isPrivate){
        // A type of -1, or any index equal to or above values().length, falls back to Unknown
        // instead of throwing ArrayIndexOutOfBoundsException.
        if(type>=0 && type<LSAnchorAlbumType.values().length) {
            this.type = LSAnchorAlbumType.values()[type] ;
        }else{
            this.type = LSAnchorAlbumType.Unknown;
        }
        this.blurryUrl = blurryUrl;
        this.imgUrl = imgUrl;
        this.bigerImgUrl = bigerImgUrl;
        this.viderUrl = viderUrl;
        this.fileDesc = fileDesc;
        this.isCanWatch = isCanWatch;
        this.isPrivate = isPrivate;
    }

    @Override
    public String toString() {
        return "AnchorAlbumItem["
                +"type:"+type
                +" blurryUrl:"+blurryUrl
                +" imgUrl:"+imgUrl
                +" bigerImgUrl:"+bigerImgUrl
                +" viderUrl:"+viderUrl
                +" fileDesc:"+fileDesc
                +" isCanWatch:"+isCanWatch
                +" isPrivate:"+isPrivate
                +"]";
    }
}
