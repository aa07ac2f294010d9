/*
 * Gson-mapped category record holding a name, an id, an image string and a subcategory count, each
 * read from the key in its SerializedName.
 */
package com.braviria.techiapplib.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Category implements Serializable {

    @SerializedName("category_name")
    @Expose
    private String category_name;

    public String getCategory_image() {
        return category_image;
    }

    public String getCategory_name() {
        return category_name;
    }

    @SerializedName("id")
    @Expose
    private Integer id;

    /**
     * This initializer runs at construction, before anything assigns category_name, so
     * category_image starts as that field's default null; Gson, using the no-arg constructor, then
     * overwrites it when the JSON has "category_image".
     */
    @SerializedName("category_image")
    @Expose
    private String category_image = getCategory_name();

    @SerializedName("subcat_count")
    @Expose
    private Integer subcat_count;

    public Integer getId() {
        return id;
    }

    public Integer getSubcat_count() {
        return subcat_count;
    }

    public void setCategory_image(String category_image) {
        this.category_image = category_image;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setSubcat_count(Integer subcat_count) {
        this.subcat_count = subcat_count;
    }
}
