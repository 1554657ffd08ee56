package com.quatelin.dating.advertisement;

import com.quatelin.request.RequestJniAdvert;
import com.quatelin.request.item.AdWomanListAdvert;

import java.io.Serializable;

/**
 * 女士列表区间广告实体类: the advert of one list space with its show and click counts.
 */
public class AdWomanListRangAdvertItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public AdWomanListAdvert adWomanListAdvert;
	public RequestJniAdvert.AdvertSpaceType advertSpaceType = RequestJniAdvert.AdvertSpaceType.Unknow;
	public int showTimes = 0; //显示次数
	public int clickTimes = 0; //点击次数
}
