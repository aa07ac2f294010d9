/*
 * Holds the fields of a coupon request for Gson to write as JSON, each under the key in its
 * @SerializedName; callers fill it through the setters before it is serialized. Every field is a
 * String, so numeric ids go out quoted, e.g. "user_id":"42".
 */
package com.braviria.techiapplib.models.sessionAndCoupon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendApplyCoupon {

    /**
     * code and coupon_code are sent as two separate keys. Under Gson's default settings a field
     * left null is omitted from the JSON rather than written as null.
     */
    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("coupon_code")
    private String coupon_code;

    @Expose
    @SerializedName("user_id")
    private String user_id;

    @Expose
    @SerializedName("app_package")
    private String app_package;

    /**
     * The Java name is courseId but the JSON key is course_id, so the accessors and the wire
     * format spell it differently.
     */
    @Expose
    @SerializedName("course_id")
    private String courseId;

    @Expose
    @SerializedName("test_set_id")
    private String test_set_id;


    public String getApp_package() {
        return app_package;
    }

    public String getCode() {
        return code;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getTest_set_id() {
        return test_set_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setApp_package(String app_package) {
        this.app_package = app_package;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setTest_set_id(String test_set_id) {
        this.test_set_id = test_set_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
