package com.valroto.foxapp.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * An input filter for decimal numbers: at most intLength digits before the point and pointLength
 * after it. An edit that would break the rule is refused.
 */
public class PointLengthUtils implements InputFilter {
    private final int intLength;
    private final int pointLength;

    public PointLengthUtils(int intLength, int pointLength) {
        this.intLength = intLength;
        this.pointLength = pointLength;
    }

    public static InputFilter[] getFilters(PointLengthUtils filter) {
        return new InputFilter[]{filter};
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        String regex = "\\d{0," + intLength + "}" + (pointLength > 0 ? "(\\.\\d{0," + pointLength + "})?" : "");
        return result.matches(regex) ? null : dest.subSequence(dstart, dend);
    }
}
