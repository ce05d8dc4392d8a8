/*
 * Checks that the test screen shows the courier tracking text for one fixed waybill, including its
 * signed-for line.
 */
package com.bradevan.juyouhui.activity.mall;

import static com.bradevan.juyouhui.Steps.*;
import static org.junit.Assert.assertTrue;

import com.bradevan.juyouhui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void showsTheCourierPageOfTheTestWaybill() {
        // The whole page text is the assert message, so a failure shows what was on screen.
        String page = text(open(TestActivity.class), R.id.test_TV);
        assertTrue(page, page.contains("申通快递 运单 220498248764"));
        assertTrue(page, page.contains("已签收，签收人：本人"));
    }
}
