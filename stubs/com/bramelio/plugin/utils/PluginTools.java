// Stand-in for the pay plug-in's helpers (com.bramelio.plugin.utils.PluginTools), which are not in
// the sources: a converts dp to pixels.
package com.bramelio.plugin.utils;

import android.content.res.Resources;

public final class PluginTools {

    private PluginTools() {
    }

    public static int a(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
