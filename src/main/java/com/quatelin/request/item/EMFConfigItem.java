/*
 * Holds EMF sending settings: letter papers, closing phrases, birthday papers, the paid mode and
 * the custom-gift flag. Each constructor leaves paidMode at pOne unless it is given a valid
 * position.
 */
package com.quatelin.request.item;

public class EMFConfigItem {
	public EMFPaperItem[] papersList;		// 信纸
	public String[] wordsList;				// 宣传语，也即结束语
	public EMFPaperItem[] birthdayList;		// 生日信纸，无信纸分类
	public PaidModeType paidMode;			// 男士点数发EMF时的付费方式
	public boolean isGiftPriv;				// 是否可发自定义礼物
	
	public EMFConfigItem() {
		super();
		paidMode = PaidModeType.pOne;
		isGiftPriv = false;
	}
	
	public EMFConfigItem(EMFPaperItem[] papersList, String[] wordsList,
			EMFPaperItem[] birthdayList, int paidMode,
			boolean isGiftPriv) {
		super();
		this.papersList = papersList;
		this.wordsList = wordsList;
		this.birthdayList = birthdayList;
		// An int such as -1, or one past the last constant, falls back to pOne. Valid ints pick
		// the constant at that enum position.
		if (paidMode >= 0 && paidMode < PaidModeType.values().length) {
			this.paidMode = PaidModeType.values()[paidMode];
		} else {
			this.paidMode = PaidModeType.pOne;
		}
		this.isGiftPriv = isGiftPriv;
	}

}
