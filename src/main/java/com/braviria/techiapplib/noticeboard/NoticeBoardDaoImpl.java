/*
 * Runs NoticeBoardDao against a RoomDatabase backed by the notice_board table. The constructor
 * builds an insert adapter and a delete-all statement once, and the write methods reuse them
 * inside a database transaction. The read methods each take a query from Room's pool, read the
 * cursor column by column into Notice objects through its setters, and close the cursor and
 * release the query in a finally block. Every method first asserts that it is not inside a
 * suspending transaction.
 */
package com.braviria.techiapplib.noticeboard;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NoticeBoardDaoImpl implements NoticeBoardDao {
  /**
   * The database that all statements, queries and transactions here run against.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused for every insertAll call; it holds the INSERT text and how each Notice
   * field is bound to it.
   */
  private final EntityInsertionAdapter<Notice> __insertionAdapterOfNotice;

  /**
   * Shared statement object; acquire and release must be paired, which deleteAll does in its
   * finally block.
   */
  private final SharedSQLiteStatement __deleteAdapterOfAll;

  public NoticeBoardDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotice = new EntityInsertionAdapter<Notice>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with an existing one on a unique constraint replaces
        // that row instead of making the insert fail. The nine columns here set the placeholder
        // order that bind must follow.
        return "INSERT OR REPLACE INTO `notice_board` (`id`,`image_url`,`notice_date`,`created_at`,`title_eng`,`title_hindi`,`content_hindi`,`content_eng`,`read_status`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notice value) {
        // Placeholders are numbered from 1 in the order of the column list, so index 1 is id, 2 is
        // image_url and so on up to 9 for read_status. The int id widens to long with no loss.
        stmt.bindLong(1, value.getId());
        // Each nullable string goes through bindNull when null, because bindString does not accept
        // a null value.
        if (value.getImageUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImageUrl());
        }
        if (value.getNoticeDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNoticeDate());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCreatedAt());
        }
        if (value.getTitleEng() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitleEng());
        }
        if (value.getTitleHindi() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTitleHindi());
        }
        if (value.getContentHindi() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getContentHindi());
        }
        if (value.getContentEng() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getContentEng());
        }
        // read_status is the only column written here that Gson never fills; a notice parsed from
        // the server and inserted as-is stores NULL for it.
        if (value.getReadStatus() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getReadStatus());
        }
      }
    };
    // Takes no arguments, so one compiled statement can serve every deleteAll call.
    this.__deleteAdapterOfAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM notice_board";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list because every column maps to an int or String and needs no conversion.
   */
  public static List<Class<?>> getTypeConverters() {
    return Collections.emptyList();
  }

  @Override
  public int count() {
    // Returns the number of rows, for example 3 after inserting notices with three different ids.
    final String _sql = "SELECT COUNT(*) from notice_board";
    // Takes a query object from Room's pool with no bound arguments; the finally block must
    // release it so it goes back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Fails at once if the call comes from inside a suspending transaction, where this blocking
    // query is not allowed.
    __db.assertNotSuspendingTransaction();
    // false asks Room not to copy the cursor into memory, and null means the query cannot be
    // cancelled.
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always yields one row, so the 0 branch only runs if the cursor is unexpectedly
      // empty.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertAll(final Notice... notices) {
    // The insert runs inside a transaction, so a batch of notices is stored entirely or not at
    // all.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotice.insert(notices);
      // Reached only if every insert succeeded; if insert throws, endTransaction runs without this
      // mark and rolls the batch back. An empty varargs call commits a transaction that changes
      // nothing.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction begins and released only after it ends, so no other caller
    // can use the statement in between.
    final SupportSQLiteStatement _stmt = __deleteAdapterOfAll.acquire();
    __db.beginTransaction();
    try {
      // Deletes every row in one statement; on an empty table it simply removes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteAdapterOfAll.release(_stmt);
    }
  }

  @Override
  public List<Notice> getAll() {
    // Returns rows in whatever order SQLite yields them, since the query has no ORDER BY.
    final String _sql = "SELECT * FROM notice_board";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so the column order of SELECT * does not matter. A column
      // missing from the table throws an exception instead of reading the wrong data.
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfNoticeDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "notice_date");
      final int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfTitleEng = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title_eng");
      final int _cursorIndexOfTitleHindi = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title_hindi");
      final int _cursorIndexOfContentHindi = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "content_hindi");
      final int _cursorIndexOfContentEng = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "content_eng");
      final int _cursorIndexOfReadStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "read_status");
      // Sized from the row count up front so the list does not have to grow while rows are added.
      final List<Notice> _result = new ArrayList<Notice>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Notice _item;
        _item = new Notice();
        final int _tmpId;
        // getInt reads a NULL id as 0, the same default a Notice gets from JSON with no id.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpImageUrl;
        // Each string column is checked for NULL and mapped to Java null, so a NULL stored by bind
        // comes back as null.
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        _item.setImageUrl(_tmpImageUrl);
        final String _tmpNoticeDate;
        if (_cursor.isNull(_cursorIndexOfNoticeDate)) {
          _tmpNoticeDate = null;
        } else {
          _tmpNoticeDate = _cursor.getString(_cursorIndexOfNoticeDate);
        }
        _item.setNoticeDate(_tmpNoticeDate);
        final String _tmpCreatedAt;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        _item.setCreatedAt(_tmpCreatedAt);
        final String _tmpTitleEng;
        if (_cursor.isNull(_cursorIndexOfTitleEng)) {
          _tmpTitleEng = null;
        } else {
          _tmpTitleEng = _cursor.getString(_cursorIndexOfTitleEng);
        }
        _item.setTitleEng(_tmpTitleEng);
        final String _tmpTitleHindi;
        if (_cursor.isNull(_cursorIndexOfTitleHindi)) {
          _tmpTitleHindi = null;
        } else {
          _tmpTitleHindi = _cursor.getString(_cursorIndexOfTitleHindi);
        }
        _item.setTitleHindi(_tmpTitleHindi);
        final String _tmpContentHindi;
        if (_cursor.isNull(_cursorIndexOfContentHindi)) {
          _tmpContentHindi = null;
        } else {
          _tmpContentHindi = _cursor.getString(_cursorIndexOfContentHindi);
        }
        _item.setContentHindi(_tmpContentHindi);
        final String _tmpContentEng;
        if (_cursor.isNull(_cursorIndexOfContentEng)) {
          _tmpContentEng = null;
        } else {
          _tmpContentEng = _cursor.getString(_cursorIndexOfContentEng);
        }
        _item.setContentEng(_tmpContentEng);
        final String _tmpReadStatus;
        if (_cursor.isNull(_cursorIndexOfReadStatus)) {
          _tmpReadStatus = null;
        } else {
          _tmpReadStatus = _cursor.getString(_cursorIndexOfReadStatus);
        }
        _item.setReadStatus(_tmpReadStatus);
        _result.add(_item);
      }
      // An empty table gives an empty list, never null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Notice getById(final int id) {
    // Uses the same column mapping as getAll but for at most one row.
    final String _sql = "SELECT * FROM notice_board where id=?";
    // Acquired with room for one argument, the id bound below at index 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfNoticeDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "notice_date");
      final int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfTitleEng = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title_eng");
      final int _cursorIndexOfTitleHindi = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title_hindi");
      final int _cursorIndexOfContentHindi = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "content_hindi");
      final int _cursorIndexOfContentEng = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "content_eng");
      final int _cursorIndexOfReadStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "read_status");
      final Notice _result;
      // Only the first matching row is read; any later rows are ignored.
      if (_cursor.moveToFirst()) {
        _result = new Notice();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpImageUrl;
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        _result.setImageUrl(_tmpImageUrl);
        final String _tmpNoticeDate;
        if (_cursor.isNull(_cursorIndexOfNoticeDate)) {
          _tmpNoticeDate = null;
        } else {
          _tmpNoticeDate = _cursor.getString(_cursorIndexOfNoticeDate);
        }
        _result.setNoticeDate(_tmpNoticeDate);
        final String _tmpCreatedAt;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        _result.setCreatedAt(_tmpCreatedAt);
        final String _tmpTitleEng;
        if (_cursor.isNull(_cursorIndexOfTitleEng)) {
          _tmpTitleEng = null;
        } else {
          _tmpTitleEng = _cursor.getString(_cursorIndexOfTitleEng);
        }
        _result.setTitleEng(_tmpTitleEng);
        final String _tmpTitleHindi;
        if (_cursor.isNull(_cursorIndexOfTitleHindi)) {
          _tmpTitleHindi = null;
        } else {
          _tmpTitleHindi = _cursor.getString(_cursorIndexOfTitleHindi);
        }
        _result.setTitleHindi(_tmpTitleHindi);
        final String _tmpContentHindi;
        if (_cursor.isNull(_cursorIndexOfContentHindi)) {
          _tmpContentHindi = null;
        } else {
          _tmpContentHindi = _cursor.getString(_cursorIndexOfContentHindi);
        }
        _result.setContentHindi(_tmpContentHindi);
        final String _tmpContentEng;
        if (_cursor.isNull(_cursorIndexOfContentEng)) {
          _tmpContentEng = null;
        } else {
          _tmpContentEng = _cursor.getString(_cursorIndexOfContentEng);
        }
        _result.setContentEng(_tmpContentEng);
        final String _tmpReadStatus;
        if (_cursor.isNull(_cursorIndexOfReadStatus)) {
          _tmpReadStatus = null;
        } else {
          _tmpReadStatus = _cursor.getString(_cursorIndexOfReadStatus);
        }
        _result.setReadStatus(_tmpReadStatus);
      } else {
        // For example, getById(42) with no row for 42 returns null here, and
        // NoticeBoardDetailActivity.showNotice then returns without filling its views.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
