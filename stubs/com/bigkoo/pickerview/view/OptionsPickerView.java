// Stand-in for Android-PickerView's OptionsPickerView (not served by Maven Central): up to three
// linked wheels, the second listing the children of the first's pick and the third those of the
// second's, reporting the three positions to the OnOptionsSelectListener on submit.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final WheelView wheel1;
    private final WheelView wheel2;
    private final WheelView wheel3;
    private final List<T> shown2 = new ArrayList<>();
    private final List<T> shown3 = new ArrayList<>();
    private List<T> options1 = Collections.emptyList();
    private List<? extends List<T>> options2;
    private List<? extends List<? extends List<T>>> options3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel1 = addWheel(null);
        wheel2 = addWheel(null);
        wheel3 = addWheel(null);
        wheel2.setAdapter(new ArrayWheelAdapter<>(shown2));
        wheel3.setAdapter(new ArrayWheelAdapter<>(shown3));
        // Picking on the first wheel sends the others back to their first item; the library by
        // default keeps their positions, clamped to the new lists.
        wheel1.setOnItemSelectedListener(index -> {
            fillSecond(index, 0);
            fillThird(index, 0, 0);
        });
        wheel2.setOnItemSelectedListener(index -> fillThird(wheel1.getCurrentItem(), index, 0));
    }

    public void setPicker(List<T> options1Items, List<? extends List<T>> options2Items,
                          List<? extends List<? extends List<T>>> options3Items) {
        this.options1 = options1Items == null ? Collections.<T>emptyList() : options1Items;
        this.options2 = options2Items;
        this.options3 = options3Items;
        wheel1.setAdapter(new ArrayWheelAdapter<>(this.options1));
        wheel1.setCurrentItem(options.option1);
        wheel2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wheel3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        fillSecond(wheel1.getCurrentItem(), options.option2);
        fillThird(wheel1.getCurrentItem(), wheel2.getCurrentItem(), options.option3);
    }

    private void fillSecond(int index1, int select) {
        shown2.clear();
        if (options2 != null && index1 < options2.size() && options2.get(index1) != null) {
            shown2.addAll(options2.get(index1));
        }
        wheel2.setAdapter(wheel2.getAdapter());
        wheel2.setCurrentItem(select);
    }

    private void fillThird(int index1, int index2, int select) {
        shown3.clear();
        if (options3 != null && index1 < options3.size() && options3.get(index1) != null
                && index2 < options3.get(index1).size() && options3.get(index1).get(index2) != null) {
            shown3.addAll(options3.get(index1).get(index2));
        }
        wheel3.setAdapter(wheel3.getAdapter());
        wheel3.setCurrentItem(select);
    }

    @Override
    protected void onSubmit(View submitButton) {
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(wheel1.getCurrentItem(),
                    wheel2.getCurrentItem(), wheel3.getCurrentItem(), submitButton);
        }
    }
}
