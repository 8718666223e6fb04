/*
 * The same object runs twice. On the new thread it downloads and decodes the image. Posted to the
 * main looper, it finds bitmap set and puts it on the view.
 */
package com.c3733.sdk.core.net.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.c3733.sdk.core.util.LogUtil;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads one image on a worker thread and sets it on the view on the main thread.
 */
public final class ImageLoader implements Runnable {
    private ImageView view;
    private String url;
    private Bitmap bitmap;

    public final void load(ImageView view, String url) {
        this.view = view;
        this.url = url;
        // Each call starts a new thread running this same object.
        new Thread(this).start();
    }

    @Override
    public final void run() {
        // A set bitmap means this is the run posted to the main thread below.
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
            return;
        }
        try {
            InputStream in = new URL(url).openStream();
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            LogUtil.error(e);
        }
        // A failed download or undecodable data leaves bitmap null and the view unchanged.
        if (bitmap != null) new Handler(Looper.getMainLooper()).post(this);
    }
}
