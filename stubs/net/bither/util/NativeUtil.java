// Stand-in for net.bither.util.NativeUtil (native libjpeg compression, not served): writes the bitmap to
// the file as JPEG at the given quality with Bitmap.compress; optimize (Huffman tables) has no effect here.
package net.bither.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class NativeUtil {
    public static void compressBitmap(Bitmap bit, int quality, String fileName, boolean optimize) {
        try (FileOutputStream out = new FileOutputStream(fileName)) {
            bit.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
