package com.valroto.foxapp.utils;

import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.valroto.foxapp.FoxApp;
import com.valroto.foxapp.R;
import com.valroto.foxapp.api.request.HourRequest;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shared helpers: number and time formatting, labels for status and modes, screen measures.
 */
public class Utils {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    public static int getWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int sp2px(Context context, float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
    }

    private static String scale(double value, int digits, boolean stripZeros) {
        BigDecimal d = BigDecimal.valueOf(value).setScale(digits, RoundingMode.HALF_UP);
        if (stripZeros) d = d.stripTrailingZeros();
        if (d.signum() == 0) d = d.abs().setScale(stripZeros ? 0 : digits);
        return d.toPlainString();
    }

    /** Two decimals: 3.456 gives "3.46", 2 gives "2.00". */
    public static String getDoubleToString(double value) {
        return scale(value, 2, false);
    }

    /** Three decimals: 1.2 gives "1.200". */
    public static String getDoubleToStringThree(double value) {
        return scale(value, 3, false);
    }

    /** At most two decimals, without trailing zeros: 2.50 gives "2.5", 3.0 gives "3". */
    public static String getDoubleToStringNormal(double value) {
        return scale(value, 2, true);
    }

    /** A chart value: at most two decimals, without trailing zeros. */
    public static String getDoubleNumToString(double value) {
        return scale(value, 2, true);
    }

    /** Two digits: 5 gives "05". */
    public static String timeAddZero(int value) {
        return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
    }

    public static boolean isNumeric(String str) {
        return !TextUtils.isEmpty(str) && str.matches("\\d+");
    }

    public static String getTime(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** A server time without its zone suffix ("2021-05-06 10:00:00 CST+0800" gives the first 19 characters); null gives "". */
    public static String getVacateTime(String time) {
        if (time == null) return "";
        return time.length() > DATE_TIME.length() ? time.substring(0, DATE_TIME.length()) : time;
    }

    /** Epoch milliseconds as "yyyy-MM-dd HH:mm:ss"; 0 gives "". */
    public static String getVacateTime(long millis) {
        return millis == 0 ? "" : new SimpleDateFormat(DATE_TIME, Locale.getDefault()).format(new Date(millis));
    }

    /** time read with inPattern and written with outPattern; unreadable text comes back as it was. */
    public static String getVacateTime(String time, String outPattern, String inPattern) {
        try {
            return new SimpleDateFormat(outPattern, Locale.getDefault()).format(new SimpleDateFormat(inPattern, Locale.getDefault()).parse(time));
        } catch (Exception e) {
            return time;
        }
    }

    /** True when the end lies before the start, i.e. on the next day. */
    public static boolean checkTwoHour(HourRequest begin, HourRequest end) {
        int b = (begin.getHour() * 60 + begin.getMinute()) * 60 + begin.getSecond();
        int e = (end.getHour() * 60 + end.getMinute()) * 60 + end.getSecond();
        return e < b;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /** The short name of a weekday, Monday first (0 = Monday .. 6 = Sunday). */
    public static String getCurrentWeek(Context context, int index) {
        return new DateFormatSymbols(Locale.getDefault()).getShortWeekdays()[(index + 1) % 7 + 1];
    }

    /** Plant and device status: 1 normal, 2 fault, 3 off line. */
    public static int getStatus(int status) {
        switch (status) {
            case 2:
                return R.string.fault_c95;
            case 3:
                return R.string.Off_line_c97;
            default:
                return R.string.Normal_c92;
        }
    }

    public static int getStatusColor(int status, Context context) {
        switch (status) {
            case 2:
                return ContextCompat.getColor(context, R.color._FC4E4E);
            case 3:
                return ContextCompat.getColor(context, R.color._666666);
            default:
                return ContextCompat.getColor(context, R.color._80BE51);
        }
    }

    /** The label of a work mode the server names ("SelfUse" gives "Self-Use"). */
    public static String getShowWorkModel(String mode) {
        if (mode == null) return "";
        switch (mode) {
            case "SelfUse":
                return "Self-Use";
            case "Feedin":
                return "Feed-in Priority";
            case "Backup":
                return "Back Up";
            case "PowerStation":
                return "Power Station";
            case "PeakShaving":
                return "Peak Shaving";
            default:
                return mode;
        }
    }

    /** Price mode 0..3: Off-Peak, Shoulder, Peak, Sharp. */
    public static String getPriceStr(int mode) {
        String[] names = {"Off-Peak", "Shoulder", "Peak", "Sharp"};
        return mode >= 0 && mode < names.length ? names[mode] : String.valueOf(mode);
    }

    /** The legend of a power (line chart) variable. */
    public static String getStringLine(String variable) {
        switch (variable) {
            case "generationPower":
                return FoxApp.getInstance().getString(R.string.chart_generation_power);
            case "feedinPower":
                return FoxApp.getInstance().getString(R.string.chart_feedin_power);
            case "loadsPower":
                return FoxApp.getInstance().getString(R.string.chart_loads_power);
            case "gridConsumptionPower":
                return FoxApp.getInstance().getString(R.string.chart_grid_consumption_power);
            default:
                return variable;
        }
    }

    /** The legend of an energy (bar chart) variable. */
    public static String getStringBar(String variable) {
        switch (variable) {
            case "generation":
                return FoxApp.getInstance().getString(R.string.chart_generation);
            case "feedin":
                return FoxApp.getInstance().getString(R.string.chart_feedin);
            case "loads":
                return FoxApp.getInstance().getString(R.string.chart_loads);
            case "gridConsumption":
                return FoxApp.getInstance().getString(R.string.chart_grid_consumption);
            default:
                return variable;
        }
    }

    /** Moves view once along property from start to end. */
    public static void setObjectAnimator(View view, int duration, String property, float start, float end) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, start, end);
        animator.setDuration(duration);
        animator.start();
    }

    /** Shows text with a button that copies it to the clipboard. */
    public static void showCopyDialog(Context context, String text) {
        new AlertDialog.Builder(context)
                .setMessage(text)
                .setPositiveButton(R.string.copy, (dialog, which) -> {
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setPrimaryClip(ClipData.newPlainText("text", text));
                    ToastUtils.show(context.getString(R.string.copied));
                })
                .setNegativeButton(R.string.cancel_c83, null)
                .show();
    }
}
