/* Replacement for the QRGenerator library, which no registry here serves (stubs/, see README). */
package androidmads.library.qrgenearator;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a code's image into a folder.
 */
public class QRGSaver {

    /**
     * Writes path + name + ".jpg", making the folder first, and tells whether the image was
     * written.
     */
    public boolean save(String path, String name, Bitmap bitmap, QRGContents.ImageType imageType) {
        new File(path).mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(path, name + ".jpg"))) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
