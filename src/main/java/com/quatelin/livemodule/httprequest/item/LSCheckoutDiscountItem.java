/*
 * Holds one checkout discount, with a constructor that turns a raw int into LSDiscountType.
 */
package com.quatelin.livemodule.httprequest.item;

public class LSCheckoutDiscountItem {
	
	public LSDiscountType type; 		//折扣类型
	public String name;					//折扣名称
	public double discount;				//折扣
	public String imgUrl;				//折扣图片
	
	public LSCheckoutDiscountItem(){
		
	}
	
	public LSCheckoutDiscountItem(
			int type,
			String name,
			double discount,
			String imgUrl
			){
		// Any index outside 0 to values().length - 1 becomes Unknown, so the constructor never
		// throws on server values.
		if(type>=0 && type<LSDiscountType.values().length) {
			this.type = LSDiscountType.values()[type] ;
		}else{
			this.type = LSDiscountType.Unknown;
		}
		this.name = name;
		this.discount = discount;
		this.imgUrl = imgUrl;
	}

	@Override
	public String toString() {
		return "LSCheckoutDiscountItem["
		+"type:"+type
		+" name:"+name
		+" discount:"+discount
		+" imgUrl:"+imgUrl
		+"]";
	}
}
