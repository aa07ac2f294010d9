/*
 * Maps one price-list entry of a JSON reply onto fields named by @SerializedName and marked
 * @Expose; the getters and setters only store and return values.
 */
package com.braviria.techiapplib.models.testModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataTestPriceList {

    /**
     * These ids are boxed Integers, so a missing key leaves them null instead of the 0 an int
     * would get.
     */
    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("test_title")
    private String test_title;

    @Expose
    @SerializedName("set_id")
    private Integer set_id;

    @Expose
    @SerializedName("com_braviria_all")
    private String com_braviria_all;

    /**
     * The JSON key Current_Package differs from the Java field name. JSON must carry
     * Current_Package, while Java code reaches the value through getCom_braviria_currentapp and
     * its setter.
     */
    @Expose
    @SerializedName("Current_Package")
    private String com_braviria_currentapp;

    public Integer getId() {
        return id;
    }

    public Integer getSet_id() {
        return set_id;
    }

    public String getCom_braviria_all() {
        return com_braviria_all;
    }

    public String getCom_braviria_currentapp() {
        return com_braviria_currentapp;
    }

    public String getTest_title() {
        return test_title;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setSet_id(Integer set_id) {
        this.set_id = set_id;
    }

    public void setCom_braviria_all(String com_braviria_all) {
        this.com_braviria_all = com_braviria_all;
    }

    public void setCom_braviria_currentapp(String com_braviria_currentapp) {
        this.com_braviria_currentapp = com_braviria_currentapp;
    }

    public void setTest_title(String test_title) {
        this.test_title = test_title;
    }
}
