/*
 * Gson builds a PostData from one element of a posts array, nesting Rendered for the title and
 * content and Embedded for the featured media. Every nested type is Serializable too, so a whole
 * post can be serialized in one piece.
 */
package com.braviria.techiapplib.models.WordpressRestAPI;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One post of the WordPress REST API (wp/v2/posts with _embed): id, date, rendered title and
 * content, and the embedded featured media.
 */
public class PostData implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;

    /**
     * date is kept as the raw string the API sends; nothing here parses it.
     */
    @SerializedName("date")
    @Expose
    private String date;

    /**
     * The HTML sits one level down: getTitle().getRendered(), and getContent().getRendered()
     * likewise.
     */
    @SerializedName("title")
    @Expose
    private Rendered title;

    @SerializedName("content")
    @Expose
    private Rendered content;

    /**
     * WordPress fills "_embedded" only when the request asks for _embed; otherwise this field is
     * null.
     */
    @SerializedName("_embedded")
    @Expose
    private Embedded embedded;

    public Integer getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public Rendered getTitle() {
        return title;
    }

    public Rendered getContent() {
        return content;
    }

    public Embedded getEmbedded() {
        return embedded;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTitle(Rendered title) {
        this.title = title;
    }

    public void setContent(Rendered content) {
        this.content = content;
    }

    public void setEmbedded(Embedded embedded) {
        this.embedded = embedded;
    }
}
