/*
 * Passes UMessage objects to the push agent's deliver and click entry points and checks what the
 * app's handlers do with them. A custom message, and a custom action on click, each show their
 * custom text as a toast. A notification with builder id 1 is posted with the app's
 * notification_view layout. message builds every payload with the same title, text, ticker and
 * custom text and varies only the display type and the builder id.
 */
package com.bradevan.juyouhui.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.bradevan.juyouhui.R;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The push handlers MyApplication.registerToUM gives the push agent.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static UMessage message(String displayType, int builderId) {
        UMessage msg = new UMessage();
        msg.display_type = displayType;
        msg.builder_id = builderId;
        msg.title = "限时秒杀";
        msg.text = "保温杯今晚八点开抢";
        msg.ticker = "限时秒杀";
        msg.custom = "今日特价已更新";
        return msg;
    }

    @Test
    public void customMessageAndCustomActionShowTheirText() {
        Application app = RuntimeEnvironment.getApplication();
        PushAgent.getInstance(app).deliver(message("custom", 0));
        // Idling the main looper runs any work that deliver posted there before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("今日特价已更新", ShadowToast.getTextOfLatestToast());

        UMessage tapped = message("notification", 0);
        tapped.custom = "打开活动页";
        // The click is checked without idling, so the custom action's toast is read straight after
        // the call.
        PushAgent.getInstance(app).click(tapped);
        assertEquals("打开活动页", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void builderOneUsesTheAppNotificationView() {
        Application app = RuntimeEnvironment.getApplication();
        PushAgent.getInstance(app).deliver(message("notification", 1));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be posted for the message.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // Builder id 1 must give the notification's content view the app's own layout, while the
        // title and text still go into the standard extras.
        assertEquals(R.layout.notification_view, notification.contentView.getLayoutId());
        assertEquals("限时秒杀", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("保温杯今晚八点开抢", notification.extras.getString(Notification.EXTRA_TEXT));
    }
}
