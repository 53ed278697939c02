package com.cytaria.memo.concise.repository.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.memo.dao.CategoryDao;
import app.memo.dao.CategoryDaoImpl;
import app.memo.dao.NoteDao;
import app.memo.dao.NoteDaoImpl;

import java.util.HashMap;
import java.util.Set;

/**
 * What Room's annotation processor would write for NoteDatabase: the schema, its opening and the DAO instances.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NoteDatabase_Impl extends NoteDatabase {
  private volatile CategoryDao _categoryDao;

  private volatile NoteDao _noteDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 must equal the @Database version. On open, Room compares the first hash with the
    // one stored in room_master_table, so changing the tables means changing it too.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `note` (`createTime` INTEGER NOT NULL, `categoryId` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL, `contentText` TEXT NOT NULL, `tagName` TEXT NOT NULL, `tagColor` INTEGER NOT NULL, `isStar` INTEGER NOT NULL, `isLock` INTEGER NOT NULL, `isRecycle` INTEGER NOT NULL, `isDone` INTEGER NOT NULL, `backgroundPath` TEXT, `updateTime` INTEGER NOT NULL, `remindTime` INTEGER, `remindEventId` INTEGER, `wallpaper` TEXT, FOREIGN KEY(`categoryId`) REFERENCES `category`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // sortValue defaults to Int.MAX_VALUE, 2147483647. A category inserted without a sortValue
        // therefore comes last in an ascending order.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `category` (`type` INTEGER NOT NULL, `name` TEXT NOT NULL, `nameCount` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sortValue` INTEGER NOT NULL DEFAULT 2147483647)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 is Room's fixed row for the identity hash.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6d1f0c3ab2e94c51a8f7d0e3b5c2a914')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `note`");
        _db.execSQL("DROP TABLE IF EXISTS `category`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // the note table's foreign key deletes a category's notes with it
        _db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6d1f0c3ab2e94c51a8f7d0e3b5c2a914", "0a8e4b7c9d2f6e1a3b5c7d9e0f1a2b3c");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these two tables are watched. Queries on them are told when either one changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "note", "category");
  }

  @Override
  public void clearAllTables() {
    // This is blocking work, refused on the main thread unless Room was built to allow it.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Foreign keys are checked only at commit, so the order of the deletes inside the
      // transaction cannot break the note-to-category key.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      super.beginTransaction();
      _db.execSQL("DELETE FROM `note`");
      _db.execSQL("DELETE FROM `category`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM come after endTransaction, because VACUUM cannot run inside a
      // transaction. The inTransaction check skips it while a caller's transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CategoryDao noteCategoryDao() {
    // Double-checked creation gives one DAO per database. The volatile field lets later calls skip
    // the lock.
    if (_categoryDao != null) {
      return _categoryDao;
    } else {
      synchronized(this) {
        if (_categoryDao == null) {
          _categoryDao = new CategoryDaoImpl(this);
        }
        return _categoryDao;
      }
    }
  }

  @Override
  public NoteDao noteDetailsDao() {
    if (_noteDao != null) {
      return _noteDao;
    } else {
      synchronized(this) {
        if (_noteDao == null) {
          _noteDao = new NoteDaoImpl(this);
        }
        return _noteDao;
      }
    }
  }
}
