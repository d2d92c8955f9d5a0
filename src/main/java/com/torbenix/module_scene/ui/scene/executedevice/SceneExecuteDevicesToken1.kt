/*
 * Subclassing TypeToken keeps the List<SmartExecuteDevice> type argument at runtime for Gson.
 */
package com.torbenix.module_scene.ui.scene.executedevice

import com.torbenix.module_scene.entity.SmartExecuteDevice
import com.google.gson.reflect.TypeToken

class SceneExecuteDevicesToken1 : TypeToken<List<SmartExecuteDevice>>() {
}
