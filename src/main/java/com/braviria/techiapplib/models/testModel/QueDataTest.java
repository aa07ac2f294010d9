/*
 * Gson fills the question text, options, solutions and marks from the JSON, while the test screens
 * write the attempt state through the setters as the user answers. One object therefore carries
 * both the content and the user's progress. English and Hindi versions sit side by side as
 * separate fields, four options each, and option_correct holds the right one as an int. Being
 * Serializable, a question can be passed on together with its state, and Gson also writes that
 * state back out under the field names.
 */
package com.braviria.techiapplib.models.testModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One test question with English and Hindi text and solutions, its section name, its marks and
 * the per-attempt state (attempted, marked, selected option) that the test screens keep on it.
 * Same shape as QueDataTestBck, with the section name and the two solutions the screens read.
 */
public class QueDataTest implements Serializable {

    private int AttemptedStatus;

    private int MarkedStatus;

    private int SelectedOption;

    @SerializedName("id")
    private int id;

    @SerializedName("instructions")
    private String instructions;

    @SerializedName("question_english")
    private String question_english;

    @SerializedName("question_hindi")
    private String question_hindi;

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
     * option_correct is a primitive int, so a missing or null key leaves it at 0.
     */
    @SerializedName("option_correct")
    private int option_correct;

    /**
     * sec_name is null when the key is absent.
     */
    @SerializedName("sec_name")
    private String sec_name;

    /**
     * Each solution is null when its own key is absent, independently of the other language.
     */
    @SerializedName("solution_eng")
    private String solution_eng;

    @SerializedName("solution_hin")
    private String solution_hin;

    /**
     * These defaults survive only when the key is absent; an explicit JSON null overwrites them.
     */
    @SerializedName("positive_mark")
    private String postiveMark = "2.0";

    /**
     * Marks arrive as strings, not numbers, so callers must parse them. The negative mark keeps
     * its minus sign: parsing "2.0" and "-0.25" and adding them gives 1.75 for one right and one
     * wrong answer.
     */
    @SerializedName("negative_mark")
    private String negativeMark = "-0.25";

    public int getAttemptedStatus() {
        return AttemptedStatus;
    }

    public int getMarkedStatus() {
        return MarkedStatus;
    }

    public int getSelectedOption() {
        return SelectedOption;
    }

    public int getId() {
        return id;
    }

    public String getInstructions() {
        return instructions;
    }

    public String getQuestion_english() {
        return question_english;
    }

    public String getQuestion_hindi() {
        return question_hindi;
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

    public String getSec_name() {
        return sec_name;
    }

    public String getSolution_eng() {
        return solution_eng;
    }

    public String getSolution_hin() {
        return solution_hin;
    }

    /**
     * The getter keeps the field's spelling, getPostiveMark, so search for that name when changing
     * it.
     */
    public String getPostiveMark() {
        return postiveMark;
    }

    public String getNegativeMark() {
        return negativeMark;
    }

    /**
     * The attempt-state setters make no checks; any int is stored as given.
     */
    public void setAttemptedStatus(int attemptedStatus) {
        AttemptedStatus = attemptedStatus;
    }

    public void setMarkedStatus(int markedStatus) {
        MarkedStatus = markedStatus;
    }

    public void setSelectedOption(int selectedOption) {
        SelectedOption = selectedOption;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public void setQuestion_english(String question_english) {
        this.question_english = question_english;
    }

    public void setQuestion_hindi(String question_hindi) {
        this.question_hindi = question_hindi;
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

    public void setSec_name(String sec_name) {
        this.sec_name = sec_name;
    }

    public void setSolution_eng(String solution_eng) {
        this.solution_eng = solution_eng;
    }

    public void setSolution_hin(String solution_hin) {
        this.solution_hin = solution_hin;
    }

    public void setPostiveMark(String postiveMark) {
        this.postiveMark = postiveMark;
    }

    public void setNegativeMark(String negativeMark) {
        this.negativeMark = negativeMark;
    }
}
