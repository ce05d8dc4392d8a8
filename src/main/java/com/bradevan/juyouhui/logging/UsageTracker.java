/*
 * Reads the app's version once from the package manager and caches it in a static field for the
 * rest of the process. It also offers static session, user, page-view, event, timed-event and
 * error hooks, and the string names reported for events. beginSession must run before
 * getAppVersion can return anything but null.
 */
package com.bradevan.juyouhui.logging;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Locale;

public class UsageTracker {

    /**
     * Null until the first beginSession call, then set once.
     */
    private static String _versionName;

    public static void beginSession(Context ctx) {
        // The lookup runs only on the first call; later calls, even with another Context, reuse
        // the cached value.
        if (_versionName == null) {
            _versionName = getAppVersionImpl(ctx);
        }
    }

    public static void endSession(Context ctx) {
        return;
    }

    /**
     * Returns null if beginSession has not been called yet.
     */
    public static String getAppVersion() {
        return _versionName;
    }

    /**
     * Chooses in this order: the package's versionName, else a dotted name built from a non-zero
     * versionCode, else the default 1.0.0.
     */
    private static String getAppVersionImpl(Context ctx) {

        PackageManager manager = ctx.getPackageManager();
        // This default is kept when the package is not found, the info is null, or versionName is
        // null and versionCode is 0.
        String name = "1.0.0";

        try {
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            if (info != null) {
                if (info.versionName != null) {
                    name = info.versionName;
                } else if (info.versionCode != 0) {
                    // Splits the code into groups: 10203 gives 10203/10000 = 1, (10203 %
                    // 10000)/100 = 2 and 10203 % 100 = 3, so 1.2.3. A code of 12 gives 0.0.12.
                    // Digits are formatted with the default locale.
                    name = String.format(
                            Locale.getDefault(),
                            "%d.%d.%d",
                            info.versionCode / 10000,
                            (info.versionCode % 10000) / 100,
                            (info.versionCode % 100)
                    );
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // ignore, use default name
        }
        return name;
    }

    public static void user(String id) {
        return;
    }

    public static void pageView() {
        return;
    }


    public static void event(String name) {
        // Passes a single null, so params is a one-element array whose null key is skipped and no
        // arguments are collected.
        event(name, (String)null);
    }

    /**
     * Reads params as alternating key and value; a trailing key without a value is stored with an
     * empty string, so ("a", "1", "b") gives a=1 and b="".
     */
    public static void event(String name, String... params) {
        if (params.length > 0) {
            HashMap<String, String> args = new HashMap<>();
            for (int i=0; i<params.length; i+=2) {
                // A null key drops its whole pair, because the index then moves two places, past
                // its value too.
                if (params[i] == null) {
                    continue;
                }
                if (i + 1 < (params.length)) {
                    // A repeated key keeps its last value, since HashMap.put replaces the earlier
                    // entry.
                    args.put(params[i], params[i+1]);
                } else {
                    args.put(params[i], "");
                }
            }
            if (args.size() != 0) {

            }
        }
    }

    public static void startTimedEvent(String name) {
        return;
    }

    public static void stopTimeEvent(String name) {
        return;
    }

    public static void error(String id, String message, Throwable error) {
        return;
    }

    /**
     * Event name constants; the string values are what is reported.
     */
    public static final String RegisterButtonPressed = "RegisterBtn pressed";
    public static final String RegisterSuccessDialogPopup = "RegisterSuccessDialog popup";
    public static final String RegisterSuccessSkipButtonPressed = "RegisterSuccess-SkipBtn pressed";
    public static final String RegisterSuccessIdCollectButtonPressed = "RegisterSuccess-IdCollectBtn pressed";
    public static final String LoginSuccess = "LoginSuccess";
    public static final String WeiboLoginSuccess = "WeiboLoginSuccess";
    public static final String TokenLogin = "TokenLogin";
    public static final String BannerPressed = "Banner pressed";
    public static final String GroupBuyButtonPressed = "GroupBuyBtn pressed";
    public static final String LoginWithWeiboButtonPressed = "LoginWithWeiboBtn pressed";
    public static final String NewsPressed = "News pressed";
    public static final String RechargeButtonPressedFromAccountSummary = "RechargeBtn pressed from AccountSummary";
    public static final String WithdrawButtonPressed = "WithdrawBtn pressed";
    public static final String SideMenuInfoPlatformPressed = "SideMenu-InfoPlatform pressed";
    public static final String SideMenuAccountSummaryPressed = "SideMenu-AccountSummary pressed";
    public static final String SideMenuMyNotesRecordPressed = "SideMenu-MyNotesRecord pressed";
    public static final String SideMenuMyGroupRecordPressed = "SideMenu-MyGroupRecord pressed";
    public static final String SideMenuSettingsPressed = "SideMenu-Settings pressed";
    public static final String Share_CopyLink = "copy share link";
    public static final String ShareToWeibo = "share to weibo";
    public static final String ShareToWeixin = "share to weixin";
    public static final String ShareToWeixinFriends = "share to weixin friends";
    public static final String ClickFeedbackButton = "Click feedback button";
    public static final String ClickShareButton = "Click share button";
    public static final String ClickUpdateButton = "Click update button";
    public static final String ClickServiceTel = "Click service Tel.";
    public static final String ClickBonusBanner = "Click Bonus Banner";
    public static final String ClickBonusShareToWeixin = "[bonus] click btn, share to weixin";
    public static final String ClickBonusShareToWeixinFriends = "[bonus] click btn, share to weixin friends";
    public static final String RechargeSuccessPagePopup = "RechargeSuccessPage show up";

    public final static String RechargeAmount = "RechargeAmount";
    public final static String GroupBuyAmount = "GroupBuyAmount";

    private static final String FlurryAPIKey = "YOUR_FLURRY_API_KEY";

}
