/* Replacement for QRGen 2.x, which no registry here serves (stubs/, see README): it writes the
 * payload text itself and has com.google.zxing:core encode it. */
package net.glxn.qrgen.core.scheme;

public class Telephone extends Schema {

    private String telephone;

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String generateString() {
        return "tel:" + telephone;
    }
}
