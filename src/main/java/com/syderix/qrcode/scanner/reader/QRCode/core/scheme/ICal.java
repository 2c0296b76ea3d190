/*
 * Turns one IEvent into a VCALENDAR text with one VEVENT and its start, end, summary, description
 * and location, for QRGen to encode. Any field that was never set is concatenated as the text
 * "null".
 */
package com.syderix.qrcode.scanner.reader.QRCode.core.scheme;

import net.glxn.qrgen.core.scheme.Schema;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * iCalendar text holding one event, for a code that calendar apps can read.
 */
public class ICal extends Schema {

    private final IEvent event;

    public ICal(IEvent event) {
        this.event = event;
    }

    /**
     * Each line ends in a bare newline. Both dates pass through toICalDate, so a bad start or end
     * stops generation with an exception.
     */
    public String generateString() {
        return "BEGIN:VCALENDAR\nVERSION:2.0\nBEGIN:VEVENT\n"
                + "DTSTART:" + toICalDate(event.start) + "\n"
                + "DTEND:" + toICalDate(event.end) + "\n"
                + "SUMMARY:" + event.summary + "\n"
                + "DESCRIPTION:" + event.description + "\n"
                + "LOCATION:" + event.location + "\n"
                + "END:VEVENT\nEND:VCALENDAR";
    }

    /**
     * "2026-12-17 9:5" becomes "20261217T090500".
     */
    private static String toICalDate(String dateTime) {
        try {
            // Both patterns use the default time zone and output no zone suffix, so the result is
            // the same local wall time. H and m accept one or two digits, while the output always
            // pads to two digits and writes seconds as 00.
            return new SimpleDateFormat("yyyyMMdd'T'HHmmss")
                    .format(new SimpleDateFormat("yyyy-MM-dd H:m").parse(dateTime));
        } catch (ParseException e) {
            // Wrapping the checked ParseException lets generateString keep the no-throws signature
            // it overrides.
            throw new IllegalArgumentException("not a date and time: " + dateTime, e);
        }
    }
}
