/*
 * Contract for home and room data, exposed as an ARouter IProvider; suspend methods return local
 * homes and rooms, while flowLocalRooms hands back a Flow of room lists.
 */
package com.torbenix.service_home.service

import com.alibaba.android.arouter.facade.template.IProvider
import com.torbenix.service_home.db.entity.Home
import com.torbenix.service_home.db.entity.Room
import kotlinx.coroutines.flow.Flow

interface HomeService : IProvider {

    fun fetchHomes()

    suspend fun fetchCurrentHome(): Home

    suspend fun fetchLocalHomes(): List<Home>

    fun deleteHome(homeId: String)

    suspend fun fetchLocalRooms(): List<Room>

    suspend fun modifyLocalRoom(room: Room)

    suspend fun flowLocalRooms(): Flow<List<Room>>
}
