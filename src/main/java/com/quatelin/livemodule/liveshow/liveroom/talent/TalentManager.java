package com.quatelin.livemodule.liveshow.liveroom.talent;

import android.content.Context;

import com.quatelin.livemodule.httprequest.item.TalentInfoItem;
import com.quatelin.livemodule.im.listener.IMRoomInItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Talents (paid performances) of the current room by id. The live request layer has no talent
 * list request, so a room knows no talents until they are put here.
 */
public class TalentManager {

    private Context context;
    private IMRoomInItem roomInItem;
    private Map<String, TalentInfoItem> talents = new HashMap<>();

    public static TalentManager newInstance(Context context, IMRoomInItem roomInItem) {
        TalentManager manager = new TalentManager();
        manager.context = context;
        manager.roomInItem = roomInItem;
        return manager;
    }

    /**
     * null when the talent is not known
     */
    public TalentInfoItem getTalentById(String talentId) {
        return talentId == null ? null : talents.get(talentId);
    }

    public void destroy() {
        talents.clear();
        roomInItem = null;
    }
}
