/*
 * Persists NoteDetailsBean rows in the note table through Room and reads them back, exposing every
 * operation as a Kotlin suspend call. Writes go through three adapters built once in the
 * constructor. Each adapter pairs a fixed SQL statement with a bind method that maps bean getters
 * to numbered placeholders, and every write runs inside its own transaction. Each read acquires a
 * pooled query and binds its arguments, then on a Room executor walks a cursor and rebuilds beans
 * column by column. Reads and writes alike pass the content column through one shared
 * EditDataTypeConverter. Most reads filter on the isLock and isRecycle flags, and none imposes a
 * row order.
 */
package app.memo.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cytaria.memo.concise.bean.EditDataBean;
import com.cytaria.memo.concise.bean.EditDataTypeConverter;
import com.cytaria.memo.concise.bean.NoteDetailsBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * All four collaborators are final fields fixed during construction, so the methods share no
 * mutable state of their own: each call works on its own Callable, cursor and pooled statement.
 * Every method returns Object and takes a Continuation last. That is the Kotlin suspend calling
 * convention, so Kotlin callers see ordinary suspend functions returning Unit or a list. The
 * warning suppression covers unchecked generic conversions anywhere in the class.
 */
@SuppressWarnings("unchecked")
public final class NoteDaoImpl implements NoteDao {
  /**
   * The database that every adapter was created against and that every query runs on. Write
   * methods also call beginTransaction, setTransactionSuccessful and endTransaction on it
   * directly, so the adapters and the surrounding transaction must belong to this same instance.
   */
  public final RoomDatabase __db;

  /**
   * Holds the INSERT text and the binder for all seventeen columns. insert passes it one bean and
   * insertAll a whole list, and both leave the transaction handling to the calling method rather
   * than to the adapter.
   */
  public final EntityInsertionAdapter<NoteDetailsBean> __insertionAdapterOfNoteDetailsBean;

  /**
   * Deletes by primary key only: its binder reads nothing but the bean's id, so no other field of
   * a bean passed to delete or deleteList affects which row is removed.
   */
  public final EntityDeletionOrUpdateAdapter<NoteDetailsBean> __deletionAdapterOfNoteDetailsBean;

  /**
   * Rewrites a whole row, chosen by the bean's id, with the bean's current values, and is used
   * only by update. It shares its column order with the insertion adapter, so both binders must be
   * edited together whenever a column is added, removed or moved.
   */
  public final EntityDeletionOrUpdateAdapter<NoteDetailsBean> __updateAdapterOfNoteDetailsBean;

  /**
   * One converter instance serves every bind and every cursor read in this class. Field
   * initializers run before the constructor body, so the converter exists before any adapter that
   * captures it can bind a bean.
   */
  public final EditDataTypeConverter __editDataTypeConverter = new EditDataTypeConverter();

  /**
   * Takes the database that owns the note table and builds the three write adapters from it.
   * Nothing is executed against the database here; the adapters only hold SQL text and binding
   * logic until a write method calls them.
   */
  public NoteDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNoteDetailsBean = new EntityInsertionAdapter<NoteDetailsBean>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation, such as a repeated key, fail this statement with
        // an exception, which the caller's transaction then rolls back. The third placeholder is
        // wrapped in nullif(?, 0), so a bean whose id is 0 stores NULL in id instead of the number
        // 0, while any other id, say 42, is stored as given. How a NULL id is then filled in
        // depends on the table definition.
        return "INSERT OR ABORT INTO `note` (`createTime`,`categoryId`,`id`,`title`,`content`,`contentText`,`tagName`,`tagColor`,`isStar`,`isLock`,`isRecycle`,`isDone`,`backgroundPath`,`updateTime`,`remindTime`,`remindEventId`,`wallpaper`) VALUES (?,?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NoteDetailsBean value) {
        stmt.bindLong(1, value.getCreateTime());
        stmt.bindLong(2, value.getCategoryId());
        // Bound as a plain long; the nullif in the SQL, not this code, is what turns the value 0
        // into NULL.
        stmt.bindLong(3, value.getId());
        // Nullable text columns all follow this pattern: a null getter result binds SQL NULL,
        // anything else binds the string. The underlying Android bindString rejects a null value,
        // so the check is required rather than cosmetic.
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        // The content list is turned into one JSON string by the converter before binding.
        // Whatever string comes back is stored as text in column 5, and a null result from the
        // converter stores SQL NULL.
        final String _tmp = __editDataTypeConverter.toJson(value.getContent());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        if (value.getContentText() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getContentText());
        }
        if (value.getTagName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTagName());
        }
        // tagColor is a primitive int and is bound unconditionally, so this column never receives
        // NULL from this DAO.
        stmt.bindLong(8, value.getTagColor());
        // Booleans are stored as 1 for true and 0 for false. The read side treats any non-zero
        // value as true, and the flag filters in the queries compare against exactly these 1 and 0
        // values.
        final int _tmp_1 = value.isStar() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        final int _tmp_2 = value.isLock() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        final int _tmp_3 = value.isRecycle() ? 1 : 0;
        stmt.bindLong(11, _tmp_3);
        final int _tmp_4 = value.isDone() ? 1 : 0;
        stmt.bindLong(12, _tmp_4);
        if (value.getBackgroundPath() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getBackgroundPath());
        }
        // updateTime, like createTime and categoryId, is a primitive long and is bound
        // unconditionally.
        stmt.bindLong(14, value.getUpdateTime());
        // remindTime and remindEventId are boxed Longs. Checking for null first keeps an unset
        // reminder as SQL NULL and avoids unboxing a null, which would throw NullPointerException.
        // A value such as 1000 is unboxed and bound as a long.
        if (value.getRemindTime() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getRemindTime());
        }
        if (value.getRemindEventId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getRemindEventId());
        }
        if (value.getWallpaper() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getWallpaper());
        }
      }
    };
    // A separate adapter from the update adapter, although both use the same base class, because
    // each carries its own statement text and its own binder.
    this.__deletionAdapterOfNoteDetailsBean = new EntityDeletionOrUpdateAdapter<NoteDetailsBean>(__db) {
      @Override
      public String createQuery() {
        // Matches a single row by id. A bean whose id exists in no row deletes nothing and raises
        // no error, and none of the callers here uses the affected-row count the adapter computes.
        return "DELETE FROM `note` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NoteDetailsBean value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfNoteDetailsBean = new EntityDeletionOrUpdateAdapter<NoteDetailsBean>(__db) {
      @Override
      public String createQuery() {
        // Sets all seventeen columns, including id itself, then picks the row with the trailing
        // WHERE id = ?. If no row has that id, nothing changes and no error is raised. OR ABORT
        // means a constraint failure throws and leaves the row as it was, and the caller's
        // transaction is rolled back.
        return "UPDATE OR ABORT `note` SET `createTime` = ?,`categoryId` = ?,`id` = ?,`title` = ?,`content` = ?,`contentText` = ?,`tagName` = ?,`tagColor` = ?,`isStar` = ?,`isLock` = ?,`isRecycle` = ?,`isDone` = ?,`backgroundPath` = ?,`updateTime` = ?,`remindTime` = ?,`remindEventId` = ?,`wallpaper` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NoteDetailsBean value) {
        // Positions 1 to 17 are bound exactly as in the insert binder, including the JSON
        // conversion of content and the 0/1 flags. The stored form of a note is therefore the same
        // whether it was inserted or updated.
        stmt.bindLong(1, value.getCreateTime());
        stmt.bindLong(2, value.getCategoryId());
        // The id goes to position 3, the SET id = ? slot, and again to position 18 in the WHERE
        // clause, so the row keeps its id: for id 7 the statement sets id to 7 where id is 7. No
        // nullif applies here, unlike the insert, so an id of 0 only matches a row whose id really
        // is 0.
        stmt.bindLong(3, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        final String _tmp = __editDataTypeConverter.toJson(value.getContent());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        if (value.getContentText() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getContentText());
        }
        if (value.getTagName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTagName());
        }
        stmt.bindLong(8, value.getTagColor());
        final int _tmp_1 = value.isStar() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        final int _tmp_2 = value.isLock() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        final int _tmp_3 = value.isRecycle() ? 1 : 0;
        stmt.bindLong(11, _tmp_3);
        final int _tmp_4 = value.isDone() ? 1 : 0;
        stmt.bindLong(12, _tmp_4);
        if (value.getBackgroundPath() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getBackgroundPath());
        }
        stmt.bindLong(14, value.getUpdateTime());
        if (value.getRemindTime() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getRemindTime());
        }
        if (value.getRemindEventId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getRemindEventId());
        }
        if (value.getWallpaper() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getWallpaper());
        }
        // The row selector. It is bound last because it is the eighteenth placeholder, after all
        // the SET values.
        stmt.bindLong(18, value.getId());
      }
    };
  }

  /**
   * Inserts one bean and suspends until the write is done. A duplicate or otherwise rejected row
   * surfaces as an exception from the suspend call, and nothing is stored.
   */
  @Override
  public Object insert(final NoteDetailsBean note, final Continuation<? super Unit> continuation) {
    // Passing true tells Room to run the callable as a write on its transaction executor. The
    // Callable body is what actually touches the database, so nothing happens until Room schedules
    // it.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The order is begin, mark successful, end. setTransactionSuccessful is reached only if
        // the insert returns normally. If the insert throws, the finally block still calls
        // endTransaction, which then rolls back because the success mark was never set. Without
        // the finally, a failure would leave the transaction open.
        __db.beginTransaction();
        try {
          __insertionAdapterOfNoteDetailsBean.insert(note);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Inserts every bean in the list inside a single transaction, so the batch is all or nothing. If
   * the third of five beans violates a constraint, the two already inserted are rolled back as
   * well. An empty list runs no statements and commits an empty transaction.
   */
  @Override
  public Object insertAll(final List<NoteDetailsBean> notes, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The Iterable overload binds and executes the shared INSERT once per element, in list
          // order.
          __insertionAdapterOfNoteDetailsBean.insert(notes);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Deletes the row whose id equals the bean's id; that is the only field of the bean that is
   * read.
   */
  @Override
  public Object delete(final NoteDetailsBean note, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows removed, 0 or 1 for a key match, and that number is
          // discarded. A missing row and a deleted row therefore look the same to the caller.
          __deletionAdapterOfNoteDetailsBean.handle(note);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Overwrites the stored row that has the bean's id with every field of the bean. Nothing is
   * merged: a bean with a null title writes NULL over the stored title, and a null content writes
   * whatever the converter makes of it.
   */
  @Override
  public Object update(final NoteDetailsBean note, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Runs the single UPDATE. As with delete, the count of changed rows is not returned, so
          // updating a note that no longer exists completes without complaint.
          __updateAdapterOfNoteDetailsBean.handle(note);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Returns starred notes that are neither locked nor recycled as a new list on each call. An
   * empty table or no matching rows gives an empty list, never null.
   */
  @Override
  public Object queryStarred(final Continuation<? super List<NoteDetailsBean>> continuation) {
    // Filters on the exact stored values 1 and 0 written by the binders. There is no ORDER BY, so
    // rows come back in whatever order SQLite yields them; callers that show notes in a sequence
    // must sort the list themselves.
    final String _sql = "SELECT * FROM note WHERE isStar = 1  AND isLock = 0 AND isRecycle = 0 ";
    // acquire takes a statement from Room's shared pool sized for zero arguments. The statement is
    // handed back by release in the finally block below, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false marks this as a read, so Room runs it on its query executor without opening a
    // transaction.
    return CoroutinesRoom.execute(__db, false, new Callable<List<NoteDetailsBean>>() {
      @Override
      public List<NoteDetailsBean> call() throws Exception {
        // Runs the pooled query against the database. The null final argument means no
        // cancellation signal is attached to the cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are resolved by name once, before the loop, rather than for every
          // row. getColumnIndexOrThrow throws IllegalArgumentException if a column is absent from
          // the result, so a renamed or dropped column fails here instead of producing wrong data.
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfContentText = CursorUtil.getColumnIndexOrThrow(_cursor, "contentText");
          final int _cursorIndexOfTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "tagName");
          final int _cursorIndexOfTagColor = CursorUtil.getColumnIndexOrThrow(_cursor, "tagColor");
          final int _cursorIndexOfIsStar = CursorUtil.getColumnIndexOrThrow(_cursor, "isStar");
          final int _cursorIndexOfIsLock = CursorUtil.getColumnIndexOrThrow(_cursor, "isLock");
          final int _cursorIndexOfIsRecycle = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecycle");
          final int _cursorIndexOfIsDone = CursorUtil.getColumnIndexOrThrow(_cursor, "isDone");
          final int _cursorIndexOfBackgroundPath = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundPath");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "remindTime");
          final int _cursorIndexOfRemindEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "remindEventId");
          final int _cursorIndexOfWallpaper = CursorUtil.getColumnIndexOrThrow(_cursor, "wallpaper");
          // Sized from the cursor's row count, so adding every row never forces the list to grow.
          final List<NoteDetailsBean> _result = new ArrayList<NoteDetailsBean>(_cursor.getCount());
          // The cursor starts before the first row. Each moveToNext advances one row and returns
          // false after the last, so a result with zero rows leaves the list empty.
          while (_cursor.moveToNext()) {
            final NoteDetailsBean _item;
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final long _tmpCategoryId;
            _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpTitle;
            // isNull is checked before getString so that a NULL title comes back as Java null,
            // matching how the binder stored a null title.
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final List<EditDataBean> _tmpContent;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfContent);
            }
            // The content column is handed to the converter even when it is NULL, in which case
            // fromJson receives null. Whether it then returns null or an empty list is decided by
            // the converter.
            _tmpContent = __editDataTypeConverter.fromJson(_tmp);
            final String _tmpContentText;
            if (_cursor.isNull(_cursorIndexOfContentText)) {
              _tmpContentText = null;
            } else {
              _tmpContentText = _cursor.getString(_cursorIndexOfContentText);
            }
            final String _tmpTagName;
            if (_cursor.isNull(_cursorIndexOfTagName)) {
              _tmpTagName = null;
            } else {
              _tmpTagName = _cursor.getString(_cursorIndexOfTagName);
            }
            final int _tmpTagColor;
            _tmpTagColor = _cursor.getInt(_cursorIndexOfTagColor);
            final boolean _tmpIsStar;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsStar);
            // Any non-zero integer reads as true, so the 1 written by the binders gives true and
            // the 0 gives false.
            _tmpIsStar = _tmp_1 != 0;
            final boolean _tmpIsLock;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsLock);
            _tmpIsLock = _tmp_2 != 0;
            final boolean _tmpIsRecycle;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsRecycle);
            _tmpIsRecycle = _tmp_3 != 0;
            final boolean _tmpIsDone;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsDone);
            _tmpIsDone = _tmp_4 != 0;
            final String _tmpBackgroundPath;
            if (_cursor.isNull(_cursorIndexOfBackgroundPath)) {
              _tmpBackgroundPath = null;
            } else {
              _tmpBackgroundPath = _cursor.getString(_cursorIndexOfBackgroundPath);
            }
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            // A boxed Long keeps "no reminder" distinct from a reminder at 0: only an actual NULL
            // column produces null. Calling getLong alone would not tell a NULL apart from a
            // stored 0.
            final Long _tmpRemindTime;
            if (_cursor.isNull(_cursorIndexOfRemindTime)) {
              _tmpRemindTime = null;
            } else {
              _tmpRemindTime = _cursor.getLong(_cursorIndexOfRemindTime);
            }
            final Long _tmpRemindEventId;
            if (_cursor.isNull(_cursorIndexOfRemindEventId)) {
              _tmpRemindEventId = null;
            } else {
              _tmpRemindEventId = _cursor.getLong(_cursorIndexOfRemindEventId);
            }
            final String _tmpWallpaper;
            if (_cursor.isNull(_cursorIndexOfWallpaper)) {
              _tmpWallpaper = null;
            } else {
              _tmpWallpaper = _cursor.getString(_cursorIndexOfWallpaper);
            }
            // Arguments are positional and must match the NoteDetailsBean constructor's parameter
            // order, which here follows the table's column order from createTime to wallpaper.
            _item = new NoteDetailsBean(_tmpCreateTime,_tmpCategoryId,_tmpId,_tmpTitle,_tmpContent,_tmpContentText,_tmpTagName,_tmpTagColor,_tmpIsStar,_tmpIsLock,_tmpIsRecycle,_tmpIsDone,_tmpBackgroundPath,_tmpUpdateTime,_tmpRemindTime,_tmpRemindEventId,_tmpWallpaper);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Runs whether the loop finishes or throws. The cursor is closed before its statement
          // goes back to the pool because the cursor was produced from that statement. Without
          // release, the pooled statement and its bound arguments would stay held.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Lists every note that is neither recycled nor locked, in no guaranteed order.
   */
  @Override
  public Object queryActive(final Continuation<? super List<NoteDetailsBean>> continuation) {
    // Uses the same two flags as the starred query but has no isStar condition, so starred notes
    // appear here as well.
    final String _sql = "SELECT * FROM note WHERE isRecycle = 0 AND isLock = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<NoteDetailsBean>>() {
      @Override
      public List<NoteDetailsBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfContentText = CursorUtil.getColumnIndexOrThrow(_cursor, "contentText");
          final int _cursorIndexOfTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "tagName");
          final int _cursorIndexOfTagColor = CursorUtil.getColumnIndexOrThrow(_cursor, "tagColor");
          final int _cursorIndexOfIsStar = CursorUtil.getColumnIndexOrThrow(_cursor, "isStar");
          final int _cursorIndexOfIsLock = CursorUtil.getColumnIndexOrThrow(_cursor, "isLock");
          final int _cursorIndexOfIsRecycle = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecycle");
          final int _cursorIndexOfIsDone = CursorUtil.getColumnIndexOrThrow(_cursor, "isDone");
          final int _cursorIndexOfBackgroundPath = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundPath");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "remindTime");
          final int _cursorIndexOfRemindEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "remindEventId");
          final int _cursorIndexOfWallpaper = CursorUtil.getColumnIndexOrThrow(_cursor, "wallpaper");
          final List<NoteDetailsBean> _result = new ArrayList<NoteDetailsBean>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final NoteDetailsBean _item;
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final long _tmpCategoryId;
            _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final List<EditDataBean> _tmpContent;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfContent);
            }
            // As in every read method, content passes through fromJson of the same converter
            // instance whose toJson ran on write. The stored JSON and the decoded list stay
            // consistent only as long as the converter's two directions agree.
            _tmpContent = __editDataTypeConverter.fromJson(_tmp);
            final String _tmpContentText;
            if (_cursor.isNull(_cursorIndexOfContentText)) {
              _tmpContentText = null;
            } else {
              _tmpContentText = _cursor.getString(_cursorIndexOfContentText);
            }
            final String _tmpTagName;
            if (_cursor.isNull(_cursorIndexOfTagName)) {
              _tmpTagName = null;
            } else {
              _tmpTagName = _cursor.getString(_cursorIndexOfTagName);
            }
            final int _tmpTagColor;
            _tmpTagColor = _cursor.getInt(_cursorIndexOfTagColor);
            final boolean _tmpIsStar;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsStar);
            _tmpIsStar = _tmp_1 != 0;
            final boolean _tmpIsLock;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsLock);
            _tmpIsLock = _tmp_2 != 0;
            final boolean _tmpIsRecycle;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsRecycle);
            _tmpIsRecycle = _tmp_3 != 0;
            final boolean _tmpIsDone;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsDone);
            _tmpIsDone = _tmp_4 != 0;
            final String _tmpBackgroundPath;
            if (_cursor.isNull(_cursorIndexOfBackgroundPath)) {
              _tmpBackgroundPath = null;
            } else {
              _tmpBackgroundPath = _cursor.getString(_cursorIndexOfBackgroundPath);
            }
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final Long _tmpRemindTime;
            if (_cursor.isNull(_cursorIndexOfRemindTime)) {
              _tmpRemindTime = null;
            } else {
              _tmpRemindTime = _cursor.getLong(_cursorIndexOfRemindTime);
            }
            final Long _tmpRemindEventId;
            if (_cursor.isNull(_cursorIndexOfRemindEventId)) {
              _tmpRemindEventId = null;
            } else {
              _tmpRemindEventId = _cursor.getLong(_cursorIndexOfRemindEventId);
            }
            final String _tmpWallpaper;
            if (_cursor.isNull(_cursorIndexOfWallpaper)) {
              _tmpWallpaper = null;
            } else {
              _tmpWallpaper = _cursor.getString(_cursorIndexOfWallpaper);
            }
            _item = new NoteDetailsBean(_tmpCreateTime,_tmpCategoryId,_tmpId,_tmpTitle,_tmpContent,_tmpContentText,_tmpTagName,_tmpTagColor,_tmpIsStar,_tmpIsLock,_tmpIsRecycle,_tmpIsDone,_tmpBackgroundPath,_tmpUpdateTime,_tmpRemindTime,_tmpRemindEventId,_tmpWallpaper);
            // Rows are appended in cursor order. The returned list is the one created for this
            // call and is not shared with other calls.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Searches unlocked, non-recycled notes whose contentText, title or tagName matches text, which
   * is used as a LIKE pattern exactly as given. No % is added, so milk only matches a column equal
   * to milk, with ASCII letters compared without regard to case, while %milk% matches any column
   * containing it. A % or _ inside text acts as a wildcard.
   */
  @Override
  public Object searchNotes(final String text, final Continuation<? super List<NoteDetailsBean>> continuation) {
    // The parentheses group the three LIKE tests so that the isRecycle and isLock conditions apply
    // to every alternative, and a row matches if any one column matches. A NULL column makes its
    // LIKE test NULL, which counts as not matching.
    final String _sql = "SELECT * FROM note WHERE isRecycle = 0  AND isLock = 0 AND (contentText LIKE ? OR title LIKE ? OR tagName LIKE ?) ";
    // Three placeholders, one per LIKE, so the pool hands out a statement with room for three
    // arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // The same text is bound to all three positions. When text is null, every LIKE compares
    // against NULL, none is true, and the result is an empty list.
    if (text == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, text);
    }
    // Position 2 is the title test and position 3 the tagName test, in the order they appear in
    // the SQL.
    _argIndex = 2;
    if (text == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, text);
    }
    _argIndex = 3;
    if (text == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, text);
    }
    return CoroutinesRoom.execute(__db, false, new Callable<List<NoteDetailsBean>>() {
      @Override
      public List<NoteDetailsBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfContentText = CursorUtil.getColumnIndexOrThrow(_cursor, "contentText");
          final int _cursorIndexOfTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "tagName");
          final int _cursorIndexOfTagColor = CursorUtil.getColumnIndexOrThrow(_cursor, "tagColor");
          final int _cursorIndexOfIsStar = CursorUtil.getColumnIndexOrThrow(_cursor, "isStar");
          final int _cursorIndexOfIsLock = CursorUtil.getColumnIndexOrThrow(_cursor, "isLock");
          final int _cursorIndexOfIsRecycle = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecycle");
          final int _cursorIndexOfIsDone = CursorUtil.getColumnIndexOrThrow(_cursor, "isDone");
          final int _cursorIndexOfBackgroundPath = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundPath");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "remindTime");
          final int _cursorIndexOfRemindEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "remindEventId");
          final int _cursorIndexOfWallpaper = CursorUtil.getColumnIndexOrThrow(_cursor, "wallpaper");
          final List<NoteDetailsBean> _result = new ArrayList<NoteDetailsBean>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final NoteDetailsBean _item;
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final long _tmpCategoryId;
            _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final List<EditDataBean> _tmpContent;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfContent);
            }
            _tmpContent = __editDataTypeConverter.fromJson(_tmp);
            final String _tmpContentText;
            if (_cursor.isNull(_cursorIndexOfContentText)) {
              _tmpContentText = null;
            } else {
              _tmpContentText = _cursor.getString(_cursorIndexOfContentText);
            }
            final String _tmpTagName;
            if (_cursor.isNull(_cursorIndexOfTagName)) {
              _tmpTagName = null;
            } else {
              _tmpTagName = _cursor.getString(_cursorIndexOfTagName);
            }
            final int _tmpTagColor;
            _tmpTagColor = _cursor.getInt(_cursorIndexOfTagColor);
            final boolean _tmpIsStar;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsStar);
            _tmpIsStar = _tmp_1 != 0;
            final boolean _tmpIsLock;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsLock);
            _tmpIsLock = _tmp_2 != 0;
            final boolean _tmpIsRecycle;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsRecycle);
            _tmpIsRecycle = _tmp_3 != 0;
            final boolean _tmpIsDone;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsDone);
            _tmpIsDone = _tmp_4 != 0;
            final String _tmpBackgroundPath;
            if (_cursor.isNull(_cursorIndexOfBackgroundPath)) {
              _tmpBackgroundPath = null;
            } else {
              _tmpBackgroundPath = _cursor.getString(_cursorIndexOfBackgroundPath);
            }
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final Long _tmpRemindTime;
            if (_cursor.isNull(_cursorIndexOfRemindTime)) {
              _tmpRemindTime = null;
            } else {
              _tmpRemindTime = _cursor.getLong(_cursorIndexOfRemindTime);
            }
            final Long _tmpRemindEventId;
            if (_cursor.isNull(_cursorIndexOfRemindEventId)) {
              _tmpRemindEventId = null;
            } else {
              _tmpRemindEventId = _cursor.getLong(_cursorIndexOfRemindEventId);
            }
            final String _tmpWallpaper;
            if (_cursor.isNull(_cursorIndexOfWallpaper)) {
              _tmpWallpaper = null;
            } else {
              _tmpWallpaper = _cursor.getString(_cursorIndexOfWallpaper);
            }
            // Each row becomes a fresh bean. Changing a returned bean has no effect on the table
            // until the bean is passed to update.
            _item = new NoteDetailsBean(_tmpCreateTime,_tmpCategoryId,_tmpId,_tmpTitle,_tmpContent,_tmpContentText,_tmpTagName,_tmpTagColor,_tmpIsStar,_tmpIsLock,_tmpIsRecycle,_tmpIsDone,_tmpBackgroundPath,_tmpUpdateTime,_tmpRemindTime,_tmpRemindEventId,_tmpWallpaper);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns every row of note, including locked and recycled ones, which every other read here
   * filters out by flag.
   */
  @Override
  public Object queryAll(final Continuation<? super List<NoteDetailsBean>> continuation) {
    // No WHERE clause and no ORDER BY, so the whole table is read into memory at once and a large
    // table gives a correspondingly large list.
    final String _sql = "SELECT * FROM note";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<NoteDetailsBean>>() {
      @Override
      public List<NoteDetailsBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfContentText = CursorUtil.getColumnIndexOrThrow(_cursor, "contentText");
          final int _cursorIndexOfTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "tagName");
          final int _cursorIndexOfTagColor = CursorUtil.getColumnIndexOrThrow(_cursor, "tagColor");
          final int _cursorIndexOfIsStar = CursorUtil.getColumnIndexOrThrow(_cursor, "isStar");
          final int _cursorIndexOfIsLock = CursorUtil.getColumnIndexOrThrow(_cursor, "isLock");
          final int _cursorIndexOfIsRecycle = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecycle");
          final int _cursorIndexOfIsDone = CursorUtil.getColumnIndexOrThrow(_cursor, "isDone");
          final int _cursorIndexOfBackgroundPath = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundPath");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "remindTime");
          final int _cursorIndexOfRemindEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "remindEventId");
          final int _cursorIndexOfWallpaper = CursorUtil.getColumnIndexOrThrow(_cursor, "wallpaper");
          final List<NoteDetailsBean> _result = new ArrayList<NoteDetailsBean>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final NoteDetailsBean _item;
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final long _tmpCategoryId;
            _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final List<EditDataBean> _tmpContent;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfContent);
            }
            _tmpContent = __editDataTypeConverter.fromJson(_tmp);
            final String _tmpContentText;
            if (_cursor.isNull(_cursorIndexOfContentText)) {
              _tmpContentText = null;
            } else {
              _tmpContentText = _cursor.getString(_cursorIndexOfContentText);
            }
            final String _tmpTagName;
            if (_cursor.isNull(_cursorIndexOfTagName)) {
              _tmpTagName = null;
            } else {
              _tmpTagName = _cursor.getString(_cursorIndexOfTagName);
            }
            final int _tmpTagColor;
            _tmpTagColor = _cursor.getInt(_cursorIndexOfTagColor);
            final boolean _tmpIsStar;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsStar);
            _tmpIsStar = _tmp_1 != 0;
            final boolean _tmpIsLock;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsLock);
            _tmpIsLock = _tmp_2 != 0;
            final boolean _tmpIsRecycle;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsRecycle);
            _tmpIsRecycle = _tmp_3 != 0;
            final boolean _tmpIsDone;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsDone);
            _tmpIsDone = _tmp_4 != 0;
            final String _tmpBackgroundPath;
            if (_cursor.isNull(_cursorIndexOfBackgroundPath)) {
              _tmpBackgroundPath = null;
            } else {
              _tmpBackgroundPath = _cursor.getString(_cursorIndexOfBackgroundPath);
            }
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final Long _tmpRemindTime;
            if (_cursor.isNull(_cursorIndexOfRemindTime)) {
              _tmpRemindTime = null;
            } else {
              _tmpRemindTime = _cursor.getLong(_cursorIndexOfRemindTime);
            }
            final Long _tmpRemindEventId;
            if (_cursor.isNull(_cursorIndexOfRemindEventId)) {
              _tmpRemindEventId = null;
            } else {
              _tmpRemindEventId = _cursor.getLong(_cursorIndexOfRemindEventId);
            }
            final String _tmpWallpaper;
            if (_cursor.isNull(_cursorIndexOfWallpaper)) {
              _tmpWallpaper = null;
            } else {
              _tmpWallpaper = _cursor.getString(_cursorIndexOfWallpaper);
            }
            _item = new NoteDetailsBean(_tmpCreateTime,_tmpCategoryId,_tmpId,_tmpTitle,_tmpContent,_tmpContentText,_tmpTagName,_tmpTagColor,_tmpIsStar,_tmpIsLock,_tmpIsRecycle,_tmpIsDone,_tmpBackgroundPath,_tmpUpdateTime,_tmpRemindTime,_tmpRemindEventId,_tmpWallpaper);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Deletes each bean's row by id inside one transaction, so either every matching row goes or, if
   * a delete throws, none does. Beans whose ids match no row are passed over without error, and an
   * empty list commits nothing.
   */
  @Override
  public Object deleteList(final List<NoteDetailsBean> list, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple binds and runs the shared DELETE once per element and sums the affected
          // rows; that sum is dropped.
          __deletionAdapterOfNoteDetailsBean.handleMultiple(list);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Lists unlocked, non-recycled notes that have the given done state and belong to one category.
   * isDone true becomes 1 and false becomes 0 before binding, matching how the binders stored the
   * flag.
   */
  @Override
  public Object queryByDoneAndCategory(final boolean isDone, final long categoryId,
      final Continuation<? super List<NoteDetailsBean>> continuation) {
    // isDone and categoryId are both tested for equality. isDone comes first in the SQL, so
    // placeholder 1 is the flag and placeholder 2 the category.
    final String _sql = "SELECT * FROM note WHERE isLock = 0 AND isRecycle = 0 AND isDone=? and categoryId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final int _tmp = isDone ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // categoryId is bound as a long, so category 3 selects only rows whose categoryId is exactly
    // 3.
    _statement.bindLong(_argIndex, categoryId);
    return CoroutinesRoom.execute(__db, false, new Callable<List<NoteDetailsBean>>() {
      @Override
      public List<NoteDetailsBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfContentText = CursorUtil.getColumnIndexOrThrow(_cursor, "contentText");
          final int _cursorIndexOfTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "tagName");
          final int _cursorIndexOfTagColor = CursorUtil.getColumnIndexOrThrow(_cursor, "tagColor");
          final int _cursorIndexOfIsStar = CursorUtil.getColumnIndexOrThrow(_cursor, "isStar");
          final int _cursorIndexOfIsLock = CursorUtil.getColumnIndexOrThrow(_cursor, "isLock");
          final int _cursorIndexOfIsRecycle = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecycle");
          final int _cursorIndexOfIsDone = CursorUtil.getColumnIndexOrThrow(_cursor, "isDone");
          final int _cursorIndexOfBackgroundPath = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundPath");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "remindTime");
          final int _cursorIndexOfRemindEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "remindEventId");
          final int _cursorIndexOfWallpaper = CursorUtil.getColumnIndexOrThrow(_cursor, "wallpaper");
          final List<NoteDetailsBean> _result = new ArrayList<NoteDetailsBean>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final NoteDetailsBean _item;
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final long _tmpCategoryId;
            _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final List<EditDataBean> _tmpContent;
            // Local names inside the callable are numbered one higher than in the other queries
            // because _tmp already holds the isDone flag in the enclosing method. The decoding
            // steps themselves are the same.
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfContent);
            }
            _tmpContent = __editDataTypeConverter.fromJson(_tmp_1);
            final String _tmpContentText;
            if (_cursor.isNull(_cursorIndexOfContentText)) {
              _tmpContentText = null;
            } else {
              _tmpContentText = _cursor.getString(_cursorIndexOfContentText);
            }
            final String _tmpTagName;
            if (_cursor.isNull(_cursorIndexOfTagName)) {
              _tmpTagName = null;
            } else {
              _tmpTagName = _cursor.getString(_cursorIndexOfTagName);
            }
            final int _tmpTagColor;
            _tmpTagColor = _cursor.getInt(_cursorIndexOfTagColor);
            final boolean _tmpIsStar;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsStar);
            _tmpIsStar = _tmp_2 != 0;
            final boolean _tmpIsLock;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsLock);
            _tmpIsLock = _tmp_3 != 0;
            final boolean _tmpIsRecycle;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsRecycle);
            _tmpIsRecycle = _tmp_4 != 0;
            final boolean _tmpIsDone;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsDone);
            _tmpIsDone = _tmp_5 != 0;
            final String _tmpBackgroundPath;
            if (_cursor.isNull(_cursorIndexOfBackgroundPath)) {
              _tmpBackgroundPath = null;
            } else {
              _tmpBackgroundPath = _cursor.getString(_cursorIndexOfBackgroundPath);
            }
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final Long _tmpRemindTime;
            if (_cursor.isNull(_cursorIndexOfRemindTime)) {
              _tmpRemindTime = null;
            } else {
              _tmpRemindTime = _cursor.getLong(_cursorIndexOfRemindTime);
            }
            final Long _tmpRemindEventId;
            if (_cursor.isNull(_cursorIndexOfRemindEventId)) {
              _tmpRemindEventId = null;
            } else {
              _tmpRemindEventId = _cursor.getLong(_cursorIndexOfRemindEventId);
            }
            final String _tmpWallpaper;
            if (_cursor.isNull(_cursorIndexOfWallpaper)) {
              _tmpWallpaper = null;
            } else {
              _tmpWallpaper = _cursor.getString(_cursorIndexOfWallpaper);
            }
            _item = new NoteDetailsBean(_tmpCreateTime,_tmpCategoryId,_tmpId,_tmpTitle,_tmpContent,_tmpContentText,_tmpTagName,_tmpTagColor,_tmpIsStar,_tmpIsLock,_tmpIsRecycle,_tmpIsDone,_tmpBackgroundPath,_tmpUpdateTime,_tmpRemindTime,_tmpRemindEventId,_tmpWallpaper);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Lists unlocked, non-recycled notes in one category, whatever their done state.
   */
  @Override
  public Object queryByCategory(final long categoryId,
      final Continuation<? super List<NoteDetailsBean>> continuation) {
    final String _sql = "SELECT * FROM note WHERE isRecycle = 0 AND isLock = 0 AND categoryId = ?";
    // A single placeholder for categoryId, so acquire is asked for one argument slot.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, categoryId);
    return CoroutinesRoom.execute(__db, false, new Callable<List<NoteDetailsBean>>() {
      @Override
      public List<NoteDetailsBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfContentText = CursorUtil.getColumnIndexOrThrow(_cursor, "contentText");
          final int _cursorIndexOfTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "tagName");
          final int _cursorIndexOfTagColor = CursorUtil.getColumnIndexOrThrow(_cursor, "tagColor");
          final int _cursorIndexOfIsStar = CursorUtil.getColumnIndexOrThrow(_cursor, "isStar");
          final int _cursorIndexOfIsLock = CursorUtil.getColumnIndexOrThrow(_cursor, "isLock");
          final int _cursorIndexOfIsRecycle = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecycle");
          final int _cursorIndexOfIsDone = CursorUtil.getColumnIndexOrThrow(_cursor, "isDone");
          final int _cursorIndexOfBackgroundPath = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundPath");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "remindTime");
          final int _cursorIndexOfRemindEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "remindEventId");
          final int _cursorIndexOfWallpaper = CursorUtil.getColumnIndexOrThrow(_cursor, "wallpaper");
          final List<NoteDetailsBean> _result = new ArrayList<NoteDetailsBean>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final NoteDetailsBean _item;
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final long _tmpCategoryId;
            _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final List<EditDataBean> _tmpContent;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfContent);
            }
            _tmpContent = __editDataTypeConverter.fromJson(_tmp);
            final String _tmpContentText;
            if (_cursor.isNull(_cursorIndexOfContentText)) {
              _tmpContentText = null;
            } else {
              _tmpContentText = _cursor.getString(_cursorIndexOfContentText);
            }
            final String _tmpTagName;
            if (_cursor.isNull(_cursorIndexOfTagName)) {
              _tmpTagName = null;
            } else {
              _tmpTagName = _cursor.getString(_cursorIndexOfTagName);
            }
            final int _tmpTagColor;
            _tmpTagColor = _cursor.getInt(_cursorIndexOfTagColor);
            final boolean _tmpIsStar;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsStar);
            _tmpIsStar = _tmp_1 != 0;
            final boolean _tmpIsLock;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsLock);
            _tmpIsLock = _tmp_2 != 0;
            final boolean _tmpIsRecycle;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsRecycle);
            _tmpIsRecycle = _tmp_3 != 0;
            final boolean _tmpIsDone;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsDone);
            _tmpIsDone = _tmp_4 != 0;
            final String _tmpBackgroundPath;
            if (_cursor.isNull(_cursorIndexOfBackgroundPath)) {
              _tmpBackgroundPath = null;
            } else {
              _tmpBackgroundPath = _cursor.getString(_cursorIndexOfBackgroundPath);
            }
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final Long _tmpRemindTime;
            if (_cursor.isNull(_cursorIndexOfRemindTime)) {
              _tmpRemindTime = null;
            } else {
              _tmpRemindTime = _cursor.getLong(_cursorIndexOfRemindTime);
            }
            final Long _tmpRemindEventId;
            if (_cursor.isNull(_cursorIndexOfRemindEventId)) {
              _tmpRemindEventId = null;
            } else {
              _tmpRemindEventId = _cursor.getLong(_cursorIndexOfRemindEventId);
            }
            final String _tmpWallpaper;
            if (_cursor.isNull(_cursorIndexOfWallpaper)) {
              _tmpWallpaper = null;
            } else {
              _tmpWallpaper = _cursor.getString(_cursorIndexOfWallpaper);
            }
            _item = new NoteDetailsBean(_tmpCreateTime,_tmpCategoryId,_tmpId,_tmpTitle,_tmpContent,_tmpContentText,_tmpTagName,_tmpTagColor,_tmpIsStar,_tmpIsLock,_tmpIsRecycle,_tmpIsDone,_tmpBackgroundPath,_tmpUpdateTime,_tmpRemindTime,_tmpRemindEventId,_tmpWallpaper);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Lists unlocked, non-recycled notes selected by comparing createTime with one argument, which
   * is bound into all three placeholders. SQLite divides two integers to an integer result, so the
   * last condition compares whole multiples of 86400000 rather than exact values.
   */
  @Override
  public Object queryByDay(final long createTime,
      final Continuation<? super List<NoteDetailsBean>> continuation) {
    // Worked example with argument 867600000. 867600000/86400000 is 10, plus 1 gives 11, so
    // createTime/86400000 must be 11, meaning 950400000 to 1036799999. The first test then
    // requires createTime below 954000000, and the second, above 781200000, already holds, so rows
    // from 950400000 up to 953999999 are returned. With an exact multiple such as 864000000, the
    // first test caps createTime below 950400000 while the last requires at least that, so nothing
    // is returned.
    final String _sql = "SELECT * FROM note WHERE isLock = 0 AND isRecycle = 0 AND (createTime-?<86400000)AND( createTime-?>-86400000  ) AND (createTime/86400000)=(?/86400000+1) ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // The same value is bound at positions 1, 2 and 3 because the SQL refers to the argument three
    // times.
    _statement.bindLong(_argIndex, createTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, createTime);
    _argIndex = 3;
    _statement.bindLong(_argIndex, createTime);
    return CoroutinesRoom.execute(__db, false, new Callable<List<NoteDetailsBean>>() {
      @Override
      public List<NoteDetailsBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfContentText = CursorUtil.getColumnIndexOrThrow(_cursor, "contentText");
          final int _cursorIndexOfTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "tagName");
          final int _cursorIndexOfTagColor = CursorUtil.getColumnIndexOrThrow(_cursor, "tagColor");
          final int _cursorIndexOfIsStar = CursorUtil.getColumnIndexOrThrow(_cursor, "isStar");
          final int _cursorIndexOfIsLock = CursorUtil.getColumnIndexOrThrow(_cursor, "isLock");
          final int _cursorIndexOfIsRecycle = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecycle");
          final int _cursorIndexOfIsDone = CursorUtil.getColumnIndexOrThrow(_cursor, "isDone");
          final int _cursorIndexOfBackgroundPath = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundPath");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "remindTime");
          final int _cursorIndexOfRemindEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "remindEventId");
          final int _cursorIndexOfWallpaper = CursorUtil.getColumnIndexOrThrow(_cursor, "wallpaper");
          final List<NoteDetailsBean> _result = new ArrayList<NoteDetailsBean>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final NoteDetailsBean _item;
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final long _tmpCategoryId;
            _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final List<EditDataBean> _tmpContent;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfContent);
            }
            _tmpContent = __editDataTypeConverter.fromJson(_tmp);
            final String _tmpContentText;
            if (_cursor.isNull(_cursorIndexOfContentText)) {
              _tmpContentText = null;
            } else {
              _tmpContentText = _cursor.getString(_cursorIndexOfContentText);
            }
            final String _tmpTagName;
            if (_cursor.isNull(_cursorIndexOfTagName)) {
              _tmpTagName = null;
            } else {
              _tmpTagName = _cursor.getString(_cursorIndexOfTagName);
            }
            final int _tmpTagColor;
            _tmpTagColor = _cursor.getInt(_cursorIndexOfTagColor);
            final boolean _tmpIsStar;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsStar);
            _tmpIsStar = _tmp_1 != 0;
            final boolean _tmpIsLock;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsLock);
            _tmpIsLock = _tmp_2 != 0;
            final boolean _tmpIsRecycle;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsRecycle);
            _tmpIsRecycle = _tmp_3 != 0;
            final boolean _tmpIsDone;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsDone);
            _tmpIsDone = _tmp_4 != 0;
            final String _tmpBackgroundPath;
            if (_cursor.isNull(_cursorIndexOfBackgroundPath)) {
              _tmpBackgroundPath = null;
            } else {
              _tmpBackgroundPath = _cursor.getString(_cursorIndexOfBackgroundPath);
            }
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final Long _tmpRemindTime;
            if (_cursor.isNull(_cursorIndexOfRemindTime)) {
              _tmpRemindTime = null;
            } else {
              _tmpRemindTime = _cursor.getLong(_cursorIndexOfRemindTime);
            }
            final Long _tmpRemindEventId;
            if (_cursor.isNull(_cursorIndexOfRemindEventId)) {
              _tmpRemindEventId = null;
            } else {
              _tmpRemindEventId = _cursor.getLong(_cursorIndexOfRemindEventId);
            }
            final String _tmpWallpaper;
            if (_cursor.isNull(_cursorIndexOfWallpaper)) {
              _tmpWallpaper = null;
            } else {
              _tmpWallpaper = _cursor.getString(_cursorIndexOfWallpaper);
            }
            _item = new NoteDetailsBean(_tmpCreateTime,_tmpCategoryId,_tmpId,_tmpTitle,_tmpContent,_tmpContentText,_tmpTagName,_tmpTagColor,_tmpIsStar,_tmpIsLock,_tmpIsRecycle,_tmpIsDone,_tmpBackgroundPath,_tmpUpdateTime,_tmpRemindTime,_tmpRemindEventId,_tmpWallpaper);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Lists recycled notes that are not locked. A note that is both recycled and locked is excluded
   * here and by the locked query, so only queryAll returns it.
   */
  @Override
  public Object queryRecycled(final Continuation<? super List<NoteDetailsBean>> continuation) {
    // An exact match on 1. The binders only ever write 1 or 0, so every recycled note written
    // through this DAO satisfies it.
    final String _sql = "SELECT * FROM note WHERE isRecycle = 1 AND isLock = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<NoteDetailsBean>>() {
      @Override
      public List<NoteDetailsBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfContentText = CursorUtil.getColumnIndexOrThrow(_cursor, "contentText");
          final int _cursorIndexOfTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "tagName");
          final int _cursorIndexOfTagColor = CursorUtil.getColumnIndexOrThrow(_cursor, "tagColor");
          final int _cursorIndexOfIsStar = CursorUtil.getColumnIndexOrThrow(_cursor, "isStar");
          final int _cursorIndexOfIsLock = CursorUtil.getColumnIndexOrThrow(_cursor, "isLock");
          final int _cursorIndexOfIsRecycle = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecycle");
          final int _cursorIndexOfIsDone = CursorUtil.getColumnIndexOrThrow(_cursor, "isDone");
          final int _cursorIndexOfBackgroundPath = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundPath");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "remindTime");
          final int _cursorIndexOfRemindEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "remindEventId");
          final int _cursorIndexOfWallpaper = CursorUtil.getColumnIndexOrThrow(_cursor, "wallpaper");
          final List<NoteDetailsBean> _result = new ArrayList<NoteDetailsBean>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final NoteDetailsBean _item;
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final long _tmpCategoryId;
            _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final List<EditDataBean> _tmpContent;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfContent);
            }
            _tmpContent = __editDataTypeConverter.fromJson(_tmp);
            final String _tmpContentText;
            if (_cursor.isNull(_cursorIndexOfContentText)) {
              _tmpContentText = null;
            } else {
              _tmpContentText = _cursor.getString(_cursorIndexOfContentText);
            }
            final String _tmpTagName;
            if (_cursor.isNull(_cursorIndexOfTagName)) {
              _tmpTagName = null;
            } else {
              _tmpTagName = _cursor.getString(_cursorIndexOfTagName);
            }
            final int _tmpTagColor;
            _tmpTagColor = _cursor.getInt(_cursorIndexOfTagColor);
            final boolean _tmpIsStar;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsStar);
            _tmpIsStar = _tmp_1 != 0;
            final boolean _tmpIsLock;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsLock);
            _tmpIsLock = _tmp_2 != 0;
            final boolean _tmpIsRecycle;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsRecycle);
            // In this list the decoded isRecycle is true for every bean and isLock is false,
            // mirroring the WHERE clause.
            _tmpIsRecycle = _tmp_3 != 0;
            final boolean _tmpIsDone;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsDone);
            _tmpIsDone = _tmp_4 != 0;
            final String _tmpBackgroundPath;
            if (_cursor.isNull(_cursorIndexOfBackgroundPath)) {
              _tmpBackgroundPath = null;
            } else {
              _tmpBackgroundPath = _cursor.getString(_cursorIndexOfBackgroundPath);
            }
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final Long _tmpRemindTime;
            if (_cursor.isNull(_cursorIndexOfRemindTime)) {
              _tmpRemindTime = null;
            } else {
              _tmpRemindTime = _cursor.getLong(_cursorIndexOfRemindTime);
            }
            final Long _tmpRemindEventId;
            if (_cursor.isNull(_cursorIndexOfRemindEventId)) {
              _tmpRemindEventId = null;
            } else {
              _tmpRemindEventId = _cursor.getLong(_cursorIndexOfRemindEventId);
            }
            final String _tmpWallpaper;
            if (_cursor.isNull(_cursorIndexOfWallpaper)) {
              _tmpWallpaper = null;
            } else {
              _tmpWallpaper = _cursor.getString(_cursorIndexOfWallpaper);
            }
            _item = new NoteDetailsBean(_tmpCreateTime,_tmpCategoryId,_tmpId,_tmpTitle,_tmpContent,_tmpContentText,_tmpTagName,_tmpTagColor,_tmpIsStar,_tmpIsLock,_tmpIsRecycle,_tmpIsDone,_tmpBackgroundPath,_tmpUpdateTime,_tmpRemindTime,_tmpRemindEventId,_tmpWallpaper);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Lists unlocked, non-recycled notes whose createTime lies between startTime and endTime, both
   * ends included. For startTime 1000 and endTime 2000, notes at 1000 and at 2000 are both
   * returned. If startTime is greater than endTime, no row can pass both tests and the list is
   * empty.
   */
  @Override
  public Object queryByMonth(final long startTime, final long endTime,
      final Continuation<? super List<NoteDetailsBean>> continuation) {
    // Both bounds are compared with the raw createTime values, so they must be in the same unit
    // the binder stored createTime in.
    final String _sql = "SELECT * FROM note WHERE isLock = 0 AND isRecycle = 0 AND createTime>=? AND createTime<=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // startTime goes to the first placeholder, the >= test, and endTime to the second, the <=
    // test. Swapping the two arguments empties the result unless they are equal.
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTime);
    return CoroutinesRoom.execute(__db, false, new Callable<List<NoteDetailsBean>>() {
      @Override
      public List<NoteDetailsBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfContentText = CursorUtil.getColumnIndexOrThrow(_cursor, "contentText");
          final int _cursorIndexOfTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "tagName");
          final int _cursorIndexOfTagColor = CursorUtil.getColumnIndexOrThrow(_cursor, "tagColor");
          final int _cursorIndexOfIsStar = CursorUtil.getColumnIndexOrThrow(_cursor, "isStar");
          final int _cursorIndexOfIsLock = CursorUtil.getColumnIndexOrThrow(_cursor, "isLock");
          final int _cursorIndexOfIsRecycle = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecycle");
          final int _cursorIndexOfIsDone = CursorUtil.getColumnIndexOrThrow(_cursor, "isDone");
          final int _cursorIndexOfBackgroundPath = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundPath");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "remindTime");
          final int _cursorIndexOfRemindEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "remindEventId");
          final int _cursorIndexOfWallpaper = CursorUtil.getColumnIndexOrThrow(_cursor, "wallpaper");
          final List<NoteDetailsBean> _result = new ArrayList<NoteDetailsBean>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final NoteDetailsBean _item;
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final long _tmpCategoryId;
            _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final List<EditDataBean> _tmpContent;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfContent);
            }
            _tmpContent = __editDataTypeConverter.fromJson(_tmp);
            final String _tmpContentText;
            if (_cursor.isNull(_cursorIndexOfContentText)) {
              _tmpContentText = null;
            } else {
              _tmpContentText = _cursor.getString(_cursorIndexOfContentText);
            }
            final String _tmpTagName;
            if (_cursor.isNull(_cursorIndexOfTagName)) {
              _tmpTagName = null;
            } else {
              _tmpTagName = _cursor.getString(_cursorIndexOfTagName);
            }
            final int _tmpTagColor;
            _tmpTagColor = _cursor.getInt(_cursorIndexOfTagColor);
            final boolean _tmpIsStar;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsStar);
            _tmpIsStar = _tmp_1 != 0;
            final boolean _tmpIsLock;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsLock);
            _tmpIsLock = _tmp_2 != 0;
            final boolean _tmpIsRecycle;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsRecycle);
            _tmpIsRecycle = _tmp_3 != 0;
            final boolean _tmpIsDone;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsDone);
            _tmpIsDone = _tmp_4 != 0;
            final String _tmpBackgroundPath;
            if (_cursor.isNull(_cursorIndexOfBackgroundPath)) {
              _tmpBackgroundPath = null;
            } else {
              _tmpBackgroundPath = _cursor.getString(_cursorIndexOfBackgroundPath);
            }
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final Long _tmpRemindTime;
            if (_cursor.isNull(_cursorIndexOfRemindTime)) {
              _tmpRemindTime = null;
            } else {
              _tmpRemindTime = _cursor.getLong(_cursorIndexOfRemindTime);
            }
            final Long _tmpRemindEventId;
            if (_cursor.isNull(_cursorIndexOfRemindEventId)) {
              _tmpRemindEventId = null;
            } else {
              _tmpRemindEventId = _cursor.getLong(_cursorIndexOfRemindEventId);
            }
            final String _tmpWallpaper;
            if (_cursor.isNull(_cursorIndexOfWallpaper)) {
              _tmpWallpaper = null;
            } else {
              _tmpWallpaper = _cursor.getString(_cursorIndexOfWallpaper);
            }
            _item = new NoteDetailsBean(_tmpCreateTime,_tmpCategoryId,_tmpId,_tmpTitle,_tmpContent,_tmpContentText,_tmpTagName,_tmpTagColor,_tmpIsStar,_tmpIsLock,_tmpIsRecycle,_tmpIsDone,_tmpBackgroundPath,_tmpUpdateTime,_tmpRemindTime,_tmpRemindEventId,_tmpWallpaper);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Lists locked notes that are not recycled. It is the only filtered query that requires isLock =
   * 1, so locked notes reach callers only through it or through queryAll.
   */
  @Override
  public Object queryLocked(final Continuation<? super List<NoteDetailsBean>> continuation) {
    final String _sql = "SELECT * FROM note WHERE isLock = 1 AND isRecycle = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<NoteDetailsBean>>() {
      @Override
      public List<NoteDetailsBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfContentText = CursorUtil.getColumnIndexOrThrow(_cursor, "contentText");
          final int _cursorIndexOfTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "tagName");
          final int _cursorIndexOfTagColor = CursorUtil.getColumnIndexOrThrow(_cursor, "tagColor");
          final int _cursorIndexOfIsStar = CursorUtil.getColumnIndexOrThrow(_cursor, "isStar");
          final int _cursorIndexOfIsLock = CursorUtil.getColumnIndexOrThrow(_cursor, "isLock");
          final int _cursorIndexOfIsRecycle = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecycle");
          final int _cursorIndexOfIsDone = CursorUtil.getColumnIndexOrThrow(_cursor, "isDone");
          final int _cursorIndexOfBackgroundPath = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundPath");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "remindTime");
          final int _cursorIndexOfRemindEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "remindEventId");
          final int _cursorIndexOfWallpaper = CursorUtil.getColumnIndexOrThrow(_cursor, "wallpaper");
          final List<NoteDetailsBean> _result = new ArrayList<NoteDetailsBean>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final NoteDetailsBean _item;
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final long _tmpCategoryId;
            _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final List<EditDataBean> _tmpContent;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfContent);
            }
            _tmpContent = __editDataTypeConverter.fromJson(_tmp);
            final String _tmpContentText;
            if (_cursor.isNull(_cursorIndexOfContentText)) {
              _tmpContentText = null;
            } else {
              _tmpContentText = _cursor.getString(_cursorIndexOfContentText);
            }
            final String _tmpTagName;
            if (_cursor.isNull(_cursorIndexOfTagName)) {
              _tmpTagName = null;
            } else {
              _tmpTagName = _cursor.getString(_cursorIndexOfTagName);
            }
            final int _tmpTagColor;
            _tmpTagColor = _cursor.getInt(_cursorIndexOfTagColor);
            final boolean _tmpIsStar;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsStar);
            _tmpIsStar = _tmp_1 != 0;
            final boolean _tmpIsLock;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsLock);
            // Every bean from this query reads isLock as true and isRecycle as false, because the
            // WHERE clause fixed those two columns.
            _tmpIsLock = _tmp_2 != 0;
            final boolean _tmpIsRecycle;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsRecycle);
            _tmpIsRecycle = _tmp_3 != 0;
            final boolean _tmpIsDone;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsDone);
            _tmpIsDone = _tmp_4 != 0;
            final String _tmpBackgroundPath;
            if (_cursor.isNull(_cursorIndexOfBackgroundPath)) {
              _tmpBackgroundPath = null;
            } else {
              _tmpBackgroundPath = _cursor.getString(_cursorIndexOfBackgroundPath);
            }
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final Long _tmpRemindTime;
            if (_cursor.isNull(_cursorIndexOfRemindTime)) {
              _tmpRemindTime = null;
            } else {
              _tmpRemindTime = _cursor.getLong(_cursorIndexOfRemindTime);
            }
            final Long _tmpRemindEventId;
            if (_cursor.isNull(_cursorIndexOfRemindEventId)) {
              _tmpRemindEventId = null;
            } else {
              _tmpRemindEventId = _cursor.getLong(_cursorIndexOfRemindEventId);
            }
            final String _tmpWallpaper;
            if (_cursor.isNull(_cursorIndexOfWallpaper)) {
              _tmpWallpaper = null;
            } else {
              _tmpWallpaper = _cursor.getString(_cursorIndexOfWallpaper);
            }
            _item = new NoteDetailsBean(_tmpCreateTime,_tmpCategoryId,_tmpId,_tmpTitle,_tmpContent,_tmpContentText,_tmpTagName,_tmpTagColor,_tmpIsStar,_tmpIsLock,_tmpIsRecycle,_tmpIsDone,_tmpBackgroundPath,_tmpUpdateTime,_tmpRemindTime,_tmpRemindEventId,_tmpWallpaper);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
