/*
 * Holds indicator sizes, item count, colours, spacing, margins, gravity, height and radius as
 * mutable Ints that start at zero. CircleIndicator reads the widths, count, colours and spacing.
 */
package pers.dpal.common.widget.banner.indicator

class IndicatorOptions {
    var normalWidth = 0

    var selectedWidth = 0

    var itemCount = 0

    var normalColor = 0

    var selectedColor = 0

    var indicatorSpace = 0

    var indicatorMargin = 0

    var indicatorMarginLeft = 0

    var indicatorMarginTop = 0

    var indicatorMarginRight = 0

    var indicatorMarginBottom = 0

    var indicatorGravity = 0

    var indicatorHeight = 0

    var indicatorRadius = 0
}
