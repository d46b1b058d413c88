/*
 * Glide target that only logs. Success logs the downloaded file's absolute path, failure runs the
 * superclass handler and then logs an error, and clearing does nothing, so a subclass adds its own
 * handling by overriding.
 */
package com.meltatec.sdk.ui.dialog;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.meltatec.omgbase.log.OMLog;

import java.io.File;

/**
 * Target for Glide's downloadOnly(): receives the downloaded file at its original size.
 * Subclasses override {@link #onResourceReady(File, Transition)} to use it.
 */
public class GlideImageDownloadTarget extends CustomTarget<File> {

    public GlideImageDownloadTarget() {
        // SIZE_ORIGINAL for both width and height asks Glide not to scale the result.
        super(SIZE_ORIGINAL, SIZE_ORIGINAL);
    }

    @Override
    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
        OMLog.log("image downloaded: " + resource.getAbsolutePath());
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        OMLog.error("image download failed");
    }

    /**
     * This class keeps no reference to the file, so there is nothing to release when Glide clears
     * the target.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
