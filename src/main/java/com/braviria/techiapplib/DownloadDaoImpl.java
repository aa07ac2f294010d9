/*
 * Reads and writes rows of the my_downloads table through a Room database, turning each row into a
 * DownloadItem and each DownloadItem back into bound SQL arguments. The constructor builds three
 * entity adapters and three shared statements once. Every write method acquires one of them, binds
 * its arguments, runs it inside a database transaction and releases it in a finally block. Every
 * read method builds a pooled RoomSQLiteQuery, runs it through DBUtil, maps rows by column name,
 * then closes the cursor and releases the query. Each method first asserts it is not inside a
 * suspending transaction, so all calls here block the calling thread.
 */
package com.braviria.techiapplib;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room data access implementation for the my_downloads table.
 */
public final class DownloadDaoImpl implements DownloadRepository {
    /**
     * The Room database that every adapter, shared statement and query in this class runs against.
     * The write methods open and close their transactions directly on it.
     */
    private final RoomDatabase database;

    /**
     * Used only by insert; it binds all eight columns of one DownloadItem for each row written.
     */
    private final EntityInsertionAdapter<DownloadItem> insertAdapter;

    /**
     * Used by delete; it removes one row per item, matched on downloadId alone.
     */
    private final EntityDeletionOrUpdateAdapter<DownloadItem> deleteAdapter;

    /**
     * Rewrites all eight columns of the row whose downloadId equals the item's own id.
     */
    private final EntityDeletionOrUpdateAdapter<DownloadItem> updateAdapter;

    /**
     * Shared statement for remove. It is acquired, bound and released on each call rather than
     * compiled again from the SQL.
     */
    private final SharedSQLiteStatement deleteByIdStatement;

    /**
     * Shared statement for updateStatus, which writes one int into is_download_completed for a
     * single downloadId.
     */
    private final SharedSQLiteStatement markCompletedStatement;

    /**
     * Shared statement for clear; it takes no arguments.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * Creates the three entity adapters and the three shared statements against the given
     * database; no SQL is executed here.
     */
    public DownloadDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertAdapter = new EntityInsertionAdapter<DownloadItem>(__db) {
            @Override
            public String createQuery() {
                // The column order fixes the bind indexes below: 1 downloadId, 2 title, 3 content,
                // 4 uri, 5 is_video, 6 is_download_completed, 7 download_unique_id, 8
                // downloadPercentage. With OR REPLACE, a new row that conflicts on a unique key
                // replaces the existing row instead of failing the insert.
                return "INSERT OR REPLACE INTO `my_downloads` (`downloadId`,`title`,`content`,`uri`,`is_video`,`is_download_completed`,`download_unique_id`,`downloadPercentage`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DownloadItem value) {
                // A null getter result is bound as SQL NULL rather than being passed to
                // bindString. The same check is repeated for each nullable string column.
                if (value.getDownloadId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getDownloadId());
                }
                if (value.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getTitle());
                }
                // The content column is written from getFileName. The readers below read content
                // back into the third constructor argument, so both sides must change together.
                if (value.getFileName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getFileName());
                }
                if (value.getUri() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getUri());
                }
                // The boolean is stored as 1 for true and 0 for false. The readers treat any
                // nonzero value as true.
                final int _tmp = value.isVideo() ? 1 : 0;
                statement.bindLong(5, _tmp);
                // Positions 6 to 8 take getTotalBytes, getDownloadedBytes and getStatus, which go
                // into is_download_completed, download_unique_id and downloadPercentage in that
                // order. Keep this order in step with the column list in createQuery.
                statement.bindLong(6, value.getTotalBytes());
                statement.bindLong(7, value.getDownloadedBytes());
                statement.bindLong(8, value.getStatus());
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<DownloadItem>(__db) {
            @Override
            public String createQuery() {
                // Only downloadId picks the row, so the item's other fields have no effect on what
                // is deleted.
                return "DELETE FROM `my_downloads` WHERE `downloadId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DownloadItem value) {
                // A null id binds NULL. In SQL, downloadId = NULL is never true, so such an item
                // deletes nothing.
                if (value.getDownloadId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getDownloadId());
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<DownloadItem>(__db) {
            @Override
            public String createQuery() {
                // Nine parameters: the eight SET values, then the WHERE key. With OR REPLACE, if
                // the new values collide with another row's unique key, SQLite deletes that other
                // row and the update goes ahead.
                return "UPDATE OR REPLACE `my_downloads` SET `downloadId` = ?,`title` = ?,`content` = ?,`uri` = ?,`is_video` = ?,`is_download_completed` = ?,`download_unique_id` = ?,`downloadPercentage` = ? WHERE `downloadId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DownloadItem value) {
                if (value.getDownloadId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getDownloadId());
                }
                if (value.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getTitle());
                }
                if (value.getFileName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getFileName());
                }
                if (value.getUri() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getUri());
                }
                final int _tmp = value.isVideo() ? 1 : 0;
                statement.bindLong(5, _tmp);
                statement.bindLong(6, value.getTotalBytes());
                statement.bindLong(7, value.getDownloadedBytes());
                statement.bindLong(8, value.getStatus());
                // Index 9, the WHERE key, is bound from the same getter as index 1. The matched
                // row therefore keeps its id, and only the other seven columns change.
                if (value.getDownloadId() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getDownloadId());
                }
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Applies the same filter as the delete adapter, but takes a bare id string
                // instead of a DownloadItem.
                return "Delete FROM my_downloads where downloadId=?";
            }
        };
        this.markCompletedStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Parameter 1 is the new is_download_completed value. Parameter 2 is the
                // downloadId to match.
                return "UPDATE my_downloads SET is_download_completed = ? WHERE downloadId = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // There is no WHERE clause, so every row in the table is removed.
                return "DELETE FROM my_downloads";
            }
        };
    }

    /**
     * Counts rows where both is_video and is_download_completed equal 1, the same filter
     * getFinished uses. For example, a table with three such rows and two others returns 3.
     */
    @Override
    public int getCount() {
        final String _sql = "SELECT COUNT(*) from my_downloads where is_video=1 and is_download_completed=1";
        // Takes a pooled query object with zero argument slots. It has to be released exactly
        // once, which the finally block does.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(_sql, 0);
        // Room check that this blocking call is not made inside a suspending transaction.
        database.assertNotSuspendingTransaction();
        // Runs the query without copying the cursor into memory (false) and with no cancellation
        // signal (null).
        final Cursor _cursor = DBUtil.query(database, query, false, null);
        try {
            final int _result;
            // COUNT(*) returns exactly one row even when nothing matches, and that row then holds
            // 0. The else branch returns 0 only if no row comes back at all.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query both happen in finally, so an exception
            // during the read still returns the query to the pool.
            _cursor.close();
            query.release();
        }
    }

    /**
     * Returns every row with is_video=1, whatever its is_download_completed value. There is no
     * ORDER BY, so the order is whatever SQLite yields.
     */
    @Override
    public List<DownloadItem> getQueued() {
        final String _sql = "SELECT * FROM my_downloads where is_video=1";
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, query, false, null);
        try {
            // Column indexes are looked up by name once, before the loop. getColumnIndexOrThrow
            // throws if a column is missing, so a renamed column fails here instead of reading the
            // wrong field.
            final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
            final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "is_video");
            final int _cursorIndexOfDownloadCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_download_completed");
            final int _cursorIndexOfDownloadIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "download_unique_id");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPercentage");
            // The list is presized to the row count. A query with no matches returns an empty
            // list, never null.
            final List<DownloadItem> _result = new ArrayList<DownloadItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DownloadItem _item;
                final String _tmpDownloadId;
                // isNull is checked before getString so that SQL NULL becomes a Java null.
                if (_cursor.isNull(_cursorIndexOfDownloadId)) {
                    _tmpDownloadId = null;
                } else {
                    _tmpDownloadId = _cursor.getString(_cursorIndexOfDownloadId);
                }
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final String _tmpFileName;
                if (_cursor.isNull(_cursorIndexOfFileName)) {
                    _tmpFileName = null;
                } else {
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                }
                final String _tmpUri;
                if (_cursor.isNull(_cursorIndexOfUri)) {
                    _tmpUri = null;
                } else {
                    _tmpUri = _cursor.getString(_cursorIndexOfUri);
                }
                final boolean _tmpIsVideo;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfVideo);
                // Turns the stored int into a boolean: 1 gives true, 0 gives false, and any other
                // nonzero value also gives true.
                _tmpIsVideo = _tmp != 0;
                final int _tmpDownloadCompleted;
                // The three int columns, is_download_completed, download_unique_id and
                // downloadPercentage, fill constructor positions six to eight in that order. This
                // mirrors bind positions 6 to 8 in the insert adapter.
                _tmpDownloadCompleted = _cursor.getInt(_cursorIndexOfDownloadCompleted);
                final int _tmpDownloadIndex;
                _tmpDownloadIndex = _cursor.getInt(_cursorIndexOfDownloadIndex);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _item = new DownloadItem(_tmpDownloadId,_tmpTitle,_tmpFileName,_tmpUri,_tmpIsVideo,_tmpDownloadCompleted,_tmpDownloadIndex,_tmpStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            query.release();
        }
    }

    /**
     * Writes status into is_download_completed for the row matching downloadId. A null or unknown
     * id changes no rows and raises no error.
     */
    @Override
    public void updateStatus(int status, String downloadId) {
        database.assertNotSuspendingTransaction();
        // Room hands out its cached compiled statement only while no other caller holds it;
        // otherwise it compiles a new one. The release in finally lets later calls reuse the
        // cached statement.
        final SupportSQLiteStatement _stmt = markCompletedStatement.acquire();
        _stmt.bindLong(1, status);
        if (downloadId == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, downloadId);
        }
        // Arguments are bound before the transaction opens. The change commits only if
        // setTransactionSuccessful runs before endTransaction; if executeUpdateDelete throws,
        // endTransaction rolls it back.
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // The statement is released after the transaction ends, whether the update succeeded
            // or not.
            markCompletedStatement.release(_stmt);
        }
    }

    /**
     * Returns every row in the table with no filter, so the result includes all rows returned by
     * the filtered readers.
     */
    @Override
    public List<DownloadItem> getDownloading() {
        final String _sql = "SELECT * FROM my_downloads";
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, query, false, null);
        try {
            final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
            final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "is_video");
            final int _cursorIndexOfDownloadCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_download_completed");
            final int _cursorIndexOfDownloadIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "download_unique_id");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPercentage");
            // Sized from the cursor's row count. The loop below starts from the position before
            // the first row, so moveToNext visits every row.
            final List<DownloadItem> _result = new ArrayList<DownloadItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DownloadItem _item;
                final String _tmpDownloadId;
                if (_cursor.isNull(_cursorIndexOfDownloadId)) {
                    _tmpDownloadId = null;
                } else {
                    _tmpDownloadId = _cursor.getString(_cursorIndexOfDownloadId);
                }
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final String _tmpFileName;
                if (_cursor.isNull(_cursorIndexOfFileName)) {
                    _tmpFileName = null;
                } else {
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                }
                final String _tmpUri;
                if (_cursor.isNull(_cursorIndexOfUri)) {
                    _tmpUri = null;
                } else {
                    _tmpUri = _cursor.getString(_cursorIndexOfUri);
                }
                final boolean _tmpIsVideo;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfVideo);
                _tmpIsVideo = _tmp != 0;
                final int _tmpDownloadCompleted;
                _tmpDownloadCompleted = _cursor.getInt(_cursorIndexOfDownloadCompleted);
                final int _tmpDownloadIndex;
                _tmpDownloadIndex = _cursor.getInt(_cursorIndexOfDownloadIndex);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _item = new DownloadItem(_tmpDownloadId,_tmpTitle,_tmpFileName,_tmpUri,_tmpIsVideo,_tmpDownloadCompleted,_tmpDownloadIndex,_tmpStatus);
                _result.add(_item);
            }
            // An empty table yields an empty list.
            return _result;
        } finally {
            _cursor.close();
            query.release();
        }
    }

    /**
     * Deletes the row whose downloadId equals id. An id with no matching row, or a null id,
     * removes nothing and raises no error.
     */
    @Override
    public void remove(String id) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
        if (id == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, id);
        }
        // A single-statement transaction, committed the same way as in updateStatus.
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByIdStatement.release(_stmt);
        }
    }

    /**
     * Returns rows with is_video=0 and is_download_completed=1, the same filter as getFinished
     * except that is_video is 0.
     */
    @Override
    public List<DownloadItem> getPaused() {
        final String _sql = "SELECT * FROM my_downloads where is_video=0 and is_download_completed=1";
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, query, false, null);
        try {
            final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
            final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "is_video");
            final int _cursorIndexOfDownloadCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_download_completed");
            final int _cursorIndexOfDownloadIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "download_unique_id");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPercentage");
            final List<DownloadItem> _result = new ArrayList<DownloadItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DownloadItem _item;
                final String _tmpDownloadId;
                if (_cursor.isNull(_cursorIndexOfDownloadId)) {
                    _tmpDownloadId = null;
                } else {
                    _tmpDownloadId = _cursor.getString(_cursorIndexOfDownloadId);
                }
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final String _tmpFileName;
                if (_cursor.isNull(_cursorIndexOfFileName)) {
                    _tmpFileName = null;
                } else {
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                }
                final String _tmpUri;
                if (_cursor.isNull(_cursorIndexOfUri)) {
                    _tmpUri = null;
                } else {
                    _tmpUri = _cursor.getString(_cursorIndexOfUri);
                }
                final boolean _tmpIsVideo;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfVideo);
                _tmpIsVideo = _tmp != 0;
                final int _tmpDownloadCompleted;
                _tmpDownloadCompleted = _cursor.getInt(_cursorIndexOfDownloadCompleted);
                final int _tmpDownloadIndex;
                _tmpDownloadIndex = _cursor.getInt(_cursorIndexOfDownloadIndex);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _item = new DownloadItem(_tmpDownloadId,_tmpTitle,_tmpFileName,_tmpUri,_tmpIsVideo,_tmpDownloadCompleted,_tmpDownloadIndex,_tmpStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            query.release();
        }
    }

    /**
     * Looks up a row by the downloadId column and returns it as a DownloadItem, or null when
     * nothing matches.
     */
    @Override
    public DownloadItem findByUrl(String downloadId) {
        final String _sql = "SELECT * FROM my_downloads where downloadId=?";
        // Unlike the other readers, this query has one argument slot, and the id is bound on the
        // query object before it runs.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(_sql, 1);
        if (downloadId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, downloadId);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor;
        _cursor = DBUtil.query(database, query, false, null);
        try {
            final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
            final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "is_video");
            final int _cursorIndexOfDownloadCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_download_completed");
            final int _cursorIndexOfDownloadIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "download_unique_id");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPercentage");
            final DownloadItem _result;
            // Only the first row is read; any further rows with the same id are ignored.
            if (_cursor.moveToFirst()) {
                final String _tmpDownloadId;
                if (_cursor.isNull(_cursorIndexOfDownloadId)) {
                    _tmpDownloadId = null;
                } else {
                    _tmpDownloadId = _cursor.getString(_cursorIndexOfDownloadId);
                }
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final String _tmpFileName;
                if (_cursor.isNull(_cursorIndexOfFileName)) {
                    _tmpFileName = null;
                } else {
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                }
                final String _tmpUri;
                if (_cursor.isNull(_cursorIndexOfUri)) {
                    _tmpUri = null;
                } else {
                    _tmpUri = _cursor.getString(_cursorIndexOfUri);
                }
                final boolean _tmpIsVideo;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfVideo);
                _tmpIsVideo = _tmp != 0;
                final int _tmpDownloadCompleted;
                _tmpDownloadCompleted = _cursor.getInt(_cursorIndexOfDownloadCompleted);
                final int _tmpDownloadIndex;
                _tmpDownloadIndex = _cursor.getInt(_cursorIndexOfDownloadIndex);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _result = new DownloadItem(_tmpDownloadId,_tmpTitle,_tmpFileName,_tmpUri,_tmpIsVideo,_tmpDownloadCompleted,_tmpDownloadIndex,_tmpStatus);
            } else {
                // No match gives null rather than an empty item, so callers must check for null
                // before using the result.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            query.release();
        }
    }

    /**
     * Returns rows with is_video=1 and is_download_completed=1. Run at the same moment, its size
     * equals the value getCount returns.
     */
    @Override
    public List<DownloadItem> getFinished() {
        final String _sql = "SELECT * FROM my_downloads where is_video=1 and is_download_completed=1";
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, query, false, null);
        try {
            final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
            final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "is_video");
            final int _cursorIndexOfDownloadCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_download_completed");
            final int _cursorIndexOfDownloadIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "download_unique_id");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPercentage");
            final List<DownloadItem> _result = new ArrayList<DownloadItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DownloadItem _item;
                final String _tmpDownloadId;
                if (_cursor.isNull(_cursorIndexOfDownloadId)) {
                    _tmpDownloadId = null;
                } else {
                    _tmpDownloadId = _cursor.getString(_cursorIndexOfDownloadId);
                }
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final String _tmpFileName;
                if (_cursor.isNull(_cursorIndexOfFileName)) {
                    _tmpFileName = null;
                } else {
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                }
                final String _tmpUri;
                if (_cursor.isNull(_cursorIndexOfUri)) {
                    _tmpUri = null;
                } else {
                    _tmpUri = _cursor.getString(_cursorIndexOfUri);
                }
                final boolean _tmpIsVideo;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfVideo);
                _tmpIsVideo = _tmp != 0;
                final int _tmpDownloadCompleted;
                _tmpDownloadCompleted = _cursor.getInt(_cursorIndexOfDownloadCompleted);
                final int _tmpDownloadIndex;
                _tmpDownloadIndex = _cursor.getInt(_cursorIndexOfDownloadIndex);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _item = new DownloadItem(_tmpDownloadId,_tmpTitle,_tmpFileName,_tmpUri,_tmpIsVideo,_tmpDownloadCompleted,_tmpDownloadIndex,_tmpStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            query.release();
        }
    }

    /**
     * Writes all given items inside one transaction. If any single insert throws, endTransaction
     * rolls back every item from this call.
     */
    @Override
    public void insert(DownloadItem... downloadItems) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Each item is written with INSERT OR REPLACE, in array order. An empty array commits
            // an empty transaction.
            insertAdapter.insert(downloadItems);
            database.setTransactionSuccessful();
        } finally {
            // Runs whether or not the insert threw; without setTransactionSuccessful, the whole
            // batch is rolled back.
            database.endTransaction();
        }
    }

    /**
     * Removes every row in one transaction, using the shared statement acquired and released the
     * same way as in remove.
     */
    @Override
    public void clear() {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllStatement.release(_stmt);
        }
    }

    /**
     * Returns every row with is_video=0, whatever its is_download_completed value, so it includes
     * all rows that getPaused returns.
     */
    @Override
    public List<DownloadItem> getFailed() {
        final String _sql = "SELECT * FROM my_downloads where is_video=0";
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, query, false, null);
        try {
            final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
            final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "is_video");
            final int _cursorIndexOfDownloadCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_download_completed");
            final int _cursorIndexOfDownloadIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "download_unique_id");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPercentage");
            final List<DownloadItem> _result = new ArrayList<DownloadItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DownloadItem _item;
                final String _tmpDownloadId;
                if (_cursor.isNull(_cursorIndexOfDownloadId)) {
                    _tmpDownloadId = null;
                } else {
                    _tmpDownloadId = _cursor.getString(_cursorIndexOfDownloadId);
                }
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final String _tmpFileName;
                if (_cursor.isNull(_cursorIndexOfFileName)) {
                    _tmpFileName = null;
                } else {
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                }
                final String _tmpUri;
                if (_cursor.isNull(_cursorIndexOfUri)) {
                    _tmpUri = null;
                } else {
                    _tmpUri = _cursor.getString(_cursorIndexOfUri);
                }
                final boolean _tmpIsVideo;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfVideo);
                _tmpIsVideo = _tmp != 0;
                final int _tmpDownloadCompleted;
                _tmpDownloadCompleted = _cursor.getInt(_cursorIndexOfDownloadCompleted);
                final int _tmpDownloadIndex;
                _tmpDownloadIndex = _cursor.getInt(_cursorIndexOfDownloadIndex);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _item = new DownloadItem(_tmpDownloadId,_tmpTitle,_tmpFileName,_tmpUri,_tmpIsVideo,_tmpDownloadCompleted,_tmpDownloadIndex,_tmpStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            query.release();
        }
    }

    /**
     * Deletes one row per item, each matched by its downloadId. Items with no stored row change
     * nothing.
     */
    @Override
    public void delete(DownloadItem... downloadItems) {
        database.assertNotSuspendingTransaction();
        // Every item is deleted in one transaction, so a failure on any item rolls back all of
        // them.
        database.beginTransaction();
        try {
            // handleMultiple returns the number of rows deleted; this method discards that count.
            deleteAdapter.handleMultiple(downloadItems);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns an immutable empty list, so any attempt to add to it throws
     * UnsupportedOperationException.
     */
    public static List<Class<?>> emptyClassList() {
        return Collections.emptyList();
    }
}
