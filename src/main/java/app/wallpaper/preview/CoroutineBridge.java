package app.wallpaper.preview;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.simonesestito.wallapp.backend.androidservice.PreviewService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

/**
 * Static helpers that the Java-written coroutines and services call.
 */
public final class CoroutineBridge {
    public static <T> Lazy<T> lazy(Function0<? extends T> initializer) {
        return LazyKt.lazy(initializer);
    }

    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    public static Job launch(CoroutineScope scope, CoroutineContext context, CoroutineStart start,
            Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ?> block,
            int mask, Object marker) {
        return BuildersKt.launch(scope,
                context != null ? context : EmptyCoroutineContext.INSTANCE,
                start != null ? start : CoroutineStart.DEFAULT,
                block);
    }

    /**
     * Puts back the wallpaper that applyPreviewWallpaper saved before the preview.
     */
    public static void onPreviewCanceled(PreviewService service) {
        File backup = new File(service.getNoBackupFilesDir(), "wall-backup.png");
        try (InputStream input = new FileInputStream(backup)) {
            WallpaperManager.getInstance(service).setStream(input);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void saveBitmap(Bitmap bitmap, File file, boolean recycle) throws IOException {
        try (OutputStream output = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        }
        if (recycle) {
            bitmap.recycle();
        }
    }

    public static boolean isSupported(CoroutineContext context) {
        return JobKt.isActive(context);
    }

    /**
     * The image format for this screen, such as "1080x1920".
     */
    public static String metricsLabel(DisplayMetrics metrics) {
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }
}
