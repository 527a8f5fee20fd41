// Stand-in for Aliyun VOD player's com.aliyun.vodplayer.media.AliyunDataSource (not served): a play source by video id.
package com.aliyun.vodplayer.media;

public class AliyunDataSource {
    private final String videoId;

    public AliyunDataSource(String videoId) { this.videoId = videoId; }

    public String getVideoId() { return videoId; }
}
