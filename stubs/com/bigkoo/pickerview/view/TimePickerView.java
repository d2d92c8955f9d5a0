// Stand-in for Android-PickerView's TimePickerView (not served by Maven Central): shows one wheel
// per enabled field of year, month, day, hour, minute and second, kept inside the range date, and
// hands the picked Date to the OnTimeSelectListener on submit. Fields without a wheel are zero.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final WheelView[] wheels = new WheelView[6];
    private final List<List<Integer>> values = new ArrayList<>();
    private final Calendar start;
    private final Calendar end;
    // The value each field currently holds, month 1-based.
    private final int[] selected = new int[6];

    public TimePickerView(PickerOptions options) {
        super(options);
        start = options.startDate != null ? (Calendar) options.startDate.clone() : yearStart(1900);
        end = options.endDate != null ? (Calendar) options.endDate.clone() : yearStart(2100);
        Calendar initial = options.date != null ? options.date : Calendar.getInstance();
        if (initial.before(start)) initial = start;
        if (initial.after(end)) initial = end;
        for (int i = 0; i < 6; i++) {
            selected[i] = initial.get(FIELDS[i]) + (i == 1 ? 1 : 0);
            values.add(new ArrayList<>());
        }
        for (int i = 0; i < 6; i++) {
            if (options.type.length > i && options.type[i]) {
                WheelView wheel = addWheel(options.labels.length > i ? options.labels[i] : null);
                final int field = i;
                wheel.setAdapter(new ArrayWheelAdapter<>(values.get(i)));
                wheel.setOnItemSelectedListener(index -> {
                    selected[field] = values.get(field).get(index);
                    refresh(field + 1);
                });
                wheels[i] = wheel;
            }
        }
        refresh(0);
    }

    private static Calendar yearStart(int year) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, Calendar.JANUARY, 1);
        return c;
    }

    /** True when every field before {@code field} equals the same field of {@code bound}. */
    private boolean onBound(Calendar bound, int field) {
        for (int i = 0; i < field; i++) {
            if (selected[i] != bound.get(FIELDS[i]) + (i == 1 ? 1 : 0)) return false;
        }
        return true;
    }

    /** Rebuilds the value lists from {@code from} onwards so they stay inside the range. */
    private void refresh(int from) {
        for (int i = from; i < 6; i++) {
            int min;
            int max;
            switch (i) {
                case 0: min = start.get(Calendar.YEAR); max = end.get(Calendar.YEAR); break;
                case 1: min = 1; max = 12; break;
                case 2:
                    Calendar c = Calendar.getInstance();
                    c.clear();
                    c.set(selected[0], selected[1] - 1, 1);
                    min = 1; max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                    break;
                case 3: min = 0; max = 23; break;
                default: min = 0; max = 59; break;
            }
            if (i > 0 && onBound(start, i)) min = Math.max(min, start.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            if (i > 0 && onBound(end, i)) max = Math.min(max, end.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            List<Integer> list = values.get(i);
            list.clear();
            for (int v = min; v <= max; v++) list.add(v);
            selected[i] = Math.max(min, Math.min(max, selected[i]));
            if (wheels[i] != null) {
                wheels[i].setAdapter(wheels[i].getAdapter());
                wheels[i].setCurrentItem(selected[i] - min);
            }
        }
    }

    @Override
    protected void onSubmit(View submitButton) {
        Calendar picked = Calendar.getInstance();
        picked.clear();
        for (int i = 0; i < 6; i++) {
            boolean shown = options.type.length > i && options.type[i];
            // Hidden year, month and day keep the initial date; hidden time fields are zero.
            int value = shown || i < 3 ? selected[i] : 0;
            picked.set(FIELDS[i], i == 1 ? value - 1 : value);
        }
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(picked.getTime(), submitButton);
        }
    }
}
