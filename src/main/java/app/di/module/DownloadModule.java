package app.di.module;

/**
 * Dagger module wrapping DownloadService into a StorageDownloader.
 */
public final class DownloadModule {}
