/*
 * Gson maps the totalResults and resultsPerPage keys onto two Integer fields, exposed through
 * plain getters and setters.
 */
package com.braviria.techiapplib.models.videos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Paging counts of a YouTube search response.
 */
public class PageInfo implements Serializable {

    /**
     * Both counts are boxed and stay null when their key is missing, so check before unboxing to
     * int.
     */
    @SerializedName("totalResults")
    @Expose
    private Integer totalResults;

    @SerializedName("resultsPerPage")
    @Expose
    private Integer resultsPerPage;

    public Integer getTotalResults() {
        return totalResults;
    }

    public Integer getResultsPerPage() {
        return resultsPerPage;
    }

    public void setTotalResults(Integer totalResults) {
        this.totalResults = totalResults;
    }

    public void setResultsPerPage(Integer resultsPerPage) {
        this.resultsPerPage = resultsPerPage;
    }
}
