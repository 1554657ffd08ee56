package com.quatelin.livemodule.httprequest.item;

/**
 * Profile value sets of the live module. Each is sent and received as its ordinal, and the profile
 * screen shows the entry of the same index in the matching string array (R.array.height_live ...),
 * so the arrays list exactly these constants in this order.
 */
public class LSRequestEnum {

	public enum Height {
		Unknow,
		Under150,
		Cm150To160,
		Cm160To170,
		Cm170To180,
		Cm180To190,
		Over190
	}

	public enum Weight {
		Unknow,
		Under50,
		Kg50To60,
		Kg60To70,
		Kg70To80,
		Kg80To90,
		Kg90To100,
		Over100
	}

	public enum Smoke {
		Unknow,
		Never,
		Socially,
		Often
	}

	public enum Drink {
		Unknow,
		Never,
		Socially,
		Often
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

	public enum Ethnicity {
		Unknow,
		Asian,
		Black,
		Caucasian,
		Hispanic,
		MiddleEastern,
		Other
	}

	public enum Religion {
		Unknow,
		Christian,
		Catholic,
		Jewish,
		Muslim,
		Buddhist,
		NoReligion,
		Other
	}

	public enum Children {
		Unknow,
		No,
		Yes
	}

	public enum Income {
		Unknow,
		Under25K,
		From25KTo50K,
		From50KTo75K,
		From75KTo100K,
		Over100K
	}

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
	 * The profile screen shows name() as the country text.
	 */
	public enum Country {
		Unknow,
		Australia,
		Canada,
		France,
		Germany,
		Ireland,
		Italy,
		NewZealand,
		Spain,
		UnitedKingdom,
		UnitedStates,
		Other
	}
}
