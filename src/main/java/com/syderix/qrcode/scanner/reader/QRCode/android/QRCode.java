package com.syderix.qrcode.scanner.reader.QRCode.android;

import com.syderix.qrcode.scanner.reader.QRCode.core.scheme.ICal;

/**
 * Codes for the app's own schemes. The encoding itself is QRGen's.
 */
public class QRCode {

    public static net.glxn.qrgen.android.QRCode from(ICal iCal) {
        return net.glxn.qrgen.android.QRCode.from(iCal);
    }
}
