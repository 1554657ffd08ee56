package com.quatelin.request;

/**
 * Enums shared by the dating requests. Where an enum indexes a string array (R.array.height,
 * weight, smoke, drink, education, profression, language, children, income, zodiac,
 * english_skills, marry, country), the array lists its labels in this order, Unknow (or Other)
 * first.
 */
public class RequestEnum {

	/**
	 * 国家
	 */
	public enum Country {
		Other,
		UnitedStates,
		Canada,
		UnitedKingdom,
		Ireland,
		Australia,
		NewZealand,
		Germany,
		France,
		Italy,
		Spain,
		Netherlands,
		Sweden,
		Norway,
		Denmark,
		Switzerland,
		Japan,
		Singapore,
		SouthAfrica
	}

	/**
	 * 身高
	 */
	public enum Height {
		Unknow,
		Cm150,
		Cm155,
		Cm160,
		Cm165,
		Cm170,
		Cm175,
		Cm180,
		Cm185,
		Cm190,
		Cm195
	}

	/**
	 * 体重
	 */
	public enum Weight {
		Unknow,
		Kg45,
		Kg50,
		Kg55,
		Kg60,
		Kg65,
		Kg70,
		Kg75,
		Kg80,
		Kg85,
		Kg90,
		Kg95,
		Kg100
	}

	public enum Smoke {
		Unknow,
		Never,
		Socially,
		Regularly
	}

	public enum Drink {
		Unknow,
		Never,
		Socially,
		Regularly
	}

	public enum Education {
		Unknow,
		HighSchool,
		College,
		Bachelor,
		Master,
		Doctorate
	}

	public enum Profession {
		Unknow,
		Student,
		Employee,
		Manager,
		SelfEmployed,
		Retired,
		Other
	}

	public enum Language {
		Unknow,
		English,
		French,
		German,
		Spanish,
		Italian,
		Russian,
		Chinese,
		Other
	}

	public enum Children {
		Unknow,
		None,
		One,
		Two,
		ThreeOrMore
	}

	public enum Income {
		Unknow,
		Under25000,
		From25000To50000,
		From50000To75000,
		From75000To100000,
		Over100000
	}

	/**
	 * 星座
	 */
	public enum Zodiac {
		Unknow,
		Aries,
		Taurus,
		Gemini,
		Cancer,
		Leo,
		Virgo,
		Libra,
		Scorpio,
		Sagittarius,
		Capricorn,
		Aquarius,
		Pisces
	}

	/**
	 * 英语水平
	 */
	public enum English {
		Unknow,
		Basic,
		Intermediate,
		Good,
		Fluent
	}

	/**
	 * 婚姻状况
	 */
	public enum Marry {
		Unknow,
		NeverMarried,
		Separated,
		Divorced,
		Widowed
	}

	/**
	 * 在线状态
	 */
	public enum OnlineStatus {
		Offline,
		Online
	}

	/**
	 * 收藏列表在线筛选
	 */
	public enum FindFavLadyOnlineType {
		UnLimit,
		Online
	}

	/**
	 * 邮箱处理类型: 重发验证邮件 / 修改登录邮箱
	 */
	public enum HandleEmailType {
		ReSend,
		SendChangeEmail
	}

	/**
	 * 充值方式
	 */
	public enum PayType {
		QNPlay,
		GooglePlay
	}

	/**
	 * 跨站邀请获取方式
	 */
	public enum ChatOtherInviteType {
		NoPriv,
		Http
	}
}
