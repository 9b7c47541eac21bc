// Stand-in for xUtils 2's BitmapUtils (not served by any registry): loads an image URL on a background
// thread into an ImageView, showing the default loading image meanwhile, and keeps what it loaded.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Map<String, Bitmap> CACHE = Collections.synchronizedMap(new HashMap<String, Bitmap>());

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private int loadingImage;

    public BitmapUtils(Context context) {
        this.context = context;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public void clearCache() {
        CACHE.clear();
    }

    public void display(final ImageView imageView, final String url) {
        Bitmap cached = CACHE.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        if (loadingImage != 0) {
            imageView.setImageDrawable(context.getResources().getDrawable(loadingImage));
        }
        EXECUTOR.execute(() -> {
            try (InputStream in = new URL(url).openStream()) {
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    CACHE.put(url, bitmap);
                    mainHandler.post(() -> imageView.setImageBitmap(bitmap));
                }
            } catch (IOException e) {
                // the loading image stays, as it does for an address that cannot be read
            }
        });
    }
}
