/*
 * Implements the quiz cache directly on Room's low-level pieces: insert adapters write whole
 * question and set rows, reusable shared statements handle the deletes and the answer update, and
 * cursor loops map each column back onto a new object. Every write runs in its own transaction
 * after the suspending-transaction check. Each acquired statement or query is released in a
 * finally block. Questions are read, counted and deleted by cat_id, while sets are read, counted
 * and cleared as one whole table.
 */
package com.braviria.techiapplib.quizdao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.braviria.techiapplib.models.testModel.SetsDataTest;
import com.braviria.techiapplib.quizBraviRia.activity.QueDataQuiz;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room data access for the questions_quiz and set_quiz tables.
 */
public final class QuizDaoImpl implements QuizDao {

    /**
     * The database every statement and query below runs against, and whose transactions the writes
     * open and close.
     */
    private final RoomDatabase database;

    /**
     * Writes a whole QueDataQuiz row; built once here and reused for every insertQuestions call.
     */
    private final EntityInsertionAdapter<QueDataQuiz> insertQuestionAdapter;

    private final EntityInsertionAdapter<SetsDataTest> insertSetAdapter;

    private final SharedSQLiteStatement deleteByCategoryStatement;

    /**
     * Sets one question's answer; like the other shared statements, it hands out a compiled
     * statement that must go back through release after use.
     */
    private final SharedSQLiteStatement selectOptionStatement;

    private final SharedSQLiteStatement deleteAllSetsStatement;

    /**
     * Builds every statement wrapper once against __db; Room compiles the SQL of each only when it
     * is first acquired.
     */
    public QuizDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertQuestionAdapter = new EntityInsertionAdapter<QueDataQuiz>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE: when a row with a conflicting primary or unique key exists,
                // SQLite deletes it and inserts the new one, so re-inserting a question overwrites
                // its stored selected_option and attempted_status with whatever the object holds.
                return "INSERT OR REPLACE INTO `questions_quiz` (`question_text`,`instructions`,`option_1`,`option_2`,`option_3`,`option_4`,`option_correct`,`appId`,`cat_id`,`id`,`attempted_status`,`marked_status`,`selected_option`,`positive_mark`,`negative_mark`,`section_name`,`solution`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, QueDataQuiz value) {
                // Bind positions follow the column list above, 1 to 17; a new column must be added
                // in both places at the same position, or values land in the wrong column.
                bindText(statement, 1, value.getQuestionText());
                bindText(statement, 2, value.getInstructions());
                bindText(statement, 3, value.getOption1());
                bindText(statement, 4, value.getOption2());
                bindText(statement, 5, value.getOption3());
                bindText(statement, 6, value.getOption4());
                // Integer fields go through bindLong directly, while text fields go through
                // bindText so that a null becomes SQL NULL.
                statement.bindLong(7, value.getOptionCorrect());
                bindText(statement, 8, value.getAppId());
                statement.bindLong(9, value.getCatId());
                statement.bindLong(10, value.getId());
                statement.bindLong(11, value.getAttemptedStatus());
                statement.bindLong(12, value.getMarkedStatus());
                statement.bindLong(13, value.getSelectedOption());
                bindText(statement, 14, value.getPostiveMark());
                bindText(statement, 15, value.getNegativeMark());
                bindText(statement, 16, value.getSectionName());
                bindText(statement, 17, value.getSolution());
            }
        };
        this.insertSetAdapter = new EntityInsertionAdapter<SetsDataTest>(__db) {
            @Override
            public String createQuery() {
                // Same replace rule as for questions: saving a set whose key already exists
                // replaces the whole row.
                return "INSERT OR REPLACE INTO `set_quiz` (`image_url`,`msgPayment`,`appId`,`name`,`id`,`status`,`price`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, SetsDataTest value) {
                // Seven positions matching the seven columns in createQuery, in the same order.
                bindText(statement, 1, value.getImageUrl());
                bindText(statement, 2, value.getMsgPayment());
                bindText(statement, 3, value.getAppId());
                bindText(statement, 4, value.getName());
                statement.bindLong(5, value.getId());
                statement.bindLong(6, value.getStatus());
                bindText(statement, 7, value.getPrice());
            }
        };
        // Clears one category's questions; rows of other categories stay.
        this.deleteByCategoryStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM questions_quiz WHERE cat_id = ?";
            }
        };
        this.selectOptionStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Always sets attempted_status to 1 along with the answer; an id that matches no
                // row changes nothing and raises no error.
                return "UPDATE questions_quiz SET selected_option = ?, attempted_status = 1 WHERE id = ?";
            }
        };
        this.deleteAllSetsStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Empties only set_quiz; questions_quiz is untouched.
                return "DELETE FROM set_quiz";
            }
        };
    }

    /**
     * A null string is bound as SQL NULL, because bindString does not accept null.
     */
    private static void bindText(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    /**
     * The text counterpart of bindText: an SQL NULL column comes back as a Java null instead of
     * going through getString.
     */
    private static String readText(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    public int countByCategory(int catId) {
        // Acquired with room for one argument, for the single placeholder. Example: three rows
        // with cat_id 5 make countByCategory(5) return 3.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM questions_quiz WHERE cat_id = ?", 1);
        query.bindLong(1, catId);
        return queryInt(query);
    }

    @Override
    public List<QueDataQuiz> getByCategory(int catId) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM questions_quiz WHERE cat_id = ?", 1);
        query.bindLong(1, catId);
        // Room's guard: this blocking read throws if it is called from inside a suspending
        // transaction.
        database.assertNotSuspendingTransaction();
        // false asks for no in-memory copy of the cursor, and null means no cancellation signal.
        final Cursor _cursor = DBUtil.query(database, query, false, null);
        try {
            // Each index is looked up by name once, before the loop; a column missing from the
            // table throws IllegalArgumentException here rather than letting the loop read the
            // wrong field.
            final int _question = CursorUtil.getColumnIndexOrThrow(_cursor, "question_text");
            final int _instructions = CursorUtil.getColumnIndexOrThrow(_cursor, "instructions");
            final int _option1 = CursorUtil.getColumnIndexOrThrow(_cursor, "option_1");
            final int _option2 = CursorUtil.getColumnIndexOrThrow(_cursor, "option_2");
            final int _option3 = CursorUtil.getColumnIndexOrThrow(_cursor, "option_3");
            final int _option4 = CursorUtil.getColumnIndexOrThrow(_cursor, "option_4");
            final int _optionCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "option_correct");
            final int _appId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
            final int _catId = CursorUtil.getColumnIndexOrThrow(_cursor, "cat_id");
            final int _id = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _attempted = CursorUtil.getColumnIndexOrThrow(_cursor, "attempted_status");
            final int _marked = CursorUtil.getColumnIndexOrThrow(_cursor, "marked_status");
            final int _selected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected_option");
            final int _positive = CursorUtil.getColumnIndexOrThrow(_cursor, "positive_mark");
            final int _negative = CursorUtil.getColumnIndexOrThrow(_cursor, "negative_mark");
            final int _section = CursorUtil.getColumnIndexOrThrow(_cursor, "section_name");
            final int _solution = CursorUtil.getColumnIndexOrThrow(_cursor, "solution");
            // Sized to the row count up front; with no rows the result is an empty list, never
            // null.
            final List<QueDataQuiz> _result = new ArrayList<QueDataQuiz>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final QueDataQuiz _item = new QueDataQuiz();
                _item.setQuestionText(readText(_cursor, _question));
                _item.setInstructions(readText(_cursor, _instructions));
                _item.setOption1(readText(_cursor, _option1));
                _item.setOption2(readText(_cursor, _option2));
                _item.setOption3(readText(_cursor, _option3));
                _item.setOption4(readText(_cursor, _option4));
                // Number columns are read with getInt and no null check, unlike the text columns.
                _item.setOptionCorrect(_cursor.getInt(_optionCorrect));
                _item.setAppId(readText(_cursor, _appId));
                _item.setCatId(_cursor.getInt(_catId));
                _item.setId(_cursor.getInt(_id));
                _item.setAttemptedStatus(_cursor.getInt(_attempted));
                _item.setMarkedStatus(_cursor.getInt(_marked));
                _item.setSelectedOption(_cursor.getInt(_selected));
                _item.setPostiveMark(readText(_cursor, _positive));
                _item.setNegativeMark(readText(_cursor, _negative));
                _item.setSectionName(readText(_cursor, _section));
                _item.setSolution(readText(_cursor, _solution));
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even when mapping throws, so
            // neither leaks.
            _cursor.close();
            query.release();
        }
    }

    /**
     * The result screen reads the same rows, with the answers stored by updateSelectedOption.
     */
    @Override
    public List<QueDataQuiz> getResultByCategory(int catId) {
        return getByCategory(catId);
    }

    @Override
    public void insertQuestions(QueDataQuiz... questions) {
        // All the given questions go in one transaction: if any insert throws before
        // setTransactionSuccessful, endTransaction rolls back every one of them.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertQuestionAdapter.insert(questions);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteByCategory(int catId) {
        database.assertNotSuspendingTransaction();
        // Acquired outside the transaction and released in finally after endTransaction, so the
        // pooled statement is returned even when the delete throws.
        final SupportSQLiteStatement _stmt = deleteByCategoryStatement.acquire();
        _stmt.bindLong(1, catId);
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByCategoryStatement.release(_stmt);
        }
    }

    @Override
    public void updateSelectedOption(int questionId, int selectedOption) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = selectOptionStatement.acquire();
        // Position 1 is the selected option and position 2 the question id, matching the order of
        // the placeholders in the UPDATE.
        _stmt.bindLong(1, selectedOption);
        _stmt.bindLong(2, questionId);
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            selectOptionStatement.release(_stmt);
        }
    }

    @Override
    public void insertSets(SetsDataTest... sets) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // As with insertQuestions, all sets commit together or not at all.
            insertSetAdapter.insert(sets);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteAllSetsStatement.acquire();
        database.beginTransaction();
        try {
            // No bindings are needed because this statement has no placeholders.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllSetsStatement.release(_stmt);
        }
    }

    @Override
    public int getCount() {
        // Zero arguments because the query has no placeholder; queryInt releases the query when
        // done.
        return queryInt(RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM set_quiz", 0));
    }

    @Override
    public List<SetsDataTest> getAll() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM set_quiz", 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, query, false, null);
        try {
            final int _imageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
            final int _msgPayment = CursorUtil.getColumnIndexOrThrow(_cursor, "msgPayment");
            final int _appId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
            final int _name = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _id = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _status = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _price = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
            // The same mapping loop as getByCategory, here over the seven set_quiz columns.
            final List<SetsDataTest> _result = new ArrayList<SetsDataTest>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SetsDataTest _item = new SetsDataTest();
                _item.setImageUrl(readText(_cursor, _imageUrl));
                _item.setMsgPayment(readText(_cursor, _msgPayment));
                _item.setAppId(readText(_cursor, _appId));
                _item.setName(readText(_cursor, _name));
                _item.setId(_cursor.getInt(_id));
                _item.setStatus(_cursor.getInt(_status));
                _item.setPrice(readText(_cursor, _price));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            query.release();
        }
    }

    /**
     * Runs a COUNT(*) query; its single row gives the number.
     */
    private int queryInt(RoomSQLiteQuery query) {
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, query, false, null);
        try {
            // COUNT(*) yields exactly one row, so the 0 fallback only covers a cursor with no
            // rows.
            return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
            _cursor.close();
            query.release();
        }
    }

    /**
     * Always returns an empty, immutable list, whatever the database holds.
     */
    public static List<Class<?>> getEmptyClassList() {
        return Collections.emptyList();
    }
}
