/*
 * Holds one quiz question with its four options, correct option, solution, section, marks and
 * instructions, each mapped by Gson from the JSON key named in its @SerializedName. MarkedStatus,
 * SelectedOption and AttemptedStatus carry no annotation. Gson would match them only by their
 * field names, they start at 0, and in this class they change only through their setters. It is
 * Serializable, so a question can be passed in a Bundle or an Intent extra.
 */
package com.braviria.techiapplib.quizBraviRia.activity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QueDataQuiz implements Serializable {

    @SerializedName("appId")
    @Expose
    private String appId;
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("cat_id")
    @Expose
    private int cat_id;
    @SerializedName("option_correct")
    @Expose
    private int option_correct;
    private int MarkedStatus;
    private int SelectedOption;
    private int AttemptedStatus;
    @SerializedName("question_text")
    @Expose
    private String question_text;
    @SerializedName("option_1")
    @Expose
    private String option_1;
    @SerializedName("option_2")
    @Expose
    private String option_2;
    @SerializedName("option_3")
    @Expose
    private String option_3;
    @SerializedName("option_4")
    @Expose
    private String option_4;
    @SerializedName("solution")
    @Expose
    private String solution;
    @SerializedName("section_name")
    @Expose
    private String sectionName;
    /**
     * Marks are kept as strings, so callers must parse them. The initializers "2.0" and "-0.25"
     * remain when the reply lacks the key, because Gson builds the object through its no-argument
     * constructor.
     */
    @SerializedName("positive_mark")
    @Expose
    private String postiveMark = "2.0";
    @SerializedName("negative_mark")
    @Expose
    private String negativeMark = "-0.25";
    @SerializedName("instructions")
    @Expose
    private String instructions;

    /**
     * Overrides the -0.25 default; the value is neither parsed nor validated here.
     */
    public void setNegativeMark(String negativeMark) {
        this.negativeMark = negativeMark;
    }

    public void setOption1(String option1) {
        option_1 = option1;
    }

    public void setOption2(String option2) {
        option_2 = option2;
    }

    public void setOption3(String option3) {
        option_3 = option3;
    }

    public void setOption4(String option4) {
        option_4 = option4;
    }

    public void setOptionCorrect(int correct) {
        option_correct = correct;
    }

    public void setPostiveMark(String postiveMark) {
        this.postiveMark = postiveMark;
    }

    public void setQuestionText(String questionText) {
        question_text = questionText;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    /**
     * Selected option and the two status values are plain ints, and no range is checked; any value
     * is stored as given.
     */
    public void setSelectedOption(int selectedOption) {
        SelectedOption = selectedOption;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public String getAppId() {
        return appId;
    }

    public int getAttemptedStatus() {
        return AttemptedStatus;
    }

    public int getCatId() {
        return cat_id;
    }

    public String getInstructions() {
        return instructions;
    }

    public int getMarkedStatus() {
        return MarkedStatus;
    }

    public String getNegativeMark() {
        return negativeMark;
    }

    public int getId() {
        return id;
    }

    public String getOption1() {
        return option_1;
    }

    public String getOption2() {
        return option_2;
    }

    public String getOption3() {
        return option_3;
    }

    public String getOption4() {
        return option_4;
    }

    public int getOptionCorrect() {
        return option_correct;
    }

    public String getPostiveMark() {
        return postiveMark;
    }

    public String getQuestionText() {
        return question_text;
    }

    public String getSectionName() {
        return sectionName;
    }

    public int getSelectedOption() {
        return SelectedOption;
    }

    public String getSolution() {
        return solution;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAttemptedStatus(int status) {
        AttemptedStatus = status;
    }

    /**
     * The parameter is named test_id, but the value goes into cat_id, which getCatId reads back.
     */
    public void setCatId(int test_id) {
        cat_id = test_id;
    }

    public void setId(int uniqueId) {
        id = uniqueId;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public void setMarkedStatus(int status) {
        MarkedStatus = status;
    }
}
