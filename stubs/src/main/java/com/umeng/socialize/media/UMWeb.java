// Stand-in for the Umeng share SDK (com.umeng.socialize), which can't be had here.
package com.umeng.socialize.media;

/** A link to share, with its card's title, thumb and description. */
public class UMWeb {
    private final String url;
    private String title;
    private UMImage thumb;
    private String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
