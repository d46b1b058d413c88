/*
 * Packs files into one zip archive: ZipFiles skips any argument that is not an existing regular
 * file and hands the rest to addEntry, which copies each file's bytes into its own entry; compress
 * zips one file at the archive root.
 */
package com.velnedor.sdk.base.crash;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips crash files before upload. Files that do not exist are skipped.
 */
public class MIDBaseZipUtil {

    /**
     * Writes the given files into zipFile, each as entry dirInZip + its name.
     */
    public static void ZipFiles(File zipFile, String dirInZip, File... files) throws IOException {
        // FileOutputStream replaces any existing zipFile, and closing the stream writes the
        // archive's directory.
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (File file : files) {
                if (file != null && file.isFile()) {
                    // Names are joined as plain text, so dirInZip needs its own slash: "crash/"
                    // and "a.log" give "crash/a.log"; two files with the same name make
                    // ZipOutputStream throw ZipException.
                    addEntry(zos, dirInZip + file.getName(), file);
                }
            }
        }
    }

    public static void compress(File src, File zipFile) throws IOException {
        ZipFiles(zipFile, "", src);
    }

    private static void addEntry(ZipOutputStream zos, String name, File file) throws IOException {
        zos.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                zos.write(buffer, 0, len);
            }
        }
        zos.closeEntry();
    }
}
