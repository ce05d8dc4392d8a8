package com.bradevan.juyouhui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    private static List<Object> keys(DatabaseManager db) {
        List<Object> keys = new ArrayList<Object>();
        for (HashMap<String, Object> row : db.getSearchHistory("1")) {
            keys.add(row.get("item"));
        }
        return keys;
    }

    @Test
    public void searchHistoryKeepsTenKeysEachOnce() {
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 12; i++) {
            db.insertSearchHistory("key" + i, "1");
        }
        db.insertSearchHistory("key5", "1");
        List<Object> keys = keys(db);
        assertEquals(10, keys.size());
        assertFalse(keys.contains("key1") || keys.contains("key2"));
        assertEquals(1, keys.lastIndexOf("key5") - keys.indexOf("key5") + 1);

        db.deleteSearchHistory("key5", "1");
        assertFalse(keys(db).contains("key5"));
        assertEquals(9, keys(db).size());

        db.deleteSearchHistory("1");
        assertTrue(keys(db).isEmpty());
    }
}
