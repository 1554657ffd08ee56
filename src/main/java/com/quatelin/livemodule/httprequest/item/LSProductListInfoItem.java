package com.quatelin.livemodule.httprequest.item;

/**
 * 各商品列表项
 * @property title 标题
 * @property subtitle 子标题
 * @property desc 活动提醒
 * @property creditProductList 钻石商品列表
 * @property stampProductList 信件商品列表
 * @property chatMinProductList 免费聊天时长商品列表
 * @property products_stamp_tips 信件提示
 * @property products_chatMin_tips 免费聊天时长提示信息
 * @property more 查看更多
 */
public class LSProductListInfoItem {
	public String title;
	public String subtitle;
	public String desc;
	public LSProductItem[] creditProductList;
	public LSProductItem[] stampProductList;
	public LSProductItem[] chatMinProductList;
	public String products_stamp_tips;
	public String products_chatMin_tips;
	public String more;
	
	/**
	 * Leaves every field null, so readers must handle null strings and null product arrays.
	 */
	public LSProductListInfoItem(){
		//empty constructor
	}
	
	@Override
	public String toString() {
		return "LSProductListInfoItem[title:]";
	}
	
	/**
	 * Argument order differs from field order: desc comes after the three product lists, so
	 * positional callers must pass it there. Each array is kept by reference as passed and may be
	 * null.
	 */
	public LSProductListInfoItem(String title, String subtitle,
			LSProductItem[] creditProductList,
			LSProductItem[] stampProductList,
			LSProductItem[] chatMinProductList, String desc, String products_stamp_tips, String products_chatMin_tips, String more){
		this.title = title;
		this.subtitle = subtitle;
		this.creditProductList = creditProductList;
		this.stampProductList = stampProductList;
		this.chatMinProductList = chatMinProductList;
		this.desc = desc;
		this.products_stamp_tips = products_stamp_tips;
		this.products_chatMin_tips = products_chatMin_tips;
		this.more = more;
	}
	
}
