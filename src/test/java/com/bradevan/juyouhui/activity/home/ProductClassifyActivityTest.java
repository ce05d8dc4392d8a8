/*
 * Checks the category screen: how the home page reaches it, which categories and child categories
 * it lists, and what tapping a child opens. names() makes each adapter build its rows, so the
 * lists reflect the adapter's data rather than what has been drawn.
 */
package com.bradevan.juyouhui.activity.home;

import static com.bradevan.juyouhui.Steps.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.main.MainActivity;
import com.bradevan.juyouhui.activity.mall.TestActivity;
import com.bradevan.juyouhui.activity.soujia.ProductMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProductClassifyActivityTest {

    /** The names a list or grid shows. */
    private static List<String> names(AbsListView list, int textId) {
        List<String> names = new ArrayList<String>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as the convertView makes the adapter build a new row for every
            // position.
            View cell = adapter.getView(i, null, list);
            // textId 0 reads the row view itself, for lists whose rows are plain text views.
            names.add(text(textId == 0 ? cell : cell.findViewById(textId)));
        }
        return names;
    }

    private static void tapItem(AbsListView list, int position) {
        // The built row, its position and that position again as the id go to the item click
        // listener; settle() then lets any request the click sent finish.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    @Test
    public void homeOpensTheCategoriesAndTheTestPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The top bar's back and message buttons on the home screen open the categories and the
        // test page.
        main.findViewById(R.id.top_bar_back).performClick();
        started(main, ProductClassifyActivity.class);
        main.findViewById(R.id.top_bar_msg).performClick();
        started(main, TestActivity.class);
    }

    @Test
    public void showsTheCategoriesAndThePickedOnesChildren() {
        ProductClassifyActivity activity = open(ProductClassifyActivity.class);
        AbsListView list = (AbsListView) activity.findViewById(R.id.classify_listView);
        AbsListView grid = (AbsListView) activity.findViewById(R.id.classify_gridView);
        assertEquals("[数码, 服装, 美妆, 运动户外, 家居]", names(list, 0).toString());
        // Before any tap, the grid shows the children of the first category.
        assertEquals("[手机, 耳机]", names(grid, R.id.classify_grid_item_textView).toString());

        // Position 1 is the second category; its children replace those in the grid.
        tapItem(list, 1);
        assertEquals("[连衣裙, 衬衫]", names(grid, R.id.classify_grid_item_textView).toString());
        tapItem(grid, 0);
        // The tapped child's name is passed to the product screen as the key extra.
        assertEquals("连衣裙", started(activity, ProductMainActivity.class).getStringExtra("key"));
    }
}
