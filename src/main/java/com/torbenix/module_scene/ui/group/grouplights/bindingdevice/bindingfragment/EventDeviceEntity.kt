/*
 * Holds an integer index together with a selection flag.
 */
package com.torbenix.module_scene.ui.group.grouplights.bindingdevice.bindingfragment

data class EventDeviceEntity(var i: Int,var select:Boolean) {
}
