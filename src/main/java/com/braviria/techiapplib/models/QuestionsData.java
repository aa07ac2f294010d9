/*
 * Gson-mapped response pairing a list of QueDataQuiz under "questions" with an Integer under
 * "success". Both stay null when their keys are absent, so callers check before iterating or
 * unboxing.
 */
package com.braviria.techiapplib.models;

import com.braviria.techiapplib.quizBraviRia.activity.QueDataQuiz;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class QuestionsData implements Serializable {
    @SerializedName("questions")
    @Expose
    private ArrayList<QueDataQuiz> questions;

    @SerializedName("success")
    @Expose
    private Integer success;

    /**
     * Returns the list itself, not a copy, so changes made through it alter this object.
     */
    public ArrayList<QueDataQuiz> getQuestions() {
        return questions;
    }

    public Integer getSuccess() {
        return success;
    }

    public void setQuestions(ArrayList<QueDataQuiz> questions) {
        this.questions = questions;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }
}
