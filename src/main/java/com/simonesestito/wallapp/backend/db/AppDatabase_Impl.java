/*
 * Opens the database file through the configured helper factory, creating the SeenWallpapersCount
 * table keyed by category id and recording the schema hash in Room's master table. When the file
 * opens, onOpen gives the connection to RoomDatabase and starts invalidation tracking on that one
 * table, which lets observers re-query after writes. The DAO is created lazily, once per database,
 * and then reused.
 */
package com.simonesestito.wallapp.backend.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.dao.SeenCountDao;
import app.data.dao.SeenCountDaoImpl;

import java.util.HashMap;

/**
 * The implementation that Room.databaseBuilder loads by name, written as Room generates it.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Written into the master table and passed to RoomOpenHelper as both the expected and the
     * legacy hash, which RoomOpenHelper compares with the stored value when an existing file is
     * opened.
     */
    private static final String IDENTITY_HASH = "9a1c5e0b7d3f4e2a8c6b1d0e5f7a3b2c";

    private volatile SeenCountDao seenCountDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The delegate's version 1 is the schema version that RoomOpenHelper compares with the
        // version stored in the file.
        SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // categoryId is the primary key, so each category has at most one row.
                db.execSQL("CREATE TABLE IF NOT EXISTS `SeenWallpapersCount` (`categoryId` TEXT NOT NULL, `count` INTEGER NOT NULL, PRIMARY KEY(`categoryId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed id keeps exactly one master row, which is
                // overwritten whenever the tables are created again.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, ?)",
                        new Object[] {IDENTITY_HASH});
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `SeenWallpapersCount`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // RoomDatabase's connection field is set first, and then the invalidation tracker
                // is set up on this same connection.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Returns a valid result for every file without inspecting its tables.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(callback)
                .build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The maps for shadow tables and views are empty, so SeenWallpapersCount is the only table
        // watched.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "SeenWallpapersCount");
    }

    @Override
    public void clearAllTables() {
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        // If the delete throws, the transaction was never marked successful, so endTransaction in
        // finally rolls it back.
        beginTransaction();
        try {
            db.execSQL("DELETE FROM `SeenWallpapersCount`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public SeenCountDao seenCountDao() {
        // Double-checked locking: the field is volatile, so a DAO published by one thread is
        // visible to the others, and the synchronized block builds at most one DAO.
        if (seenCountDao == null) {
            synchronized (this) {
                if (seenCountDao == null) {
                    seenCountDao = new SeenCountDaoImpl(this);
                }
            }
        }
        return seenCountDao;
    }
}
