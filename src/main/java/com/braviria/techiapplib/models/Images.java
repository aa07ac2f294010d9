/*
 * Gson mapping of a set of image sizes: four nested objects under "thumbnail", "medium",
 * "medium_large" and "large", each its own type. A size missing from the JSON leaves its field
 * null, so callers check the one they read.
 */
package com.braviria.techiapplib.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Images implements Serializable {

    /**
     * Each setter replaces the whole nested object by reference.
     */
    @SerializedName("thumbnail")
    @Expose
    private Thumbnail thumbnail;


    @SerializedName("medium")
    @Expose
    private Medium medium;


    @SerializedName("medium_large")
    @Expose
    private Medium_large medium_large;


    @SerializedName("large")
    @Expose
    private Large large;


    public Large getLarge() {
        return large;
    }

    public Medium getMedium() {
        return medium;
    }

    public Medium_large getMedium_large() {
        return medium_large;
    }

    public Thumbnail getThumbnail() {
        return thumbnail;
    }

    public void setLarge(Large large) {
        this.large = large;
    }

    public void setMedium(Medium medium) {
        this.medium = medium;
    }

    public void setMedium_large(Medium_large medium_large) {
        this.medium_large = medium_large;
    }

    public void setThumbnail(Thumbnail thumbnail) {
        this.thumbnail = thumbnail;
    }
}
