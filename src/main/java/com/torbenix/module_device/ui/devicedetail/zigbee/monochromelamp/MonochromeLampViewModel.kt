package com.torbenix.module_device.ui.devicedetail.zigbee.monochromelamp

import com.torbenix.module_device.ui.devicedetail.DeviceDetailViewModel

/**
 * Describe : 单色灯详情页面vm
 */
class MonochromeLampViewModel : DeviceDetailViewModel(){

}
