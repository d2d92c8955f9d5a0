/*
 * Mutable holder for a linkage mode's name, its numeric type and its mode string.
 */
package com.torbenix.module_device.entity

class LinkageModeEntity constructor(var name: String,
                                    var type: Int,
                                    var mode: String)
