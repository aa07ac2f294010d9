/*
 * Gson fills a DefaultVideo from one thumbnail object of a YouTube result. It holds the url, width
 * and height with no logic, and being Serializable it can be serialized together with the result
 * that holds it.
 */
package com.braviria.techiapplib.models.videos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The "default" thumbnail of a YouTube result: its URL and size.
 */
public class DefaultVideo implements Serializable {

    @SerializedName("url")
    @Expose
    private String url;

    /**
     * width and height are boxed Integers, so a result without size keys leaves them null, and
     * unboxing them to int then throws NullPointerException.
     */
    @SerializedName("width")
    @Expose
    private Integer width;

    @SerializedName("height")
    @Expose
    private Integer height;

    public String getUrl() {
        return url;
    }

    public Integer getWidth() {
        return width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }
}
