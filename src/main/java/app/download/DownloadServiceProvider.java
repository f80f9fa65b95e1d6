/*
 * A stateless singleton provider whose get returns a new DownloadService on every call.
 */
package app.download;

import javax.inject.Provider;

public final class DownloadServiceProvider implements Provider<DownloadService> {
  public static final DownloadServiceProvider INSTANCE = new DownloadServiceProvider();

  @Override
  public DownloadService get() {
    return new DownloadService();
  }
}
