/*
 * Gson model for one entry in a video list response. It carries the entry's etag and kind strings
 * plus a nested id object and snippet object, and each field is read from the JSON key of the same
 * name. A key missing from the JSON leaves its field null.
 */
package com.braviria.techiapplib.models.videos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Items implements Serializable {
    @Expose
    @SerializedName("etag")
    private String etag;
    /**
     * The id is a nested object, not a plain string, so Gson needs the Id type to read it.
     */
    @Expose
    @SerializedName("id")
    private Id id;
    @Expose
    @SerializedName("kind")
    private String kind;
    @Expose
    @SerializedName("snippet")
    private Snippet snippet;

    public String getEtag() {
        return etag;
    }

    public Id getId() {
        return id;
    }

    public String getKind() {
        return kind;
    }

    public Snippet getSnippet() {
        return snippet;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public void setId(Id id) {
        this.id = id;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setSnippet(Snippet snippet) {
        this.snippet = snippet;
    }
}
