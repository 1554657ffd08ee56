/*
 * Maps an interest code, given as the strings "1" through "12", to its label icon and its
 * localized label text. Both lookups use the same twelve codes, so a code that has an icon also
 * has text. The private constructor keeps the class from being instantiated.
 */
package com.quatelin.dating.util;

import android.content.Context;

import com.quatelin.dating.R;

public class InterestLabelHelper {

    private InterestLabelHelper(){}

    public static int getInterestLabelIcon(String interest){
        // -1 is returned for any code outside "1".."12", so callers can test for it before using
        // the id as a drawable.
        int resId = -1;
        // Matching is exact string comparison, so "01" or " 1" falls to default, and a null code
        // throws NullPointerException from the switch.
        switch (interest){
            case "1":
                resId = R.drawable.ic_interest_label_1;
                break;
            case "2":
                resId = R.drawable.ic_interest_label_2;
                break;
            case "3":
                resId = R.drawable.ic_interest_label_3;
                break;
            case "4":
                resId = R.drawable.ic_interest_label_4;
                break;
            case "5":
                resId = R.drawable.ic_interest_label_5;
                break;
            case "6":
                resId = R.drawable.ic_interest_label_6;
                break;
            case "7":
                resId = R.drawable.ic_interest_label_7;
                break;
            case "8":
                resId = R.drawable.ic_interest_label_8;
                break;
            case "9":
                resId = R.drawable.ic_interest_label_9;
                break;
            case "10":
                resId = R.drawable.ic_interest_label_10;
                break;
            case "11":
                resId = R.drawable.ic_interest_label_11;
                break;
            case "12":
                resId = R.drawable.ic_interest_label_12;
                break;
            default:
                break;

        }
        return resId;
    }


    public static String getInterestLabelText(Context context,String interest){
        // Empty text is returned for an unknown code; for example, "3" yields the travel string
        // while "13" yields "".
        String text = "";
        // As with the icon lookup, a null interest throws NullPointerException here; context is
        // only used when a code matches.
        switch (interest){
            case "1":
                // Each case reads the string from the current resources, so the text follows the
                // device locale.
                text = context.getResources().getString(R.string.my_profile_going_to_restaurants);
                break;
            case "2":
                text = context.getResources().getString(R.string.my_profile_cooking);
                break;
            case "3":
                text = context.getResources().getString(R.string.my_profile_travel);
                break;
            case "4":
                text = context.getResources().getString(R.string.my_profile_hiking_outdoor_activities);
                break;
            case "5":
                text = context.getResources().getString(R.string.my_profile_dancing);
                break;
            case "6":
                text = context.getResources().getString(R.string.my_profile_watching_movies);
                break;
            case "7":
                text = context.getResources().getString(R.string.my_profile_shopping);
                break;
            case "8":
                text = context.getResources().getString(R.string.my_profile_having_pets);
                break;
            case "9":
                text = context.getResources().getString(R.string.my_profile_reading);
                break;
            case "10":
                text = context.getResources().getString(R.string.my_profile_sports_exercise);
                break;
            case "11":
                text = context.getResources().getString(R.string.my_profile_playing_cards_chess);
                break;
            case "12":
                text = context.getResources().getString(R.string.my_profile_Music_play_instruments);
                break;
        }
        return text;
    }
}
