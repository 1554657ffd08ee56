package com.quatelin.livemodule.liveshow.personal.profile;

/**
 * One interest of the profile; isValid tells whether it can be chosen
 */
public class InterestItem {
    public String interestId;
    public String name;
    public boolean isSelected;
    public boolean isValid;
}
