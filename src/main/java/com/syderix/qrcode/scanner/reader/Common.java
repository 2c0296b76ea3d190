package com.syderix.qrcode.scanner.reader;

/**
 * State shared between screens.
 */
public class Common {

    /**
     * Set by ResultActivity whenever it is paused.
     */
    public static boolean enable;
}
