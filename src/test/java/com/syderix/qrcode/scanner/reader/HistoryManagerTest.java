/*
 * Tests HistoryManager on its own against the Robolectric application's database, covering
 * ordering, duplicate collapse, deletion by index, clearing and trimming.
 */
package com.syderix.qrcode.scanner.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryManagerTest {

    /**
     * Robolectric gives each test a fresh application, so every test starts with an empty history.
     */
    private final HistoryManager manager = new HistoryManager(RuntimeEnvironment.getApplication());

    private void add(String text, String timestamp) {
        // Every test entry uses type TEXT, the same image path and isScan 1, so only the text and
        // timestamp differ between rows.
        manager.addHistoryItem("TEXT", text, timestamp, "/none.jpg", 1);
    }

    @Test
    public void rowsComeNewestFirstAndTheSameTextKeepsOneRow() {
        assertFalse(manager.hasHistoryItems());
        add("a", "01/12/2026 09:00:00 AM");
        add("b", "02/12/2026 09:00:00 AM");
        // Adding "a" again with a later timestamp must not add a row. The test expects one "a"
        // row, moved to the top with the newest timestamp.
        add("a", "03/12/2026 09:00:00 AM");

        List<ResultData> items = manager.buildHistoryItems();
        assertEquals(2, items.size());
        assertEquals("a", items.get(0).getData());
        assertEquals("03/12/2026 09:00:00 AM", items.get(0).getDateTime());
        assertEquals("b", items.get(1).getData());
        assertTrue(manager.hasHistoryItems());
    }

    @Test
    public void deleteRemovesTheRowAtItsIndexAndClearEmpties() {
        add("a", "01/12/2026 09:00:00 AM");
        add("b", "02/12/2026 09:00:00 AM");
        add("c", "03/12/2026 09:00:00 AM");

        // Index 1 counts in newest-first order, so it removes "b" and leaves "c" then "a".
        manager.deleteHistoryItem(1);
        List<ResultData> items = manager.buildHistoryItems();
        assertEquals(2, items.size());
        assertEquals("c", items.get(0).getData());
        assertEquals("a", items.get(1).getData());

        manager.clearHistory();
        assertFalse(manager.hasHistoryItems());
    }

    @Test
    public void trimKeepsTheNewestMaxItems() {
        // The loop adds MAX_ITEMS + 1 entries. The "%05d" padding makes the timestamps sort as
        // text in number order, for example "00009" before "00010", so "item 0" is the oldest and
        // the one trim should drop.
        for (int i = 0; i <= HistoryManager.MAX_ITEMS; i++) {
            add("item " + i, String.format("%05d", i));
        }
        manager.trimHistory();

        List<ResultData> items = manager.buildHistoryItems();
        assertEquals(HistoryManager.MAX_ITEMS, items.size());
        assertEquals("item " + HistoryManager.MAX_ITEMS, items.get(0).getData());
        assertEquals("item 1", items.get(HistoryManager.MAX_ITEMS - 1).getData());
    }
}
