/*
 * Gson model for the set of thumbnail images of a video. Each of the three sizes is read into its
 * own type from the matching JSON key.
 */
package com.braviria.techiapplib.models.videos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Thumbnails implements Serializable {

    @Expose
    @SerializedName("default")
    private DefaultVideo defaultThumbnail;

    @Expose
    @SerializedName("medium")
    private Medium medium;

    @Expose
    @SerializedName("high")
    private High high;

    public DefaultVideo getDefault() {
        return defaultThumbnail;
    }

    public Medium getMedium() {
        return medium;
    }

    public High getHigh() {
        return high;
    }

    public void setDefault(DefaultVideo defaultThumbnail) {
        this.defaultThumbnail = defaultThumbnail;
    }

    public void setMedium(Medium medium) {
        this.medium = medium;
    }

    public void setHigh(High high) {
        this.high = high;
    }
}
