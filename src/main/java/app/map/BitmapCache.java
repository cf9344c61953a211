package app.map;

import android.graphics.Bitmap;
import android.util.LruCache;

/** The map's drawn marker images, by key, the most recent first. */
public final class BitmapCache {
    private static final BitmapCache INSTANCE = new BitmapCache();

    public final LruCache<String, Bitmap> cache = new LruCache<>(200);

    public static BitmapCache getInstance() {
        return INSTANCE;
    }

    public Bitmap get(String key) {
        return cache.get(key);
    }
}
