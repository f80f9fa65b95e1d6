package app.di.module;

import android.content.Context;

/**
 * Wrapper for the application context so
 * it can be used in other factories.
 */
public final class ContextHolder {
    /**
     * Must be non-null, or ContextFactory throws when asked for the context.
     */
    public final Context applicationContext;

    public ContextHolder(Context applicationContext) {
        this.applicationContext = applicationContext;
    }
}
