/* Replacement for QRGen 2.x, which no registry here serves (stubs/, see README): it writes the
 * payload text itself and has com.google.zxing:core encode it. */
package net.glxn.qrgen.core.scheme;

public class Url extends Schema {

    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    public String generateString() {
        return url;
    }
}
