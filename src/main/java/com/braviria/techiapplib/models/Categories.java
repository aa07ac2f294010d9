/*
 * Holds one category record that Gson fills from JSON by the SerializedName keys, with getters and
 * setters and no logic. Its numeric fields are boxed Integers, so a missing key leaves null rather
 * than zero, and callers that unbox them must check for null first.
 */
package com.braviria.techiapplib.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One WordPress category: id, slug, title, description, parent category id and post count.
 */
public class Categories implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("slug")
    @Expose
    private String slug;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("description")
    @Expose
    private String description;

    /**
     * Holds another category's id exactly as the JSON gives it; no lookup or check is done here.
     */
    @SerializedName("parent")
    @Expose
    private Integer parent;

    /**
     * The field and its accessors keep the underscore spelling of the JSON key, post_count.
     */
    @SerializedName("post_count")
    @Expose
    private Integer post_count;

    public Integer getId() {
        return id;
    }

    public String getSlug() {
        return slug;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Integer getParent() {
        return parent;
    }

    public Integer getPost_count() {
        return post_count;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setParent(Integer parent) {
        this.parent = parent;
    }

    public void setPost_count(Integer post_count) {
        this.post_count = post_count;
    }
}
