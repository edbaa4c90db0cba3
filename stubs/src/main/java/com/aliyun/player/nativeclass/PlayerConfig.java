// Stand-in for the Aliyun video player (com.aliyun.player), which can't be had here.
package com.aliyun.player.nativeclass;

/** Network and buffer settings of the player (times in milliseconds). */
public class PlayerConfig {
    public int mNetworkTimeout;
    public int mNetworkRetryCount;
    public int mMaxBufferDuration;
    public int mHighBufferDuration;
    public int mStartBufferDuration;
    public int mMaxDelayTime;
    public boolean mEnableSEI;
}
