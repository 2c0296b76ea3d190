/*
 * Opens ResultActivity with an entry's four extras for each code type and taps its action button.
 * Each test then checks the Intent that would be handed to another app, or the Wi-Fi networks that
 * were added. handle makes the activity's resolveActivity check find an app, so a chooser is
 * started. act then reads the wrapped Intent from that chooser's EXTRA_INTENT. failImageInserts
 * makes the next media store write throw, to test that sharing then starts nothing.
 */
package com.syderix.qrcode.scanner.reader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultActivityTest {

    /**
     * Writes a 30×20 JPEG, whose width of 30 lets showsTheEntryOfAHistoryRow prove the picture was
     * decoded from this file.
     */
    private static String savedImage() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "code.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file.getPath();
    }

    private static ResultActivity open(String type, String data) throws IOException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra(ResultActivity.RESULT_TYPE, type)
                .putExtra(ResultActivity.RESULT_DATA, data)
                .putExtra(ResultActivity.RESULT_DATE_TIME, "17/12/2026 03:30:00 PM")
                .putExtra(ResultActivity.IMAGE_FILE, savedImage());
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    /**
     * Lets the code's resolveActivity check find an app for intents like this one.
     */
    static void handle(Intent intent) {
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "handler.app";
        handler.activityInfo.name = "handler.app.Handler";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(intent, handler);
    }

    /**
     * Makes writing the next image into the media store fail, as a full store does.
     */
    public static void failImageInserts(Context context) {
        // Inserts an empty row only to learn the last id. The failing stream is registered for
        // that id + 1, so it counts on the next insert getting the next id.
        Uri last = context.getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        shadowOf(context.getContentResolver()).registerOutputStreamSupplier(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        ContentUris.parseId(last) + 1), () -> {
                    throw new IllegalStateException("storage full");
                });
    }

    /**
     * Taps the entry's action button and gives the Intent its chooser offers.
     */
    private static Intent act(String type, String data, Intent handled) throws IOException {
        handle(handled);
        ResultActivity activity = open(type, data);
        activity.findViewById(R.id.code_action_button).performClick();
        // The started activity is the chooser, and the Intent the app built is inside it as
        // EXTRA_INTENT.
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static String text(ResultActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheEntryOfAHistoryRow() throws IOException {
        ResultActivity activity = open("TEXT", "hello");

        assertEquals("17/12/2026 03:30:00 PM", text(activity, R.id.dateTime_textView));
        assertEquals("Text:", text(activity, R.id.code_type));
        assertEquals("hello", text(activity, R.id.code_data));
        assertEquals("Copy text", text(activity, R.id.code_action_button));
        ImageView image = activity.findViewById(R.id.code_detected_image);
        assertEquals(30, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        // A long press on the data copies the text to the clipboard.
        activity.findViewById(R.id.code_data).performLongClick();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void getLocationViewsTheGeoPoint() throws IOException {
        // Geo-location data is latitude, longitude and query on separate lines, which become the
        // geo: URI "geo:45,10?q=park".
        Intent view = act("GEO-LOCATION", "45\n10\npark",
                new Intent(Intent.ACTION_VIEW, Uri.parse("geo:45,10?q=park")));
        assertEquals(Uri.parse("geo:45,10?q=park"), view.getData());
    }

    @Test
    public void saveContactFillsTheContactsAndMyQrFields() throws IOException {
        Intent insert = new Intent(ContactsContract.Intents.Insert.ACTION)
                .setType(ContactsContract.RawContacts.CONTENT_TYPE);
        // Two lines are read as name and phone.
        Intent contact = act("V-CARD", "Ada Lovelace\n5551234567", insert);
        assertEquals("Ada Lovelace", contact.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("5551234567", contact.getStringExtra(ContactsContract.Intents.Insert.PHONE));

        // Six lines are read in the order name, e-mail, address, phone, company, notes.
        Intent myQr = act("V-CARD", "Ada\nada@example.com\n1 Road\n5551234567\nEngines\nHello\n",
                insert);
        assertEquals("Ada", myQr.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("ada@example.com", myQr.getStringExtra(ContactsContract.Intents.Insert.EMAIL));
        assertEquals("1 Road", myQr.getStringExtra(ContactsContract.Intents.Insert.POSTAL));
        assertEquals("5551234567", myQr.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertEquals("Engines", myQr.getStringExtra(ContactsContract.Intents.Insert.COMPANY));
        assertEquals("Hello", myQr.getStringExtra(ContactsContract.Intents.Insert.NOTES));
    }

    @Test
    public void addCalendarEventInsertsTheEvent() throws Exception {
        // Calendar data is one "Key : value" per line. The "true " with a trailing space must
        // still count as all day, and the start time "9:5" must match the "H:m" parse below.
        Intent insert = act("CALENDAR", "Event Name : Party\nStart Date : 2027-01-05\n"
                        + "Start Time : 9:5\nEnd Date : 2027-01-06\nEnd Time : 22:30\n"
                        + "All Day Event : true \nEvent Location : Home\nDescription : Cake\n",
                new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd H:m");
        assertEquals("Party", insert.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals(format.parse("2027-01-05 9:5").getTime(),
                insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(format.parse("2027-01-06 22:30").getTime(),
                insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
        assertTrue(insert.getBooleanExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false));
        assertEquals("Home", insert.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
        assertEquals("Cake", insert.getStringExtra(CalendarContract.Events.DESCRIPTION));
    }

    @Test
    public void connectWifiAddsAndEnablesTheNetworkForEachSecurity() throws IOException {
        WifiManager wifiManager = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
        // Wi-Fi data is SSID, password, security and hidden flag on separate lines. One entry is
        // opened per security type, so three networks are added in this order.
        for (String security : new String[]{"WPA/WPA2", "WEP", "No Password"}) {
            open("WIFI", "Home\nsecret\n" + security + "\ntrue")
                    .findViewById(R.id.code_action_button).performClick();
        }
        WifiConfiguration[] added = wifiManager.getConfiguredNetworks().toArray(new WifiConfiguration[0]);
        assertEquals(3, added.length);
        for (WifiConfiguration config : added) {
            assertEquals("\"Home\"", config.SSID);
            assertTrue(config.hiddenSSID);
        }
        // The password is quoted as the WPA pre-shared key for the first network and as WEP key 0
        // for the second. The open network uses key management NONE and is the last one enabled.
        assertEquals("\"secret\"", added[0].preSharedKey);
        assertEquals("\"secret\"", added[1].wepKeys[0]);
        assertTrue(added[2].allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        assertEquals(added[2].networkId, (int) shadowOf(wifiManager).getLastEnabledNetwork().first);
    }

    @Test
    public void sendEmailSplitsAddressSubjectAndBody() throws IOException {
        // The first line is the address and the second the subject. All the remaining lines,
        // joined by newlines, are the body.
        Intent mail = act("EMAIL", "ada@example.com\nHi\nSee you\nBye",
                new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));
        assertArrayEquals(new String[]{"ada@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("See you\nBye", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void browseOpensTheLink() throws IOException {
        Intent view = act("WEB-LINK", "https://example.com",
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com")));
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.com"), view.getData());
    }

    @Test
    public void callDialsTheNumber() throws IOException {
        Intent dial = act("PHONE", "5551234567",
                new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5551234567")));
        assertEquals(Uri.parse("tel:5551234567"), dial.getData());
    }

    @Test
    public void sendSmsFillsNumberAndMessage() throws IOException {
        // The SMS number and message travel as the "address" and "sms_body" extras of a VIEW
        // intent with the mms-sms type.
        Intent sms = act("SMS", "5551234567\nHi",
                new Intent(Intent.ACTION_VIEW).setType("vnd.android-dir/mms-sms"));
        assertEquals("5551234567", sms.getStringExtra("address"));
        assertEquals("Hi", sms.getStringExtra("sms_body"));
    }

    @Test
    public void shareSendsTheSavedImageWhenThereIsNoAd() throws IOException {
        handle(new Intent(Intent.ACTION_SEND).setType("image/jpeg"));
        ResultActivity activity = open("TEXT", "hello");
        activity.findViewById(R.id.share_button).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity()
                .getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        // The same activity shares again with image writes failing, and no chooser must start.
        failImageInserts(activity);
        activity.findViewById(R.id.share_button).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
