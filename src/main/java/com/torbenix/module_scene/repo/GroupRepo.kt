package com.torbenix.module_scene.repo

import androidx.room.withTransaction

import com.torbenix.module_device.entity.DelayedGroupBean
import com.torbenix.module_scene.net.SceneRetrofitClient
import com.torbenix.service_scene.db.SceneDatabase
import com.torbenix.service_scene.db.entity.Group
import com.torbenix.service_scene.db.entity.GroupDeviceRelationBean
import com.torbenix.service_scene.db.entity.GroupQuickRelationBean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

import pers.dpal.common.app.AppHelper
import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.SPUtil

/**
 * Repository for light groups and their scenes. Every remote call runs on Dispatchers.IO and never
 * throws to the caller: any Exception becomes a BaseResponse with CODE_UNKNOWN_ERROR and msg set
 * to ex.toString(), so callers must check code, not catch. Because CancellationException is an
 * Exception, a cancelled coroutine also comes back as this error response instead of propagating.
 */
class GroupRepo {
    /**
     * The database and the API client are taken once per instance; use INSTANCE so every caller
     * shares the same DAOs.
     */
    private val db = SceneDatabase.getInstance(AppHelper.context)
    private val groupDao = db.groupDao()
    private val groupQuickRelationDao = db.groupQuickRelationDao()
    private val groupDeviceRelationDao = db.groupDeviceRelationDao()
    private val sceneApi = SceneRetrofitClient.apiService

    suspend fun fetchGroupScenes(): BaseResponse<List<Group>> =
        withContext(Dispatchers.IO) {
            try {
                // Asks groupScenes2 for the current gateway MAC; fetchGroups and fetchGroupScenes2
                // below call groupScenes instead, so the two names are not interchangeable.
                return@withContext sceneApi.groupScenes2(
                    AppHelper.getEjoyApi().getGatewaySMac(),
                )
            } catch (ex: Exception) {
                // Network or parsing failures land here with data explicitly null, so callers
                // reading data must handle null even when code is inspected later.
                return@withContext BaseResponse<List<Group>>().apply {
                    code = BaseResponse.CODE_UNKNOWN_ERROR
                    data = null
                    msg = ex.toString()
                }
            }
        }
    suspend fun fetchGroups(): BaseResponse<List<Group>> =
        withContext(Dispatchers.IO) {
            try {
                return@withContext sceneApi.groupScenes(
                    AppHelper.getEjoyApi().getGatewaySMac(),
                )
            }catch (ex: Exception){
                return@withContext  BaseResponse<List<Group>>().apply {
                    code = BaseResponse.CODE_UNKNOWN_ERROR
                    data = null
                    msg = ex.toString()
                }
            }
        }
    suspend fun fetchGroupScenes2(): BaseResponse<List<Group>> =
        withContext(Dispatchers.IO) {
            try {
                return@withContext sceneApi.groupScenes(
                    AppHelper.getEjoyApi().getGatewaySMac(),
                )
            }catch (ex: Exception){
                return@withContext  BaseResponse<List<Group>>().apply {
                    code = BaseResponse.CODE_UNKNOWN_ERROR
                    data = null
                    msg = ex.toString()
                }
            }
        }


    /**
     * Room returns the Flow without running the query; the query runs when the Flow is collected,
     * on Room's own executor, so the IO switch only covers building the Flow.
     */
    suspend fun fetchHomeGroupS(homeId: String): Flow<List<Group>> =
        withContext(Dispatchers.IO) {
            return@withContext groupDao.getLocalGroupScenes2(homeId)
        }
    /**
     * Reads home_id from SPUtil at call time; a Flow built before the home changes keeps querying
     * the old home.
     */
    fun fetchLocalGroupScenes(): Flow<List<Group>> =
            groupDao.getLocalGroupScenes(SPUtil.getString("home_id"))
    suspend fun fetchLocalGroup(deviceId: String): Flow<Group> =
        withContext(Dispatchers.IO) {
            return@withContext groupDao.getlocalGroup(deviceId)
        }
    /**
     * Runs on the caller's dispatcher; it relies on the DAO method being a suspending Room call
     * that moves off the main thread itself.
     */
    suspend fun updateGroupnameScenes(name: String, id: String) {
        groupDao.updateGroupnameScenes(name,id)
    }

    suspend fun addGroup(name: String, type: String): BaseResponse<Group> =
        withContext(Dispatchers.IO) {
            // The description field carries the gateway MAC, so the server ties the new group to
            // the current gateway. Empty deviceId and sumId mark a new group rather than an
            // update.
            try {//备用字段默认为mac地址
                return@withContext sceneApi.saveOrupdategroup (
                    deviceId = "",
                    deviceType = "",
                    nickName = name,
                    icon = type,
                    description = AppHelper.getEjoyApi().getGatewaySMac(),
                    sumId = "",
                )
            }catch (ex: Exception){
                return@withContext BaseResponse<Group>().apply {
                    code = BaseResponse.CODE_UNKNOWN_ERROR
                    msg = ex.toString()
                }
            }
        }
    /**
     * groupId!! throws NullPointerException when the group has no id; that is caught below and
     * returned as CODE_UNKNOWN_ERROR, not thrown.
     */
    suspend fun deleteGroup(groupScene: Group): BaseResponse<Boolean> =
        withContext(Dispatchers.IO) {
            try {
                return@withContext sceneApi.deletegroup(
                    groupId = groupScene.groupId!!,
                )
            }catch (ex: Exception){
                return@withContext BaseResponse<Boolean>().apply {
                    code = BaseResponse.CODE_UNKNOWN_ERROR
                    msg = ex.toString()
                }
            }
        }
    suspend fun Modifygroupnetwork(group: Group, name: String): BaseResponse<Group> =
        withContext(Dispatchers.IO) {
            try {
                return@withContext sceneApi.Modifygroupnetwork(
                    groupId = group.groupId!!,
                    nickName = name,
                )
            }catch (ex: Exception){
                return@withContext BaseResponse<Group>().apply {
                    code = BaseResponse.CODE_UNKNOWN_ERROR
                    msg = ex.toString()
                }
            }
        }
    suspend fun ModifygroupAction(group: Group, duration: Int): BaseResponse<Group> =
        withContext(Dispatchers.IO) {
            try {
                return@withContext sceneApi.ModifygroupAction(
                    groupId = group.groupId!!,
                    delayTime = duration,
                )
            }catch (ex: Exception){
                return@withContext BaseResponse<Group>().apply {
                    code = BaseResponse.CODE_UNKNOWN_ERROR
                    msg = ex.toString()
                }
            }
        }
    suspend fun updateLocalAction(action: String, groupId: String) {
        withContext(Dispatchers.IO) {
            return@withContext groupDao.updateLocalActionGroupScenes(
                groupId = groupId,
                action = action,
            )
        }
    }
    suspend fun updateLocalQuickRelation(groupQuickRelationBean: GroupQuickRelationBean) {
        withContext(Dispatchers.IO) {
            return@withContext groupQuickRelationDao.update(
                groupQuickRelationBean
            )
        }
    }
    /**
     * Two remote steps run in order: the scene model is saved first, then the quick-scene entry is
     * added with flag "1". The result of Addscenemodel is dropped, so a server-side failure there
     * does not stop the second call; only a thrown exception does, and then neither result is
     * returned.
     */
    suspend fun AddPersonalityGroup(groupId: String,
                                    name: String ,brightness:Int,
                                    colorTemperature: Int): BaseResponse<GroupQuickRelationBean> =
        withContext(Dispatchers.IO) {
            try {//默认未收藏isFavorite为0
                 // isFavorite "0" means the new scene starts as not favourite; brightness goes to
                 // warmBrightness and colorTemperature to whiteBrightness.
                 sceneApi.Addscenemodel(
                    groupId = groupId,
                    sceneName = name,
                    rgb = "",
                    warmBrightness= brightness,
                    whiteBrightness= colorTemperature,
                     snapshot = "",
                     isFavorite = "0",
                     description = AppHelper.getEjoyApi().getGatewaySMac(),
                     homeId = "",
                     flag = "",
                 )
                // ejoy_type 4 is sent for both adding and editing a personality scene; deviceId
                // here is the group id.
                return@withContext sceneApi.quickScene(
                     flag = "1", // 0编辑 1添加收藏
                     description = AppHelper.getEjoyApi().getGatewaySMac(),
                     sceneId = "",
                     deviceId = groupId,
                     sceneType = "",
                     deviceType = "",
                     isFavorite = "0",
                     snapshot = "",
                     agreement = "",
                     action = "",

                     ejoy_type = 4,
                 )
            }catch (ex: Exception){
                return@withContext BaseResponse<GroupQuickRelationBean>().apply {
                    code = BaseResponse.CODE_UNKNOWN_ERROR
                    msg = ex.toString()
                }
            }
        }
    /**
     * Same two-step sequence as AddPersonalityGroup, but with flag "0" for edit. The bean's
     * deviceId is used as the group id, and a null deviceId fails both calls through the catch.
     */
    suspend fun ModifyPersonalityGroup(groupQuickRelationBean: GroupQuickRelationBean,
                                       name: String,brightness:Int,
                                       colorTemperature: Int): BaseResponse<GroupQuickRelationBean> =
        withContext(Dispatchers.IO) {
            try {
                sceneApi.Addscenemodel(
                    groupId = groupQuickRelationBean.deviceId!!,
                    sceneName = name,
                    rgb = "",
                    warmBrightness= brightness,
                    whiteBrightness= colorTemperature,
                    snapshot = "",
                    isFavorite = "0",
                    description = AppHelper.getEjoyApi().getGatewaySMac(),
                    homeId = "",
                    flag = "",
                )
                return@withContext sceneApi.quickScene(
                    flag = "0", // 0编辑 1添加收藏
                    description = AppHelper.getEjoyApi().getGatewaySMac(),
                    sceneId = "",
                    deviceId = groupQuickRelationBean.deviceId!!,
                    sceneType = "",
                    deviceType = "",
                    isFavorite = "0",
                    snapshot = "",
                    agreement = "",
                    action = "",

                    ejoy_type = 4,
                )
            }catch (ex: Exception){
                return@withContext BaseResponse<GroupQuickRelationBean>().apply {
                    code = BaseResponse.CODE_UNKNOWN_ERROR
                    msg = ex.toString()
                }
            }
        }
    /**
     * Both deviceId and sceneId must be set; either being null returns CODE_UNKNOWN_ERROR without
     * a request.
     */
    suspend fun DeletePersonalityGroup(groupQuickRelationBean: GroupQuickRelationBean): BaseResponse<Boolean> =
        withContext(Dispatchers.IO) {
            try {
                return@withContext sceneApi.deletescene(
                    deviceId = groupQuickRelationBean.deviceId!!,
                    sceneId = groupQuickRelationBean.sceneId!!,
                )
            }catch (ex: Exception){
                return@withContext BaseResponse<Boolean>().apply {
                    code = BaseResponse.CODE_UNKNOWN_ERROR
                    msg = ex.toString()
                }
            }
        }

    suspend fun AddDeviceAllGroup(deviceId: String, groupId: String, type: String): BaseResponse<Boolean> =
        withContext(Dispatchers.IO) {
            try {
                // The transaction wraps only a network call and no database writes, so there is
                // nothing to roll back if the call fails. The transaction is held open for the
                // length of the request.
                return@withContext db.withTransaction {
                    sceneApi.cmdAddGroup(deviceId, groupId, type)
                }
            }catch (ex: Exception){
                return@withContext BaseResponse<Boolean>().apply {
                    code = BaseResponse.CODE_UNKNOWN_ERROR
                    msg = ex.toString()
                }
            }
        }

    suspend fun DeleteDeviceGroup(groupDeviceRelationBean: GroupDeviceRelationBean): BaseResponse<Boolean> =
        withContext(Dispatchers.IO) {
            try {
                // The bean's sceneId is sent as sumId; deviceId, deviceType and sceneId must all
                // be non-null.
                return@withContext sceneApi.cmdDeleteGroup(
                    deviceId = groupDeviceRelationBean.deviceId!!,
                    deviceType = groupDeviceRelationBean.deviceType!!,
                    sumId = groupDeviceRelationBean.sceneId!!,
                )
            }catch (ex: Exception){
                return@withContext BaseResponse<Boolean>().apply {
                    code = BaseResponse.CODE_UNKNOWN_ERROR
                    msg = ex.toString()
                }
            }
        }

    /**
     * Local-only delete with no remote call and no catch, so database errors reach the caller.
     */
    suspend fun DeleteRelation(groupDeviceRelationBeanId: String) {
        db.withTransaction {
            groupDeviceRelationDao.deleteGroupDeviceById(groupDeviceRelationBeanId)
        }
    }

    /**
     * The three cmdlocal wrappers differ only in status: 0 here, 1 for open, 2 for close.
     * ejoy_type carries the same value as delayTime, so the default delay of 0 also sends
     * ejoy_type 0. The Int values are sent as decimal strings, for example brightness 80 is sent
     * as "80".
     */
    suspend fun controlGroupBrightnessColorTemp(group: Group, brightness: Int, colorTemperature: Int
                                                , delayTime: Int = 0): BaseResponse<Boolean> =
        withContext(Dispatchers.IO) {
            try {
                return@withContext sceneApi.cmdlocal(
                    deviceId = group.groupId!!,
                    deviceType = group.deviceType!!,
                    warmBrightness = brightness.toString(),
                    coldBrightness = colorTemperature.toString(),
                    time =  delayTime,
                    status = 0,
                    ejoy_type = delayTime,
                )
            }catch (ex: Exception){
                return@withContext BaseResponse<Boolean>().apply {
                    code = BaseResponse.CODE_UNKNOWN_ERROR
                    msg = ex.toString()
                }
            }
        }
    suspend fun OpenGroupDeobleTemp(group: Group, brightness: Int, colorTemperature: Int
                                    , delayTime: Int = 0): BaseResponse<Boolean> =
        withContext(Dispatchers.IO) {
            try {
                return@withContext sceneApi.cmdlocal(
                    deviceId = group.groupId!!,
                    deviceType = group.deviceType!!,
                    warmBrightness = brightness.toString(),
                    coldBrightness = colorTemperature.toString(),
                    time =  delayTime,
                    status = 1,
                    ejoy_type = delayTime,
                )
            }catch (ex: Exception){
                return@withContext BaseResponse<Boolean>().apply {
                    code = BaseResponse.CODE_UNKNOWN_ERROR
                    msg = ex.toString()
                }
            }
        }
    suspend fun CloseGroupDeobleTemp(group: Group, brightness: Int, colorTemperature: Int
                                     , delayTime: Int = 0): BaseResponse<Boolean> =
        withContext(Dispatchers.IO) {
            try {
                return@withContext sceneApi.cmdlocal(
                    deviceId = group.groupId!!,
                    deviceType = group.deviceType!!,
                    warmBrightness = brightness.toString(),
                    coldBrightness = colorTemperature.toString(),
                    time =  delayTime,
                    status = 2,
                    ejoy_type = delayTime,
                )
            }catch (ex: Exception){
                return@withContext BaseResponse<Boolean>().apply {
                    code = BaseResponse.CODE_UNKNOWN_ERROR
                    msg = ex.toString()
                }
            }
        }


    /**
     * The gatewayMac is passed in by the caller rather than read from AppHelper, unlike the other
     * requests.
     */
    suspend fun queryDevicedelaytime(gatewayMac: String): BaseResponse<DelayedGroupBean> =
        withContext(Dispatchers.IO) {
            try {
                 return@withContext sceneApi.queryDevicedelaytime(gatewayMac)
            }catch (ex: Exception){
                return@withContext BaseResponse<DelayedGroupBean>().apply {
                    code = BaseResponse.CODE_UNKNOWN_ERROR
                    msg = ex.toString()
                }
            }
        }
    /**
     * cmdCountdown with no status argument; brightness and colorTemperature default to 0 and are
     * sent as "0".
     */
    suspend fun SettingDelayTime(group: Group, delayTime: Int  ,
                                 brightness: Int = 0, colorTemperature: Int = 0): BaseResponse<Boolean> =
        withContext(Dispatchers.IO) {
            try {
                return@withContext sceneApi.cmdCountdown(
                    deviceId = group.groupId!!,
                    deviceType = group.deviceType!!,
                    warmBrightness = brightness.toString(),
                    coldBrightness = colorTemperature.toString(),
                    time =  delayTime,
                    ejoy_type = delayTime,
                )
            }catch (ex: Exception){
                return@withContext BaseResponse<Boolean>().apply {
                    code = BaseResponse.CODE_UNKNOWN_ERROR
                    msg = ex.toString()
                }
            }
        }

    /**
     * The lamp and RGBW countdown pair share one shape: setting sends status 1 with the given
     * time, and cancelling sends status 0 with time 0. Both use ejoy_type 1 and return
     * BaseResponse<String>.
     */
    suspend fun SettingDelayLampTime(group: Group, delayTime: Int ): BaseResponse<String> =
        withContext(Dispatchers.IO) {
            try {
                return@withContext sceneApi.cmdCountdown(
                    deviceId = group.groupId!!,
                    deviceType = group.deviceType!!,
                    time =  delayTime,
                    status = 1, // open=1 close=2
                    ejoy_type = 1,
                )
            }catch (ex: Exception){
                return@withContext BaseResponse<String>().apply {
                    code = BaseResponse.CODE_UNKNOWN_ERROR
                    msg = ex.toString()
                }
            }
        }
    suspend fun cancelSendingDelayLamp(group: Group): BaseResponse<String> =
        withContext(Dispatchers.IO) {
            try {
                return@withContext sceneApi.cmdCountdown(
                    deviceId = group.groupId!!,
                    deviceType = group.deviceType!!,
                    time =  0,
                    status = 0, // open=1 close=2
                    ejoy_type = 1,
                )
            }catch (ex: Exception){
                return@withContext BaseResponse<String>().apply {
                    code = BaseResponse.CODE_UNKNOWN_ERROR
                    msg = ex.toString()
                }
            }
        }
    /**
     * Cancels with status 0 but forwards delayTime and uses it as ejoy_type, unlike
     * cancelSendingDelayLamp, which fixes ejoy_type to 1.
     */
    suspend fun cancelSendingDelay(group: Group ,delayTime: Int = 0,
                                   brightness: Int = 0, colorTemperature: Int = 0): BaseResponse<Boolean> =
        withContext(Dispatchers.IO) {
            try {
                return@withContext sceneApi.cmdCountdown(
                    deviceId = group.groupId!!,
                    deviceType = group.deviceType!!,
                    warmBrightness = brightness.toString(),
                    coldBrightness = colorTemperature.toString(),
                    time =  delayTime,
                    status = 0, // open=1 close=2
                    ejoy_type = delayTime,
                )
            }catch (ex: Exception){
                return@withContext BaseResponse<Boolean>().apply {
                    code = BaseResponse.CODE_UNKNOWN_ERROR
                    msg = ex.toString()
                }
            }
        }

    suspend fun SettingDelayTimeRgbw(group: Group, delayTime: Int ): BaseResponse<String> =
        withContext(Dispatchers.IO) {
            try {
                return@withContext sceneApi.cmdCountdown(
                    deviceId = group.groupId!!,
                    deviceType = group.deviceType!!,
                    time =  delayTime,
                    status = 1, // open=1 close=2
                    ejoy_type = 1,
                )
            }catch (ex: Exception){
                return@withContext BaseResponse<String>().apply {
                    code = BaseResponse.CODE_UNKNOWN_ERROR
                    msg = ex.toString()
                }
            }
        }
    suspend fun cancelSendingDelayRgbw(group: Group): BaseResponse<String> =
        withContext(Dispatchers.IO) {
            try {
                return@withContext sceneApi.cmdCountdown(
                    deviceId = group.groupId!!,
                    deviceType = group.deviceType!!,
                    time =  0,
                    status = 0, // open=1 close=2
                    ejoy_type = 1,
                )
            }catch (ex: Exception){
                return@withContext BaseResponse<String>().apply {
                    code = BaseResponse.CODE_UNKNOWN_ERROR
                    msg = ex.toString()
                }
            }
        }
    /**
     * Returns the DAO Flow directly; it emits again whenever the underlying row changes.
     */
    fun getlocalGroupName(groupId: String): Flow<Group> =
         groupDao.getlocalGroupName(groupId)
    suspend fun GroupRelayOpenOrClose(groupId: String, open: String): BaseResponse<String> =
        withContext(Dispatchers.IO) {
            try {
                // open is passed through unchanged as the toggle string.
                return@withContext sceneApi.cmdlightSwitch(
                    deviceId = groupId,
                    toggle =  open,
                )
            }catch (ex: Exception){
                return@withContext BaseResponse<String>().apply {
                    code = BaseResponse.CODE_UNKNOWN_ERROR
                    msg = ex.toString()
                }
            }
        }
    /**
     * progress fills both r and hex as its decimal string, and g, b and w are fixed at "0". For
     * example, progress 50 sends r="50" and hex="50".
     */
    suspend fun controlDeviceSwitch(groupId: String, progress: Int): BaseResponse<String> =
        withContext(Dispatchers.IO) {
            try {
                return@withContext sceneApi.cmdrgbwlight(
                    deviceId = groupId,
                    r =  progress.toString(),
                    g = 0.toString(),
                    b = 0.toString(),
                    w = 0.toString(),
                    hex = progress.toString(),
                    isWheel = false,
                )
            }catch (ex: Exception){
                return@withContext BaseResponse<String>().apply {
                    code = BaseResponse.CODE_UNKNOWN_ERROR
                    msg = ex.toString()
                }
            }
        }
    /**
     * modeIndex is sent both as mode and as ejoy_type, with toggle 1 and the fixed setRgbw "29".
     */
    suspend fun GroupModeOrControl(group: Group, modeIndex: Int): BaseResponse<String> =
        withContext(Dispatchers.IO) {
            try {
                return@withContext sceneApi.IOTcmd(
                    deviceId = group.groupId!!,
                    sceneId = "",
                    snapshot = "",
                    setRgbw = "29",
                    headerCode = "f0",
                    tailCode = "0f",
                    userData = "{\"open_dynamic\":1}",
                    toggle =  1,
                    mode =  modeIndex, //index
                    ejoy_type = modeIndex,
                )
            }catch (ex: Exception){
                return@withContext BaseResponse<String>().apply {
                    code = BaseResponse.CODE_UNKNOWN_ERROR
                    msg = ex.toString()
                }
            }
        }
    suspend fun GroupModeOrControlClose(group: Group ): BaseResponse<String> =
        withContext(Dispatchers.IO) {
            try {
                // The close command uses a fixed setRgbw payload with toggle 0 and mode 0.
                return@withContext sceneApi.IOTcmd(
                    deviceId = group.groupId!!,
                    sceneId = "",
                    snapshot = "",
                    setRgbw = "f0f1fd2a1a001400b3250fffffffffffd4ef6c000000000000000000ff1c18",
                    headerCode = "f0",
                    tailCode = "0f",
                    userData = "27",
                    toggle =  0,
                    mode =  0, //index
                    ejoy_type = 0,
                )
            }catch (ex: Exception){
                return@withContext BaseResponse<String>().apply {
                    code = BaseResponse.CODE_UNKNOWN_ERROR
                    msg = ex.toString()
                }
            }
        }
    /**
     * red, green and blue are not used; the request always sends the same fixed setRgbw payload,
     * with ejoy_type 2 marking dynamic.
     */
    suspend fun setNewLampOpenColor(group: Group,red: Int,green: Int,blue: Int): BaseResponse<String> =
        withContext(Dispatchers.IO) {
            try {
                return@withContext sceneApi.IOTcmd(
                    deviceId = group.groupId!!,
                    sceneId ="",
                    snapshot = "",
                    setRgbw = "f0aeaf0001ffffff64000000000000000000000065000000000000000005f80a0f",
                    headerCode = "f0",
                    tailCode = "0f",
                    userData = "\"rgb\":0|\"dynamic\":1",
                    toggle = 1,      // open 1 else 0
                    mode = 0,   //index
                    ejoy_type = 2,    //dynamic
                )
            }catch (ex: Exception){
                return@withContext BaseResponse<String>().apply {
                    code = BaseResponse.CODE_UNKNOWN_ERROR
                    msg = ex.toString()
                }
            }
        }
    /**
     * brightness is not used; a fixed setRgbw payload is sent with ejoy_type 0.
     */
    suspend fun NewLampWiteOpenColor(group: Group, brightness: Int ): BaseResponse<String> =
        withContext(Dispatchers.IO) {
            try {
                return@withContext sceneApi.IOTcmd(
                    deviceId = group.groupId!!,
                    sceneId ="",
                    snapshot = "",
                    setRgbw = "f0aeafffddffffffffffff640000000100000001f400000000000000000000000000320005f60a0f",
                    headerCode = "f0",
                    tailCode = "0f",
                    userData = "\"rgb\":1|\"dynamic\":0",
                    toggle = 1,      // open 1 else 0
                    mode = 0,        //index
                    ejoy_type = 0,  //normal
                )
            }catch (ex: Exception){
                return@withContext BaseResponse<String>().apply {
                    code = BaseResponse.CODE_UNKNOWN_ERROR
                    msg = ex.toString()
                }
            }
        }
    /**
     * The caller supplies the whole setRgbw string, and it is sent without any checking.
     */
    suspend fun setNewLampOpenModelColor(group: Group, mode: String ): BaseResponse<String> =
        withContext(Dispatchers.IO) {
            try {
                return@withContext sceneApi.IOTcmd(
                    deviceId = group.groupId!!,
                    sceneId = "",
                    snapshot = "",
                    setRgbw = mode,   //model color string
                    headerCode = "f0",
                    tailCode = "0f",
                    userData = "\"rgb\":0|\"dynamic\":1",
                    toggle = 1,      // open 1 else 0
                    mode = 0,        //index
                    ejoy_type = 0,   //normal
                )
            }catch (ex: Exception){
                return@withContext BaseResponse<String>().apply {
                    code = BaseResponse.CODE_UNKNOWN_ERROR
                    msg = ex.toString()
                }
            }
        }

    companion object {
        /**
         * SYNCHRONIZED means only one GroupRepo is ever created, even when several threads reach
         * it first at the same time.
         */
        val INSTANCE by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            GroupRepo()
        }
    }
}
