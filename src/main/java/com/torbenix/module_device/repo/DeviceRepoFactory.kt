/*
 * Factory lambda that builds a new DeviceRepo each time it is invoked.
 */
package com.torbenix.module_device.repo

val deviceRepoFactory: () -> DeviceRepo = {
    DeviceRepo()
}
