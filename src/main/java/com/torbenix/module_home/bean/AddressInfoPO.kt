/*
 * Picker item with a mutable name, which is the text the picker shows.
 */
package com.torbenix.module_home.bean

import com.contrarywind.interfaces.IPickerViewData

data class AddressInfoPO(
    var name: String
) : IPickerViewData {
    override fun getPickerViewText(): String {
        return name
    }
}
