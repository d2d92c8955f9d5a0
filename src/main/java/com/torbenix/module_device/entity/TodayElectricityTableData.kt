/*
 * Row type for a SmartTable grid. Each String field becomes a column ordered by its SmartColumn
 * id, so time comes first, then temperature, then humidity.
 */
package com.torbenix.module_device.entity

import com.bin.david.form.annotation.SmartColumn
import com.bin.david.form.annotation.SmartTable

@SmartTable(name = "今日电量表")
data class TodayElectricityTableData(
    @SmartColumn(id = 1, name = "日期")
    val time: String,
    @SmartColumn(id = 2, name = "温度(℃)")
    val temperature: String,
    @SmartColumn(id = 3, name = "湿度(%)")
    val humidity: String,
)
