/* Replacement for QRGen 2.x, which no registry here serves (stubs/, see README): it writes the
 * payload text itself and has com.google.zxing:core encode it. */
package net.glxn.qrgen.core.scheme;

/**
 * "WIFI:S:ssid;T:authentication;P:psk;H:hidden;;".
 */
public class Wifi extends Schema {

    private String ssid;
    private String authentication;
    private String psk;
    private boolean hidden;

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setAuthentication(String authentication) {
        this.authentication = authentication;
    }

    public void setPsk(String psk) {
        this.psk = psk;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public String generateString() {
        return "WIFI:S:" + ssid + ";T:" + authentication + ";P:" + psk + ";H:" + hidden + ";;";
    }
}
