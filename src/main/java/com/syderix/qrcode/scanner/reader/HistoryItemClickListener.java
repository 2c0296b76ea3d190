package com.syderix.qrcode.scanner.reader;

/**
 * Told by HistoryRecyclerViewAdapter when a history row is tapped.
 */
public interface HistoryItemClickListener {

    void onHistoryItemClick(int position);
}
