/*
 * Gson model for a whole video list response. The items list holds one Items per result, and
 * pageInfo and regionCode describe the page. nextPageToken is what a caller passes back to fetch
 * the following page. Every field is null when its key is absent, so callers should check items
 * and nextPageToken before use.
 */
package com.braviria.techiapplib.models.videos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponceVideo implements Serializable {
    @Expose
    @SerializedName("etag")
    private String etag;
    /**
     * Stays null, not empty, when the response has no items key; callers that loop over getItems()
     * must check for null first.
     */
    @Expose
    @SerializedName("items")
    private ArrayList<Items> items;
    @Expose
    @SerializedName("kind")
    private String kind;
    /**
     * Paging details for this response are kept in their own PageInfo object.
     */
    @Expose
    @SerializedName("pageInfo")
    private PageInfo pageInfo;
    @Expose
    @SerializedName("regionCode")
    private String regionCode;

    public String getEtag() {
        return etag;
    }

    public ArrayList<Items> getItems() {
        return items;
    }

    public String getKind() {
        return kind;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public void setItems(ArrayList<Items> items) {
        this.items = items;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    /**
     * The token of the next page of the search; absent on the last page.
     */
    @Expose
    @SerializedName("nextPageToken")
    private String nextPageToken;

    /**
     * A null token is how a caller knows there is no later page to request.
     */
    public String getNextPageToken() {
        return nextPageToken;
    }
}
