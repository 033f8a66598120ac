package modulebase.utils.image;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;

/**
 * Bitmap work: Base64 in and out (signatures, stamps, face photos), scaling, rotating, the voice
 * progress bar and saving into the gallery.
 */
public class BitmapUtil {

    /** A picture from Base64 text (a "data:image/...;base64," head is allowed); null when none. */
    public static Bitmap base64ToBitmap(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        String data = base64;
        int comma = data.indexOf("base64,");
        if (comma >= 0) {
            data = data.substring(comma + "base64,".length());
        }
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The picture as PNG in Base64 text, without line breaks; "" for none. */
    public static String toBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** The picture scaled down (never up) to fit within maxWidth x maxHeight, keeping its shape. */
    public static Bitmap scaleBitmap(Bitmap bitmap, double maxWidth, double maxHeight) {
        if (bitmap == null) {
            return null;
        }
        double scale = Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight());
        if (scale >= 1) {
            return bitmap;
        }
        int w = Math.max(1, (int) (bitmap.getWidth() * scale));
        int h = Math.max(1, (int) (bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /** The picture turned clockwise by the given degrees. */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** A picture read from a file; null when the file is missing or no picture. */
    public static Bitmap readBitmap(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /** A copy of the bar picture with its first percent part filled (the played part). */
    public static Bitmap drawProgress(Bitmap background, int percent) {
        if (background == null) {
            return null;
        }
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        int p = Math.max(0, Math.min(100, percent));
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.argb(96, 55, 167, 255));
        canvas.drawRect(0, 0, result.getWidth() * p / 100f, result.getHeight(), paint);
        return result;
    }

    /** Copies the picture file into the gallery under the given title; false when it failed. */
    public static boolean insertImageToGallery(Context context, String path, String title) {
        Bitmap bitmap = readBitmap(path);
        if (bitmap == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, (title == null ? "image" : title) + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            return out != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            return false;
        }
    }
}
