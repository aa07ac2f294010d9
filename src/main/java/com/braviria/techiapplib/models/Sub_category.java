/*
 * Gson-mapped subcategory with an Integer id, a name and an image string, read from "id",
 * "sub_category_name" and "sub_category_image".
 */
package com.braviria.techiapplib.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Sub_category implements Serializable {

    /**
     * id is boxed, so a missing key gives null, and unboxing it throws.
     */
    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("sub_category_name")
    @Expose
    private String sub_category_name;

    /**
     * The image value is stored exactly as given; nothing here checks its form.
     */
    @SerializedName("sub_category_image")
    @Expose
    private String sub_category_image;

    public Integer getId() {
        return id;
    }

    public String getSub_category_image() {
        return sub_category_image;
    }

    public String getSub_category_name() {
        return sub_category_name;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setSub_category_image(String sub_category_image) {
        this.sub_category_image = sub_category_image;
    }

    public void setSub_category_name(String sub_category_name) {
        this.sub_category_name = sub_category_name;
    }
}
