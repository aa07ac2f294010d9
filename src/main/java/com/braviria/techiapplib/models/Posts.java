/*
 * Gson mapping of one post: id, title, HTML content, dates, comment data, thumbnail images,
 * categories, attachments and excerpt, plus five fields with no SerializedName that hold display
 * values. PostAdapter renders title and content as HTML and uses catName, childCatId and imageURL
 * for row labels and images.
 */
package com.braviria.techiapplib.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Posts implements Serializable {

    /**
     * Mapped numbers are boxed Integer, so absent keys leave null; the unmapped int fields instead
     * default to 0.
     */
    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("slug")
    @Expose
    private String slug;

    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("status")
    @Expose
    private String status;

    /**
     * PostAdapter renders title through Html.fromHtml; title_plain is a separate mapped field.
     */
    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("title_plain")
    @Expose
    private String title_plain;

    /**
     * PostAdapter flattens this HTML to one line with stripHtml before showing it.
     */
    @SerializedName("content")
    @Expose
    private String content;

    /**
     * date and modified stay as the raw strings from the JSON; nothing here parses them.
     */
    @SerializedName("date")
    @Expose
    private String date;

    @SerializedName("modified")
    @Expose
    private String modified;

    @SerializedName("comment_count")
    @Expose
    private Integer comment_count;

    @SerializedName("comment_status")
    @Expose
    private String comment_status;

    @SerializedName("thumbnail_images")
    @Expose
    private Images thumbnail_images;

    /**
     * Declared as List, unlike attachments, which is an ArrayList, so setCategories accepts any
     * List implementation.
     */
    @SerializedName("categories")
    @Expose
    private  List<Categories> categories;

    @SerializedName("attachments")
    @Expose
    private ArrayList<Attachments> attachments;

    @SerializedName("excerpt")
    @Expose
    private String excerpt;

    /**
     * Without SerializedName, Gson matches these fields by their Java names; a Gson configured to
     * require Expose skips them and leaves their defaults.
     */
    private String catName;
    private int catID;
    /**
     * PostAdapter compares this between neighbouring rows to decide where a category label starts,
     * so equal ids mean one group.
     */
    private int childCatId;

    /**
     * PostAdapter treats null or a value of four characters or fewer as no image.
     */
    private String imageURL;
    /**
     * Starts at 0; setIsFav stores any int without a range check.
     */
    private int isFav = 0;

    public ArrayList<Attachments> getAttachments() {
        return attachments;
    }

    public int getCatID() {
        return catID;
    }

    public String getCatName() {
        return catName;
    }

    public List<Categories> getCategories() {
        return categories;
    }

    public int getChildCatId() {
        return childCatId;
    }

    public Integer getComment_count() {
        return comment_count;
    }

    public String getComment_status() {
        return comment_status;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public Integer getId() {
        return id;
    }

    public String getImageURL() {
        return imageURL;
    }

    public int getIsFav() {
        return isFav;
    }

    public String getModified() {
        return modified;
    }

    public String getSlug() {
        return slug;
    }

    public String getStatus() {
        return status;
    }

    public Images getThumbnail_images() {
        return thumbnail_images;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_plain() {
        return title_plain;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setAttachments(ArrayList<Attachments> attachments) {
        this.attachments = attachments;
    }

    public void setCatID(int catID) {
        this.catID = catID;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setCategories(List<Categories> categories) {
        this.categories = categories;
    }

    public void setChildCatId(int childCatId) {
        this.childCatId = childCatId;
    }

    public void setComment_count(Integer comment_count) {
        this.comment_count = comment_count;
    }

    public void setComment_status(String comment_status) {
        this.comment_status = comment_status;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setIsFav(int isFav) {
        this.isFav = isFav;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setThumbnail_images(Images thumbnail_images) {
        this.thumbnail_images = thumbnail_images;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle_plain(String title_plain) {
        this.title_plain = title_plain;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
