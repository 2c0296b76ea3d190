/*
 * Builds the MATMSG e-mail text that QRGen encodes.
 */
package com.syderix.qrcode.scanner.reader.generate_qr.custom;

import net.glxn.qrgen.core.scheme.Schema;

/**
 * An e-mail as the MATMSG text that code readers know: "MATMSG:TO:a@b.c;SUB:Hi;BODY:Text;;".
 */
public class QREmail extends Schema {

    /**
     * Each part starts as an empty string, so an unset part leaves an empty section instead of the
     * word null.
     */
    private String email = "";
    private String subject = "";
    private String body = "";

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String generateString() {
        return "MATMSG:TO:" + email + ";SUB:" + subject + ";BODY:" + body + ";;";
    }
}
