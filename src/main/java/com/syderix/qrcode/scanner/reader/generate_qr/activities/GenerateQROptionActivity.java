/*
 * Shows a menu of QR content kinds and opens GenerateQRCodeActivity for the one the user taps.
 * onCreate inflates the layout, looks up eleven option rows plus a back button, and registers the
 * activity itself as the click listener for all of them. onClick then maps the tapped view's id to
 * a label passed as the string extra "Type", so the generator screen receives only that label. The
 * back button closes this screen instead.
 */
package com.syderix.qrcode.scanner.reader.generate_qr.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.syderix.qrcode.scanner.reader.R;

public class GenerateQROptionActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = GenerateQROptionActivity.class.toString();

    /**
     * Option rows fetched in onCreate; the tapped view's id, not which field holds it, decides the
     * label onClick sends.
     */
    LinearLayout urlLayout;
    LinearLayout textLayout;
    LinearLayout contactLayout;
    LinearLayout emailLayout;
    LinearLayout phoneLayout;
    LinearLayout clipboardLayout;
    LinearLayout smsLayout;
    LinearLayout geoLayout;
    LinearLayout calenderLayout;
    LinearLayout wifiLayout;
    LinearLayout myQRLayout;
    ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the findViewById calls below, since they search this layout; a missing
        // id gives null, and the matching setOnClickListener call would then throw
        // NullPointerException.
        setContentView(R.layout.activity_generate_qr_option);

        urlLayout = findViewById(R.id.url_layout);
        textLayout = findViewById(R.id.text_layout);
        contactLayout = findViewById(R.id.contacts_layout);
        emailLayout = findViewById(R.id.email_layout);
        phoneLayout = findViewById(R.id.phone_layout);
        clipboardLayout = findViewById(R.id.clipboard_layout);
        smsLayout = findViewById(R.id.sms_layout);
        calenderLayout = findViewById(R.id.calender_layout);
        geoLayout = findViewById(R.id.geo_layout);
        wifiLayout = findViewById(R.id.wifi_layout);
        myQRLayout = findViewById(R.id.my_qr_layout);
        backButton = findViewById(R.id.back_button);

        // All twelve views share this one listener, so any new row must be registered here and
        // also given a case in onClick.
        urlLayout.setOnClickListener(this);
        textLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        clipboardLayout.setOnClickListener(this);
        smsLayout.setOnClickListener(this);
        geoLayout.setOnClickListener(this);
        calenderLayout.setOnClickListener(this);
        wifiLayout.setOnClickListener(this);
        myQRLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Set only in the launching branches; the back branch and unmatched ids never create one.
        Intent intent;
        // Example: tapping the email row gives id R.id.email_layout, so a new intent for
        // GenerateQRCodeActivity carries Type="Email".
        switch (v.getId()) {
            case R.id.url_layout:
                intent = new Intent(getApplicationContext(), GenerateQRCodeActivity.class);
                intent.putExtra("Type", "URL");
                startActivity(intent);
                break;
            case R.id.text_layout:
            // The clipboard row falls through to the text case, so both send "Text" and the next
            // screen cannot tell which row was tapped.
            case R.id.clipboard_layout:
                intent = new Intent(getApplicationContext(), GenerateQRCodeActivity.class);
                intent.putExtra("Type", "Text");
                startActivity(intent);
                break;
            case R.id.contacts_layout:
                intent = new Intent(getApplicationContext(), GenerateQRCodeActivity.class);
                intent.putExtra("Type", "Contacts");
                startActivity(intent);
                break;
            case R.id.email_layout:
                intent = new Intent(getApplicationContext(), GenerateQRCodeActivity.class);
                intent.putExtra("Type", "Email");
                startActivity(intent);
                break;
            case R.id.phone_layout:
                intent = new Intent(getApplicationContext(), GenerateQRCodeActivity.class);
                intent.putExtra("Type", "Phone");
                startActivity(intent);
                break;
            case R.id.sms_layout:
                intent = new Intent(getApplicationContext(), GenerateQRCodeActivity.class);
                intent.putExtra("Type", "SMS");
                startActivity(intent);
                break;
            case R.id.geo_layout:
                intent = new Intent(getApplicationContext(), GenerateQRCodeActivity.class);
                intent.putExtra("Type", "Geo");
                startActivity(intent);
                break;
            case R.id.my_qr_layout:
                intent = new Intent(getApplicationContext(), GenerateQRCodeActivity.class);
                intent.putExtra("Type", "MyQr");
                startActivity(intent);
                break;
            // The id keeps the layout's spelling calender_layout, while the label sent is
            // "Calendar".
            case R.id.calender_layout:
                intent = new Intent(getApplicationContext(), GenerateQRCodeActivity.class);
                intent.putExtra("Type", "Calendar");
                startActivity(intent);
                break;
            case R.id.wifi_layout:
                intent = new Intent(getApplicationContext(), GenerateQRCodeActivity.class);
                intent.putExtra("Type", "Wifi");
                startActivity(intent);
                break;
            case R.id.back_button:
                // Only this branch closes the screen; nothing is launched.
                finish();
                break;
        }
    }
}
