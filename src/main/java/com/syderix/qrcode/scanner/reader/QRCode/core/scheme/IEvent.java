package com.syderix.qrcode.scanner.reader.QRCode.core.scheme;

/**
 * One calendar event. Start and end come as "yyyy-MM-dd H:m", the text of the generator's date and
 * time fields.
 */
public class IEvent {

    // Read by ICal.
    String start;
    String end;
    String summary;
    String description;
    String location;

    public void setStart(String start) {
        this.start = start;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
