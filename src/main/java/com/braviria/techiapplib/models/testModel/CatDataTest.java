/*
 * Gson reads one category into this object. When a key is missing, int fields default to 0 and
 * strings to null, so a category without "is_paid" reads as free. Being Serializable, a category
 * can be handed between screens whole.
 */
package com.braviria.techiapplib.models.testModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One test (or quiz) category of a set, as the REST back-end sends it. The same fields are the
 * columns of the Room table cat_quiz. paid is 0 for free, 2 for not yet available, any other
 * value for paid.
 */
public class CatDataTest implements Serializable {

    @SerializedName("id")
    @Expose
    private int id;

    /**
     * The JSON key is "set_id" while the accessors are named getSetsId and setSetsId; both reach
     * this one field.
     */
    @SerializedName("set_id")
    @Expose
    private int setId;

    @SerializedName("app_id")
    @Expose
    private String appId;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("image")
    @Expose
    private String image;

    /**
     * Like id and setId, time is a primitive int: a quoted number such as "30" is accepted, a JSON
     * null leaves 0, and a non-numeric value makes Gson fail the parse.
     */
    @SerializedName("time")
    @Expose
    private int time;

    /**
     * The key is "is_paid" but the value is an int, not a boolean, so it can carry three states; a
     * JSON true or false here makes Gson fail to parse.
     */
    @SerializedName("is_paid")
    @Expose
    private int paid;

    /**
     * msgPopup is null when the key is absent.
     */
    @SerializedName("msg_popup")
    @Expose
    private String msgPopup;

    public int getId() {
        return id;
    }

    public int getSetsId() {
        return setId;
    }

    public String getAppId() {
        return appId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public int getTime() {
        return time;
    }

    public int getPaid() {
        return paid;
    }

    public String getMsgPopup() {
        return msgPopup;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSetsId(int setId) {
        this.setId = setId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setPaid(int paid) {
        this.paid = paid;
    }

    public void setMsgPopup(String msgPopup) {
        this.msgPopup = msgPopup;
    }
}
