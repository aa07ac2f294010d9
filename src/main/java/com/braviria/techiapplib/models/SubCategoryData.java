/*
 * Gson-mapped response holding a list of Sub_category under "sub_category" and an Integer under
 * "success".
 */
package com.braviria.techiapplib.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SubCategoryData implements Serializable {

    /**
     * Null when the key is absent; the getter returns the list itself, so callers' edits change
     * this object.
     */
    @SerializedName("sub_category")
    @Expose
    private ArrayList<Sub_category> sub_category;

    public ArrayList<Sub_category> getSub_category() {
        return sub_category;
    }

    @SerializedName("success")
    @Expose
    private Integer success;

    public Integer getSuccess() {
        return success;
    }

    public void setSub_category(ArrayList<Sub_category> sub_category) {
        this.sub_category = sub_category;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }
}
