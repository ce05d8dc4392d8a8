// Stand-in for the pay plug-in's cipher (com.bramelio.plugin.inner_plugin.prepay_plugin.b.a), which
// is not in the sources. No cipher is written here: using it fails.
package com.bramelio.plugin.inner_plugin.prepay_plugin.b;

public final class a {

    private a() {
    }

    public static byte[] a(byte[] key, byte[] data) {
        throw new UnsupportedOperationException("the pay plug-in's cipher is not available");
    }
}
