package com.torbenix.module_scene.ui.scene.executedevice

/**
 * Tells a scene execute screen how it was opened (identification), which entry it replaces
 * (updateindex) and the entry's delay split into minute and second strings; posted sticky.
 */
class Proper(
    var identification: Int,
    var state: Boolean,
    var updateindex: Int,
    var deleyTimeMinute: String? = null,
    var deleyTimeSecond: String? = null
)
