package com.bradevan.juyouhui.activity.mall;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.bradevan.juyouhui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void showsTheCourierPageOfTheTestWaybill() throws InterruptedException {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (RequestQueue.inFlight() > 0);
        String page = ((TextView) activity.findViewById(R.id.test_TV)).getText().toString();
        assertTrue(page, page.contains("申通快递 运单 220498248764"));
        assertTrue(page, page.contains("已签收，签收人：本人"));
    }
}
