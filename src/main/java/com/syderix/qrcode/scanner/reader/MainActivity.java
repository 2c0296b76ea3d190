/*
 * Shows the saved scan and generate history as a list and links to the Generate, Settings and
 * result screens. HistoryManager reads and changes the stored entries, and
 * HistoryRecyclerViewAdapter displays them. MainActivity reloads the adapter from
 * buildHistoryItems after every change it makes, so the list and the store stay the same. onResume
 * trims the store before it loads the list. Tapping a row reads that row's ResultData from the
 * adapter and copies it into four ResultActivity extras. On first creation it also asks for
 * external storage write access if that has not been granted.
 */
package com.syderix.qrcode.scanner.reader;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syderix.qrcode.scanner.reader.generate_qr.activities.GenerateQROptionActivity;

/**
 * The launcher screen: the history list, and the way to Generate, Settings and Clear history.
 */
public class MainActivity extends AppCompatActivity implements HistoryItemClickListener {

    /**
     * Created in onCreate before any listener can use it, and shared by onResume, the clear button
     * and nothing else here.
     */
    private HistoryManager mHistoryManager;
    /**
     * Keeps the rows on screen, and the row data onHistoryItemClick reads back by position.
     */
    private HistoryRecyclerViewAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mHistoryManager = new HistoryManager(this);
        // onResume loads the entries, after trimming them.
        mAdapter = new HistoryRecyclerViewAdapter(null, this, this);

        RecyclerView recyclerView = findViewById(R.id.history_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The spacing is 4 dp turned into pixels, for example 8 px at density 2.0. The int cast
        // drops any fraction, so density 1.75 gives 7 px.
        recyclerView.addItemDecoration(new RecyclerViewItemDecoration(
                (NinePatchDrawable) ContextCompat.getDrawable(this, R.drawable.item_shadow),
                (int) (4 * getResources().getDisplayMetrics().density)));
        recyclerView.setAdapter(mAdapter);

        findViewById(R.id.generate_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, GenerateQROptionActivity.class));
            }
        });

        findViewById(R.id.settings_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, PreferencesActivity.class));
            }
        });

        findViewById(R.id.clear_history_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing changes only the store. Without the reload that follows, the old rows
                // would stay visible until the next onResume.
                mHistoryManager.clearHistory();
                mAdapter.loadNewData(mHistoryManager.buildHistoryItems());
            }
        });

        // The generator's Save writes to external storage only when this was granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous and does not hold up onCreate. The screen is built
            // whether or not the user grants it.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * Shows what the generator saved meanwhile, and keeps the history to MAX_ITEMS.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Trimming comes before building the list, so the list shows only the entries that are
        // still kept.
        mHistoryManager.trimHistory();
        mAdapter.loadNewData(mHistoryManager.buildHistoryItems());
    }

    /**
     * Opens the tapped entry on the result screen, as the row's eye button does.
     */
    @Override
    public void onHistoryItemClick(int position) {
        // A null from the adapter starts nothing, so only a row that has an entry opens the result
        // screen.
        ResultData resultData = mAdapter.getResultData(position);
        if (resultData != null) {
            Intent intent = new Intent(this, ResultActivity.class);
            // These four extras are the keys ResultActivity reads. The tests check that a tap and
            // the eye button send the same values.
            intent.putExtra(ResultActivity.RESULT_TYPE, resultData.getType());
            intent.putExtra(ResultActivity.RESULT_DATA, resultData.getData());
            intent.putExtra(ResultActivity.RESULT_DATE_TIME, resultData.getDateTime());
            intent.putExtra(ResultActivity.IMAGE_FILE, resultData.getImageFile());
            startActivity(intent);
        }
    }
}
