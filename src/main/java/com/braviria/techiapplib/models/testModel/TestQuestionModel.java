/*
 * Wraps a JSON reply holding a message and a list that Gson builds as QueDataTest elements. It has
 * no success field, and data stays null when its key is absent.
 */
package com.braviria.techiapplib.models.testModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TestQuestionModel {
    @Expose
    @SerializedName("data")
    private ArrayList<QueDataTest> data;

    @Expose
    @SerializedName("msg")
    private String msg;

    public ArrayList<QueDataTest> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setData(ArrayList<QueDataTest> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
