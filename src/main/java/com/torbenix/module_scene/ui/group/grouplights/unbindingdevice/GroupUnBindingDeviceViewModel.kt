/*
 * Declares an empty ViewModel subclass with no state or methods of its own.
 */
package com.torbenix.module_scene.ui.group.grouplights.unbindingdevice

import androidx.lifecycle.ViewModel

class GroupUnBindingDeviceViewModel : ViewModel()
