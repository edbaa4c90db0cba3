// Stand-in for the Aliyun player view (com.aliyun.vodplayerview), which can't be had here.
package com.aliyun.vodplayerview.widget;

public enum AliyunScreenMode {
    Small, Full
}
