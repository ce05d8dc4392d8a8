// Stand-in for the pay plug-in's configuration (com.bramelio.plugin.conf.PluginConfig), which is
// not in the sources. Its key is not known, so it is empty.
package com.bramelio.plugin.conf;

public final class PluginConfig {
    public static final String K = "";

    private PluginConfig() {
    }
}
