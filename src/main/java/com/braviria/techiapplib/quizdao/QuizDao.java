package com.braviria.techiapplib.quizdao;

import com.braviria.techiapplib.models.testModel.SetsDataTest;
import com.braviria.techiapplib.quizBraviRia.activity.QueDataQuiz;

import java.util.List;

/**
 * The quiz cache: questions per category (questions_quiz) and the quiz sets (set_quiz).
 */
public interface QuizDao {

    // Questions
    int countByCategory(int catId);

    List<QueDataQuiz> getByCategory(int catId);

    List<QueDataQuiz> getResultByCategory(int catId);

    void insertQuestions(QueDataQuiz... questions);

    void deleteByCategory(int catId);

    /**
     * Stores the chosen option of one question and marks it attempted.
     */
    void updateSelectedOption(int questionId, int selectedOption);

    // Sets
    void insertSets(SetsDataTest... sets);

    void deleteAll();

    int getCount();

    List<SetsDataTest> getAll();
}
