/*
 * Serves as the single access point for scenes, combining the Room scene database with the remote
 * scene API. Reads are filtered by the home id stored in SPUtil and come back as DAO Flows. Server
 * operations are wrapped in withContext(Dispatchers.IO) and passed to helpers that receive this
 * repo, as AddSceneStep does, reaching back through the internal sceneDao and sceneApi fields.
 * Writes that touch many rows run inside one Room transaction.
 */
package com.torbenix.module_scene.repo

import androidx.room.withTransaction

import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.module_scene.entity.SmartExecuteDevice
import com.torbenix.module_scene.net.SceneRetrofitClient
import com.torbenix.service_device.service.DeviceService
import com.torbenix.service_scene.db.SceneDatabase
import com.torbenix.service_scene.db.entity.Scene

import kotlin.LazyThreadSafetyMode

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

import pers.dpal.common.app.AppHelper
import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.SPUtil

class SceneRepo private constructor() {
    private val db = SceneDatabase.getInstance(AppHelper.context)
    internal val sceneDao = db.sceneDao()
    private val autoSceneDao = db.autoSceneDao()

    internal val sceneApi = SceneRetrofitClient.apiService

    companion object {
        /**
         * The instance is built once, on first access and under a lock. Because the constructor is
         * private, the database and DAO lookups above happen once per process.
         */
        val INSTANCE: SceneRepo by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SceneRepo()
        }

    }
    fun fetchCommonScene():Flow<List<Scene>> {
        return sceneDao.getCommonScenes(SPUtil.getString(SPUtil.HOME_ID))
    }
    /**
     * Only the home id read and the creation of the Flow happen on IO. The query itself runs
     * whenever the Flow is collected.
     */
    suspend fun CommFetchCommonScene():Flow<List<Scene>> {
        return withContext(Dispatchers.IO) {
            sceneDao.getCommonScenes(SPUtil.getString(SPUtil.HOME_ID))
        }

    }


    fun fetchLocalScenes():Flow<List<Scene>> {
        return sceneDao.getLocalScenes(SPUtil.getString(SPUtil.HOME_ID))
    }

    fun fetchLocalScene(sceneId: String):Flow<Scene?> {
        return sceneDao.getScene(sceneId)
    }
    /**
     * This returns the row directly instead of a Flow, so the caller's thread blocks while the
     * query runs.
     */
    fun fetchLocalNotScene(sceneId: String):Scene? {
        return sceneDao.getNotScene(sceneId)
    }

    /**
     * The lookup is keyed by name, current home and local gateway MAC. If no gateway is found, a
     * null MAC is passed to the query.
     */
    suspend fun fetchSceneByName(name: String):Flow<Scene?> {
        val s = SPUtil.getString(SPUtil.HOME_ID)

        val service = ARouter.getInstance().navigation(DeviceService::class.java)
        val gateway = service.fetchLocalGateway()
        return sceneDao.getSceneByName(name,s,gateway?.zigbeeMac)
    }
    suspend fun updateSceneWithoutDeal(scenes: List<Scene?>?) {
        // The whole list is one transaction. A null element throws at it!!, which rolls back the
        // updates already made.
        db.withTransaction{
            scenes?.forEach {
                sceneDao.updateSceneWithoutDeal(it!!)
            }
        }
    }
    fun updateSceneWithout(scene: Scene?) {
        sceneDao.updateSceneWithoutDeal(scene!!)
    }



    suspend fun fetchScenes(): BaseResponse<List<Scene>> = withContext(Dispatchers.IO) {
            fetchScenesRequest()
    }
    // Replaces all stored scenes with the given list
    suspend fun FetchScene(scenes: List<Scene?>?) {
        // Deleting and inserting share one transaction, so observers never see the empty table in
        // between. A null list leaves the table empty.
        db. withTransaction {
            sceneDao.deleteAll()
            scenes?.forEach {
                sceneDao.insertScene(it!!)
            }
        }
    }

    suspend fun setCommonScenes(scene: Scene):BaseResponse<Scene> = withContext(Dispatchers.IO) {
        // The two-argument call resolves to the helper that takes the repo, not to this
        // one-argument member.
        setCommonScenes(this@SceneRepo, scene)
    }

    suspend fun addScene(scene: Scene):BaseResponse<Scene> = withContext(Dispatchers.IO) {
        AddSceneStep(this@SceneRepo, scene).run()
    }


    suspend fun modifyScene(scene: Scene):BaseResponse<Scene> = withContext(Dispatchers.IO) {
        modifySceneRequest(scene)
    }
    suspend fun deleteScene(scene: Scene):BaseResponse<Boolean> = withContext(Dispatchers.IO) {
        deleteScene(this@SceneRepo, scene)
    }
    suspend  fun executeScene(scene: Scene):BaseResponse<String> = withContext(Dispatchers.IO) {
        executeSceneRequest(scene)
    }

    suspend fun configScene(scene: Scene, type: String):BaseResponse<String> =
        withContext(Dispatchers.IO) {
            configScene(this@SceneRepo, scene, type)
        }



    suspend fun setSceneCmd(
        gatewayMac: String,
        scene: Scene,
        orderNumber: String,
        cmdCount: String,
        executeDevice: SmartExecuteDevice
    ):BaseResponse<String> = withContext(Dispatchers.IO) {
        setSceneCmd(this@SceneRepo, gatewayMac,
            scene,
            cmdCount,
            orderNumber,
            executeDevice,)
    }

    /**
     * This clears only local rows for that home and makes no server call. It runs on the caller's
     * dispatcher.
     */
    suspend fun deletelocalScene(homeId:String) {
        sceneDao.deleteHomeIdAll(homeId)
    }
    suspend fun deleteautoScene(homeId:String) {
        autoSceneDao.deleteHomeIdAll(homeId)
    }





}
