/*
 * Describes one voucher: its validity as a day count and an end date, three enum-typed
 * restrictions decoded from int ordinals, a woman id and a usage title.
 */
package com.quatelin.request.item;

import com.quatelin.request.RequestJniLiveChat.ServiceType;
import com.quatelin.request.RequestJniOther.AbleLadyType;
import com.quatelin.request.RequestJniOther.AbleSiteType;

/**
 * 抵用券条目
 */
public class VoucherItem  {

	public VoucherItem(){}
	public VoucherItem(int _cycle, String _endDate, int _ableSiteIdType, int _ableLadyType,
					   int _serviceType, String _womanId, String _useTitle){
		cycle = _cycle;
		endDate = _endDate;

		// Each of the three ordinals is range-checked on its own, and an out-of-range value falls
		// back to SiteAll, All or LiveChat respectively, so passing -1 for all three yields
		// exactly those defaults.
		if(_ableSiteIdType >= 0 && _ableSiteIdType < AbleSiteType.values().length){
			ableSiteIdType = AbleSiteType.values()[_ableSiteIdType];
		}else{
			ableSiteIdType = AbleSiteType.SiteAll;
		}
		if(_ableLadyType >= 0 && _ableLadyType < AbleLadyType.values().length){
			ableLadyType = AbleLadyType.values()[_ableLadyType];
		}else{
			ableLadyType = AbleLadyType.All;
		}
		if(_serviceType >= 0 && _serviceType < ServiceType.values().length){
			serviceType = ServiceType.values()[_serviceType];
		}else{
			serviceType = ServiceType.LiveChat;
		}
		womanId = _womanId;
		useTitle = _useTitle;
	}
	
	public int cycle;			//高级抵用券天数
	public String endDate;		//普通抵用券过期时间
	public AbleSiteType ableSiteIdType;	//允许使用站点ID类型
	public AbleLadyType ableLadyType;	//指定征友类型 0 所有征友 1 指定女士
	public ServiceType serviceType;		//指定服务类型
	public String womanId;				//定点id
	public String useTitle;				//用处
}
