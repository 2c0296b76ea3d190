/*
 * Drives MainActivity as the launcher starts it, with real history entries written through
 * HistoryManager. The tests check the list and its rows, the buttons, the dialogs and the intents
 * they start. start resolves the launch intent, so the manifest's launcher entry is tested too.
 * Entries are added before start, or between stop and restart, so onResume's reload is what shows
 * them. Most checks idle the main looper first, so posted layout and dialog work finishes before
 * views are read.
 */
package com.syderix.qrcode.scanner.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.syderix.qrcode.scanner.reader.generate_qr.activities.GenerateQROptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app as the launcher starts it: MainActivity from the manifest's MAIN/LAUNCHER entry.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final HistoryManager historyManager = new HistoryManager(app);
    private ActivityController<? extends Activity> controller;

    /**
     * Builds whatever class the launch intent names, then casts it, so the test fails if the
     * launcher entry points anywhere else. setup runs create, start and resume.
     */
    private MainActivity start() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return (MainActivity) controller.get();
    }

    private void add(String text, String timestamp) throws Exception {
        // Writes a real 10×10 JPEG, so each entry's image path points to a file that exists.
        File image = new File(app.getFilesDir(), text + ".jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        historyManager.addHistoryItem("TEXT", text, timestamp, image.getPath(), 1);
    }

    /**
     * Idles before every lookup. findViewHolderForAdapterPosition returns null for rows that have
     * not been laid out yet.
     */
    private static RecyclerView list(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.history_recycler_view);
    }

    private static HistoryRecyclerViewAdapter.HistoryViewHolder row(Activity activity, int i) {
        return (HistoryRecyclerViewAdapter.HistoryViewHolder)
                list(activity).findViewHolderForAdapterPosition(i);
    }

    /**
     * The empty state is a single row with the "Nothing to show" text. Its eye and trash buttons
     * are hidden, so it cannot be opened or deleted.
     */
    private static void assertHintRow(Activity activity) {
        assertEquals(1, list(activity).getAdapter().getItemCount());
        HistoryRecyclerViewAdapter.HistoryViewHolder hint = row(activity, 0);
        assertTrue(hint.data.getText().toString().startsWith("Nothing to show"));
        assertEquals(View.GONE, hint.eye_imageView.getVisibility());
        assertEquals(View.GONE, hint.trash_imageView.getVisibility());
    }

    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Clicks a button on the newest dialog, then idles so the list update it posts has run.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsWithTheHintRowWhenThereIsNoHistory() throws Exception {
        assertHintRow(start());
    }

    @Test
    public void showsSavedEntriesNewestFirstAndOpensOneByEyeOrTap() throws Exception {
        // The older entry is added first. The assertions below expect the newest timestamp at row
        // 0, whatever the insertion order.
        add("older", "16/12/2026 09:15:00 AM");
        add("newer", "17/12/2026 03:30:00 PM");
        MainActivity activity = start();

        assertEquals(2, list(activity).getAdapter().getItemCount());
        HistoryRecyclerViewAdapter.HistoryViewHolder first = row(activity, 0);
        assertEquals("newer", first.data.getText().toString());
        assertEquals("TEXT", first.type.getText().toString());
        // The stored timestamp is shown split in two: the date part, and the time as hours and
        // minutes with AM/PM and no seconds.
        assertEquals("17/12/2026", first.date.getText().toString());
        assertEquals("03:30 PM", first.time.getText().toString());
        assertEquals("older", row(activity, 1).data.getText().toString());

        row(activity, 1).eye_imageView.performClick();
        Intent eye = nextStarted(activity);
        assertEquals(ResultActivity.class.getName(), eye.getComponent().getClassName());
        assertEquals("older", eye.getStringExtra(ResultActivity.RESULT_DATA));
        assertEquals("TEXT", eye.getStringExtra(ResultActivity.RESULT_TYPE));
        assertEquals("16/12/2026 09:15:00 AM", eye.getStringExtra(ResultActivity.RESULT_DATE_TIME));
        assertTrue(eye.getStringExtra(ResultActivity.IMAGE_FILE).endsWith("older.jpg"));

        row(activity, 1).itemView.performClick();
        // Comparing the whole extras bundles shows a tap on the row sends exactly what the eye
        // button sent.
        assertEquals(eye.getExtras().toString(), nextStarted(activity).getExtras().toString());
    }

    @Test
    public void rowButtonsActOnTheEntryAddedWhileAway() throws Exception {
        MainActivity activity = start();
        // The entry is written while the activity is stopped, so only the onResume reload can
        // bring it into the list.
        controller.pause().stop();
        add("new", "17/12/2026 03:30:00 PM");
        controller.restart().resume();

        row(activity, 0).eye_imageView.performClick();
        assertEquals("new", nextStarted(activity).getStringExtra(ResultActivity.RESULT_DATA));
    }

    @Test
    public void deleteAsksFirstAndTheLastDeletedLeavesTheHintRow() throws Exception {
        add("a", "16/12/2026 09:15:00 AM");
        add("b", "17/12/2026 03:30:00 PM");
        MainActivity activity = start();

        row(activity, 0).trash_imageView.performClick();
        // Answering no must leave both stored entries in place.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, historyManager.buildHistoryItems().size());

        // Each pass deletes the top row. The null marks the last pass, where no row is left to
        // check and only the hint row remains.
        for (String left : new String[]{"a", null}) {
            row(activity, 0).trash_imageView.performClick();
            answer(AlertDialog.BUTTON_POSITIVE);
            if (left != null) {
                assertEquals(left, row(activity, 0).data.getText().toString());
                assertEquals(left, historyManager.buildHistoryItems().get(0).getData());
            }
        }
        assertFalse(historyManager.hasHistoryItems());
        assertHintRow(activity);
    }

    @Test
    public void copyAndShareTheRowsEntry() throws Exception {
        add("hello", "17/12/2026 03:30:00 PM");
        // Registers a handler for JPEG shares, so the share button finds a target and starts a
        // chooser.
        ResultActivityTest.handle(new Intent(Intent.ACTION_SEND).setType("image/jpeg"));
        MainActivity activity = start();

        row(activity, 0).copy_imageView.performClick();
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        row(activity, 0).share_imageView.performClick();
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.hasExtra(Intent.EXTRA_STREAM));

        // Empties the started-activity queue, so the null below can only mean the second share
        // started nothing.
        shadowOf(activity).clearNextStartedActivities();
        // With the media store write failing, sharing must start no activity.
        ResultActivityTest.failImageInserts(activity);
        row(activity, 0).share_imageView.performClick();
        assertNull(nextStarted(activity));
    }

    @Test
    public void buttonsClearTheHistoryAndOpenGenerateAndSettings() throws Exception {
        add("a", "17/12/2026 03:30:00 PM");
        MainActivity activity = start();

        // The hint row has to appear at once, because the clear button reloads the list itself.
        activity.findViewById(R.id.clear_history_button).performClick();
        assertFalse(historyManager.hasHistoryItems());
        assertHintRow(activity);

        activity.findViewById(R.id.generate_button).performClick();
        assertEquals(GenerateQROptionActivity.class.getName(),
                nextStarted(activity).getComponent().getClassName());
        activity.findViewById(R.id.settings_button).performClick();
        assertEquals(PreferencesActivity.class.getName(),
                nextStarted(activity).getComponent().getClassName());
    }
}
