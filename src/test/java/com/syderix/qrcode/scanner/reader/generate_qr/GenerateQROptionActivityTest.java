/*
 * Checks the generator menu: clicking each of the eleven rows must start GenerateQRCodeActivity
 * with the matching "Type" extra, and Back must finish the menu.
 */
package com.syderix.qrcode.scanner.reader.generate_qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.syderix.qrcode.scanner.reader.R;
import com.syderix.qrcode.scanner.reader.generate_qr.activities.GenerateQRCodeActivity;
import com.syderix.qrcode.scanner.reader.generate_qr.activities.GenerateQROptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GenerateQROptionActivityTest {

    @Test
    public void eachRowOpensTheGeneratorForItsKindAndBackCloses() {
        GenerateQROptionActivity activity = Robolectric.setupActivity(GenerateQROptionActivity.class);
        // rows and types pair by index, and the clipboard row opens the "Text" generator as well.
        int[] rows = {R.id.url_layout, R.id.text_layout, R.id.clipboard_layout,
                R.id.contacts_layout, R.id.email_layout, R.id.phone_layout, R.id.sms_layout,
                R.id.geo_layout, R.id.my_qr_layout, R.id.calender_layout, R.id.wifi_layout};
        String[] types = {"URL", "Text", "Text", "Contacts", "Email", "Phone", "SMS", "Geo",
                "MyQr", "Calendar", "Wifi"};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            // getNextStartedActivity consumes the recorded intent, so each iteration sees only the
            // start caused by its own click.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(GenerateQRCodeActivity.class.getName(),
                    started.getComponent().getClassName());
            assertEquals(types[i], started.getStringExtra("Type"));
        }

        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
