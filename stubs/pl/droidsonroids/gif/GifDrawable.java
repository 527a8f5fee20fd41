// Stand-in for android-gif-drawable's pl.droidsonroids.gif.GifDrawable (the served one is native code that
// cannot load on the JVM): shows the GIF's first frame, decoded with BitmapFactory; no animation.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public class GifDrawable extends BitmapDrawable {
    public GifDrawable(byte[] bytes) throws IOException { super(null, decode(bytes)); }

    private static Bitmap decode(byte[] bytes) throws IOException {
        Bitmap b = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (b == null) throw new IOException("not a decodable image");
        return b;
    }

    public void recycle() { if (!getBitmap().isRecycled()) getBitmap().recycle(); }

    public boolean isRecycled() { return getBitmap().isRecycled(); }
}
