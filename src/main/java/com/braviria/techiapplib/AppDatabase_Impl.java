package com.braviria.techiapplib;

import androidx.room.i0;
import androidx.room.r0;
import androidx.room.y0.g_2;

import com.braviria.techiapplib.noticeboard.NoticeBoardDao;
import com.braviria.techiapplib.noticeboard.NoticeBoardDaoImpl;
import com.braviria.techiapplib.quizdao.QuizDao;
import com.braviria.techiapplib.quizdao.QuizDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each DAO is created on first request and then reused; all three receive this database object.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * volatile is required by the double-checked creation below, so a thread that skips the lock
   * still sees a fully constructed DAO.
   */
  private volatile QuizDao quizDao;

  private volatile NoticeBoardDao noticeBoardDao;

  private volatile DownloadRepository downloadDao;

  @Override
  public DownloadRepository downloadDao() {
    // Once the DAO exists this path returns without locking. The second null check inside the lock
    // stops two racing threads from each creating one.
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

  @Override
  public NoticeBoardDao noticeBoardDao() {
    // Same double-checked pattern as downloadDao().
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

  @Override
  public QuizDao quizDao() {
    // Same double-checked pattern as downloadDao().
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

  @Override
  protected i0 f() {
    // Both maps are empty: no table has a shadow table and no view depends on any table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These are the same five tables the callback creates, drops and validates. Adding a table
    // means updating all four places together.
    return new i0(this, _shadowTablesMap, _viewTables, "cat_quiz","set_quiz","questions_quiz","notice_board","my_downloads");
  }

  @Override
  protected c.s.a.c_2 g(androidx.room.b0 config) {
    final r0 _openCallback = new r0(config, new r0.a(9) {
      @Override
      public void a(c.s.a.b_2 _db) {
        // Every CREATE uses IF NOT EXISTS, so running this block against a database that already
        // has a table leaves that table untouched.
        _db.T("CREATE TABLE IF NOT EXISTS `cat_quiz` (`image` TEXT, `app_id` TEXT, `is_paid` INTEGER NOT NULL, `description` TEXT, `id` INTEGER NOT NULL, `time` INTEGER NOT NULL, `title` TEXT, `set_id` INTEGER NOT NULL, `msg_popup` TEXT, PRIMARY KEY(`id`))");
        _db.T("CREATE TABLE IF NOT EXISTS `set_quiz` (`image_url` TEXT, `msgPayment` TEXT, `appId` TEXT, `name` TEXT, `id` INTEGER NOT NULL, `status` INTEGER NOT NULL, `price` TEXT, PRIMARY KEY(`id`))");
        _db.T("CREATE TABLE IF NOT EXISTS `questions_quiz` (`question_text` TEXT, `instructions` TEXT, `option_1` TEXT, `option_2` TEXT, `option_3` TEXT, `option_4` TEXT, `option_correct` INTEGER NOT NULL, `appId` TEXT, `cat_id` INTEGER NOT NULL, `id` INTEGER NOT NULL, `attempted_status` INTEGER NOT NULL, `marked_status` INTEGER NOT NULL, `selected_option` INTEGER NOT NULL, `positive_mark` TEXT, `negative_mark` TEXT, `section_name` TEXT, `solution` TEXT, PRIMARY KEY(`id`))");
        _db.T("CREATE TABLE IF NOT EXISTS `notice_board` (`id` INTEGER NOT NULL, `image_url` TEXT, `notice_date` TEXT, `created_at` TEXT, `title_eng` TEXT, `title_hindi` TEXT, `content_hindi` TEXT, `content_eng` TEXT, `read_status` TEXT, PRIMARY KEY(`id`))");
        _db.T("CREATE TABLE IF NOT EXISTS `my_downloads` (`downloadId` TEXT NOT NULL, `title` TEXT, `content` TEXT, `uri` TEXT NOT NULL, `is_video` INTEGER NOT NULL, `is_download_completed` INTEGER NOT NULL, `download_unique_id` INTEGER NOT NULL, `downloadPercentage` INTEGER NOT NULL, PRIMARY KEY(`downloadId`))");
        _db.T("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Fixed id 42 with INSERT OR REPLACE keeps exactly one row. The stored hash must stay
        // identical to the first hash string passed after this callback.
        _db.T("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ab774eafc6759e2db27d528a837c706d')");
      }

      @Override
      public void b(c.s.a.b_2 _db) {
        // IF EXISTS lets the drops run even when some tables are already gone.
        _db.T("DROP TABLE IF EXISTS `cat_quiz`");
        _db.T("DROP TABLE IF EXISTS `set_quiz`");
        _db.T("DROP TABLE IF EXISTS `questions_quiz`");
        _db.T("DROP TABLE IF EXISTS `notice_board`");
        _db.T("DROP TABLE IF EXISTS `my_downloads`");
        // h may be null. The loop reads the size once and walks by index.
        if (h != null) {
          for (int _i = 0, _size = h.size(); _i < _size; _i++) {
            h.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void c(c.s.a.b_2 _db) {
        if (h != null) {
          for (int _i = 0, _size = h.size(); _i < _size; _i++) {
            h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(c.s.a.b_2 _db) {
        // a_4 is assigned before q(_db) and before any h entry's c() runs, so all of them see the
        // stored database.
        a_4 = _db;
        q(_db);
        if (h != null) {
          for (int _i = 0, _size = h.size(); _i < _size; _i++) {
            h.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(c.s.a.b_2 _db) {
      }

      // Delegates the whole body to c_2.a with the database.
      @Override
      public void f(c.s.a.b_2 _db) {
        androidx.room.y0.c_2.a(_db);
      }

      @Override
      protected r0.b_2 g(c.s.a.b_2 _db) {
        // Each map starts with capacity equal to its column count, here 9. In every entry the
        // boolean is true exactly where the CREATE statement says NOT NULL, and the fourth
        // argument is 1 only on the PRIMARY KEY column.
        final HashMap<String, g_2.a> _columnsCatQuiz = new HashMap<String, g_2.a>(9);
        _columnsCatQuiz.put("image", new g_2.a("image", "TEXT", false, 0, null, 1));
        _columnsCatQuiz.put("app_id", new g_2.a("app_id", "TEXT", false, 0, null, 1));
        _columnsCatQuiz.put("is_paid", new g_2.a("is_paid", "INTEGER", true, 0, null, 1));
        _columnsCatQuiz.put("description", new g_2.a("description", "TEXT", false, 0, null, 1));
        _columnsCatQuiz.put("id", new g_2.a("id", "INTEGER", true, 1, null, 1));
        _columnsCatQuiz.put("time", new g_2.a("time", "INTEGER", true, 0, null, 1));
        _columnsCatQuiz.put("title", new g_2.a("title", "TEXT", false, 0, null, 1));
        _columnsCatQuiz.put("set_id", new g_2.a("set_id", "INTEGER", true, 0, null, 1));
        _columnsCatQuiz.put("msg_popup", new g_2.a("msg_popup", "TEXT", false, 0, null, 1));
        final HashSet<g_2.b_2> _foreignKeysCatQuiz = new HashSet<g_2.b_2>(0);
        final HashSet<g_2.d_2> _indicesCatQuiz = new HashSet<g_2.d_2>(0);
        final g_2 _infoCatQuiz = new g_2("cat_quiz", _columnsCatQuiz, _foreignKeysCatQuiz, _indicesCatQuiz);
        final g_2 _existingCatQuiz = g_2.a(_db, "cat_quiz");
        // The first mismatching table returns a failed result showing both the expected and the
        // found description. Tables after it are not checked.
        if (! _infoCatQuiz.equals(_existingCatQuiz)) {
          return new r0.b_2(false, "cat_quiz(com.braviria.techiapplib.models.testModel.CatDataTest).\n"
                  + " Expected:\n" + _infoCatQuiz + "\n"
                  + " Found:\n" + _existingCatQuiz);
        }
        // Seven columns, matching the set_quiz CREATE statement.
        final HashMap<String, g_2.a> _columnsSetQuiz = new HashMap<String, g_2.a>(7);
        _columnsSetQuiz.put("image_url", new g_2.a("image_url", "TEXT", false, 0, null, 1));
        _columnsSetQuiz.put("msgPayment", new g_2.a("msgPayment", "TEXT", false, 0, null, 1));
        _columnsSetQuiz.put("appId", new g_2.a("appId", "TEXT", false, 0, null, 1));
        _columnsSetQuiz.put("name", new g_2.a("name", "TEXT", false, 0, null, 1));
        _columnsSetQuiz.put("id", new g_2.a("id", "INTEGER", true, 1, null, 1));
        _columnsSetQuiz.put("status", new g_2.a("status", "INTEGER", true, 0, null, 1));
        _columnsSetQuiz.put("price", new g_2.a("price", "TEXT", false, 0, null, 1));
        final HashSet<g_2.b_2> _foreignKeysSetQuiz = new HashSet<g_2.b_2>(0);
        final HashSet<g_2.d_2> _indicesSetQuiz = new HashSet<g_2.d_2>(0);
        final g_2 _infoSetQuiz = new g_2("set_quiz", _columnsSetQuiz, _foreignKeysSetQuiz, _indicesSetQuiz);
        final g_2 _existingSetQuiz = g_2.a(_db, "set_quiz");
        if (! _infoSetQuiz.equals(_existingSetQuiz)) {
          return new r0.b_2(false, "set_quiz(com.braviria.techiapplib.models.testModel.SetsDataTest).\n"
                  + " Expected:\n" + _infoSetQuiz + "\n"
                  + " Found:\n" + _existingSetQuiz);
        }
        // Seventeen columns, matching the questions_quiz CREATE statement.
        final HashMap<String, g_2.a> _columnsQuestionsQuiz = new HashMap<String, g_2.a>(17);
        _columnsQuestionsQuiz.put("question_text", new g_2.a("question_text", "TEXT", false, 0, null, 1));
        _columnsQuestionsQuiz.put("instructions", new g_2.a("instructions", "TEXT", false, 0, null, 1));
        _columnsQuestionsQuiz.put("option_1", new g_2.a("option_1", "TEXT", false, 0, null, 1));
        _columnsQuestionsQuiz.put("option_2", new g_2.a("option_2", "TEXT", false, 0, null, 1));
        _columnsQuestionsQuiz.put("option_3", new g_2.a("option_3", "TEXT", false, 0, null, 1));
        _columnsQuestionsQuiz.put("option_4", new g_2.a("option_4", "TEXT", false, 0, null, 1));
        _columnsQuestionsQuiz.put("option_correct", new g_2.a("option_correct", "INTEGER", true, 0, null, 1));
        _columnsQuestionsQuiz.put("appId", new g_2.a("appId", "TEXT", false, 0, null, 1));
        _columnsQuestionsQuiz.put("cat_id", new g_2.a("cat_id", "INTEGER", true, 0, null, 1));
        _columnsQuestionsQuiz.put("id", new g_2.a("id", "INTEGER", true, 1, null, 1));
        _columnsQuestionsQuiz.put("attempted_status", new g_2.a("attempted_status", "INTEGER", true, 0, null, 1));
        _columnsQuestionsQuiz.put("marked_status", new g_2.a("marked_status", "INTEGER", true, 0, null, 1));
        _columnsQuestionsQuiz.put("selected_option", new g_2.a("selected_option", "INTEGER", true, 0, null, 1));
        _columnsQuestionsQuiz.put("positive_mark", new g_2.a("positive_mark", "TEXT", false, 0, null, 1));
        _columnsQuestionsQuiz.put("negative_mark", new g_2.a("negative_mark", "TEXT", false, 0, null, 1));
        _columnsQuestionsQuiz.put("section_name", new g_2.a("section_name", "TEXT", false, 0, null, 1));
        _columnsQuestionsQuiz.put("solution", new g_2.a("solution", "TEXT", false, 0, null, 1));
        final HashSet<g_2.b_2> _foreignKeysQuestionsQuiz = new HashSet<g_2.b_2>(0);
        final HashSet<g_2.d_2> _indicesQuestionsQuiz = new HashSet<g_2.d_2>(0);
        final g_2 _infoQuestionsQuiz = new g_2("questions_quiz", _columnsQuestionsQuiz, _foreignKeysQuestionsQuiz, _indicesQuestionsQuiz);
        final g_2 _existingQuestionsQuiz = g_2.a(_db, "questions_quiz");
        if (! _infoQuestionsQuiz.equals(_existingQuestionsQuiz)) {
          return new r0.b_2(false, "questions_quiz(com.braviria.techiapplib.quizBraviRia.activity.QueDataQuiz).\n"
                  + " Expected:\n" + _infoQuestionsQuiz + "\n"
                  + " Found:\n" + _existingQuestionsQuiz);
        }
        // Nine columns, matching the notice_board CREATE statement.
        final HashMap<String, g_2.a> _columnsNoticeBoard = new HashMap<String, g_2.a>(9);
        _columnsNoticeBoard.put("id", new g_2.a("id", "INTEGER", true, 1, null, 1));
        _columnsNoticeBoard.put("image_url", new g_2.a("image_url", "TEXT", false, 0, null, 1));
        _columnsNoticeBoard.put("notice_date", new g_2.a("notice_date", "TEXT", false, 0, null, 1));
        _columnsNoticeBoard.put("created_at", new g_2.a("created_at", "TEXT", false, 0, null, 1));
        _columnsNoticeBoard.put("title_eng", new g_2.a("title_eng", "TEXT", false, 0, null, 1));
        _columnsNoticeBoard.put("title_hindi", new g_2.a("title_hindi", "TEXT", false, 0, null, 1));
        _columnsNoticeBoard.put("content_hindi", new g_2.a("content_hindi", "TEXT", false, 0, null, 1));
        _columnsNoticeBoard.put("content_eng", new g_2.a("content_eng", "TEXT", false, 0, null, 1));
        _columnsNoticeBoard.put("read_status", new g_2.a("read_status", "TEXT", false, 0, null, 1));
        final HashSet<g_2.b_2> _foreignKeysNoticeBoard = new HashSet<g_2.b_2>(0);
        final HashSet<g_2.d_2> _indicesNoticeBoard = new HashSet<g_2.d_2>(0);
        final g_2 _infoNoticeBoard = new g_2("notice_board", _columnsNoticeBoard, _foreignKeysNoticeBoard, _indicesNoticeBoard);
        final g_2 _existingNoticeBoard = g_2.a(_db, "notice_board");
        if (! _infoNoticeBoard.equals(_existingNoticeBoard)) {
          return new r0.b_2(false, "notice_board(com.braviria.techiapplib.noticeboard.ReceiveNoticeBoardModel).\n"
                  + " Expected:\n" + _infoNoticeBoard + "\n"
                  + " Found:\n" + _existingNoticeBoard);
        }
        // Here the key is the TEXT column downloadId, so it carries true and 1, while uri is NOT
        // NULL but not a key.
        final HashMap<String, g_2.a> _columnsMyDownloads = new HashMap<String, g_2.a>(8);
        _columnsMyDownloads.put("downloadId", new g_2.a("downloadId", "TEXT", true, 1, null, 1));
        _columnsMyDownloads.put("title", new g_2.a("title", "TEXT", false, 0, null, 1));
        _columnsMyDownloads.put("content", new g_2.a("content", "TEXT", false, 0, null, 1));
        _columnsMyDownloads.put("uri", new g_2.a("uri", "TEXT", true, 0, null, 1));
        _columnsMyDownloads.put("is_video", new g_2.a("is_video", "INTEGER", true, 0, null, 1));
        _columnsMyDownloads.put("is_download_completed", new g_2.a("is_download_completed", "INTEGER", true, 0, null, 1));
        _columnsMyDownloads.put("download_unique_id", new g_2.a("download_unique_id", "INTEGER", true, 0, null, 1));
        _columnsMyDownloads.put("downloadPercentage", new g_2.a("downloadPercentage", "INTEGER", true, 0, null, 1));
        final HashSet<g_2.b_2> _foreignKeysMyDownloads = new HashSet<g_2.b_2>(0);
        final HashSet<g_2.d_2> _indicesMyDownloads = new HashSet<g_2.d_2>(0);
        final g_2 _infoMyDownloads = new g_2("my_downloads", _columnsMyDownloads, _foreignKeysMyDownloads, _indicesMyDownloads);
        final g_2 _existingMyDownloads = g_2.a(_db, "my_downloads");
        if (! _infoMyDownloads.equals(_existingMyDownloads)) {
          return new r0.b_2(false, "my_downloads(com.braviria.techiapplib.DownloadContentModel).\n"
                  + " Expected:\n" + _infoMyDownloads + "\n"
                  + " Found:\n" + _existingMyDownloads);
        }
        // Reached only when all five tables match.
        return new r0.b_2(true, null);
      }
    }, "ab774eafc6759e2db27d528a837c706d", "d825e2a9731b7ca434bd4a55284fe9f2");
    // The builder receives config.b, config.c and the callback above, and the helper is built from
    // config.a.
    final c.s.a.c_2.b_2 _sqliteConfig = c.s.a.c_2.b_2.a(config.b).c(config.c).b(_openCallback).a();
    final c.s.a.c_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> l() {
    // There is one entry per DAO getter above, each taking its class list from the matching
    // implementation.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(QuizDao.class, QuizDaoImpl.getEmptyClassList());
    _typeConvertersMap.put(NoticeBoardDao.class, NoticeBoardDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(DownloadRepository.class, DownloadDaoImpl.emptyClassList());
    return _typeConvertersMap;
  }
}
