/*
 * Keeps the scan history in the "history" SQLite table and serves the queries the history screen
 * needs: counting, listing newest first, adding, deleting by list position, trimming and clearing.
 * Each method builds its own DBHelper and opens the database inside try-with-resources, so no
 * connection is held between calls. Every multi-row query sorts by "timestamp DESC". That shared
 * order lets a zero-based position from the list built by buildHistoryItems name the same row in
 * deleteHistoryItem, and lets trimHistory keep the newest rows. addHistoryItem first removes rows
 * with identical display text, so each scanned text is stored once with its latest timestamp.
 */
package com.syderix.qrcode.scanner.reader;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class HistoryManager {

    private static final String TAG = "HistoryManager";
    /**
     * Row limit used by trimHistory: after trimming, only the 200 newest rows by timestamp remain.
     */
    public static final int MAX_ITEMS = 200;
    /**
     * The order of these columns fixes the cursor indexes read in buildHistoryItems: 0 type, 1
     * display, 2 timestamp, 3 imagepath, 4 isScan.
     */
    private static final String[] COLUMNS = {"type", "display", "timestamp", "imagepath", "isScan"};
    private static final String[] COUNT_COLUMN = {"COUNT(1)"};
    private static final String[] ID_COL_PROJECTION = {"id"};
    private static final Pattern DOUBLE_QUOTE = Pattern.compile("\"", Pattern.LITERAL);
    private Context mContext;

    //Initializing Context
    public HistoryManager(Context context) {
        mContext = context;
    }

    //Check for History items
    public boolean hasHistoryItems() {

        DBHelper helper = new DBHelper(mContext);
        try (
                SQLiteDatabase db = helper.getReadableDatabase();
                Cursor cursor = db.query("history", COUNT_COLUMN, null, null, null, null, null)) {

            // A COUNT query always returns exactly one row, so moveToFirst has a row to land on
            // even when the table is empty; a failed query is logged and the method returns false.
            cursor.moveToFirst();
            return cursor.getInt(0) > 0;
        } catch (SQLException sqle) {
            Log.w(TAG, "hasHistoryItems: ", sqle);
        }
        return false;
    }

    //Build History items to list
    public List<ResultData> buildHistoryItems() {

        DBHelper helper = new DBHelper(mContext);
        List<ResultData> list = new ArrayList<>();
        try (
                SQLiteDatabase db = helper.getReadableDatabase();
                Cursor cursor = db.query("history",
                        COLUMNS,
                        null,
                        null,
                        null,
                        null,
                        "timestamp DESC")) {
            // The cursor starts before the first row, so moveToNext visits every row newest first;
            // an empty table yields an empty list.
            while (cursor.moveToNext()) {

                String type = cursor.getString(0);
                String display = cursor.getString(1);
                String timestamp = cursor.getString(2);
                String imageFile = cursor.getString(3);
                int is_scan = cursor.getInt(4);
                list.add(new ResultData(type, display, timestamp, imageFile, is_scan));
            }
        } catch (CursorIndexOutOfBoundsException cioobe) {

            Log.w(TAG, cioobe);
        }
        return list;
    }

    //Add each History Items to database
    public void addHistoryItem(String type, String result, String creationTimeString,
                               String imageFile, int isScan) {
        // Drop any earlier entry with the same text before saving
        deletePrevious(result);

        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("display", result);
        values.put("timestamp", creationTimeString);
        values.put("imagepath", imageFile);
        values.put("isScan", isScan);

        try (SQLiteDatabase db = new DBHelper(mContext).getWritableDatabase()) {

            // "timestamp" is the null-column hack, which insert uses only if the values were
            // empty; here all five columns are always set.
            db.insert("history", "timestamp", values);
        }
    }

    //Delete item from History list
    public void deleteHistoryItem(int number) {

        DBHelper helper = new DBHelper(mContext);
        try(SQLiteDatabase db = helper.getWritableDatabase();
            Cursor cursor = db.query("history",
                    ID_COL_PROJECTION,
                    null,
                    null,
                    null,
                    null,
                    "timestamp DESC")) {

            // A fresh cursor sits at position -1, so move(number + 1) lands on row number; for
            // example, number 0 lands on the newest row. The caller's position must follow the
            // same timestamp-descending order as this query.
            cursor.move(number + 1);
            // The id comes from the positioned row, so only that one row is removed.
            db.delete("history", "id=" + cursor.getString(0), null);
        } catch (SQLException sqle) {
            Log.w(TAG, "deleteHistoryItem: ", sqle);
        }
    }

    //Support for finding and deleting previous Items in DB
    private void deletePrevious(String text) {

        DBHelper helper = new DBHelper(mContext);
        try (SQLiteDatabase db = helper.getWritableDatabase()) {

            // The bound argument matches display text exactly; if nothing matches, nothing is
            // deleted and the insert still proceeds.
            db.delete("history",
                    "display=?",
                    new String[]{text});
        } catch (SQLException sqle) {
            Log.w(TAG, sqle);
        }
    }

    //Trim history
    public void trimHistory() {
        DBHelper helper = new DBHelper(mContext);
        try (
                SQLiteDatabase db = helper.getWritableDatabase();
                Cursor cursor = db.query("history",
                        ID_COL_PROJECTION,
                        null,
                        null,
                        null,
                        null,
                        "timestamp DESC")) {

            // From position -1, move(200) lands on index 199, the 200th newest row. Each
            // moveToNext then reaches index 200 onward, so every older row is deleted. With 200
            // rows or fewer, the loop body never runs.
            cursor.move(MAX_ITEMS);
            while (cursor.moveToNext()) {
                String id = cursor.getString(0);
                Log.i(TAG, "Deleting scan history ID " + id);
                db.delete("history", "id=" + id, null);
            }
        } catch (SQLException sqle) {
            Log.w(TAG, sqle);
        }
    }

    //Clear History Items in Database
    void clearHistory() {

        DBHelper helper = new DBHelper(mContext);
        try (SQLiteDatabase db = helper.getWritableDatabase()) {

            // A null where clause removes every row in the table.
            db.delete("history", null, null);
        } catch (SQLException sqle) {
            Log.w(TAG, "clearHistory: ", sqle);
        }
    }
}
