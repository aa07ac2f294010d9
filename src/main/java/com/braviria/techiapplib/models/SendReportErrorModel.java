/*
 * Gson-mapped report about a question: question and category ids, the user's email, id, comment
 * title and details, an app id and sec_key_mynk, each written under the key in its SerializedName.
 * It has only getters and setters, so whoever builds it sets each field before serialisation.
 */
package com.braviria.techiapplib.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendReportErrorModel {

    /**
     * que_id and cat_id are primitive ints, so an unset id is written as 0 rather than left out.
     */
    @SerializedName("que_id")
    @Expose
    private int que_id;

    @SerializedName("cat_id")
    @Expose
    private int cat_id;

    /**
     * String fields left unset stay null, and Gson by default omits null fields when writing JSON.
     */
    @SerializedName("user_email")
    @Expose
    private String user_email;

    @SerializedName("user_comment_details")
    @Expose
    private String user_comment_details;

    @SerializedName("app_id")
    @Expose
    private String app_id;

    @SerializedName("sec_key_mynk")
    @Expose
    private String sec_key_mynk;

    @SerializedName("user_id")
    @Expose
    private String user_id;

    @SerializedName("user_comment_title")
    @Expose
    private String user_comment_title;

    public String getApp_id() {
        return app_id;
    }

    public int getCat_id() {
        return cat_id;
    }

    public int getQue_id() {
        return que_id;
    }

    public String getSec_key_mynk() {
        return sec_key_mynk;
    }

    public String getUser_comment_details() {
        return user_comment_details;
    }

    public String getUser_comment_title() {
        return user_comment_title;
    }

    public String getUser_email() {
        return user_email;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public void setQue_id(int que_id) {
        this.que_id = que_id;
    }

    public void setSec_key_mynk(String sec_key_mynk) {
        this.sec_key_mynk = sec_key_mynk;
    }

    public void setUser_comment_details(String user_comment_details) {
        this.user_comment_details = user_comment_details;
    }

    public void setUser_comment_title(String user_comment_title) {
        this.user_comment_title = user_comment_title;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
