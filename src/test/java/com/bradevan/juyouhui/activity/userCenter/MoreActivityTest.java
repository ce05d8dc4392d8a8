/*
 * Exercises the settings screen MoreActivity and the feedback screen under Robolectric: clearing
 * the image cache, both outcomes of the update check, logout, the rows that open other screens,
 * and submitting feedback. A new MoreActivity is built and set up each time one is needed. Dialogs
 * are awaited by their title because the update flow shows them only after background work. The
 * logout test keeps MainActivity paused and stopped behind MoreActivity, then restarts it to check
 * how the home screen reacts when it comes back.
 */
package com.bradevan.juyouhui.activity.userCenter;

import static com.bradevan.juyouhui.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.RadioButton;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.main.MainActivity;
import com.bradevan.juyouhui.activity.share.ThirdPartShareActivity;
import com.bradevan.juyouhui.activity.userCenter.setting.AboutUsActivity;
import com.bradevan.juyouhui.activity.userCenter.setting.AdviceAndFeedbackActivity;
import com.bradevan.juyouhui.activity.userCenter.setting.ContactUsActivity;
import com.bradevan.juyouhui.activity.userCenter.setting.ShareSettingActivity;
import com.bradevan.juyouhui.activity.userCenter.setting.SkimHistoryActivity;
import com.bradevan.juyouhui.activity.userCenter.setting.StatementActivity;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.exception.SharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    /**
     * Builds a MoreActivity, takes it through create, start and resume with setup, and returns it;
     * each call gives a new instance.
     */
    private static MoreActivity more() {
        return Robolectric.buildActivity(MoreActivity.class).setup().get();
    }

    /**
     * Waits until the latest alert dialog is showing and has exactly this title; a dismissed
     * dialog, or one with another title, keeps the wait going.
     */
    private static void untilDialogTitled(String title) {
        until(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && title.equals(shadowOf(dialog).getTitle().toString());
        });
    }

    @Test
    public void clearCacheFreesTheImagesAndTellsTheirSize() throws Exception {
        File images = new File(RuntimeEnvironment.getApplication().getCacheDir(), "images");
        images.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(images, "1"));
        // 1536 × 1024 bytes is exactly 1.5 × 1024 × 1024, which the toast below must report as
        // 1.5M.
        out.write(new byte[1536 * 1024]);
        out.close();

        more().findViewById(R.id.clearCache).performClick();
        untilToast("缓存已清除，释放了1.5M空间");
        // The images folder itself stays, but it must hold no files after the clear.
        assertEquals(0, images.listFiles().length);
    }

    @Test
    public void updateCheckOffersTheNewerVersion() {
        more().findViewById(R.id.checkUpdate).performClick();
        untilDialogTitled("软件更新");
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // Only the version line and the size label are fixed; the size value that follows is not
        // checked.
        assertTrue(shadowOf(offer).getMessage().toString().startsWith("发现新版本：1.2.0\n大小："));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the stand-in's file downloads, but it is no package signed as this app, so it is refused
        untilDialogTitled("下载失败");
    }

    @Test
    public void updateCheckSaysCurrentForTheSameVersion() {
        String name = RuntimeEnvironment.getApplication().getPackageName();
        // Setting the installed versionName to the offered 1.2.0 leaves the check nothing newer to
        // offer.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(name).versionName = "1.2.0";
        more().findViewById(R.id.checkUpdate).performClick();
        untilToast("已是最新版本");
    }

    @Test
    public void logoutUnbindsAndGoesToTheHomeTab() {
        newMember();
        ActivityController<MainActivity> under = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = under.get();
        main.findViewById(R.id.tab_mine).performClick();
        settle();
        // MainActivity is moved to stopped, as when another screen covers it, before MoreActivity
        // opens on top.
        under.pause().stop();
        MoreActivity more = more();
        more.findViewById(R.id.logout).performClick();
        // The logout counts as done once MoreActivity has finished itself.
        until(more::isFinishing);
        // Restarting and resuming the main screen is the point where it must react to the logout:
        // it selects the home tab and opens no login screen.
        under.restart().resume();
        // Nothing at all may be started by the return, not even the login screen.
        assertNull(shadowOf(main).getNextStartedActivity());
        // Once the session is gone, the shop's member index call is expected to answer with
        // errorcode 1008.
        assertEquals(1008, shop("member_index").getIntValue("errorcode"));
        assertFalse(MyApplication.getLoginState());
        // The flag is stored and read back as the string "false", not as a boolean.
        assertEquals("false", new SharedPreferencesHelper(main).getString("no_login_back"));
        assertTrue(((RadioButton) main.findViewById(R.id.tab_home)).isChecked());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void settingsRowsOpenTheirPagesAndShare() {
        MoreActivity more = more();
        Object[][] rows = {
                {R.id.skimHistory, SkimHistoryActivity.class},
                {R.id.shareSetting, ShareSettingActivity.class},
                {R.id.adviceAndFeedback, AdviceAndFeedbackActivity.class},
                {R.id.aboutUs, AboutUsActivity.class},
                {R.id.statement, StatementActivity.class},
                {R.id.contactUs, ContactUsActivity.class},
                {R.id.shareWithFriends, ThirdPartShareActivity.class}};
        // Each row is clicked on the same MoreActivity, and the screen it starts must match its
        // paired class, the share row included.
        for (Object[] row : rows) {
            more.findViewById((Integer) row[0]).performClick();
            started(more, (Class<? extends Activity>) row[1]);
        }
        more.findViewById(R.id.shareToWeixin).performClick();
        // With the matching app not installed, this share row asks in a dialog whether to download
        // it.
        assertEquals("没有安装微信，是否下载？", dialogMessage());
    }

    @Test
    public void feedbackNeedsContentThenReachesTheShop() {
        AdviceAndFeedbackActivity feedback = Robolectric.buildActivity(AdviceAndFeedbackActivity.class).setup().get();
        // An empty form is refused before any request is made, so its toast can be read at once.
        feedback.submit(null);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.feedback_content, "希望增加夜间模式");
        allowToast();
        feedback.submit(null);
        // The second toast comes only after the shop answers, so it is awaited rather than read
        // directly.
        untilToast("感谢您的反馈");
        // A successful submit closes the feedback screen.
        assertTrue(feedback.isFinishing());
    }
}
