/*
 * Shows a preview banner as a floating overlay window across the top of the screen while a
 * wallpaper is previewed. On the first start only, onStartCommand reads the Wallpaper from the
 * intent extras into the PreviewService it is cast to, inflates the banner and adds it through the
 * lazily resolved WindowManager. It then wires the two buttons to PreviewClickListener and tints
 * the banner with the wallpaper's dominant palette color. previewView is the shared state: it
 * blocks a second window on later starts, and it is what onDestroy removes.
 */
package app.wallpaper.preview;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;

import app.cache.WallpaperCache;
import app.domain.Wallpaper;
import app.wallpaper.core.utils.ColorUtilsKt;

import com.simonesestito.wallapp.backend.androidservice.PreviewService;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public abstract class PreviewOverlayService extends Service {
    /**
     * Null until the window has been added, then non-null for the rest of the service's life.
     */
    public View previewView;

    /**
     * Resolved on the first getWindowManager call and reused after that.
     */
    public final Lazy windowManagerLazy;

    public PreviewOverlayService() {
        // Resolves the system WindowManager on first use
        final class WindowManagerProvider extends Lambda<WindowManager> implements Function0<WindowManager> {
            @Override
            public WindowManager invoke() {
                // Uses this service as the Context. The next line fails fast if no WindowManager
                // is returned.
                Object windowManager = ContextCompat.getSystemService(PreviewOverlayService.this, WindowManager.class);
                Intrinsics.checkNotNull(windowManager);
                return (WindowManager) windowManager;
            }

            public WindowManagerProvider() {
                // Arity 0 matches Function0.
                super(0);
            }
        }
        this.windowManagerLazy = LazyKt.lazy(new WindowManagerProvider());
    }

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        // Null means the service cannot be bound, so it can only be used as a started service.
        return null;
    }

    @Override // android.app.Service
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle bundle;
        // Later start requests skip all setup and go straight to the default return below.
        if (this.previewView == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            if (intent != null) {
                bundle = intent.getExtras();
            } else {
                bundle = null;
            }
            Intrinsics.checkNotNullExpressionValue(inflater, "inflater");
            // The cast throws ClassCastException unless the running service is a PreviewService.
            // That subclass's wallpaper and paletteCache fields are written and read below.
            PreviewService service = (PreviewService) this;
            Intrinsics.checkNotNullParameter(inflater, "layoutInflater");
            // A null intent (a restart after the process was killed) or missing extras stop the
            // service. A missing "wallpaper_preview" parcelable throws here, so no window is added.
            if (bundle == null) {
                stopSelf();
                return START_NOT_STICKY;
            }
            Parcelable parcelable = bundle.getParcelable("wallpaper_preview");
            Intrinsics.checkNotNull(parcelable);
            // The wallpaper is stored before the view is built, so the palette lookup and the
            // click listeners can read it.
            service.wallpaper = (Wallpaper) parcelable;
            // 0 doubles as "no color". It stays 0 when the cache has no palette, and
            // getDominantColor(0) returns 0 when there is no dominant swatch. In either case the
            // tinting block is skipped.
            int backgroundColor = 0;
            // Inflated with no parent, since the window manager hosts the view rather than a view
            // hierarchy.
            View view = inflater.inflate(com.simonesestito.wallapp.R.layout.preview_floating_window, null, false);
            // The shared listener adds the stable top inset to the banner's top padding, keeping
            // its content below the status bar.
            view.setOnApplyWindowInsetsListener(InsetsPaddingListener.INSTANCE);
            Intrinsics.checkNotNullExpressionValue(view, "layoutInflater.inflate(R\u2026  return@let it\n        }");
            // The window type depends on whether the SDK level is at least O. The WRAP_CONTENT
            // width given here is replaced by MATCH_PARENT below.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            // Top gravity with y 0 pins the banner to the top edge.
            params.gravity = Gravity.TOP;
            params.y = 0;
            // White is the default color for text and icons, replaced by black only on a light
            // background.
            int contentColor = Color.WHITE;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // The OR keeps FLAG_NOT_FOCUSABLE, so the banner never takes key focus from the app
            // beneath it. The layout flags let the window extend into the screen decor area, which
            // is why the insets padding is needed.
            params.flags = params.flags | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN;
            // previewView is assigned only after addView returns. If addView throws, previewView
            // stays null and onDestroy does not try to remove a view that was never added.
            getWindowManager().addView(view, params);
            this.previewView = view;
            // Each button gets its own PreviewClickListener, told apart by the first argument: 0
            // for the positive button and 1 for the negative one.
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(view, "view");
            ((AppCompatImageButton) view.findViewById(com.simonesestito.wallapp.R.id.previewModeButtonPositive))
                    .setOnClickListener(new PreviewClickListener(0, service, view));
            ((AppCompatImageButton) view.findViewById(com.simonesestito.wallapp.R.id.previewModeButtonNegative))
                    .setOnClickListener(new PreviewClickListener(1, service, view));
            ColorUtilsKt.getLogTag(service);
            StringBuilder builder = new StringBuilder().append("Wallpaper ");
            Wallpaper wallpaper = service.wallpaper;
            if (wallpaper == null) {
                Intrinsics.throwUninitializedPropertyAccessException("wallpaper");
                throw null;
            }
            builder.append(wallpaper).toString();
            // paletteCache must be set on the PreviewService before the first start. Otherwise
            // this throws after the window has already been added.
            WallpaperCache paletteCache = service.paletteCache;
            if (paletteCache == null) {
                Intrinsics.throwUninitializedPropertyAccessException("paletteCache");
                throw null;
            }
            Wallpaper previewWallpaper = service.wallpaper;
            if (previewWallpaper == null) {
                Intrinsics.throwUninitializedPropertyAccessException("wallpaper");
                throw null;
            }
            // A null palette leaves backgroundColor at 0, and the banner keeps the colors from its
            // layout.
            Palette palette = paletteCache.getPalette(previewWallpaper);
            if (palette != null) {
                backgroundColor = palette.getDominantColor(0);
            }
            ColorUtilsKt.getLogTag(service);
            if (backgroundColor != 0) {
                ((ConstraintLayout) view.findViewById(com.simonesestito.wallapp.R.id.previewFloatingWindowRoot))
                        .setBackgroundColor(backgroundColor);
                // Dark text and icons on light backgrounds, white otherwise
                if (ColorUtilsKt.isLightColor(backgroundColor)) {
                    contentColor = Color.BLACK;
                }
                ((AppCompatTextView) view.findViewById(com.simonesestito.wallapp.R.id.previewModeBannerTitle))
                        .setTextColor(contentColor);
                ((AppCompatImageButton) view.findViewById(com.simonesestito.wallapp.R.id.previewModeButtonPositive))
                        .setColorFilter(contentColor, PorterDuff.Mode.SRC_ATOP);
                ((AppCompatImageButton) view.findViewById(com.simonesestito.wallapp.R.id.previewModeButtonNegative))
                        .setColorFilter(contentColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
        // Every path except missing extras returns the default Service start mode.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override // android.app.Service
    public void onDestroy() {
        super.onDestroy();
        // The view is removed only if a window was actually added.
        if (this.previewView != null) {
            getWindowManager().removeView(this.previewView);
        }
    }

    /**
     * The first call triggers the WindowManager lookup.
     */
    public final WindowManager getWindowManager() {
        return (WindowManager) this.windowManagerLazy.getValue();
    }
}
