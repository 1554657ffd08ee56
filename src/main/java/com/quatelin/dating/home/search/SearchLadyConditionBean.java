/*
 * Holds the filters for a lady search and can be serialized. The constructor fills every field
 * with a default, and clone gives callers a field-by-field copy to edit.
 */
package com.quatelin.dating.home.search;

import androidx.annotation.NonNull;

import com.quatelin.baselibs.util.Log;
import com.quatelin.dating.home.HomeUtils;
import com.quatelin.request.RequestEnum;
import com.quatelin.request.RequestJniLady;

import java.io.Serializable;

public class SearchLadyConditionBean implements Serializable ,Cloneable{
	private static final long serialVersionUID = -6572405625832264211L;
	public RequestJniLady.SearchType searchType;
	public String womanId;
	public RequestJniLady.OnlineType isOnline;
	public String country;
	public RequestJniLady.OrderType orderType;
	public RequestEnum.Height heightRandeFrom;
	public RequestEnum.Height heightRangeTo;
	public RequestEnum.Weight weightRangeFrom;
	public RequestEnum.Weight weightRangeTo;
	public RequestEnum.Drink drink;
	public RequestEnum.Smoke smoke;
	public RequestEnum.Education education;
	public RequestEnum.English english;
	public RequestEnum.Marry marry;
	public RequestEnum.Children children;
	public String[] interest;
	/**
	 * These static fields are mutable, so changing ageDefaultMin or ageDefaultMax only affects
	 * conditions built afterwards.
	 */
	public static int ageNull=0;
	public static int ageDefaultMin=18;
	public static int ageDefaultMax=55;
	public int ageRangeFrom;
	public int ageRangeTo;
	/**
	 * Only searchType depends on the site: UNKNOW when HomeUtils.isLatamSite() is true, otherwise
	 * DEFAULT. Enum filters start at Unknow, the strings are empty, interest is an empty array and
	 * the age range is 18 to 55.
	 */
	public SearchLadyConditionBean(){
		if (HomeUtils.isLatamSite()){
			searchType = RequestJniLady.SearchType.UNKNOW;
		}else{
			searchType = RequestJniLady.SearchType.DEFAULT;
		}
		womanId = "";
		isOnline = RequestJniLady.OnlineType.DEFAULT;
		ageRangeFrom = ageDefaultMin;
		ageRangeTo = ageDefaultMax;
		country = "";
		orderType = RequestJniLady.OrderType.DEFAULT;
		heightRandeFrom = RequestEnum.Height.Unknow;
		heightRangeTo = RequestEnum.Height.Unknow;
		weightRangeFrom = RequestEnum.Weight.Unknow;
		weightRangeTo = RequestEnum.Weight.Unknow;
		drink = RequestEnum.Drink.Unknow;
		smoke = RequestEnum.Smoke.Unknow;
		education = RequestEnum.Education.Unknow;
		english = RequestEnum.English.Unknow;
		marry = RequestEnum.Marry.Unknow;
		children = RequestEnum.Children.Unknow;
		interest = new String[0];

	}

	/**
	 * Object.clone copies each field, so Strings and enums are shared harmlessly, but both copies
	 * point to the same interest array.
	 */
	@NonNull
	@Override
	public Object clone(){
		SearchLadyConditionBean ladyBeen = null;
		try {
			ladyBeen = (SearchLadyConditionBean)super.clone();
		} catch (CloneNotSupportedException e) {
			Log.e("Jagger","SearchLadyConditionBean clone:"+e.toString());
		}
		return ladyBeen;
	}
}
