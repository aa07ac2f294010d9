/*
 * Maps one course entry of a JSON reply onto String fields through @SerializedName, and toString
 * renders them as text. No field carries @Expose, so a Gson instance built to exclude fields
 * without @Expose would skip every field here.
 */
package com.braviria.techiapplib.models.testModel;

import com.google.gson.annotations.SerializedName;

public class DataItemCourse {

    @SerializedName("course_name")
    private String courseName;

    @SerializedName("desc_course")
    private String descCourse;

    @SerializedName("id")
    private String id;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("status")
    private String status;

    public String getCourseName() {
        return courseName;
    }

    public String getDescCourse() {
        return descCourse;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setDescCourse(String descCourse) {
        this.descCourse = descCourse;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Labels use the JSON key names and list course_name, id, desc_course and status in that
     * order; imageUrl is not included. A null field prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return
                "DataItemCourse{" +
                        "course_name = '" + courseName + '\'' +
                        ",id = '" + id + '\'' +
                        ",desc_course = '" + descCourse + '\'' +
                        ",status = '" + status + '\'' +
                        "}";
    }
}
