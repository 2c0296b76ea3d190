/* Replacement for QRGen 2.x, which no registry here serves (stubs/, see README): it writes the
 * payload text itself and has com.google.zxing:core encode it. */
package net.glxn.qrgen.core.scheme;

/**
 * "SMSTO:number:subject", the subject being the message text.
 */
public class SMS extends Schema {

    private String number;
    private String subject;

    public void setNumber(String number) {
        this.number = number;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String generateString() {
        return "SMSTO:" + number + ":" + subject;
    }
}
