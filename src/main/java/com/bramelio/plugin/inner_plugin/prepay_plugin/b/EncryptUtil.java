/*
 * Turns a string into uppercase hex: its UTF-8 bytes are Base64-encoded, passed with the UTF-8
 * bytes of PluginConfig.K to a.a, and each byte a.a returns becomes two hex digits.
 */
package com.bramelio.plugin.inner_plugin.prepay_plugin.b;

import android.util.Base64;

import com.bramelio.plugin.conf.PluginConfig;

import java.io.UnsupportedEncodingException;

public final class EncryptUtil {
	public static String encrypt(String value) {
	    String sbr = null;
	    try {
	        byte[] valueEncoded = a.a(PluginConfig.K.getBytes("UTF-8"), Base64.encode(value.getBytes("UTF-8"),
	                        Base64.DEFAULT));
	        StringBuffer sb = new StringBuffer();
	        for (int i = 0;i < valueEncoded.length;i++) {
	                // Masking with 0xFF reads byte -1 as 255, giving "ff"; a value below 16, such
	                // as 10, gives "a" and is padded to "0a".
	                String tempStr = Integer.toHexString(valueEncoded[i] & 0xFF);
	                if (tempStr.length() == 1) {
	                        sb.append("0" + tempStr);
	                } else {
	                        sb.append(tempStr);
	                }
	                if (i < valueEncoded.length - 1) {
	                        sb.append("");
	                }
	        }
	        sbr = sb.toString().toUpperCase();
	    } catch (UnsupportedEncodingException e) {
	    }
	    return sbr;
	}
}
