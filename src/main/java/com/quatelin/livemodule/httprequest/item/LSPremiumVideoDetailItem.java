/*
 * Holds one premium video's details: anchor, type list, metadata, covers, the short and full
 * playback links, interest flag, lock state, request and emf data, unlock period, server time and
 * orientation. The full constructor copies every value and turns two raw ints into LSLockStatus
 * and LSVideoDirectionType, falling back to unknown when an index is out of range.
 */
package com.quatelin.livemodule.httprequest.item;

/**
 * @ClassName: LSPremiumVideoDetailItem
 * @Description: Premium Video
 */
public class LSPremiumVideoDetailItem {
    public String anchorId;                 //anchorId
    public String videoId;                  //视频Id
    public LSPremiumVideoTypeItem[] typeList; //视频类型列表
    public String title;                    //视频标题
    public String description;             //视频描述
    public int duration;                    //视频长度(s)
    public String coverUrlPng;              //封面照片
    public String coverUrlGif;              //封面动图
    public String videoUrlShort;            //视频播放Url
    public String videoUrlFull;            //视频播放Url
    public boolean isInterested;            //用户是否对此视频感兴趣（是否添加）
    public LSLockStatus lockStatus;         //锁状态
    public String requestId;                //解锁成功的requestid
    public int requestLastTime;             //用户剩余的索要时间（秒）
    public String emfId;                    //已发送的emfid
    public int unlockTime;                  //解锁有效期（秒）
    public int currentTime;                 //当前服务器时间，用于计算时间
    public LSVideoDirectionType videoDirectionType;      //视频方向

    /**
     * Leaves lockStatus and videoDirectionType null, while the full constructor always sets both.
     */
    public LSPremiumVideoDetailItem() {

    }

    @Override
    public String toString() {
        // typeList is joined as an array object, which Java prints as its type and identity hash,
        // not as its elements.
        return "LSPremiumVideoDetailItem[" +
                "anchorId:"+anchorId+" " +
                "videoId:"+videoId+" " +
                "typeList:"+typeList+" " +
                "title:"+title+" " +
                "description:"+description+" " +
                "duration:"+duration+" " +
                "coverUrlPng:"+coverUrlPng+" " +
                "coverUrlGif:"+coverUrlGif+" " +
                "videoUrlShort:"+videoUrlShort+" " +
                "videoUrlFull:"+videoUrlFull+" " +
                "isInterested:"+isInterested+" "+
                "lockStatus:"+lockStatus+" " +
                "requestId:"+requestId+" " +
                "requestLastTime:"+requestLastTime+" " +
                "emfId:"+emfId+" " +
                "unlockTime:"+unlockTime+" " +
                "currentTime:"+currentTime+" " +
                "videoDirectionType:"+videoDirectionType +
                "]";
    }

    /**
     * lockStatus and videoDirectionType arrive as raw indexes in enum declaration order. Other
     * values are stored as given, with no checks.
     */
    public LSPremiumVideoDetailItem(String anchorId,
                                    String videoId,
                                    LSPremiumVideoTypeItem[] typeList,
                                    String title,
                                    String description,
                                    int duration,
                                    String coverUrlPng,
                                    String coverUrlGif,
                                    String videoUrlShort,
                                    String videoUrlFull,
                                    boolean isInterested,
                                    int lockStatus,
                                    String requestId,
                                    int requestLastTime,
                                    String emfId,
                                    int unlockTime,
                                    int currentTime,
                                    int videoDirectionType) {
        this.anchorId = anchorId;
        this.videoId = videoId;
        // Stores the caller's array reference, so later changes to that array show up here.
        this.typeList = typeList;
        this.title = title;
        this.description = description;
        this.duration = duration;
        this.coverUrlPng = coverUrlPng;
        this.coverUrlGif = coverUrlGif;
        this.videoUrlShort = videoUrlShort;
        this.videoUrlFull = videoUrlFull;
        this.isInterested = isInterested;
        // For example, a lockStatus of -1 becomes unknown instead of throwing.
        if (lockStatus>=0 && lockStatus<LSLockStatus.values().length){
            this.lockStatus = LSLockStatus.values()[lockStatus];
        }else{
            this.lockStatus = LSLockStatus.unknown;
        }
        this.requestId = requestId;
        this.requestLastTime = requestLastTime;
        this.emfId = emfId;
        this.unlockTime = unlockTime;
        this.currentTime = currentTime;
        // Same bounds check as lockStatus: any index equal to or above values().length gives
        // unknown.
        if(videoDirectionType>=0 && videoDirectionType<LSVideoDirectionType.values().length){
            this.videoDirectionType = LSVideoDirectionType.values()[videoDirectionType];
        }else{
            this.videoDirectionType = LSVideoDirectionType.unknown;
        }
    }
}
