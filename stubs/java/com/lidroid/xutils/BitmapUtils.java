// Stand-in for xUtils 2.x BitmapUtils: display(view, uri) loads the image over HTTP on a background
// thread, decodes it and sets it into the ImageView (other views: as background) on the main looper.
// A view that was given a newer uri meanwhile (a recycled list row) keeps the newer image.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {

    private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "BitmapUtils");
        t.setDaemon(true);
        return t;
    });
    // latest uri asked for each view; touched on the main thread only
    private static final Map<View, String> LATEST = new WeakHashMap<View, String>();

    private final Context context;
    private final Handler main;

    public BitmapUtils(Context context) {
        this.context = context;
        this.main = new Handler(context.getMainLooper());
    }

    public <T extends View> void display(final T container, final String uri) {
        LATEST.put(container, uri);
        POOL.execute(() -> {
            // Every call downloads anew: there is no memory or disk cache, unlike xUtils'
            // BitmapUtils, which caches loaded bitmaps.
            final Bitmap bitmap = load(uri);
            if (bitmap == null) {
                return;
            }
            main.post(() -> {
                if (!uri.equals(LATEST.get(container))) {
                    return;
                }
                if (container instanceof ImageView) {
                    ((ImageView) container).setImageBitmap(bitmap);
                } else {
                    container.setBackground(new BitmapDrawable(context.getResources(), bitmap));
                }
            });
        });
    }

    private static Bitmap load(String uri) {
        try {
            URLConnection conn = new URL(uri).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
