/*
 * Abstract part schema parsed from text plus a string map; its package-private constructor limits
 * subclasses to this package.
 */
package com.syderix.qrcode.scanner.reader.generate_qr.custom;

import java.util.Map;

public abstract class QRSubSchema {

    QRSubSchema() {

    }


    public abstract QRSubSchema parseSchema(Map<String, String> defMap, String data);


    /**
     * generate content string
     */
    public abstract String generateString();
}
