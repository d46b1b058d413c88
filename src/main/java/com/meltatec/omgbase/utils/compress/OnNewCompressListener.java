package com.meltatec.omgbase.utils.compress;

import java.io.File;

/**
 * Told about one compression by {@link Luban}; every call comes on the main thread.
 */
public interface OnNewCompressListener {

    /**
     * Work on a file is about to begin.
     */
    void onStart();

    /**
     * @param source path of the file that was loaded
     * @param compressFile the compressed JPEG, or the source file itself when it was left as it is
     */
    void onSuccess(String source, File compressFile);

    /**
     * @param source path of the file that was loaded, null when no file was given
     */
    void onError(String source, Throwable e);
}
