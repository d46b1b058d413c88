/*
 * Loads the device's images from MediaStore into albums and reports them to an AlbumListener,
 * reloading whenever the image provider reports a change. The constructor registers a
 * ContentObserver whose onChange posts a single pending reload to the UI thread; loadAlbums runs
 * queryAlbums on an IO thread and hands the GalleryData to the listener. pendingRunnable is shared
 * between the observer thread, the UI thread and onDestroy, so every access to it holds the
 * controller's monitor. onDestroy unregisters the observer, cancels a queued reload and drops the
 * listener.
 */
package com.meltatec.sdk.ui.gallery;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.meltatec.omgbase.log.OMLog;
import com.meltatec.omgbase.utils.StringUtils;
import com.meltatec.omgbase.utils.ThreadUtils;
import com.meltatec.omgbase.utils.Utils;
import com.meltatec.sdk.R;
import com.meltatec.sdk.bean.OMAlbumModel;
import com.meltatec.sdk.bean.OMPhotoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GalleryController implements LifecycleObserver {

    public AlbumListener listener;
    public ContentObserver observer;
    /**
     * The reload posted by the observer and not yet run; the runnable clears it itself when it
     * starts, and onDestroy cancels and clears it.
     */
    public Runnable pendingRunnable;

    public interface AlbumListener {
        void onAlbumsLoaded(List<OMAlbumModel> albums, OMAlbumModel allAlbum);
    }

    /**
     * The date column depends on the SDK: above P it is DATE_MODIFIED, otherwise DATE_TAKEN.
     * queryAlbums makes the same choice for the sort order and the column lookup, so all three
     * must change together.
     */
    public static final String[] PROJECTION = {MediaStore.Images.Media._ID, MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA,
            Build.VERSION.SDK_INT > Build.VERSION_CODES.P ? MediaStore.Images.ImageColumns.DATE_MODIFIED : MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.ImageColumns.ORIENTATION,
            MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT, MediaStore.Images.ImageColumns.SIZE};

    /**
     * Carries the query result from the background task to onSuccess as one object.
     */
    public static class GalleryData {
        public List<OMAlbumModel> albums;
        public OMAlbumModel allAlbum;
    }


    public GalleryController(@NonNull AlbumListener callback) {
        // The observer gets no Handler, so onChange may arrive on a thread other than the UI
        // thread, which is why it locks the controller. Each change cancels the reload not yet run
        // and posts a new one, so a burst of changes before the UI thread runs it leads to one
        // reload.
        observer = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                synchronized (GalleryController.this) {
                    if (pendingRunnable != null) {
                        ThreadUtils.cancelRunOnUIThread(pendingRunnable);
                    }
                    ThreadUtils.runOnUiThread(pendingRunnable = new Runnable() {
                        @Override
                        public void run() {
                            synchronized (GalleryController.this) {
                                // Clear the field only if no newer runnable has replaced this one,
                                // so the newer one can still be cancelled.
                                if (pendingRunnable == this) {
                                    pendingRunnable = null;
                                }
                            }
                            loadAlbums();
                        }
                    });
                }
            }
        };

        listener = callback;

        ContentResolver cr = Utils.getApp().getContentResolver();
        try {
            // Both the external and internal image URIs are watched, including descendants. A
            // registration failure is only logged: albums can still be loaded, but changes no
            // longer trigger a reload.
            cr.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
            cr.registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, observer);
        } catch (Exception e) {
            OMLog.error(e.getMessage());
        }
    }

    /**
     * Queries off the main thread and delivers through onSuccess. The listener is checked at
     * delivery because onDestroy may have cleared it while the query ran. The result object always
     * exists, but allAlbum is null when no image was read.
     */
    public void loadAlbums() {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<GalleryData>() {
            @Override
            public GalleryData doInBackground() {
                return GalleryController.this.queryAlbums();
            }

            @Override
            public void onSuccess(GalleryData result) {
                if (listener != null) {
                    listener.onAlbumsLoaded(result.albums, result.allAlbum);
                }
            }
        });
    }

    /**
     * Groups the image rows by bucket id into albums and also collects every photo into one extra
     * album. Buckets under the camera directory are inserted at the front and other buckets are
     * appended in the order they first appear.
     */
    private GalleryData queryAlbums() {

        List<OMAlbumModel> albums = new ArrayList<>();
        SparseArray<OMAlbumModel> map = new SparseArray<>();
        OMAlbumModel allMedia = null; // first album, holding every photo

        // The trailing separator keeps the prefix test exact: ".../DCIM/Camera/IMG_1.jpg" matches
        // but ".../DCIM/Camera2/a.jpg" does not. If the lookup throws, this stays null and no
        // bucket is moved to the front.
        String cameraPath = null;
        try {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            cameraPath = dir.getAbsolutePath() + File.separator + "Camera" + File.separator;
        } catch (Exception e) {
            OMLog.error(e.getMessage());
        }

        Cursor cursor = null;
        try {
            // Runtime permission exists only from M on. Without it the cursor stays null and an
            // empty album list is returned.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Utils.getApp().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // Rows with zero width or height are excluded. Newest rows come first by the same
                // date column chosen in PROJECTION.
                cursor = MediaStore.Images.Media.query(Utils.getApp().getContentResolver(),
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, MediaStore.Images.Media.HEIGHT + " != 0 and " + MediaStore.Images.Media.WIDTH + " != 0", null, (Build.VERSION.SDK_INT > Build.VERSION_CODES.P ? MediaStore.Images.ImageColumns.DATE_MODIFIED : MediaStore.Images.ImageColumns.DATE_TAKEN) + " DESC");
            }
            if (cursor != null) {
                int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                int bucketIdColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);
                int bucketNameColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
                int pathColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                int dateColumn = cursor.getColumnIndex(Build.VERSION.SDK_INT > Build.VERSION_CODES.P ? MediaStore.Images.ImageColumns.DATE_MODIFIED : MediaStore.Images.ImageColumns.DATE_TAKEN);
                int orientationColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);
                int widthColumn = cursor.getColumnIndex(MediaStore.Images.Media.WIDTH);
                int heightColumn = cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT);
                int sizeColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE);

                while (cursor.moveToNext()) {
                    String path = cursor.getString(pathColumn);
                    // Rows without a file path are skipped and appear in no album, including the
                    // all-photos album.
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }

                    int id = cursor.getInt(idColumn);
                    int bucketId = cursor.getInt(bucketIdColumn);
                    String bucketName = cursor.getString(bucketNameColumn);
                    long dateTaken = cursor.getLong(dateColumn);
                    int orientation = cursor.getInt(orientationColumn);

                    int width = cursor.getInt(widthColumn);
                    int height = cursor.getInt(heightColumn);
                    long size = cursor.getLong(sizeColumn);
                    Uri contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                    OMPhotoModel photoModel = new OMPhotoModel(bucketId, id, dateTaken, path, contentUri, orientation, width, height, size);
                    // Created lazily on the first usable row, with album id 0 and that row's
                    // photo, so it stays null when no row qualifies.
                    if (allMedia == null) {
                        allMedia = new OMAlbumModel(0, StringUtils.getString(R.string.m_gallery_all), photoModel);
                        albums.add(0, allMedia);
                    }
                    allMedia.addPhoto(photoModel);

                    // The first row of a bucket creates that bucket's album with its photo, and
                    // later rows only add to it.
                    OMAlbumModel album = map.get(bucketId);
                    if (album == null) {
                        album = new OMAlbumModel(bucketId, bucketName, photoModel);
                        map.put(bucketId, album);
                        if (cameraPath != null && path != null && path.startsWith(cameraPath)) {
                            albums.add(0, album);
                        } else {
                            albums.add(album);
                        }
                    }
                    album.addPhoto(photoModel);
                }
            }
        } catch (Throwable e) {

            // Any failure while reading is logged, and the albums built up to that row are still
            // returned.
            OMLog.error(e.getMessage());
        } finally {
            // Closed in finally so the cursor is released even after a partial read.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    OMLog.error(e.getMessage());
                }
            }
        }

        // Each album, the all-photos album included, is re-sorted newest first by dateTaken. The
        // comparator compares rather than subtracts, so large long values cannot overflow an int,
        // and equal dates keep their query order because Collections.sort is stable.
        for (int i = 0; i < albums.size(); i++) {
            Collections.sort(albums.get(i).photos, new Comparator<OMPhotoModel>() {
                public int compare(OMPhotoModel m1, OMPhotoModel m2) {
                    if (m1.dateTaken < m2.dateTaken) {
                        return 1;
                    } else if (m1.dateTaken > m2.dateTaken) {
                        return -1;
                    }
                    return 0;
                }
            });
        }
        GalleryData result = new GalleryData();
        result.allAlbum = allMedia;
        result.albums = albums;
        return result;
    }

    /**
     * Stops change notifications for this controller, cancels a queued reload and drops the
     * callback.

     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // The field is nulled after unregistering, so a repeated call skips this step.
        if (observer != null) {
            Utils.getApp().getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
        // Uses the same lock as onChange, so a reload posted concurrently is either cancelled here
        // or posted before this check.
        synchronized (this) {
            if (pendingRunnable != null) {
                ThreadUtils.cancelRunOnUIThread(pendingRunnable);
                pendingRunnable = null;
            }
        }
        if (listener != null) {
            listener = null;
        }
    }

}
