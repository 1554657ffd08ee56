/*
 * Holds the man's own profile and turns the int codes it receives into enums. The int constructor
 * maps each code through toEnum, which falls back to the first constant (Unknow, or None for
 * photoStatus) when out of range, and copies the interests array into a fresh list. The copy
 * constructor duplicates the fields and the interests list, so a copy can be edited or dropped
 * without touching the source. showPhoto and showUpload read photoURL and photoStatus to decide
 * what the photo area offers.
 */
package com.quatelin.livemodule.httprequest.item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The logged-in man's own profile.
 */
public class LSProfileItem implements Serializable {

	/**
	 * Fixed at 1 so the serialized version stays the same across recompiles.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Constant order matters: the constructor picks the constant by index, so 2 gives Yes and 7
	 * gives None.
	 */
	public enum PhotoStatus {
		None,		//no photo
		Checking,	//uploaded, waiting for approval
		Yes,		//approved
		Fail		//rejected
	}

	/**
	 * Looked up by index like PhotoStatus; a code such as 5 lies outside the three constants and
	 * gives Unknow.
	 */
	public enum ResumeStatus {
		Unknow,
		UnVerify,	//edited, waiting for approval: resume_content holds the new text
		Verified
	}

	public String manid;
	public String firstname;
	public String lastname;
	public int age;
	public LSRequestEnum.Country country;
	public String photoURL;
	public PhotoStatus photoStatus;
	public LSRequestEnum.Height height;
	public LSRequestEnum.Weight weight;
	public LSRequestEnum.Smoke smoke;
	public LSRequestEnum.Drink drink;
	public LSRequestEnum.Language language;
	public LSRequestEnum.Ethnicity ethnicity;
	public LSRequestEnum.Religion religion;
	public LSRequestEnum.Education education;
	public LSRequestEnum.Profession profession;
	public LSRequestEnum.Income income;
	public LSRequestEnum.Children children;
	public LSRequestEnum.Zodiac zodiac;
	public String resume;			//approved self-introduction
	public String resume_content;	//self-introduction waiting for approval
	public ResumeStatus resume_status;
	/**
	 * Never null after the int constructor, though it may be empty; the copy constructor keeps
	 * null when the source had null.
	 */
	public ArrayList<String> interests;

	public LSProfileItem() {

	}

	/**
	 * Enum values arrive as ordinals; a value outside its enum becomes the first constant.
	 */
	public LSProfileItem(String manid, String firstname, String lastname, int age, int country,
			String photoURL, int photoStatus, int height, int weight, int smoke, int drink, int language,
			int ethnicity, int religion, int education, int profession, int income, int children,
			int zodiac, String resume, String resume_content, int resume_status, String[] interests) {
		this.manid = manid;
		this.firstname = firstname;
		this.lastname = lastname;
		this.age = age;
		// Example: country 10 gives UnitedStates, while -1 or 12 give Unknow.
		this.country = toEnum(LSRequestEnum.Country.values(), country);
		this.photoURL = photoURL;
		this.photoStatus = toEnum(PhotoStatus.values(), photoStatus);
		this.height = toEnum(LSRequestEnum.Height.values(), height);
		this.weight = toEnum(LSRequestEnum.Weight.values(), weight);
		this.smoke = toEnum(LSRequestEnum.Smoke.values(), smoke);
		this.drink = toEnum(LSRequestEnum.Drink.values(), drink);
		this.language = toEnum(LSRequestEnum.Language.values(), language);
		this.ethnicity = toEnum(LSRequestEnum.Ethnicity.values(), ethnicity);
		this.religion = toEnum(LSRequestEnum.Religion.values(), religion);
		this.education = toEnum(LSRequestEnum.Education.values(), education);
		this.profession = toEnum(LSRequestEnum.Profession.values(), profession);
		this.income = toEnum(LSRequestEnum.Income.values(), income);
		this.children = toEnum(LSRequestEnum.Children.values(), children);
		this.zodiac = toEnum(LSRequestEnum.Zodiac.values(), zodiac);
		this.resume = resume;
		this.resume_content = resume_content;
		this.resume_status = toEnum(ResumeStatus.values(), resume_status);
		// A new list is always made, so a null interests array yields an empty list rather than
		// null, and addAll copies the entries, so later changes to the array do not reach the
		// profile.
		this.interests = new ArrayList<String>();
		if (interests != null) {
			this.interests.addAll(Arrays.asList(interests));
		}
	}

	/**
	 * Copy for editing: the interests list is copied too, so changing the copy leaves the source
	 * as it was.
	 */
	public LSProfileItem(LSProfileItem item) {
		this.manid = item.manid;
		this.firstname = item.firstname;
		this.lastname = item.lastname;
		this.age = item.age;
		// Enum fields and Strings are shared, not copied; both are immutable, so edits to the copy
		// replace references rather than change the source.
		this.country = item.country;
		this.photoURL = item.photoURL;
		this.photoStatus = item.photoStatus;
		this.height = item.height;
		this.weight = item.weight;
		this.smoke = item.smoke;
		this.drink = item.drink;
		this.language = item.language;
		this.ethnicity = item.ethnicity;
		this.religion = item.religion;
		this.education = item.education;
		this.profession = item.profession;
		this.income = item.income;
		this.children = item.children;
		this.zodiac = item.zodiac;
		this.resume = item.resume;
		this.resume_content = item.resume_content;
		this.resume_status = item.resume_status;
		// The null check keeps a source without a list as null here instead of failing in the
		// ArrayList constructor.
		this.interests = item.interests != null ? new ArrayList<String>(item.interests) : null;
	}

	/**
	 * The photo is shown once uploaded, approved or still waiting for approval.
	 */
	public boolean showPhoto() {
		// Example: a non-empty URL with Checking shows, the same URL with Fail or None does not,
		// and a null or empty URL never shows, whatever the status.
		return photoURL != null && !photoURL.isEmpty()
				&& (photoStatus == PhotoStatus.Yes || photoStatus == PhotoStatus.Checking);
	}

	/**
	 * A new photo can be uploaded unless one is waiting for approval.
	 */
	public boolean showUpload() {
		// True for None, Yes and Fail, and also when photoStatus is null after the empty
		// constructor, since only Checking blocks.
		return photoStatus != PhotoStatus.Checking;
	}

	/**
	 * Shared bound check for every enum field: index 3 in the four Smoke constants gives Often,
	 * while 4 or -1 gives values[0]; values must not be empty, which holds for every enum passed
	 * here.
	 */
	private static <E extends Enum<E>> E toEnum(E[] values, int index) {
		return (index >= 0 && index < values.length) ? values[index] : values[0];
	}
}
