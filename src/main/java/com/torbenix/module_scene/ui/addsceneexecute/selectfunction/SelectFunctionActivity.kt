/*
 * Offers a short list of labelled choices, picked by the "function" extra, and turns the tapped
 * row either into execute entries or into another screen. initData reads the function,
 * initFunction fills the list and loads targets from the intent, and bindListener uses the same
 * function to route each tap to a handler. Handlers that produce commands build SmartExecuteDevice
 * entries with a cmd string, put them as JSON under "add_execute", set RESULT_OK and finish.
 * Handlers that open a detail or nested screen instead wait for onActivityResult, which passes
 * that screen's "add_execute" back up the same way.
 */
package com.torbenix.module_scene.ui.addsceneexecute.selectfunction

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils
import androidx.core.content.res.ResourcesCompat
import com.torbenix.module_scene.R
import com.torbenix.module_scene.dialog.SelectOptionsDialog
import com.torbenix.module_scene.entity.SmartExecuteDevice
import com.torbenix.module_scene.ui.addsceneexecute.selectfunctiondetail.SelectFunctionDetailActivity
import com.torbenix.module_scene.ui.addsceneexecute.twocolortemperature.TwoColorTemperatureActivity
import com.torbenix.module_scene.ui.scene.SceneActivity
import com.torbenix.module_scene.ui.scene.TYPE_AUTO
import com.torbenix.module_scene.ui.scene.TYPE_COMBINED_SCENE
import com.torbenix.module_scene.ui.scene.TYPE_REMOTE_AUTO
import com.torbenix.module_scene.ui.scene.TYPE_SCENE
import com.torbenix.module_scene.ui.scene.executedevice.ProperGroup
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_scene.db.entity.Group
import com.example.penn.jz_core.command.device.AcCommand
import com.example.penn.jz_core.command.device.CentralAcCommand
import com.example.penn.jz_core.command.device.ClothesHangerCommand
import com.example.penn.jz_core.command.device.HeaterCommand
import com.example.penn.jz_core.command.device.MusicBackgroundCommand
import com.example.penn.jz_core.command.device.SwitchPanelCommand
import com.example.penn.jz_core.command.device.TempControlPanelCommand
import com.example.penn.jz_core.command.device.TwoColorTemperatureCommand
import com.example.penn.jz_core.command.gateway.GatewayCommand
import com.example.penn.jz_core.command.scene.GroupCommand
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.activity_select_function.*
import kotlinx.coroutines.flow.first
import org.greenrobot.eventbus.EventBus
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.NewLinearLayoutManager

/**
 * Has the same value as the literal request code 10 used for TwoColorTemperatureActivity below and
 * checked in onActivityResult.
 */
const val REQUEST_CODE = 10


/**
 * Values for the "function" extra. Each one picks the labels added in initFunction and the handler
 * called in bindListener.
 */
const val SELECT_SCENE_TYPE = 0

const val SELECT_AUTO_TYPE = 1

const val SELECT_GATEWAY_FUNCTION = 2

const val SELECT_GATEWAY_PROTECTION = 3

const val SELECT_GATEWAY_SOUND = 4
const val SELECT_DEVICE_SWITCH = 5
const val SELECT_DEVICE_TEMPER_SWITCH = 6
const val SELECT_GROUP_TEMPER_SWITCH = 7

const val RESULT_CODE = 111
const val RESULT_CODE_GROUP = 0

/**
 * Extra keys; the code below writes the same strings out literally.
 */
const val FUNCTION = "function"
const val TARGET = "target"
const val TARGET2 = "target2"

/**
 * 选择功能
 */
class SelectFunctionActivity : BaseViewModelActivity<SelectFunctionViewModel>() {

    val rvAdapter = SelectFunctionRVAdapter()

    /**
     * Parsed from the JSON "target" extra in the two device modes. When the extra is missing in
     * SELECT_DEVICE_SWITCH mode, Gson returns null and switchDevices then returns an empty list.
     */
    var selectedDevices: List<Device>? = null
    /**
     * The raw JSON is kept so it can be passed unchanged to TwoColorTemperatureActivity.
     */
    var newselectedDevicesJson = ""
    var newgroup: Group?=null
    /**
     * Gear from 0 to 5 picked in a dialog, and 0 until one is picked. It feeds the group command
     * and the gear command for "0FAA0D02" and "0FAA0D03".
     */
    var newoption = 0

    // 跳转参数详情
    val REQUEST_EXECUTE_DETAIL = 1000

    // 跳转选择网关功能
    val REQUEST_SELECT_GATEWAY_FUNCTION = 1001

    // 选择功能类型
    var function = SELECT_DEVICE_SWITCH

    override fun getLayoutId(): Int = R.layout.activity_select_function

    override fun initView() {
        rv_select_function.layoutManager = NewLinearLayoutManager(this)
        rv_select_function.addItemDecoration(
            LinearItemDecoration(this, 1f, ResourcesCompat.getColor(resources, R.color.grey6, null))
        )
        rv_select_function.adapter = rvAdapter
    }

    /**
     * A missing "function" extra falls back to SELECT_DEVICE_SWITCH.
     */
    override fun initData() {
        val extras = intent
        function = extras.getIntExtra("function", SELECT_DEVICE_SWITCH)
        initFunction(function)
    }

    override fun bindListener() {
        // position is the row index, so row 0 is the first label that initFunction added for the
        // current function.
        rvAdapter.setOnItemClickListener { _, position ->
            when (function) {
                SELECT_SCENE_TYPE -> selectSceneType(position)
                SELECT_AUTO_TYPE -> selectAutoType(position)
                SELECT_GATEWAY_FUNCTION -> selectGatewayFunction(
                    position
                )
                SELECT_GATEWAY_PROTECTION -> selectGatewayProtection(
                    position
                )
                SELECT_GATEWAY_SOUND -> selectGatewaySound(position)
                SELECT_DEVICE_SWITCH -> selectDeviceSwitch(position)
                SELECT_DEVICE_TEMPER_SWITCH -> selectDeviceTemperSwitch(
                    position
                )
                SELECT_GROUP_TEMPER_SWITCH -> selectGroupSwitch(position)
                else -> {
                }
            }
        }
    }

    /**
     * Labels are added in a fixed order that the handlers depend on. For example, in the device
     * and group modes row 0 means on and row 1 means off.
     */
    private fun initFunction(function: Int) {
        when (function) {
            SELECT_SCENE_TYPE -> {
                tb_title.setTitle("选择场景类型")
                rvAdapter.add("普通场景")
                rvAdapter.add("组合场景")
            }
            SELECT_AUTO_TYPE -> {
                tb_title.setTitle("选择自动化类型")
                rvAdapter.add("普通自动化")
                rvAdapter.add("远程组合自动化")
            }
            SELECT_GATEWAY_FUNCTION -> {
                tb_title.setTitle("选择网关功能")
                rvAdapter.add("布防撤防")
                rvAdapter.add("声效类型")
            }
            SELECT_GATEWAY_PROTECTION -> {
                tb_title.setTitle("选择网关布防")
                rvAdapter.add("布防")
                rvAdapter.add("撤防")
            }
            SELECT_GATEWAY_SOUND -> {
                tb_title.setTitle("选择网关语音")
                rvAdapter.add("门铃")
                rvAdapter.add("警报")
                rvAdapter.add("蜂鸣")
            }
            SELECT_DEVICE_SWITCH -> {
                tb_title.setTitle("选择开关")
                rvAdapter.add("打开")
                rvAdapter.add("关闭")
                val target = intent.getStringExtra("target")
                selectedDevices = Gson().fromJson(
                    target,
                    object : TypeToken<List<Device>>() {}.type
                )
            }
            SELECT_DEVICE_TEMPER_SWITCH -> {
                tb_title.setTitle("设备配置")

                rvAdapter.add("开启")
                rvAdapter.add("关闭")
                // The !! makes a missing "target" throw in this mode.
                newselectedDevicesJson = intent.getStringExtra("target")!!
                selectedDevices = Gson().fromJson(
                    newselectedDevicesJson,
                    object : TypeToken<List<Device>>() {}.type
                )
            }
            SELECT_GROUP_TEMPER_SWITCH -> {
                tb_title.setTitle("群组配置")

                rvAdapter.add("开启")
                rvAdapter.add("关闭")
                // Stays null if "target2" is absent, and the group handlers then throw at
                // newgroup!!.
                newgroup= intent.getParcelableExtra("target2")

            }
        }
        rvAdapter.notifyDataSetChanged()
    }

    /**
     * 选择群组开关
     */
    private fun selectGroupSwitch(position: Int) {

        if (position == 0) {
            startActivityForResult(Intent(this, TwoColorTemperatureActivity::class.java).also {
                it.putExtra("target2", newgroup)
            }, 10)
            // The ProperGroup is posted sticky, so TwoColorTemperatureActivity still receives it even
            // though it is posted after startActivityForResult. newgroup must be non-null here, or
            // this throws.
            EventBus.getDefault().postSticky(ProperGroup(newgroup!!, 4, true, 0, null, null))
        } else {

            showSelectGroupStateDialog()
        }

    }
    /**
     * Picking "N档" sets newoption to N and then builds the off command, with state false and state
     * code 2, carrying that gear. Example: "3档" gives newoption 3.
     */
    fun showSelectGroupStateDialog() {
        var gear0 = "0档"
        var gear1 = "1档"
        var gear2 = "2档"
        var gear3 = "3档"
        var gear4 = "4档"
        var gear5 = "5档"
        val sheetType = SelectOptionsDialog(
            title = "选择档位", arrayListOf(
                gear0, gear1, gear2, gear3, gear4, gear5
            )
        )
        sheetType.setPositiveListener { selectedOption, selectedPosition ->
            if (selectedOption == "0档") newoption = 0
            else if (selectedOption == "1档") newoption = 1
            else if (selectedOption == "2档") newoption = 2
            else if (selectedOption == "3档") newoption = 3
            else if (selectedOption == "4档") newoption = 4
            else if (selectedOption == "5档") newoption = 5
            switchGroups(false)
            sheetType.dismiss()
        }
        sheetType.show(supportFragmentManager, "group")
    }
    /**
     * An empty command from switchGroup ends the coroutine without a result, and the screen stays
     * open. The entry gets state code 1 for on or 2 for off, and the result is a one-element JSON
     * list.
     */
    fun switchGroups(state: Boolean) {
            safeLaunch {
                val executes = mutableListOf<SmartExecuteDevice>()
                var cmd = switchGroup(newgroup!!, state, newoption)
                if (cmd == "") return@safeLaunch
                val executeDevice = viewModel.getEmptyExecuteGroup(
                    newgroup!!,
                    if (state) {
                        1
                    } else {
                        2
                    },newoption

                ).apply {
                    this.cmd = cmd
                }
                executes.add(executeDevice)

                val intent = Intent().apply {
                    putExtra("add_execute", Gson().toJson(executes))
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
    }

    /**
     * 选择设备电源开关
     */
    private fun selectDeviceSwitch(position: Int) {
        // Row 0 turns the selected devices on and row 1 turns them off.
        if (position == 0) {
            switchDevices(true)
        } else {
            switchDevices(false)
        }
    }

    /**
     * Row 0 opens TwoColorTemperatureActivity with the raw device JSON and a sticky ProperGroup
     * without a group, and its result comes back under request code 10. Row 1 asks for a gear and
     * then builds off commands.
     */
    private fun selectDeviceTemperSwitch(position: Int) {
        if (position == 0) {
            startActivityForResult(Intent(this, TwoColorTemperatureActivity::class.java).also {
                it.putExtra("target", newselectedDevicesJson)
            }, 10)
            EventBus.getDefault().postSticky(ProperGroup(null, 1, true, 0, null, null))
        } else {
            showSelectGatewayStateDialog()
        }
    }
    /**
     * Uses the same gear mapping as showSelectGroupStateDialog, but applies it to the selected
     * devices through switchDevices(false).
     */
    private fun showSelectGatewayStateDialog() {
        var gear0 = "0档"
        var gear1 = "1档"
        var gear2 = "2档"
        var gear3 = "3档"
        var gear4 = "4档"
        var gear5 = "5档"
        val sheetType = SelectOptionsDialog(
            title = "选择档位", arrayListOf(
                gear0, gear1, gear2, gear3, gear4, gear5
            )
        )
        sheetType.setPositiveListener { selectedOption, selectedPosition ->
            if (selectedOption == "0档") newoption = 0
            else if (selectedOption == "1档") newoption = 1
            else if (selectedOption == "2档") newoption = 2
            else if (selectedOption == "3档") newoption = 3
            else if (selectedOption == "4档") newoption = 4
            else if (selectedOption == "5档") newoption = 5
            switchDevices(false)
            sheetType.dismiss()
        }
        sheetType.show(supportFragmentManager, "type")
    }
    /**
     * 开关设备
     */
    fun switchDevices(state: Boolean) {
        // Builds one entry per selected device, each with state code 1 or 2, the current newoption
        // and, for type 7, the device re-read by deviceId. If any device yields an empty command,
        // the coroutine stops without a result. With state true this happens when goExecuteDetail
        // has already opened the detail screen, and that screen's result returns through
        // REQUEST_EXECUTE_DETAIL.
        safeLaunch {
            var cmd = ""
            var tagDevice: Device? = null
            val executes = mutableListOf<SmartExecuteDevice>()
            selectedDevices?.forEach { device ->
                cmd = switchDevice(device, state, newoption)
                if (cmd == "") return@safeLaunch
                //如果是中央空调网关
                if (device.type == 7) {
                    tagDevice = viewModel.fetchDevice(device.deviceId!!)
                }
                val executeDevice = viewModel.getEmptyExecuteDevice(
                    device,
                    if (state) {
                        1
                    } else {
                        2
                    },newoption,
                    newdevice = tagDevice
                ).apply {
                    this.cmd = cmd
                }

                executes.add(executeDevice)
            }

            val intent = Intent().apply {
                putExtra("add_execute", Gson().toJson(executes))
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * 获取开关指令 包括修改设备类型的
     */
    suspend fun switchDevice(device: Device, state: Boolean, newoption: Int): String {
        // 获取设备对应的网关mac地址
        var gatewayMac = device.gatewayId?.let {
            // The gateway mac comes from the device's own gatewayId or, when that is null, from
            // the stored device looked up by deviceId. Any missing link along the way throws.
            viewModel.fetchGatwaymac(it)!!.zigbeeMac!!
        } ?: viewModel.fetchGatwaymac(viewModel.fetchDevice(device.deviceId!!)?.gatewayId!!)!!.zigbeeMac!!
        // For type 7, the stored copy supplies the zigbeeMac that the central AC command sends as
        // its second address.
        var tagDevice: Device? = null
        //如果是中央空调网关
        if (device.type == 7) {
            tagDevice = viewModel.fetchDevice(device.deviceId!!)
        }
        // The first matching branch wins. Devices that goExecuteDetail sends to a detail screen
        // (od "0FE60207", "0FE60203" or "0FAA0B02", odIndex "0FAC", type 4 or 7) reach the
        // branches below only when state is false. Commands that take a state code get 1 for on
        // and 2 for off.
        var cmd = ""

        // 打开时需要进入详情配置的设备直接返回
        if (state && goExecuteDetail(device)) {
            return ""
        } else if (device.type == 7) {
            cmd = CentralAcCommand.getInstance().getSwitchCmd(
                gatewayMac, tagDevice?.zigbeeMac, device.centralAcCode,
                if (state) 1 else 2
            )
        } else if (device.type == 4) {
            cmd = AcCommand.getInstance().getAcSwitchCmd(
                gatewayMac,
                device.zigbeeMac,
                state
            )
        }else if (device.odIndex ?: "" == "0FE6"
            && device.productType ?: ""== "06") {
            cmd = HeaterCommand.getInstance().getSwitchCmd(
                gatewayMac,
                device.zigbeeMac,
                state
            )
        } else if ((device.odIndex ?: "" == "0FAB" && device.deviceType ?: "" == "06")
            || (device.odIndex ?: "" == "0FAB" && device.deviceType ?: "" == "02")
        ) {
            // Passes on the part of productType after the first underscore as a number; for
            // productType "06_2" that is 2. A productType without an underscore, or with a
            // non-numeric part there, throws.
            cmd = SwitchPanelCommand.getInstance().getSwitchCmd0FAB(
                device.odIndex,
                gatewayMac,
                device.zigbeeMac,
                Integer.parseInt(device.productType!!.split("_")[1]),
                if (state) 1 else 2
            )
        } else if (TextUtils.equals(device.odIndex, "0FAA") && TextUtils.equals(
                "08",
                device.deviceType
            ) ||
            TextUtils.equals(device.odIndex, "0FAA") && TextUtils.equals(
                "8A",
                device.deviceType
            )
        ) {
            cmd = SwitchPanelCommand.getInstance().getSwitchCmd(
                device.odIndex,
                gatewayMac,
                device.zigbeeMac,
                Integer.parseInt(device.productType!!.split("_")[1]),
                if (state) 1 else 2
            )
        } else if (device.od == "0FE60203") {
            // Always builds a pause command and is reached only with state false, because state
            // true goes to the detail screen. The room number is the first value of the music
            // state flow, or "" when that value is null.
            cmd = MusicBackgroundCommand.getInstance().getControlCmd(
                gatewayMac, device.zigbeeMac,
                viewModel.fetchMusicBgState(device.id).first()?.roomNumber ?: "",
                MusicBackgroundCommand.DeviceControl.PAUSE
            )
        } else if (device.od == "0FAA0D02" || device.od == "0FAA0D03") {
            // "0FAA0D02" and "0FAA0D03" carry the gear picked in the dialog, while "0FAA0D04"
            // below always gets gear 0.
            cmd = TwoColorTemperatureCommand.getInstance().getSwitchTemperGearCmd(
                gatewayMac,
                device.zigbeeMac,
                state,
                newoption
            )
        } else if (device.od == "0FAA0D04") {
            cmd = TwoColorTemperatureCommand.getInstance().getSwitchTemperGearCmd(
                gatewayMac,
                device.zigbeeMac,
                state,
                0
            )
        } else if (device.od == "0FAA0C02") {
            cmd = ClothesHangerCommand.getInstance().getClothesHangerLightCmd(
                gatewayMac,
                device.zigbeeMac,
                if (state) 1 else 2
            )
        } else if (device.od == "0FAC0202") {
            cmd = TempControlPanelCommand.getInstance().getTempControlSwitchCmd(
                gatewayMac,
                device.zigbeeMac,
                state
            )
        } else {
            // Any device not matched above gets its command from the view model.
            cmd = viewModel.fetchDeviceControlCmd(device, state)
        }
        return cmd
    }

    /**
     * 获取群组指令
     */
    suspend fun switchGroup(group: Group, state: Boolean, newoption: Int): String {
        // 获取群组所在家庭的网关mac地址
        var gatewayMac =
            viewModel.fetchGatway(group.homeId ?: "")!!.zigbeeMac
        // The gateway is looked up by the group's homeId ("" when that is null), and the !! throws
        // if none is found. The command combines its zigbeeMac with the group code, the state and
        // the gear.
        return GroupCommand.getInstance().getSwitchGroupCmd(gatewayMac, group.code, state,newoption)
    }

    /**
     * Returns true after starting SelectFunctionDetailActivity, with the device under
     * "device_function", for the listed od, odIndex and type values. For "0FE60207" and type 7,
     * the whole selectedDevices list is first posted sticky so the detail screen can find it when
     * it subscribes. Returns false for every other device.
     */
    private fun goExecuteDetail(device: Device): Boolean {

        val goToClass = when {
            device.od == "0FE60207" -> {
                EventBus.getDefault().postSticky(selectedDevices)
                SelectFunctionDetailActivity::class.java
            }
            device.od == "0FE60203" -> {
                SelectFunctionDetailActivity::class.java
            }
            device.od == "0FAA0B02" -> {
                SelectFunctionDetailActivity::class.java
            }
            device.odIndex ?: "" == "0FAC" -> {
                SelectFunctionDetailActivity::class.java
            }
            device.type == 4 -> {
                SelectFunctionDetailActivity::class.java
            }
            device.type == 7 -> {
                EventBus.getDefault().postSticky(selectedDevices)
                SelectFunctionDetailActivity::class.java
            }
            else -> null
        }

        goToClass?.let {
            val intent = Intent(this, it).apply {
                putExtra("device_function", device)
            }
            startActivityForResult(intent, REQUEST_EXECUTE_DETAIL)
            return true
        }
        return false
    }

    /**
     * Starts SceneActivity without waiting for a result and keeps this screen open; selectAutoType
     * below does the same.
     */
    private fun selectSceneType(position: Int) {
        val intent = Intent(this, SceneActivity::class.java)
        if (position == 0) {
            intent.putExtra("scene_type", TYPE_SCENE)
        } else {
            intent.putExtra("scene_type", TYPE_COMBINED_SCENE)
        }
        startActivity(intent)
    }

    private fun selectAutoType(position: Int) {
        val intent = Intent(this, SceneActivity::class.java)
        if (position == 0) {
            intent.putExtra("scene_type", TYPE_AUTO)
        } else {
            intent.putExtra("scene_type", TYPE_REMOTE_AUTO)
        }
        startActivity(intent)
    }

    /**
     * Row 0 arms and row 1 disarms, and the state code is position + 1. Requires viewModel.gateway
     * to be set, or it throws. The result is a one-element JSON array.
     */
    private fun selectGatewayProtection(position: Int) {
        safeLaunch {
            val cmd =
                GatewayCommand.getInstance().getGatewayProtectionCmd(
                    position == 0,
                    viewModel.gateway!!.zigbeeMac
                )
            val device = viewModel.getEmptyExecuteDevice(
                viewModel.gateway!!,
                position + 1
            )!!
                .apply {
                    this.cmd = cmd
                }
            val intent = Intent().apply {
                putExtra("add_execute", Gson().toJson(arrayOf(device)))
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * Opens a second instance of this activity in protection or sound mode. Its result returns as
     * REQUEST_SELECT_GATEWAY_FUNCTION and is passed on.
     */
    private fun selectGatewayFunction(position: Int) {
        val intent = Intent(this, SelectFunctionActivity::class.java)
        intent.putExtra("target", intent.getStringExtra("target"))
        intent.putExtra(
            "function",
            if (position == 0) SELECT_GATEWAY_PROTECTION
            else SELECT_GATEWAY_SOUND
        )
        startActivityForResult(
            intent,
            REQUEST_SELECT_GATEWAY_FUNCTION
        )
    }

    /**
     * Rows 0, 1 and 2 become sound codes 1, 2 and 3, which are used both in the command and in the
     * execute entry.
     */
    private fun selectGatewaySound(position: Int) {
        safeLaunch {
            val cmd = GatewayCommand.getInstance()
                .getConfigGatewaySoundCmd(viewModel.gateway!!.zigbeeMac, position + 1)
            val device = viewModel.getEmptyExecuteVoiceDevice(
                    viewModel.gateway!!,
                    position + 1
                )!!
                .apply {
                    this.cmd = cmd
                }
            val intent = Intent().apply {
                putExtra("add_execute", Gson().toJson(arrayOf(device)))
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * OK results from the detail screen or the nested gateway chooser copy their "add_execute"
     * onto this activity's own intent and return it. The request 10 branch applies to results that
     * are not RESULT_OK and whose data holds an "executes" list; that list is re-serialized under
     * "add_execute".
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_EXECUTE_DETAIL) {
                intent.putExtra("add_execute", data?.getStringExtra("add_execute"))
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else if (requestCode == REQUEST_SELECT_GATEWAY_FUNCTION) {
                intent.putExtra("add_execute", data?.getStringExtra("add_execute"))
                setResult(Activity.RESULT_OK, intent)
                finish()

            }
        } else if (requestCode == 10 && data?.getParcelableArrayListExtra<Parcelable>("executes") != null) {
            val resultIntent = Intent().apply {
                putExtra(
                    "add_execute",
                    Gson().toJson(data?.getParcelableArrayListExtra<Parcelable>("executes"))
                )
            }
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
