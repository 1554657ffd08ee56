/*
 * Models sidebar entries: a MenuItem is a TITLE or an ITEM with an icon resource id, a label, a
 * count and badge flags. The constructor sets type, icon and label, and the rest keep their
 * defaults.
 */
package com.quatelin.dating.home;

/**
 * 侧边栏菜单项
 */
public class MenuHelper {

	public enum ItemType {
		TITLE,
		ITEM
	}

	public static class MenuItem {
		public ItemType type = ItemType.ITEM;
		/**
		 * negative: no icon
		 */
		public int iconResId = -1;
		public String desc = "";
		public int count = 0;
		public boolean isTextBadge = false;
		public boolean isDotMode = false;
		public boolean isNew = false;

		public MenuItem(ItemType type, int iconResId, String desc) {
			this.type = type;
			this.iconResId = iconResId;
			this.desc = desc;
		}
	}
}
