/*
 * createColorMatrix turns a FilterType into an Android ColorMatrix, and applyFilter draws a bitmap
 * through it with a ColorMatrixColorFilter on the Paint. NORMAL and any unlisted type fall through
 * to the identity matrix, so they copy pixels unchanged.
 */
package me.iwf.photopicker.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * The picker's filters, drawn with a colour matrix on a plain Canvas (no OpenGL).
 */
public class GPUImageFilterTools {

    public enum FilterType {
        NORMAL, SEPIA, GRAYSCALE, INVERT, CONTRAST, BRIGHTNESS, SATURATION, WARM, COOL
    }

    public static ColorMatrix createColorMatrix(FilterType type) {
        ColorMatrix matrix = new ColorMatrix();
        switch (type) {
            case SEPIA:
                // The colour is made grey first and the channels are then scaled, e.g. a grey of
                // 200 becomes (200, 180, 140), a brown tint.
                matrix.setSaturation(0);
                ColorMatrix tint = new ColorMatrix();
                tint.setScale(1.0f, 0.9f, 0.7f, 1.0f);
                matrix.postConcat(tint);
                break;
            case GRAYSCALE:
                matrix.setSaturation(0);
                break;
            case INVERT:
                // Each colour channel becomes 255 minus itself while alpha is kept, so 30 turns
                // into 225.
                matrix.set(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
                break;
            case CONTRAST:
                // scale around the mid grey 128
                float c = 1.5f, t = 128 * (1 - c);
                matrix.set(new float[]{c, 0, 0, 0, t, 0, c, 0, 0, t, 0, 0, c, 0, t, 0, 0, 0, 1, 0});
                break;
            case BRIGHTNESS:
                // Adds 40 to each colour channel, clamped at 255, so 230 becomes 255.
                matrix.set(new float[]{1, 0, 0, 0, 40, 0, 1, 0, 0, 40, 0, 0, 1, 0, 40, 0, 0, 0, 1, 0});
                break;
            case SATURATION:
                matrix.setSaturation(1.8f);
                break;
            case WARM:
                matrix.setScale(1.1f, 1.0f, 0.85f, 1.0f);
                break;
            case COOL:
                matrix.setScale(0.85f, 1.0f, 1.1f, 1.0f);
                break;
            default:
                break;
        }
        return matrix;
    }

    /**
     * Draws src through the filter into out (a new bitmap of src's size when out is null); src is
     * left untouched.
     */
    public static Bitmap applyFilter(Bitmap src, FilterType type, Bitmap out) {
        if (out == null) {
            out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(createColorMatrix(type)));
        // Drawing starts at the origin, so out must be at least the size of src or the edges are
        // cut off.
        new Canvas(out).drawBitmap(src, 0, 0, paint);
        return out;
    }
}
