package com.braviria.techiapplib;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.braviria.techiapplib.noticeboard.NoticeBoardDao;
import com.braviria.techiapplib.quizdao.QuizDao;

/**
 * The app's local database (version 9: cat_quiz, set_quiz, questions_quiz, notice_board,
 * my_downloads). Its implementation is the hand-written AppDatabase_Impl. Every DAO call is made
 * on the main thread, so main-thread queries are allowed.
 */
public abstract class AppDatabase extends RoomDatabase {

    private static volatile AppDatabase instance;

    public abstract DownloadRepository downloadDao();

    public abstract NoticeBoardDao noticeBoardDao();

    public abstract QuizDao quizDao();

    /**
     * The same DAO as downloadDao().
     */
    public DownloadRepository downloadRepository() {
        return downloadDao();
    }

    /**
     * The same DAO as noticeBoardDao().
     */
    public NoticeBoardDao noticeDao() {
        return noticeBoardDao();
    }

    /**
     * The quiz sets cache (set_quiz) is kept by the quiz DAO.
     */
    public QuizDao setsDao() {
        return quizDao();
    }

    /**
     * One instance per process, built on the application context.
     */
    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "app_database")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }
}
