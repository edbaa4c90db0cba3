// Stand-in for the Aliyun video player (com.aliyun.player), which can't be had here.
package com.aliyun.player.source;

/** A video named by its id in the vendor's video service, with a play credential for it. */
public class VidAuth {
    private String vid;
    private String playAuth;
    private String title;

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVid() {
        return vid;
    }

    public void setPlayAuth(String playAuth) {
        this.playAuth = playAuth;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
