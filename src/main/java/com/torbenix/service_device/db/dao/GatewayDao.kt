/*
 * Reads and writes gateway rows through Room, looked up by homeId, zigbeeMac or gatewayId.
 * insertGateway and updateGatewayDao are the same replace-insert, so either one adds a gateway or
 * overwrites the row with its primary key.
 */
package com.torbenix.service_device.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.torbenix.service_device.db.entity.Gateway
import kotlinx.coroutines.flow.Flow

@Dao
interface GatewayDao {
    @Insert(
        onConflict = OnConflictStrategy.REPLACE
    )
    fun insertGateway(vararg gateway: Gateway)

    @Insert(
        onConflict = OnConflictStrategy.REPLACE
    )
    fun updateGatewayDao(vararg gateway: Gateway)

    @Delete
    fun delete(gateway: Gateway)

    @Query(
        "SELECT * from gateways WHERE homeId=:homeId"
    )
    /**
     * Emits null while the home has no gateway row.
     */
    fun getHomeGateway(homeId: String): Flow<Gateway?>

    /**
     * Same query as getHomeGateway; if several rows match, only the first is emitted.
     */
    @Query("SELECT * from gateways WHERE homeId=:homeId")
    fun getHomeGatewayFlow(homeId: String): Flow<Gateway?>

    @Query("SELECT * from gateways WHERE homeId=:homeId")
    fun getHomeGateway2(homeId: String): Gateway

    /**
     * Null when no gateway has that zigbeeMac.
     */
    @Query("SElECT * FROM gateways WHERE zigbeeMac =:zigbeeMac")
    fun getGatewayByMac(zigbeeMac: String): Gateway?

    @Query("SElECT * FROM gateways WHERE gatewayId =:gatewayId")
    fun getGateway(gatewayId: String): Gateway

    @Query("DELETE FROM gateways")
    suspend fun clearAll()
}
