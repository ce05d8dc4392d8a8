/*
 * Collects stateless static helpers that turn values into display or request text, validate user
 * input and handle small bitmap and package tasks. Nothing is shared between calls except the two
 * compiled patterns, which are immutable. The date helpers build a new SimpleDateFormat on every
 * call, which keeps them usable from several threads, because that class is not thread-safe.
 */
package com.bradevan.juyouhui.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 格式化与校验工具
 */
public class FormatUtil {

    // 11 位大陆手机号
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    // 昵称：2~16 位中文、字母、数字或下划线
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_]{2,16}$");

    /**
     * 布尔值与文本互转，不随系统语言变化
     */
    public static class BooleanFormatter {
        /**
         * Always gives lowercase "true" or "false", whatever the device language.
         */
        public static String formatInvariant(boolean value) {
            return value ? "true" : "false";
        }

        // null 或非 "true" 都是 false
        public static boolean formatInvariant(String value) {
            // Case-insensitive: "TRUE" and "True" give true, while "1" or "yes" give false.
            return "true".equalsIgnoreCase(value);
        }
    }

    /**
     * 整数转文本（int 与 long 共用）
     */
    public static class IntegerFormatter {
        /**
         * An int argument widens to long, so this one method serves both.
         */
        public static String formatInvariant(long value) {
            return Long.toString(value);
        }
    }

    /**
     * 小数转文本，小数点总是 "."
     */
    public static class DoubleFormatter {
        public static String formatInvariant(double value) {
            // Large or small values come out in scientific notation: ten million gives "1.0E7" and
            // 0.0001 gives "1.0E-4".
            return Double.toString(value);
        }
    }

    /**
     * GET 参数串："?k=v&k2=v2"（UTF-8 编码），空表返回 ""
     */
    public static String createParameterUrl(Map<String, String> parameters) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                // The first pair gets '?' and later ones '&': {a=1, b=x y} gives "?a=1&b=x+y", in
                // the map's iteration order.
                sb.append(sb.length() == 0 ? '?' : '&');
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                sb.append('=');
                // A null key or value makes URLEncoder.encode throw NullPointerException.
                sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this rethrow is not expected to happen.
            throw new RuntimeException(e);
        }
        return sb.toString();
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean isCorrectName(String name) {
        return name != null && NAME.matcher(name).matches();
    }

    /**
     * 毫秒时间 -> "yyyy-MM-dd HH:mm"
     */
    public static String time2String(long millis) {
        // Uses the device time zone; 0 gives "1970-01-01 08:00" in UTC+8.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /**
     * 接口给的秒级时间 -> "yyyy-MM-dd HH:mm"
     */
    public static String formatLongDateToString(long seconds) {
        // Converts seconds to milliseconds before formatting.
        return time2String(seconds * 1000);
    }

    /**
     * 金额保留两位小数，前加 "￥"
     */
    public static String formatMoneyTwoDecimal(double money) {
        return "￥" + formatDoubleWithTwoDecimal(money);
    }

    public static String formatMoneyTwoDecimal(String money) {
        // Non-numeric text throws NumberFormatException, and null throws NullPointerException.
        return formatMoneyTwoDecimal(Double.parseDouble(money));
    }

    public static String formatDoubleWithTwoDecimal(double value) {
        // Locale.US keeps '.' as the decimal point and adds no grouping: 1234.5 gives "1234.50".
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * 按给定格式取当前时间
     */
    public static String getCurrentDate(String pattern) {
        // An invalid pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /**
     * 按给定格式解析时间文本，返回毫秒；解析失败返回 0
     */
    public static long getStringToDate(String pattern, String date) {
        try {
            // Only ParseException is caught, and text left after a full match is ignored, so a
            // date followed by extra characters still parses.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 联想词列表 -> 列表项（键为 "item"）
     */
    public static List<HashMap<String, Object>> convertLStrToLMap(List<String> list) {
        List<HashMap<String, Object>> result = new ArrayList<HashMap<String, Object>>();
        // Each string becomes its own one-entry map under "item"; an empty list gives an empty
        // list.
        for (String s : list) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("item", s);
            result.add(map);
        }
        return result;
    }

    public static Bitmap getBitmap(Context context, int resId) {
        // Returns null when the resource cannot be decoded as an image.
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * 裁成圆形（取中间的正方形）
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Takes the centred square: a 200x100 bitmap gives size 100, left 50 and top 0.
        int size = Math.min(width, height);
        int left = (width - size) / 2;
        int top = (height - size) / 2;

        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        // The oval is drawn first as a mask; SRC_IN then keeps bitmap pixels only where the oval
        // is opaque, so the corners stay transparent.
        canvas.drawOval(new RectF(0, 0, size, size), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size),
                new Rect(0, 0, size, size), paint);
        return output;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks only for basic information; an absent package throws
            // NameNotFoundException, which becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
