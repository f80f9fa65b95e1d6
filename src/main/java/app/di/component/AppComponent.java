/*
 * Declares the application-wide dependency graph: one entry point returns the view-model factory,
 * and another fills in a PreviewService's fields.
 */
package app.di.component;

import app.wallpaper.setup.ViewModelFactory;

import com.simonesestito.wallapp.backend.androidservice.PreviewService;

public interface AppComponent {
  ViewModelFactory getViewModelFactory();

  void inject(PreviewService previewService);

  /**
   * Holds the application-wide component instance.
   */
  final class Holder {
    public static final Holder INSTANCE = new Holder();

    /**
     * A mutable static slot that stays null until something assigns a built component to it.
     */
    public static AppComponent instance;
  }
}
