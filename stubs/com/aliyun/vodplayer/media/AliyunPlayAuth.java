// Stand-in for Aliyun VOD player's com.aliyun.vodplayer.media.AliyunPlayAuth (not served): a video id with its play auth.
package com.aliyun.vodplayer.media;

public class AliyunPlayAuth {
    private final String videoId, playAuth;

    public AliyunPlayAuth(String videoId, String playAuth) { this.videoId = videoId; this.playAuth = playAuth; }

    public String getVideoId() { return videoId; }

    public String getPlayAuth() { return playAuth; }
}
