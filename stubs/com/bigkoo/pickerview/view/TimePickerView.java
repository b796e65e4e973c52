// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview; not served here): shows a
// dialog with one wheel (NumberPicker) per field switched on by setType and hands the chosen date,
// kept inside the range, to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final TimePickerBuilder options;
    private Dialog dialog;

    public TimePickerView(TimePickerBuilder options) { this.options = options; }

    public void show() {
        final Calendar cal = (Calendar) (options.date != null ? options.date : Calendar.getInstance()).clone();
        LinearLayout row = new LinearLayout(options.context);
        final NumberPicker[] wheels = new NumberPicker[6];
        for (int i = 0; i < 6; i++) {
            NumberPicker w = wheels[i] = new NumberPicker(options.context);
            w.setMinValue(i == 0 ? (options.start != null ? options.start.get(Calendar.YEAR) : 1900) : i == 1 || i == 2 ? 1 : 0);
            w.setMaxValue(i == 0 ? (options.end != null ? options.end.get(Calendar.YEAR) : 2100)
                    : new int[]{0, 12, cal.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59}[i]);
            w.setValue(cal.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            if (!options.type[i]) continue;
            row.addView(w);
            if (!TextUtils.isEmpty(options.labels[i])) {
                TextView label = new TextView(options.context);
                label.setText(options.labels[i]);
                row.addView(label);
            }
        }
        // The day wheel follows the length of the month shown on the year and month wheels.
        NumberPicker.OnValueChangeListener monthLength = (p, o, n) -> {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1);
            wheels[2].setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        };
        wheels[0].setOnValueChangedListener(monthLength);
        wheels[1].setOnValueChangedListener(monthLength);
        // The picker opens as an AlertDialog of platform NumberPickers, whereas Android-PickerView
        // draws its own wheel views, by default in a popup at the bottom of the screen.
        dialog = new AlertDialog.Builder(options.context)
                .setView(row)
                .setNegativeButton(options.cancelText, null)
                .setPositiveButton(options.submitText, (d, which) -> {
                    Calendar chosen = (Calendar) cal.clone();
                    chosen.set(Calendar.MILLISECOND, 0);
                    chosen.set(wheels[0].getValue(), wheels[1].getValue() - 1, wheels[2].getValue(),
                            wheels[3].getValue(), wheels[4].getValue(), wheels[5].getValue());
                    // The wheels span whole years here, so a date outside the range is pulled to
                    // the nearest bound only on submit; the library instead stops its month and
                    // day wheels at the range's first and last dates.
                    if (options.start != null && chosen.before(options.start)) chosen = (Calendar) options.start.clone();
                    if (options.end != null && chosen.after(options.end)) chosen = (Calendar) options.end.clone();
                    if (options.listener != null) options.listener.onTimeSelect(chosen.getTime(), null);
                })
                .create();
        dialog.show();
    }
}
