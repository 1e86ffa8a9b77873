package com.elnorix.GermanShepherdDogAG;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's cache of photos decoded from the assets: decodes off the main thread and keeps the
 * result, up to an eighth of the memory the app may use.
 */
public final class BitmapCache {
    private static BitmapCache instance;

    private final Context context;
    /**
     * The limit and sizeOf are both in bytes: with a maxMemory of 64 MB the cache keeps up to 8 MB
     * of pixels.
     */
    private final LruCache<String, BitmapDrawable> kept =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String assetPath, BitmapDrawable drawable) {
                    return drawable.getBitmap().getByteCount();
                }
            };

    private BitmapCache(Context context) {
        this.context = context;
    }

    /** The one cache of the running application. */
    public static synchronized BitmapCache getInstance(Context context) {
        Context application = context.getApplicationContext();
        // A different application context replaces the cache, and what the old one kept is
        // dropped.
        if (instance == null || instance.context != application) {
            instance = new BitmapCache(application);
        }
        return instance;
    }

    /**
     * Returns the kept drawable of the asset at once, or null after starting to decode it; the
     * decoded drawable is then kept and handed to the callback on the main thread.
     */
    public BitmapDrawable get(final String assetPath, final ImageCallback callback) {
        BitmapDrawable drawable = kept.get(assetPath);
        if (drawable != null) {
            return drawable;
        }
        // Each miss starts its own decode, so two requests for one path before the first ends
        // decode it twice; the later put replaces the earlier.
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... none) {
                return decode(assetPath);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // A failed decode keeps nothing and never calls back, so the view keeps its tag.
                if (bitmap != null) {
                    BitmapDrawable loaded = new BitmapDrawable(context.getResources(), bitmap);
                    kept.put(assetPath, loaded);
                    callback.onImageLoaded(loaded);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return null;
    }

    private Bitmap decode(String assetPath) {
        // An asset that cannot be opened gives null, and decodeStream also gives null for data
        // that is not an image.
        try (InputStream stream = context.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
