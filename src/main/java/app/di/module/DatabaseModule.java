package app.di.module;

/**
 * Dagger module for the Room database.
 */
public final class DatabaseModule {}
