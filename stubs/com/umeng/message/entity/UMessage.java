// Stand-in for the Umeng push SDK (com.umeng.message.entity): one pushed message. A test builds
// one and hands it to PushAgent.deliver or PushAgent.click.
package com.umeng.message.entity;

public class UMessage {
    /** "custom" for a custom (in-app) message; anything else is shown as a notification. */
    public String display_type;
    public String custom;
    public String title;
    public String text;
    public String ticker;
    public int builder_id;
}
