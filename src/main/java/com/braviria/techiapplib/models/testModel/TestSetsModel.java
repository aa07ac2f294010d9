package com.braviria.techiapplib.models.testModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Response holding a list of test or quiz sets. success is a boxed Boolean, so it is null when the
 * key is missing; an absent "data" key leaves getData() returning null.
 */
public class TestSetsModel {

    @SerializedName("success")
    @Expose
    private Boolean success;

    @SerializedName("msg")
    @Expose
    private String msg;

    @SerializedName("data")
    @Expose
    private ArrayList<SetsDataTest> data;

    public Boolean getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<SetsDataTest> getData() {
        return data;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(ArrayList<SetsDataTest> data) {
        this.data = data;
    }
}
