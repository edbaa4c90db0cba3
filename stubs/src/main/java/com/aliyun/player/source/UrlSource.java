// Stand-in for the Aliyun video player (com.aliyun.player), which can't be had here.
package com.aliyun.player.source;

/** A video to play from a URL or a local path. */
public class UrlSource {
    private String uri;
    private String title;

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
