/*
 * Looks up HomeService and UserService by interface through ARouter, as other modules do, and
 * checks what they return against the local database and the in-process Cloud.server. The home
 * test sets the current home_id before looking up the service.
 */
package com.torbenix.gthome.home

import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.gthome.host.Cloud
import com.torbenix.gthome.host.Screens
import com.torbenix.module_home.repo.RoomRepo
import com.torbenix.module_user.repo.HomeRepo
import com.torbenix.service_home.service.HomeService
import com.torbenix.service_user.service.UserService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pers.dpal.common.util.SPUtil

/** HomeService and UserService as other modules look them up through ARouter. */
@RunWith(RobolectricTestRunner::class)
class ServicesTest {
    @After
    fun tearDown() = Screens.reset()

    @Test
    fun homeServiceServesCurrentHomeRoomsAndSync() {
        HomeHost.login("13900000501")
        val homeId = HomeHost.addHome("服务之家").get("id").asString
        // The service resolves the current home from home_id.
        SPUtil.putString("home_id", homeId)
        runBlocking { RoomRepo.INSTANCE.addRoom(homeId, "客厅", "room_05") }
        val service = ARouter.getInstance().navigation(HomeService::class.java)
        // The local reads run on Dispatchers.IO. modifyLocalRoom with deviceCount 3 must read back
        // as 3.
        runBlocking(Dispatchers.IO) {
            assertEquals("服务之家", service.fetchCurrentHome().name)
            assertEquals(listOf("服务之家"), service.fetchLocalHomes().map { it.name })
            val room = service.fetchLocalRooms().single()
            assertEquals("客厅", room.name)
            assertEquals(listOf("客厅"), service.flowLocalRooms().first().map { it.name })
            service.modifyLocalRoom(room.copy(deviceCount = 3))
            assertEquals(3, service.fetchLocalRooms().single().deviceCount)
        }
        // Renamed on the cloud: fetchHomes brings it in; deleteHome drops the local copy.
        Cloud.server.table("homes")[homeId]!!.addProperty("name", "改名之家")
        // fetchHomes is called outside runBlocking, so the renamed local home is waited for.
        // Likewise, deleteHome is followed by a wait until the local list is empty.
        service.fetchHomes()
        assertTrue(Screens.await { runBlocking { HomeRepo.INSTANCE.fetchLocalHome(homeId).first() }?.name == "改名之家" })
        service.deleteHome(homeId)
        assertTrue(Screens.await { runBlocking(Dispatchers.IO) { service.fetchLocalHomes() }.isEmpty() })
    }

    @Test
    fun userServiceGivesCurrentUserAndSendsCode() {
        HomeHost.login("13900000502")
        val service = ARouter.getInstance().navigation(UserService::class.java)
        runBlocking {
            assertEquals("13900000502", service.getCurrentUser()!!.account)
            assertTrue((service.getVerificationCode("13900000503") as pers.dpal.common.net.BaseResponse<*>).success)
        }
        // The code sent to the other number is read from the server and must be six characters
        // long.
        assertEquals(6, Cloud.server.smsCode("13900000503")!!.length)
    }
}
