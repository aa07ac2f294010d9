/*
 * Implements the app's Room database: it builds three DAO objects lazily on first request,
 * supplies the open helper that creates, drops and checks five tables, and gives the invalidation
 * tracker the same table names. Opening goes through createOpenHelper. Its delegate writes the
 * schema into a fresh file, compares the identity string stored in room_master_table with the one
 * passed to RoomOpenHelper, and checks each table's stored shape in onValidateSchema. The table
 * list appears in clearAllTables, createInvalidationTracker, createAllTables with dropAllTables,
 * and onValidateSchema, so adding or renaming a table means changing all of them together.
 */
package com.braviria.techiapplib;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.braviria.techiapplib.noticeboard.NoticeBoardDao;
import com.braviria.techiapplib.noticeboard.NoticeBoardDaoImpl;
import com.braviria.techiapplib.quizdao.QuizDao;
import com.braviria.techiapplib.quizdao.QuizDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field stays null until its getter first runs; volatile makes a fully constructed
   * instance visible to threads that read the field outside the lock in the getter's fast path.
   */
  private volatile QuizDao quizDao;

  private volatile NoticeBoardDao noticeBoardDao;

  private volatile DownloadRepository downloadDao;

  /**
   * Double-checked locking: after the first call, the unlocked null check returns the cached
   * instance. If two threads both see null, the second check inside synchronized(this) lets only
   * the first one construct DownloadDaoImpl, and the other thread returns that same object.
   */
  @Override
  public DownloadRepository downloadDao() {
    if (downloadDao != null) {
      return downloadDao;
    } else {
      synchronized(this) {
        if(downloadDao == null) {
          downloadDao = new DownloadDaoImpl(this);
        }
        return downloadDao;
      }
    }
  }

  /**
   * Same lazy pattern as downloadDao(); all three getters lock on this database object, so their
   * first calls serialize against each other.
   */
  @Override
  public NoticeBoardDao noticeBoardDao() {
    if (noticeBoardDao != null) {
      return noticeBoardDao;
    } else {
      synchronized(this) {
        if(noticeBoardDao == null) {
          noticeBoardDao = new NoticeBoardDaoImpl(this);
        }
        return noticeBoardDao;
      }
    }
  }

  /**
   * Same lazy pattern; the field is never reset here, so one QuizDaoImpl built around this
   * database serves every later caller.
   */
  @Override
  public QuizDao quizDao() {
    if (quizDao != null) {
      return quizDao;
    } else {
      synchronized(this) {
        if(quizDao == null) {
          quizDao = new QuizDaoImpl(this);
        }
        return quizDao;
      }
    }
  }

  /**
   * Empties the five tables in one transaction; the tables themselves stay.
   */
  @Override
  public void clearAllTables() {
    // RoomDatabase throws IllegalStateException here on the main thread unless the builder allowed
    // main-thread queries, because the deletes and VACUUM below can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Going through super rather than _db lets Room run its own transaction bookkeeping, so
      // observers of these tables learn of the change once the transaction ends.
      super.beginTransaction();
      // No table declares foreign keys (each validated foreign key set is empty), so the order of
      // these five DELETEs has no constraint effect.
      _db.execSQL("DELETE FROM `cat_quiz`");
      _db.execSQL("DELETE FROM `set_quiz`");
      _db.execSQL("DELETE FROM `questions_quiz`");
      _db.execSQL("DELETE FROM `notice_board`");
      _db.execSQL("DELETE FROM `my_downloads`");
      // Reached only if all five deletes succeed; if any one throws, endTransaction in the finally
      // block rolls back the earlier deletes.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint sits in finally, so it runs after a rollback too. query returns a Cursor
      // that is closed at once because only the side effect matters; in WAL mode FULL writes the
      // whole log back into the main file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when the caller already holds
      // an outer transaction on this connection; otherwise it rebuilds the file without the pages
      // freed by the deletes.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: no table here is an FTS shadow table and no view depends on these
    // tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The tracker watches writes to exactly these names for observers, so they must match the
    // tables created below.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "cat_quiz","set_quiz","questions_quiz","notice_board","my_downloads");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // 9 is the schema version; RoomOpenHelper compares it with the version stored in the file to
    // choose between create, migrate and a plain open.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(9) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column marked NOT NULL here must appear with notNull true in onValidateSchema, and
        // the key column must appear with position 1, or validation fails even on a freshly
        // created file.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cat_quiz` (`image` TEXT, `app_id` TEXT, `is_paid` INTEGER NOT NULL, `description` TEXT, `id` INTEGER NOT NULL, `time` INTEGER NOT NULL, `title` TEXT, `set_id` INTEGER NOT NULL, `msg_popup` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `set_quiz` (`image_url` TEXT, `msgPayment` TEXT, `appId` TEXT, `name` TEXT, `id` INTEGER NOT NULL, `status` INTEGER NOT NULL, `price` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `questions_quiz` (`question_text` TEXT, `instructions` TEXT, `option_1` TEXT, `option_2` TEXT, `option_3` TEXT, `option_4` TEXT, `option_correct` INTEGER NOT NULL, `appId` TEXT, `cat_id` INTEGER NOT NULL, `id` INTEGER NOT NULL, `attempted_status` INTEGER NOT NULL, `marked_status` INTEGER NOT NULL, `selected_option` INTEGER NOT NULL, `positive_mark` TEXT, `negative_mark` TEXT, `section_name` TEXT, `solution` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notice_board` (`id` INTEGER NOT NULL, `image_url` TEXT, `notice_date` TEXT, `created_at` TEXT, `title_eng` TEXT, `title_hindi` TEXT, `content_hindi` TEXT, `content_eng` TEXT, `read_status` TEXT, PRIMARY KEY(`id`))");
        // Unlike the other four tables, my_downloads is keyed by a TEXT column, and both
        // downloadId and uri reject null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `my_downloads` (`downloadId` TEXT NOT NULL, `title` TEXT, `content` TEXT, `uri` TEXT NOT NULL, `is_video` INTEGER NOT NULL, `is_download_completed` INTEGER NOT NULL, `download_unique_id` INTEGER NOT NULL, `downloadPercentage` INTEGER NOT NULL, PRIMARY KEY(`downloadId`))");
        // room_master_table holds one row, id 42, carrying the identity string. On open the helper
        // compares it with the first string passed to the RoomOpenHelper constructor, so the two
        // literals must stay equal or opening fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ab774eafc6759e2db27d528a837c706d')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used for destructive migration. Only the five data tables are dropped; room_master_table
        // stays and is overwritten by the INSERT OR REPLACE when createAllTables runs afterwards.
        _db.execSQL("DROP TABLE IF EXISTS `cat_quiz`");
        _db.execSQL("DROP TABLE IF EXISTS `set_quiz`");
        _db.execSQL("DROP TABLE IF EXISTS `questions_quiz`");
        _db.execSQL("DROP TABLE IF EXISTS `notice_board`");
        _db.execSQL("DROP TABLE IF EXISTS `my_downloads`");
        // mCallbacks may be null. The loop reads the size once and walks by index.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs after createAllTables on a new file, so registered callbacks see the empty tables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned before the invalidation tracker is set up and before any callback's
        // onOpen runs, so all of them see the stored database.
        mDatabase = _db;
        // Prepares the tracker's bookkeeping on this connection so that the names from
        // createInvalidationTracker can be watched.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Drops the FTS sync triggers before a migration.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column takes the name, SQL type, notNull, primary key position (1 for the single
        // key column, 0 otherwise), default value and a source flag; the map's initial capacity
        // equals the table's column count, 9 here.
        final HashMap<String, TableInfo.Column> _columnsCatQuiz = new HashMap<String, TableInfo.Column>(9);
        _columnsCatQuiz.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, 1));
        _columnsCatQuiz.put("app_id", new TableInfo.Column("app_id", "TEXT", false, 0, null, 1));
        _columnsCatQuiz.put("is_paid", new TableInfo.Column("is_paid", "INTEGER", true, 0, null, 1));
        _columnsCatQuiz.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsCatQuiz.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCatQuiz.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
        _columnsCatQuiz.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsCatQuiz.put("set_id", new TableInfo.Column("set_id", "INTEGER", true, 0, null, 1));
        _columnsCatQuiz.put("msg_popup", new TableInfo.Column("msg_popup", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCatQuiz = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCatQuiz = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCatQuiz = new TableInfo("cat_quiz", _columnsCatQuiz, _foreignKeysCatQuiz, _indicesCatQuiz);
        // TableInfo.read queries the live schema of the table, and equals compares columns,
        // foreign keys and indices, so a changed type, nullability or key position in the file
        // counts as a mismatch.
        final TableInfo _existingCatQuiz = TableInfo.read(_db, "cat_quiz");
        // The first differing table ends the check with an invalid result whose message shows both
        // shapes. Later tables are not examined, and the open helper fails with that message.
        if (! _infoCatQuiz.equals(_existingCatQuiz)) {
          return new RoomOpenHelper.ValidationResult(false, "cat_quiz(com.braviria.techiapplib.models.testModel.CatDataTest).\n"
                  + " Expected:\n" + _infoCatQuiz + "\n"
                  + " Found:\n" + _existingCatQuiz);
        }
        // set_quiz has seven columns; besides the key id, the only NOT NULL column is status.
        final HashMap<String, TableInfo.Column> _columnsSetQuiz = new HashMap<String, TableInfo.Column>(7);
        _columnsSetQuiz.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, 1));
        _columnsSetQuiz.put("msgPayment", new TableInfo.Column("msgPayment", "TEXT", false, 0, null, 1));
        _columnsSetQuiz.put("appId", new TableInfo.Column("appId", "TEXT", false, 0, null, 1));
        _columnsSetQuiz.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsSetQuiz.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsSetQuiz.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsSetQuiz.put("price", new TableInfo.Column("price", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSetQuiz = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSetQuiz = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSetQuiz = new TableInfo("set_quiz", _columnsSetQuiz, _foreignKeysSetQuiz, _indicesSetQuiz);
        final TableInfo _existingSetQuiz = TableInfo.read(_db, "set_quiz");
        if (! _infoSetQuiz.equals(_existingSetQuiz)) {
          return new RoomOpenHelper.ValidationResult(false, "set_quiz(com.braviria.techiapplib.models.testModel.SetsDataTest).\n"
                  + " Expected:\n" + _infoSetQuiz + "\n"
                  + " Found:\n" + _existingSetQuiz);
        }
        // questions_quiz has 17 columns; the six NOT NULL integers are option_correct, cat_id, id,
        // attempted_status, marked_status and selected_option, as in its CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsQuestionsQuiz = new HashMap<String, TableInfo.Column>(17);
        _columnsQuestionsQuiz.put("question_text", new TableInfo.Column("question_text", "TEXT", false, 0, null, 1));
        _columnsQuestionsQuiz.put("instructions", new TableInfo.Column("instructions", "TEXT", false, 0, null, 1));
        _columnsQuestionsQuiz.put("option_1", new TableInfo.Column("option_1", "TEXT", false, 0, null, 1));
        _columnsQuestionsQuiz.put("option_2", new TableInfo.Column("option_2", "TEXT", false, 0, null, 1));
        _columnsQuestionsQuiz.put("option_3", new TableInfo.Column("option_3", "TEXT", false, 0, null, 1));
        _columnsQuestionsQuiz.put("option_4", new TableInfo.Column("option_4", "TEXT", false, 0, null, 1));
        _columnsQuestionsQuiz.put("option_correct", new TableInfo.Column("option_correct", "INTEGER", true, 0, null, 1));
        _columnsQuestionsQuiz.put("appId", new TableInfo.Column("appId", "TEXT", false, 0, null, 1));
        _columnsQuestionsQuiz.put("cat_id", new TableInfo.Column("cat_id", "INTEGER", true, 0, null, 1));
        _columnsQuestionsQuiz.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsQuestionsQuiz.put("attempted_status", new TableInfo.Column("attempted_status", "INTEGER", true, 0, null, 1));
        _columnsQuestionsQuiz.put("marked_status", new TableInfo.Column("marked_status", "INTEGER", true, 0, null, 1));
        _columnsQuestionsQuiz.put("selected_option", new TableInfo.Column("selected_option", "INTEGER", true, 0, null, 1));
        _columnsQuestionsQuiz.put("positive_mark", new TableInfo.Column("positive_mark", "TEXT", false, 0, null, 1));
        _columnsQuestionsQuiz.put("negative_mark", new TableInfo.Column("negative_mark", "TEXT", false, 0, null, 1));
        _columnsQuestionsQuiz.put("section_name", new TableInfo.Column("section_name", "TEXT", false, 0, null, 1));
        _columnsQuestionsQuiz.put("solution", new TableInfo.Column("solution", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuestionsQuiz = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQuestionsQuiz = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQuestionsQuiz = new TableInfo("questions_quiz", _columnsQuestionsQuiz, _foreignKeysQuestionsQuiz, _indicesQuestionsQuiz);
        final TableInfo _existingQuestionsQuiz = TableInfo.read(_db, "questions_quiz");
        if (! _infoQuestionsQuiz.equals(_existingQuestionsQuiz)) {
          return new RoomOpenHelper.ValidationResult(false, "questions_quiz(com.braviria.techiapplib.quizBraviRia.activity.QueDataQuiz).\n"
                  + " Expected:\n" + _infoQuestionsQuiz + "\n"
                  + " Found:\n" + _existingQuestionsQuiz);
        }
        // Insertion order in the map does not matter to equals; only the column names and their
        // attributes are compared.
        final HashMap<String, TableInfo.Column> _columnsNoticeBoard = new HashMap<String, TableInfo.Column>(9);
        _columnsNoticeBoard.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsNoticeBoard.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, 1));
        _columnsNoticeBoard.put("notice_date", new TableInfo.Column("notice_date", "TEXT", false, 0, null, 1));
        _columnsNoticeBoard.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, 1));
        _columnsNoticeBoard.put("title_eng", new TableInfo.Column("title_eng", "TEXT", false, 0, null, 1));
        _columnsNoticeBoard.put("title_hindi", new TableInfo.Column("title_hindi", "TEXT", false, 0, null, 1));
        _columnsNoticeBoard.put("content_hindi", new TableInfo.Column("content_hindi", "TEXT", false, 0, null, 1));
        _columnsNoticeBoard.put("content_eng", new TableInfo.Column("content_eng", "TEXT", false, 0, null, 1));
        _columnsNoticeBoard.put("read_status", new TableInfo.Column("read_status", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNoticeBoard = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNoticeBoard = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNoticeBoard = new TableInfo("notice_board", _columnsNoticeBoard, _foreignKeysNoticeBoard, _indicesNoticeBoard);
        final TableInfo _existingNoticeBoard = TableInfo.read(_db, "notice_board");
        if (! _infoNoticeBoard.equals(_existingNoticeBoard)) {
          return new RoomOpenHelper.ValidationResult(false, "notice_board(com.braviria.techiapplib.noticeboard.ReceiveNoticeBoardModel).\n"
                  + " Expected:\n" + _infoNoticeBoard + "\n"
                  + " Found:\n" + _existingNoticeBoard);
        }
        final HashMap<String, TableInfo.Column> _columnsMyDownloads = new HashMap<String, TableInfo.Column>(8);
        // downloadId is both notNull and at key position 1, matching TEXT NOT NULL with PRIMARY
        // KEY(downloadId).
        _columnsMyDownloads.put("downloadId", new TableInfo.Column("downloadId", "TEXT", true, 1, null, 1));
        _columnsMyDownloads.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsMyDownloads.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
        _columnsMyDownloads.put("uri", new TableInfo.Column("uri", "TEXT", true, 0, null, 1));
        _columnsMyDownloads.put("is_video", new TableInfo.Column("is_video", "INTEGER", true, 0, null, 1));
        _columnsMyDownloads.put("is_download_completed", new TableInfo.Column("is_download_completed", "INTEGER", true, 0, null, 1));
        _columnsMyDownloads.put("download_unique_id", new TableInfo.Column("download_unique_id", "INTEGER", true, 0, null, 1));
        _columnsMyDownloads.put("downloadPercentage", new TableInfo.Column("downloadPercentage", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMyDownloads = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMyDownloads = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMyDownloads = new TableInfo("my_downloads", _columnsMyDownloads, _foreignKeysMyDownloads, _indicesMyDownloads);
        final TableInfo _existingMyDownloads = TableInfo.read(_db, "my_downloads");
        if (! _infoMyDownloads.equals(_existingMyDownloads)) {
          return new RoomOpenHelper.ValidationResult(false, "my_downloads(com.braviria.techiapplib.DownloadContentModel).\n"
                  + " Expected:\n" + _infoMyDownloads + "\n"
                  + " Found:\n" + _existingMyDownloads);
        }
        // Reached only when all five tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ab774eafc6759e2db27d528a837c706d", "d825e2a9731b7ca434bd4a55284fe9f2");
    // The builder receives the context, the name and the callback above, and the helper is built by
    // the configured factory.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory comes from the builder's configuration, so the concrete SQLite helper is chosen
    // there.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation reports; Room checks
    // these against the converters given to the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(QuizDao.class, QuizDaoImpl.getEmptyClassList());
    _typeConvertersMap.put(NoticeBoardDao.class, NoticeBoardDaoImpl.getTypeConverters());
    _typeConvertersMap.put(DownloadRepository.class, DownloadDaoImpl.emptyClassList());
    return _typeConvertersMap;
  }
}
