/*
 * Checks that the settings screen lists exactly the six keys, in this order, and that each click
 * on a row saves true under that row's key in the default SharedPreferences. It also checks that
 * the up button finishes the activity.
 */
package com.syderix.qrcode.scanner.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {

    @Test
    public void eachCheckBoxIsSavedUnderItsKeyAndUpGoesBack() {
        PreferencesActivity activity = Robolectric.setupActivity(PreferencesActivity.class);
        // PreferencesActivity puts the fragment in android.R.id.content through the platform
        // fragment manager, so the support manager would not find it.
        PreferencesFragment fragment =
                (PreferencesFragment) activity.getFragmentManager().findFragmentById(R.id.content);
        ListView list = fragment.getView().findViewById(android.R.id.list);
        String[] keys = {PreferencesActivity.KEY_AUTO_FOCUS, PreferencesActivity.KEY_INVERT_SCAN,
                PreferencesActivity.KEY_PLAY_BEEP, PreferencesActivity.KEY_VIBRATE,
                PreferencesActivity.KEY_COPY_TO_CLIPBOARD, PreferencesActivity.KEY_AUTO_OPEN_WEB};
        // The row count must equal the number of keys, so an extra or missing check box fails the
        // test.
        assertEquals(keys.length, list.getAdapter().getCount());
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        for (int i = 0; i < keys.length; i++) {
            assertFalse(preferences.getBoolean(keys[i], false));
            // Each check box starts false in fresh preferences, and one click flips it to true.
            list.performItemClick(null, i, i);
            assertTrue(keys[i], preferences.getBoolean(keys[i], false));
        }

        activity.onSupportNavigateUp();
        assertTrue(activity.isFinishing());
    }
}
