/* Replacement for the QRGenerator library, which no registry here serves (stubs/, see README). */
package androidmads.library.qrgenearator;

public class QRGContents {

    public enum ImageType {
        IMAGE_JPEG
    }
}
