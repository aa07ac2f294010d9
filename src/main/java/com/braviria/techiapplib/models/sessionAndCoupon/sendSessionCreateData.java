/*
 * Holds the fields of a session-creation request for Gson to write as JSON under the keys given by
 * @SerializedName; the getters and setters pass values straight through.
 */
package com.braviria.techiapplib.models.sessionAndCoupon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class sendSessionCreateData {

    /**
     * This is an Integer, not a String, so Gson writes it as a JSON number: setUser_id(42) gives
     * "user_id":42, not "42". If left null, it is omitted under Gson's default settings.
     */
    @Expose
    @SerializedName("user_id")
    private Integer user_id;

    @Expose
    @SerializedName("session_id")
    private String session_id;


    @Expose
    @SerializedName("app_package")
    private String app_package;

    @Expose
    @SerializedName("test_purchased")
    private String test_purchased;

    public String getApp_package() {
        return app_package;
    }

    public String getSession_id() {
        return session_id;
    }

    public String getTest_purchased() {
        return test_purchased;
    }

    public Integer getUser_id() {
        return user_id;
    }

    public void setApp_package(String app_package) {
        this.app_package = app_package;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setTest_purchased(String test_purchased) {
        this.test_purchased = test_purchased;
    }

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }
}
