/*
 * Puts a bound share user of type 1 straight into the local database. It then checks that
 * ShareSettingActivity shows that account as bound and the other account as unbound. A tap on the
 * bound row must clear it from both the screen and the database.
 */
package com.bradevan.juyouhui.activity.userCenter.setting;

import static com.bradevan.juyouhui.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.store.DatabaseManager;
import com.bradevan.juyouhui.weibo.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareSettingActivityTest {

    @Test
    public void showsTheBoundAccountAndUnbindsIt() {
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        User sina = new User();
        sina.setType(1);
        sina.setSina_token("2.00abc");
        db.insertShareUser(sina);

        // The activity is built only after the insert, so it reads the bound user when it starts.
        ShareSettingActivity settings = Robolectric.buildActivity(ShareSettingActivity.class).setup().get();
        TextView sinaState = (TextView) settings.findViewById(R.id.share_sina_state);
        assertEquals("已绑定，点击解除", text(sinaState));
        assertEquals("未绑定", text(settings, R.id.share_tencent_state));

        // A single click unbinds at once, with no confirmation step in between.
        settings.findViewById(R.id.share_sina).performClick();
        assertEquals("未绑定", text(sinaState));
        assertTrue(db.getShareUser().isEmpty());
    }
}
