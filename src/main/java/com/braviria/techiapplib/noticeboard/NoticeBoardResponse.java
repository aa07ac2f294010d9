/*
 * Gson model for the notice list response. data holds the notices and success the result flag, and
 * either stays null when its key is absent.
 */
package com.braviria.techiapplib.noticeboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NoticeBoardResponse {

    @Expose
    @SerializedName("data")
    private List<Notice> data = null;
    @SerializedName("success")
    private Boolean success;

    public List<Notice> getData() {
        return data;
    }

    public Boolean getSuccess() {
        return success;
    }
}
