/*
 * Maps one section entry of a JSON reply onto String fields via @SerializedName, and toString
 * renders all seven as text. It implements Serializable, which holds for every field since each is
 * a String; ResponseSection carries a list of these.
 */
package com.braviria.techiapplib.models.testModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DataItemSection implements Serializable {

    /**
     * The value stays the raw String from JSON; no date parsing happens in this class.
     */
    @SerializedName("added_at")
    private String addedAt;

    /**
     * The value is kept as a String, so code needing a number must parse it. Integer.parseInt
     * throws NumberFormatException on null or on text such as abc.
     */
    @SerializedName("section_time_min")
    private String sectionTimeMin;

    @SerializedName("section_name")
    private String sectionName;

    @SerializedName("cat_id")
    private String catId;

    @SerializedName("id")
    private String id;

    @SerializedName("section_about")
    private String sectionAbout;

    @SerializedName("status")
    private String status;

    public String getAddedAt() {
        return addedAt;
    }

    public String getCatId() {
        return catId;
    }

    public String getId() {
        return id;
    }

    public String getSectionAbout() {
        return sectionAbout;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getSectionTimeMin() {
        return sectionTimeMin;
    }

    public String getStatus() {
        return status;
    }

    public void setAddedAt(String addedAt) {
        this.addedAt = addedAt;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSectionAbout(String sectionAbout) {
        this.sectionAbout = sectionAbout;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setSectionTimeMin(String sectionTimeMin) {
        this.sectionTimeMin = sectionTimeMin;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Labels are the JSON key names, in declared field order; each value is wrapped in single
        // quotes, and a null field prints as 'null'.
        return
                "DataItemSection{" +
                        "added_at = '" + addedAt + '\'' +
                        ",section_time_min = '" + sectionTimeMin + '\'' +
                        ",section_name = '" + sectionName + '\'' +
                        ",cat_id = '" + catId + '\'' +
                        ",id = '" + id + '\'' +
                        ",section_about = '" + sectionAbout + '\'' +
                        ",status = '" + status + '\'' +
                        "}";
    }
}
