/*
 * Queries and changes rows of the devices table through Room, filtering mostly by gatewayId,
 * homeId, roomId, zigbeeMac or patterns in deviceId. Suspend functions run as coroutines. Flow and
 * PagingSource results query again whenever the devices table changes. Plain functions block until
 * done and, under Room's default setting, must be called off the main thread. A null passed to any
 * `=` comparison matches no row, because SQL treats NULL = NULL as unknown.
 */
package com.torbenix.service_device.db.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.flow.Flow

@Dao
interface DeviceDao {
    /**
     * Replaces any stored row that has the same primary key; insertPush has the same effect.
     */
    @Insert(
        entity = Device::class,
        onConflict = OnConflictStrategy.REPLACE
    )
    fun insert(vararg device: Device)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPush(vararg device: Device)

    /**
     * Matches rows by primary key only; a device with no stored row is skipped, not inserted.
     */
    @Update(
        entity = Device::class,
        onConflict = OnConflictStrategy.REPLACE
    )
    fun updateSceneWithoutDeal(vararg device: Device)

    /**
     * Either dispatch column alone qualifies a row, so a device with bigDipatchNum=1 and
     * smallDipatchNum=9 is returned.
     */
    @Query(
        "SELECT * FROM devices WHERE gatewayId=:gatewayId AND" +
                " (bigDipatchNum=1 OR smallDipatchNum=1 or tagState=2 OR tagState=3) ORDER BY time ASC"
    )
    suspend fun getAllDevices(gatewayId: String): List<Device>

    /**
     * No ORDER BY, so row order is whatever SQLite yields.
     */
    @Query("SELECT * FROM devices WHERE gatewayId=:gatewayId AND roomId=:roomId")
    suspend fun getAllHomeDevices(gatewayId: String,roomId: String): List<Device>

    /**
     * Uses the value 7, while getAllCurtainsDevice below uses 6, so the two filters differ.
     */
    @Query(
        "SELECT * FROM devices WHERE gatewayId=:gatewayId AND" +
                " (bigDipatchNum=7 OR smallDipatchNum=7) ORDER BY time ASC"
    )
    suspend fun getAllDeviceCurtains(gatewayId: String): List<Device>

    @Query(
        "SELECT * FROM devices WHERE gatewayId=:gatewayId AND" +
                " (bigDipatchNum=6 OR smallDipatchNum=6) ORDER BY time ASC"
    )
    suspend fun getAllCurtainsDevice(gatewayId: String): List<Device>

    @Query(
        "SELECT * FROM devices WHERE gatewayId=:gatewayId AND" +
                " (bigDipatchNum=4 OR smallDipatchNum=4) ORDER BY time ASC"
    )
    suspend fun getAllDevicesTemper(gatewayId: String): List<Device>

    @Query(
        "SELECT * FROM devices WHERE gatewayId=:gatewayId AND" +
                " (bigDipatchNum=5 OR smallDipatchNum=5) ORDER BY time ASC"
    )
    suspend fun getAllDevicesLamp(gatewayId: String): List<Device>

    /**
     * Checks the local* copies of the dispatch and tag columns, not the ones getAllDevices reads,
     * so the two can disagree for the same device.
     */
    @Query(
        "SELECT * FROM devices WHERE gatewayId=:gatewayId AND" +
                " (localBigDipatchNum=1 OR localSmallDipatchNum=1 OR localTagState=2 OR" +
                " localTagState=3) ORDER BY time ASC"
    )
    suspend fun getAllLamps(gatewayId: String): List<Device>

    @Query("SELECT * from devices WHERE deviceId=:deviceId")
    fun getDevice(deviceId: String): Flow<Device>

    /**
     * Returns null unless one row has both ids.
     */
    @Query("SELECT * from devices WHERE deviceId=:deviceId AND gatewayId=:gatewayId")
    fun getDeviceNotFLow(deviceId: String,gatewayId: String): Device?

    @Query("SELECT * from devices WHERE deviceId=:deviceId")
    fun getDeviceNotFlow(deviceId: String): Device

    /**
     * List form of the deviceId lookup; emits an empty list while the device is absent.
     */
    @Query(("SELECT * from devices WHERE deviceId=:deviceId"))
    fun getDeviceAll(deviceId: String): Flow<List<Device>>

    /**
     * Same query as getDevice.
     */
    @Query("SELECT * from devices WHERE deviceId=:deviceId")
    fun getDevice1(deviceId: String): Flow<Device>

    /**
     * Exact match with no wildcards; getRoomDevicesByName takes patterns.
     */
    @Query("SELECT * from devices WHERE deviceName=:name")
    fun getDevicesByName(name: String): Flow<List<Device>>

    @Delete
    fun delete(device: Device)

    @Query(
        "SElECT * FROM devices WHERE gatewayId IS NULL AND homeId = :homeId GROUP BY homeId ORDER BY addTime DESC,time" +
                " DESC"
    )
    fun getWifiDevices(homeId: String): Flow<List<Device>>

    /**
     * Null when no row has that wifiMac; if several do, Room returns the first.
     */
    @Query("SElECT * FROM devices WHERE wifiMac =:wifiMac")
    fun getWiFiDevices(wifiMac: String): Device?

    @Query(
        "SElECT * FROM devices WHERE zigbeeMac IS NULL AND homeId = :homeId GROUP BY homeId ORDER BY addTime DESC," +
                "time DESC"
    )
    fun getIRDevices(homeId: String): Flow<List<Device>>

    @Query(
        "SElECT * FROM devices WHERE irMac IS NULL and gatewayId IS NULL and homeId = :homeId GROUP BY gatewayId" +
                " ORDER BY addTime DESC,time DESC"
    )
    fun getDeviceNotFlowHomeId(homeId: String): List<Device>

    /**
     * `_` matches exactly one character, so deviceId needs 0FAA followed by at least one more:
     * "X0FAA1" matches, "X0FAA" does not.
     */
    @Query(
        "SElECT * FROM devices WHERE deviceId like '%0FAA_%' and gatewayId=:gatewayId and zigbeeMac=:id GROUP" +
                " BY gatewayId ORDER BY addTime DESC,time DESC"
    )
    fun get0FAASwitchDevice(gatewayId: String, id: String): List<Device>

    /**
     * Both patterns must hold, e.g. "0F4A0FAB" contains 0F4 plus a character and 0FA plus a
     * character.
     */
    @Query(
        "SElECT * FROM devices WHERE deviceId like '%0F4_%' and deviceId like '%0FA_%'AND" +
                " gatewayId=:gatewayId GROUP BY gatewayId ORDER BY addTime DESC,time DESC"
    )
    fun get0FABSwitchDevice(gatewayId: String): List<Device>

    /**
     * SQLite LIKE ignores ASCII case, so '%S%' also matches a lowercase s; the W, A and D queries
     * below behave the same.
     */
    @Query("SElECT * FROM devices WHERE deviceId like '%S%' and gatewayId = :gatewayId GROUP BY gatewayId ORDER BY addTime DESC,time DESC, opState DESC")
    fun getSwitchDevice(gatewayId: String): List<Device>

    @Query(
        "SElECT * FROM devices WHERE deviceId like '%W%' and gatewayId = :gatewayId GROUP" +
                " BY gatewayId ORDER BY addTime DESC,time DESC, opState DESC"
    )
    fun getSensorDevice(gatewayId: String): List<Device>

    @Query(
        "SElECT * FROM devices WHERE deviceId like '%A%' and gatewayId = :gatewayId GROUP BY" +
                " gatewayId ORDER BY addTime DESC,time DESC, opState DESC"
    )
    fun getSecurityDevice(gatewayId: String): List<Device>

    /**
     * The second character of deviceId is compared as text: "S5…" passes, while "S6…" and "SA…"
     * fail because digits sort below letters.
     */
    @Query(
        """SElECT * FROM devices WHERE deviceId like '%S%' and gatewayId = :gatewayId and
        ((deviceId like '%SR_S' or deviceId not like '%SR%') or (deviceId like 'SR_J'))
         and substr(deviceId, 2, 1) < '6' GROUP BY gatewayId ORDER BY
          addTime DESC, time DESC, opState DESC"""
    )
    fun getOpenSwitchDevices(gatewayId: String?): Flow<List<Device>>

    /**
     * Grouping by iconLocalPath keeps one row per distinct path, with all NULL paths forming one
     * group.
     */
    @Query(
        """SElECT * FROM devices
            WHERE 
                  gatewayId = :gatewayId  AND irMac IS NULL AND zigbeeMac IS NOT NULL
            GROUP BY
                 iconLocalPath 
            ORDER BY
                 index_sort ASC"""
    )
    fun getLocalZigbeeDevices(gatewayId: String): PagingSource<Int, Device>

    /**
     * Returns one row per deviceName among the matches; getZigbeeDevicesFlow and
     * newgetZigbeeDevices use the same filter without grouping and return every row.
     */
    @Query(
        """SElECT * FROM devices
            WHERE 
                  zigbeeMac = :zigbeeMac and gatewayId = :gatewayId
            GROUP BY
                 deviceName 
            ORDER BY
                 index_sort ASC"""
    )
    fun getZigbeeDevices(zigbeeMac: String?, gatewayId: String): List<Device>

    @Query(
        """SElECT * FROM devices
            WHERE 
                  zigbeeMac = :zigbeeMac and gatewayId = :gatewayId
            ORDER BY
                 index_sort ASC"""
    )
    fun getZigbeeDevicesFlow(zigbeeMac: String?, gatewayId: String): Flow<List<Device>>

    @Query(
        """SElECT * FROM devices
            WHERE 
                  zigbeeMac = :zigbeeMac and gatewayId = :gatewayId
            ORDER BY
                 index_sort ASC"""
    )
    fun newgetZigbeeDevices(zigbeeMac: String?, gatewayId: String): List<Device>

    /**
     * The gatewayId argument is compared with the iconLocalPath column, while the gatewayId column
     * itself must be NULL.
     */
    @Query(
        """SElECT * FROM devices
            WHERE 
                  iconLocalPath = :gatewayId and gatewayId IS Null and zigbeeMac IS NOT NULL
                  ORDER BY addTime ASC, time ASC"""
    )
    fun getDeviceNotFlowGatewayIdZigbee(gatewayId: String): List<Device>

    /**
     * Same lookup as getDeviceNotFlow.
     */
    @Query("SELECT * from devices WHERE deviceId = :deviceId")
    fun getIRDevice(deviceId: String): Device

    @Query(
        """
        SElECT * FROM devices WHERE deviceId like '%D%' and gatewayId = :gatewayId  GROUP BY gatewayId
         ORDER BY addTime DESC,time DESC, opState DESC"""
    )
    fun getLogDevice(gatewayId: String): List<Device>

    /**
     * The homeId argument is compared with irMac, not with homeId.
     */
    @Query("SELECT * FROM devices where gatewayId is null AND irMac = :homeId ORDER BY addTime ASC, time ASC")
    fun getGatewayWifiDevices(homeId: String): Flow<List<Device>>


    /**
     * Only rows of that gateway that have no roomId.
     */
    @Query("SELECT * FROM devices where gatewayId = :gatewayId AND roomId is null ORDER BY addTime ASC, time ASC")
    fun getGatewayDevicesNotRoom(gatewayId: String): Flow<List<Device>>

    /**
     * The gatewayId argument matches iconLocalPath, as in getDeviceNotFlowGatewayIdZigbee.
     */
    @Query("SELECT * FROM devices where gatewayId is null AND homeId = :homeId AND iconLocalPath = :gatewayId ORDER BY addTime ASC, time ASC")
    suspend fun getIRHostDevices(homeId: String, gatewayId: String): List<Device>

    @Query("SELECT * FROM devices where gatewayId = :gatewayId ORDER BY addTime DESC, time DESC")
    fun getGatewayDevicesOrderTime(gatewayId: String): Flow<List<Device>>

    /**
     * Same filter as getGatewayWifiDevices, but newest first and read once.
     */
    @Query("SELECT * FROM devices where gatewayId is null AND irMac = :homeId ORDER BY addTime DESC, time DESC")
    suspend fun getBlIRHostDevices(homeId: String): List<Device>

    /**
     * All four conditions must hold, so devices without a room are left out;
     * getGatewayDevicesNotRoom returns those.
     */
    @Query("SELECT * FROM devices where gatewayId = :gatewayId AND irMac is null AND zigbeeMac is not null AND roomId is not null ORDER BY addTime ASC, time ASC")
    fun getGatewayDevices(gatewayId: String): Flow<List<Device>>

    @Query("SELECT * FROM devices where roomId =:roomId ORDER BY addTime ASC, time ASC")
    fun getRoomDevices(roomId: String): Flow<List<Device>>

    /**
     * Identical to getRoomDevices.
     */
    @Query("SELECT * FROM devices where roomId =:roomId ORDER BY addTime ASC, time ASC")
    fun getRoomDevicesFlow(roomId: String): Flow<List<Device>>

    @Query("SELECT * FROM devices where roomId =:roomId ORDER BY addTime ASC, time ASC")
    fun getRoomDevicesPagingSource(roomId: String): PagingSource<Int, Device>

    /**
     * Re-emits after any change to the devices table, so the same count can arrive more than once.
     */
    @Query("SELECT count(*) FROM devices where roomId = :roomId")
    fun getRoomDevicesCounts(roomId: String): Flow<Int>

    /**
     * The caller supplies wildcards; with roomId "%" every row with a non-null roomId matches,
     * while a NULL roomId never matches LIKE.
     */
    @Query("select * from devices where deviceName like :name and roomId like :roomId ORDER BY addTime ASC, time ASC")
    fun getRoomDevicesByName(name: String, roomId: String): Flow<List<Device>>

    /**
     * Every device of the gateway, with no state filter.
     */
    @Query("select * from devices where gatewayId = :gatewayId ORDER BY addTime ASC, time ASC")
    suspend fun getOffDevices(gatewayId: String): List<Device>

    /**
     * Empties the table, after which each active Flow above emits again.
     */
    @Query("delete from devices")
    suspend fun clearAll():Unit

    /**
     * The homeId argument is compared with irMac, as in getGatewayWifiDevices.
     */
    @Query("delete from devices where irMac = :homeId")
    suspend fun clearWifiDevices(homeId: String)

    /**
     * Rows of the gateway with a NULL zigbeeMac survive; clearGeteway removes those too.
     */
    @Query("delete from devices where zigbeeMac is not null and gatewayId = :gatewayId")
    suspend fun clearZigbeeDevices(gatewayId: String)

    @Query("delete from devices where gatewayId = :gatewayId")
    suspend fun clearGeteway(gatewayId: String)

    /**
     * Keeps home rows with a NULL gatewayId, which the Wi-Fi and IR-host reads select.
     */
    @Query("delete from devices where gatewayId is NOT Null AND deviceId IS NOT Null AND homeId = :homeId")
    suspend fun clearIRDevices(homeId: String)

    @Query("delete from devices where deviceId = :deviceId")
    suspend fun deleteByDeviceId(deviceId: String)

    /**
     * Same statement as deleteZigbee.
     */
    @Query("delete from devices where zigbeeMac = :zigbeeMac")
    suspend fun deleteByZigbeeMac(zigbeeMac: String)

    @Query("delete from devices where zigbeeMac = :zigbeeMac")
    suspend fun deleteZigbee(zigbeeMac: String)

    /**
     * The deviceId argument is compared with the gatewayId column.
     */
    @Query("select * from devices where zigbeeMac is not null and gatewayId = :deviceId")
    fun getChildDevicesNotFlow(deviceId: String): List<Device>

    /**
     * Also keeps rows lacking a zigbeeMac when their deviceId is set.
     */
    @Query("select * from devices where (zigbeeMac is not null or deviceId IS NOT NULL) and gatewayId = :deviceId")
    fun getChildDevicesCheck(deviceId: String): Flow<List<Device>>

    @Query("select * from devices where zigbeeMac is not null and gatewayId = :deviceId")
    fun getChildDevices(deviceId: String): Flow<List<Device>>

    /**
     * Rewrites matching deviceIds to the actions value; afterwards lookups by the old id find
     * nothing.
     */
    @Query("update devices set deviceId = :actions where deviceId = :deviceId")
    suspend fun updateByDeviceId(deviceId: String, actions: String):Unit

    /**
     * A null zigbeeMac or gatewayId matches no row, so the call changes nothing.
     */
    @Query("update devices set iconLocalPath = :imageUrl where zigbeeMac = :zigbeeMac and gatewayId =:gatewayId")
    suspend fun updateByDeviceImageUrl(zigbeeMac: String?, imageUrl: String?, gatewayId: String?)

    /**
     * The deviceId argument is compared with zigbeeMac, so every row sharing that MAC gets the
     * property.
     */
    @Query("update devices set localProperty = :property where zigbeeMac = :deviceId")
    suspend fun updateLocalProperty(deviceId: String, property: String)

    @Query("update devices set localSwitchState = :switchState where zigbeeMac = :deviceId")
    suspend fun updateLocalSwitchState(deviceId: String, switchState: String)
}
