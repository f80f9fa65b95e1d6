package app.data.dao;

import android.database.Cursor;

import app.data.model.SeenWallpapersCount;

import app.wallpaper.preview.CoroutineBridge;

import d.a.a2.Flow;
import d.a.a2.e_2;

import e.u.EntityInsertionAdapter;
import e.u.RoomDatabase;
import e.u.RoomSQLiteQuery;
import e.u.TransactionElement;

import e.w.a.SupportSQLiteDatabase;
import e.w.a.f.FrameworkSQLiteDatabase;

import i.Unit;

import i.l.Continuation;

import i.o.c.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.Callable;

public final class SeenCountDaoImpl implements SeenCountDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<SeenWallpapersCount> insertionAdapter;

    @Override
    public Object insert(SeenWallpapersCount seenWallpapersCount, Continuation<? super Unit> continuation) throws Exception {
        Object result = null;
        boolean inTransaction = database.g() && database.f();

        Callable<Unit> transactionRunnable = new Callable<Unit>() {
            @Override
            public Unit call() {
                RoomDatabase db = database;
                db.a();
                SupportSQLiteDatabase writableDb = db.d.b();
                db.e_4.g(writableDb);
                ((FrameworkSQLiteDatabase) writableDb).e.beginTransaction();
                // database.e() runs in finally, even when the insert throws.
                // setTransactionSuccessful is then skipped, so a failed insert is never marked
                // successful.
                try {
                    insertionAdapter.c(seenWallpapersCount);
                    ((FrameworkSQLiteDatabase) database.d.b()).e.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.e();
                }
            }
        };

        // When both database checks hold, the write runs directly on the calling thread. Otherwise
        // it is dispatched through CoroutineBridge.withContext and that call's result is returned.
        if (inTransaction) {
            transactionRunnable.call();
            result = Unit.INSTANCE;
        } else {
            TransactionElement transactionElement = continuation.getContext().get(TransactionElement.e);
            result = CoroutineBridge.withContext(e.t.a.k(database), new e.u.b_2(transactionRunnable, null), continuation);
        }
        return result;
    }

    @Override
    public Flow<List<SeenWallpapersCount>> observeCounts() {
        TreeMap<Integer, RoomSQLiteQuery> treeMap = RoomSQLiteQuery.m;
        RoomSQLiteQuery sqLiteQuery;
        // reuse a pooled query when one is available, otherwise create a new one
        acquire:
        {
            synchronized (treeMap) {
                // Takes the pooled entry with the smallest key at or above 0.
                Map.Entry<Integer, RoomSQLiteQuery> ceilEntry = treeMap.ceilingEntry(0);
                if (ceilEntry != null) {
                    // The entry is removed under the lock before use, so no other caller can take
                    // the same instance.
                    treeMap.remove(ceilEntry.getKey());
                    sqLiteQuery = ceilEntry.getValue();
                    sqLiteQuery.e = "SELECT * FROM SeenWallpapersCount";
                    sqLiteQuery.l = 0;
                    break acquire;
                }
            }
            // Reached only when the pool had no suitable entry.
            sqLiteQuery = new RoomSQLiteQuery(0);
            sqLiteQuery.e = "SELECT * FROM SeenWallpapersCount";
            sqLiteQuery.l = 0;
        }

        final RoomDatabase db = this.database;
        final RoomSQLiteQuery sqLiteQuery3 = sqLiteQuery;

        // finalize runs when the garbage collector reclaims this callable, and only then is the
        // query handed back to the pool.
        Callable<List<SeenWallpapersCount>> callable = new Callable<List<SeenWallpapersCount>>() {
            // returns the query to the shared pool, trimming the pool when it grows too large
            @Override
            public void finalize() {
                RoomSQLiteQuery query = sqLiteQuery3;
                Objects.requireNonNull(query);
                TreeMap<Integer, RoomSQLiteQuery> pool = RoomSQLiteQuery.m;
                synchronized (pool) {
                    // An entry already pooled under the same key is replaced.
                    pool.put(query.k, query);
                    // Above 15 entries the pool is cut back to 10, dropping the largest keys
                    // first. For example, 16 entries means 6 are removed.
                    if (pool.size() > 15) {
                        int toRemove = pool.size() - 10;
                        Iterator<Integer> iterator = pool.descendingKeySet().iterator();
                        while (toRemove > 0) {
                            iterator.next();
                            iterator.remove();
                            toRemove--;
                        }
                    }
                }
            }

            @Override
            public List<SeenWallpapersCount> call() {

                Cursor _cursor = database.h(sqLiteQuery3, null);
                try {
                    // Column indexes are looked up once, before the row loop.
                    int categoryIdIndex = e.t.a.g(_cursor, "categoryId");
                    int countIndex = e.t.a.g(_cursor, "count");
                    // The list is presized to the row count, so an empty table yields an empty
                    // list.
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

        String[] tables = new String[1];
        tables[0] = "SeenWallpapersCount";

        Intrinsics.f(db, "db");
        Intrinsics.f(tables, "tableNames");
        Intrinsics.f(callable, "callable");
        e.u.a flow = new e.u.a(tables, false, db, callable, null);
        return new e_2<>(flow);
    }

    public SeenCountDaoImpl(final RoomDatabase database) {
        this.database = database;

        insertionAdapter = new EntityInsertionAdapter<SeenWallpapersCount>(database) {};
    }

}
