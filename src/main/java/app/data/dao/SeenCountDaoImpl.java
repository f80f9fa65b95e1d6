/*
 * Room access for the SeenWallpapersCount table, built around one shared RoomDatabase. insert
 * passes an entity to an INSERT OR REPLACE adapter inside a transaction, either directly or
 * through CoroutinesRoom.execute. observeCounts builds a Flow that reruns a full-table SELECT and
 * maps each row to a SeenWallpapersCount. The constructor must create the adapter, since insert
 * uses it and it is built from the same database.
 */
package app.data.dao;

import android.database.Cursor;

import app.data.model.SeenWallpapersCount;

import kotlinx.coroutines.flow.Flow;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class SeenCountDaoImpl implements SeenCountDao {
    /**
     * Shared by both methods for transactions, queries and change tracking.
     */
    public final RoomDatabase database;
    public final EntityInsertionAdapter<SeenWallpapersCount> insertionAdapter;

    @Override
    public Object insert(SeenWallpapersCount seenWallpapersCount, Continuation<? super Unit> continuation) throws Exception {
        Object result = null;
        // isOpen is tested first, so && skips inTransaction on a closed database.
        boolean inTransaction = database.isOpen() && database.inTransaction();

        Callable<Unit> transactionRunnable = new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                // database.endTransaction() runs in finally, even when the insert throws.
                // setTransactionSuccessful is then skipped, so a failed insert is never marked
                // successful.
                try {
                    insertionAdapter.insert(seenWallpapersCount);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        };

        // When both database checks hold, the write runs directly on the calling thread. Otherwise
        // it runs through CoroutinesRoom.execute and that call's result is returned.
        if (inTransaction) {
            transactionRunnable.call();
            result = Unit.INSTANCE;
        } else {
            // The true flag asks Room to run the callable as a transaction; the returned object
            // may be the coroutine suspension marker instead of Unit, and it is passed back
            // unchanged.
            result = CoroutinesRoom.execute(database, true, transactionRunnable, continuation);
        }
        return result;
    }

    @Override
    public Flow<List<SeenWallpapersCount>> observeCounts() {
        // The query has zero bind arguments; it is taken from Room's query pool and handed back
        // through release.
        RoomSQLiteQuery sqLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM SeenWallpapersCount", 0);

        final RoomDatabase db = this.database;
        final RoomSQLiteQuery sqLiteQuery3 = sqLiteQuery;

        // finalize runs when the garbage collector reclaims this callable, and only then is the
        // query released.
        Callable<List<SeenWallpapersCount>> callable = new Callable<List<SeenWallpapersCount>>() {
            @Override
            public void finalize() {
                sqLiteQuery3.release();
            }

            @Override
            public List<SeenWallpapersCount> call() {

                // Each call reruns the same query, so every emission reflects the current table;
                // the cursor is closed in finally even when a column lookup throws.
                Cursor _cursor = database.query(sqLiteQuery3, null);
                try {
                    // getColumnIndexOrThrow fails on a missing column instead of reading the wrong
                    // one.
                    int categoryIdIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
                    int countIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
                    // The list is presized to the row count; an empty table gives an empty list,
                    // not null.
                    List<SeenWallpapersCount> resultList = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String categoryId = _cursor.getString(categoryIdIndex);
                        int count = _cursor.getInt(countIndex);
                        resultList.add(new SeenWallpapersCount(categoryId, count));
                    }
                    return resultList;
                } finally {
                    _cursor.close();
                }
            }
        };

        // The table names Room watches: a write to SeenWallpapersCount makes the flow run the
        // callable again and emit a fresh list.
        String[] tables = new String[1];
        tables[0] = "SeenWallpapersCount";

        Intrinsics.checkNotNullParameter(db, "db");
        Intrinsics.checkNotNullParameter(tables, "tableNames");
        Intrinsics.checkNotNullParameter(callable, "callable");
        // false means each read runs outside a transaction.
        return CoroutinesRoom.createFlow(db, false, tables, callable);
    }

    public SeenCountDaoImpl(final RoomDatabase database) {
        this.database = database;

        insertionAdapter = new EntityInsertionAdapter<SeenWallpapersCount>(database) {
            @Override
            protected String createQuery() {
                // A row that clashes on a unique key is replaced, so inserting a count for an
                // existing category overwrites it.
                return "INSERT OR REPLACE INTO `SeenWallpapersCount` (`categoryId`,`count`) VALUES (?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, SeenWallpapersCount entity) {
                // Bind indices are 1-based and match the column order in the query; count is
                // widened to long.
                statement.bindString(1, entity.categoryId);
                statement.bindLong(2, entity.count);
            }
        };
    }

}
