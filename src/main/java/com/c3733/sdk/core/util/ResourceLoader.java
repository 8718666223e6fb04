/*
 * Reads entries from the class path through ResourceLoader's class loader and closes each stream
 * whatever happens. Images are looked up by name and decoded to a Bitmap or Drawable, text
 * resources are read whole, and copyResource streams an entry into a device file. A missing entry
 * gives null or, for copyResource, no file.
 */
package com.c3733.sdk.core.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Loads what the core jar carries on its class path: images by name from resource/images, text
 * files, and files copied out to the device.
 */
public final class ResourceLoader {
    /**
     * The leading slash makes getResourceAsStream treat the path as absolute instead of relative
     * to this class's package.
     */
    private static final String IMAGES = "/com/c3733/sdk/core/resource/images/";

    public static Bitmap getBitmap(String name) {
        // For example, the name "logo" is looked up as
        // /com/c3733/sdk/core/resource/images/logo.png.
        InputStream in = ResourceLoader.class.getResourceAsStream(IMAGES + name + ".png");
        if (in == null) return null;
        try {
            // BitmapFactory returns null for data it cannot decode, so callers get null for a
            // broken image as well as for a missing one.
            return BitmapFactory.decodeStream(in);
        } finally {
            close(in);
        }
    }

    public static Drawable getDrawable(String name) {
        Bitmap bitmap = getBitmap(name);
        // Density is taken from the system resources, since no app context is at hand here.
        return bitmap == null ? null : new BitmapDrawable(Resources.getSystem(), bitmap);
    }

    /** The whole resource as UTF-8 text, or null when it is missing or unreadable. */
    public static String readResource(String path) {
        InputStream in = ResourceLoader.class.getResourceAsStream(path);
        if (in == null) return null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            // Decoded only after the whole read, so a multi-byte character split across two buffer
            // reads stays intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogUtil.error(e);
            return null;
        } finally {
            close(in);
        }
    }

    public static void copyResource(String path, String target) {
        InputStream in = ResourceLoader.class.getResourceAsStream(path);
        if (in == null) return;
        // try-with-resources closes the file, and finally closes the input. After a read or write
        // failure the target may be left partly written.
        try (OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
        } catch (IOException e) {
            LogUtil.error(e);
        } finally {
            close(in);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // The loop stops when read returns -1 at the end of the stream.
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
    }

    private static void close(InputStream in) {
        try {
            in.close();
        } catch (IOException ignored) {
        }
    }
}
