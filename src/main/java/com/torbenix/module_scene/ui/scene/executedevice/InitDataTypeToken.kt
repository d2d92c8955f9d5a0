/*
 * Gives Gson the full List<SmartExecuteDevice> type for deserializing JSON lists.
 */
package com.torbenix.module_scene.ui.scene.executedevice

import com.torbenix.module_scene.entity.SmartExecuteDevice
import com.google.gson.reflect.TypeToken

class InitDataTypeToken : TypeToken<List<SmartExecuteDevice>>() {
}
