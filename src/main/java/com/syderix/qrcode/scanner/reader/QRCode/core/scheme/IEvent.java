package com.syderix.qrcode.scanner.reader.QRCode.core.scheme;

/**
 * One calendar event. Start and end come as "yyyy-MM-dd H:m", the text of the generator's date and
 * time fields.
 */
public class IEvent {

    // Read by ICal.
    String organizer;
    String start;
    String end;
    String summary;
    String location;

    public void setOrganizer(String organizer) {
        this.organizer = organizer;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
