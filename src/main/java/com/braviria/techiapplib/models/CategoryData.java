/*
 * Wraps a Gson response holding a list of Category under "category" and an Integer under
 * "success". Both stay null when their keys are absent.
 */
package com.braviria.techiapplib.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryData implements Serializable {

    @SerializedName("category")
    @Expose
    private ArrayList<Category> category;

    public ArrayList<Category> getCategory() {
        return category;
    }

    @SerializedName("success")
    @Expose
    private Integer success;

    public Integer getSuccess() {
        return success;
    }

    public void setCategory(ArrayList<Category> category) {
        this.category = category;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }
}
