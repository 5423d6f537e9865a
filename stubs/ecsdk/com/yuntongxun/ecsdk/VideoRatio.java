// Stand-in for the cloud VoIP SDK: the size of the remote video, passed to onVideoRatioChanged.
package com.yuntongxun.ecsdk;

public class VideoRatio {

    public final int width;
    public final int height;

    public VideoRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
