/*
 * Builds the Room database named "wallapp-db" from the provided Context, with no migrations or
 * extra options set.
 */
package app.di.module;

import android.content.Context;

import androidx.room.Room;

import com.simonesestito.wallapp.backend.db.AppDatabase;

import javax.inject.Provider;

public final class DatabaseFactory implements Provider<AppDatabase> {
  public final DatabaseModule databaseModule;

  public final Provider<Context> contextProvider;

  public DatabaseFactory(DatabaseModule databaseModule, Provider<Context> contextProvider) {
    this.databaseModule = databaseModule;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDatabase get() {
    Context context = contextProvider.get();
    // A new database instance comes back on every call, so the component's DoubleCheck wrapper is
    // what keeps a single open database.
    return Room.databaseBuilder(context, AppDatabase.class, "wallapp-db").build();
  }
}
