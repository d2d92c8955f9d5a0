/*
 * Wraps the scene database and the scene web API for light groups: it reads groups as Flows, edits
 * local rows, and sends group commands such as on/off, brightness and colour temperature, delays,
 * modes and colours. Most public suspend functions switch to Dispatchers.IO and pass their
 * arguments to a same-named or …Request function. Those functions use the internal database, DAO
 * and sceneApi fields declared here. A few DAO calls run in the caller's context instead. One
 * shared instance is available through INSTANCE and is created on first use.
 */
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
 * Repository for light groups and their scenes. Every remote call runs on Dispatchers.IO through
 * easyRequest (in the request files beside this one): a failed response comes back with success
 * false, so callers must check success; a thrown request is rethrown as HttpLocalException.
 */
class GroupRepo {
    /**
     * Opened when the repository is constructed, using the application context, so building a
     * GroupRepo does database setup at once. The DAOs and API client below are internal so code in
     * the same module can use them.
     */
    internal val db = SceneDatabase.getInstance(AppHelper.context)
    internal val groupDao = db.groupDao()
    internal val groupQuickRelationDao = db.groupQuickRelationDao()
    internal val groupDeviceRelationDao = db.groupDeviceRelationDao()
    /**
     * Taken once from SceneRetrofitClient and shared by every remote call made through this
     * repository.
     */
    internal val sceneApi = SceneRetrofitClient.apiService

    suspend fun fetchGroupScenes(): BaseResponse<List<Group>> =
        withContext(Dispatchers.IO) {
            // Inside withContext, this is the CoroutineScope, so passing it picks the one-argument
            // overload rather than this member, and the call does not recurse.
            fetchGroupScenes(this)
        }
    suspend fun fetchGroups(): BaseResponse<List<Group>> =
        withContext(Dispatchers.IO) {
            fetchGroups(this)
        }
    suspend fun fetchGroupScenes2(): BaseResponse<List<Group>> =
        withContext(Dispatchers.IO) {
            // Hands off to the same fetchGroupScenes(this) overload as fetchGroupScenes above, so
            // both give the same kind of response.
            fetchGroupScenes(this)
        }


    /**
     * withContext covers only obtaining the Flow from the DAO. The query itself runs when a caller
     * collects it, not inside this block.
     */
    suspend fun fetchHomeGroupS(homeId: String): Flow<List<Group>> =
        withContext(Dispatchers.IO) {
            return@withContext groupDao.getLocalGroupScenes2(homeId)
        }
    /**
     * The home id is read from SPUtil once, when this is called. The returned Flow stays tied to
     * that id even if the stored value changes later, so call again after switching homes.
     */
    fun fetchLocalGroupScenes(): Flow<List<Group>> =
            groupDao.getLocalGroupScenes(SPUtil.getString("home_id"))
    suspend fun fetchLocalGroup(deviceId: String): Flow<Group> =
        withContext(Dispatchers.IO) {
            return@withContext groupDao.getlocalGroup(deviceId)
        }
    /**
     * Unlike its neighbours, this does not switch to Dispatchers.IO, so it runs in whatever
     * context the caller uses.
     */
    suspend fun updateGroupnameScenes(name: String, id: String) {
        groupDao.updateGroupnameScenes(name,id)
    }

    suspend fun addGroup(name: String, type: String): BaseResponse<Group> =
        withContext(Dispatchers.IO) {
            addGroupRequest(name, type)
        }
    suspend fun deleteGroup(groupScene: Group): BaseResponse<Boolean> =
        withContext(Dispatchers.IO) {
            // The scope comes first, which selects the two-argument deleteGroup overload rather
            // than this member.
            deleteGroup(this, groupScene)
        }
    suspend fun Modifygroupnetwork(group: Group, name: String): BaseResponse<Group> =
        withContext(Dispatchers.IO) {
            ModifygroupnetworkRequest(group, name)
        }
    suspend fun ModifygroupAction(group: Group, duration: Int): BaseResponse<Group> =
        withContext(Dispatchers.IO) {
            // The arguments go in reversed order, as (Int, Group), which selects the helper
            // overload instead of this member with its (Group, Int) signature.
            ModifygroupAction(duration, group)
        }
    /**
     * Returns Unit, so any result from updateLocalActionRequest is dropped and callers get no
     * success flag.
     */
    suspend fun updateLocalAction(action: String, groupId: String) {
        withContext(Dispatchers.IO) {
            updateLocalActionRequest(action, groupId)
        }
    }
    suspend fun updateLocalQuickRelation(groupQuickRelationBean: GroupQuickRelationBean) {
        withContext(Dispatchers.IO) {
            updateLocalQuickRelationRequest(groupQuickRelationBean)
        }
    }
    suspend fun AddPersonalityGroup(groupId: String,
                                    name: String ,brightness:Int,
                                    colorTemperature: Int): BaseResponse<GroupQuickRelationBean> =
        withContext(Dispatchers.IO) {
            AddPersonalityGroupRequest(groupId, name, brightness, colorTemperature)
        }
    suspend fun ModifyPersonalityGroup(groupQuickRelationBean: GroupQuickRelationBean,
                                       name: String,brightness:Int,
                                       colorTemperature: Int): BaseResponse<GroupQuickRelationBean> =
        withContext(Dispatchers.IO) {
            ModifyPersonalityGroupRequest(groupQuickRelationBean, name, brightness, colorTemperature)
        }
    suspend fun DeletePersonalityGroup(groupQuickRelationBean: GroupQuickRelationBean): BaseResponse<Boolean> =
        withContext(Dispatchers.IO) {
            DeletePersonalityGroupRequest(groupQuickRelationBean)
        }

    suspend fun AddDeviceAllGroup(deviceId: String, groupId: String, type: String): BaseResponse<Boolean> =
        withContext(Dispatchers.IO) {
            AddDeviceAllGroupRequest(deviceId, groupId, type)
        }

    suspend fun DeleteDeviceGroup(groupDeviceRelationBean: GroupDeviceRelationBean): BaseResponse<Boolean> =
        withContext(Dispatchers.IO) {
            DeleteDeviceGroupRequest(groupDeviceRelationBean)
        }

    /**
     * The single delete runs inside a Room transaction, so it commits or rolls back as a whole.
     * Unlike the remote calls, there is no explicit switch to Dispatchers.IO here.
     */
    suspend fun DeleteRelation(groupDeviceRelationBeanId: String) {
        db.withTransaction {
            groupDeviceRelationDao.deleteGroupDeviceById(groupDeviceRelationBeanId)
        }
    }

    /**
     * Brightness and colour temperature with the default delay of 0; the open and close variants
     * below send TurnOnRequest and TurnOffRequest instead.
     */
    suspend fun controlGroupBrightnessColorTemp(group: Group, brightness: Int, colorTemperature: Int
                                                , delayTime: Int = 0): BaseResponse<Boolean> =
        withContext(Dispatchers.IO) {
            // Passing the scope first selects the helper overload. delayTime keeps the caller's
            // value or the default of 0.
            controlGroupBrightnessColorTemp(this, group, brightness, colorTemperature, delayTime)
        }
    suspend fun OpenGroupDeobleTemp(group: Group, brightness: Int, colorTemperature: Int
                                    , delayTime: Int = 0): BaseResponse<Boolean> =
        withContext(Dispatchers.IO) {
            OpenGroupDeobleTempRequest(group, brightness, colorTemperature, delayTime)
        }
    suspend fun CloseGroupDeobleTemp(group: Group, brightness: Int, colorTemperature: Int
                                     , delayTime: Int = 0): BaseResponse<Boolean> =
        withContext(Dispatchers.IO) {
            CloseGroupDeobleTempRequest(group, brightness, colorTemperature, delayTime)
        }


    /**
     * The gatewayMac is passed in by the caller rather than read from the local gateway.
     */
    suspend fun queryDevicedelaytime(gatewayMac: String): BaseResponse<DelayedGroupBean> =
        withContext(Dispatchers.IO) {
            // Here the scope goes last, after the MAC, so a change to the helper's signature must
            // keep this order.
            queryDevicedelaytime(gatewayMac, this)
        }
    /**
     * brightness and colorTemperature default to 0.
     */
    suspend fun SettingDelayTime(group: Group, delayTime: Int  ,
                                 brightness: Int = 0, colorTemperature: Int = 0): BaseResponse<Boolean> =
        withContext(Dispatchers.IO) {
            // The parameter order changes here. The repo signature is (group, delayTime,
            // brightness, colorTemperature), but the request takes (group, brightness,
            // colorTemperature, delayTime). For example, SettingDelayTime(g, 30) sends brightness
            // 0, colour temperature 0 and delay 30.
            SettingDelayTimeRequest(group, brightness, colorTemperature, delayTime)
        }

    /**
     * The lamp and RGBW countdown pair share one shape: setting sends a TimingTurnOffRequest with
     * the given time, and cancelling sends a CancelDelayRequest. Both return BaseResponse<String>.
     */
    suspend fun SettingDelayLampTime(group: Group, delayTime: Int ): BaseResponse<String> =
        withContext(Dispatchers.IO) {
            SettingDelayLampTimeRequest(group, delayTime)
        }
    suspend fun cancelSendingDelayLamp(group: Group): BaseResponse<String> =
        withContext(Dispatchers.IO) {
            cancelSendingDelayLampRequest(group)
        }
    /**
     * Every numeric argument defaults to 0. A bare cancelSendingDelay(group) sends delay,
     * brightness and colour temperature as 0 in the request's own argument order.
     */
    suspend fun cancelSendingDelay(group: Group ,delayTime: Int = 0,
                                   brightness: Int = 0, colorTemperature: Int = 0): BaseResponse<Boolean> =
        withContext(Dispatchers.IO) {
            cancelSendingDelayRequest(group, brightness, colorTemperature, delayTime)
        }

    suspend fun SettingDelayTimeRgbw(group: Group, delayTime: Int ): BaseResponse<String> =
        withContext(Dispatchers.IO) {
            SettingDelayTimeRgbwRequest(group, delayTime)
        }
    suspend fun cancelSendingDelayRgbw(group: Group): BaseResponse<String> =
        withContext(Dispatchers.IO) {
            cancelSendingDelayRgbwRequest(group)
        }
    /**
     * Returns the DAO Flow directly, with no suspend and no dispatcher switch.
     */
    fun getlocalGroupName(groupId: String): Flow<Group> =
         groupDao.getlocalGroupName(groupId)
    suspend fun GroupRelayOpenOrClose(groupId: String, open: String): BaseResponse<String> =
        withContext(Dispatchers.IO) {
            GroupRelayOpenOrCloseRequest(groupId, open)
        }
    suspend fun controlDeviceSwitch(groupId: String, progress: Int): BaseResponse<String> =
        withContext(Dispatchers.IO) {
            // The scope is passed first, so the call goes to the helper overload and not back to
            // this method.
            controlDeviceSwitch(this, groupId, progress)
        }
    suspend fun GroupModeOrControl(group: Group, modeIndex: Int): BaseResponse<String> =
        withContext(Dispatchers.IO) {
            GroupModeOrControlRequest(group, modeIndex)
        }
    suspend fun GroupModeOrControlClose(group: Group ): BaseResponse<String> =
        withContext(Dispatchers.IO) {
            GroupModeOrControlCloseRequest(group)
        }
    suspend fun setNewLampOpenColor(group: Group,red: Int,green: Int,blue: Int): BaseResponse<String> =
        withContext(Dispatchers.IO) {
            // Inside withContext, this means the CoroutineScope, so the labelled this@GroupRepo is
            // needed to hand the repository itself to the helper.
            setNewLampOpenColor(this@GroupRepo, group, red, green, blue)
        }
    suspend fun NewLampWiteOpenColor(group: Group, brightness: Int ): BaseResponse<String> =
        withContext(Dispatchers.IO) {
            NewLampWiteOpenColorRequest(group, brightness)
        }
    /**
     * The caller supplies the mode string, and it is sent without any checking.
     */
    suspend fun setNewLampOpenModelColor(group: Group, mode: String ): BaseResponse<String> =
        withContext(Dispatchers.IO) {
            // As with setNewLampOpenColor, the labelled this passes the repository and not the
            // coroutine scope.
            setNewLampOpenModelColor(this@GroupRepo, group, mode)
        }

    companion object {
        /**
         * Built once per process on first access, with the SYNCHRONIZED mode guarding against
         * races between threads. The constructor is still public, so code that calls GroupRepo()
         * directly gets a separate instance.
         */
        val INSTANCE by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            GroupRepo()
        }
    }
}
