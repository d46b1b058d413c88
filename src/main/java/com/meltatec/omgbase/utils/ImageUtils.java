package com.meltatec.omgbase.utils;

import android.graphics.Bitmap;
import android.view.View;

import java.io.File;

/**
 * Bitmap and image file helpers; hands on to AndroidUtilCode's ImageUtils.
 */
public class ImageUtils {

    public ImageUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Pixel size of an image file as {width, height}, read from its header only; {0, 0} when the
     * file is missing or not an image.
     */
    public static int[] getImageSize(final File file) {
        return com.blankj.utilcode.util.ImageUtils.getSize(file);
    }

    /**
     * Clockwise rotation in degrees (0, 90, 180 or 270) from the file's EXIF orientation; -1 when
     * it cannot be read.
     */
    public static int getRotateDegree(final String filePath) {
        return com.blankj.utilcode.util.ImageUtils.getRotateDegree(filePath);
    }

    /**
     * Decodes the file sampled down to about the given size; null when it cannot be decoded.
     */
    public static Bitmap getBitmap(final File file, final int maxWidth, final int maxHeight) {
        return com.blankj.utilcode.util.ImageUtils.getBitmap(file, maxWidth, maxHeight);
    }

    /**
     * Draws the view into a new bitmap of its current size; null for a null view.
     */
    public static Bitmap view2Bitmap(final View view) {
        return com.blankj.utilcode.util.ImageUtils.view2Bitmap(view);
    }
}
