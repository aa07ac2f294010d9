package com.braviria.techiapplib.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Banner list response. success is a boxed Boolean that stays null when the key is missing, and
 * data stays null without a "data" array. The whole object is also cached as JSON in the prefs.
 */
public class ReciveBanner {

    @SerializedName("success")
    @Expose
    private Boolean success;

    @SerializedName("data")
    @Expose
    private List<BannerData> data = null;

    public Boolean getSuccess() {
        return success;
    }

    public List<BannerData> getData() {
        return data;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setData(List<BannerData> data) {
        this.data = data;
    }
}
