/*
 * Unit tests for the QRGeo parse and generateString round trip, and for its refusal of text that
 * is not a geo URI.
 */
package com.syderix.qrcode.scanner.reader.generate_qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.syderix.qrcode.scanner.reader.generate_qr.custom.QRGeo;

import org.junit.Test;

import java.util.Arrays;

public class QRGeoTest {

    @Test
    public void parseReadsBothPointsAndGenerateWritesThemWithTheQuery() {
        // An uppercase "GEO:" prefix is accepted, and the points come back as strings rather than
        // numbers.
        QRGeo geo = QRGeo.parse("GEO:12.5,7.1");
        assertEquals(Arrays.asList("12.5", "7.1"), geo.getPoints());

        geo.setQuery("park");
        assertEquals("geo:12.5,7.1?q=park", geo.generateString());

        // A query containing a space survives parsing and is written back unchanged.
        geo = QRGeo.parse("geo:12.5,7.1?q=Central Park");
        assertEquals(Arrays.asList("12.5", "7.1"), geo.getPoints());
        assertEquals("geo:12.5,7.1?q=Central Park", geo.generateString());
    }

    @Test
    public void textThatIsNotGeoIsRefused() {
        assertThrows(IllegalArgumentException.class, () -> QRGeo.parse("http://example.com"));
    }
}
