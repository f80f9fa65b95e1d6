/*
 * Room database with a single DAO, for seen counts, whose implementation Room supplies.
 */
package com.simonesestito.wallapp.backend.db;

import androidx.room.RoomDatabase;

import app.data.dao.SeenCountDao;

public abstract class AppDatabase extends RoomDatabase {
    public abstract SeenCountDao seenCountDao();
}
