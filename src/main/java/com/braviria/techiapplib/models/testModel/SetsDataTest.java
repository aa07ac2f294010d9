/*
 * Gson reads one set into this object. id and status are primitive ints that stay 0 when their
 * keys are missing, while the other fields are strings that stay null. Being Serializable, a set
 * can be passed between screens whole.
 */
package com.braviria.techiapplib.models.testModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One test (or quiz) set, as the REST back-end sends it. The same fields are the columns of the
 * Room table set_quiz. A status of -1 hides the set from the test list.
 */
public class SetsDataTest implements Serializable {

    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("name")
    @Expose
    private String name;

    /**
     * The keys mix styles: "image_url" is snake case while "appId" and "msgPayment" are camel
     * case. Each must match the server's key exactly, or its field stays null.
     */
    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    @SerializedName("appId")
    @Expose
    private String appId;

    /**
     * A missing status reads as 0, not -1, so such a set stays visible in the test list.
     */
    @SerializedName("status")
    @Expose
    private int status;

    /**
     * price is kept as a string, so any number in it must be parsed before use.
     */
    @SerializedName("price")
    @Expose
    private String price;

    @SerializedName("msgPayment")
    @Expose
    private String msgPayment;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAppId() {
        return appId;
    }

    public int getStatus() {
        return status;
    }

    public String getPrice() {
        return price;
    }

    public String getMsgPayment() {
        return msgPayment;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setMsgPayment(String msgPayment) {
        this.msgPayment = msgPayment;
    }
}
