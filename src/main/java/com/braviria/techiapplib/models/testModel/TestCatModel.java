/*
 * Wraps a JSON reply holding a message and a list that Gson builds as CatDataTest elements. It has
 * no success field, and data stays null when its key is absent.
 */
package com.braviria.techiapplib.models.testModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TestCatModel {
    @Expose
    @SerializedName("data")
    private ArrayList<CatDataTest> data;

    @Expose
    @SerializedName("msg")
    private String msg;

    public ArrayList<CatDataTest> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setData(ArrayList<CatDataTest> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
