/*
 * Overlay service that receives its fields from the app component in onCreate and reports the
 * preview result by launching SendResultCoroutine on a main-thread scope. The scope lives exactly
 * as long as the service, because onDestroy cancels it and any coroutines still running in it.
 */
package com.simonesestito.wallapp.backend.androidservice;

import app.cache.WallpaperCache;
import app.di.component.AppComponent;
import app.domain.Wallpaper;
import app.wallpaper.preview.PreviewOverlayService;
import app.wallpaper.preview.SendResultCoroutine;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Shows the floating preview window and reports whether the user kept the wallpaper.
 */
public final class PreviewService extends PreviewOverlayService {
    public Wallpaper wallpaper;
    public WallpaperCache paletteCache;
    public final CoroutineScope scope = CoroutineScopeKt.MainScope();

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate and needs MainApplication to have set Holder.instance first;
        // the tests read paletteCache right after create, so injection fills it.
        AppComponent.Holder.instance.inject(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CoroutineScopeKt.cancel(scope, null);
    }

    public void sendResult(boolean success) {
        // launch returns immediately and the result is sent later on the main dispatcher, so
        // callers see it only after the main looper runs.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SendResultCoroutine(this, success, null));
    }
}
