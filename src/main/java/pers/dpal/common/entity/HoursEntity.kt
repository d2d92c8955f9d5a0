package pers.dpal.common.entity

/**
 * An hour picked in the date dialog.
 */
data class HoursEntity(val hours: Int?)
