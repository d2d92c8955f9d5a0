// Stand-in for Android-PickerView's IPickerViewData (not served by Maven Central): an item that
// supplies the text a wheel shows for it.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
