package pers.dpal.common.entity

/**
 * A minute picked in the date dialog.
 */
data class MinutesEntity(val minutes: Int?)
