/*
 * Serializable holder for an invited lady's profile fields, with a constructor that turns raw
 * integer codes into enum values.
 */
package com.quatelin.livechat.jni;

import java.io.Serializable;

public class LCInviteLadyInfoItem implements Serializable{

    /**
     * Fixed so that serialized instances still deserialize while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = -4280313435874493419L;

    public int age;
    //有视频
    public boolean cam;
    public LiveChatClient.ClientType clientType;
    public String clientVersion;
    public String country;
    public int deviceType;
    public LiveChatClient.UserSexType sexType;
    public String height;
    public String imgUrl;
    public LiveChatTalkUserListItem.MarryType marryType;
    public int orderValue;
    public String province;
    public String server;

    public LCInviteLadyInfoItem() {
    }

    /**
     * Each enum code is used as an ordinal: values()[code] picks the constant at that position, so
     * 0 gives the first. A code below 0 or at least the number of constants throws
     * ArrayIndexOutOfBoundsException.
     */
    public LCInviteLadyInfoItem(int _age, boolean _cam, int _clientType, String _clientVersion,
                                String _country, int _deviceType, int _sexType, String _height,
                                String _imgUrl, int _marryType, int _orderValue, String _province, String _server){
        age = _age;
        cam = _cam;
        clientType = LiveChatClient.ClientType.values()[_clientType];
        clientVersion = _clientVersion;
        country = _country;
        deviceType = _deviceType;
        sexType = LiveChatClient.UserSexType.values()[_sexType];
        height = _height;
        imgUrl = _imgUrl;
        marryType = LiveChatTalkUserListItem.MarryType.values()[_marryType];
        orderValue = _orderValue;
        province = _province;
        server = _server;

    }
}
