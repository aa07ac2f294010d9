/*
 * Wraps one page of news results decoded by Gson: paging counters, a message, a success flag and
 * the list of DataNews entries in data. The fields are only stored and returned, with no checks
 * between them.
 */
package com.braviria.techiapplib.models.currentAffairs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReciveNewsModel {

    /**
     * Every numeric and flag field is boxed, so keys absent from the JSON leave null, and
     * auto-unboxing such a value into int or boolean throws NullPointerException.
     */
    @SerializedName("left_rec")
    @Expose
    private Integer left_rec;
    @SerializedName("page")
    @Expose
    private Integer page;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("count")
    @Expose
    private Integer count;
    /**
     * Starts null and stays null when the response has no data key, so callers must check it
     * before iterating.
     */
    @SerializedName("data")
    @Expose
    private List<DataNews> data = null;

    public Integer getCount() {
        return count;
    }

    public List<DataNews> getData() {
        return data;
    }

    public Integer getLeft_rec() {
        return left_rec;
    }

    public String getMsg() {
        return msg;
    }

    public Integer getPage() {
        return page;
    }

    public Boolean getSuccess() {
        return success;
    }


    public void setCount(Integer count) {
        this.count = count;
    }

    public void setData(List<DataNews> data) {
        this.data = data;
    }

    public void setLeft_rec(Integer left_rec) {
        this.left_rec = left_rec;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }
}
