package app.di.module;

/**
 * Dagger module wrapping DownloadService into a DownloadService2.
 */
public final class DownloadModule {}
