/*
 * Holds one test question read from JSON: the question, four options and instructions in English
 * and Hindi, a solution, the correct option number, the section id and mark values. It also holds
 * three int fields, AttemptedStatus, MarkedStatus and SelectedOption, which have no
 * @SerializedName. It implements Serializable, which every field supports since each is an int or
 * a String.
 */
package com.braviria.techiapplib.models.testModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QueDataTestBck implements Serializable {

    private int AttemptedStatus;
    private int MarkedStatus;
    private int SelectedOption;

    @SerializedName("app_id")
    private String app_id;

    /**
     * id is a primitive int, so a missing key reads as 0 rather than null.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("instructions")
    private String instructions;

    @SerializedName("option_1_english")
    private String option_1_english;

    @SerializedName("option_1_hindi")
    private String option_1_hindi;

    @SerializedName("option_2_english")
    private String option_2_english;

    @SerializedName("option_2_hindi")
    private String option_2_hindi;

    @SerializedName("option_3_english")
    private String option_3_english;

    @SerializedName("option_3_hindi")
    private String option_3_hindi;

    @SerializedName("option_4_english")
    private String option_4_english;

    @SerializedName("option_4_hindi")
    private String option_4_hindi;

    /**
     * This is a primitive int, so an absent option_correct reads as 0, the same value an unset
     * SelectedOption holds, and the two would then compare equal.
     */
    @SerializedName("option_correct")
    private int option_correct;

    @SerializedName("question_english")
    private String question_english;

    @SerializedName("question_hindi")
    private String question_hindi;

    /**
     * section_id is an int here, while DataItemSection keeps its id as a String. Matching them
     * needs a conversion, e.g. String.valueOf(3) equals "3".
     */
    @SerializedName("section_id")
    private int section_id;

    @SerializedName("solution")
    private String solution;

    /**
     * Gson creates this class through its implicit no-arg constructor, so these initial values 2.0
     * and -0.25 survive when the JSON lacks the key. A key present with an explicit null replaces
     * them with null. Both are Strings, so scoring code must parse them, e.g.
     * Double.parseDouble("-0.25") gives -0.25.
     */
    @SerializedName("positive_mark")
    private String postiveMark = "2.0";

    @SerializedName("negative_mark")
    private String negativeMark = "-0.25";


    public String getApp_id() {
        return app_id;
    }

    public int getAttemptedStatus() {
        return AttemptedStatus;
    }

    public int getId() {
        return id;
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

    public String getOption_1_english() {
        return option_1_english;
    }

    public String getOption_1_hindi() {
        return option_1_hindi;
    }

    public String getOption_2_english() {
        return option_2_english;
    }

    public String getOption_2_hindi() {
        return option_2_hindi;
    }

    public String getOption_3_english() {
        return option_3_english;
    }

    public String getOption_3_hindi() {
        return option_3_hindi;
    }

    public String getOption_4_english() {
        return option_4_english;
    }

    public String getOption_4_hindi() {
        return option_4_hindi;
    }

    public int getOption_correct() {
        return option_correct;
    }

    /**
     * Returns the mark as text. Parsing it throws if the JSON set it to null.
     */
    public String getPostiveMark() {
        return postiveMark;
    }

    public String getQuestion_english() {
        return question_english;
    }

    public String getQuestion_hindi() {
        return question_hindi;
    }

    public int getSection_id() {
        return section_id;
    }

    public int getSelectedOption() {
        return SelectedOption;
    }

    public String getSolution() {
        return solution;
    }


    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setAttemptedStatus(int attemptedStatus) {
        AttemptedStatus = attemptedStatus;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public void setMarkedStatus(int markedStatus) {
        MarkedStatus = markedStatus;
    }

    public void setNegativeMark(String negativeMark) {
        this.negativeMark = negativeMark;
    }

    public void setOption_1_english(String option_1_english) {
        this.option_1_english = option_1_english;
    }


    public void setOption_1_hindi(String option_1_hindi) {
        this.option_1_hindi = option_1_hindi;
    }

    public void setOption_2_english(String option_2_english) {
        this.option_2_english = option_2_english;
    }

    public void setOption_2_hindi(String option_2_hindi) {
        this.option_2_hindi = option_2_hindi;
    }

    public void setOption_3_english(String option_3_english) {
        this.option_3_english = option_3_english;
    }

    public void setOption_3_hindi(String option_3_hindi) {
        this.option_3_hindi = option_3_hindi;
    }

    public void setOption_4_english(String option_4_english) {
        this.option_4_english = option_4_english;
    }

    public void setOption_4_hindi(String option_4_hindi) {
        this.option_4_hindi = option_4_hindi;
    }

    public void setOption_correct(int option_correct) {
        this.option_correct = option_correct;
    }

    public void setPostiveMark(String postiveMark) {
        this.postiveMark = postiveMark;
    }

    public void setQuestion_english(String question_english) {
        this.question_english = question_english;
    }

    public void setQuestion_hindi(String question_hindi) {
        this.question_hindi = question_hindi;
    }

    public void setSection_id(int section_id) {
        this.section_id = section_id;
    }

    public void setSelectedOption(int selectedOption) {
        SelectedOption = selectedOption;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }
}
