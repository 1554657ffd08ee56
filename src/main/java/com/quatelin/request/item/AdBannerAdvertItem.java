/*
 * Holds one banner advert's image, link, open mode and pixel size, with a toString that prints
 * every field for logging.
 */
package com.quatelin.request.item;

public class AdBannerAdvertItem {
	public String		image;		// 广告的图片地址
	public String  		adurl;		// 广告信息链接
	public AdMainAdvert.OpenType	openType;	// 打开方式枚举
	public int                  width;		// 图片/广告宽
	public int 					height;		// 图片/广告高

	/**
	 * Starts both strings as empty and openType as UNKNOW, so a blank item prints without any
	 * "null" values.
	 */
	public AdBannerAdvertItem() {
		image = "";
		adurl = "";
		openType = AdMainAdvert.OpenType.UNKNOW;
		width = 0;
		height = 0;
	}

	@Override
	public String toString() {
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("AdBannerAdvertItem[");
		sBuffer.append("image:");sBuffer.append(image);
		sBuffer.append(" ");
		sBuffer.append("adurl:");sBuffer.append(adurl);
		sBuffer.append(" ");
		sBuffer.append("openType:");sBuffer.append(openType);
		sBuffer.append(" ");
		sBuffer.append("width:");sBuffer.append(width);
		sBuffer.append(" ");
		sBuffer.append("height:");sBuffer.append(height);
		sBuffer.append("]");
		return sBuffer.toString();
	}

	public AdBannerAdvertItem (String image, String adurl, int openType, int width, int height) {
		this.image = image;
		this.adurl = adurl;
		// Maps the raw int onto OpenType by ordinal. A value of -1, or any value at or past
		// values().length, falls back to UNKNOW instead of throwing.
		this.openType = (openType >=0 && openType < AdMainAdvert.OpenType.values().length ) ? AdMainAdvert.OpenType.values()[openType] : AdMainAdvert.OpenType.UNKNOW;
		this.width = width;
		this.height = height;
	}
}
