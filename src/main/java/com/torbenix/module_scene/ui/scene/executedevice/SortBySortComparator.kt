/*
 * Orders items ascending by SmartExecuteDevice.sort; an element of any other type makes compare
 * throw ClassCastException.
 */
package com.torbenix.module_scene.ui.scene.executedevice

import com.torbenix.module_scene.entity.SmartExecuteDevice
import java.util.Comparator

class SortBySortComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as SmartExecuteDevice).sort, (o2 as SmartExecuteDevice).sort)
    }
}
