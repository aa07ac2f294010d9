package com.braviria.techiapplib.models.WordpressRestAPI;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A WordPress REST field given as HTML under "rendered" (a post's title or content).
 */
public class Rendered implements Serializable {

    @SerializedName("rendered")
    @Expose
    private String rendered;

    public String getRendered() {
        return rendered;
    }

    public void setRendered(String rendered) {
        this.rendered = rendered;
    }
}
