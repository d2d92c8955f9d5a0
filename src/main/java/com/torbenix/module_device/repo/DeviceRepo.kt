/*
 * Serves as the app-wide entry point for device data, from local Room rows to cloud requests and
 * gateway commands. Most public methods either read a DAO or switch to Dispatchers.IO and hand the
 * work to a request helper. Those helpers usually receive this repo, so they can reach its
 * internal DAOs and the two Retrofit services. The current home is read from the SPUtil key
 * "home_id" at each call, never cached. Some controls write the local row before sending a
 * command, such as curtain percentages, while the temperature and humidity range is saved only
 * after the command succeeds.
 */
package com.torbenix.module_device.repo

import androidx.room.RoomDatabase
import androidx.room.withTransaction
import com.torbenix.module_device.entity.blbean.ControlReq
import com.torbenix.module_device.entity.blbean.InfraredActions
import com.torbenix.module_device.entity.blbean.InfraredEntity
import com.torbenix.module_device.net.DeviceApiService
import com.torbenix.service_device.db.dao.DeviceDao
import com.torbenix.service_device.db.entity.Device
import com.google.gson.Gson
import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest
import com.torbenix.module_device.net.DeviceRetrofitClient
import com.torbenix.module_device.net.WiFiRetrofitClient
import com.torbenix.service_device.db.DeviceDatabase
import com.torbenix.service_device.db.entity.Gateway
import com.torbenix.service_home.db.HomeDatabase
import com.torbenix.service_scene.db.SceneDatabase
import com.torbenix.service_scene.db.entity.GroupDeviceRelationBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import pers.dpal.common.app.AppHelper
import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.SPUtil
import androidx.paging.PagingSource
import com.torbenix.service_scene.db.entity.Group
import com.torbenix.service_scene.db.entity.Scene
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import com.torbenix.service_device.db.dao.CombinedControlDao
import com.torbenix.module_device.util.DeviceUtil
import com.torbenix.service_device.deviceaction.LampAction
import com.torbenix.service_device.deviceaction.WifiCurtain
import java.util.HashMap
import com.example.penn.jz_core.command.device.ClothesHangerCommand
import com.example.penn.jz_core.command.device.ScenePanelCommand
import org.json.JSONObject
import android.util.Log
import com.torbenix.service_device.db.entity.IRCodeBtn
import com.torbenix.service_device.deviceaction.ACAction
import com.torbenix.service_device.deviceaction.TempAndHumSensorAction
import com.example.penn.jz_core.command.device.TempHumiSensorCommand
import com.torbenix.module_device.entity.DelayedDeviceBean
import com.torbenix.module_device.entity.LinkageEntity
import com.torbenix.module_device.ui.gateway.timetask.GatewayTimedTask
import com.torbenix.service_device.db.entity.TimedTaskReqDTO

/**
 * Holds no mutable state of its own: every field is a database, DAO or API service obtained once
 * at construction, so all callers of INSTANCE share the same DAOs and Retrofit services.
 */
class DeviceRepo {

    /**
     * Device database opened with the application context from AppHelper, so the repo never holds
     * an Activity; DAOs for devices, IR buttons and combined controls come from it.
     */
    internal val db: DeviceDatabase = DeviceDatabase.getInstance(AppHelper.getContext())
    /**
     * Internal rather than private, so module code handed this repo (the calls passing
     * this@DeviceRepo) can query and write device rows directly.
     */
    internal val deviceDao: DeviceDao = db.deviceDao()

    private val iRCodeBtnDao = db.irCodeBtnDao()

    /**
     * Scene database handle; group, scene and group-device relation DAOs come from it, and
     * FetchDeviceClearAllGroup and DeleteRelation open their transactions on it rather than on db.
     */
    internal val scebedb = SceneDatabase.getInstance(AppHelper.getContext())


    /**
     * Home database; only its room DAO is taken here.
     */
    private val homedb = HomeDatabase.getInstance(AppHelper.getContext())
    private val roomDao = homedb.roomDao()

    internal val groupDao = scebedb.groupDao()
    private val sceneDao = scebedb.sceneDao()

    /**
     * Relation rows linking groups to devices; read by the two relation flows and cleared by
     * FetchDeviceClearAllGroup and DeleteRelation.
     */
    internal val groupDeviceRelationDao = scebedb.groupDeviceRelationDao()

    /**
     * Two Retrofit services of the same DeviceApiService type but from different clients; the
     * Wi-Fi client is kept apart so Wi-Fi device requests can go through it.
     */
    internal val deviceApi: DeviceApiService = DeviceRetrofitClient.apiService
    internal val wifiApi: DeviceApiService = WiFiRetrofitClient.apiService
    internal val combinedControlDao = db.combinedControlDao()

    internal val groupQuickRelationDao = scebedb.groupQuickRelationDao()

    companion object {
        // Lazy with SYNCHRONIZED mode, so the first thread to touch INSTANCE builds the repo and
        // opens the databases, and concurrent first calls still see a single instance.
        val INSTANCE : DeviceRepo by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            DeviceRepo()
        }
    }

    suspend fun updateLocalProperty(deviceId: String, property: String) {
        coroutineScope {
            // The single update runs inside a Room transaction, so it commits or rolls back as a
            // whole; the enclosing coroutineScope only waits for it to finish.
            db.withTransaction {
                deviceDao.updateLocalProperty(deviceId, property)
            }
        }
    }

    /**
     * Full refresh for the current home, in a fixed order: the gateway check decides between
     * clearing and refreshing Zigbee rows, then Wi-Fi devices are fetched, then IR devices.
     */
    suspend fun fetchAllDevices() {
        // Read at call time, so switching homes in preferences changes what the next refresh
        // targets without touching this singleton.
        val homeId = SPUtil.getString("home_id")
        val gateway = GatewayRepo.INSTANCE.fetchLocalHomeGateway2(homeId)
        // True when no gateway is stored for the home or its id is null or empty; in that case the
        // home's local device rows are deleted one by one instead of refreshing Zigbee devices.
        if (gateway?.id.isNullOrEmpty()) {
            //没有网关时删除该家庭下的设备
            val device = deviceDao.getDeviceNotFlowHomeId(homeId)
            device?.forEach {
                deviceDao.delete(it)
            }
        } else {
            // The elvis fallback never applies here, because this branch runs only when
            // gateway?.id is non-empty.
            fetchZigbeeDevices(gateway?.id ?: "")
        }
        // The Wi-Fi result decides nothing below: both branches call fetchIRDevices with the same
        // home id, so IR devices are refreshed whatever the Wi-Fi outcome.
        val wifi = fetchWifiDevices(homeId)
        if (!wifi.success) {
            fetchIRDevices(homeId)
        } else {
            fetchIRDevices(homeId)
        }
    }

    /**
     * Returns the DAO flow directly; the home id is not used for this lookup, unlike the three
     * group queries below.
     */
    fun fetchLocalGroupGroupId(groupId: String): Flow<com.torbenix.service_scene.db.entity.Group> {
        return groupDao.getlocalGroupName(groupId)
    }

    fun fetchLocalGroupScenes(): Flow<List<com.torbenix.service_scene.db.entity.Group>> {
        // Group queries are scoped to the home id read from preferences at the moment the flow is
        // requested; a later home switch does not change an already returned flow.
        return groupDao.getLocalGroupScenes(SPUtil.getString("home_id"))
    }

    fun fetchLocalGroupScenesType(type: String): Flow<List<com.torbenix.service_scene.db.entity.Group>> {
        return groupDao.getLocalGroupScenesType(SPUtil.getString("home_id"), type)
    }

    fun fetchLocalGroupScenesTypeNotFlow(type: String): List<com.torbenix.service_scene.db.entity.Group> {
        return groupDao.getLocalGroupScenesTypeNotFlow(SPUtil.getString("home_id"), type)
    }

    fun fetchLocalGroupDeviceRelation(deviceId: String): Flow<List<GroupDeviceRelationBean>> {
        return groupDeviceRelationDao.getLocalGroupDeviceRelationDeviceId(deviceId)
    }

    suspend fun fetchZigbeeDevices(
        gatewayId: String,
    ) = withContext(Dispatchers.IO) {
        // The helper object is built with the repo and run with the withContext scope, so its work
        // happens on the IO dispatcher.
        DeviceRepoFetchZigbeeDevices(this@DeviceRepo, gatewayId).run(this)
    }

    suspend fun fetchWifiDevices(
        homeId: String,
    ) = withContext(Dispatchers.IO) {
        // Returns whatever the helper returns; fetchAllDevices reads its success flag.
        fetchWifiDevicesRequest(this@DeviceRepo, homeId)
    }

    /**
     * All updates share one transaction, so a failure on any device rolls back the earlier ones; a
     * null or empty list commits nothing.
     */
    suspend fun updateDeviceWithoutDeal(devices: List<Device>?) {
        db.withTransaction {
            devices?.forEach { device ->
                deviceDao.updateSceneWithoutDeal(device)
            }
        }
    }

    suspend fun UpdatesetdevicesSort(device: Device) {
        db.withTransaction {
            deviceDao.updateSceneWithoutDeal(device)
        }
    }

    suspend fun fetchIRDevices(
        homeId: String,
    ) = withContext(Dispatchers.IO) {
        fetchIRDevicesRequest(this@DeviceRepo, homeId)
    }

    /**
     * Each of these modify calls is a thin IO-dispatcher wrapper; the returned BaseResponse comes
     * from the block it delegates to, and the response type differs per call (Device, Gateway, Any
     * or Boolean).
     */
    suspend fun modifyDevice(
        device: Device
    ): BaseResponse<Device> = withContext(Dispatchers.IO) {
        modifyDeviceBlock(device)
    }

    suspend fun modifyIRDevice(
        device: Device
    ): BaseResponse<Device> = withContext(Dispatchers.IO) {
        modifyIRDeviceBlock(device)
    }

    suspend fun modifyWiFiDevice(
        device: Device
    ): BaseResponse<Device> = withContext(Dispatchers.IO) {
        // Resolves to the two-argument overload that takes the repo and the device, not to this
        // one-argument method, so there is no recursion.
        modifyWiFiDevice(this@DeviceRepo, device)
    }

    suspend fun modifyGatwayDevice(
        device: Device
    ): BaseResponse<Gateway> = withContext(Dispatchers.IO) {
        modifyGatwayDeviceBlock(device)
    }

    suspend fun modifyDeviceAction(
        device: Device
    ): BaseResponse<Any> = withContext(Dispatchers.IO) {
        modifyDeviceActionBlock(device)
    }

    suspend fun modifyDeviceRooms(
        devices: List<Device>
    ): BaseResponse<Boolean> = withContext(Dispatchers.IO) {
        modifyDeviceRoomsBlock(devices)
    }

    /**
     * Returns nothing; whatever saveDeviceBlock produces is dropped by the surrounding
     * withContext.
     */
    suspend fun saveDevice(devices: Array<Device>) {
        withContext(Dispatchers.IO) {
            saveDeviceBlock(devices)
        }
    }

    suspend fun saveACDevice(devices: Array<Device>) {
        withContext(Dispatchers.IO) {
            saveACDeviceBlock(devices)
        }
    }

    suspend fun savePushDevice(devices: Array<Device>) {
        withContext(Dispatchers.IO) {
            savePushDeviceBlock(devices)
        }
    }

    suspend fun updateByDeviceId(deviceId: String, actions: String) {
        withContext(Dispatchers.IO) {
            // The request object is built with the repo and then invoked on the IO dispatcher; the
            // actions string is passed through unchanged.
            UpdateByDeviceIdRequest(this@DeviceRepo, deviceId, actions).invoke()
        }
    }

    suspend fun updateByswitchState(deviceId: String, switchState: String) {
        withContext(Dispatchers.IO) {
            UpdateByswitchStateRequest(this@DeviceRepo, deviceId, switchState).invoke()
        }
    }

    suspend fun deleteByZigbeeMac(zigbeeMac: String){
        withContext(Dispatchers.IO){
            // Deletion is keyed by the Zigbee MAC, not by the device id.
            deviceDao.deleteByZigbeeMac(zigbeeMac)
        }
    }

    suspend fun updateDevice(device: Device){
        withContext(Dispatchers.IO){
            // Uses the same DAO update as updateDeviceWithoutDeal, but on the IO dispatcher and
            // without a transaction.
            deviceDao.updateSceneWithoutDeal(device)
        }
    }

    /**
     * Marked suspend but does no suspending work; the DAO flow is returned as is.
     */
    suspend fun fetchLocalDevicesByName(name: String): Flow<List<Device>> {
        return deviceDao.getDevicesByName(name)
    }

    suspend fun  getIRDevice(deviceId: String):Device{
       return deviceDao.getIRDevice(deviceId)
    }

    /**
     * local db data
     */
    fun fetchLocalRoomDevicePagingSource(roomId: String): PagingSource<Int, Device> =
        deviceDao.getRoomDevicesPagingSource(roomId)

    /**
     * Flow counterpart of the paging source above for the same room; both come straight from the
     * DAO.
     */
    fun fetchLocalRoomDeviceFlow(roomId: String): Flow<List<Device>> =
        deviceDao.getRoomDevicesFlow(roomId)

    fun fetchLocalRoomDeviceByName(name: String, roomId: String): Flow<List<Device>> =
        deviceDao.getRoomDevicesByName(name, roomId)

    suspend fun fetchGatewayZigbeeDevices(gatewayId: String): Flow<List<Device>> {

        // withContext covers only the call that returns the Flow, not its later collection; the
        // same holds for every Flow-returning wrapper below.
        return withContext(Dispatchers.IO) {
            deviceDao.getGatewayDevices(gatewayId)
        }
    }

    suspend fun fetchGatewayZigbeeDevicesNotRoom(gatewayId: String): Flow<List<Device>> {
        return withContext(Dispatchers.IO) {
            deviceDao.getGatewayDevicesNotRoom(gatewayId)
        }
    }

    suspend fun fetchGatewayWiFiDevices(homeId: String):Flow<List<Device>> {
        return withContext(Dispatchers.IO) {
            deviceDao.getGatewayWifiDevices(homeId)
        }

    }

    suspend fun fetchGatewayZigbeeDevicesOrderTime(gatewayId: String): Flow<List<Device>> {
        return withContext(Dispatchers.IO) {
            deviceDao.getGatewayDevicesOrderTime(gatewayId)
        }
    }

    /**
     * local db data
     */
    suspend fun fetchOpenSwitchDevices(gatewayId: String?): Flow<List<Device>> {
        // gatewayId may be null and is passed to the DAO unchanged.
        return withContext(Dispatchers.IO) {
            deviceDao.getOpenSwitchDevices(gatewayId)
        }
    }

    // Refreshes the gateway's Zigbee devices first; the response itself is not used.
    suspend fun fetchNewOpenSwitchDevices(gatewayId: String?): Flow<List<Device>> {
        return withContext(Dispatchers.IO) {
            // A null gatewayId is sent to the refresh as an empty string, yet the DAO query below
            // still receives the original null.
            fetchZigbeeDevices(gatewayId ?: "")
            deviceDao.getOpenSwitchDevices(gatewayId)
        }
    }

    suspend fun fetchLocalDevice(deviceId: String): Flow<Device> {
        return withContext(Dispatchers.IO){
            deviceDao.getDevice(deviceId)
        }

    }

    /**
     * Non-null return type: the DAO result is handed back as a Device without a null check.
     */
    suspend fun fetchLocalDeviceNotFlow(deviceId: String): Device {
        return withContext(Dispatchers.IO){
            deviceDao.getDeviceNotFlow(deviceId)
        }

    }

    suspend fun fetchLocalDevice1(deviceId: String): Flow<Device> {
        return withContext(Dispatchers.IO) { deviceDao.getDevice1(deviceId) }
    }

    suspend fun fetchLocalScene(homeId: String): Flow<List<Scene>> {
            return withContext(Dispatchers.IO) { sceneDao.getLocalScenes(homeId) }
        }

    /**
     * Overload with a gateway id; unlike the single-argument version it returns Device?, so
     * callers must handle a missing row.
     */
    suspend fun fetchLocalDeviceNotFlow(deviceId: String,gatewayId: String): Device? {
            return withContext(Dispatchers.IO) {
                deviceDao.getDeviceNotFLow(deviceId,gatewayId)
            }
        }

    suspend fun fetchLocalGroup(groupId: String): Flow<Group> {
            return withContext(Dispatchers.IO) {
                groupDao.getlocalGroup(groupId)
            }
        }

    suspend fun fetchLocalGroupNoFlow(groupId: String): Group {
        return withContext(Dispatchers.IO) {
            groupDao.getlocalGroupNoFlow(groupId)
        }
    }

    /**
     * Reads relations through getLocalGroupDeviceId, a different DAO query from
     * fetchLocalGroupDeviceRelation above, although both take only a device id.
     */
    fun fetchLocalDeviceRelation(deviceId: String): Flow<List<GroupDeviceRelationBean>> {
        return groupDeviceRelationDao.getLocalGroupDeviceId(deviceId)
    }

    /**
     * Nullable list inside the flow, so collectors must handle null as well as empty.
     */
    suspend fun fetchLocalDeviceAll(deviceId: String): Flow<List<Device>?> {
        return withContext(Dispatchers.IO) {
            deviceDao.getDeviceAll(deviceId)
        }
    }

    suspend fun fetchLocalChildDevices(deviceId: String): Flow<List<Device>> {
        return withContext(Dispatchers.IO) {
            deviceDao.getChildDevices(deviceId)
        }
    }

    // Zigbee devices with this MAC under the gateway of the current home
    suspend fun fetchLocalZigbeeDevices(zigbeeMac: String): List<Device> {
        // Requires a stored gateway for the current home: the !! throws NullPointerException when
        // none exists, while a gateway with a null id queries with an empty string.
        return withContext(Dispatchers.IO) {
            deviceDao.getZigbeeDevices(zigbeeMac,GatewayRepo.INSTANCE.fetchLocalHomeGateway2(SPUtil.getString("home_id"))!!.id?:"")
        }
    }

    /**
     * Returns one device or null for a Wi-Fi MAC, while the Zigbee MAC lookups return lists.
     */
    suspend fun fetchLocalDeviceWifiMac(wifiMac : String): Device? {
        return withContext(Dispatchers.IO) {
            deviceDao.getWiFiDevices(wifiMac)
        }
    }

    suspend fun fetchLocalZigbeeDevicesFlow(zigbeeMac: String): Flow<List<Device>> {
        return withContext(Dispatchers.IO) {
            // Same gateway lookup as fetchLocalZigbeeDevices, including the !! on a missing
            // gateway, but done once when the flow is requested; a later gateway change is not
            // reflected.
            deviceDao.getZigbeeDevicesFlow(zigbeeMac,GatewayRepo.INSTANCE.fetchLocalHomeGateway2(SPUtil.getString("home_id"))!!.id ?:"")
        }
    }

    // Coroutine-based queries and writes that fetch, add and delete devices
    // for zigbee, IR, security, log and switch types.
    /**
     * 获取本地数据库的设备数据
     */

    suspend fun newfetchLocalZigbeeDevices(zigbeeMac: String, gatewayId: String): List<Device> {
        // The caller supplies the gateway id, so unlike fetchLocalZigbeeDevices this does not read
        // preferences or GatewayRepo.
        return withContext(Dispatchers.IO){
            deviceDao.newgetZigbeeDevices(zigbeeMac, gatewayId)
        }
    }

    /**
     * The IR host query takes both home and gateway, while fetchBlIRHostDevices below filters by
     * home only.
     */
    suspend fun fetchIRHostDevices(homeId:String, gatewayId:String): List<Device> {
        return withContext(Dispatchers.IO){
            deviceDao.getIRHostDevices(homeId, gatewayId)
        }
    }

    suspend fun fetchBlIRHostDevices(homeId:String):List<Device>{
        return withContext(Dispatchers.IO){
            deviceDao.getBlIRHostDevices(homeId)
        }
    }

    //获得安防设备
    suspend fun fetchSecurityDevice(gatewayId: String):List<Device>{
        // One-shot list read on IO; the security, log and switch queries that follow all take the
        // gateway id as their scope.
        return withContext(Dispatchers.IO){
            deviceDao.getSecurityDevice(gatewayId)
        }
    }

    suspend fun fetchLogDevice(gatewayId: String):List<Device>{
        return withContext(Dispatchers.IO){
            deviceDao.getLogDevice(gatewayId)
        }
    }

    //SWITCHSCENE
    suspend fun get0FAASwitchDevice(gatewayId: String,id:String):List<Device>{
        // Only this switch query also takes an id besides the gateway id; both are passed to the
        // DAO unchanged.
        return withContext(Dispatchers.IO){
            deviceDao.get0FAASwitchDevice(gatewayId,id)
        }
    }

    suspend fun get0FABSwitchDevice(gatewayId: String):List<Device>{
        return withContext(Dispatchers.IO){
            deviceDao.get0FABSwitchDevice(gatewayId)
        }
    }

    suspend fun getSwitchDevice(gatewayId: String):List<Device>{
        return withContext(Dispatchers.IO){
            deviceDao.getSwitchDevice(gatewayId)
        }
    }

    /**
     * 获取本地数据库的设备数据Pager
     */

    @ExperimentalPagingApi
    fun fetchLocalZigbeeDevicesPager(gatewayId: String): Pager<Int, Device>{
        // The gatewayId parameter is passed on, so each pager reads the devices of its own
        // gateway.
        return Pager(
            config = PagingConfig(pageSize = 20),
            pagingSourceFactory = { deviceDao.getLocalZigbeeDevices(gatewayId) }
        )
    }

    suspend fun addZigbeeDevice(
        device: Device
    ): BaseResponse<List<Device>> {
        return withContext(Dispatchers.IO) {
            // Returns the helper's response unchanged; the local val adds nothing beyond naming
            // it.
            val result = addZigbeeDeviceRequest(
                this@DeviceRepo, device
            )
            result

        }
    }

    suspend fun addWiFiNewDevice(
        device: Device
    ): BaseResponse<Device> {
        return withContext(Dispatchers.IO) {
            // Here this is the withContext CoroutineScope, not the repo, so the call resolves to
            // the overload taking a scope and a device.
            addWiFiNewDevice(this, device)
        }
    }

    suspend fun deleteZigbeeDevice(
        device: Device
    ): BaseResponse<Boolean> {
        return withContext(Dispatchers.IO) {
            // The action object is built with the repo and invoked with the IO scope, so the
            // returned BaseResponse<Boolean> is its result.
            DeleteZigbeeDeviceAction(this@DeviceRepo, device)(this)
        }
    }

    suspend fun deleteCombinedControl(device: Device) {
        return withContext(Dispatchers.IO) {
            // zigbeeMac must be set: the !! throws NullPointerException for a device without one.
            // Only combined-control rows keyed by that MAC are removed.
            combinedControlDao.deleteMagicCombinedControl(device.zigbeeMac!!)
        }
    }

    suspend fun addIRDevice(device: Device): BaseResponse<Device>{
        return withContext(Dispatchers.IO) {
            // The scope-taking overload again, as in addWiFiNewDevice.
            addIRDevice(this, device)
        }
    }

    /**
     * Typed BaseResponse<Any>, unlike the Boolean result of deleteZigbeeDevice.
     */
    suspend fun deleteIRDevice(device: Device): BaseResponse<Any> {
        return withContext(Dispatchers.IO) {
            DeleteIRDeviceAction(this@DeviceRepo, device)(this)
        }
    }

    /**
     * 获取红外设备
     */
    suspend fun fetchHomeIRDevices(homeId: String): Flow<List<Device>> {
        return withContext(Dispatchers.IO) {
            deviceDao.getIRDevices(homeId)
        }
    }

    /**
     * No declared return type: the result type is whatever the scope overload of addWifiDevice
     * returns.
     */
    suspend fun addWifiDevice(device: Device) = withContext(Dispatchers.IO) {
        addWifiDevice(this, device)
    }

    suspend fun deleteWifiDevice(device: Device) = withContext(Dispatchers.IO) {
        // Same delete pattern as the Zigbee and IR deletes: action object built with the repo,
        // invoked with the IO scope.
        DeleteWifiDeviceAction(this@DeviceRepo, device)(this)
    }

    suspend fun allcloseDevice(
        gatewayId: String
    ) = withContext(Dispatchers.IO) {
        // Sends one request for the whole gateway rather than per device.
        allcloseDeviceRequest(this@DeviceRepo, gatewayId)
    }

    /**
     * Unlike fetchHomeIRDevices, no return type is declared; it is whatever getWifiDevices
     * returns.
     */
    suspend fun fetchHomeWifiDevices(homeId: String) = withContext(Dispatchers.IO) {
        deviceDao.getWifiDevices(homeId)
    }

    suspend fun fetchDeviceSwitchCmd(
        device: Device, state: Boolean, gatewayMac: String
    ) = withContext(Dispatchers.IO) {
        // Named arguments, so the block's parameter order (device, gatewayMac, state) does not
        // have to match this method's (device, state, gatewayMac).
        fetchDeviceSwitchCmdBlock(
            device = device, gatewayMac = gatewayMac, state = state
        )
    }

    suspend fun controlWiFiDeviceSwitch(device: Device) = withContext(Dispatchers.IO) {
        controlWiFiDeviceSwitchRequest(this@DeviceRepo, device)
    }

    suspend fun controlWiFiBed(device: Device, controlType: String) =
        withContext(Dispatchers.IO) {
            // controlType is forwarded as a plain string without checks here.
            controlWiFiBedRequest(this@DeviceRepo, device, controlType)
        }

    suspend fun setWiFiDeviceTime(device: Device,timerArrayBean:List<WifiCurtain.Timer.TimerBean.TimerArrayBean>) =
        withContext(Dispatchers.IO) {
            // Receives the IO scope as its first argument, not the repo.
            setWiFiDeviceTimeRequest(this, device, timerArrayBean)
        }

    suspend fun controlDevice0FAA0E02Switch(
        device: Device, gatewayMac: String
    ) = withContext(Dispatchers.IO) {
        // The request object is built with the repo and invoked with the scope.
        SwitchControlRequest(this@DeviceRepo, device, gatewayMac)(this)
    }

    /**
     * Builds the string map for a Zigbee control request. The map stays empty unless device.type
     * is 1; otherwise it holds deviceType, purpose and controlParam, the last being a JSON object
     * that carries the MACs, a controlType and a nested actions object. The device type string
     * from DeviceUtil picks one of four branches below.
     */
    internal fun getControlMap(
        device: Device, gatewayMac: String
    ): MutableMap<String, String> {
        // One Gson instance serializes the whole controlParam; the color-light branch creates a
        // second one to parse the property.
        val gson = Gson()
        val map = HashMap<String, String>()
        // Derived from the device's od value; the branches compare it with exact strings, so any
        // type not listed falls to the final else.
        val deviceType = DeviceUtil.getDeviceType(device.od)
        // Any other type value returns an empty map without touching zigbeeMac, so the !! below
        // applies only to type-1 devices.
        if (device.type == 1) {
            map["deviceType"] = deviceType
            // Purpose CONTROL distributes control commands
            map["purpose"] = "CONTROL"
            // controlParam and actions are HashMaps, so the order of keys in the produced JSON is
            // not fixed; receivers must read by key.
            val controlParam = HashMap<String, Any>()
            val actions = HashMap<String, Any>()
            controlParam["gatewayMac"] = gatewayMac
            // Throws NullPointerException when a type-1 device has no zigbeeMac.
            controlParam["deviceMac"] = device.zigbeeMac!!
            // Added for every branch as the number 0, so Gson writes it unquoted, while the other
            // action values are strings.
            actions["timeExpand"] = 0
            if (deviceType == "DuoCaiDeng_0FAA0B02") {
                // color light
                if (device.switchState.equals("FF")) {
                    // "FF" selects CLOSE_CONTROL and adds no other actions, so the JSON for this
                    // case holds only timeExpand in actions.
                    controlParam["controlType"] = "CLOSE_CONTROL"
                } else {
                    actions["lightModel"] = "1"
                    actions["lighteness"] = "255"
                    actions["delayedTime"] = "0"
                    // Gson returns null for a null or empty property string, which is why the
                    // fallback to a default LampAction follows.
                    var action = Gson().fromJson(
                        device.property,
                        LampAction::class.java
                    )
                    if (action == null) {
                        action = LampAction()
                    }

                    // action is never null at this point, so the let block always runs.
                    action?.let {
                        // Any colorType other than the string "true", including a missing one,
                        // takes the COLOR_CONTROL path.
                        if (!action.colorType.equals("true")) {
                            controlParam["controlType"] = "COLOR_CONTROL"
                            // The stored colors are hex strings converted to decimal text: red
                            // "FF" becomes "255" and green "80" becomes "128". A value that is not
                            // valid hex throws NumberFormatException and aborts the map.
                            actions["red"] = action.red.toInt(16).toString()
                            actions["green"] = action.green.toInt(16).toString()
                            actions["blue"] = action.blue.toInt(16).toString()
                        } else {
                            // In this case only lightModel, lighteness and delayedTime are sent,
                            // with no RGB values.
                            controlParam["controlType"] = "AIMING_CONTROL"
                        }
                    }
                }
            } else if ((deviceType == "ZhiNengChuangLian_0FE60210")
                || (deviceType == "JingYinChuangLian_0FE60209")
                || (deviceType == "PingYiKaiChuangQi_0FE60211")
            ) {
                //curtains
                controlParam["controlType"] = "SWITCH_STOP"
                // Maps 01, 02 and 04 to OPEN, CLOSE and STOP under the fixed SWITCH_STOP control
                // type; any other switchState sends an empty state string.
                actions["state"] = when (device.switchState) {
                    "01" -> {
                        "OPEN"
                    }
                    "02" -> {
                        "CLOSE"
                    }
                    "04" -> {
                        "STOP"
                    }
                    else -> {
                        ""
                    }
                }

            }
            else if( (deviceType == "ZhiNengChuangLian_0FAA0E02")){
                //smart curtains

                controlParam["controlType"] = when (device.switchState) {
                    "01" -> {
                        "TurnOnRequest"
                    }
                    "02" -> {
                        "TurnOffRequest"
                    }
                    "04" -> {
                        "PauseRequest"
                    }
                    else -> {
                        ""
                    }
                }
                // Same three codes as the controlType above, sent as ON, OFF or PAUSE; an unknown
                // code leaves both controlType and state empty.
                actions["state"] = when (device.switchState) {
                    "01" -> {
                        "ON"
                    }
                    "02" -> {
                        "OFF"
                    }
                    "04" -> {
                        "PAUSE"
                    }
                    else -> {
                        ""
                    }
                }
                actions["delayedTime"] ="0"
            }
            else {
                // lights
                controlParam["controlType"] = "DIRECT_CONTROL"
                // The two-digit code becomes a one-digit string: "01" to "1", "02" to "2", "04" to
                // "4", anything else to "".
                actions["controlState"] = when (device.switchState) {
                    "01" -> {
                        "1"
                    }
                    "02" -> {
                        "2"
                    }
                    "04" -> {
                        "4"
                    }
                    else -> {
                        ""
                    }
                }
                // productType must not be null for these devices (the !! throws). wayNumber is the
                // part after the first underscore: "xxx_2" gives "2", "A_B_C" gives "B", and a
                // value without "_" sends no wayNumber.
                if (device.productType!!.contains("_")) {
                    actions["wayNumber"] = device.productType!!.split("_")[1]
                }
            }
            controlParam["actions"] = actions
            // Produces, for example,
            // {"gatewayMac":…,"deviceMac":…,"controlType":"DIRECT_CONTROL","actions":{"timeExpand":0,"controlState":"1","wayNumber":"2"}}
            // for a light with switchState "01" and productType "x_2".
            val jsonStr = gson.toJson(controlParam)
            map["controlParam"] = jsonStr
        }
        // The map is returned as a MutableMap, so callers may add further keys before sending.
        return map
    }

    suspend fun controlDeviceSwitch(
        device: Device, gatewayMac: String
    ) = withContext(Dispatchers.IO) {
        // controlDevice takes no scope or repo argument, unlike most wrappers here.
        controlDevice(device, gatewayMac)
    }

    suspend fun OpenClosecontrolDeviceSwitch(
        device: Device, gatewayMac: String
    ) = withContext(Dispatchers.IO) {
        // Returns the invoked request's result unchanged.
        OpenClosecontrolDeviceSwitchRequest(this@DeviceRepo, device, gatewayMac)(this)
    }

    suspend fun controlDeviceSwitchWhite(
        device: Device, gatewayMac: String
    ) = withContext(Dispatchers.IO) {
        // A separate call for the white-light path of a lamp.
        LampWhitecontrolDevice(device, gatewayMac)
    }

    suspend fun setLampWhiteColor(
        device: Device, gatewayMac: String, percent: Int
    ) = withContext(Dispatchers.IO) {
        // Only the scope, device and gatewayMac are passed on; percent is not forwarded.
        setLampWhiteColor(this, device, gatewayMac)
    }

    /**
     * Same layout and branches as getControlMap, except for the color-light branch.
     */
    internal fun getControlMapLamp(
        device: Device, gatewayMac: String
    ): MutableMap<String, String> {
        val gson = Gson()
        val map = HashMap<String, String>()
        val deviceType = DeviceUtil.getDeviceType(device.od)
        if (device.type == 1) {
            map["deviceType"] = deviceType
            // Purpose CONTROL distributes control commands
            map["purpose"] = "CONTROL"
            val controlParam = HashMap<String, Any>()
            val actions = HashMap<String, Any>()
            controlParam["gatewayMac"] = gatewayMac
            controlParam["deviceMac"] = device.zigbeeMac!!
            actions["timeExpand"] = 0
            // Here the color light never reads device.property: it gets CLOSE_CONTROL for "FF" and
            // AIMING_CONTROL otherwise, never COLOR_CONTROL with RGB values.
            if (deviceType == "DuoCaiDeng_0FAA0B02") {
                // color light
                if (device.switchState.equals("FF")) {
                    controlParam["controlType"] = "CLOSE_CONTROL"
                } else {
                    // Because the property is not parsed, no NumberFormatException can arise from
                    // stored colors in this version.
                    controlParam["controlType"] = "AIMING_CONTROL"
                    actions["lightModel"] = "1"
                    actions["lighteness"] = "255"
                    actions["delayedTime"] = "0"
                }
            } else if ((deviceType == "ZhiNengChuangLian_0FE60210")
                || (deviceType == "JingYinChuangLian_0FE60209")
                || (deviceType == "PingYiKaiChuangQi_0FE60211")) {
                //curtains
                controlParam["controlType"] = "SWITCH_STOP"
                // Identical mapping to getControlMap's curtain branch; changes to codes must be
                // made in both builders.
                actions["state"] = when (device.switchState) {
                    "01" -> {
                        "OPEN"
                    }
                    "02" -> {
                        "CLOSE"
                    }
                    "04" -> {
                        "STOP"
                    }
                    else -> {
                        ""
                    }
                }

            }
            else if( (deviceType == "ZhiNengChuangLian_0FAA0E02")){
                //smart curtains

                controlParam["controlType"] = when (device.switchState) {
                    "01" -> {
                        "TurnOnRequest"
                    }
                    "02" -> {
                        "TurnOffRequest"
                    }
                    "04" -> {
                        "PauseRequest"
                    }
                    else -> {
                        ""
                    }
                }
                actions["state"] = when (device.switchState) {
                    "01" -> {
                        "ON"
                    }
                    "02" -> {
                        "OFF"
                    }
                    "04" -> {
                        "PAUSE"
                    }
                    else -> {
                        ""
                    }
                }
                actions["delayedTime"] ="0"
            }
            else {
                // lights
                controlParam["controlType"] = "DIRECT_CONTROL"
                actions["controlState"] = when (device.switchState) {
                    "01" -> {
                        "1"
                    }
                    "02" -> {
                        "2"
                    }
                    "04" -> {
                        "4"
                    }
                    else -> {
                        ""
                    }
                }
                // Same productType rule as in getControlMap: non-null required, and wayNumber is
                // the segment after the first underscore.
                if (device.productType!!.contains("_")) {
                    actions["wayNumber"] = device.productType!!.split("_")[1]
                }
            }
            controlParam["actions"] = actions
            val jsonStr = gson.toJson(controlParam)
            map["controlParam"] = jsonStr

        }
        // Empty for devices whose type is not 1, just like getControlMap.
        return map
    }

    suspend fun setLampColor(
        gatewayMac: String,
        device: Device,
        lightModel: String,
        red:String,
        green:String,
        blue:String,
        brightness:String
    ) = withContext(Dispatchers.IO) {
        // Named arguments keep this call in step with the scope overload whatever its parameter
        // order; all color and brightness values go through as strings.
        setLampColor(
            scope = this,
            gatewayMac = gatewayMac,
            device = device,
            lightModel = lightModel,
            red = red,
            green = green,
            blue = blue,
            brightness = brightness
        )
    }

    suspend fun setNewLampOpenModelColor(
         device: Device,mode: String
    ) = withContext(Dispatchers.IO) {
        // Resolves to the overload with a scope parameter; the mode string is passed through.
        setNewLampOpenModelColor(
            scope = this,
            device = device,
            mode = mode
        )
    }

    /**
     * Unlike setLampColor, RGB arrives here as Ints.
     */
    suspend fun setNewLampOpenColor(device: Device,red: Int,green: Int,blue:Int) = withContext(Dispatchers.IO) {
        setNewLampOpenColor(scope = this, device = device,red=red,green=green,blue=blue)
    }

    suspend fun NewLampWiteOpenColor(device: Device,brightness: Int) = withContext(Dispatchers.IO) {
        // brightness is an Int here, while setLampBrightness takes a String.
        NewLampWiteOpenColorRequest(this@DeviceRepo, device, brightness)(this)
    }

    suspend fun setLampBrightness(
        gatewayMac: String,
        device: Device,
        lightModel: String,
        brightness: String
    ) = withContext(Dispatchers.IO) {
        // Named arguments again; lightModel and brightness are strings.
        setLampBrightness(
            scope = this,
            gatewayMac = gatewayMac,
            device = device,
            brightness = brightness,
            lightModel = lightModel
        )
    }

    /**
     * RGB defaults to 0, so mode-only calls may omit the color values.
     */
    suspend fun setLampColorMode(
        gatewayMac: String,
        device: Device,
        mode:String,
        mode_value:String,
        red:Int=0,
        green:Int=0,
        blue:Int=0
    ) = withContext(Dispatchers.IO) {
        // mode_value is renamed to modeValue for the overload.
        setLampColorMode(
            scope = this,
            gatewayMac = gatewayMac,
            device = device,
            mode = mode,
            modeValue = mode_value,
            red = red,
            green = green,
            blue = blue
        )
    }

    suspend fun controlCurtainPercent(
        device: Device, value: String, gatewayMac: String
    ) = withContext(Dispatchers.IO) {
        // Argument order changes here: value comes last in the overload.
        controlCurtainPercent(this, device, gatewayMac, value)
    }

    // Device repository: suspending operations for curtains, smart locks, passwords
    // and clothes hangers, each run on the IO dispatcher.
    /**
    窗帘的实际位置 0：要为关闭状态，100：要为开启状态
     */
    suspend fun controlWiFiCurtainPercent(device: Device, value: Int): BaseResponse<String> =
        withContext(Dispatchers.IO) {
            // Local status JSON: for value 60 it stores
            // {"WIcurtainValue":"60","status":"60","time":t}, with t the current Unix time in
            // seconds, and switchTime is set to the same t.
            val per: String = value.toString()
            // Seconds, not milliseconds: currentTimeMillis is divided by 1000 before being stored
            // both as text and as switchTime.
            val time = (System.currentTimeMillis() / 1000).toString()
            val jo = JSONObject()
            jo.put("WIcurtainValue", per)
            jo.put("status", per)
            jo.put("time", time)
            val json = jo.toString()
            // The device object passed in is modified, so the caller's copy reflects the new
            // status as well.
            device.status = json
            device.switchTime = time.toLong()
            // The local row is updated first, then the percentage is sent to the Wi-Fi curtain.
            deviceDao.updateSceneWithoutDeal(device)

            // If the request fails, the local row still holds the new percentage; the returned
            // BaseResponse is the only signal of the outcome.
            return@withContext controlWiFiCurtainPercentRequest(this@DeviceRepo, device, value)
        }

    /**
     *  0FAA0E02 窗帘 电池盒电机多功能模块 只接窗帘电机
     *  @param value 初始窗帘开关位置 窗帘的实际位置 0：要为关闭状态，100：要为开启状态
     */
    suspend fun controlCurtaine0FAA0E02Percent(
        device: Device,
        value: Int,
        gatewayMac: String
    ) = withContext(Dispatchers.IO) {
        // Same local update as controlWiFiCurtainPercent, then the percentage command goes through
        // the device deal endpoint (by device id, so gatewayMac is not read).
        val per: String = value.toString()
        // Same status layout and seconds timestamp as controlWiFiCurtainPercent: WIcurtainValue
        // and status both hold the requested value.
        val time = (System.currentTimeMillis() / 1000).toString()
        val jo = JSONObject()
        jo.put("WIcurtainValue", per)
        jo.put("status", per)
        jo.put("time", time)
        val json = jo.toString()
        device.status = json
        device.switchTime = time.toLong()
        deviceDao.updateSceneWithoutDeal(device)

        // The request object receives the Int value, not the string used for the local status.
        return@withContext PercentControlRequest(this@DeviceRepo, device, value)(this)
    }

    /**
     * 开关状态下 设置窗帘百分比
     * @param value 拖动的百分比
     */
    suspend fun SwitchStatus0FAA0E02Curtain(
        device: Device,
        value: String
    ) = withContext(Dispatchers.IO) {
        // 上个状态json
        val str = device.status
        // Assumes status holds a JSON object with a "status" key: a null or malformed status
        // throws JSONException, and a non-integer status value throws NumberFormatException below.
        val oldObj = JSONObject(str)
        val oldStatus = oldObj.getString("status")
        var newStatus = "0"
        val time = (System.currentTimeMillis() / 1000).toString()
        // A stored status strictly between the two ends is kept: an old status of 35 with value
        // "80" stays 35. Only an old status of 0 or 100 is replaced by the dragged value.
        if (oldStatus.toInt() != 0 && oldStatus.toInt() != 100) {
            newStatus = oldStatus
        } else {
            newStatus = value
        }
        // WIcurtainValue always records the dragged value, even when status keeps the old
        // position.
        val jo = JSONObject()
        jo.put("WIcurtainValue", value)
        jo.put("status", newStatus)
        jo.put("time", time)

        val status = jo.toString()
        device.status = status
        device.switchTime = time.toLong()
        // Only the local row changes; nothing is sent to the device.
        deviceDao.updateSceneWithoutDeal(device)

        // Returns a newly constructed BaseResponse instead of any server result.
        return@withContext BaseResponse<String>()
    }

    //反转智能窗帘方向
    suspend fun reverseIntelligenceCurtain(device: Device): BaseResponse<String> =
        withContext(Dispatchers.IO) {

            // Passes the repo, not the scope, to the overload with the same name.
            return@withContext reverseIntelligenceCurtain(this@DeviceRepo, device)
        }

    //控制设置智能窗帘方向
    suspend fun controlCurtainReverse(
        gateway: Gateway,
        device: Device
    ): BaseResponse<String> =
        withContext(Dispatchers.IO) {

            // Passes the scope and the Gateway object, so this variant targets a gateway-attached
            // curtain rather than a Wi-Fi one.
            return@withContext controlCurtainReverse(this, gateway, device)
        }

    //wifi窗帘反转
    suspend fun WiFicontrolCurtainReverse(
        device: Device
    ): BaseResponse<String> =
        withContext(Dispatchers.IO) {

            return@withContext WiFiControlCurtainReverseRequest(this@DeviceRepo, device).execute(this)
        }

    //WiFi智能窗帘状态更新
    suspend fun WiFiUpdateCurtain(
        device: Device,
        random1: String?
    ): BaseResponse<String> =
        withContext(Dispatchers.IO) {

            // A null random1 is sent as an empty string.
            return@withContext WiFiUpdateCurtainRequest(this@DeviceRepo, device, random1 ?: "").execute(this)
        }

    // WiFi智能灯状态更新
    suspend fun WiFiUpdateSwitch(
        device: Device,
        time: String
    ) {
        withContext(Dispatchers.IO) {
            // time must be numeric text; toLong throws NumberFormatException otherwise. Only
            // switchTime changes locally and no request is sent.
            device.switchTime = time.toLong()
            deviceDao.updateSceneWithoutDeal(device)
        }
    }

    //智能门锁 DSM 一键开门
    suspend fun smartLockOneKeyOpen(gatewayMac: String, device:Device): BaseResponse<String> =
        withContext(Dispatchers.IO) {

            // Passes the scope, not the repo, together with the gateway MAC.
            return@withContext smartLockOneKeyOpenRequest(this, gatewayMac, device)
        }

    //智能门锁 DSM密码 开门
    suspend fun smartLockPasswordOpen(
        gatewayMac: String,
        device:Device,
        password: String
    ): BaseResponse<String> =
        withContext(Dispatchers.IO) {

            // The password is passed on as given; this wrapper does not check it.
            return@withContext SmartLockPasswordOpenRequest(this@DeviceRepo, gatewayMac, device, password)(this)
        }

    //智能门锁  Dsm专属密码 开门
    suspend fun DsmsmartLockPasswordOpen(
        device:Device,
        password: String
    ): BaseResponse<String> =
        withContext(Dispatchers.IO) {

            // Called without repo or scope, unlike the gateway-based unlock above.
            return@withContext DsmsmartLockPasswordOpenAction(device, password)
        }

    //智能门锁 一次性密码
    suspend fun OneTimePwd(
        device:Device
    ): BaseResponse<String> =
        withContext(Dispatchers.IO) {

            return@withContext OneTimePwdRequest(this@DeviceRepo, device)(this)
        }

    //智能门锁 临时授权取消
    suspend fun TemporaryShareCancel(
        device:Device
    ): BaseResponse<String> =
        withContext(Dispatchers.IO) {

            // The returned BaseResponse is the cancellation request's result.
            return@withContext TemporaryShareCancelRequest(this@DeviceRepo, device).execute(this)
        }

    //智能门锁 一次性邀请密码
    suspend fun OneInvatationTimePwd(
        startTime: String,
        endTime: String,
        device:Device
    ): BaseResponse<String> =
        withContext(Dispatchers.IO) {
            // Argument order changes: device comes before the start and end times.
            return@withContext OneInvatationTimePwdRequest(this@DeviceRepo, device, startTime, endTime)(this)
        }

    //智能门锁 长期授权取消
    suspend fun InvitationShareCancel(
        device:Device
    ): BaseResponse<String> =
        withContext(Dispatchers.IO) {

            // Takes only the device; no scope or repo is passed.
            return@withContext InvitationShareCancelAction(device)
        }

    // 发送配置情景面板按键手势
    suspend fun configMultiPanelGesture(gateway: Gateway, device: Device, ways: IntArray) {
        withContext(Dispatchers.IO) {
            // Both MACs use !!, so a gateway or device without zigbeeMac throws before any command
            // is built.
            val command = ScenePanelCommand.getInstance()
                .getMultiPanelConfigGestureCmd(gateway.zigbeeMac!!, device.zigbeeMac!!, ways)
            // The send result is dropped: this method returns Unit, so callers cannot tell whether
            // the gesture config reached the gateway.
            deviceApi.cmdSend(gateway.zigbeeMac!!, command)
        }
    }

    // 智能晾衣架 升高 或 降低
    suspend fun controlClothesHangerHeight(
        gateway: Gateway,
        device: Device,
        control: Int
    ) = withContext(Dispatchers.IO) {
        // The MACs go to the command builder possibly null; only the send step asserts that the
        // gateway MAC is present.
        val command = ClothesHangerCommand.getInstance()
            .getClothesHangerHeightCmd(gateway.zigbeeMac, device.zigbeeMac, control)
        // The response of cmdSend is the method's result, unlike configMultiPanelGesture.
        deviceApi.cmdSend(gateway.zigbeeMac!!, command)
    }

    // 智能晾衣架 打开 或 关闭灯光
    suspend fun controlClothesHangerLight(
        gateway: Gateway,
        device: Device,
        switchState: Int
    ) = withContext(Dispatchers.IO) {
        val command = ClothesHangerCommand.getInstance()
            .getClothesHangerLightCmd(gateway.zigbeeMac, device.zigbeeMac, switchState)
        deviceApi.cmdSend(gateway.zigbeeMac!!, command)
    }

    // 智能晾衣架 风干衣物功能
    suspend fun controlClothesHangerMode(
        gateway: Gateway,
        device: Device,
        mode: Int,
        switchState: Int,
        time: Int
    ) = withContext(Dispatchers.IO) {
        // Mode, switch state and time are passed as Ints straight into the command.
        val command = ClothesHangerCommand.getInstance()
            .getClothesHangerModeCmd(gateway.zigbeeMac, device.zigbeeMac, mode, switchState, time)
        deviceApi.cmdSend(gateway.zigbeeMac!!, command)
    }

    // 衣架
    /**
     * 关闭模式
     */
    suspend fun controlClothesHangerCloseMode(
        gateway: Gateway,
        device: Device,
        mode: Int
    ): BaseResponse<String> = withContext(Dispatchers.IO) {
        // The command is built first; nothing is written locally either before or after sending.
        val cmd = ClothesHangerCommand.getInstance().getClothesHangerCloseModeCmd(
            gateway.zigbeeMac,
            device.zigbeeMac,
            mode
        )

        // 发送协议
        val res =
            deviceApi.cmdSend(gateway.zigbeeMac!!, cmd)

        return@withContext res
    }

    //红外

    /**
     * 发码
     */
    suspend fun sendIRCode(
        gatewayMac: String,
        device: Device,
        code: String
    ): BaseResponse<String> = withContext(Dispatchers.IO) {
        // Resolves to the overload whose parameters are (device, gatewayMac, code), told apart
        // from this method by the order of the first two arguments.
        sendIRCode(device, gatewayMac, code)
    }

    /**
     * 学码
     */
    suspend fun studyIRCode(
        gatewayMac: String,
        device: Device,
        studyNumber: String
    ): BaseResponse<String> = withContext(Dispatchers.IO) {
        // studyNumber is forwarded with the device and gateway MAC to the study request.
        StudyIRCodeRequest(this@DeviceRepo, device, gatewayMac, studyNumber)(this)
    }

    /**
     * 从数据库获取
     */
    fun fetchLocalIRCodeBtns(
        deviceId: String
    ): Flow<List<IRCodeBtn>> {
        // Reads through a fresh call to irCodeBtnDao() on db; the result is a Room-backed flow of
        // the device's buttons.
        return db.irCodeBtnDao().getIRCodeBtns(deviceId)
    }

    /***
     * 远端接口刷新
     */
    suspend fun fetchIRCodeBtns(
        deviceId: String
    ): BaseResponse<List<IRCodeBtn>> = withContext(Dispatchers.IO) {
        // The scope overload performs the remote fetch; this wrapper returns its response
        // unchanged.
        return@withContext fetchIRCodeBtnsRequest(this, deviceId)
    }

    /**
     * 添加红外按钮
     */
    suspend fun addIRCodeBtn(
        irHostId: String,
        deviceId: String,
        name: String,
        orderNumber: String
    ): BaseResponse<IRCodeBtn> = withContext(Dispatchers.IO) {
        // All four ids and names pass through as strings.
        return@withContext addIRCodeBtn(
            this, irHostId, deviceId, name, orderNumber
        )
    }

    /**
     * 空调
     */
    suspend fun addCenterChildAc(
        deviceId: String,
        s: String
    ): BaseResponse<Boolean> = withContext(Dispatchers.IO) {
        // Result is a Boolean response from the request object's execute.
        return@withContext AddCenterChildAcRequest(this@DeviceRepo, deviceId, s).execute(this)
    }

    /**
     *  获取
     */
    suspend fun fetchCenterChildAcs(
        deviceId: String
    ): BaseResponse<List<Device>> = withContext(Dispatchers.IO) {
        // Returns the child AC list as the action reports it.
        return@withContext FetchCenterChildAcsAction(this@DeviceRepo, deviceId)(this)
    }

    /**
     * 删除空调回路
     */
    suspend fun DeletefetchCenterChildAcs(deviceId: String) {
        // The child list is read before the transaction opens and without switching dispatcher; a
        // null or empty result leaves the transaction with nothing to do.
        val childDevices = deviceDao.getChildDevicesNotFlow(deviceId)
        db.withTransaction {
            if (!childDevices.isNullOrEmpty()) {
                childDevices.forEach { device ->
                    Log.d("deleteDevice: ", (12).toString())
                    // Each child is deleted on its own, but all inside one transaction, so a
                    // failure rolls back the earlier deletions.
                    deviceDao.delete(device)
                }
            }
        }

    }

    /**
     * 空调存盘
     */
    suspend fun UpdatefetchCenterACSwitch(deviceId: String, acAction: ACAction) {
        withContext(Dispatchers.IO) {
            // The whole ACAction is serialized to JSON and stored through updateByDeviceId, which
            // replaces the stored value for that device.
            deviceDao.updateByDeviceId(deviceId, Gson().toJson(acAction))
        }

    }

    /**
     * 中央空调开关
     */
    suspend fun setCenterACSwitch(
        gateway: String,
        device: Device,
        centerAcCode: String,
        isOpen: Boolean
    ): BaseResponse<String> = withContext(Dispatchers.IO) {
        // Argument order changes: isOpen first, then gateway, device and code.
        return@withContext setCenterACSwitch(
            isOpen, gateway, device, centerAcCode
        )
    }

    /**
     * 中央空调风速
     */
    suspend fun setCenterACSpeed(
        gateway: String,
        device: Device,
        centerAcCode: String,
        airSpeed: String
    ): BaseResponse<String> = withContext(Dispatchers.IO) {
        // The speed, like the temperature and mode calls below, is a string passed first to the
        // overload.
        return@withContext setCenterACSpeed(
            airSpeed, gateway, device, centerAcCode
        )
    }

    /**
     * 中央空调温度
     */
    suspend fun setCenterACTemp(
        gateway: String,
        device: Device,
        centerAcCode: String,
        temp: String
    ): BaseResponse<String> = withContext(Dispatchers.IO) {
        return@withContext setCenterACTemp(
            temp, gateway, device, centerAcCode
        )
    }

    /**
     * 中央空调模式
     */
    suspend fun setCenterACMode(
        gateway: String,
        device: Device,
        centerAcCode: String,
        mode: String
    ): BaseResponse<String> = withContext(Dispatchers.IO) {
        return@withContext setCenterACMode(
            mode, gateway, device, centerAcCode
        )
    }

    /**
     * 灯光 计时
     */
    suspend fun controlLightTime(
        gatewayMac: String,
        device: Device,
        time: String
    ): BaseResponse<String> = withContext(Dispatchers.IO) {
        // The controlLightTime request runs inside easyRequest from the common extension package,
        // which produces the BaseResponse.
        return@withContext easyRequest { controlLightTimeRequest(this@DeviceRepo, device, gatewayMac, time) }
    }

    /**
     * 温湿度范围
     */
    suspend fun controlTempHumSensorRange(
        gateway: Gateway,
        device: Device,
        tempTop: String,
        tempBottom: String,
        humTop: String,
        humBottom: String
    ): BaseResponse<String> = withContext(Dispatchers.IO) {
        // The command carries the four limits as strings; no range check is made here.
        val cmd = TempHumiSensorCommand.getInstance().getConfigTempHumRangeCmd(
            gateway.zigbeeMac,
            device.zigbeeMac,
            tempTop,
            tempBottom,
            humTop,
            humBottom
        )

        // 发送协议
        val res =
            deviceApi.cmdSend(gateway.zigbeeMac!!, cmd)

        // The device's actions are changed only after a successful send, so a failed command
        // leaves the stored limits untouched.
        if (res.success) {
            // A null or empty actions string gives null from Gson, and a default
            // TempAndHumSensorAction is used instead.
            val action = Gson().fromJson(device.actions, TempAndHumSensorAction::class.java)
                ?: TempAndHumSensorAction()
            // The bottom values go to the "Gorge" fields: tempBottom "10" becomes tempAlarmGorge
            // "10" and humBottom "30" becomes humidityAlarmGorge "30".
            action.tempAlarmTop = tempTop
            action.tempAlarmGorge = tempBottom
            action.humidityAlarmGorge = humBottom
            action.humidityAlarmTop = humTop
            device.actions = Gson().toJson(action)
            // Nested withContext on the same dispatcher; the modify response is not checked, and
            // the command's response is what the caller gets.
            modifyDeviceAction(device)
        }
        return@withContext res
    }

    /**
     * 双色温开关
     */
    suspend fun controlDoubleColorTempSwitch(
        gatewayMac: String,
        device: Device,
        open: Boolean
    ): BaseResponse<String> = withContext(Dispatchers.IO) {
        // Argument order changes: the device and open flag come before gatewayMac.
        return@withContext controlDoubleColorTempSwitch(this@DeviceRepo, device, open, gatewayMac)
    }

    /**
     * 双色
     */
    suspend fun controlDoubleColorTemp(
        gatewayMac: String,
        device: Device,
        delayTime: Int = 0,
        duration: Int = 0
    ): BaseResponse<String> = withContext(Dispatchers.IO) {
        // Only the repo, device and gateway MAC are passed on.
        return@withContext controlDoubleColorTemp(this@DeviceRepo, device, gatewayMac)
    }

    /**
     * 调亮度、色温
     */
    suspend fun controlBrightnessColorTemp(
        gatewayMac: String,
        device: Device,
        delayTime: Int = 0,
        duration: Int = 0
    ): BaseResponse<String> = withContext(Dispatchers.IO) {
        // Passes the scope, then gatewayMac and device.
        return@withContext controlBrightnessColorTemp(this, gatewayMac, device)
    }

    /**
     * 控制色温：冷光和暖光
     * @param gatewayMac 网关MAC
     */
    suspend fun controlColorTemp(gatewayMac: String, device: Device, delayTime: Int, duration: Int): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            // Same scope overload pattern as controlBrightnessColorTemp.
            controlColorTemp(this, gatewayMac, device)
        }
    }

    /**
     * 控制色温：冷光和暖光
     * @param gatewayMac 网关MAC
     *
     */
    suspend fun OpenDeobleTemp(gatewayMac: String, device: Device, delayTime: Int = 0, duration: Int = 0): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            // Request object built with the repo and MAC, then invoked with the scope.
            OpenDeobleTempRequest(this@DeviceRepo, gatewayMac, device)(this)
        }
    }

    /**
     * 控制色温：冷光和暖光
     * @param gatewayMac 网关MAC
     */
    suspend fun CloseDeobleTemp(gatewayMac: String, device: Device, delayTime: Int = 0, duration: Int = 0): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            // Called with the MAC and device only.
            CloseDeobleTempWork(gatewayMac, device)
        }
    }

    /**
     * 重连子设备
     * @param gatewayMac 网关MAC
     */
    suspend fun ReconnectionDevice(gatewayMac: String, device: Device): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            // Returns the reconnection action's response as is.
            ReconnectionDeviceAction(this@DeviceRepo, gatewayMac, device)(this)
        }
    }

    /**
     * 更新遥控器档位
     * @param deviceId 设备ID
     * @param gearValue 档位值
     */
    suspend fun updateRemoteGear(deviceId: String, gearValue: Int): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            // The gear value goes as an Int with the device id; no range is enforced here.
            updateRemoteGearWork(deviceId, gearValue)
        }
    }

    /**
     * 设置延时时间
     * @param gatewayMac 网关MAC
     * @param device 设备
     * @param delayTime 延时时间
     */

    suspend fun SettingDelayTime(gatewayMac: String, device: Device, delayTime: Int): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            // delayTime is passed on unchanged; units are whatever the work function expects.
            SettingDelayTimeWork(gatewayMac, device, delayTime)
        }
    }

    /**
     * 查询延时设备
     * @param gatewayMac 网关MAC
     *
     */

    suspend fun queryDevicedelaytime(gatewayMac: String): BaseResponse<DelayedDeviceBean> {
        return withContext(Dispatchers.IO) {
            // Returns the delayed-device data for one gateway MAC.
            queryDevicedelaytime(this@DeviceRepo, gatewayMac)
        }
    }

    /**
     * 取消设备的延时任务
     * @param gatewayMac 网关MAC
     * @param device 设备
     */
    suspend fun newcancelSendingDelay(gatewayMac: String, device: Device): BaseResponse<String> {
        // Companion of SettingDelayTime: the overload receives the repo, the MAC and the device.
        return withContext(Dispatchers.IO) {
            newcancelSendingDelay(this@DeviceRepo, gatewayMac, device)
        }
    }

    /**
     * These bulk queries each run one gateway-scoped DAO call on IO and return plain lists rather
     * than flows.
     */
    suspend fun fetchAllColorDevices(gatewayId: String): List<Device> = withContext(Dispatchers.IO) {
        deviceDao.getAllDevices(gatewayId)
    }

    suspend fun fetchAllLamps(gatewayId: String): List<Device> = withContext(Dispatchers.IO) {
        deviceDao.getAllLamps(gatewayId)
    }

    suspend fun fetchAllDeviceCurtains(gatewayId: String): List<Device> = withContext(Dispatchers.IO) {
        deviceDao.getAllDeviceCurtains(gatewayId)
    }

    suspend fun fetchAllColorDeviceTemper(gatewayId: String): List<Device> = withContext(Dispatchers.IO) {
        deviceDao.getAllDevicesTemper(gatewayId)
    } //灯光温感

    suspend fun fetchAllColorDeviceLamp(gatewayId: String): List<Device> = withContext(Dispatchers.IO) {
        deviceDao.getAllDevicesLamp(gatewayId)
    }//全屋的灯

    suspend fun fetchAllcurtainsDevices(gatewayId: String): List<Device> = withContext(Dispatchers.IO) {
        deviceDao.getAllCurtainsDevice(gatewayId)
    }

    suspend fun fetchOffColorDevices(gatewayId: String): List<Device> = withContext(Dispatchers.IO) {
        deviceDao.getOffDevices(gatewayId)
    }

    /**
     * Scoped to both gateway and room.
     */
    suspend fun fetchAllColorHomeDevices(gatewayId: String, roomId: String): List<Device> {
        return withContext(Dispatchers.IO) {
            deviceDao.getAllHomeDevices(
                gatewayId, roomId
            )
        }
    }

    /*GroupBindingDevice*/

    suspend fun groupBindingDevice(device: Device): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            // Helper object built with the repo and run with the scope, as with
            // fetchZigbeeDevices.
            DeviceRepoGroupBindingDevice(this@DeviceRepo, device).run(this)
        }
    }

    /*DeleteDeviceGroup*/

    suspend fun deleteDeviceGroup(group: Group, device: Device): BaseResponse<Boolean> {
        // Argument order changes: device before group.
        return withContext(Dispatchers.IO) {
            DeleteDeviceGroupAction(this@DeviceRepo, device, group)(this)
        }
    }

    suspend fun addDeviceSetGroup(device: Device, groupList: String): BaseResponse<Boolean> {
        return withContext(Dispatchers.IO) {
            // groupList is one string, passed through without parsing here.
            addDeviceSetGroup(this, device, groupList)
        }
    }

    suspend  fun  ClearDeviceGroup(device: Device): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            // The request object is built with the repo and sent with the scope.
            ClearDeviceGroupRequest(this@DeviceRepo, device).send(this)
        }
    }

    suspend  fun  DeviceClearAllGroup(deviceId: String): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            deviceClearAllGroupAction(deviceId)
        }
    }

    /**
     * Keyed by Zigbee MAC rather than device id.
     */
    suspend  fun  DeviceClearJointControl(zigbeeMac: String): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            deviceClearJointControlAction(zigbeeMac)
        }
    }

    suspend fun FetchDeviceClearAllGroup(deviceId: String) {
        // Local-only: removes every relation row for the device in one scene-database transaction;
        // Room's withTransaction runs the block on its own transaction thread, so no
        // Dispatchers.IO wrapper appears here.
        scebedb.withTransaction {
            groupDeviceRelationDao.deleteGroupDeviceByDeviceId(deviceId)
        }
    }

    /**
     * Deletes a single relation by its own id, not by device or group.
     */
    suspend fun DeleteRelation(groupDeviceRelationBeanId: String) {
        scebedb.withTransaction  {
            groupDeviceRelationDao.deleteGroupDeviceById(groupDeviceRelationBeanId)
        }
    }

    /*GetGroupDeviceRelationBeans*/
    suspend fun fetchGroupDeviceRelationBeans(): BaseResponse<List<Group>> {
        // Typed as a list of groups although it is named after relation beans.
        return withContext(Dispatchers.IO) {
            fetchGroupDeviceRelationBeansAction()
        }
    }

    /*FetchGroups*/
    suspend fun fetchGroups(): BaseResponse<List<Group>> {
        // The scope overload performs the request.
        return withContext(Dispatchers.IO) {
            fetchGroupsRequest(this)
        }
    }

    suspend fun getLinkageList(
        gatewayId: String, startDeviceMac: String, startProductType: String
    ): BaseResponse<List<LinkageEntity>> = withContext(Dispatchers.IO) {
        // Calls the API directly with the start device's MAC and product type; no local caching.
        deviceApi.getLinkageList(gatewayId, startDeviceMac, startProductType)
    }

    suspend fun SwitchActuationOpenOrClose(
        deviceId: String,
        open: Boolean
    ): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            // open is passed as a Boolean; switchRelayOpenOrClose below follows the same pattern.
            switchActuationOpenOrCloseAction(deviceId, open)
        }
    }

    suspend fun SwitchRelayOpenOrClose(
        deviceId: String,
        open: Boolean
    ): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            switchRelayOpenOrCloseAction(deviceId, open)
        }
    }

    suspend fun DeleteLiandongDevice(id: String): BaseResponse<Boolean> {
        return withContext(Dispatchers.IO) {
            // Deletes a linkage by id through the action.
            deleteLiandongDeviceAction(id)
        }
    }

    suspend fun SwitchorSyncNetWork(
        endId: String,
        startDeviceId: String,
        endType: String,
        mode: String
    ): BaseResponse<Boolean> {
        return withContext(Dispatchers.IO) {
            // Request object built with the repo and the linkage parameters, then invoked with the
            // scope.
            SwitchorSyncNetWorkRequest(this@DeviceRepo, endId, startDeviceId, endType, mode)(this)
        }
    }

    suspend fun SwitchCustomizeNetWork(
        endId: String,
        startDeviceId: String,
        actions: String,
        endType: String,
        mode: String,
        startSwitchState: String
    ): BaseResponse<Boolean> {
        return withContext(Dispatchers.IO) {
            // actions and startSwitchState are passed through as strings.
            switchCustomizeNetWorkAction(
                endId, startDeviceId, actions, endType, mode, startSwitchState
            )
        }
    }

    suspend fun SwitchUpdateNetWork(
        endId: String,
        actions: String,
        endType: String,
        id: String,
        mode: String
    ): BaseResponse<Boolean> {
        return withContext(Dispatchers.IO) {
            // Updates an existing linkage identified by id.
            SwitchUpdateNetWorkRequest(this@DeviceRepo, endId, actions, endType, id, mode)(this)
        }
    }

    suspend fun GetInfraredDevice(device: Device): BaseResponse<List<TimedTaskReqDTO>> {
        return withContext(Dispatchers.IO) {
            // The response lists timed tasks for the device.
            getInfraredDeviceAction(device)
        }
    }

    suspend fun updateInfraredDevice(
        device: Device,
        number: Int,
        taskInterval: Int,
        repeatTime: Int,
        startTime: String,
        onoff: Boolean,
        model: Int,
        direction: Int,
        speed: Int,
        degrees: Int,
        taskEnable: Int
    ): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            // All eleven task parameters are passed positionally in declaration order; reordering
            // either list would silently swap same-typed Int values.
            updateInfraredDeviceAction(
                device,
                number,
                taskInterval,
                repeatTime,
                startTime,
                onoff,
                model,
                direction,
                speed,
                degrees,
                taskEnable
            )
        }
    }

    suspend fun SwitchStatusDevice(device: Device, isChecked: Int, number: Int): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            // isChecked is an Int, passed along with the task number.
            SwitchStatusDeviceRequest(this@DeviceRepo, device, isChecked, number)(this)
        }
    }

    suspend  fun DeleteTimedTaskDevice(device: Device, number: Int): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            // The task is identified by its number on the device.
            deleteTimedTaskDeviceAction(device, number)
        }
    }

    suspend fun getGatewayTimedTask(gateway: Gateway): BaseResponse<List<GatewayTimedTask>> {
        return withContext(Dispatchers.IO) {
            // Helper object built with the repo and gateway, then run with the scope.
            DeviceRepoGetGatewayTimedTask(this@DeviceRepo, gateway).run(this)
        }
    }

    suspend fun clearGatewayTimedTask(gateway: Gateway): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            // Clears timed tasks for the whole gateway.
            clearGatewayTimedTaskRequest(this@DeviceRepo, gateway)
        }
    }

    suspend fun ModifyGatewayTimedTaskEnable(
        id: String,
        taskEnable: Int
    ): BaseResponse<Boolean> {
        return withContext(Dispatchers.IO) {
            // taskEnable is an Int flag passed as given.
            modifyGatewayTimedTaskEnableAction(id, taskEnable)
        }
    }

    suspend fun SetBrightnessPercentageRequest(
        device: Device,
        i: Int
    ): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            // Inside the lambda the name resolves to the three-argument request taking the repo,
            // whose result is then invoked; easyRequest wraps that call.
            easyRequest { SetBrightnessPercentageRequest(this@DeviceRepo, device, i)() }
        }
    }

    suspend fun setOffLamp(device: Device): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            // Scope overload with just the device.
            setOffLamp(this, device)
        }
    }

    suspend fun RequestDelayLampInterface(
        device: Device,
        delayTime: Int
    ): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            // The lamp and generic delay calls differ only in the action class used.
            RequestDelayLampInterfaceAction(this@DeviceRepo, device, delayTime)(this)
        }
    }

    suspend fun RequestDelayInterface(
        device: Device,
        delayTime: Int
    ): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            RequestDelayInterfaceAction(this@DeviceRepo, device, delayTime)(this)
        }
    }

    suspend fun CancelSendingDelayLamp(device: Device): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            // Built with the repo and sent with the scope, as is CancelSendingDelay below.
            CancelSendingDelayLampRequest(this@DeviceRepo, device).send(this)
        }
    }

    suspend fun CancelSendingDelay(device: Device): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            CancelSendingDelayRequest(this@DeviceRepo, device).send(this)
        }
    }

    suspend  fun setTypeLamp(device: Device,model: String, index: Int): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            // Argument order changes: index comes before model in the request call.
            setTypeLampRequest(this, device, index, model)
        }
    }

    /**
     * Stops the lamp type set by setTypeLamp; no index is needed.
     */
    suspend  fun setStopTypeLamp(device: Device,model: String): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            setStopTypeLampRequest(this, device, model)
        }
    }
}
