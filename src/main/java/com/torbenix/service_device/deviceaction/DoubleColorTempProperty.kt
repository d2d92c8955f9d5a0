/*
 * Plain class, so it gets no generated equals, holding one duration string that defaults to "1".
 */
package com.torbenix.service_device.deviceaction

class DoubleColorTempProperty(
    var duration: String = "1",

)
