package app.download;

import android.content.Context;

import java.io.FileNotFoundException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Downloads remote files and stores them on the device.
 */
public interface StorageDownloader {
    /**
     * Download a file from a URL and save it.
     * @param context Context to use throughout the operation
     * @param url URL of the remote file
     * @param filename Name of the file to save
     * @param progressCallback Function to call for progress changes
     * @param continuation Coroutine continuation
     */
    Object download(Context context, String url,
                    String filename,
                    Function1<? super Integer, Unit> progressCallback,
                    Continuation<? super Unit> continuation) throws FileNotFoundException;

    /**
     * Returns the supported file types.
     *
     * @return Supported file types
     */
    String[] getSupportedTypes();
}
