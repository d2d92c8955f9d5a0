/*
 * Holds a single mutable on/off flag, set through the constructor.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.Intelligentairconditioner.timing

class Time {
    var switch: Boolean

    constructor(switch: Boolean) {
        this.switch = switch
    }

}
