/*
 * Holds one attachment record that Gson fills from JSON by the SerializedName keys, with plain
 * getters and setters and no logic. id is a boxed Integer, so it stays null when the key is
 * absent, and images holds the nested Images object.
 */
package com.braviria.techiapplib.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One file attached to a WordPress post: id, URL, title, MIME type and its sized images.
 */
public class Attachments implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("title")
    @Expose
    private String title;

    /**
     * The field and its accessors keep the underscore spelling of the JSON key, mime_type.
     */
    @SerializedName("mime_type")
    @Expose
    private String mime_type;

    /**
     * Null when the JSON has no images object.
     */
    @SerializedName("images")
    @Expose
    private Images images;

    public Integer getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getMime_type() {
        return mime_type;
    }

    public Images getImages() {
        return images;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMime_type(String mime_type) {
        this.mime_type = mime_type;
    }

    public void setImages(Images images) {
        this.images = images;
    }
}
