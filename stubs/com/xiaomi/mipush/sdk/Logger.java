// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk): the stand-in SDK logs nothing, so the
// logger it is given is not used.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public final class Logger {

    private Logger() {
    }

    public static void setLogger(Context context, LoggerInterface logger) {
    }
}
