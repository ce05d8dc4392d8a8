package com.bradevan.juyouhui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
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
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private static void waitForReplies() throws InterruptedException {
        for (int i = 0; i < 500 && RequestQueue.inFlight() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void texts(View view, List<TextView> found) {
        if (view instanceof TextView) {
            found.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    private static SearchActivity open() throws InterruptedException {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        waitForReplies();
        return activity;
    }

    private static String startedKey(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductMainActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("key");
    }

    private static List<String> history(Activity activity) {
        List<String> keys = new ArrayList<String>();
        for (java.util.HashMap<String, Object> row : new DatabaseManager(activity).getSearchHistory("1")) {
            keys.add((String) row.get("item"));
        }
        return keys;
    }

    @Test
    public void mainSearchEntryOpensSearch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_search).performClick();
        assertEquals(SearchActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hotTagFromShopSearches() throws InterruptedException {
        SearchActivity activity = open();
        List<TextView> tags = new ArrayList<TextView>();
        texts(activity.findViewById(R.id.viewpager), tags);
        TextView dress = null;
        List<String> shown = new ArrayList<String>();
        for (TextView tag : tags) {
            shown.add(tag.getText().toString());
            if (tag.getText().toString().equals("连衣裙")) {
                dress = tag;
            }
        }
        assertTrue(shown.toString(), shown.contains("手机") && shown.contains("保温杯"));
        dress.performClick();
        assertEquals("连衣裙", startedKey(activity));
        assertEquals("[连衣裙]", history(activity).toString());
    }

    @Test
    public void typedKeyAndSuggestionSearch() throws InterruptedException {
        SearchActivity activity = open();
        ListView list = (ListView) activity.findViewById(R.id.search_history_suggestion_listview);
        ((EditText) activity.findViewById(R.id.search_searchText)).setText("手机");
        // 联想词由联想服务（stand-in 按商品目录）给出，第一行是输入的词
        for (int i = 0; i < 250 && list.getAdapter().getCount() < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(4, list.getAdapter().getCount()); // 头部 + 手机 + 两个商品名
        assertEquals("华为畅享手机 16G", ((java.util.Map<?, ?>) list.getAdapter().getItem(2)).get("item"));
        list.performItemClick(null, 2, 2);
        assertEquals("华为畅享手机 16G", startedKey(activity));

        activity.findViewById(R.id.search).performClick();
        assertEquals("手机", startedKey(activity));
        activity.findViewById(R.id.search).performClick();
        List<String> history = history(activity);
        assertTrue(history.toString(), history.size() == 2 && history.contains("手机") && history.contains("华为畅享手机 16G"));
    }

    @Test
    public void emptyKeyDoesNotSearch() throws InterruptedException {
        SearchActivity activity = open();
        ((EditText) activity.findViewById(R.id.search_searchText)).setText("  ");
        activity.findViewById(R.id.search).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void historyRowsSearchAndClear() throws InterruptedException {
        SearchActivity first = open();
        new DatabaseManager(first).insertSearchHistory("耳机", "1");
        SearchActivity activity = open();
        ListView list = (ListView) activity.findViewById(R.id.search_history_suggestion_listview);
        assertEquals(3, list.getAdapter().getCount()); // 头部 + 耳机 + 清除历史记录
        list.performItemClick(null, 1, 1);
        assertEquals("耳机", startedKey(activity));
        list.performItemClick(null, 2, 2);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(history(activity).isEmpty());
    }

    @Test
    public void scannedCodeSearchesItsProduct() throws InterruptedException {
        SearchActivity activity = open();
        activity.findViewById(R.id.txt_qr).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        shadowOf(activity).receiveResult(scan, Activity.RESULT_CANCELED, null);
        assertEquals("扫描取消", ShadowToast.getTextOfLatestToast());

        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("RESULT", "6920000000017"));
        waitForReplies();
        assertEquals("红米手机", startedKey(activity));

        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("RESULT", "123"));
        waitForReplies();
        assertEquals("亲，您扫描的商品暂时没有喔", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void voiceSearchHearsNoSpeech() throws InterruptedException {
        SearchActivity activity = open();
        activity.findViewById(R.id.txt_yuyin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("没有听到说话"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
