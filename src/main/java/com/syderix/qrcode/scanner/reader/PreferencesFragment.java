package com.syderix.qrcode.scanner.reader;

import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * A platform fragment, as PreferencesActivity adds it through the platform fragment manager. Each
 * check box is saved in the default SharedPreferences under its PreferencesActivity.KEY_* name.
 */
public class PreferencesFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
