/*
 * A FileOutputStream that keeps a reference to the File it writes, so code holding only the stream
 * can still reach that file.
 */
package app.download;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Simple FileOutputStream exposing the underlying File instance.
 */
public final class TempFileOutputStream extends FileOutputStream {
    public final File file;

    public TempFileOutputStream(File file) throws FileNotFoundException {
        // The super call opens or creates the file for writing and throws FileNotFoundException
        // when it cannot, so the field is set only if the file opened.
        super(file);
        this.file = file;
    }

}
