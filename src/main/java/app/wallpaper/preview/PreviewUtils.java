/*
 * Saves and restores the wallpaper around a preview. saveBitmap writes a bitmap as PNG, which is
 * how the tests create the backup. onPreviewCanceled feeds wall-backup.png from the service's
 * no-backup directory back to WallpaperManager. metricsLabel builds a width-by-height string from
 * the screen size.
 */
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

/**
 * Static helpers of the wallpaper preview.
 */
public final class PreviewUtils {
    /**
     * Puts back the wallpaper that applyPreviewWallpaper saved before the preview.
     */
    public static void onPreviewCanceled(PreviewService service) {
        File backup = new File(service.getNoBackupFilesDir(), "wall-backup.png");
        // A missing backup throws FileNotFoundException, which is an IOException, so the error is
        // only printed and the current wallpaper stays as it is.
        try (InputStream input = new FileInputStream(backup)) {
            WallpaperManager.getInstance(service).setStream(input);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void saveBitmap(Bitmap bitmap, File file, boolean recycle) throws IOException {
        try (OutputStream output = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect; the stream is closed before
            // any recycling.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        }
        // Recycling happens only after compress has finished; when recycle is true, the caller
        // must not touch the bitmap afterwards.
        if (recycle) {
            bitmap.recycle();
        }
    }

    /**
     * The image format for this screen, such as "1080x1920".
     */
    public static String metricsLabel(DisplayMetrics metrics) {
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }
}
