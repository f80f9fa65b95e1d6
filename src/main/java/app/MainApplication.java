/*
 * Builds the dependency component when the process starts, giving it the application context, and
 * stores it in AppComponent.Holder.instance, where PreviewService and the tests read it.
 */
package app;

import android.app.Application;

import app.di.component.AppComponent;
import app.di.component.AppComponentImpl;
import app.di.module.ContextHolder;

public final class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppComponent.Holder.instance = new AppComponentImpl.Builder()
                .contextHolder(new ContextHolder(getApplicationContext()))
                .build();
    }
}
