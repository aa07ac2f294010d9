/*
 * Holds what Gson reads from a post's "_embedded" object; each element of the list gives its image
 * URL through getSourceUrl().
 */
package com.braviria.techiapplib.models.WordpressRestAPI;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * The "_embedded" part of a WordPress REST post: its featured media.
 */
public class Embedded implements Serializable {

    @SerializedName("wp:featuredmedia")
    @Expose
    private List<WpFeaturedmedia> wpFeaturedmedia;

    public List<WpFeaturedmedia> getWpFeaturedmedia() {
        return wpFeaturedmedia;
    }

    public void setWpFeaturedmedia(List<WpFeaturedmedia> wpFeaturedmedia) {
        this.wpFeaturedmedia = wpFeaturedmedia;
    }
}
