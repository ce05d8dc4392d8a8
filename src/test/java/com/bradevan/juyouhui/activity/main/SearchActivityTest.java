/*
 * Tests the search screen under Robolectric: hot tags, typed keys with suggestions, stored
 * history, scanned codes and voice input. Each search is seen through the key extra of the
 * product-screen intent, which startedKey reads, and through the history the screen writes to its
 * database, which history reads back. One list serves for both history and suggestions, with a
 * header row at position 0.
 */
package com.bradevan.juyouhui.activity.main;

import static com.bradevan.juyouhui.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.soujia.ProductMainActivity;
import com.bradevan.juyouhui.store.DatabaseManager;
import com.easier.code.util.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Returns the key extra of the product-screen intent the activity started.
     */
    private static String startedKey(Activity activity) {
        return started(activity, ProductMainActivity.class).getStringExtra("key");
    }

    /**
     * Reads history of kind "1" back from the database as a plain list of item strings, in the
     * order the database returns them.
     */
    private static List<String> history(Activity activity) {
        List<String> keys = new ArrayList<String>();
        for (HashMap<String, Object> row : new DatabaseManager(activity).getSearchHistory("1")) {
            keys.add((String) row.get("item"));
        }
        return keys;
    }

    @Test
    public void mainSearchEntryOpensSearch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_search).performClick();
        started(main, SearchActivity.class);
    }

    @Test
    public void hotTagFromShopSearches() {
        SearchActivity activity = open(SearchActivity.class);
        List<String> shown = texts(activity.findViewById(R.id.viewpager));
        // The hot tags come from the shop, so the assert message lists every text the pager shows
        // when a tag is missing.
        assertTrue(shown.toString(), shown.contains("手机") && shown.contains("保温杯"));
        tap(activity.findViewById(R.id.viewpager), "连衣裙");
        assertEquals("连衣裙", startedKey(activity));
        // A tag search is also saved to history, as its only entry.
        assertEquals("[连衣裙]", history(activity).toString());
    }

    @Test
    public void typedKeyAndSuggestionSearch() {
        SearchActivity activity = open(SearchActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.search_history_suggestion_listview);
        type(activity, R.id.search_searchText, "手机");
        // 联想词由联想服务（stand-in 按商品目录）给出，第一行是输入的词
        until(() -> list.getAdapter().getCount() >= 4);
        assertEquals(4, list.getAdapter().getCount()); // 头部 + 手机 + 两个商品名
        assertEquals("华为畅享手机 16G", ((Map<?, ?>) list.getAdapter().getItem(2)).get("item"));
        // Position 2 is the first product name, after the header and the typed word, and clicking
        // it searches that name.
        list.performItemClick(null, 2, 2);
        assertEquals("华为畅享手机 16G", startedKey(activity));

        // The search button still searches the typed text 手机, not the suggestion clicked before.
        activity.findViewById(R.id.search).performClick();
        assertEquals("手机", startedKey(activity));
        // Searching 手机 a second time must leave history at two entries, so a repeated key is not
        // stored twice.
        activity.findViewById(R.id.search).performClick();
        List<String> history = history(activity);
        assertTrue(history.toString(), history.size() == 2 && history.contains("手机") && history.contains("华为畅享手机 16G"));
    }

    @Test
    public void emptyKeyDoesNotSearch() {
        SearchActivity activity = open(SearchActivity.class);
        // Whitespace alone counts as empty, so no activity is started.
        type(activity, R.id.search_searchText, "  ");
        activity.findViewById(R.id.search).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tapOnTheHeaderSearchesNothing() {
        SearchActivity activity = open(SearchActivity.class);
        ((ListView) activity.findViewById(R.id.search_history_suggestion_listview)).performItemClick(null, 0, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void historyRowsSearchAndClear() {
        SearchActivity first = open(SearchActivity.class);
        // The entry is written after the first screen has loaded its history, so a second screen
        // is opened to read it.
        new DatabaseManager(first).insertSearchHistory("耳机", "1");
        SearchActivity activity = open(SearchActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.search_history_suggestion_listview);
        assertEquals(3, list.getAdapter().getCount()); // 头部 + 耳机 + 清除历史记录
        // Position 1 is the stored 耳机 row and position 2 is the clear-history row.
        list.performItemClick(null, 1, 1);
        assertEquals("耳机", startedKey(activity));
        list.performItemClick(null, 2, 2);
        // After clearing, only the header is left and the database holds no history.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(history(activity).isEmpty());
    }

    @Test
    public void scannedCodeSearchesItsProduct() {
        SearchActivity activity = open(SearchActivity.class);
        activity.findViewById(R.id.txt_qr).performClick();
        Intent scan = started(activity, CaptureActivity.class);

        shadowOf(activity).receiveResult(scan, Activity.RESULT_CANCELED, null);
        assertEquals("扫描取消", ShadowToast.getTextOfLatestToast());

        // A code the shop knows is looked up and its product name is searched. An unknown code
        // shows a toast and starts nothing.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("RESULT", "6920000000017"));
        settle();
        assertEquals("红米手机", startedKey(activity));

        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("RESULT", "123"));
        settle();
        assertEquals("亲，您扫描的商品暂时没有喔", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void voiceSearchHearsNoSpeech() {
        SearchActivity activity = open(SearchActivity.class);
        activity.findViewById(R.id.txt_yuyin).performClick();
        settle();
        // Under the test runner the voice search hears no speech, so it reports that and starts no
        // search.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("没有听到说话"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
