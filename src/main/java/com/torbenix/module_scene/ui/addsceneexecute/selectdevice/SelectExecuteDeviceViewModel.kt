/*
 * Builds the candidate lists a scene's execute-device picker shows, dropping anything already in
 * executeDevices plus some Zigbee devices by their odIndex, deviceType and productType codes.
 * fetchDeviceGateway picks one fetch method by DeviceType and wraps each result in a
 * DeviceGateway. Each fetch method gets a service through ARouter, copies its list into a mutable
 * list and removes entries through an iterator. executeDevices should be set before fetching,
 * since every filter reads it. fetchLocalGateway also writes gatewayDefence and gatewayVoice as it
 * goes.
 */
package com.torbenix.module_scene.ui.addsceneexecute.selectdevice

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.module_scene.entity.DeviceGateway
import com.torbenix.module_scene.entity.SmartExecuteDevice
import com.torbenix.service_device.config.DeviceType
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import com.torbenix.service_device.service.DeviceService
import com.torbenix.service_scene.db.entity.Group
import com.torbenix.service_scene.service.GroupService

class SelectExecuteDeviceViewModel : ViewModel() {
    val selectDevices: ArrayList<Device> = ArrayList()
    var selectCount = MutableLiveData<Int>()
    /**
     * Entries already chosen for the scene; when null, no fetch method removes anything for being
     * selected. Matching differs by kind: gateways by deviceId and type, Zigbee devices by
     * controlParam.deviceMac and identify, IR devices and groups by type and deviceId.
     */
    var executeDevices: List<SmartExecuteDevice>? = null
    /**
     * Written only by fetchLocalGateway, and left untouched there when executeDevices is null.
     */
    var gatewayDefence = false
    var gatewayVoice = false

    /**
     * 根据执行设备类型获取对应的设备
     */
    suspend fun fetchDeviceGateway(type: DeviceType): List<DeviceGateway> {
        // A new list on each call; any DeviceType not named below falls to else and returns it
        // empty.
        val list = arrayListOf<DeviceGateway>()
        when (type) {
            // DeviceGateway takes a device first, a group second and a gateway third, and each
            // branch fills exactly one of them; the last argument is false in every branch.
            DeviceType.GATEWAY -> {
                fetchLocalGateway().forEach {
                    list.add(DeviceGateway(null, null, it, false))
                }
            }
            DeviceType.ZIGBEE -> {
                fetchLocalZigbees().forEach {
                    list.add(DeviceGateway(it, null, null, false))
                }
            }
            DeviceType.ZIGBEENOTROOM -> {
                fetchLocalZigbeesNotRoom().forEach {
                    list.add(DeviceGateway(it, null, null, false))
                }
            }
            DeviceType.IR -> {
                fetchLocalIRs().forEach {
                    list.add(DeviceGateway(it, null, null, false))
                }
            }
            // IR, IRNOTROOM and IRROOM all read fetchLocalIRs, and ZIGBEE and ZIGBEEROOM both read
            // fetchLocalZigbees, so only ZIGBEENOTROOM has its own Zigbee source.
            DeviceType.IRNOTROOM -> {
                fetchLocalIRs().forEach {
                    list.add(DeviceGateway(it, null, null, false))
                }
            }
            DeviceType.GROUP -> {
                fetchLocalGroup().forEach {
                    list.add(DeviceGateway(null, it, null, false))
                }
            }
            DeviceType.ZIGBEEROOM -> {
                fetchLocalZigbees().forEach {
                    list.add(DeviceGateway(it, null, null, false))
                }
            }
            DeviceType.IRROOM -> {
                fetchLocalIRs().forEach {
                    list.add(DeviceGateway(it, null, null, false))
                }
            }
            else -> {}
        }
        return list
    }

    /**
     * 获取网关
     */
    suspend fun fetchLocalGateway(): List<Gateway> {
        // Side effect: gatewayDefence and gatewayVoice are reset for each gateway and set from its
        // matching entries; afterwards they hold the last gateway's values.
        val deviceService = ARouter.getInstance().navigation(DeviceService::class.java)
        val gateways = deviceService.fetchLocalGateways()?.toMutableList() ?: mutableListOf()
        // With executeDevices null, the full gateway list comes back and both flags keep their old
        // values.
        executeDevices?.let {
            val iterator = gateways.listIterator()
            while (iterator.hasNext()) {
                val gateway = iterator.next()
                // Reset for each gateway so that flags from the previous gateway cannot cause this
                // one to be removed.
                gatewayDefence = false
                gatewayVoice = false
                it.forEach { device ->
                    if (device.deviceId == gateway.id) {
                        if (device.deviceType == "Gateway") gatewayDefence = true
                        if (device.deviceType == "Gateway_Voice") gatewayVoice = true
                    }
                }
                // This check runs once per gateway, after every entry has been checked, because
                // one next() allows only one remove().
                if (gatewayDefence && gatewayVoice) {
                    // Example: if executeDevices has one entry of type "Gateway" and one of
                    // "Gateway_Voice" with this gateway's id, it is removed; with only one of the
                    // two, it stays in the list.
                    iterator.remove()
                }
            }
        }
        return gateways
    }

    /**
     * 获取本地Zigbees
     */
    suspend fun fetchLocalZigbees(): List<Device> {
        val deviceService = ARouter.getInstance().navigation(DeviceService::class.java)
        val gateways = deviceService.fetchLocalZigbees()?.toMutableList() ?: mutableListOf()
        val iterator = gateways.iterator()
        while (iterator.hasNext()) {
            val device = iterator.next()
            // At most one remove() may follow each next(); this flag stops the inner loop from
            // removing the same device again when more than one entry matches.
            var removed = false
            executeDevices?.let {
                it.forEach { checkDevice ->
                    if (!removed && checkDevice.controlParam.deviceMac == device.zigbeeMac && checkDevice.identify == device.od2) {
                        // The five od2 codes listed below are not removed when matched, so they
                        // still pass through the odIndex rules after this loop.
                        when (device.od2) {
                            "0FAA0B02", "0FAA0D02", "0FAA0E02", "0FE60203", "0FE60209" -> {
                                // 这些设备已被选中时仍保留在列表中
                            }
                            else -> {
                                iterator.remove()
                                removed = true
                            }
                        }
                    }
                }
            }
            // Skips the odIndex rules for a device already removed, since calling remove() a
            // second time would throw.
            if (removed) continue
            when {
                // Only the first matching branch runs; any device whose odIndex is not listed
                // stays in the list.
                device.odIndex == "0FAA" -> {

                    // Under "0FAA", deviceType "81" is always removed; devices of any other type
                    // besides "8A" are never removed here.
                    if (device.deviceType == "81") {
                        iterator.remove()
                    } else if ((device.deviceType == "8A" && device.productType!!.contains("02")) ||
                        listOf("08", "07", "10", "04", "06", "05", "03", "0A", "09").any { device.productType!!.contains(it) }
                    ) {
                        // Example: deviceType "8A" with productType "02" is removed because it has
                        // no "_", while "02_1" is kept; the outer condition only lets through
                        // productTypes that contain "02" or one of the listed codes.
                        if (device.deviceType == "8A") {
                            if (!device.productType!!.contains("_")) {
                                iterator.remove()
                            }
                        }
                    }
                }
                device.odIndex == "0FC8" -> {
                    // Under "0FC8", only deviceType "01" or "03" is removed.
                    if (device.deviceType == "01" || device.deviceType == "03") {
                        iterator.remove()
                    }
                }

                device.odIndex == "0FE6" -> {
                    // An exact match is needed here, unlike the contains checks above, so a
                    // productType of "02_1" is kept.
                    if (device.productType == "02") {
                        iterator.remove()
                    }
                }
                device.odIndex == "0FBE" || device.odIndex == "0FB4" || device.odIndex == "0FBF" -> {
                    // These three odIndex values are removed whatever their other fields hold.
                    iterator.remove()

                }
            }


        }
        // Returns the filtered copy; the list from the service is never changed because
        // toMutableList made a separate list.
        return gateways
    }

    /**
     * 获取本地ZigbeesNotRoom
     */
    suspend fun fetchLocalZigbeesNotRoom(): List<Device> {
        // The same filtering as fetchLocalZigbees applies here, but to the
        // fetchLocalZigbeesNotRoom source.
        val deviceService = ARouter.getInstance().navigation(DeviceService::class.java)
        val gateways = deviceService.fetchLocalZigbeesNotRoom()?.toMutableList() ?: mutableListOf()
        val iterator = gateways.iterator()
        while (iterator.hasNext()) {
            val device = iterator.next()
            var removed = false
            executeDevices?.let {
                it.forEach { checkDevice ->
                    if (!removed && checkDevice.controlParam.deviceMac == device.zigbeeMac && checkDevice.identify == device.od2) {
                        when (device.od2) {
                            "0FAA0B02", "0FAA0D02", "0FAA0E02", "0FE60203", "0FE60209" -> {
                                // 这些设备已被选中时仍保留在列表中
                            }
                            else -> {
                                iterator.remove()
                                removed = true
                            }
                        }
                    }
                }
            }
            // Skips the odIndex rules for a removed device so that remove() is not called twice
            // for the same element.
            if (removed) continue
            when {
                device.odIndex == "0FAA" -> {

                    if (device.deviceType == "81") {
                        iterator.remove()
                    } else if ((device.deviceType == "8A" && device.productType!!.contains("02")) ||
                        listOf("08", "07", "10", "04", "06", "05", "03", "0A", "09").any { device.productType!!.contains(it) }
                    ) {
                        if (device.deviceType == "8A") {
                            if (!device.productType!!.contains("_")) {
                                iterator.remove()
                            }
                        }
                    }
                }
                device.odIndex == "0FC8" -> {
                    if (device.deviceType == "01" || device.deviceType == "03") {
                        iterator.remove()
                    }
                }
                device.odIndex == "0FE6" -> {
                    if (device.productType == "02") {
                        iterator.remove()
                    }
                }
                device.odIndex == "0FBE" || device.odIndex == "0FB4" || device.odIndex == "0FBF" -> {
                    iterator.remove()
                }
            }
        }
        return gateways
    }

    /**
     * 获取本地红外设备
     */
    suspend fun fetchLocalIRs(): List<Device> {
        val deviceService = ARouter.getInstance().navigation(DeviceService::class.java)
        val gateways = deviceService.fetchLocalIRs()?.toMutableList() ?: mutableListOf()
        val iterator = gateways.iterator()
        while (iterator.hasNext()) {
            val device = iterator.next()
            executeDevices?.let {
                it.forEach { checkDevice ->
                    if (checkDevice.deviceType == "INFRARED" && checkDevice.deviceId == device.id) {
                        // A device is removed when an "INFRARED" entry has its id, and only if
                        // such an entry exists.
                        iterator.remove()
                        // Leaves the let block after the first match, ending the forEach so that a
                        // second matching entry cannot call remove() again.
                        return@let
                    }
                }
            }
        }
        return gateways
    }

    /**
     * 获取本地组
     */
    suspend fun fetchLocalGroup(): List<Group> {
        val deviceService = ARouter.getInstance().navigation(GroupService::class.java)
        // Unlike the device fetches, this one has no null fallback, so the service's list is
        // copied as it is.
        val gateways = deviceService.fetchLocalGroups().toMutableList()
        val iterator = gateways.iterator()
        while (iterator.hasNext()) {
            val device = iterator.next()
            executeDevices?.let {
                it.forEach { checkDevice ->
                    if (checkDevice.deviceType == "GROUP" && checkDevice.deviceId == device.id) {
                        // Removes a group once a "GROUP" entry with its id turns up, then exits
                        // the let block for the same single-remove reason as in fetchLocalIRs.
                        iterator.remove()
                        return@let
                    }
                }
            }
        }
        return gateways
    }


}
