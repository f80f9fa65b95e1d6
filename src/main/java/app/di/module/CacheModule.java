package app.di.module;

/**
 * Dagger module for the wallpaper cache.
 */
public final class CacheModule {}
