/*
 * Notice board entry used in two ways: Gson fills it from the server's JSON, and the local
 * notice_board table stores and returns it through NoticeBoardDaoImpl. Titles and contents come in
 * an English and a Hindi version, and screens pick one based on a stored preference. Dates are
 * kept as the raw strings the server sends. readStatus is the only field with no JSON key and is
 * kept only in the local table.
 */
package com.braviria.techiapplib.noticeboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Notice {

    /**
     * A primitive int, so a JSON object without an id key leaves it at 0 rather than null.
     */
    @Expose
    @SerializedName("id")
    private int id;
    /**
     * A path relative to the server's uploads location; the adapter and detail screen put
     * BaseUrlClient.uploadsUrl in front of it before loading the image.
     */
    @Expose
    @SerializedName("image_url")
    private String imageUrl;
    @Expose
    @SerializedName("notice_date")
    private String noticeDate;
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("title_eng")
    private String titleEng;
    @Expose
    @SerializedName("title_hindi")
    private String titleHindi;
    /**
     * May contain HTML; the detail screen shows it in a WebView, not a TextView.
     */
    @Expose
    @SerializedName("content_hindi")
    private String contentHindi;
    @Expose
    @SerializedName("content_eng")
    private String contentEng;
    /**
     * Has no Gson annotations. It is written to and read back from the read_status column by
     * NoticeBoardDaoImpl.
     */
    private String readStatus;

    public String getContentEng() {
        return contentEng;
    }

    public String getContentHindi() {
        return contentHindi;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getNoticeDate() {
        return noticeDate;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public String getTitleEng() {
        return titleEng;
    }

    public String getTitleHindi() {
        return titleHindi;
    }

    public void setContentEng(String contentEng) {
        this.contentEng = contentEng;
    }

    public void setContentHindi(String contentHindi) {
        this.contentHindi = contentHindi;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setNoticeDate(String noticeDate) {
        this.noticeDate = noticeDate;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public void setTitleEng(String titleEng) {
        this.titleEng = titleEng;
    }

    public void setTitleHindi(String titleHindi) {
        this.titleHindi = titleHindi;
    }
}
