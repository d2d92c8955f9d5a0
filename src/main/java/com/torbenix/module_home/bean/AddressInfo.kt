/*
 * Picker item wrapping a place name; the picker displays the name unchanged.
 */
package com.torbenix.module_home.bean

import com.contrarywind.interfaces.IPickerViewData

data class AddressInfo(
    val name: String,
) : IPickerViewData {
    override fun getPickerViewText(): String {
        return name
    }
}
