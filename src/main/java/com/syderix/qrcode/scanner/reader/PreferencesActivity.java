/*
 * Hosts the settings screen: it inflates its layout, shows an up arrow in the action bar and puts
 * a PreferencesFragment into the R.id.content container, while the public KEY_ constants name the
 * stored settings that other classes read.
 */
package com.syderix.qrcode.scanner.reader;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

public class PreferencesActivity extends AppCompatActivity {

    private static final String TAG = "PreferencesActivity";

    public static final String KEY_AUTO_FOCUS = "preferences_auto_focus";
    public static final String KEY_INVERT_SCAN = "preferences_invert_scan";
    public static final String KEY_PLAY_BEEP = "preferences_play_beep";
    public static final String KEY_VIBRATE = "preferences_vibrate";
    public static final String KEY_COPY_TO_CLIPBOARD = "preferences_copy_to_clipboard";
    public static final String KEY_AUTO_OPEN_WEB = "preferences_auto_open_web";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Log.d(TAG, "onCreate: started");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);

        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Uses the platform fragment manager, not the support one, so PreferencesFragment has to
        // be a framework Fragment; replace swaps out whatever the container already holds.
        getFragmentManager().beginTransaction()
                .replace(R.id.content, new PreferencesFragment())
                .commit();

        Log.d(TAG, "onCreate: ended");
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow acts like the back key and finishes this screen instead of starting a
        // parent activity.
        onBackPressed();
        return true;
    }
}
