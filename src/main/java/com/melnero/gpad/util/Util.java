/*
 * Static helpers shared by the app's screens: number parsing, window sizing for dialog-style
 * activities, WebView zoom, layout params, bitmap loading, string splitting and formatting. The
 * AlertDialog builders pick the themed Builder on API 11 and later, and one helper opens a minute
 * screen for a table row. Several methods read or write AppConfig globals such as densityDpi,
 * screenWidth, screenHeight and the current stock fields. The mode checks compare
 * BaseActivity.getScreenOrientation() with 0, the value that this class's own getScreenOrientation
 * returns when the display is at least as wide as it is tall.
 */
package com.melnero.gpad.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.BaseActivity;
import com.melnero.gpad.ClipRect;
import com.melnero.gpad.R;
import com.melnero.gpad.ui.component.TableView;
import com.melnero.gpad.view.MinuteScreen;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Array;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;
import android.view.Gravity;

public class Util {
    /**
     * Returns its argument unchanged; passFloat does the same for floats.
     */
    public static int passInt(int a) {
        return a;
    }

    public static float passFloat(float a) {
        return a;
    }

    /**
     * Returns 0 for null, empty or non-decimal input, and on overflow such as "3000000000",
     * because every parse exception is swallowed.
     */
    public static int parseIntSafe(String s) {
        int result = 0;
        try {
            result = Integer.parseInt(s);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Returns 0.0 for unparseable input. Double.parseDouble accepts surrounding whitespace and
     * forms such as "1e3" or "NaN".
     */
    public static double parseDoubleSafe(String s) {
        double result = 0.0d;
        try {
            result = Double.parseDouble(s);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Defers PostLayoutTask to a later turn of the calling thread's message queue. new Handler()
     * requires that thread to have a Looper.
     */
    public static void postAfterLayout(View view, View below) {
        new Handler().post(new PostLayoutTask(view, below));
    }

    /**
     * The width is set only below API 11: 60% of the display width in default mode and 90%
     * otherwise, so a 1280-wide display gives 768 or 1152. The activity must be a BaseActivity
     * because of the cast.
     */
    public static void setDialogWidth(Activity activity) {
        if (Build.VERSION.SDK_INT < 11) {
            Display d = activity.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = activity.getWindow().getAttributes();
            if (isModeDefault((BaseActivity) activity)) {
                p.width = (int) (((double) d.getWidth()) * 0.6d);
            } else {
                p.width = (int) (((double) d.getWidth()) * 0.9d);
            }
            activity.getWindow().setAttributes(p);
            activity.getWindow().setGravity(Gravity.CENTER);
        }
    }

    /**
     * Applies on every API level: the height is 40% of the display height in default mode and 30%
     * otherwise, so an 800-high display gives 320 or 240.
     */
    public static void setDialogHeight(Activity activity) {
        Display d = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = activity.getWindow().getAttributes();
        if (isModeDefault((BaseActivity) activity)) {
            p.height = (int) (((double) d.getHeight()) * 0.4d);
        } else {
            p.height = (int) (((double) d.getHeight()) * 0.3d);
        }
        activity.getWindow().setAttributes(p);
        activity.getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * An alpha of 0.0 makes the whole window fully transparent.
     */
    public static void makeTransparent(Activity activity) {
        WindowManager.LayoutParams p = activity.getWindow().getAttributes();
        p.alpha = 0.0f;
        activity.getWindow().setAttributes(p);
    }

    public static boolean isModeDefault(BaseActivity activity) {
        return activity.getScreenOrientation() == 0;
    }

    public static boolean isModeNonDefault(BaseActivity activity) {
        return activity.getScreenOrientation() != 0;
    }

    /**
     * Maps densityDpi 120, 160 and 240 to CLOSE, MEDIUM and FAR; any other density, such as 320,
     * keeps the MEDIUM default.
     */
    public static void setZoomDensity(WebView webView) {
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        switch (AppConfig.densityDpi) {
            case 120:
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
            case 160:
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            case 240:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultZoom(zoomDensity);
    }

    /**
     * clazz is the parent's class, and the params are sized from newRect. A ScrollView parent gets
     * FrameLayout params, since ScrollView extends FrameLayout. Any other class leaves the view's
     * params unchanged.
     */
    public static void applyLayoutParams(Class clazz, View view, ClipRect newRect) {
        if (clazz.equals(LinearLayout.class)) {
            view.setLayoutParams(new LinearLayout.LayoutParams(newRect.getWidth(), newRect.getHeight()));
        } else if (clazz.equals(RelativeLayout.class)) {
            view.setLayoutParams(new RelativeLayout.LayoutParams(newRect.getWidth(), newRect.getHeight()));
        } else if (clazz.equals(FrameLayout.class)) {
            view.setLayoutParams(new FrameLayout.LayoutParams(newRect.getWidth(), newRect.getHeight()));
        } else if (clazz.equals(ScrollView.class)) {
            view.setLayoutParams(new FrameLayout.LayoutParams(newRect.getWidth(), newRect.getHeight()));
        }
    }

    /**
     * Copies the decoded image through an identity matrix, so the result keeps its original size.
     * id must name a decodable image, because getWidth is called on the decode result.
     */
    public static Bitmap loadBitmap(Resources res, int id) {
        Bitmap b = BitmapFactory.decodeResource(res, id);
        int oriWidth = b.getWidth();
        int oriHeight = b.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(1.0f, 1.0f);
        return Bitmap.createBitmap(b, 0, 0, oriWidth, oriHeight, matrix, true);
    }

    public static Bitmap decodeBitmap(Resources res, int id) {
        return BitmapFactory.decodeResource(res, id);
    }

    /**
     * Scales with filtering; for example, a 100x50 image with sx=2 and sy=0.5 becomes 200x25.
     */
    public static Bitmap loadScaledBitmap(Resources res, int id, float sx, float sy) {
        Bitmap b = BitmapFactory.decodeResource(res, id);
        int oriWidth = b.getWidth();
        int oriHeight = b.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(1.0f * sx, 1.0f * sy);
        return Bitmap.createBitmap(b, 0, 0, oriWidth, oriHeight, matrix, true);
    }

    /**
     * pat is a DecimalFormat pattern, so "0.00" turns 3.14159 into "3.14". An invalid pattern
     * throws IllegalArgumentException.
     */
    public static String formatNumber(double number, String pat) {
        return new DecimalFormat(pat).format(number);
    }

    /**
     * Splits on the literal separator rather than a regex, trims each part and keeps empty parts.
     * For example, "a, b,,c" split on "," gives [a, b, "", c], "a," gives [a, ""], and "" gives
     * [""].
     */
    public static ArrayList<String> splitTrimmed(String string, String separator) {
        if (string == null) {
            throw new NullPointerException();
        } else if (separator == null || separator.length() < 1) {
            throw new IllegalArgumentException();
        }
        ArrayList<String> list = new ArrayList();
        int p = 0;
        int length = string.length();
        int separatorLength = separator.length();
        do {
            int i = string.indexOf(separator, p);
            if (i < 0) {
                i = length;
            }
            list.add(string.substring(p, i).trim());
            if (i == length) {
                return list;
            }
            p = i + separatorLength;
        } while (p != length);
        // the string ends with a separator: add the empty last part
        list.add("");
        return list;
    }

    /**
     * Acts only for type 0 or 1 and a row within column 0. It stores the row's code from column 0
     * and its name from column 1, or "" when that column is shorter, in AppConfig, copies the
     * columns into stockList, then starts MinuteScreen with bundle.
     */
    public static void openMinuteScreen(TableView tv, int row, int type, BaseActivity activity, Bundle bundle) {
        boolean isListType = type == 1 || type == 0;
        if (isListType) {
            Vector column0 = tv.getColumnCells(0);
            Vector column1 = tv.getColumnCells(1);
            if (column0 != null) {
                int rowNum = column0.size();
                if (row >= 0 && row < rowNum) {
                    AppConfig.currentStockCode = (String) column0.elementAt(row);
                    AppConfig.currentStockName = (column1 != null && column1.size() > row) ? (String) column1.elementAt(row) : "";
                    AppConfig.stockListIndex = row;
                    // stockList is rebuilt on every call as 2 x rowNum, with codes in [0] and
                    // names in [1]. Name cells beyond column 1's size stay null.
                    AppConfig.stockList = (String[][]) Array.newInstance(String.class, new int[]{2, rowNum});
                    for (int i = 0; i < column0.size(); i++) {
                        AppConfig.stockList[0][i] = (String) column0.elementAt(i);
                        if (column1 != null && column1.size() > i) {
                            AppConfig.stockList[1][i] = (String) column1.elementAt(i);
                        }
                    }
                    activity.startScreen(MinuteScreen.class, bundle);
                }
            }
        }
    }

    /**
     * From API 11 on, the two-argument Builder applies R.style.dialogTheme; older versions get the
     * default theme. The other dialog helpers branch the same way.
     */
    public static AlertDialog createViewDialog(Activity activity, String title, View view) {
        if (Build.VERSION.SDK_INT >= 11) {
            return new AlertDialog.Builder(activity, R.style.dialogTheme).setTitle(title).setView(view).create();
        }
        return new AlertDialog.Builder(activity).setTitle(title).setView(view).create();
    }

    /**
     * The single positive button runs pListener, and cListener runs when the dialog is cancelled,
     * for example with Back.
     */
    public static AlertDialog createConfirmDialog(Activity activity, String title, String message, String positiveText, DialogInterface.OnClickListener pListener, DialogInterface.OnCancelListener cListener) {
        if (Build.VERSION.SDK_INT >= 11) {
            return new AlertDialog.Builder(activity, R.style.dialogTheme).setTitle(title).setMessage(message).setPositiveButton(positiveText, pListener).setOnCancelListener(cListener).create();
        }
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(positiveText, pListener).setOnCancelListener(cListener).create();
    }

    /**
     * Index i of these names matches index i of getOrderTypeCodes(buy). The buy side offers 3
     * types with codes 0, 4 and 6; the other side offers 6 types with codes 0 to 5.
     */
    public static final String[] getOrderTypeNames(boolean buy) {
        if (buy) {
            return new String[]{"限价委托", "五档即时成交剩余撤销", "五档即时成交剩余转限价"};
        }
        String[] typeRange = new String[6];
        typeRange[0] = "限价委托";
        typeRange[1] = "对方最优价格委托";
        typeRange[2] = "本方最优价格委托";
        typeRange[3] = "即时成交剩余撤销委托";
        typeRange[4] = "五档即时成交剩余撤销";
        typeRange[5] = "全额成交或撤销委托";
        return typeRange;
    }

    public static final int[] getOrderTypeCodes(boolean buy) {
        if (buy) {
            return new int[]{0, 4, 6};
        }
        return new int[]{0, 1, 2, 3, 4, 5};
    }

    /**
     * A null okText drops the positive button, and a null cancelText drops the negative one.
     * okText is checked first, so with both null only setNegativeButton is called, with a null
     * label.
     */
    public static AlertDialog createTwoButtonDialog(Activity activity, String title, String message, String okText, String cancelText, DialogInterface.OnClickListener oKListener, DialogInterface.OnClickListener cancelListener) {
        if (Build.VERSION.SDK_INT >= 11) {
            if (okText == null) {
                return new AlertDialog.Builder(activity, R.style.dialogTheme).setTitle(title).setMessage(message).setNegativeButton(cancelText, cancelListener).create();
            }
            if (cancelText == null) {
                return new AlertDialog.Builder(activity, R.style.dialogTheme).setTitle(title).setMessage(message).setPositiveButton(okText, oKListener).create();
            }
            return new AlertDialog.Builder(activity, R.style.dialogTheme).setTitle(title).setMessage(message).setPositiveButton(okText, oKListener).setNegativeButton(cancelText, cancelListener).create();
        } else if (okText == null) {
            return new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setNegativeButton(cancelText, cancelListener).create();
        } else {
            if (cancelText == null) {
                return new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(okText, oKListener).create();
            }
            return new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(okText, oKListener).setNegativeButton(cancelText, cancelListener).create();
        }
    }

    /**
     * Null is ignored. An IOException from close is logged instead of thrown, while unchecked
     * exceptions still propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.e("Util", "Could not close stream", e);
            }
        }
    }

    /**
     * Builds local time as year-MM-dd HH:mm:ss, padding every field but the year to two digits.
     * Calendar field 2 (MONTH) is 0-based, hence the +1, and field 11 is HOUR_OF_DAY, so hour 9
     * and minute 5 give "09:05".
     */
    public static String getCurrentDateTime() {
        Calendar c = Calendar.getInstance();
        String year = new StringBuilder(String.valueOf(c.get(1))).toString();
        String month = new StringBuilder(String.valueOf(c.get(2) + 1)).toString();
        if (month.length() == 1) {
            month = "0" + month;
        }
        String day = new StringBuilder(String.valueOf(c.get(5))).toString();
        if (day.length() == 1) {
            day = "0" + day;
        }
        String hour = new StringBuilder(String.valueOf(c.get(11))).toString();
        if (hour.length() == 1) {
            hour = "0" + hour;
        }
        String min = new StringBuilder(String.valueOf(c.get(12))).toString();
        if (min.length() == 1) {
            min = "0" + min;
        }
        String sec = new StringBuilder(String.valueOf(c.get(13))).toString();
        if (sec.length() == 1) {
            sec = "0" + sec;
        }
        return year + "-" + month + "-" + day + " " + hour + ":" + min + ":" + sec;
    }

    public static int getThemeResId() {
        if (Build.VERSION.SDK_INT < 11) {
            return R.layout.legacyId;
        }
        return R.layout.honeycombId;
    }

    /**
     * getDimension returns pixels for the current display metrics. getDimensionPixels truncates
     * that value toward zero, so 10.7 becomes 10.
     */
    public static float getDimension2(Activity activity, int id) {
        return activity.getResources().getDimension(id);
    }

    public static int getDimensionPixels(Activity activity, int id) {
        return (int) activity.getResources().getDimension(id);
    }

    /**
     * Records the display size in AppConfig.screenWidth and screenHeight as a side effect. It
     * returns 0 when height <= width, as for 1280x800 or a square display, and 1 when the display
     * is taller than it is wide, as for 800x1280.
     */
    public static int getScreenOrientation(Activity activity) {
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        AppConfig.screenWidth = width;
        AppConfig.screenHeight = height;
        Logger.log("getScreenOrient width", width);
        Logger.log("getScreenOrient height", height);
        return height <= width ? 0 : 1;
    }
}
