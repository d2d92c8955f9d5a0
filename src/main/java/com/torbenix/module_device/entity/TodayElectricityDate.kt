/*
 * Groups electricity totals for today, the week and the month with a list of ElectricLog entries.
 */
package com.torbenix.module_device.entity

import com.torbenix.service_device.db.entity.ElectricLog

data class TodayElectricityDate(
    val electricQuantityOfMonth: Double,
    val electricQuantityOfToday: Double,
    val electricQuantityOfWeek: Double,
    val list: List<ElectricLog>
)
