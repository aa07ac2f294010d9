/*
 * Gson-mapped page of posts: a "status" string, Integer "count" and "pages", a Category under
 * "category", and the list of Posts.
 */
package com.braviria.techiapplib.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PostModel implements Serializable {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("count")
    @Expose
    private Integer count;

    /**
     * pages and count come straight from the JSON; nothing here checks them against posts.size().
     */
    @SerializedName("pages")
    @Expose
    private Integer pages;

    @SerializedName("category")
    @Expose
    private Category category;

    public Category getCategory() {
        return category;
    }

    /**
     * PostAdapter takes lists like this one, but catName, childCatId and imageURL are not among
     * the mapped keys, so they keep their defaults unless set before display.
     */
    @SerializedName("posts")
    @Expose
    private ArrayList<Posts> posts;

    public Integer getCount() {
        return count;
    }

    public Integer getPages() {
        return pages;
    }

    public ArrayList<Posts> getPosts() {
        return posts;
    }

    public String getStatus() {
        return status;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setPages(Integer pages) {
        this.pages = pages;
    }

    public void setPosts(ArrayList<Posts> posts) {
        this.posts = posts;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
