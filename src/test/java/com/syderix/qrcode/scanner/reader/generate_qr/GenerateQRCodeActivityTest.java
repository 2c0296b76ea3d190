/*
 * Drives the QR generator screen through Robolectric, one test per content kind: open starts the
 * activity with a "Type" extra, fill types into its fields, and assertGenerates presses Generate,
 * decodes the displayed bitmap with ZXing and checks the history row that generation stored.
 * Further tests cover MyQr field validation order, the Calendar date and time pickers, the
 * prefilled 24-hour start time, and the save, share, cancel and back buttons on the result panel.
 */
package com.syderix.qrcode.scanner.reader.generate_qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.syderix.qrcode.scanner.reader.HistoryManager;
import com.syderix.qrcode.scanner.reader.R;
import com.syderix.qrcode.scanner.reader.ResultActivityTest;
import com.syderix.qrcode.scanner.reader.ResultData;
import com.syderix.qrcode.scanner.reader.generate_qr.activities.GenerateQRCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * The generator as a Generate menu row starts it: with its "Type" extra.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GenerateQRCodeActivityTest {

    private static GenerateQRCodeActivity open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenerateQRCodeActivity.class)
                .putExtra("Type", type);
        // setup() carries the activity through create, start and resume, so its views exist before
        // any findViewById call.
        return Robolectric.buildActivity(GenerateQRCodeActivity.class, intent).setup().get();
    }

    /**
     * ids and values are paired by index, so values must have at least as many entries as ids.
     */
    private static void fill(GenerateQRCodeActivity activity, int[] ids, String... values) {
        for (int i = 0; i < ids.length; i++) {
            ((TextView) activity.findViewById(ids[i])).setText(values[i]);
        }
    }

    private static String text(GenerateQRCodeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Generates, reads the shown code back, and checks the panel and the history row it saved.
     */
    private static void assertGenerates(GenerateQRCodeActivity activity, String payload,
                                        String historyType) throws Exception {
        // Generating must hide the input fields and show the code panel, and both visibilities are
        // checked before the image is read.
        activity.findViewById(R.id.generate_code_button).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.fields_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.qr_code_layout).getVisibility());

        Bitmap code = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.qr_code_image))
                .getDrawable()).getBitmap();
        // The bitmap is copied into an ARGB array so RGBLuminanceSource can binarize it and
        // QRCodeReader can decode the exact payload text that was encoded.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        assertEquals(payload, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText());

        // The row at index 0 is taken as the one this generation just stored. Its data must match
        // the caption shown under the code, not the raw payload, and the two differ for kinds such
        // as contacts and Wi-Fi.
        ResultData row = new HistoryManager(activity).buildHistoryItems().get(0);
        assertEquals(historyType, row.getType());
        assertEquals(text(activity, R.id.qr_code_text), row.getData());
        // The stored image path must decode to a bitmap, so the history entry points at a readable
        // image file.
        assertNotNull(BitmapFactory.decodeFile(row.getImageFile()));
    }

    @Test
    public void url() throws Exception {
        GenerateQRCodeActivity activity = open("URL");
        fill(activity, new int[]{R.id.url_edittext}, "https://example.com/a");
        assertGenerates(activity, "https://example.com/a", "WEB-LINK");
        assertEquals("https://example.com/a", text(activity, R.id.qr_code_text));
    }

    @Test
    public void text() throws Exception {
        GenerateQRCodeActivity activity = open("Text");
        fill(activity, new int[]{R.id.text_edittext}, "hello");
        assertGenerates(activity, "hello", "TEXT");
    }

    @Test
    public void contacts() throws Exception {
        GenerateQRCodeActivity activity = open("Contacts");
        fill(activity, new int[]{R.id.first_name_edittext, R.id.last_name_edittext,
                R.id.contact_edittext}, "Ada", "Lovelace", "5551234567");
        assertGenerates(activity,
                "BEGIN:VCARD\nVERSION:3.0\nN:Ada Lovelace\nTEL:5551234567\nEND:VCARD", "V-CARD");
        assertEquals("Ada Lovelace\n5551234567", text(activity, R.id.qr_code_text));
    }

    @Test
    public void email() throws Exception {
        GenerateQRCodeActivity activity = open("Email");
        fill(activity, new int[]{R.id.to_edittext, R.id.subject_edittext, R.id.body_edittext},
                "ada@example.com", "Hi", "See you");
        assertGenerates(activity, "MATMSG:TO:ada@example.com;SUB:Hi;BODY:See you;;", "EMAIL");
    }

    @Test
    public void phone() throws Exception {
        GenerateQRCodeActivity activity = open("Phone");
        fill(activity, new int[]{R.id.phone_edittext}, "5551234567");
        assertGenerates(activity, "tel:5551234567", "PHONE");
    }

    @Test
    public void sms() throws Exception {
        GenerateQRCodeActivity activity = open("SMS");
        fill(activity, new int[]{R.id.sms_phno_edittext, R.id.message_sms_edittext},
                "5551234567", "Hi there");
        assertGenerates(activity, "SMSTO:5551234567:Hi there", "SMS");
    }

    @Test
    public void geoTakesWholeNumbers() throws Exception {
        GenerateQRCodeActivity activity = open("Geo");
        // Whole-number coordinates pass through unchanged, giving "geo:45,10?q=park".
        fill(activity, new int[]{R.id.lattitude_edittext, R.id.longitude_edittext,
                R.id.query_edittext}, "45", "10", "park");
        assertGenerates(activity, "geo:45,10?q=park", "GEO-LOCATION");
    }

    @Test
    public void wifi() throws Exception {
        GenerateQRCodeActivity activity = open("Wifi");
        fill(activity, new int[]{R.id.network_name_edittext, R.id.password_edittext},
                "Home", "secret");
        ((CheckBox) activity.findViewById(R.id.hidden_checkbox)).setChecked(true);
        // The checked hidden box becomes H:true, and the spinner's untouched default supplies the
        // WPA/WPA2 authentication.
        assertGenerates(activity, "WIFI:S:Home;T:WPA/WPA2;P:secret;H:true;;", "WIFI");
        assertEquals("Home\nsecret\nWPA/WPA2\ntrue", text(activity, R.id.qr_code_text));
    }

    @Test
    public void wifiWithNoPasswordLeavesThePasswordEmpty() throws Exception {
        GenerateQRCodeActivity activity = open("Wifi");
        fill(activity, new int[]{R.id.network_name_edittext}, "Cafe");
        ((Spinner) activity.findViewById(R.id.wifi_spinner)).setSelection(2);
        assertGenerates(activity, "WIFI:S:Cafe;T:No Password;P:;H:false;;", "WIFI");
    }

    @Test
    public void myQrChecksEachFieldInOrderThenGenerates() throws Exception {
        GenerateQRCodeActivity activity = open("MyQr");
        // fields, toasts and values run in parallel. Email and phone each appear twice, first with
        // an invalid value ("ada", "555") and then a valid one, so each press reports the next
        // problem in turn.
        int[] fields = {R.id.qr_name_edittext, R.id.qr_organizaton_edittext,
                R.id.qr_address_edittext, R.id.qr_email_edittext, R.id.qr_email_edittext,
                R.id.qr_phone_edittext, R.id.qr_phone_edittext, R.id.qr_notes_edittext};
        String[] toasts = {"Enter Name", "Enter Organization Name", "Enter Address",
                "Enter Email", "Invalid Email Address", "Enter Phone Number",
                "Invalid Phone Number", "Enter Note"};
        String[] values = {"Ada", "Engines", "1 Road", "ada", "ada@example.com", "555",
                "5551234567", "Hello"};
        for (int i = 0; i < fields.length; i++) {
            // Each press must refuse with the expected toast and keep the code panel hidden. For
            // example, at step 3 the toast is "Enter Email" and "ada" is typed, so step 4 then
            // reports "Invalid Email Address".
            activity.findViewById(R.id.generate_code_button).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, activity.findViewById(R.id.qr_code_layout).getVisibility());
            fill(activity, new int[]{fields[i]}, values[i]);
        }
        assertGenerates(activity, "BEGIN:VCARD\nVERSION:3.0\nN:Ada\nORG:Engines\n"
                + "TEL:5551234567\nEMAIL:ada@example.com\nADR:1 Road\nNOTE:Hello\nEND:VCARD", "V-CARD");
    }

    @Test
    public void calendarTakesWhatThePickersSet() throws Exception {
        GenerateQRCodeActivity activity = open("Calendar");
        fill(activity, new int[]{R.id.event_name_edittext, R.id.event_location_edittext,
                R.id.event_description_edittext}, "Party", "Home", "Cake");
        // Rows of four are date pickers (view id, year, zero-based month, day) and rows of three
        // are time pickers (view id, hour, minute). Month 0 is January, which is shown as
        // "2027-01-05".
        int[][] picks = {{R.id.start_date, 2027, 0, 5}, {R.id.end_date, 2027, 0, 6},
                {R.id.start_time, 9, 5}, {R.id.end_time, 22, 30}};
        for (int[] pick : picks) {
            activity.findViewById(pick[0]).performClick();
            if (pick.length == 4) {
                ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(pick[1], pick[2], pick[3]);
            } else {
                ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(pick[1], pick[2]);
            }
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog())
                    .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling the main looper runs whatever the positive-button click posted before the
            // next picker opens.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("2027-01-05", text(activity, R.id.start_date));
        // The time field shows 9:05 unpadded as "9:5", yet the payload carries it padded as
        // DTSTART:20270105T090500.
        assertEquals("9:5", text(activity, R.id.start_time));

        assertGenerates(activity, "BEGIN:VCALENDAR\nVERSION:2.0\nBEGIN:VEVENT\n"
                + "DTSTART:20270105T090500\nDTEND:20270106T223000\nSUMMARY:Party\n"
                + "DESCRIPTION:Cake\nLOCATION:Home\nEND:VEVENT\nEND:VCALENDAR", "CALENDAR");
    }

    @Test
    public void calendarTimesArePrefilledOnTheTwentyFourHourClock() {
        TimeZone zone = TimeZone.getDefault();
        // A zone where it is now 15:00 or a little later.
        int offset = Math.floorMod(15 - Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                .get(Calendar.HOUR_OF_DAY), 24);
        // The offset is (15 − current UTC hour) mod 24, which makes local time 15:xx. At 20:00 UTC
        // the offset is 19; since that is above 14, GMT-5 is used. At 03:00 UTC the offset is 12,
        // which gives GMT+12.
        TimeZone.setDefault(TimeZone.getTimeZone(offset > 14 ? "GMT-" + (24 - offset) : "GMT+" + offset));
        try {
            String startTime = text(open("Calendar"), R.id.start_time);
            assertTrue(startTime, startTime.compareTo("15:00") >= 0);
        } finally {
            // Restoring the default zone in finally keeps the changed zone from leaking into later
            // tests in the same JVM.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void saveShareCancelAndBack() throws Exception {
        GenerateQRCodeActivity activity = open("Text");
        fill(activity, new int[]{R.id.text_edittext}, "hello");
        activity.findViewById(R.id.generate_code_button).performClick();
        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");

        activity.findViewById(R.id.save_button).performClick();
        // Without the storage permission, Save writes nothing into Pictures and instead requests
        // WRITE_EXTERNAL_STORAGE.
        assertTrue(!pictures.exists() || pictures.list().length == 0);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Clearing the recorded starts makes the later getNextStartedActivity return the share
        // chooser rather than anything queued earlier.
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.save_button).performClick();
        // With the permission granted, the second Save writes exactly one decodable JPEG, named
        // QRCode_ followed by digits.
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
        File[] saved = pictures.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("QRCode_\\d+\\.jpg"));
        assertNotNull(BitmapFactory.decodeFile(saved[0].getPath()));

        activity.findViewById(R.id.share_button).performClick();
        // Share starts a chooser whose EXTRA_INTENT is an ACTION_SEND that carries the image as
        // EXTRA_STREAM.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        // After ResultActivityTest.failImageInserts, a second Share must start no activity at all.
        ResultActivityTest.failImageInserts(activity);
        activity.findViewById(R.id.share_button).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Cancel returns to the input fields and keeps the typed text.
        activity.findViewById(R.id.cancel_button).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fields_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.qr_code_layout).getVisibility());
        assertEquals("hello", text(activity, R.id.text_edittext));

        // Back closes the generator by finishing the activity.
        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
