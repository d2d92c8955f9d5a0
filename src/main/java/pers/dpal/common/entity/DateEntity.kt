package pers.dpal.common.entity

/**
 * A date picked in the date dialog; month and day are zero-padded to two digits.
 */
data class DateEntity(val year: String, val month: String, val day: String)
