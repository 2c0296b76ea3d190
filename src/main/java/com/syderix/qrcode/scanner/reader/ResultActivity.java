/*
 * Shows one scanned or generated code. onCreate reads the date, type, content and image from the
 * launching intent, labels the type and binds the action button to a handler chosen from the type
 * text. Each handler splits codeContent by newlines in a fixed line layout and passes the parts to
 * another app through an intent, or to a system service. The share button first shows a loaded
 * interstitial ad and shares from its dismiss or show-failure callback, and otherwise shares at
 * once; the banner ad reloads itself after closing or failing.
 */
package com.syderix.qrcode.scanner.reader;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.syderix.qrcode.scanner.reader.generate_qr.custom.QRGeo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

public class ResultActivity extends AppCompatActivity {

    private static final String TAG = "ResultActivity";

    public static final String RESULT_DATE_TIME = "RESULT_DATE_TIME";
    public static final String RESULT_IMAGE = "RESULT_IMAGE";
    public static final String RESULT_TYPE = "RESULT_TYPE";
    public static final String RESULT_DATA = "RESULT_DATA";
    public static final String IMAGE_FILE = "IMAGE_FILE";

    /**
     * Set once in onCreate from the intent and read later by the action handlers and shareData.
     */
    private String codeDateTime;
    private String codeContentType;
    private String codeContent;
    private String imageFile;
    private byte[] codeImage;

    private ImageView codeImageView;
    private Bitmap mBitmap;
    private Intent mIntent;
    private TextView dateTimeTextView;
    private TextView codeTypeTextView;
    private TextView codeContentTextView;
    private Button shareButton;
    private Button actionButton;

    private AdView mBannerView;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate: started");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        codeImageView = findViewById(R.id.code_detected_image);
        dateTimeTextView = findViewById(R.id.dateTime_textView);
        codeTypeTextView = findViewById(R.id.code_type);
        codeContentTextView = findViewById(R.id.code_data);
        shareButton = findViewById(R.id.share_button);
        actionButton = findViewById(R.id.code_action_button);

        // Looks the drawable up by name at run time; if none exists the id is 0, and
        // setBackgroundResource(0) leaves the view with no background.
        int backgroundId = getResources().getIdentifier("history_item_background", "drawable",
                getPackageName());

        codeContentTextView.setBackgroundResource(backgroundId);

        Intent intent = getIntent();

        // A missing extra reads as null; the blocks below skip the view setup for a null date,
        // type, content or image.
        codeDateTime = intent.getStringExtra(RESULT_DATE_TIME);
        codeContentType = intent.getStringExtra(RESULT_TYPE);
        codeContent = intent.getStringExtra(RESULT_DATA);
        codeImage = intent.getByteArrayExtra(RESULT_IMAGE);
        imageFile = intent.getStringExtra(IMAGE_FILE);

        // Starts loading the interstitial now so it may be ready when share is pressed;
        // interstitialAd stays null until the load callback runs.
        loadAdmobInterAd(this);

        if(codeDateTime != null){
            dateTimeTextView.setText(codeDateTime);
        }

        // The branches are tested in order and the first substring match wins, so "EMAIL_ADDRESS"
        // lands in the email branch. A null type leaves the action button with its layout text and
        // no listener.
        if(codeContentType != null){
            if(codeContentType.contains("URI") || codeContentType.contains("WEB-LINK")){
                codeTypeTextView.setText("Weblink:");
                actionButton.setText("Browse");
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openWebLink();
                    }
                });
            }else if(codeContentType.contains("TEXT")){
                codeTypeTextView.setText("Text:");
                actionButton.setText("Copy text");
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        copyTextToClipboard();
                    }
                });
            }else if(codeContentType.contains("EMAIL_ADDRESS") || codeContentType.contains("EMAIL")){
                codeTypeTextView.setText("Email:");
                actionButton.setText("Send email");
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sendMail();
                    }
                });
            }else if(codeContentType.contains("GEO") || codeContentType.contains("GEO-LOCATION")){
                codeTypeTextView.setText("Geo-Location:");
                actionButton.setText("Get location");
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openMaps();
                    }
                });
            }else if(codeContentType.contains("TEL") || codeContentType.contains("PHONE")){
                codeTypeTextView.setText("Phone:");
                actionButton.setText("Call this number");
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openCallDialer();
                    }
                });
            }else if(codeContentType.contains("ADDRESSBOOK") || codeContentType.contains("V-CARD")){
                codeTypeTextView.setText("V-Card:");
                actionButton.setText("Save contact");
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        saveContact();
                    }
                });
            }else if(codeContentType.contains("CALENDAR")){
                codeTypeTextView.setText("Calendar:");
                actionButton.setText("Add Calendar Event");
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addCalendarEvent();
                    }
                });
            }else if(codeContentType.contains("WIFI")){
                codeTypeTextView.setText("WiFi:");
                actionButton.setText("Connect WIFI");
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        connectWiFi();
                    }
                });
            }else if(codeContentType.contains("SMS")){
                codeTypeTextView.setText("SMS:");
                actionButton.setText("Send SMS");
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sendSms();
                    }
                });
            }else {
                // Any type that matches none of the tests gets the same copy-text handling as
                // TEXT.
                codeTypeTextView.setText("Text:");
                actionButton.setText("Copy text");
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        copyTextToClipboard();
                    }
                });
            }
        }

        if(codeContent != null){
            codeContentTextView.setText(codeContent);
            // Long-pressing the content copies it whatever the type, alongside the action button.
            codeContentTextView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    copyTextToClipboard();
                    return  true;
                }
            });
        }

        // The in-memory image bytes take priority over the file path; if the bytes don't decode,
        // the view keeps its layout image instead of the placeholder.
        if(codeImage != null){
            Bitmap bitmap = byteArrayToBitmap(codeImage);
            Log.d(TAG, "onCreate: Bitmap = " +bitmap);
            if(bitmap != null){
                codeImageView.setImageBitmap(bitmap);
            }
        }else if(imageFile != null){
            // Only this branch keeps the decoded bitmap in mBitmap.
            mBitmap = getImageFile(imageFile);
            if(mBitmap != null){
                codeImageView.setImageBitmap(mBitmap);
            }else{
                codeImageView.setImageResource(R.drawable.qr_placehoder);
            }
        }else{
            codeImageView.setImageResource(R.drawable.qr_placehoder);
        }

        // With an ad loaded, sharing waits for the ad's dismiss or failed-to-show callback.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // interstitialAd is non-null only between a successful load and the ad's dismissal
                // or show failure, so null here means no ad is ready and sharing starts at once.
                if (interstitialAd != null){
                    Log.d(TAG, "showInterstitial: Ready...");
                    interstitialAd.show(ResultActivity.this);
                }else{
                    Log.d(TAG, "showInterstitial: Ad is not Available...");
                    shareData();
                }
            }
        });

        mBannerView = findViewById(R.id.adView_Banner);
        AdRequest mBannerRequest = new AdRequest.Builder().build();
        mBannerView.loadAd(mBannerRequest);

        // Each close or load failure requests a new banner right away; onAdLoaded is the only
        // place that makes the view visible.
        mBannerView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();
                mBannerView.loadAd(adRequest);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);

                AdRequest adRequest = new AdRequest.Builder().build();
                mBannerView.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded() {
                mBannerView.setVisibility(View.VISIBLE);
            }
        });

        Log.d(TAG, "onCreate: ended");
    }

    /**
     * Loads one interstitial and stores it in interstitialAd from the callback. Dismissal clears
     * the field, starts the next load and then shares. A show failure clears the field and shares
     * without reloading, so later shares skip the ad. A load failure leaves the field null, which
     * sends the share button straight to shareData.
     */
    public void loadAdmobInterAd(Activity activity){
        AdRequest request = new AdRequest.Builder().build();
        InterstitialAd.load(activity, activity.getString(R.string.admob_interstitial_ad_id), request,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        Log.d(TAG, "onAdLoaded");

                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                Log.d(TAG, "The ad was dismissed.");
                                interstitialAd = null;
                                loadAdmobInterAd(activity);
                                shareData();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                interstitialAd = null;
                                Log.d(TAG, "The ad failed to show.");
                                shareData();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d(TAG, "The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d(TAG, loadAdError.getMessage());
                        interstitialAd = null;
                    }
                });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Returns null for a null path, a file that can't be read, or data BitmapFactory can't decode;
     * try-with-resources closes the stream either way.
     */
    public  Bitmap getImageFile(String path){

        if(path != null){
            try {
                File file = new File(path);
                try (FileInputStream in = new FileInputStream(file)) {
                    return BitmapFactory.decodeStream(in);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

      return null;
    }

    /**
     * BitmapFactory returns null when the bytes are not an image, and onCreate checks for that.
     */
    public Bitmap byteArrayToBitmap(byte[] image){
        ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(image);
        return BitmapFactory.decodeStream(arrayInputStream);
    }

    private void openWebLink(){
        mIntent = new Intent();
        mIntent.setAction(Intent.ACTION_VIEW);

        // The scanned text is used unchanged as the URI, and the chooser lets the user pick an app
        // to view it.
        mIntent.setData(Uri.parse(codeContent));
        mIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        startActivity(Intent.createChooser(mIntent, "Complete action using"));
    }

    private void sendMail(){
        // First line is the address, the second the subject, the rest the body. The bare
        // "mailto:" carries no address, so EXTRA_EMAIL supplies it.
        String[] data = codeContent.split("\n", 3);
        // The split limit of 3 keeps later newlines inside the body: "addr\nHi\nL1\nL2" gives
        // subject "Hi" and body "L1\nL2".
        String[] emailAddress = {data[0]};

        mIntent = new Intent();
        mIntent.setAction(Intent.ACTION_SENDTO);

        mIntent.setData(Uri.parse("mailto:"));
        mIntent.putExtra(Intent.EXTRA_EMAIL, emailAddress);
        if (data.length > 1) {
            mIntent.putExtra(Intent.EXTRA_SUBJECT, data[1]);
        }
        if (data.length > 2) {
            mIntent.putExtra(Intent.EXTRA_TEXT, data[2]);
        }

        // resolveActivity returns null when no installed app handles the intent, and in that case
        // nothing is started.
        if(mIntent.resolveActivity(getPackageManager()) != null){
            startActivity(Intent.createChooser(mIntent, "Complete action using"));
        }
    }

    private void openCallDialer(){
        mIntent = new Intent();
        // ACTION_DIAL only fills the dialer with "tel:" plus the content; the user still places
        // the call.
        mIntent.setAction(Intent.ACTION_DIAL);

        mIntent.setData(Uri.parse("tel:"+ codeContent));

        if(mIntent.resolveActivity(getPackageManager()) != null){
            startActivity(Intent.createChooser(mIntent, "Complete action using"));
        }
    }

    private void copyTextToClipboard(){
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Copies the displayed text, which onCreate set from codeContent; "simple text" is only
        // the clip's label.
        ClipData clipboardData = ClipData.newPlainText("simple text", codeContentTextView.getText());
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(clipboardData);
            Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
        }
    }

    private void sendSms(){
        // First line is the number, the remaining lines form the message
        String[] data = codeContent.split("\n");
        String mobile = data[0];
        StringBuilder message = new StringBuilder();
        // The remaining lines are joined by newlines. "123\nHi\nthere" gives number "123" and
        // body "Hi\nthere". Content without a newline gives an empty body.
        for (int i = 1; i < data.length; i++){
            message.append(i > 1 ? "\n" : "").append(data[i]);
        }

        Log.d(TAG, "sendSms: number = "+mobile);
        Log.d(TAG, "sendSms: message = "+message.toString());

        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        // This MIME type with the "address" and "sms_body" extras opens a messaging compose screen
        // with the number and text filled in.
        smsIntent.setType("vnd.android-dir/mms-sms");
        smsIntent.putExtra("address", mobile);
        smsIntent.putExtra("sms_body", message.toString());

        if (smsIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(smsIntent, "Complete action using"));
        }
    }

    private void showAdThenShare(){

    }

    private void openMaps(){
        // Lines are latitude, longitude and query, as the generator writes them
        String[] data = codeContent.split("\n");
        QRGeo qrGeo = new QRGeo();
        // Needs at least three lines: latitude and longitude go in as the two points, the third
        // line is the query, and the string QRGeo generates is parsed as the ACTION_VIEW URI.
        qrGeo.setPoints(Arrays.asList(data[0], data[1]));
        qrGeo.setQuery(data[2]);

        mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(qrGeo.generateString()));

        if(mIntent.resolveActivity(getPackageManager()) != null){
            startActivity(Intent.createChooser(mIntent, "Complete action using"));
        }
    }

    private void saveContact(){
        // Contacts gives "name\nphone"; My QR gives name, email, address, phone, organization
        // and note, a line each.
        String[] data = codeContent.split("\n");

        mIntent = new Intent(ContactsContract.Intents.Insert.ACTION);
        mIntent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        mIntent.putExtra(ContactsContract.Intents.Insert.NAME, data[0]);
        // More than two lines selects the six-field layout and takes email, postal address, phone,
        // company and notes from lines two to six; otherwise the second line is the phone number.
        if(data.length > 2){
            mIntent.putExtra(ContactsContract.Intents.Insert.EMAIL, data[1]);
            mIntent.putExtra(ContactsContract.Intents.Insert.POSTAL, data[2]);
            mIntent.putExtra(ContactsContract.Intents.Insert.PHONE, data[3]);
            mIntent.putExtra(ContactsContract.Intents.Insert.COMPANY, data[4]);
            mIntent.putExtra(ContactsContract.Intents.Insert.NOTES, data[5]);
        }else{
            mIntent.putExtra(ContactsContract.Intents.Insert.PHONE, data[1]);
        }

        if(mIntent.resolveActivity(getPackageManager()) != null){
            startActivity(Intent.createChooser(mIntent, "Complete action using"));
        }
    }

    private void addCalendarEvent(){
        // Lines are "Label : value": event name, start date and time, end date and time, all
        // day, location and description, in the generator's order.
        String[] data = codeContent.split("\n");
        for (int i = 0; i < data.length; i++){
            // Keeps what follows the first " : " and trims it, so "Location : Hall " becomes
            // "Hall".
            data[i] = data[i].substring(data[i].indexOf(" : ") + 3).trim();
        }
        // The single-letter H and m accept hours and minutes with or without a leading zero;
        // parsing uses the default time zone and yields epoch milliseconds.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd H:m");

        mIntent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
        mIntent.putExtra(CalendarContract.Events.TITLE, data[0]);
        // If either date and time fails to parse, the method logs and returns before anything is
        // started.
        try {
            mIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME,
                    format.parse(data[1] + " " + data[2]).getTime());
            mIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME,
                    format.parse(data[3] + " " + data[4]).getTime());
        } catch (ParseException e) {
            Log.d(TAG, "addCalendarEvent: " + e);
            return;
        }
        // parseBoolean gives true only for "true" in any letter case, so any other text means a
        // timed event.
        mIntent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, Boolean.parseBoolean(data[5]));
        mIntent.putExtra(CalendarContract.Events.EVENT_LOCATION, data[6]);
        mIntent.putExtra(CalendarContract.Events.DESCRIPTION, data[7]);

        if(mIntent.resolveActivity(getPackageManager()) != null){
            startActivity(Intent.createChooser(mIntent, "Complete action using"));
        }
    }

    private void connectWiFi(){
        // Lines are SSID, password, the security label ("WPA/WPA2", "WEP" or "No Password")
        // and whether the network is hidden.
        String[] data = codeContent.split("\n");

        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects a text SSID wrapped in double quotes; the same quoting marks
        // the keys below as text rather than hex.
        config.SSID = "\"" + data[0] + "\"";
        // The security label is matched exactly: "WEP" uses key slot 0 with no key management and
        // the WEP40 cipher, "No Password" sets up an open network, and any other label is used as
        // a WPA pre-shared key.
        if(data[2].equals("WEP")){
            config.wepKeys[0] = "\"" + data[1] + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
        }else if(data[2].equals("No Password")){
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }else{
            config.preSharedKey = "\"" + data[1] + "\"";
        }
        // The fourth line sets hiddenSSID, which is true only for the text "true".
        config.hiddenSSID = Boolean.parseBoolean(data[3]);

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // addNetwork returns -1 when the configuration is rejected; the toast below shows whatever
        // the outcome.
        int networkId = wifiManager.addNetwork(config);
        // Passing true asks the system to connect to this network and disable the other saved
        // ones.
        wifiManager.enableNetwork(networkId, true);
        Toast.makeText(this, "Connecting to " + data[0], Toast.LENGTH_SHORT).show();
    }

    private void shareData(){
        // Shares only the image read from the file path; an image that arrived as a byte extra
        // with no path makes this return without sharing.
        Bitmap bitmap = getImageFile(imageFile);
        if(bitmap == null){
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // Copies the bitmap into the shared media store so the receiving app can read it through a
        // content URI. The title embeds the current time. A failed insert gives null.
        String imagePath = MediaStore.Images.Media.insertImage(getContentResolver(),
                bitmap, "IMG_" + Calendar.getInstance().getTime(), null);
        if(imagePath == null){
            return;
        }
        Uri imageUri =  Uri.parse(imagePath);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");

        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);

        if(shareIntent.resolveActivity(getPackageManager()) != null){
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        }
    }

    @Override
    protected void onResume() {
        // Passes the activity's resume, pause and destroy on to the banner view.
        if (mBannerView != null) {
            mBannerView.resume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Common.enable is set to true every time this screen pauses.
        Common.enable = true;
        if (mBannerView != null) {
            mBannerView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mBannerView != null) {
            mBannerView.destroy();
        }
        super.onDestroy();
    }
}
