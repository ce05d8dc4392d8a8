/*
 * Sets up the process-wide application object: on startup it initialises the speech, WeChat, QQ,
 * crash-handler and Umeng/Xiaomi push libraries, then seeds a device-based token on first launch.
 * It also tracks open activities so exit() can finish them all and end the process. Most static
 * accessors read or write one key in the "system" store through SPResolver, using the context
 * captured in onCreate. Because of that, every static accessor must run after onCreate has
 * assigned appInstance. Screen size, network state and the external cache path are computed here
 * and exposed through static fields or methods.
 */
package com.bradevan.juyouhui.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.logging.CrashHandler;
import com.bradevan.juyouhui.net.ServiceContext;
import com.bradevan.juyouhui.store.SPResolver;
import com.bradevan.juyouhui.util.LogUtil;
import com.bradevan.juyouhui.util.ToastUtil;
import com.iflytek.cloud.SpeechUtility;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.message.MiPushRegistar;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Stack;

/**
 * Holds itself in a static singleton set in onCreate, so getInstance() gives the running
 * application to code that has no Context of its own.
 */
public class MyApplication extends Application {
    private static final String TAG = "MyApplication";

    /**
     * Application context used by every static store accessor and by getScreenSize; it stays null
     * until onCreate assigns it.
     */
    private static Context appInstance;
    public static String down_url;
    public static String desc;
    public static String localVersion;
    public static String serverVersion;
    public static final String downloadDir = "sjy/";
    /**
     * Canonical path of the external cache directory, or null when getExternalCacheDir() returned
     * null or initCacheDir has not run yet.
     */
    public static String cacheDir = null;
    public static String T_TAG = "MyApplication";
    /**
     * Connectivity snapshot taken once in onCreate; nothing shown here refreshes it later.
     */
    public static boolean networkConntivective;
    /**
     * In-memory copy of the "umeng_push" flag, refreshed only when getPushable() reads the store;
     * setPushable() does not update it.
     */
    public static boolean pushable = true;

    //微信信息
    public static IWXAPI api;

    //QQ登录信息
    public static Tencent mTencent;

    //友盟推送
    private PushAgent mPushAgent;

    //设置单例模式
    private static MyApplication instance;

    //记录是否显示更新
    private boolean updateShown = false;
    /**
     * 获取程序实例
     *
     * @return 返回 MyApplication
     */
    public static MyApplication getInstance() {
        // Returns null until onCreate has run for this process.
        return instance;
    }

    /**
     * Kept only in memory; setSessionId() does not persist it, and only initSessionId() reloads it
     * from the "sessionid" key.
     */
    private String sessionId = "";  //用户登录的sessionid
    /**
     * Updated by getTokenString() from the store; initToken() writes the store but leaves this
     * field unchanged.
     */
    public static String token = "";  //用户Token
    private boolean login_state=false;

    /**
     * Activities registered through addActivity(); the lifecycle callback removes each one when it
     * is destroyed, so the stack holds only live activities.
     */
    private Stack<Activity> activities = new Stack<Activity>();

    /**
     * The speech utility is created before super.onCreate(). appInstance is assigned before the
     * token check because getTokenState() and initToken() build their store from it.
     */
    @Override
    public void onCreate() {
        //初始化科大讯飞语音
        SpeechUtility.createUtility(this, "appid=" + getString(R.string.app_id));

        super.onCreate();
        appInstance = getApplicationContext();
        //设置单例模式
        instance = this;

        //activity销毁时移出栈
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
            public void onActivityStarted(Activity activity) {}
            public void onActivityResumed(Activity activity) {}
            public void onActivityPaused(Activity activity) {}
            public void onActivityStopped(Activity activity) {}
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            public void onActivityDestroyed(Activity activity) {
                // Stack.remove(Object) drops only the first match, so an activity added twice
                // stays in the stack once after it is destroyed.
                activities.remove(activity);
            }
        });

        //没有token时，用设备号作为token
        if (!getTokenState()) {
            initToken(ServiceContext.getInstance().getUDID());
            setTokenState(true);
            setToken_time(System.currentTimeMillis());
        }

        //注册微信
        registerToWx();

        //注册QQ
        registerToQQ();

        // Any exception from the crash handler or cache setup is logged and startup continues.
        // initCacheDir() runs before crashHandler.init(), so a failure in getInstance() skips the
        // cache setup as well.
        try {
            CrashHandler crashHandler = CrashHandler.getInstance();

            //目录缓存功能
            initCacheDir();

            crashHandler.init(getApplicationContext());
        } catch (Exception ex) {
            Log.e(TAG, "Cannot initialize the CrashHandler.", ex);
        }

        //判断是否连接网络
        networkConntivective = getNetworkState();

        //注册推送
        registerToUM();
    }

    /**
     * 注册到微信
     */
    private void registerToWx() {
        //初始化appid
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        // The same id is passed to both createWXAPI and registerApp; api is shared statically for
        // later WeChat calls.
        api.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * 注册到QQ
     */
    private void registerToQQ() {
        //创建Tencent对象
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
    }

    /* 注册到友盟平台 */
    private void registerToUM() {
        // 首先要获取PushAgent的实例
        mPushAgent = PushAgent.getInstance(this);
        // Turns on the push SDK's debug mode for every build.
        mPushAgent.setDebugMode(true);

        //处理消息
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // A Handler built with no arguments binds to the Looper of the thread calling
                // dealWithCustomMessage, so the tracking call and the Toast run later on that
                // thread.
                new Handler().post(new Runnable() {

                    @Override
                    public void run() {
                        boolean isClickOrDismissed = true;
                        if (isClickOrDismissed) {
                            //自定义消息的点击统计
                            UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                        } else {
                            //自定义消息的忽略统计
                            UTrack.getInstance(getApplicationContext()).trackMsgDismissed(msg);
                        }
                        // Shows the raw custom payload of the message as a long Toast.
                        Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
                    }
                });
            }

            //自定义通知栏样式的回调方法
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                Notification mNotification;
                // builder_id 1 selects the custom RemoteViews layout. Any other id, including 0 or
                // an unknown value, falls back to the SDK's default notification.
                switch (msg.builder_id) {
                    case 1:
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

                        RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
                        myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                        myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                        // getLargeIcon and getSmallIconId are helpers inherited from
                        // UmengMessageHandler and give the bitmap and resource id for this
                        // message.
                        myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));
                        myNotificationView.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, msg));
                        builder.setContent(myNotificationView);
                        //点击后自动清除通知
                        builder.setContentTitle(msg.title)
                                .setContentText(msg.text)
                                .setTicker(msg.ticker).setAutoCancel(true);
                        mNotification = builder.build();
                        //使用自定义的通知栏视图
                        mNotification.contentView = myNotificationView;
                        break;
                    default:
                        //默认为0，若填写的builder_id并不存在，也使用默认。
                        mNotification = super.getNotification(context, msg);
                }
                return mNotification;
            }
        };
        // From here on, incoming messages and notifications go through the handler defined above.
        mPushAgent.setMessageHandler(messageHandler);

        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                // A tapped notification with a custom action only shows its custom payload as a
                // Toast.
                Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
        // The Xiaomi push setup runs only when the push SDK reports a supported device.
        if (MiPushRegistar.checkDevice(this)) {
            cheackMIUI();
        }
    }

    private void cheackMIUI() {
        // 只在主进程中注册小米push服务
        if (shouldInit()) {
            // The Application class runs in every process of the package, and this call is limited
            // to the main one. The logger below is still installed in all processes.
            MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        }
        LoggerInterface newLogger = new LoggerInterface() {

            @Override
            public void setTag(String tag) {
                // ignore
            }

            @Override
            public void log(String content, Throwable t) {
                Log.d(TAG, content, t);
            }

            @Override
            public void log(String content) {
                Log.d(TAG, content);
            }
        };
        // Routes Xiaomi push SDK logging to Logcat under this class's TAG; setTag is ignored, so
        // TAG is always used.
        Logger.setLogger(this, newLogger);
    }

    /**
     * Returns true only when a running process has this pid and is named exactly the package name,
     * which is the main process; secondary processes carry a suffixed name and return false.
     */
    private boolean shouldInit() {
        android.app.ActivityManager am = ((android.app.ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 添加activity到栈
     */
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * 关闭程序
     */
    public void exit() {
        // Looked up before the try block so the fallback branch in the catch block can use it too.
        ActivityManager activityMgr = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        try {
            // Calls finish() on each live activity that is not already finishing; null entries and
            // activities already finishing are skipped.
            for (Activity a : activities) {
                if (a != null) {
                    if (!a.isFinishing()) {
                        a.finish();
                    }
                }
            }

            // Clears the stack at once rather than waiting for each onActivityDestroyed callback
            // to remove its activity.
            activities.clear();
            int currentVersion = android.os.Build.VERSION.SDK_INT;
            // ECLAIR_MR1 is API 7, so on API 8 and later the home screen is brought up and the
            // process ends. Older versions take the restartPackage branch instead.
            if (currentVersion > android.os.Build.VERSION_CODES.ECLAIR_MR1) {
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
                System.exit(0);
            } else {
                activityMgr.restartPackage(getPackageName());

            }
        } catch (Exception e) {
            Log.d("MyApplication", "exception");
            e.printStackTrace();
            // The catch path repeats the same steps but ends with exit code 1 instead of 0.
            int currentVersion = android.os.Build.VERSION.SDK_INT;
            if (currentVersion > android.os.Build.VERSION_CODES.ECLAIR_MR1) {
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
                System.exit(1);
            } else {
                activityMgr.restartPackage(getPackageName());
            }
        }
    }

    /**
     * 获取网络状态
     */
    private boolean getNetworkState() {
        // Returns true as soon as any network reported by getAllNetworkInfo() is connected, and
        // false when none is or the array is empty.
        ConnectivityManager conMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        //获取所有网络连接信息
        NetworkInfo[] info = conMgr.getAllNetworkInfo();
        for (NetworkInfo anInfo : info) {
            if (anInfo != null && anInfo.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 目录缓存功能
     */
    private void initCacheDir() {
        // getExternalCacheDir() returns null when external storage is unavailable; cacheDir then
        // stays null and startup continues.
        File f = this.getExternalCacheDir();
        if (f != null) {
            try {
                cacheDir = f.getCanonicalPath();
            } catch (IOException e) {
                ToastUtil.show(this, "无法访问SD卡");
                e.printStackTrace();
                // If the path cannot be resolved, a Toast is shown and the process ends with
                // status 1, so startup stops here.
                System.exit(1);
            }
        }
    }

    /**
     * In-memory flag used to record whether the update prompt has already been shown during this
     * run.
     */
    public boolean isUpdateShown() {
        return updateShown;
    }

    public void setUpdateShown(boolean updateShown) {
        this.updateShown = updateShown;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * 读取token
     */
    public static String getTokenString() {
        // Each accessor opens a fresh SPResolver on the "system" store and closes it afterwards.
        // Readers skip commitEditor(); writers commit before closing.
        SPResolver spr = new SPResolver(appInstance, "system", Context.MODE_PRIVATE);
        spr.OpenEditor();
        // Returns an empty string when no token is stored, and also caches the value in the static
        // token field.
        token = spr.getValue("token", "");
        spr.closeEditor();
        LogUtil.d(TAG, "token---------loaded");
        return token;
    }

    /**
     * 存储tokenString
     */
    public static void initToken(String token) {
        // Saves the value under "token" without touching the static token field; getTokenString()
        // picks it up on its next call.
        SPResolver sp = new SPResolver(appInstance, "system", Context.MODE_PRIVATE);
        sp.OpenEditor();
        sp.putValue("token", token);
        sp.commitEditor();
        sp.closeEditor();
    }

    /**
     * 获取Token的标志位
     */
    public static boolean getTokenState() {
        SPResolver sp = new SPResolver(appInstance, "system", Context.MODE_PRIVATE);
        sp.OpenEditor();
        // Defaults to false, which is what makes onCreate seed the UDID token on first launch.
        boolean token_state = sp.getValue("token_state", false);
        sp.closeEditor();
        return token_state;
    }

    /**
     * 存储Token的标志位
     */
    public static void setTokenState(boolean token_state) {
        SPResolver sp = new SPResolver(appInstance, "system", Context.MODE_PRIVATE);
        sp.OpenEditor();
        sp.putValue("token_state", token_state);
        sp.commitEditor();
        sp.closeEditor();
    }

    /**
     * 初始化sessionid
     */
    public void initSessionId() {
        // Uses this instead of appInstance, so it also works when called through the instance, but
        // it replaces sessionId with an empty string when nothing is stored.
        SPResolver spr = new SPResolver(this, "system", Context.MODE_PRIVATE);
        spr.OpenEditor();
        sessionId = spr.getValue("sessionid", "");
        spr.closeEditor();
        LogUtil.d(TAG, "sessionId---------loaded");
    }

    /**
     * 返回登录标志位
     */
    public static boolean getLoginState() {
        SPResolver spr = new SPResolver(appInstance, "system", Context.MODE_PRIVATE);
        spr.OpenEditor();
        // Reads the persisted "login_state" flag, which defaults to false; the instance field
        // login_state is not involved.
        boolean login_state = spr.getValue("login_state", false);
        spr.closeEditor();
        return login_state;
    }

    /**
     * 将登陆标志位存储
     */
    public static void setLoginState(boolean login_state) {
        SPResolver spr = new SPResolver(appInstance, "system", Context.MODE_PRIVATE);
        spr.OpenEditor();
        spr.putValue("login_state", login_state);
        spr.commitEditor();
        spr.closeEditor();
    }

    /**
     * 获得Token的时间戳
     */
    public static long getToken_time() {
        SPResolver sp = new SPResolver(appInstance, "system", Context.MODE_PRIVATE);
        sp.OpenEditor();
        // Defaults to 0 when no timestamp has been saved; onCreate stores
        // System.currentTimeMillis() when it seeds the token.
        long token_time = sp.getValue("token_time", 0L);
        sp.closeEditor();
        return token_time;
    }

    /**
     * 存储Token的时间戳
     */
    public static void setToken_time(long token_time) {
        SPResolver sp = new SPResolver(appInstance, "system", Context.MODE_PRIVATE);
        sp.OpenEditor();
        sp.putValue("token_time", token_time);
        sp.commitEditor();
        sp.closeEditor();
    }

    /**
     * 获得用户的username
     */
    public static String getUser_name() {
        SPResolver sp = new SPResolver(appInstance, "system", Context.MODE_PRIVATE);
        sp.OpenEditor();
        // The default is the four-character string "null", not a null reference, so callers must
        // compare against that text to detect a missing name. getPassword() does the same.
        String username = sp.getValue("user_name", "null");
        sp.closeEditor();
        return username;
    }

    /**
     * 存储用户的username
     */
    public static void setUser_name(String user_name) {
        SPResolver sp = new SPResolver(appInstance, "system", Context.MODE_PRIVATE);
        sp.OpenEditor();
        sp.putValue("user_name", user_name);
        sp.commitEditor();
        sp.closeEditor();
    }

    /**
     * 获得用户的password
     */
    public static String getPassword() {
        SPResolver sp = new SPResolver(appInstance, "system", Context.MODE_PRIVATE);
        sp.OpenEditor();
        String password = sp.getValue("password", "null");
        sp.closeEditor();
        return password;
    }

    /**
     * 存储用户的password
     */
    public static void setPassword(String password) {
        SPResolver sp = new SPResolver(appInstance, "system", Context.MODE_PRIVATE);
        sp.OpenEditor();
        sp.putValue("password", password);
        sp.commitEditor();
        sp.closeEditor();
    }

    /**
     * 获得用户的uid
     */
    public static String getUid() {
        SPResolver sp = new SPResolver(appInstance, "system", Context.MODE_PRIVATE);
        sp.OpenEditor();
        // When nothing is stored, both getUid() and getAuthkey() return the fixed string "555555"
        // rather than an empty string.
        String uid = sp.getValue("uid", "555555");
        sp.closeEditor();
        return uid;
    }

    /**
     * 存储用户的Uid
     */
    public static void setUid(String uid) {
        SPResolver sp = new SPResolver(appInstance, "system", Context.MODE_PRIVATE);
        sp.OpenEditor();
        sp.putValue("uid", uid);
        sp.commitEditor();
        sp.closeEditor();
    }

    /**
     * 获得用户的authkey
     */
    public static String getAuthkey() {
        SPResolver sp = new SPResolver(appInstance, "system", Context.MODE_PRIVATE);
        sp.OpenEditor();
        String authkey = sp.getValue("authkey", "555555");
        sp.closeEditor();
        return authkey;
    }

    /**
     * 存储用户的authkey
     */
    public static void setAuthkey(String authkey) {
        SPResolver sp = new SPResolver(appInstance, "system", Context.MODE_PRIVATE);
        sp.OpenEditor();
        sp.putValue("authkey", authkey);
        sp.commitEditor();
        sp.closeEditor();
    }

    /**
     * 获取屏幕尺寸
     */
    public static android.graphics.Point getScreenSize() {
        WindowManager wm = (WindowManager) appInstance.getSystemService(Context.WINDOW_SERVICE);
        android.graphics.Point outSize = new android.graphics.Point();
        Display display = wm.getDefaultDisplay();
        display.getWidth();
        display.getHeight();
        // Below API 15 the method returns Point(0, 0). From 15 on, getSize() fills the point
        // first, and the reflected getRealSize() then overwrites it when available.
        if (Build.VERSION.SDK_INT >= 15) {
            try {
                display.getSize(outSize);
                // If getRealSize is missing or throws, the exception is printed and the point
                // keeps the getSize() result.
                Method method = display.getClass().getMethod("getRealSize",
                        android.graphics.Point.class);
                method.invoke(display, outSize);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return outSize;
    }

    /**
     * 获得友盟登录push的标志位
     */
    public static boolean getPushable() {
        SPResolver spr = new SPResolver(appInstance, "system", Context.MODE_PRIVATE);
        spr.OpenEditor();
        // Defaults to true when no value is stored, and also refreshes the static pushable field.
        pushable = spr.getValue("umeng_push", true);
        spr.closeEditor();
        LogUtil.d(TAG, "pushable---------=" + pushable);
        return pushable;
    }

    /**
     * 将友盟Push标志位存储
     */
    public static void setPushable(boolean pushable) {
        // Writes only the stored "umeng_push" flag; the static pushable field changes on the next
        // getPushable() call.
        SPResolver spr = new SPResolver(appInstance, "system", Context.MODE_PRIVATE);
        spr.OpenEditor();
        spr.putValue("umeng_push", pushable);
        spr.commitEditor();
        spr.closeEditor();
    }

}
