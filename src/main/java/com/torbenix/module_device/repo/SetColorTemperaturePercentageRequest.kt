/*
 * Declares an empty class with no constructor parameters or members.
 */
package com.torbenix.module_device.repo

class SetColorTemperaturePercentageRequest
