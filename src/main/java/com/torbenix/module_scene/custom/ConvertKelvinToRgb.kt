/*
 * Turns a colour temperature in kelvin into red, green and blue channel values. Each channel is
 * worked out in hundreds of kelvin with log or power curves that switch at 6600 K. The clamp
 * helper then bounds each channel to 0–255 and narrows it to Float.
 */
package com.torbenix.module_scene.custom

import kotlin.math.ln

/**
 * 将色温转为RGB
 * @param kelvin 色温
 */
fun convertKelvinToRgb(kelvin: Int): Triple<Float, Float, Float> {
    //  red = (0, 255, 255)
    var red = 0.0
    //  green = (0, 255, 255)
    var green = 0.0
    //  blue = (0, 255, 255)
    var blue = 0.0
    // Example: 4500 K gives 45.0, which takes the <=66 branches for red and green and the log
    // branch for blue.
    val temperature = kelvin / 100.0

    temperature.also {
        //  calculate red
        if (it <= 66) {
            red = 255.0
        } else {
            red = it - 60
            red = 329.698727446 * Math.pow(red, -0.1332047592)
        }

        //  calculate green
        if (it <= 66) {
            green = it
            // Example: temperature 10 gives 99.47 × ln 10 − 161.12 ≈ 67.9 for green.
            green = 99.4708025861 * ln(green) - 161.1195681661
        } else {
            green = it - 60
            green = 288.1221695283 * Math.pow(green, -0.0755148492)
        }

        //  calculate blue
        if (it > 66) {
            blue = 255.0
        } else if (it <= 19) {
            // At 1900 K or below, blue is fixed at zero and the log curve is not used.
            blue = 0.0
        } else {
            blue = it - 10
            blue = 138.5177312231 * ln(blue) - 305.0447927307
        }
    }

    return Triple(clamp(red, 0.0, 255.0), clamp(green, 0.0, 255.0), clamp(blue, 0.0, 255.0))
}

/**
 * 临界处理
 */
private fun clamp(x: Double, min: Double, max: Double): Float {
    if (x < min) return min.toFloat()
    if (x > max) return max.toFloat()
    return x.toFloat()
}
