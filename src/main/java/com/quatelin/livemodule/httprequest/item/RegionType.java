/*
 * Enum of region types, each carrying an integer code, with an int lookup that maps codes back to
 * constants.
 */
package com.quatelin.livemodule.httprequest.item;

/**
 * 区域类型
 */
public enum  RegionType {
    Unknown(-1),		//initialize state
    regionCD(4),	//cd region type
    regionLD(8),	//ld region type
    regionAME(16);	//ame region type

    private int value;

    private RegionType(int value){
        this.value = value;
    }

    public int value(){
        return this.value;
    }

    /**
     * Overloads the String-based enum valueOf: valueOf(8) returns regionLD, while unlisted codes
     * such as 0, 5 or -1 all return Unknown.
     */
    public static RegionType valueOf(int regionType){
        switch(regionType){
            case 4:
                return regionCD;
            case 8:
                return regionLD;
            case 16:
                return regionAME;
            default:
                return Unknown;
        }
    }
}
