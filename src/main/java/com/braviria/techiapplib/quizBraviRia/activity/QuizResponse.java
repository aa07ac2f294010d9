/*
 * Gson model of the quiz API reply: msg carries the server message and data the question list that
 * QuizActivity reads.
 */
package com.braviria.techiapplib.quizBraviRia.activity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class QuizResponse {

    @SerializedName("msg")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private ArrayList<QueDataQuiz> questions;

    public ArrayList<QueDataQuiz> getQuestions() {
        return questions;
    }

    public String getMessage() {
        return message;
    }
}
