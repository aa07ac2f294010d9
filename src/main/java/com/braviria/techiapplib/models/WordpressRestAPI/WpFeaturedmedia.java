package com.braviria.techiapplib.models.WordpressRestAPI;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One embedded featured media item of a WordPress REST post; source_url is the full image.
 */
public class WpFeaturedmedia implements Serializable {

    @SerializedName("source_url")
    @Expose
    private String sourceUrl;

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }
}
