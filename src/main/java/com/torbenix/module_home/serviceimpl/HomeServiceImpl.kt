/*
 * Implements HomeService by reading the current home or user id from SPUtil and passing it to the
 * room and home repositories. Room queries use the stored home id; home lists use the stored user
 * id. Suspend methods move repository work onto Dispatchers.IO, while fetchHomes and deleteHome
 * start coroutines in a new Default scope and return at once.
 */
package com.torbenix.module_home.serviceimpl

import android.content.Context
import com.torbenix.module_home.repo.RoomRepo
import com.torbenix.module_user.repo.HomeRepo
import com.torbenix.service_home.db.entity.Home
import com.torbenix.service_home.db.entity.Room
import com.torbenix.service_home.service.HomeService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.SPUtil

class HomeServiceImpl : HomeService {
    override fun init(context: Context?) {

    }

    /**
     * The home id is read once per call, so a returned flow keeps querying that home even if
     * HOME_ID changes later.
     */
    override suspend fun flowLocalRooms(): Flow<List<Room>> {
        val homeId = SPUtil.getString(SPUtil.HOME_ID)
        return RoomRepo.INSTANCE
            .flowLocalRooms(homeId)
            .flowOn(Dispatchers.IO)
    }

    override suspend fun fetchLocalRooms(): List<Room> {
        val homeId = SPUtil.getString(SPUtil.HOME_ID)
        return withContext(Dispatchers.IO) { RoomRepo.INSTANCE
            .fetchLocalRooms(homeId) }
    }

    /**
     * Unlike the other suspend methods, this does not switch dispatcher, so saveRoom runs in the
     * caller's context.
     */
    override suspend fun modifyLocalRoom(room: Room) {
        RoomRepo.INSTANCE
            .saveRoom(room)
    }

    override suspend fun fetchCurrentHome(): Home {

        // first() suspends until the repository flow emits, then cancels it and returns that
        // single home.
        return withContext(Dispatchers.IO) {
            HomeRepo.INSTANCE.fetchLocalHome(SPUtil.getString(SPUtil.HOME_ID))
                .catch  {

                }.first()
        }

    }

    override suspend fun fetchLocalHomes(): List<Home> {
        // flowOn moves only the upstream repository flow to IO; catch and first run in the
        // caller's context.
        return  HomeRepo.INSTANCE.fetchLocalHomes(SPUtil.getString(SPUtil.USER_ID))
            .flowOn(Dispatchers.IO)
            .catch { cause: Throwable ->

            }
            .first()
    }

    /**
     * Each call creates a new scope, so the caller cannot await or cancel the request.
     */
    override fun fetchHomes() {
        CoroutineScope(Dispatchers.Default).safeLaunch {
            val userId = SPUtil.getString(SPUtil.USER_ID)
            flow {
                emit(HomeRepo.INSTANCE.fetchHomes(userId))
            }.catch {

            }
                .collect { response: BaseResponse<*> ?->

                }
        }
    }

    override fun deleteHome(homeId: String) {
        CoroutineScope(Dispatchers.Default).safeLaunch {
            HomeRepo.INSTANCE.deleteLocalHome(homeId)
        }
    }

}
