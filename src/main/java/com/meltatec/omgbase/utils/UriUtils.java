package com.meltatec.omgbase.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.meltatec.omgbase.log.OMLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Uri and file conversions.
 */
public class UriUtils {

    public UriUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * A content Uri for the file through the app's FileProvider, whose authority must be
     * "&lt;package name&gt;.utilcode.fileprovider" (a plain file Uri before Android 7); null when
     * the file does not exist.
     */
    public static Uri file2Uri(final File file) {
        return com.blankj.utilcode.util.UriUtils.file2Uri(file);
    }

    /**
     * Copies what the Uri points at into a new file in the app's cache directory, keeping the
     * source's file extension where one can be found (so ".gif" stays recognisable). Returns null
     * when the Uri cannot be read.
     */
    public static File copyUri2Cache(final Uri uri) {
        if (uri == null) return null;
        ContentResolver resolver = Utils.getApp().getContentResolver();
        File file = null;
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in == null) {
                OMLog.error("copyUri2Cache: no stream for " + uri);
                return null;
            }
            file = File.createTempFile("uri_", getExtension(resolver, uri), Utils.getApp().getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            return file;
        } catch (Exception e) {
            OMLog.error("copyUri2Cache failed: " + uri, e);
            if (file != null) {
                file.delete();
            }
            return null;
        }
    }

    /**
     * ".ext" taken from the display name, the Uri's last path segment or the MIME type, in that
     * order; "" when none gives one.
     */
    private static String getExtension(ContentResolver resolver, Uri uri) {
        String name = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
            } catch (Exception e) {
                OMLog.log("copyUri2Cache: no display name for " + uri);
            }
        }
        String ext = extensionOf(name);
        if (ext.isEmpty()) {
            ext = extensionOf(uri.getLastPathSegment());
        }
        if (ext.isEmpty()) {
            String mimeType = resolver.getType(uri);
            String fromMime = mimeType == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            if (!TextUtils.isEmpty(fromMime)) {
                ext = "." + fromMime;
            }
        }
        return ext;
    }

    private static String extensionOf(String name) {
        if (TextUtils.isEmpty(name)) return "";
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1 || name.indexOf('/', dot) >= 0) return "";
        return name.substring(dot);
    }
}
