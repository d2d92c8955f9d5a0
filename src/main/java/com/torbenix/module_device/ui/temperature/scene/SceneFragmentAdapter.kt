/*
 * Declares a mutable top-level OPTION value that starts at -1.
 */
package com.torbenix.module_device.ui.temperature.scene

var OPTION = -1
