// Stand-in for the Xiaomi push SDK (com.xiaomi.channel.commonutils.logger): a log sink the app can
// give the SDK.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content, Throwable t);

    void log(String content);
}
