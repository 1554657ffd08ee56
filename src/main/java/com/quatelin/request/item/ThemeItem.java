/*
 * Holds one theme entry: id strings, title, description, keyword, a double price, and new and sale
 * flags. The constructor leaves isMore and isSelect false.
 */
package com.quatelin.request.item;

import java.io.Serializable;

public class ThemeItem implements Serializable {
	/**
	 * Fixed version id; changing it makes earlier serialized ThemeItems fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	public String themeId;
	public String tagId;
	public String title;
	public String desc;
	public String keyword;
	public double price;
	public boolean isNew;
	public boolean isSale;
	public boolean isMore;		// set by the app
	public boolean isSelect;		// set by the app

	public ThemeItem() {
	}

	public ThemeItem(String themeId, String tagId, String title, String desc, String keyword,
			double price, boolean isNew, boolean isSale) {
		this.themeId = themeId;
		this.tagId = tagId;
		this.title = title;
		this.desc = desc;
		this.keyword = keyword;
		this.price = price;
		this.isNew = isNew;
		this.isSale = isSale;
	}
}
