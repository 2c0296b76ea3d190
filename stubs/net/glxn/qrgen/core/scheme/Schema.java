/* Replacement for QRGen 2.x, which no registry here serves (stubs/, see README): it writes the
 * payload text itself and has com.google.zxing:core encode it. */
package net.glxn.qrgen.core.scheme;

/**
 * A kind of content that writes itself as the text a code holds.
 */
public abstract class Schema {

    public abstract String generateString();
}
