/*
 * Maps interest ids, which are the decimal strings "1" to "12", to labels, colors and icons, and
 * builds InterestItem lists for profile screens. indexOf is the shared check: it turns a valid id
 * into a 0-based index into INTEREST_COLORS and rejects anything else. Label and icon lookups are
 * handed to InterestLabelHelper.
 */
package com.quatelin.livemodule.utils;

import android.content.Context;

import com.quatelin.dating.util.InterestLabelHelper;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.personal.profile.InterestItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 兴趣爱好id("1"~"12")与文字、颜色、图标的对应
 */
public class MyProfileInterestUtil {

    /**
     * Highest valid id and the length of the full list; INTEREST_COLORS holds exactly this many
     * entries, one for each id.
     */
    private static final int INTEREST_COUNT = 12;

    private static final String[] INTEREST_COLORS = {
            "#F7931E", "#FF6B6B", "#29ABE2", "#8CC63F", "#FBB03B", "#ED1E79",
            "#662D91", "#00A99D", "#C1272D", "#0071BC", "#D4145A", "#39B54A"
    };

    public static String formatId2String(Context context, String interestId) {
        if (interestId == null) {
            return "";
        }
        return InterestLabelHelper.getInterestLabelText(context, interestId);
    }

    /**
     * 无对应颜色时返回空串
     */
    public static String formatId2Color(String interestId) {
        int index = indexOf(interestId);
        // Id "1" maps to index 0, the first color; "0", "13" or "abc" give an empty string.
        return index < 0 ? "" : INTEREST_COLORS[index];
    }

    /**
     * gray为true时返回黑白底图
     */
    public static int formatId2ImageResIdForProfileChoose(String interestId, boolean gray) {
        // Out-of-range ids also fall back to the gray image, so InterestLabelHelper is only asked
        // about ids 1 to 12.
        if (gray || indexOf(interestId) < 0) {
            return R.drawable.ic_profile_interest_gray;
        }
        return InterestLabelHelper.getInterestLabelIcon(interestId);
    }

    /**
     * 已选的兴趣，按传入顺序
     */
    public static List<InterestItem> getInterestNormalList(Context context, ArrayList<String> interests) {
        List<InterestItem> list = new ArrayList<>();
        if (interests == null) {
            return list;
        }
        for (String id : interests) {
            // Invalid ids are dropped and duplicates are kept, so the result can be shorter than
            // the input or repeat an item.
            if (indexOf(id) >= 0) {
                list.add(createItem(context, id, true));
            }
        }
        return list;
    }

    /**
     * 全部兴趣，已选的标记为选中
     */
    public static List<InterestItem> getAllInterestListHasSelect(Context context, ArrayList<String> interests) {
        List<InterestItem> list = new ArrayList<>();
        for (int i = 1; i <= INTEREST_COUNT; i++) {
            String id = String.valueOf(i);
            // Ids are generated as "1" to "12", and contains compares text exactly, so an input of
            // "01" would not mark item 1 as selected.
            list.add(createItem(context, id, interests != null && interests.contains(id)));
        }
        return list;
    }

    private static InterestItem createItem(Context context, String id, boolean selected) {
        InterestItem item = new InterestItem();
        item.interestId = id;
        item.name = formatId2String(context, id);
        item.isSelected = selected;
        // Every item is marked valid here, because both callers pass only ids in range.
        item.isValid = true;
        return item;
    }

    private static int indexOf(String interestId) {
        try {
            int id = Integer.parseInt(interestId);
            // parseInt accepts a leading sign, so "+3" also maps to index 2. A null id throws
            // NumberFormatException and gives -1.
            return (id >= 1 && id <= INTEREST_COUNT) ? id - 1 : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
