package com.bradevan.juyouhui.activity.userCenter;

import static com.bradevan.juyouhui.activity.userCenter.MineShop.call;
import static com.bradevan.juyouhui.activity.userCenter.MineShop.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    private MoreActivity open() {
        return Robolectric.buildActivity(MoreActivity.class).setup().get();
    }

    private static MineShop.Check toast(final String text) {
        return new MineShop.Check() {
            @Override
            public boolean done() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    private static MineShop.Check dialogTitled(final String title) {
        return new MineShop.Check() {
            @Override
            public boolean done() {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                return dialog != null && dialog.isShowing() && title.equals(shadowOf(dialog).getTitle().toString());
            }
        };
    }

    @Test
    public void clearCacheFreesTheImagesAndTellsTheirSize() throws Exception {
        File images = new File(RuntimeEnvironment.getApplication().getCacheDir(), "images");
        images.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(images, "1"));
        out.write(new byte[1536 * 1024]);
        out.close();

        open().findViewById(R.id.clearCache).performClick();
        waitUntil(toast("缓存已清除，释放了1.5M空间"));
        assertEquals(0, images.listFiles().length);
    }

    @Test
    public void updateCheckOffersTheNewerVersion() {
        open().findViewById(R.id.checkUpdate).performClick();
        waitUntil(dialogTitled("软件更新"));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(offer).getMessage().toString().startsWith("发现新版本：1.2.0\n大小："));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the stand-in's file downloads, but it is no package signed as this app, so it is refused
        waitUntil(dialogTitled("下载失败"));
    }

    @Test
    public void updateCheckSaysCurrentForTheSameVersion() {
        String name = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(name).versionName = "1.2.0";
        open().findViewById(R.id.checkUpdate).performClick();
        waitUntil(toast("已是最新版本"));
    }

    @Test
    public void logoutUnbindsAndGoesToTheHomeTab() {
        MineShop.login("mine-logout");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        MineShop.idle();
        final MoreActivity more = open();
        more.findViewById(R.id.logout).performClick();
        waitUntil(new MineShop.Check() {
            @Override
            public boolean done() {
                return more.isFinishing();
            }
        });
        assertEquals(1008, call("member_index").getIntValue("errorcode"));
        assertFalse(MyApplication.getLoginState());
        assertEquals("false", new SharedPreferencesHelper(main).getString("no_login_back"));
        assertTrue(((RadioButton) main.findViewById(R.id.tab_home)).isChecked());
    }

    @Test
    public void settingsRowsOpenTheirPagesAndShare() {
        MoreActivity more = open();
        Object[][] rows = {
                {R.id.skimHistory, SkimHistoryActivity.class},
                {R.id.shareSetting, ShareSettingActivity.class},
                {R.id.adviceAndFeedback, AdviceAndFeedbackActivity.class},
                {R.id.aboutUs, AboutUsActivity.class},
                {R.id.statement, StatementActivity.class},
                {R.id.contactUs, ContactUsActivity.class},
                {R.id.shareWithFriends, ThirdPartShareActivity.class}};
        for (Object[] row : rows) {
            more.findViewById((Integer) row[0]).performClick();
            Intent next = shadowOf(more).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
        }
        more.findViewById(R.id.shareToWeixin).performClick();
        assertEquals("没有安装微信，是否下载？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void feedbackNeedsContentThenReachesTheShop() {
        AdviceAndFeedbackActivity feedback = Robolectric.buildActivity(AdviceAndFeedbackActivity.class).setup().get();
        MineShop.freshToasts();
        feedback.submit(null);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("希望增加夜间模式");
        MineShop.freshToasts();
        feedback.submit(null);
        waitUntil(toast("感谢您的反馈"));
        assertTrue(feedback.isFinishing());
    }
}
