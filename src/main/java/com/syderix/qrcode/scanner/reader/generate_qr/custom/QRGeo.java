package com.syderix.qrcode.scanner.reader.generate_qr.custom;

import java.util.ArrayList;
import java.util.List;

import net.glxn.qrgen.core.scheme.Schema;

public class QRGeo extends Schema {

    public static final String GEO = "geo";

    private List<String> points = new ArrayList<String>();// coordinates

    private String query = "";

    public List<String> getPoints() {
        return this.points;
    }

    public void setPoints(List<String> points) {
        this.points = points;
    }

    public String getQuery() {
        return this.query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * Throws IllegalArgumentException for null, or for text not starting with geo after trimming,
     * ignoring case. A "?q=" part becomes the query, as written. The rest is lowercased and split
     * on commas, and the parts are appended to the current points: "GEO:12.5,7.1?q=Park" adds
     * "12.5" and "7.1" with query "Park".
     */
    public Schema parseSchema(String data) {
        if (data == null || !data.trim().toLowerCase().startsWith(GEO)) {
            throw new IllegalArgumentException("this is not a geo info code: " + data);
        }
        String[] pointsAndQuery = data.trim().split("\\?q=", 2);
        if (pointsAndQuery.length > 1) {
            this.query = pointsAndQuery[1];
        }
        String[] allData = pointsAndQuery[0].toLowerCase().replaceAll("geo:", "").split(",");
        if (allData != null && allData.length > 0) {
            for (String d : allData) {
                this.points.add(d);
            }
        }
        return this;
    }

    public String generateString() {
        StringBuilder sb = new StringBuilder();
        if (this.points != null) {
            int len = this.points.size();
            for (int i = 0; i < len; i++) {
                sb.append(this.points.get(i));
                if (i < len - 1) {
                    sb.append(",");
                }
            }
        }

        // The ?q= part is always added, even when query is empty: points 12.5 and 7.1 with query
        // "park" give "geo:12.5,7.1?q=park".
        return GEO + ":" + sb.toString() + "?q=" + query;
    }

    public String toString() {
        return this.generateString();
    }

    public static QRGeo parse(String qrCodeContent) {
        QRGeo gs = new QRGeo();
        gs.parseSchema(qrCodeContent);
        return gs;
    }
}
