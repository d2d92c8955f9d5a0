/*
 * Holds a single mutable integer, testid, which defaults to zero.
 */
package com.torbenix.module_device.entity

class Test(var testid:Int = 0)
