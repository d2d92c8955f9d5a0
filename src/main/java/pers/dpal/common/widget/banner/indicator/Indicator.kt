/*
 * Declares an empty interface that indicator views implement so they share one type.
 */
package pers.dpal.common.widget.banner.indicator

interface Indicator
