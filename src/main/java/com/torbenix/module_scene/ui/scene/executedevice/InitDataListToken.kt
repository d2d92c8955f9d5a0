/*
 * Captures the List<SmartExecuteDevice> generic type so Gson can deserialize lists.
 */
package com.torbenix.module_scene.ui.scene.executedevice

import com.torbenix.module_scene.entity.SmartExecuteDevice
import com.google.gson.reflect.TypeToken

class InitDataListToken : TypeToken<List<SmartExecuteDevice>>() {
}
