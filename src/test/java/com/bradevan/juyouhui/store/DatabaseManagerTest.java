/*
 * Checks DatabaseManager against a real SQLite database under Robolectric. Search history keeps at
 * most ten distinct keys for each value of the second argument, dropping the oldest first. History
 * can be deleted one key at a time or for a whole group. Favorites are listed by their type.
 */
package com.bradevan.juyouhui.store;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    @Test
    public void searchHistoryKeepsTenDistinctKeys() {
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        // The twelve keys key0 to key11 go over the cap of ten, so key0 and key1, the oldest, are
        // dropped.
        for (int i = 0; i < 12; i++) {
            db.insertSearchHistory("key" + i, "1");
        }
        // Inserting key11 again leaves one row for it, not two.
        db.insertSearchHistory("key11", "1");
        // A row in group 2 does not count against group 1's ten.
        db.insertSearchHistory("other", "2");
        assertEquals(10, db.getSearchHistory("1").size());
        // getCount takes a table name and a raw clause that starts with "where".
        assertEquals(0, db.getCount("search_key_history", "where searchkey='key0' or searchkey='key1'"));
        assertEquals(1, db.getCount("search_key_history", "where searchkey='key11'"));

        db.deleteSearchHistory("key5", "1");
        assertEquals(9, db.getSearchHistory("1").size());
        db.deleteSearchHistory("1");
        assertEquals(0, db.getSearchHistory("1").size());
        assertEquals(1, db.getSearchHistory("2").size());
    }

    @Test
    public void mallFavoritesListTheirMallIds() {
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        // getFavorites returns the second argument, the id, and never the third.
        db.insertFavorite("goods", "g1", "f1");
        db.insertFavorite("mall", "m1", "f2");
        assertEquals(Arrays.asList("m1"), db.getFavorites("mall"));
        assertEquals(Arrays.asList("g1"), db.getFavorites("goods"));
    }
}
