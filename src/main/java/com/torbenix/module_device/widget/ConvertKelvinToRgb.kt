/*
 * Approximates the RGB color of light at a given Kelvin temperature using piecewise curve fits
 * that switch at 6600 K, and returns each channel as a Float clamped to 0–255.
 */
package com.torbenix.module_device.widget

import kotlin.math.ln
import kotlin.math.pow

fun convertKelvinToRgb(kelvin: Int): Triple<Float, Float, Float> {
    // The fits work in hundreds of kelvin, so 6500 K becomes 65 and yields roughly (255, 254.1,
    // 250.0).
    val temperature = kelvin.toDouble() / 100.0

    val red: Double
    val green: Double
    val blue: Double

    // Calculate the red component
    if (temperature <= 66) {
        red = 255.0
    } else {
        val redValue = temperature - 60.0
        red = 329.698727446 * redValue.pow(-0.1332047592)
    }

    // Calculate the green component
    if (temperature <= 66) {
        val greenValue = temperature
        green = 99.4708025861 * ln(greenValue) - 161.1195681661
    } else {
        val greenValue = temperature - 60.0
        green = 288.1221695283 * greenValue.pow(-0.0755148492)
    }

    // Calculate the blue component
    if (temperature > 66) {
        blue = 255.0
    } else if (temperature <= 19) {
        blue = 0.0
    } else {
        val blueValue = temperature - 10.0
        blue = 138.5177312231 * ln(blueValue) - 305.0447927307
    }

    // Clamping absorbs fit overshoot, such as the negative-infinity green that ln(0) gives at 0 K.
    return Triple(clamp(red, 0.0, 255.0), clamp(green, 0.0, 255.0), clamp(blue, 0.0, 255.0))
}

private fun clamp(value: Double, min: Double, max: Double): Float {
    return when {
        value < min -> min.toFloat()
        value > max -> max.toFloat()
        else -> value.toFloat()
    }
}
