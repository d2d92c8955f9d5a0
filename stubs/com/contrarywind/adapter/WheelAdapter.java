// Stand-in for Android-PickerView's WheelAdapter (not served by Maven Central): the items a
// WheelView shows, by index.
package com.contrarywind.adapter;

/**
 * Unlike the library's WheelAdapter, this stub lacks indexOf.
 */
public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);
}
