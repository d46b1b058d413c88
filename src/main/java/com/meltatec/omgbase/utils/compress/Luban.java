package com.meltatec.omgbase.utils.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.meltatec.omgbase.executors.OMAppExecutors;
import com.meltatec.omgbase.log.OMLog;
import com.meltatec.omgbase.utils.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Small image compressor with a builder: {@code Luban.with(context).load(file).filter(p)
 * .setCompressListener(l).launch()}. Each file is decoded with a sample size chosen from its
 * pixel size, turned upright by its EXIF orientation and written as a JPEG into
 * cacheDir/luban_disk_cache. The work runs on the SDK's disk executor, one file after another;
 * the listener is called on the main thread.
 */
public class Luban {

    private static final String CACHE_DIR_NAME = "luban_disk_cache";
    /** Files up to this size (KB) are handed back uncompressed. */
    private static final int IGNORE_SIZE_KB = 100;
    /** The side that is sampled down stays at least this long (px). */
    private static final int TARGET_SIDE = 1280;
    private static final int JPEG_QUALITY = 60;

    private static final Random RANDOM = new Random();

    private final Context context;
    private final List<File> files;
    private final CompressionPredicate predicate;
    private final OnNewCompressListener listener;

    private Luban(Builder builder) {
        this.context = builder.context;
        this.files = builder.files;
        this.predicate = builder.predicate;
        this.listener = builder.listener;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    private void launch() {
        if (files.isEmpty()) {
            notifyError(null, new NullPointerException("image file cannot be null"));
            return;
        }
        for (final File file : files) {
            OMAppExecutors.getInstance().diskIO().execute(new Runnable() {
                @Override
                public void run() {
                    notifyStart();
                    if (file == null) {
                        notifyError(null, new NullPointerException("image file cannot be null"));
                        return;
                    }
                    String source = file.getAbsolutePath();
                    try {
                        File result = compress(file);
                        notifySuccess(source, result);
                    } catch (Throwable e) {
                        notifyError(source, e);
                    }
                }
            });
        }
    }

    /**
     * Returns the compressed copy, or the source itself when the filter rejects it or it is no
     * larger than {@link #IGNORE_SIZE_KB}.
     */
    private File compress(File source) throws IOException {
        if (!source.isFile()) {
            throw new IOException("image file not found: " + source);
        }
        String path = source.getAbsolutePath();
        if (predicate != null && !predicate.apply(path)) {
            return source;
        }
        if (source.length() <= IGNORE_SIZE_KB * 1024L) {
            return source;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not a decodable image: " + path);
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = computeSampleSize(options.outWidth, options.outHeight);
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("image decode failed: " + path);
        }

        int degree = ImageUtils.getRotateDegree(path);
        if (degree > 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) {
                bitmap.recycle();
                bitmap = rotated;
            }
        }

        File outFile = newCacheFile();
        try (OutputStream out = new FileOutputStream(outFile)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                throw new IOException("JPEG encode failed: " + path);
            }
        } catch (IOException e) {
            outFile.delete();
            throw e;
        } finally {
            bitmap.recycle();
        }
        OMLog.log("Luban: " + path + " (" + source.length() + " B, " + options.outWidth + "x"
                + options.outHeight + ", sample " + options.inSampleSize + ") -> " + outFile.getAbsolutePath()
                + " (" + outFile.length() + " B)");
        return outFile;
    }

    /**
     * Largest power of two that keeps the reference side at least {@link #TARGET_SIDE} long. The
     * reference is the long side for ordinary photos and the short side for long images (more
     * than 2:1), so a long screenshot keeps a readable width.
     */
    static int computeSampleSize(int width, int height) {
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        int side = shortSide * 2 >= longSide ? longSide : shortSide;
        int sampleSize = 1;
        while (side / (sampleSize * 2) >= TARGET_SIDE) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    private File newCacheFile() throws IOException {
        File dir = new File(context.getCacheDir(), CACHE_DIR_NAME);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return new File(dir, System.currentTimeMillis() + "" + (RANDOM.nextInt(9000) + 1000) + ".jpg");
    }

    private void notifyStart() {
        if (listener == null) return;
        OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
    }

    private void notifySuccess(final String source, final File result) {
        if (listener == null) return;
        OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(source, result);
            }
        });
    }

    private void notifyError(final String source, final Throwable e) {
        if (listener == null) {
            OMLog.error("Luban compress error: " + source, e);
            return;
        }
        OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                listener.onError(source, e);
            }
        });
    }

    /**
     * Collects the files and options of one compression run.
     */
    public static class Builder {
        private final Context context;
        private final List<File> files = new ArrayList<>();
        private CompressionPredicate predicate;
        private OnNewCompressListener listener;

        Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        /**
         * Adds a file to compress; a null file is reported through onError.
         */
        public Builder load(File file) {
            files.add(file);
            return this;
        }

        /**
         * Only files for which the predicate returns true are compressed.
         */
        public Builder filter(CompressionPredicate compressionPredicate) {
            this.predicate = compressionPredicate;
            return this;
        }

        public Builder setCompressListener(OnNewCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Starts compressing in the background and returns at once.
         */
        public void launch() {
            new Luban(this).launch();
        }
    }
}
