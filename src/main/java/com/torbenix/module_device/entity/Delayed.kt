package com.torbenix.module_device.entity

/**
 * A preset shown in the colour-temperature scene list: imageUrl is the drawable name and textName
 * the label.
 */
data class Delayed(
    var imageUrl: String,
    var textName: String
)
