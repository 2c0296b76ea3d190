package com.syderix.qrcode.scanner.reader;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultActivityTest {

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
    }
}
