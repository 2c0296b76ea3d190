/*
 * Shows scan history entries in a RecyclerView, one row per ResultData, and handles each row's
 * buttons for viewing, deleting, sharing and copying. When the list is null or empty, the adapter
 * still reports one row, which binds as a hint with the buttons hidden. View holders fetch their
 * entry through getResultData when clicked, so changes made by loadNewData or deleteItem are seen
 * without rebinding. Deletion goes through a confirmation dialog and HistoryManager, removing the
 * database row and the list entry at the same position. This relies on both being in newest-first
 * order.
 */
package com.syderix.qrcode.scanner.reader;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HistoryRecyclerViewAdapter extends RecyclerView.Adapter<HistoryRecyclerViewAdapter.HistoryViewHolder> {
    Activity mActivity;
    private List<ResultData> mResultDataList;
    private Context mContext;

    /**
     * Built from the same context as the adapter; only the delete dialog uses it.
     */
    private HistoryManager mHistoryManager;
    /**
     * Receives the adapter position when a whole row, rather than one of its buttons, is tapped.
     */
    private final HistoryItemClickListener mHistoryItemClickListener;

    public HistoryRecyclerViewAdapter(List<ResultData> resultDataList, Context context,
                                      HistoryItemClickListener historyItemClickListener) {

        mResultDataList = resultDataList;
        mContext = context;
        mHistoryManager = new HistoryManager(this.mContext);
        mHistoryItemClickListener = historyItemClickListener;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.history_item, parent,
                false);
        // The holder keeps a reference to this adapter so its button clicks read the adapter's
        // current list.
        return new HistoryViewHolder(view, mResultDataList, this);
    }

    @Override
    public void onBindViewHolder(final HistoryViewHolder holder, int position) {

        // Hint row: getItemCount reports one row for an empty list, and its buttons, icon and type
        // are hidden.
        if (mResultDataList == null || mResultDataList.size() == 0) {

            holder.thumbnail.setVisibility(View.GONE);
            holder.eye_imageView.setVisibility(View.GONE);
            holder.trash_imageView.setVisibility(View.GONE);
            holder.share_imageView.setVisibility(View.GONE);
            holder.copy_imageView.setVisibility(View.GONE);
            holder.type.setVisibility(View.GONE);
            holder.data.setText("Nothing to show..\nPlease scan some barcodes..");
        } else {

            // A recycled view may previously have been the hint row, so visibility is restored on
            // every bind.
            holder.thumbnail.setVisibility(View.VISIBLE);
            holder.eye_imageView.setVisibility(View.VISIBLE);
            holder.trash_imageView.setVisibility(View.VISIBLE);
            holder.share_imageView.setVisibility(View.VISIBLE);
            holder.copy_imageView.setVisibility(View.VISIBLE);
            holder.type.setVisibility(View.VISIBLE);

            ResultData resultData = mResultDataList.get(position);

            // With a null type the thumbnail is left as it was.
            if (resultData.getType() != null) {
                setTypeImage(resultData.getType(), holder.thumbnail);
            }

            holder.type.setText(resultData.getType());
            holder.data.setText(resultData.getData());

            Date date;
            // The stored timestamp must match this pattern: day, month, four-digit year, 12-hour
            // time with seconds and an AM/PM marker. On a mismatch the stack trace is printed, and
            // the date and time views keep whatever they showed before.
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");

            try {
                date = formatter.parse(resultData.getDateTime());

                // The parsed moment is split into a date-only view and an hour:minute view;
                // seconds are dropped.
                CharSequence dateTime = DateFormat.format("dd/MM/yyyy", date);
                holder.date.setText(dateTime.toString());

                CharSequence time = DateFormat.format("hh:mm aa", date);
                holder.time.setText(time.toString());

            } catch (ParseException e) {
                e.printStackTrace();
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // getAdapterPosition is read at click time, not bind time, so the position
                    // stays correct after earlier rows are removed.
                    mHistoryItemClickListener.onHistoryItemClick(holder.getAdapterPosition());
                }
            });
        }
    }

    private void setTypeImage(String type, ImageView thumbnail) {

        if (type != null) {
            // Checks use substring matching and the first match wins, so order matters. For
            // example, a type containing both "TEXT" and "EMAIL" gets the text icon, because TEXT
            // is tested earlier.
            if (type.contains("URI") || type.contains("WEB-LINK")) {

                thumbnail.setImageResource(R.drawable.icons_link);

            } else if (type.contains("TEXT")) {

                thumbnail.setImageResource(R.drawable.icons_text);

            } else if (type.contains("EMAIL_ADDRESS") || type.contains("EMAIL")) {

                thumbnail.setImageResource(R.drawable.icons_envelope);

            } else if (type.contains("GEO") || type.contains("GEO-LOCATION")) {

                thumbnail.setImageResource(R.drawable.icons_marker);

            } else if (type.contains("TEL") || type.contains("PHONE")) {

                thumbnail.setImageResource(R.drawable.icons_phone);

            } else if (type.contains("ADDRESSBOOK") || type.contains("V-CARD")) {

                thumbnail.setImageResource(R.drawable.icons_contact);

            } else if (type.contains("CALENDAR")) {

                thumbnail.setImageResource(R.drawable.icons_calendar);

            } else if (type.contains("WIFI")) {

                thumbnail.setImageResource(R.drawable.icons_wifi);

            } else if (type.contains("SMS")) {

                thumbnail.setImageResource(R.drawable.icons_sms);

            } else {

                // Any type that matches none of the checks falls back to the text icon.
                thumbnail.setImageResource(R.drawable.icons_text);

            }
        }
    }

    @Override
    public int getItemCount() {

        // One placeholder row, so the hint message appears instead of an empty list.
        if (mResultDataList == null || mResultDataList.size() == 0) {
            return 1;
        } else {
            return mResultDataList.size();
        }
    }

    void loadNewData(List<ResultData> resultDataList) {
        // View holders read their entry through getResultData, so they act on this list too.
        mResultDataList = resultDataList;
        // Every visible row is rebound against the new list.
        notifyDataSetChanged();
    }

    void deleteItem(final int position) {

        // Nothing is deleted unless "Yes" is chosen; "No" just closes the dialog.
        new AlertDialog.Builder(mContext)
                .setTitle("App")
                .setMessage("Delete history item?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // If the table is already empty, neither the database nor the list is
                        // touched.
                        if (mHistoryManager.hasHistoryItems()) {
                            // The database row is found by position in the timestamp-descending
                            // query. The list entry at the same index is removed next, so the list
                            // must match the table in order and length. notifyItemRemoved shifts
                            // the positions of later rows.
                            mHistoryManager.deleteHistoryItem(position);
                            mResultDataList.remove(position);
                            notifyItemRemoved(position);
                        }
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    static class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Intent extra keys under which ResultActivity receives the entry's fields.
         */
        public static final String RESULT_TYPE = "RESULT_TYPE";
        public static final String RESULT_DATA = "RESULT_DATA";
        public static final String RESULT_DATE_TIME = "RESULT_DATE_TIME";
        public static final String IMAGE_FILE = "IMAGE_FILE";

        ImageView thumbnail = null;
        TextView type = null;
        TextView data = null;
        TextView date = null;
        TextView time = null;
        ImageView cal_imageView = null;
        ImageView clock_imageView = null;
        ImageView eye_imageView = null;
        ImageView trash_imageView = null;
        ImageView share_imageView = null;
        ImageView copy_imageView = null;

        List<ResultData> mResultData;
        HistoryRecyclerViewAdapter mHistoryRecyclerViewAdapter;

        public HistoryViewHolder(View view, List<ResultData> resultData,
                                 HistoryRecyclerViewAdapter historyRecyclerViewAdapter) {
            super(view);

            thumbnail = view.findViewById(R.id.code_imageView);
            type = view.findViewById(R.id.code_data_type_textView);
            data = view.findViewById(R.id.code_data_textView);

            date = view.findViewById(R.id.code_date_textView);
            time = view.findViewById(R.id.code_time_textView);

            cal_imageView = view.findViewById(R.id.calendar_imageView);
            clock_imageView = view.findViewById(R.id.clock_imageView);

            eye_imageView = view.findViewById(R.id.show_button);
            trash_imageView = view.findViewById(R.id.delete_button);
            share_imageView = view.findViewById(R.id.share_button);
            copy_imageView = view.findViewById(R.id.copy_button);

            mHistoryRecyclerViewAdapter = historyRecyclerViewAdapter;
            mResultData = resultData;

            eye_imageView.setOnClickListener(this);
            trash_imageView.setOnClickListener(this);
            share_imageView.setOnClickListener(this);
            copy_imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            int viewId = view.getId();
            // The entry comes from the adapter's current list. For the hint row it is null, and
            // every button below does nothing.
            ResultData resultData = mHistoryRecyclerViewAdapter.getResultData(this.getAdapterPosition());

            // One listener serves all four buttons, so the clicked button is identified by
            // comparing view ids.
            if (viewId == eye_imageView.getId()) {

                if (resultData != null) {

                    Intent intent = new Intent(view.getContext(), ResultActivity.class);
                    intent.putExtra(RESULT_TYPE, resultData.getType());
                    intent.putExtra(RESULT_DATA, resultData.getData());
                    intent.putExtra(RESULT_DATE_TIME, resultData.getDateTime());
                    intent.putExtra(IMAGE_FILE, resultData.getImageFile());
                    view.getContext().startActivity(intent);
                }
            } else if (viewId == trash_imageView.getId()) {

                if (resultData != null) {
                    mHistoryRecyclerViewAdapter.deleteItem(this.getAdapterPosition());
                }
            } else if (viewId == share_imageView.getId()) {

                if (resultData != null) {

                    // Loads the bitmap from the stored image path; the result is null if the file
                    // can't be read or decoded.
                    Bitmap imageBitmap = getImageFile(resultData.getImageFile());
                    // The stored image may be missing
                    if (imageBitmap != null) {
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                        // Writes the bitmap into MediaStore and returns its content URI as a
                        // string, or null when the insert fails. The title includes the current
                        // time.
                        String path = MediaStore.Images.Media.insertImage(view.getContext().getContentResolver(), imageBitmap, "IMG_" + Calendar.getInstance().getTime(), null);
                        if (path == null) {
                            return;
                        }
                        Uri uri = Uri.parse(path);

                        // ACTION_SEND with the image URI as EXTRA_STREAM. Checking resolveActivity
                        // first avoids starting an intent that no app can handle.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        intent.putExtra(Intent.EXTRA_STREAM, uri);

                        if (intent.resolveActivity(view.getContext().getPackageManager()) != null) {
                            view.getContext().startActivity(Intent.createChooser(intent, "Share via"));
                        }
                    }
                }
            } else if (viewId == copy_imageView.getId()) {

                if (resultData != null) {

                    // getSystemService may return null, so the clip is set and the toast shown
                    // only when a clipboard is available.
                    ClipboardManager clipboard = (ClipboardManager)
                            view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // "simple text" is only the clip label; the entry's data text is what gets
                    // copied.
                    ClipData clip = ClipData.newPlainText("simple text", resultData.getData());
                    if (clipboard != null) {
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(view.getContext(), "Copied to clipboard", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        }

        /**
         * Inserts a MediaStore record with a PNG MIME type and the URI's path in the DATA column,
         * then places the returned content URI on the clipboard as an "Image" clip.
         */
        private void copyImageToClipboard(Uri uri, View view) {

            final ClipboardManager clipboard = (ClipboardManager)
                    view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ContentValues contentValues = new ContentValues(2);
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            contentValues.put(MediaStore.Images.Media.DATA, "file://" + uri.getPath());

            Uri contentUri = view.getContext().getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

            clipboard.setPrimaryClip(ClipData.newUri(
                    view.getContext().getContentResolver(),
                    "Image",
                    contentUri
            ));
        }

        /**
         * Returns null when the file can't be opened, since FileNotFoundException is an
         * IOException and is printed, or when decodeStream can't decode it. Callers must check for
         * null.
         */
        public Bitmap getImageFile(String imageFile) {

            Bitmap bitmap = null;

            try {
                File file = new File(imageFile);
                try (FileInputStream in = new FileInputStream(file)) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return bitmap;
        }
    }

    /**
     * Returns null for the placeholder row when the list is empty. Otherwise list.get throws for a
     * position outside the list.
     */
    public ResultData getResultData(int position) {
        if (mResultDataList == null || mResultDataList.size() == 0) {
            return null;
        } else {
            return mResultDataList.get(position);
        }
    }

    /**
     * Same lookup as the holder's method: null when the file is unreadable or undecodable, with
     * the stream closed in every case.
     */
    public Bitmap getImageFile(String imageFile) {

        Bitmap bitmap = null;

        try {
            File file = new File(imageFile);
            try (FileInputStream in = new FileInputStream(file)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }
}
