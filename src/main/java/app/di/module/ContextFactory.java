/*
 * Supplies the application Context stored in a ContextHolder, reading the holder on each call
 * rather than copying the value at construction.
 */
package app.di.module;

import android.content.Context;

import java.util.Objects;

import javax.inject.Provider;

public final class ContextFactory implements Provider<Context> {
  public final ContextHolder contextHolder;

  public ContextFactory(ContextHolder contextHolder) {
    this.contextHolder = contextHolder;
  }

  @Override
  public Context get() {
    Context context = contextHolder.applicationContext;
    // A null context fails here, with this message, instead of surfacing later inside Room.
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
    return context;
  }
}
