package com.torbenix.module_device.repo

import androidx.room.withTransaction
import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.coroutineScope
import pers.dpal.common.util.SPUtil

suspend fun DeviceRepo.savePushDeviceBlock(devices: Array<Device>) = coroutineScope {
    // Resolved before the transaction, so a null gateway throws before anything is inserted.
    val localHomeGateway = GatewayRepo.INSTANCE.fetchLocalHomeGateway2(SPUtil.getString("home_id"))
    db.withTransaction {
        deviceDao.insertPush(*devices)
        // the image url of the first pushed device is applied to all devices with its zigbee mac
        deviceDao.updateByDeviceImageUrl(devices[0].zigbeeMac!!, devices[0].imgUrl!!, localHomeGateway!!.id)
    }
}
