/*
 * Stores a profile as enums, strings and an interests list, and decides whether the photo or the
 * upload control appears. The no-arg constructor seeds each enum with Other, Unknow or None and
 * creates an empty interests list. The ordinal constructor runs it first and then overwrites only
 * the fields whose ordinal is in range. The copy constructor duplicates a profile for editing, and
 * showPhoto and showUpload read v_id, the first also photoURL.
 */
package com.quatelin.request.item;

import com.quatelin.request.RequestEnum;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The logged-in man's own profile.
 */
public class ProfileItem implements Serializable {
	/**
	 * Pinned at 1 so serialized instances stay readable while field changes stay compatible; enums
	 * and ArrayList serialize by the standard Java rules.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Review state of the profile photo.
	 */
	public enum VType {
		/**
		 * The declaration order fixes the ordinals the int constructor maps, so reordering or
		 * inserting values changes how incoming numbers are read.
		 */
		None,
		Verifing,
		Pass,
		Fail
	}

	/**
	 * Review state of the self introduction (resume).
	 */
	public enum ResumeStatus {
		None,
		UnVerify,
		Pass,
		Fail
	}

	public enum MobileStatus {
		Unknow,
		UnVerified,
		Verified
	}

	public String manid;
	public String firstname;
	public String lastname;
	public int age;
	public RequestEnum.Country country;
	public RequestEnum.Weight weight;
	public RequestEnum.Height height;
	public RequestEnum.Smoke smoke;
	public RequestEnum.Drink drink;
	public RequestEnum.Education education;
	public RequestEnum.Profession profession;
	public RequestEnum.Language language;
	public RequestEnum.Children children;
	public RequestEnum.Income income;
	public RequestEnum.Zodiac zodiac;
	/**
	 * Kept as raw ints; neither constructor maps or checks them.
	 */
	public int ethnicity;
	public int religion;
	public String resume;
	public String resume_content;
	public ResumeStatus resume_status;
	/**
	 * Never null after either constructor: a null argument keeps the empty list, and the copy
	 * constructor builds a fresh one.
	 */
	public ArrayList<String> interests;
	public String photoURL;
	public VType v_id;
	public String mobile;
	/**
	 * Uses the same Country ordinals as country, checked against the same values() length.
	 */
	public RequestEnum.Country mobile_cc;
	public MobileStatus mobile_status;

	public ProfileItem() {
		country = RequestEnum.Country.Other;
		weight = RequestEnum.Weight.Unknow;
		height = RequestEnum.Height.Unknow;
		smoke = RequestEnum.Smoke.Unknow;
		drink = RequestEnum.Drink.Unknow;
		education = RequestEnum.Education.Unknow;
		profession = RequestEnum.Profession.Unknow;
		language = RequestEnum.Language.Unknow;
		children = RequestEnum.Children.Unknow;
		income = RequestEnum.Income.Unknow;
		zodiac = RequestEnum.Zodiac.Unknow;
		resume_status = ResumeStatus.None;
		interests = new ArrayList<String>();
		v_id = VType.None;
		mobile_cc = RequestEnum.Country.Other;
		mobile_status = MobileStatus.Unknow;
	}

	/**
	 * Enum values arrive as ordinals; an out-of-range ordinal keeps the no-arg default.
	 */
	public ProfileItem(String manid, String firstname, String lastname, int age, int country,
			int weight, int height, int smoke, int drink, int education, int profession,
			int language, int children, int income, int zodiac, int ethnicity, int religion,
			String resume, String resume_content, int resume_status, ArrayList<String> interests,
			String photoURL, int v_id, String mobile, int mobile_cc, int mobile_status) {
		// Java requires this() to come first, and it seeds the defaults and the empty list that
		// the skipped branches below rely on.
		this();
		this.manid = manid;
		this.firstname = firstname;
		this.lastname = lastname;
		this.age = age;
		// Each check keeps the index inside values(); for example a country of -1, or one past the
		// last ordinal, leaves Other.
		if (country >= 0 && country < RequestEnum.Country.values().length) {
			this.country = RequestEnum.Country.values()[country];
		}
		if (weight >= 0 && weight < RequestEnum.Weight.values().length) {
			this.weight = RequestEnum.Weight.values()[weight];
		}
		if (height >= 0 && height < RequestEnum.Height.values().length) {
			this.height = RequestEnum.Height.values()[height];
		}
		if (smoke >= 0 && smoke < RequestEnum.Smoke.values().length) {
			this.smoke = RequestEnum.Smoke.values()[smoke];
		}
		if (drink >= 0 && drink < RequestEnum.Drink.values().length) {
			this.drink = RequestEnum.Drink.values()[drink];
		}
		if (education >= 0 && education < RequestEnum.Education.values().length) {
			this.education = RequestEnum.Education.values()[education];
		}
		if (profession >= 0 && profession < RequestEnum.Profession.values().length) {
			this.profession = RequestEnum.Profession.values()[profession];
		}
		if (language >= 0 && language < RequestEnum.Language.values().length) {
			this.language = RequestEnum.Language.values()[language];
		}
		if (children >= 0 && children < RequestEnum.Children.values().length) {
			this.children = RequestEnum.Children.values()[children];
		}
		if (income >= 0 && income < RequestEnum.Income.values().length) {
			this.income = RequestEnum.Income.values()[income];
		}
		if (zodiac >= 0 && zodiac < RequestEnum.Zodiac.values().length) {
			this.zodiac = RequestEnum.Zodiac.values()[zodiac];
		}
		this.ethnicity = ethnicity;
		this.religion = religion;
		this.resume = resume;
		this.resume_content = resume_content;
		// ResumeStatus ordinals 0 to 3 map to None, UnVerify, Pass and Fail; any other value
		// leaves None.
		if (resume_status >= 0 && resume_status < ResumeStatus.values().length) {
			this.resume_status = ResumeStatus.values()[resume_status];
		}
		// A null list is ignored, keeping the empty list from this(); a non-null one is stored,
		// not copied.
		if (interests != null) {
			this.interests = interests;
		}
		this.photoURL = photoURL;
		// VType ordinals 0 to 3 map to None, Verifing, Pass and Fail; a value of 4 leaves None.
		if (v_id >= 0 && v_id < VType.values().length) {
			this.v_id = VType.values()[v_id];
		}
		this.mobile = mobile;
		if (mobile_cc >= 0 && mobile_cc < RequestEnum.Country.values().length) {
			this.mobile_cc = RequestEnum.Country.values()[mobile_cc];
		}
		// MobileStatus has three values, so 3 leaves Unknow.
		if (mobile_status >= 0 && mobile_status < MobileStatus.values().length) {
			this.mobile_status = MobileStatus.values()[mobile_status];
		}
	}

	/**
	 * Copy for editing: the interests list is copied too, so editing the copy leaves the shown
	 * profile as it is until the update succeeds.
	 */
	public ProfileItem(ProfileItem item) {
		// This constructor does not call this(); every field, enums included, is copied as it
		// stands, so a null enum in item stays null here.
		this.manid = item.manid;
		this.firstname = item.firstname;
		this.lastname = item.lastname;
		this.age = item.age;
		this.country = item.country;
		this.weight = item.weight;
		this.height = item.height;
		this.smoke = item.smoke;
		this.drink = item.drink;
		this.education = item.education;
		this.profession = item.profession;
		this.language = item.language;
		this.children = item.children;
		this.income = item.income;
		this.zodiac = item.zodiac;
		this.ethnicity = item.ethnicity;
		this.religion = item.religion;
		this.resume = item.resume;
		this.resume_content = item.resume_content;
		this.resume_status = item.resume_status;
		// Enums and strings are immutable and can be shared, but the list is mutable, so only it
		// gets a fresh ArrayList; a null list becomes an empty one.
		this.interests = item.interests != null ? new ArrayList<String>(item.interests) : new ArrayList<String>();
		this.photoURL = item.photoURL;
		this.v_id = item.v_id;
		this.mobile = item.mobile;
		this.mobile_cc = item.mobile_cc;
		this.mobile_status = item.mobile_status;
	}

	/**
	 * A photo is shown once one has been uploaded, while under review or approved.
	 */
	public boolean showPhoto() {
		// Both parts must hold: a Pass state with a null or empty photoURL returns false, and a
		// non-empty URL in None or Fail also returns false.
		return (v_id == VType.Verifing || v_id == VType.Pass)
				&& photoURL != null && photoURL.length() > 0;
	}

	/**
	 * A new photo may be uploaded unless one is under review or approved.
	 */
	public boolean showUpload() {
		// Whenever showPhoto is true this is false, since both hinge on Verifing or Pass; with an
		// empty URL in those states, both are false.
		return v_id != VType.Verifing && v_id != VType.Pass;
	}
}
