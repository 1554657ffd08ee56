/*
 * Holds one video's access-key record: video metadata, cover images, the key itself, its status,
 * and its remaining validity in seconds next to a current-time value. The full constructor turns
 * the raw status int into LSAccessKeyStatus. toString prints the accessKey value in full.
 */
package com.quatelin.livemodule.httprequest.item;

/**
 * @ClassName: LSLetterAccessKeyInfoItem
 * @Description: 获取视频AccessKey信息 单项
 */
public class LSLetterAccessKeyInfoItem {

    public String videoId;                        //视频Id
    public String title;                          //视频标题
    public String description;                    //视频描述
    /**
     * An int count of seconds, with no range check.
     */
    public int duration;                          //视频时长(s)
    public String coverUrlPng;                    //封面照片
    public String coverUrlGif;                    //封面动图
    public String accessKey;                      //AccessKey（和视频ID一同调用视频播放接口）
    public LSAccessKeyStatus accessKeyStatus;     //状态
    public int validTime;                         //有效期（剩余有效时间-秒）
    public int currentTime;                       //当前时间

    /**
     * Leaves accessKeyStatus null. Only the full constructor guarantees a non-null status.
     */
    public LSLetterAccessKeyInfoItem() {

    }

    @Override
    public String toString() {
        return "LSLetterAccessKeyInfoItem[" +
                "videoId:"+videoId+" " +
                "title:"+title+" " +
                "description:"+description+" " +
                "duration:"+duration+" " +
                "coverUrlPng:"+coverUrlPng+" " +
                "coverUrlGif:"+coverUrlGif+" " +
                "accessKey:"+accessKey+" " +
                "accessKeyStatus:"+accessKeyStatus+" " +
                "validTime:"+validTime+" " +
                "currentTime:"+currentTime +
                "]";
    }

    public LSLetterAccessKeyInfoItem(String videoId,
                                     String title,
                                     String description,
                                     int duration,
                                     String coverUrlPng,
                                     String coverUrlGif,
                                     String accessKey,
                                     int accessKeyStatus,
                                     int validTime,
                                     int currentTime) {
        this.videoId = videoId;
        this.title = title;
        this.description = description;
        this.duration = duration;
        this.coverUrlPng = coverUrlPng;
        this.coverUrlGif = coverUrlGif;
        this.accessKey = accessKey;
        // For example, -1 or values().length becomes unknown instead of throwing
        // ArrayIndexOutOfBoundsException.
        if(accessKeyStatus>=0 && accessKeyStatus<LSAccessKeyStatus.values().length) {
            this.accessKeyStatus = LSAccessKeyStatus.values()[accessKeyStatus];
        }else{
            this.accessKeyStatus = LSAccessKeyStatus.unknown;
        }
        // Both values are copied unchanged. The constructor does not compare them or compute an
        // expiry from them.
        this.validTime = validTime;
        this.currentTime = currentTime;
    }
}
