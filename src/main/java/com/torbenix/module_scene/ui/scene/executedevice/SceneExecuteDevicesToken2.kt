/*
 * Carries the List<SmartExecuteDevice> type past erasure so Gson can parse device lists.
 */
package com.torbenix.module_scene.ui.scene.executedevice

import com.torbenix.module_scene.entity.SmartExecuteDevice
import com.google.gson.reflect.TypeToken

class SceneExecuteDevicesToken2 : TypeToken<List<SmartExecuteDevice>>() {
}
