/*
 * Holds one phone entry (type, the number's code parts, and verified and default flags). The full
 * constructor turns a raw type index into LSPhoneType.
 */
package com.quatelin.livemodule.httprequest.item;

/**
 * @ClassName: LSPhoneItem
 * @Description: Phone列表项
 */
public class LSPhoneItem {
    public LSPhoneType phoneType;           //电话类型
    public String phoneCC;                  //国家区号
    public String phoneCN;                  //国家代码
    public String phoneAC;                  //地区代码
    public String phone;                    //电话号
    public boolean isVerified;              //是否已验证
    public boolean isDefault;               //是否为默认

    /**
     * Leaves phoneType null. The full constructor never does.
     */
    public LSPhoneItem() {

    }

    @Override
    public String toString() {
        return "LSPhoneItem[" +
                "phoneType:"+phoneType+" " +
                "phoneCC:"+phoneCC+" " +
                "phoneCN:"+phoneCN+" " +
                "phoneAC:"+phoneAC+" " +
                "phone:"+phone+" " +
                "isVerified:"+isVerified+" " +
                "isDefault:"+isDefault+"]";
    }

    public LSPhoneItem(int phoneType, String phoneCC, String phoneCN, String phoneAC,
                       String phone, boolean isVerified, boolean isDefault) {
        // Out-of-range values fall back to mobile, not to an unknown constant, so an invalid index
        // reads as a real mobile number.
        if(phoneType >= 0 && phoneType < LSPhoneType.values().length) {
            this.phoneType = LSPhoneType.values()[phoneType] ;
        }else{
            this.phoneType = LSPhoneType.mobile;
        }
        this.phoneCC = phoneCC;
        this.phoneCN = phoneCN;
        this.phoneAC = phoneAC;
        this.phone = phone;
        this.isVerified = isVerified;
        this.isDefault = isDefault;
    }
}
