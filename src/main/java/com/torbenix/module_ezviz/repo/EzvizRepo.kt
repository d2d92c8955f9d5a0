/*
 * Wraps the Ezviz open platform for one app: each method calls an endpoint through the Retrofit
 * service or asks EZOpenSDK directly, then writes the result into the local Ezviz database so
 * screens can read it from there. Most remote calls read the current access token from EZOpenSDK,
 * so they depend on the SDK already holding one. The write path is to call the API and then, only
 * when the response code is "200", update the matching row. Per-camera settings share one
 * EzCameraState row per serial, which each method reads, changes and writes back. Adding a camera
 * chains three steps in order: add, grant the child account access, refresh the camera list.
 */
package com.torbenix.module_ezviz.repo

import androidx.paging.PagingSource
import com.torbenix.module_ezviz.bean.EzChildAccountTokenBean
import com.torbenix.module_ezviz.bean.EzCreateAccountBean
import com.torbenix.module_ezviz.bean.EzPicUrlBean
import com.torbenix.module_ezviz.bean.EzPolicyBean
import com.torbenix.module_ezviz.bean.EzStatusBean
import com.torbenix.module_ezviz.bean.ServiceChildAccountId
import com.torbenix.module_ezviz.db.dao.EzvizCameraDao
import com.torbenix.module_ezviz.db.dao.EzvizCameraStateDao
import com.torbenix.module_ezviz.db.dao.EzvizChildAccountDao
import com.torbenix.module_ezviz.db.entity.EzCameraState
import com.torbenix.module_ezviz.db.entity.EzvizCamera
import com.torbenix.module_ezviz.db.entity.EzvizChildAccount
import com.torbenix.module_ezviz.net.EzBaseResponse
import com.torbenix.module_ezviz.net.EzvizApiService
import com.torbenix.module_home.net.EzvizRetrofitClient
import com.torbenix.service_device.db.EzvizDatabase
import com.torbenix.service_user.db.entity.User
import com.google.gson.Gson
import com.videogo.openapi.EZOpenSDK
import java.security.MessageDigest
import kotlin.math.absoluteValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import pers.dpal.common.app.AppHelper
import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.SPUtil

/**
 * The constructor is internal, so code outside this module can only reach the repository through
 * INSTANCE.
 */
class EzvizRepo internal constructor() {

    companion object {
        /**
         * The SYNCHRONIZED lazy builds exactly one repository on first access, even if two threads
         * read INSTANCE together. Building it opens the database through AppHelper's context, so
         * that context must be set before the first access.
         */
        val INSTANCE: EzvizRepo by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            EzvizRepo()
        }
    }

    /**
     * 萤石云相关URL
     */
    // JVM property gthome.cloud.host points the open API at another host (a local stand-in for runs and tests)
    private val EZ_HOST = System.getProperty("gthome.cloud.host", "https://open.ys7.com/")
    //子账号创建
    val URL_EZ_CHILD_ACCOUNT_CREATE = "${EZ_HOST}api/lapp/ram/account/create"
    //子账号密钥
    val URL_EZ_CHILD_ACCOUNT_TOKEN = "${EZ_HOST}api/lapp/ram/token/get"
    //子账号摄像头列表
    val URL_EZ_CHILD_ACCOUNT_DEVICES = "${EZ_HOST}api/lapp/camera/list"

    //摄像头列表
    val URL_EZ_DEVICE_LIST = "${EZ_HOST}api/lapp/device/list"
    //添加摄像头
    val URL_EZ_DEVICE_ADD = "${EZ_HOST}api/lapp/device/add"
    //删除摄像头
    val URL_EZ_DEVICE_DELETE = "${EZ_HOST}api/lapp/device/delete"
    //授权
    val URL_EZ_DEVICE_POLICY = "${EZ_HOST}api/lapp/ram/statement/add"
    //萤石云获取抓图URL
    val URL_EZ_DEVICE_CAPTURE = "${EZ_HOST}api/lapp/device/capture"
    //萤石云摄像头修改名称URL
    val URL_EZ_DEVICE_MODIFY_NAME = "${EZ_HOST}api/lapp/device/name/update"
    //设备移动移动侦测
    val URL_EZ_DEVICE_MOBILE_STATUE_GET = "${EZ_HOST}api/lapp/device/mobile/status/get"
    /**
     * Pairs with the getter above; setEzMobileStatus sends the new switch value here.
     */
    val URL_EZ_DEVICE_MOBILE_STATUE_SET = "${EZ_HOST}api/lapp/device/mobile/status/set"
    //设备声源控制
    val URL_EZ_DEVICE_SOUND_SET = "${EZ_HOST}api/lapp/device/alarm/sound/set"
    /**
     * Although it is the device info endpoint, it is used only by fetchCameraAlarmSoundState to
     * read alarmSoundMode.
     */
    val URL_EZ_DEVICE_STATUS = "${EZ_HOST}api/lapp/device/info"
    //设备全天录像
    val URL_EZ_DEVICE_FULLDAY_STATUE_GET = "${EZ_HOST}api/lapp/device/fullday/record/switch/status"
    /**
     * Pairs with the full-day recording status getter; setEzFullDayStatus writes through it.
     */
    val URL_EZ_DEVICE_FULLDAY_STATUE_SET = "${EZ_HOST}api/lapp/device/fullday/record/switch/set"
    //设备上下左右颠倒
    val URL_EZ_DEVICE_FLIP = "${EZ_HOST}api/lapp/device/ptz/mirror"
    //布防撤防接口
    val URL_EZ_SET_DEFENCE = "${EZ_HOST}api/lapp/device/defence/set"
    //开启、关闭设备视频加密
    val  URL_EZ_TURN_OFF_DEVICE_VIDEO= "${EZ_HOST}api/lapp/device/encrypt/off"

    /**
     * Comma-separated actions that setEzDevicePolicy grants the child account on a single device.
     */
    val PERMISSION = "Get,Update,DevCtrl"

    internal val ezvizApi: EzvizApiService  = EzvizRetrofitClient.apiService

    /**
     * The three DAOs below come from this database, so all local reads and writes in the
     * repository share one database instance.
     */
    internal val db: EzvizDatabase = EzvizDatabase.getInstance(AppHelper.getContext())


    internal val cameraDao: EzvizCameraDao = db.ezvizCamera()
    internal val childAccountDao: EzvizChildAccountDao = db.ezvizChildAccount()

    /**
     * 获取主账号密钥
     */
    suspend fun fetchMasterAccountToken(): BaseResponse<String>{
        // All network and database work in this class is moved onto Dispatchers.IO, so callers may
        // call these functions from the main thread. On success the token is handed to the SDK.
        return requestMasterAccountToken()
    }

    suspend fun fetchLocalChildAccount(homeId: String): EzvizChildAccount? {
        // Reads only the local table, on IO. The result is nullable, so callers must handle a home
        // with no stored child account.
        return withContext(Dispatchers.IO) {childAccountDao.getChildAccount(homeId)}
    }

    /**
     * 从应用服务端获取子账号
     */
    suspend fun fetchChildAccount(homeId: String): BaseResponse<ServiceChildAccountId>{
        // fetchLocalChildAccount is the local-table counterpart keyed by the same homeId.
        return requestChildAccount(homeId)
    }

     // 创建子账号
     suspend fun createChildAccount(user: User, homeId: String): EzBaseResponse<EzCreateAccountBean> {
         return withContext(Dispatchers.IO){
             // The master access token signs the creation request and also seeds the password hash
             // below.
             val accessToken = EZOpenSDK.getInstance().ezAccessToken.accessToken
             val builder = StringBuilder()
             builder.run {
                 append(accessToken)
                 append("#")
                 append(user.account)
             }
             // The password is the MD5 of "<accessToken>#<account>" written as 64-bit-free
             // lowercase hex, two characters per byte, 32 characters in all.
             val digest = MessageDigest.getInstance("MD5")
             val result = digest.digest(builder.toString().toByteArray(Charsets.UTF_8))
             val sb = StringBuilder()
             for (i in result.indices) {
                 // Masking with 0xFF turns a negative byte into 0..255, so a byte of -1 gives "ff"
                 // rather than "ffffffff".
                 var hex = Integer.toHexString(0xFF and result[i].toInt())
                 // A byte below 16 gives one hex digit, so it is padded: 0x0A becomes "a" and then
                 // "0a", which keeps every byte at two characters.
                 if (hex.length == 1) {
                     hex = "0$hex"
                 }
                 sb.append(hex)
             }
            // The child account name joins the user account and the absolute hashCode of homeId.
            // For homeId "1" the hashCode is 49, giving "<account>_49", so one user gets a
            // separate name per home.
            val response = ezvizApi.createChildAccount(
                 URL_EZ_CHILD_ACCOUNT_CREATE,
                 accessToken,
                 "${user.account}_${homeId.hashCode().absoluteValue}",
                 sb.toString()
             )
            // Only on success is the new id stored locally with a null token and reported to the
            // app server. The token is filled in later by fetchChildAccountToken.
            if(response.code == "200"){
                childAccountDao.insert(EzvizChildAccount(response.data.accountId,homeId,null))
                ezvizApi.saveChildAccountId(response.data.accountId,homeId)
            }
             return@withContext response
         }
     }

     // 获取子账号密钥
     suspend fun fetchChildAccountToken(childAccount: EzvizChildAccount): EzBaseResponse<EzChildAccountTokenBean> {
         return withContext(Dispatchers.IO){
             val accessToken = EZOpenSDK.getInstance().ezAccessToken.accessToken
             val response = ezvizApi.fetchChildAccountToken(URL_EZ_CHILD_ACCOUNT_TOKEN,accessToken,childAccount.ezvizId)
             if(response.code == "200") {
                 // The whole token bean is kept as a JSON string in the passed object, which is
                 // changed in place and then written back to the table.
                 childAccount.accountToken = Gson().toJson(response.data)
                 childAccountDao.insert(childAccount)
             }
             return@withContext response

         }
     }

    // 获取子账号名下设备列表
    suspend fun fetchCameraList(childToken: String, pageStart: Int, pageSize: Int): EzBaseResponse<List<EzvizCamera>> {
        // The returned page replaces the local cameras, stamped with the child account id and the
        // device names (see requestCameraList).
        return requestCameraList(childToken, pageStart, pageSize)
    }

    // 获取子账号名下所有摄像头
    fun fetchLocalCameraPagingSource(accountId: String): PagingSource<Int,EzvizCamera> {
        return cameraDao.getCameraPagingSource(accountId)
    }

    fun fetchLocalCameraPagingSource2(accountId: String): Flow<List<EzvizCamera>> {
        return cameraDao.getCameraPagingSource2(accountId)
    }


    // 添加萤石设备
    suspend fun addEzvizDevice(serial: String, code:String): EzBaseResponse<String>{
        return withContext(Dispatchers.IO){
            val accessToken = EZOpenSDK.getInstance().ezAccessToken.accessToken
            val response = ezvizApi.addEzvizDevice(URL_EZ_DEVICE_ADD,accessToken,serial,code)
            if(response.code != "200"){

            }else{
                // The child account id and token come from stored preferences, not from the child
                // account table, so those keys must have been saved earlier.
                val childAccountId = SPUtil.getString("ezviz_child_id")
                // Grants the child account access to the new serial. If the grant fails,
                // setEzDevicePolicy deletes the device again. The caller still receives the add
                // response, so a 200 from here does not by itself mean the grant succeeded.
                val response2 = setEzDevicePolicy(serial,childAccountId)
                if(response2.code == "200"){
                    val childToken = SPUtil.getString("ezviz_child_token")
                    // Refreshes the first page of up to 50 cameras (start 0, size 50) so the new
                    // device reaches the local list.
                    fetchCameraList(childToken,0,50)
                }
            }
            return@withContext response

        }
    }

    // 删除萤石摄像头
     suspend fun deleteEzvizDevice(serial: String): EzBaseResponse<String>{
         return withContext(Dispatchers.IO){
             val accessToken = EZOpenSDK.getInstance().ezAccessToken.accessToken
             val response = ezvizApi.deleteEzvizDevice(URL_EZ_DEVICE_DELETE,accessToken,serial)
             // Local rows are removed only after the remote delete succeeds. The camera row and
             // its settings row go by the same serial, and then the app server is told to drop
             // that device's stored video code.
             if(response.code == "200"){
                 cameraDao.delete(serial)
                 cameraStateDao.delete(serial)

                 ezvizApi.deleteVideoCode(serial)

             }
             return@withContext response
         }
     }

    // 摄像头授权
    private suspend fun setEzDevicePolicy(serial: String, childAccountId: String): EzBaseResponse<*>{
        return withContext(Dispatchers.IO){
            // The statement scopes PERMISSION to one resource in the form "dev:<serial>"; for
            // serial "ABC123" the resource list is ["dev:ABC123"].
            val statement = EzPolicyBean.StatementBean().apply {
                permission = PERMISSION
                resource = mutableListOf("dev:$serial")
            }
            val policy = Gson().toJson(statement)
            val accessToken = EZOpenSDK.getInstance().ezAccessToken.accessToken
            val response = ezvizApi.setEzDevicePolicy(URL_EZ_DEVICE_POLICY,accessToken,childAccountId,policy)
            // Undoes the add when the grant fails, so the device is not left on the master account
            // with no child access.
            if(response.code != "200"){
                deleteEzvizDevice(serial)
            }
            return@withContext response
        }
    }

    /**
     * This property is declared after several methods, but property initializers still run in the
     * constructor, before any method can use it.
     */
    private val cameraStateDao: EzvizCameraStateDao = db.ezCameraStateDao()

    /**
     * Returns the DAO's query as is. The methods below read it with first(), taking its current
     * value once instead of observing it.
     */
    fun fetchLocalCameraState(serial: String) = cameraStateDao.getCameraState(serial)

    // 获取摄像头布防状态
    suspend fun fetchCameraDefenceState(serial: String) : EzCameraState{
        return withContext(Dispatchers.IO){
            // Defence comes from a blocking SDK call rather than the REST API, which is one reason
            // the work runs on IO.
            val deviceInfo = EZOpenSDK.getInstance().getDeviceInfo(serial)
            // When no row exists for the serial, a new state holding only the serial is used and
            // then saved, so the first read creates the row.
            val cameraState = cameraStateDao.getCameraState(serial).first()
             ?: EzCameraState(serial = serial)
            cameraState.defence = deviceInfo.defence
            cameraStateDao.insertCamera(cameraState)
            return@withContext cameraState
        }
    }

    // 设置摄像头布防、撤防
    suspend fun setCameraDefenceState(token: String, serial: String, defence: Boolean): EzBaseResponse<*>{
        return withContext(Dispatchers.IO){
            val response = ezvizApi.setEzDeviceDefence(
                URL_EZ_SET_DEFENCE,
                token,
                serial,
                if(defence) 1 else 0)
            // A failed request returns before the cache is touched, so the stored defence value
            // still reflects the last confirmed state.
            if(response.code != "200"){
                return@withContext response
            }
            val cameraState = cameraStateDao.getCameraState(serial).first()
                ?: EzCameraState(serial = serial)
            // Stored as 1 for armed and 0 for disarmed, the same values that were sent to the
            // server.
            cameraState.defence = if(defence) 1 else 0
            cameraStateDao.insertCamera(cameraState)
             return@withContext response
        }
    }

    // 获取摄像头移动侦测状态
    suspend fun fetchCameraMobileState(token: String, serial: String) : EzCameraState {
        return withContext(Dispatchers.IO){
            val response = ezvizApi.getEzMobileStatus(URL_EZ_DEVICE_MOBILE_STATUE_GET,token,serial)
            val cameraState = cameraStateDao.getCameraState(serial).first()
                ?: EzCameraState(serial = serial)
            // The row is saved only when data is present. Otherwise the cached or newly built
            // state is returned unchanged and, if new, not saved.
            response.data?.let {
                cameraState.mobileStatus = it.enable
                cameraStateDao.insertCamera(cameraState)
            }
            return@withContext cameraState
        }
    }

    // 设置移动侦测
    suspend fun setEzMobileStatus(token: String, serial: String, enable: String): EzCameraState{
        return withContext(Dispatchers.IO){
            val response = ezvizApi.setEzMobileStatus(URL_EZ_DEVICE_MOBILE_STATUE_SET,token,serial,enable)
            val cameraState = cameraStateDao.getCameraState(serial).first()
                ?: EzCameraState(serial = serial)
            if(response.code == "200"){
                // enable must be a numeric string: "1" is stored as 1, and a non-numeric value
                // throws here after the server call has already been made.
                cameraState.mobileStatus = enable.toInt()
                cameraStateDao.insertCamera(cameraState)
            }
            return@withContext cameraState
        }
    }

    // 获取全天录像状态
    suspend fun fetchCameraFulldayState(token: String, serial: String) : EzCameraState {
        return withContext(Dispatchers.IO){
            val response = ezvizApi.getEzFullDayStatus(URL_EZ_DEVICE_FULLDAY_STATUE_GET,token,serial)
            val cameraState = cameraStateDao.getCameraState(serial).first()
                ?: EzCameraState(serial = serial)
            // This works like the mobile status read: the state is saved only when the response
            // carries data.
            response.data?.let {
                cameraState.fullday = it.enable
                cameraStateDao.insertCamera(cameraState)
            }
            return@withContext cameraState
        }
    }

    // 设置全天录像
    suspend fun setEzFullDayStatus(token: String, serial: String, enable: String): EzCameraState{
        return withContext(Dispatchers.IO){
            val response = ezvizApi.setEzFullDayStatus(URL_EZ_DEVICE_FULLDAY_STATUE_SET,token,serial,enable)
            val cameraState = cameraStateDao.getCameraState(serial).first()
                ?: EzCameraState(serial = serial)
            if(response.code == "200"){
                // As in setEzMobileStatus, the string sent to the server is also parsed and cached
                // as an Int.
                cameraState.fullday = enable.toInt()
                cameraStateDao.insertCamera(cameraState)
            }
            return@withContext cameraState
        }
    }

    // 获取报警声音状态
    suspend fun fetchCameraAlarmSoundState(token: String, serial: String) : EzCameraState {
        return withContext(Dispatchers.IO){
            val response = ezvizApi.getEzDeviceStatus(URL_EZ_DEVICE_STATUS,token,serial)
            val cameraState = cameraStateDao.getCameraState(serial).first()
                ?: EzCameraState(serial = serial)
            // Only alarmSoundMode is taken from the device info; every other cached field keeps
            // its stored value.
            response.data?.let {
                cameraState.alarmSoundMode = it.alarmSoundMode
                cameraStateDao.insertCamera(cameraState)
            }
            return@withContext cameraState
        }
    }

    // 设置报警声音
    suspend fun setCameraAlarmSoundState(token: String, serial: String, soundType: Int): EzBaseResponse<*>{
        return withContext(Dispatchers.IO){
            val response = ezvizApi.setAlarmSound(URL_EZ_DEVICE_SOUND_SET,token,serial,soundType)
            val cameraState = cameraStateDao.getCameraState(serial).first()
                ?: EzCameraState(serial = serial)
            // The cache is updated only on success, but the raw response is returned in both cases
            // so the caller can show the server's message.
            if(response.code == "200"){
                cameraState.alarmSoundMode = soundType
                cameraStateDao.insertCamera(cameraState)
            }
            return@withContext response
        }
    }

    // 获取SD卡状态
    suspend fun fetchCameraStorageState(serial: String) : EzCameraState{
        return withContext(Dispatchers.IO){
            val storage = EZOpenSDK.getInstance().getStorageStatus(serial)
            val cameraState = cameraStateDao.getCameraState(serial).first()
                ?: EzCameraState(serial = serial)
            // A null or empty storage list is recorded as -1. Otherwise only the first storage
            // entry's status is kept, and the row is always saved.
            if(storage == null || storage.isEmpty()){
                cameraState.sdCardStatus = -1
            }else{
                cameraState.sdCardStatus = storage[0].status
            }
            cameraStateDao.insertCamera(cameraState)
            return@withContext cameraState
        }

    }

    //获取摄像头抓图url地址
    suspend fun fetchEzvizCameraCapture(camera: EzvizCamera): EzBaseResponse<EzPicUrlBean> {
        return withContext(Dispatchers.IO) {
            val accessToken = EZOpenSDK.getInstance().ezAccessToken.accessToken
            val response =
                ezvizApi.getEzDeviceCapture(URL_EZ_DEVICE_CAPTURE,accessToken, camera.deviceSerial, camera.channelNo)
            if (response.code == "200") {
                // A success that carries no data stores an empty URL. The capture time, in epoch
                // milliseconds, is stamped anyway, so the camera row records when the last capture
                // was attempted.
                camera.picUrl = response.data?.picUrl ?: ""
                camera.captureTime = System.currentTimeMillis()
                cameraDao.insertCamera(camera)
            }
            return@withContext response
        }
    }

    // 获取视频加密验证码
    suspend fun fetchVideoCode(camera: EzvizCamera): BaseResponse<String>{
        return withContext(Dispatchers.IO){
            // This call goes to the app's own server, which reports through the success flag
            // rather than a "200" code.
            val response = ezvizApi.getVideoCode(camera.deviceSerial)
            if (response.success) {
                // The code is copied into the passed camera and saved, so later reads of that
                // camera include it.
                camera.code = response.dataObject
                cameraDao.insertCamera(camera)
            }
            return@withContext response
        }
    }

    // 修改视频加密验证码
    suspend fun updateVideoCode(camera: EzvizCamera):BaseResponse<String>{
     return withContext(Dispatchers.IO){
         // camera.code must already be set, or the non-null assertion throws before any request is
         // sent. The home id is read from stored preferences.
         val response = ezvizApi.updateVideoCode(camera.deviceSerial,camera.code!!,SPUtil.getString(SPUtil.HOME_ID))
         if(response.success){
             // The camera, which already carries the new code, is saved only after the server
             // accepts the update.
             cameraDao.insertCamera(camera)
         }
         return@withContext response

     }
    }

    //设置摄像头上下左右颠倒
    suspend fun setEzDeviceFlip(camera: EzvizCamera): EzBaseResponse<EzStatusBean> {
        return withContext(Dispatchers.IO) {
            val accessToken = EZOpenSDK.getInstance().ezAccessToken.accessToken
            // The response is returned directly and no local row changes, so callers must refresh
            // any state that depends on the flip.
            ezvizApi.setEzDeviceFlip(
                URL_EZ_DEVICE_FLIP,
                accessToken,
                camera.deviceSerial,
                camera.channelNo, 2
            )


        }
    }

    //修改萤石设备名称
    suspend fun modifyEzDeviceName(camera: EzvizCamera,name: String): EzBaseResponse<EzPicUrlBean> {
        return withContext(Dispatchers.IO){
            val accessToken = EZOpenSDK.getInstance().ezAccessToken.accessToken
            val response = ezvizApi.modifyEzDeviceName(
                URL_EZ_DEVICE_MODIFY_NAME,
                accessToken,
                camera.deviceSerial,
                name)
            // The new name is stored in channelName locally, and only after the server confirms
            // the rename.
            if(response.code == "200"){
                camera.channelName = name
                cameraDao.insertCamera(camera)
            }
            return@withContext response
        }
    }

    //开启或关闭视频加密
    suspend fun setEzDeviceOff(serial: String,code: String): EzBaseResponse<String> {
        return withContext(Dispatchers.IO) {
            val accessToken = EZOpenSDK.getInstance().ezAccessToken.accessToken
            // The response is passed straight back and no local camera field is updated.
            ezvizApi.offEzvizDeviceVideo(URL_EZ_TURN_OFF_DEVICE_VIDEO,accessToken, accessToken, serial, code)
        }
    }
}
