/*
 * Abstract contract for parsing content text into a schema and generating text back.
 */
package com.syderix.qrcode.scanner.reader.generate_qr.custom;

public abstract class QRSchema {

    public abstract QRSchema parseSchema(String data);


    /**
     * generate content string
     */
    public abstract String generateString();
}
