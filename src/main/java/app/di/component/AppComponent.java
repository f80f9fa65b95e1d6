package app.di.component;

public interface AppComponent {
  /**
   * Holds the application-wide component instance.
   */
  final class Holder {
    public static final Holder INSTANCE = new Holder();

    /**
     * Null until assigned, so callers must assign it before reading it.
     */
    public static AppComponent instance;
  }
}
