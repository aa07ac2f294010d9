/*
 * Holds one news entry decoded from JSON by Gson, with each field bound to a JSON key by
 * @SerializedName and flagged by @Expose; the getters and setters only read and write those
 * fields. Lists of these entries arrive inside the data field of ReciveNewsModel.
 */
package com.braviria.techiapplib.models.currentAffairs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataNews {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("source")
    @Expose
    private String source;
    @SerializedName("news_url")
    @Expose
    private String news_url;
    @SerializedName("cattype")
    @Expose
    private String cattype;
    /**
     * The JSON key is date_news while the field and its accessors are named date, so only the
     * annotation value has to match the server key.
     */
    @SerializedName("date_news")
    @Expose
    private String date;
    @SerializedName("image_url")
    @Expose
    private String image_url;
    /**
     * Boxed Integer rather than int: a missing or null id stays null, and unboxing it throws
     * NullPointerException. The homeModel item classes keep id as a String instead.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("added_date")
    @Expose
    private String added_date;

    public String getAdded_date() {
        return added_date;
    }

    public String getCattype() {
        return cattype;
    }

    public String getDate() {
        return date;
    }

    public Integer getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getNews_url() {
        return news_url;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public void setAdded_date(String added_date) {
        this.added_date = added_date;
    }

    public void setCattype(String cattype) {
        this.cattype = cattype;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setNews_url(String news_url) {
        this.news_url = news_url;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
