package com.torbenix.module_scene.ui.addsceneexecute.newlampcontrol

import com.torbenix.service_device.db.entity.Device
import com.google.gson.reflect.TypeToken

// Gson type token for deserializing a device list
class DeviceListTypeToken : TypeToken<List<Device>>()
