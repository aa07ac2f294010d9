/*
 * Holds a session reply as Gson fills it from JSON, each field read from the key in its
 * @SerializedName; the getters and setters only store and return values.
 */
package com.braviria.techiapplib.models.sessionAndCoupon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReciveSessionData {
    @Expose
    @SerializedName("msg")
    private String msg;
    @Expose
    @SerializedName("result")
    private String result;
    @Expose
    @SerializedName("success")
    private Boolean success;

    /**
     * The reply uses the camelCase key testPurchased, while sendSessionCreateData sends
     * test_purchased.
     */
    @Expose
    @SerializedName("testPurchased")
    private String testPurchased;

    /**
     * This is a boxed Integer, so a reply without the key leaves it null, and unboxing it, as in a
     * comparison like isActive == 1, would throw NullPointerException. Check for null first.
     */
    @Expose
    @SerializedName("isActive")
    private Integer isActive;

    @Expose
    @SerializedName("isBlacklisted")
    private Integer isBlacklisted;

    public Integer getIsActive() {
        return isActive;
    }

    public Integer getIsBlacklisted() {
        return isBlacklisted;
    }

    public String getMsg() {
        return msg;
    }

    public String getResult() {
        return result;
    }

    public Boolean getSuccess() {
        return success;
    }

    public String getTestPurchased() {
        return testPurchased;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setTestPurchased(String testPurchased) {
        this.testPurchased = testPurchased;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }

    public void setIsBlacklisted(Integer isBlacklisted) {
        this.isBlacklisted = isBlacklisted;
    }
}
