/*
 * Defines one row of a SmartTable grid, where each SmartColumn id fixes the column's position from
 * 1 to 5. Every value is a String, so the table shows it exactly as given.
 */
package com.torbenix.module_device.entity

import com.bin.david.form.annotation.SmartColumn
import com.bin.david.form.annotation.SmartTable

@SmartTable(name = "今日电量表")
data class ElectricityTableData(
    @SmartColumn(id = 1, name = "日期")
    val time: String,

    @SmartColumn(id = 2, name = "电量(Kwh)")
    val electricQuantity: String,

    @SmartColumn(id = 3, name = "功率(W)")
    val power: String,

    @SmartColumn(id = 4, name = "电压(V)")
    val voltage: String,

    @SmartColumn(id = 5, name = "电流(A)")
    val current: String

)
