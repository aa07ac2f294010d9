/*
 * Gson-mapped response holding a list of Categories under "categories", a "status" string and an
 * Integer "count".
 */
package com.braviria.techiapplib.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryModel implements Serializable {

    /**
     * The entries are of the type CategoryAdapter displays.
     */
    @SerializedName("categories")
    @Expose
    private ArrayList<Categories> categories;

    @SerializedName("status")
    @Expose
    private String status;

    /**
     * count is read on its own from the JSON; nothing here keeps it equal to categories.size().
     */
    @SerializedName("count")
    @Expose
    private Integer count;

    public ArrayList<Categories> getCategories() {
        return categories;
    }

    public Integer getCount() {
        return count;
    }

    public String getStatus() {
        return status;
    }

    public void setCategories(ArrayList<Categories> categories) {
        this.categories = categories;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
