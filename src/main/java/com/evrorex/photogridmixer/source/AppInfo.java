/*
 * Plain mutable holder of three strings, each with a getter and a setter. The setters do no
 * checks, and every field stays null until it is set.
 */
package com.evrorex.photogridmixer.source;

/** One app of a feed: its name, its store link and its icon URL. */
public class AppInfo {
    private String title;
    private String link;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
