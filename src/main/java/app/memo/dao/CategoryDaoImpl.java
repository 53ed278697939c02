/*
 * Stores and reads NoteCategoryBean rows in the `category` table through Room. The constructor
 * builds three statement adapters on one database, and each write method runs its adapter inside
 * an explicit transaction as a suspending call through CoroutinesRoom.execute. query loads every
 * row, ordered by sortValue, into a new list of beans. In each adapter, the bind indices must
 * follow the column order of its SQL text.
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

import com.cytaria.memo.concise.bean.NoteCategoryBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class CategoryDaoImpl implements CategoryDao {
    public final RoomDatabase database;

    public final EntityDeletionOrUpdateAdapter<NoteCategoryBean> deleteAdapter;

    public final EntityInsertionAdapter<NoteCategoryBean> insertAdapter;

    public final EntityDeletionOrUpdateAdapter<NoteCategoryBean> updateAdapter;

    public CategoryDaoImpl(RoomDatabase roomDatabase) {
    
        this.database = roomDatabase;
        // An id of 0 is inserted as NULL through nullif, so 0 itself is never stored as the id. OR
        // ABORT makes a conflicting row throw, which rolls the surrounding transaction back.
        this.insertAdapter = new EntityInsertionAdapter<NoteCategoryBean>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, NoteCategoryBean noteCategoryBean) {
                // Indices 1 to 5 match the column list type, name, nameCount, id, sortValue.
                supportSQLiteStatement.bindLong(1, noteCategoryBean.getType());
                // A null name is stored as SQL NULL.
                if (noteCategoryBean.getName() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, noteCategoryBean.getName());
                }
                supportSQLiteStatement.bindLong(3, noteCategoryBean.getNameCount());
                supportSQLiteStatement.bindLong(4, noteCategoryBean.getId());
                supportSQLiteStatement.bindLong(5, noteCategoryBean.getSortValue());
            }

            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `category` (`type`,`name`,`nameCount`,`id`,`sortValue`) VALUES (?,?,?,nullif(?, 0),?)";
            }
        };
        // Rows are matched by id alone, so the bean's other fields play no part.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<NoteCategoryBean>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, NoteCategoryBean noteCategoryBean) {
                supportSQLiteStatement.bindLong(1, noteCategoryBean.getId());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `category` WHERE `id` = ?";
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<NoteCategoryBean>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, NoteCategoryBean noteCategoryBean) {
                supportSQLiteStatement.bindLong(1, noteCategoryBean.getType());
                if (noteCategoryBean.getName() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, noteCategoryBean.getName());
                }
                supportSQLiteStatement.bindLong(3, noteCategoryBean.getNameCount());
                supportSQLiteStatement.bindLong(4, noteCategoryBean.getId());
                supportSQLiteStatement.bindLong(5, noteCategoryBean.getSortValue());
                // Index 6 is the WHERE id, so a row is found by the bean's own id, and id is
                // rewritten to that same value.
                supportSQLiteStatement.bindLong(6, noteCategoryBean.getId());
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `category` SET `type` = ?,`name` = ?,`nameCount` = ?,`id` = ?,`sortValue` = ? WHERE `id` = ?";
            }
        };
    }

    @Override
    public Object delete(NoteCategoryBean noteCategoryBean, Continuation<? super Unit> continuation) {
        // The true argument asks Room to run the callable as a transaction.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // If handle throws, setTransactionSuccessful is skipped and endTransaction rolls
                // the delete back.
                CategoryDaoImpl.this.database.beginTransaction();
                try {
                    CategoryDaoImpl.this.deleteAdapter.handle(noteCategoryBean);
                    CategoryDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    CategoryDaoImpl.this.database.endTransaction();
                }
            }

        }, continuation);
    }

    @Override
    public Object query(Continuation<? super List<NoteCategoryBean>> continuation) {
        // The query has no bind arguments and is released in the finally block once the cursor has
        // been read.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM category ORDER BY sortValue", 0);
        return CoroutinesRoom.execute(this.database, false, new Callable<List<NoteCategoryBean>>() {
            @Override
            public List<NoteCategoryBean> call() throws Exception {
                Cursor query = DBUtil.query(CategoryDaoImpl.this.database, acquire, false, null);
                try {
                    // Columns are found by name, so a missing column throws before any row is
                    // read.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "type");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "name");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "nameCount");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "sortValue");
                    // The list is sized to the row count, and an empty table gives an empty list.
                    ArrayList<NoteCategoryBean> arrayList = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        // The argument order is type, name, nameCount, id, sortValue; a NULL name
                        // comes back as null from getString.
                        arrayList.add(new NoteCategoryBean(query.getInt(columnIndexOrThrow), query.getString(columnIndexOrThrow2), query.getInt(columnIndexOrThrow3), query.getLong(columnIndexOrThrow4), query.getInt(columnIndexOrThrow5)));
                    }
                    return arrayList;
                } finally {
                    // The cursor is closed and the query released even when reading throws.
                    query.close();
                    acquire.release();
                }
            }

        }, continuation);
    }

    @Override
    public Object update(List<NoteCategoryBean> list, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                CategoryDaoImpl.this.database.beginTransaction();
                try {
                    // Each bean is updated in turn; one failure rolls back the whole list, and an
                    // empty list changes nothing.
                    CategoryDaoImpl.this.updateAdapter.handleMultiple(list);
                    CategoryDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    CategoryDaoImpl.this.database.endTransaction();
                }
            }

        }, continuation);
    }

    @Override
    public Object insertCategory(NoteCategoryBean noteCategoryBean, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                CategoryDaoImpl.this.database.beginTransaction();
                try {
                    // Only a single bean is inserted per call, inside its own transaction.
                    CategoryDaoImpl.this.insertAdapter.insert(noteCategoryBean);
                    CategoryDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    CategoryDaoImpl.this.database.endTransaction();
                }
            }

        }, continuation);
    }
}
