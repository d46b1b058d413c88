package com.meltatec.sdk.ui.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltatec.sdk.bean.OMPhotoModel;

/**
 * Picker contract: launches the given gallery intent and returns the picked photo from the
 * "photo_model" extra, or null when nothing was picked.
 */
public class PickPhotoContract extends ActivityResultContract<Intent, OMPhotoModel> {

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, @Nullable Intent input) {
        // Without an intent of its own the gallery screen is opened.
        return input != null ? input : new Intent(context, GalleryActivity.class);
    }

    @Nullable
    @Override
    public OMPhotoModel parseResult(int resultCode, @Nullable Intent intent) {
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return null;
        }
        return intent.getParcelableExtra("photo_model");
    }
}
