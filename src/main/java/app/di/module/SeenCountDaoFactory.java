/*
 * Obtains the SeenCountDao from the AppDatabase returned by its provider, fetching the database
 * and calling seenCountDao on each request.
 */
package app.di.module;

import app.data.dao.SeenCountDao;

import com.simonesestito.wallapp.backend.db.AppDatabase;

import java.util.Objects;

import javax.inject.Provider;

public final class SeenCountDaoFactory implements Provider<SeenCountDao> {
  public final DatabaseModule databaseModule;

  public final Provider<AppDatabase> appDatabaseProvider;

  public SeenCountDaoFactory(DatabaseModule databaseModule,
      Provider<AppDatabase> appDatabaseProvider) {
    this.databaseModule = databaseModule;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public SeenCountDao get() {
    AppDatabase appDatabase = appDatabaseProvider.get();
    SeenCountDao dao = appDatabase.seenCountDao();
    // A null dao from the database fails immediately with this message, so callers never receive
    // null.
    Objects.requireNonNull(dao, "Cannot return null from a non-@Nullable @Provides method");
    return dao;
  }
}
