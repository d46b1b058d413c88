package hk.pelmerio.defender.mgame;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/**
 * The phone's photos: puts a small JPEG into the media store (Robolectric's media provider) as
 * a camera app saves a picture, with the columns the phone's media scanner fills in.
 */
public final class MPhotos {

    static final int WIDTH = 64;
    static final int HEIGHT = 48;

    private MPhotos() {
    }

    /** The phone holds a photo of that name in its camera folder; returns its content Uri. */
    public static Uri add(String name) throws IOException {
        byte[] jpeg = jpeg(name);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
        // filled in by the media scanner on a phone
        values.put(MediaStore.Images.Media.BUCKET_ID, "dcim/camera".hashCode());
        values.put(MediaStore.Images.Media.WIDTH, WIDTH);
        values.put(MediaStore.Images.Media.HEIGHT, HEIGHT);
        values.put(MediaStore.Images.Media.SIZE, jpeg.length);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        File file;
        try (Cursor row = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            file = new File(row.getString(0));
        }
        if (!file.getParentFile().isDirectory() && !file.getParentFile().mkdirs()) {
            throw new IOException("cannot create " + file.getParent());
        }
        Files.write(file.toPath(), jpeg);
        // The resolver opens the photo's file as the media store does (Robolectric's own way goes
        // through ParcelFileDescriptor, which needs java.io opened to it).
        shadowOf(resolver).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        return uri;
    }

    /** A small picture: a coloured field with a white circle. */
    static byte[] jpeg(String name) throws IOException {
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(name.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, WIDTH, HEIGHT);
        g.setColor(Color.WHITE);
        g.fillOval(16, 8, 32, 32);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }
}
