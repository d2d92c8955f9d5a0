package pers.dpal.common.entity

/**
 * Wraps an item of a selectable list with its checked state.
 */
data class CheckWrapped<T>(val o: T, var isCheck: Boolean = false)
