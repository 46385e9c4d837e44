/*
 * Collects stateless static helpers, and the private constructor stops any instance from being
 * made. The view helpers create or change views directly, so they run on the thread that owns
 * those views. The money, size and name helpers are pure functions of their input. The storage
 * helpers read the device's file systems at call time. encodeText and decodeText both use one
 * fixed charset, so text encoded by one can be decoded by the other.
 */
package com.dradera.ap.common;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.alipay.AesCipher;
import com.dradera.ap.bean.RpsOrderDetail;
import com.dradera.util.CacheUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Helpers shared by the screens of the app: text, money, dates, keyboard, storage, images and the
 * tab-refresh broadcasts.
 */
public final class AppUtils {

    /**
     * Cache lifetime of an order detail, in seconds (the unit of ApiParams' cache duration): none,
     * so that the detail after a payment is the server's current one.
     */
    public static final long timeoutMillis = 0;

    /**
     * A fixed charset, so encoded text does not depend on the device's default charset.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * The first alternative takes 2 to 20 characters from the CJK range or the two dot separators.
     * The second takes a Latin letter followed by 1 to 39 letters, spaces or dots, so 2 to 40
     * characters in all. For example, "Li Lei" passes, while a single Chinese character or "3Li"
     * fails.
     */
    private static final Pattern NAME_PATTERN = Pattern.compile("^[\\u4e00-\\u9fa5·•]{2,20}$|^[A-Za-z][A-Za-z .]{1,39}$");

    private AppUtils() {
    }

    /**
     * Two decimals, rounded half up, e.g. 12.5 gives "12.50".
     */
    public static String formatMoney(double money) {
        // valueOf goes through Double.toString, so 2.675 is taken as exactly 2.675 and gives
        // "2.68". HALF_UP rounds away from zero, so -1.005 gives "-1.01". toPlainString never uses
        // exponent notation.
        return BigDecimal.valueOf(money).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String getTrimmedText(TextView view) {
        // Removes leading and trailing whitespace, so a field of only spaces gives "".
        return view.getText().toString().trim();
    }

    /**
     * 真实姓名: 2 to 20 Chinese characters (with "·"), or a name in Latin letters
     */
    public static boolean isValidName(String name) {
        // null gives false. Trimming happens before matching, so " 张三 " passes while inner extra
        // characters still count against the length.
        return name != null && NAME_PATTERN.matcher(name.trim()).matches();
    }

    public static SimpleDateFormat getDateFormat(String pattern) {
        // Builds a new formatter on every call, so callers on different threads never share one;
        // Locale.CHINA fixes the month and weekday names.
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    public static Date now() {
        return new Date();
    }

    public static Date dateFromMillis(long millis) {
        return new Date(millis);
    }

    /**
     * Text colour of an order state; underwriting marks an unpaid order still under underwriting.
     */
    public static int getStatusColor(String state, boolean underwriting) {
        // underwriting is checked before the state, so an unpaid order under underwriting is
        // orange rather than red.
        if (underwriting || "待出单".equals(state) || "退保中".equals(state)) {
            return Color.parseColor("#FB8C00");
        } else if ("待支付".equals(state)) {
            return Color.parseColor("#E53935");
        } else if ("已出单".equals(state)) {
            return Color.parseColor("#43A047");
        }
        // Any other state, including null, falls through to grey.
        return Color.parseColor("#9E9E9E");
    }

    /**
     * Fills body with the sections of an order detail: each heading followed by its
     * "item：content" lines. Whatever body held before is removed.
     */
    public static void renderOrderDetails(List<RpsOrderDetail.QueryOrderNumDetail> sections, LinearLayout body, Context context) {
        // Clearing first means a second call, such as after a refresh, replaces the lines instead
        // of adding to them.
        body.removeAllViews();
        // A null list leaves body empty.
        if (sections == null) {
            return;
        }
        // 10dp converted to pixels once. At density 2.0 this gives 20px, so headings get 10px
        // bottom padding and lines get 5px top and bottom.
        int padding = dp(context, 10);
        for (RpsOrderDetail.QueryOrderNumDetail section : sections) {
            // A section without a heading still shows its lines.
            if (!TextUtils.isEmpty(section.MainHeading)) {
                TextView heading = new TextView(context);
                heading.setText(section.MainHeading);
                heading.setTextColor(Color.parseColor("#212121"));
                heading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                heading.setTypeface(Typeface.DEFAULT_BOLD);
                heading.setPadding(padding, padding, padding, padding / 2);
                body.addView(heading);
            }
            // A section with no lines shows only its heading, if any.
            if (section.ContentDetail == null) {
                continue;
            }
            for (RpsOrderDetail.Item item : section.ContentDetail) {
                TextView line = new TextView(context);
                // Both texts are HTML-escaped before they go into the markup, so "A<B" from the
                // server shows as typed, not as a tag; null texts show as empty.
                line.setText(Html.fromHtml("<font color=#999999>" + TextUtils.htmlEncode(nonNull(item.item))
                        + "：</font><font color=#666666>" + TextUtils.htmlEncode(nonNull(item.content)) + "</font>"));
                line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                line.setPadding(padding, padding / 4, padding, padding / 4);
                body.addView(line);
            }
        }
    }

    public static void setLeftDrawable(Context context, TextView view, int drawableRes) {
        Drawable[] drawables = view.getCompoundDrawables();
        // getCompoundDrawables gives left, top, right, bottom; only the left is replaced, and the
        // other three are kept.
        view.setCompoundDrawables(bounded(context, drawableRes), drawables[1], drawables[2], drawables[3]);
    }

    public static void setRightDrawable(Context context, TextView view, int drawableRes) {
        Drawable[] drawables = view.getCompoundDrawables();
        // Same as setLeftDrawable but replaces index 2, the right drawable.
        view.setCompoundDrawables(drawables[0], drawables[1], bounded(context, drawableRes), drawables[3]);
    }

    public static void clearDrawables(TextView view) {
        // Removes all four compound drawables at once.
        view.setCompoundDrawables(null, null, null, null);
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With nothing focused, the decor view's window token is used so the keyboard can still be
        // hidden.
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Moves the focus to view (the cursor to the end of its text) and opens the keyboard.
     */
    public static void focusAndShowKeyboard(final View view) {
        view.requestFocus();
        if (view instanceof EditText) {
            EditText editText = (EditText) view;
            // Puts the cursor after the last character of the existing text.
            editText.setSelection(editText.getText().length());
        }
        // Posted to the view's queue, so the keyboard is requested after the focus change above
        // has been handled on the UI thread.
        view.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }

    public static void copyToClipboard(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The text serves as both the clip's label and its content.
            clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
        }
    }

    /**
     * 通知"我的"页刷新账户信息
     */
    public static void sendMeTabChanged(Context context) {
        // A local broadcast reaches only receivers inside this app that listen for
        // "meTabInfoChange"; the extra "flag" is always true.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("meTabInfoChange").putExtra("flag", true));
    }

    /**
     * 通知订单页刷新（收藏、最近投保）
     */
    public static void sendOrderTabChanged(Context context) {
        // Same pattern as sendMeTabChanged, with the action "orderTabInfoChange".
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("orderTabInfoChange").putExtra("flag", true));
    }

    /**
     * The folder of the app's caches (HTTP and images), which "clear cache" empties.
     */
    public static File getCacheDirectory(Context context) {
        return CacheUtils.getExternalCacheDir(context);
    }

    /**
     * Bytes held by the files under file, 0 for null.
     */
    public static long getFolderSize(File file) {
        // A null or missing path counts as 0.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null for an unreadable folder, which then counts as 0. Each subfolder
        // adds one level of recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * e.g. 512 gives "512B", 1536 gives "1.50KB", 3145728 gives "3.00MB"
     */
    public static String formatFileSize(long bytes) {
        // Below 1 KB the count is shown whole, with no decimals.
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes / 1024.0;
        int unit = 0;
        // Divides until the value is under 1024 or the unit is TB. For 3145728 bytes: 3072 KB,
        // then 3 MB, giving "3.00MB". Anything at or above 1024 TB stays in TB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal point a "." on devices whose locale uses a comma.
        return String.format(Locale.US, "%.2f%s", size, units[unit]);
    }

    public static boolean isStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static long getExternalAvailableBytes() {
        // Counts only the bytes available to apps on the primary external storage, not every free
        // block.
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
    }

    public static long getDataAvailableBytes() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }

    /**
     * Writes a drawable as a JPEG file in the cache folder, for sharing a local picture.
     *
     * @param fileName e.g. "/shareLogo.jpg"
     * @return the file's path, or null when it could not be written
     */
    public static String saveResourceAsImage(int drawableRes, Context context, String fileName) {
        // Prefers the external cache folder and falls back to the app's internal cache folder when
        // that gives null.
        File dir = CacheUtils.getExternalCacheDir(context);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // File(dir, name) resolves a name with a leading "/" under dir, so "/shareLogo.jpg" lands
        // inside the cache folder.
        File file = new File(dir, fileName);
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable == null) {
            return null;
        }
        Bitmap bitmap;
        // A bitmap drawable's own bitmap is reused; other drawables are drawn at their intrinsic
        // size. A size of -1, as for a shape with no size, is raised to 1px.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            int width = Math.max(drawable.getIntrinsicWidth(), 1);
            int height = Math.max(drawable.getIntrinsicHeight(), 1);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        try {
            File parent = file.getParentFile();
            // Creates missing folders for a fileName that contains subfolders.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            OutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                // Closed in finally, so the stream is released even if compress throws.
                out.close();
            }
            // An existing file of the same name is overwritten, so repeated calls reuse one path.
            return file.getAbsolutePath();
        } catch (IOException e) {
            Logger.log("保存图片失败-->" + e);
            return null;
        }
    }

    /**
     * @param recycle whether bitmap is recycled once compressed
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Recycling after compress is possible because the bytes are already in out; the caller
        // must not use bitmap afterwards when recycle is true.
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    /**
     * Encodes a text (the saved password) with {@link AesCipher} for storage.
     */
    public static String encodeText(String text) {
        try {
            // Any failure, including null text, becomes an IllegalStateException, unlike
            // decodeText, which returns "".
            return new String(AesCipher.encode(text.getBytes(UTF_8)), UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot encode text", e);
        }
    }

    /**
     * Reverses {@link #encodeText(String)}; a text it cannot decode gives "".
     */
    public static String decodeText(String text) {
        try {
            // Any failure, including null text, is logged and gives "", so a caller cannot tell
            // bad input from an empty text.
            return new String(AesCipher.decode(text.getBytes(UTF_8)), UTF_8);
        } catch (Exception e) {
            Logger.log("解码失败-->" + e);
            return "";
        }
    }

    private static Drawable bounded(Context context, int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable != null) {
            // setCompoundDrawables draws nothing without bounds, so the intrinsic size is set
            // here. A null drawable leaves that side empty.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }

    private static int dp(Context context, float dp) {
        // The cast truncates: 10dp at density 2.625 is 26.25px, which gives 26.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    private static String nonNull(String text) {
        // Used so that null item texts are rendered as empty rather than "null".
        return text != null ? text : "";
    }
}
