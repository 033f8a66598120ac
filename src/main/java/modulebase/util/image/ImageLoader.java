/*
 * Loads pictures from a web address, a content or file uri, or a plain file path into ImageViews,
 * using three background threads and a memory cache shared by all callers. load records the
 * requested address on the view, shows a cached picture at once, or sets the placeholder and calls
 * loadBitmap. loadBitmap decodes off the main thread, caches the result and posts it back to the
 * main thread. On arrival the picture is shown only if the view's recorded address still matches,
 * so a reused list row keeps only its latest request. Failed loads are not cached and simply never
 * call back.
 */
package modulebase.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures (web address, file path or content uri) into image views off the main thread,
 * with a memory cache. The placeholder shows until the picture is there, and stays when the
 * address is empty or the picture cannot be had. A view reused for another address (list rows)
 * only gets the picture it asked for last.
 */
public class ImageLoader {

    /**
     * Key under which each view records the address it last asked for.
     */
    private static final int TAG_KEY = 0x7f0f0001;
    /**
     * At most three pictures are decoded at once; further requests wait in the pool's queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    /**
     * Posts decoded pictures back to the main thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Sized in bytes as one sixteenth of the maximum heap, e.g. a 256 MB heap gives a 16 MB cache;
     * the least recently used pictures are evicted first.
     */
    private static final LruCache<String, Bitmap> CACHE =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 16)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    public static void loadImage(Context context, String url, ImageView view) {
        loadImage(context, url, 0, view);
    }

    public static void loadImage(Context context, String url, int placeholder, ImageView view) {
        load(context, url, placeholder, 0, view);
    }

    /** As loadImage, with the corners rounded by radius dp. */
    public static void loadRounded(Context context, String url, int placeholder, int radius, ImageView view) {
        load(context, url, placeholder, radius, view);
    }

    private static void load(final Context context, final String url, int placeholder,
                             final int radius, final ImageView view) {
        if (view == null) {
            return;
        }
        // Recorded before anything else, so an older load still pending for this view is ignored
        // when it arrives.
        view.setTag(TAG_KEY, url);
        Bitmap cached = TextUtils.isEmpty(url) ? null : CACHE.get(url);
        if (cached != null) {
            show(view, cached, radius);
            return;
        }
        // With placeholder 0 the view keeps whatever it showed before until the new picture
        // arrives.
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Falls back to the view's context when none is given.
        loadBitmap(context == null ? view.getContext() : context, url, new BitmapCallback() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                // A stale result is dropped for this view, but it stays cached for later requests.
                if (url.equals(view.getTag(TAG_KEY))) {
                    show(view, bitmap, radius);
                }
            }
        });
    }

    /** Gets the picture (from the cache or loaded off the main thread); the callback runs on the main thread. */
    public static void loadBitmap(Context context, final String url, final BitmapCallback callback) {
        // An empty address never calls back.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Bitmap cached = CACHE.get(url);
        // A cache hit calls back at once on the caller's thread, so it reaches the main thread
        // only when the caller is on it.
        if (cached != null) {
            callback.onBitmap(cached);
            return;
        }
        // Only the application context goes to the background task, so it never holds an Activity.
        final Context app = context.getApplicationContext();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(app, url);
                // A failed decode never calls back and is not cached, so the next request for this
                // address tries again.
                if (bitmap == null) {
                    return;
                }
                // Cached under the exact address string, so the same picture reached through two
                // different strings is stored twice.
                CACHE.put(url, bitmap);
                HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onBitmap(bitmap);
                    }
                });
            }
        });
    }

    public interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
    }

    private static void show(ImageView view, Bitmap bitmap, int radius) {
        // A radius of 0 or less shows the bitmap unrounded.
        if (radius <= 0) {
            view.setImageBitmap(bitmap);
            return;
        }
        RoundedBitmapDrawable drawable =
                RoundedBitmapDrawableFactory.create(view.getResources(), bitmap);
        // The radius is converted from dp to pixels, e.g. 8 dp at density 2.5 gives 20 px.
        drawable.setCornerRadius(radius * view.getResources().getDisplayMetrics().density);
        view.setImageDrawable((Drawable) drawable);
    }

    private static Bitmap decode(Context context, String url) {
        InputStream in = null;
        HttpURLConnection connection = null;
        try {
            // Web addresses are fetched with a 10 s connect timeout and a 15 s read timeout;
            // content and file uris go through the content resolver.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(15000);
                in = connection.getInputStream();
            } else if (url.startsWith("content://") || url.startsWith("file://")) {
                in = context.getContentResolver().openInputStream(Uri.parse(url));
            } else if (new File(url).exists()) {
                // The first pass reads only the picture's dimensions, without allocating pixels.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(url, options);
                // local photos are large: read them at about screen size
                int sample = 1;
                // Doubles the sample while the halved size still reaches 1080 wide or 1920 high.
                // Example: 4000x3000 gives sample 2 and decodes at 2000x1500, since 4000 / 4 =
                // 1000 and 3000 / 4 = 750 are both below the limits.
                while (options.outWidth / (sample * 2) >= 1080 || options.outHeight / (sample * 2) >= 1920) {
                    sample *= 2;
                }
                options.inJustDecodeBounds = false;
                options.inSampleSize = sample;
                return BitmapFactory.decodeFile(url, options);
            }
            // A path that matches no scheme and names no existing file leaves in null and yields
            // null. Streams are decoded at full size, without sampling.
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            // Any failure, whether in the network, the file or decoding, becomes a null picture.
            return null;
        } finally {
            // The stream is closed and the connection dropped on every path, including the early
            // returns.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception ignored) {
                // nothing to do
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
