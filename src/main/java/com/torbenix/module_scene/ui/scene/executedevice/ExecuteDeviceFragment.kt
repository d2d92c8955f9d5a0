/*
 * Shows and edits the list of actions that a scene or automation runs, kept in a RecyclerView
 * adapter of SmartExecuteDevice items. initData fills the list from the view model's stored JSON.
 * The add button and the per-item options open other screens or dialogs, and onActivityResult
 * merges what those screens return back into the same adapter list. That list is the only working
 * copy: drag, swipe-delete, the delay dialog and results all change it in place, and
 * getExecuteDevices serializes it. updateIndex carries the edited item's position from the click
 * to the result handler, so it is set before any editor screen is launched.
 */
package com.torbenix.module_scene.ui.scene.executedevice

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.text.TextUtils
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_scene.R
import com.torbenix.module_scene.dialog.DelayDialog
import com.torbenix.module_scene.entity.SmartExecuteDevice
import com.torbenix.module_scene.ui.addsceneexecute.newlampcontrol.NewLampControlActivity
import com.torbenix.module_scene.ui.addsceneexecute.newselectdevice.NewSelectExecuteDeviceActivity
import com.torbenix.module_scene.ui.addsceneexecute.selectcombinedscene.SelectCombinedSceneActivity
import com.torbenix.module_scene.ui.addsceneexecute.selectfunction.SelectFunctionActivity
import com.torbenix.module_scene.ui.addsceneexecute.selectfunction.SELECT_GATEWAY_SOUND
import com.torbenix.module_scene.ui.addsceneexecute.selectfunctiondetail.SelectFunctionDetailActivity
import com.torbenix.module_scene.ui.addsceneexecute.twocolortemperature.TwoColorTemperatureActivity
import com.torbenix.module_scene.ui.scene.SceneViewModel
import com.torbenix.module_scene.ui.scene.TYPE_COMBINED_SCENE
import com.torbenix.module_scene.ui.scene.TYPE_SCENE
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_scene.db.entity.Group
import com.example.penn.jz_core.command.device.CentralAcCommand
import com.example.penn.jz_core.command.device.ClothesHangerCommand
import com.example.penn.jz_core.command.device.HeaterCommand
import com.example.penn.jz_core.command.device.MusicBackgroundCommand
import com.example.penn.jz_core.command.device.SwitchPanelCommand
import com.example.penn.jz_core.command.device.TempControlPanelCommand
import com.example.penn.jz_core.command.device.TwoColorTemperatureCommand
import com.example.penn.jz_core.command.scene.GroupCommand
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener
import kotlinx.android.synthetic.main.fragment_execute_device.*
import kotlinx.coroutines.flow.first
import org.greenrobot.eventbus.EventBus
import pers.dpal.common.base.BaseViewModelFragment
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.DensityUtil
import pers.dpal.common.util.NewLinearLayoutManager
import pers.dpal.common.util.ToastUtils

/**
 * Each action is a SmartExecuteDevice row. Every change to the list goes through
 * executeRVAdapter.items and is then signalled with a notify call so the RecyclerView redraws.
 */
class ExecuteDeviceFragment : BaseViewModelFragment<SceneViewModel>() {


    override fun getLayoutId() = R.layout.fragment_execute_device

    /**
     * Holds the item most recently passed to switchExecute by an option click of type 0.
     */
    var smartexecuteDevice: SmartExecuteDevice? = null
    /**
     * Request codes are checked in onActivityResult. REQUEST_ADD_EXECUTE appends picked items, and
     * REQUEST_EXECUTE_DETAIL replaces the item at updateIndex.
     */
    val REQUEST_ADD_EXECUTE = 1000
    val REQUEST_EXECUTE_DETAIL = 1001
    val executeRVAdapter = ExecuteDeviceRVAdapter()
    /**
     * -1 until an option click of type 0 or 2 stores the adapter position of the item being
     * edited.
     */
    var updateIndex = -1

    override fun initView() {
        // The swipe menu creator is installed here, before the adapter is attached, so every row
        // gets the delete action.
        initSwipeMenu()
        rv_execute.layoutManager = NewLinearLayoutManager(context)
        rv_execute.addItemDecoration(
            LinearItemDecoration(
                context!!, 1f, ResourcesCompat.getColor(resources, R.color.grey4, null)
            )
        )
        rv_execute.adapter = executeRVAdapter
        // Long-press dragging reorders rows through the OnItemMoveListener set in bindListener.
        // The new order is what getExecuteDevices later serializes.
        rv_execute.setLongPressDragEnabled(true)

    }

    override fun initData() {
        // Manual and combined scenes keep their actions in scene.executeDeviceState. Any other
        // scene type reads autoScene.executeDeviceState instead. Both are parsed as a JSON list of
        // SmartExecuteDevice.
        viewModel.smartExecuteDevices = if (viewModel.sceneType == TYPE_SCENE ||
            viewModel.sceneType == TYPE_COMBINED_SCENE) {
            val type = object : TypeToken<ArrayList<SmartExecuteDevice>>() {}.type
            Gson().fromJson<List<SmartExecuteDevice>?>(
                viewModel.scene?.executeDeviceState ?: "",
                type
            )
        } else {
            Gson().fromJson<List<SmartExecuteDevice>?>(
                viewModel.autoScene?.executeDeviceState ?: "",
                object : TypeToken<ArrayList<SmartExecuteDevice>>() {}.type
            )
        }
        // When the stored state is missing or holds no items, the adapter is left empty. Otherwise
        // the items are added in the order given by SortBySortComparator, not in their stored
        // order.
        if (!viewModel.smartExecuteDevices.isNullOrEmpty()) {
            executeRVAdapter.addAll(viewModel.smartExecuteDevices!!.sortedWith(SortBySortComparator()))
            executeRVAdapter.notifyDataSetChanged()
        }
    }

    companion object {
        fun newInstance() = ExecuteDeviceFragment()
    }

    override fun bindListener() {
        // The picker screen receives the current items as JSON under "selected_execute". Its
        // answer comes back through onActivityResult with REQUEST_ADD_EXECUTE.
        iv_add_execute.setOnClickListener {
            when {
                // Branches are tried in order. A null scene fails the first test, so automations
                // fall to the automateType check. Any case that matches no branch makes the button
                // do nothing.
                viewModel.scene?.sceneType == 0 ->{
                    var intent = Intent(context, NewSelectExecuteDeviceActivity::class.java)
                    intent.putExtra("selected_execute", Gson().toJson(executeRVAdapter.items))
                    startActivityForResult(intent, REQUEST_ADD_EXECUTE)
                }
                viewModel.autoScene?.automateType == 0 ||
                        viewModel.autoScene?.automateType == 1 -> {
                    var intent = Intent(context, NewSelectExecuteDeviceActivity::class.java)
                    intent.putExtra("selected_execute", Gson().toJson(executeRVAdapter.items))
                    startActivityForResult(intent, REQUEST_ADD_EXECUTE)

                }
                viewModel.scene != null && viewModel.scene?.sceneType == 1 -> {
                    // Combined scenes are capped at 10 items. At 10 or more a toast is shown and
                    // the click ends before the picker opens.
                    if (executeRVAdapter.items.size >= 10) {
                        ToastUtils.showToast("组合场景最多只能选10个场景")
                        return@setOnClickListener
                    }
                    var intent = Intent(context, SelectCombinedSceneActivity::class.java)
                    intent.putExtra("selected_execute", Gson().toJson(executeRVAdapter.items))
                    startActivityForResult(intent, REQUEST_ADD_EXECUTE)
                }
            }

        }
        // The adapter reports an item, an option type and its position. Type 0 toggles the action,
        // type 1 edits its delay, and type 2 opens an editor screen. Types 0 and 2 record the
        // position in updateIndex first, because later result handling writes back at that index.
        executeRVAdapter.onItemOptionClickListener = { executeDevice, type, index ->
            when (type) {
                0 -> {
                    updateIndex = index
                    smartexecuteDevice = executeDevice
                    switchExecute(executeDevice)
                }
                1 -> showDelayDialog(executeDevice)
                2 -> {
                    updateIndex = index
                    compileExecute(executeDevice)
                }
            }
        }
        // Swipe dismissal is left empty, so rows are removed only through the delete menu set up
        // in initSwipeMenu.
        rv_execute.setOnItemMoveListener(object : OnItemMoveListener {
            override fun onItemDismiss(srcHolder: RecyclerView.ViewHolder?) {
            }

            override fun onItemMove(
                srcHolder: RecyclerView.ViewHolder,
                targetHolder: RecyclerView.ViewHolder
            ): Boolean {
                val fromPosition = srcHolder.adapterPosition;//拿到当前拖拽到的item的viewHolder
                val toPosition = targetHolder.adapterPosition;
                // The backing list is swapped before the notify calls so the adapter's data
                // already matches the moved views. For example, dragging row 2 onto row 3 swaps
                // items 2 and 3. Returning true accepts the move.
                java.util.Collections.swap(executeRVAdapter.items, fromPosition, toPosition)
                if (fromPosition < toPosition) {

                    executeRVAdapter.notifyItemMoved(fromPosition, toPosition)
                    executeRVAdapter.notifyItemRangeChanged(fromPosition, toPosition)
                } else {
                    executeRVAdapter.notifyItemMoved(toPosition, fromPosition)
                    executeRVAdapter.notifyItemRangeChanged(toPosition, fromPosition)
                }
                return true;
            }
        })
        rv_execute.setOnItemStateChangedListener(ItemStateHighlightListener())
    }

    /**
     * Opens DelayDialog filled with the item's current delay, with empty fields counting as 0.
     * Cancel clears both delay fields, and confirm writes the chosen minute and second back onto
     * the same item. Either way the whole list is redrawn, since only the item object is mutated.
     */
    private fun showDelayDialog(executeDevice: SmartExecuteDevice) {
        // The local names are swapped relative to the fields. The dialog's first argument is
        // parsed from deleyTimeMinute and its second from deleyTimeSecond. Each defaults to 0 when
        // its own field is empty.
        var deleyTime = executeDevice.deleyTimeSecond
        var deleyTimeSecond = executeDevice.deleyTimeMinute

        val delayDialog = DelayDialog(
            if (TextUtils.isEmpty(deleyTimeSecond)) {
                0
            } else {
                Integer.parseInt(deleyTimeSecond)
            },
            if (TextUtils.isEmpty(deleyTime)) {
                0
            } else {
                Integer.parseInt(deleyTime)
            }
        )
        delayDialog.setCancelListener {
            executeDevice.deleyTimeMinute =null
            executeDevice.deleyTimeSecond =null
            executeRVAdapter.notifyDataSetChanged()
        }
        delayDialog.setPositiveListener { min, sec ->
            if (min ==0 && sec ==0) {
                executeDevice.deleyTimeMinute =null
                executeDevice.deleyTimeSecond =null
                executeRVAdapter.notifyDataSetChanged()
            } else {
                executeDevice.deleyTimeMinute =min.toString()
                // At minute 4 the seconds are held to at most 15. For example, 4 min 40 s is
                // stored as minute "4" and second "15". Any other minute keeps its seconds as
                // chosen.
                if (min == 4 && sec > 15) {
                    executeDevice.deleyTimeSecond ="15"
                } else {
                    executeDevice.deleyTimeSecond =sec.toString()
                }
                //重新写入子设备的延时分秒
                executeDevice.childExecuteDevices?.apply {
                    if (isNotEmpty()) {
                        // Each child's delay strings are parsed and written back as plain
                        // integers, so "05" becomes "5". Both child fields must be numeric strings
                        // here, or parseInt throws.
                        forEach {
                            val childSecond = it.deleyTimeSecond
                            val childMinute = it.deleyTimeMinute
                            val second = Integer.parseInt(childSecond)
                            val minute = Integer.parseInt(childMinute)
                            it.deleyTimeSecond = second.toString()
                            it.deleyTimeMinute = minute.toString()
                        }
                    }
                }
                if (TextUtils.equals(executeDevice.deleyTimeSecond, "0") &&
                    TextUtils.equals(executeDevice.deleyTimeMinute, "0")) {
                    executeDevice.deleyTimeSecond ="0"
                    executeDevice.childExecuteDevices?.apply {
                        if (isNotEmpty()) {
                            forEachIndexed { index, smartExecuteDevice ->
                                if (index > 59) {
                                    smartExecuteDevice.deleyTimeMinute = ((index + 1) / 60).toString()
                                    smartExecuteDevice.deleyTimeSecond = ((index + 1) % 60).toString()
                                } else {
                                    smartExecuteDevice.deleyTimeSecond = "${index + 1}"
                                }
                            }
                        }
                    }
                }
                executeRVAdapter.notifyDataSetChanged()
            }
        }
        delayDialog.show(childFragmentManager, "delay")
    }

    /**
     * The work runs in a coroutine because SwitchExecuteTask is given this fragment and its run is
     * called inside safeLaunch.
     */
    private fun switchExecute(smartExecuteDevice: SmartExecuteDevice) {
        // 开启 关闭设备、群组、网关
        safeLaunch {
            SwitchExecuteTask(this@ExecuteDeviceFragment, smartExecuteDevice).run()
        }
    }

    /**
     * The editor screen is chosen from substrings of imgName, tested in order. If none match,
     * nothing opens. Device cases look the device up by deviceId, and group cases look the group
     * up by the same id. A failed lookup only shows a toast.
     */
    private fun compileExecute(smartExecuteDevice: SmartExecuteDevice) {
        val icon = smartExecuteDevice.imgName
        when {
            //双色温
            (icon.contains("0faa0d02") ||icon.contains("0faa0d03")) -> {
                safeLaunch {
                    viewModel.fetchDevice(smartExecuteDevice.deviceId)?.let { device ->

                        val intent = Intent(context, TwoColorTemperatureActivity::class.java)
                        intent.putExtra("singledevice",device)
                        startActivityForResult(intent, 10)
                        // The event is posted as sticky so the screen started just above can still
                        // receive it after it registers. It carries updateIndex, the current delay
                        // and the item itself. Request code 10 is not checked in onActivityResult,
                        // so only the resultCode 111 branch, which ignores the request code,
                        // handles these screens' results.
                        EventBus.getDefault().postSticky(ProperGroup(identification = 2, state = true, updateindex = updateIndex, deleyTimeMinute = smartExecuteDevice.deleyTimeMinute, deleyTimeSecond = smartExecuteDevice.deleyTimeSecond, executeDevice = smartExecuteDevice))
                    } ?: ToastUtils.showToast("找不到该设备")
                }
            }
            (icon.contains("0faa0b02")) -> {
                safeLaunch {
                    viewModel.fetchDevice(smartExecuteDevice.deviceId)?.let { device ->
                        val intent = Intent(context, NewLampControlActivity::class.java)
                        intent.putExtra("singledevice",device)
                        startActivityForResult(intent, 10)
                        EventBus.getDefault().postSticky(ProperGroup(identification = 2, state = true, updateindex = updateIndex, deleyTimeMinute = smartExecuteDevice.deleyTimeMinute, deleyTimeSecond = smartExecuteDevice.deleyTimeSecond, executeDevice = smartExecuteDevice))
                    } ?: ToastUtils.showToast("找不到该设备")
                }
            }
            (icon.contains("group_01")) -> {
                safeLaunch {
                    // Unlike the device cases, no extra is put on the intent here. The group
                    // reaches the screen only through the sticky ProperGroup event.
                    viewModel.fetchGroup(smartExecuteDevice.deviceId)?.let { group ->
                        val intent = Intent(context, TwoColorTemperatureActivity::class.java)
                        startActivityForResult(intent, 10)
                        EventBus.getDefault().postSticky(ProperGroup(group, identification = 3, state = true, updateindex = updateIndex, deleyTimeMinute = smartExecuteDevice.deleyTimeMinute, deleyTimeSecond = smartExecuteDevice.deleyTimeSecond, executeDevice = smartExecuteDevice))
                    } ?: ToastUtils.showToast("找不到该群组")
                }
            }
            (icon.contains("group_03")) -> {
                safeLaunch {
                    viewModel.fetchGroup(smartExecuteDevice.deviceId)?.let { group ->
                        val intent = Intent(context, NewLampControlActivity::class.java)
                        startActivityForResult(intent, 10)
                        EventBus.getDefault().postSticky(ProperGroup(group, identification = 3, state = true, updateindex = updateIndex, deleyTimeMinute = smartExecuteDevice.deleyTimeMinute, deleyTimeSecond = smartExecuteDevice.deleyTimeSecond, executeDevice = smartExecuteDevice))
                    } ?: ToastUtils.showToast("找不到该群组")
                }
            }
        }
    }

    /**
     * Looks up the gateway by the item's deviceId and opens SelectFunctionActivity in
     * gateway-sound mode with that gateway. The result returns as REQUEST_EXECUTE_DETAIL. If no
     * gateway is found, only a toast is shown.
     */
    internal suspend fun switchGateway(executeDevice: SmartExecuteDevice) {
        var intent = Intent(context, SelectFunctionActivity::class.java)
        when (val gateway = viewModel.fetchGateway(executeDevice.deviceId)) {
            null -> ToastUtils.showToast("找不到该设备,请重新添加")
            else -> {
                intent.putExtra("function", SELECT_GATEWAY_SOUND)
                intent.putExtra("target", gateway)
                startActivityForResult(intent, REQUEST_EXECUTE_DETAIL)
            }
        }
    }

    /**
     * Builds the command string that switches a device on or off, or returns "" when turning on
     * opened a detail screen instead. Branches are tried in order and the first match wins.
     * Anything unmatched falls back to the view model's generic control command.
     */
    internal suspend fun switchDevice(
        device: Device,
        gatewayMac: String,
        state: Boolean,
        option: Int,
    ): String {
        // Turning on a device handled by goExecuteDetail launches that screen and returns "". So
        // type 7 devices and od "0FE60203" reach their command branches below only when state is
        // false.
        if (state && goExecuteDetail(device)) {
            return ""
        }
        return when {
            // The zigbeeMac comes from a fresh lookup by deviceId, not from the passed device.
            // State maps to 1 for on and 2 for off.
            device.type == 7 -> {
                CentralAcCommand.getInstance()
                    .getSwitchCmd(gatewayMac,
                        device.deviceId?.let { viewModel.fetchDevice(it)?.zigbeeMac },
                        device.centralAcCode, if (state) 1 else 2
                    )
            }
            (device.odIndex ?: "") == "0FE6" && (device.productType ?: "") == "06" -> {
                HeaterCommand.getInstance().getSwitchCmd(gatewayMac, device.zigbeeMac, state)
            }
            // productType must be non-null and contain "_", with an integer after the first
            // underscore. For example, "x_3" yields 3, and any other form throws. The same rule
            // holds for the 0FAB branch below.
            TextUtils.equals(device.odIndex, "0FAA") && TextUtils.equals("08",
                device.deviceType) ||
                    TextUtils.equals(device.odIndex, "0FAA") && TextUtils.equals("8A",
                device.deviceType) ->
                //开关面板或插座
                SwitchPanelCommand.getInstance()
                    .getSwitchCmd(device.odIndex,
                        gatewayMac,
                        device.zigbeeMac,
                        device.productType!!.split("_")[1].toInt(),
                        if (state) 1 else 2
                    )
            (device.odIndex ?: "") == "0FAB" &&
                    (device.deviceType == "06" || device.deviceType == "02") ->
                SwitchPanelCommand.getInstance()
                    .getSwitchCmd0FAB(device.odIndex,
                        gatewayMac,
                        device.zigbeeMac,
                        device.productType!!.split("_")[1].toInt(),
                        if (state) 1 else 2
                    )
            // Reached only with state false, as shown above. It always sends PAUSE, using the room
            // number of the first emitted music-background state, or "" when that state is null.
            device.od == "0FE60203" -> {
                MusicBackgroundCommand.getInstance()
                    .getControlCmd(gatewayMac,
                        device.zigbeeMac,
                        viewModel.fetchMusicBgState(device.id).first()?.roomNumber
                                ?: "",
                        MusicBackgroundCommand.DeviceControl.PAUSE)
            }
            (device.od == "0FAA0D02" || device.od == "0FAA0D03") -> {
                //双色温灯
                TwoColorTemperatureCommand.getInstance()
                    .getSwitchTemperGearCmd(gatewayMac, device.zigbeeMac, state, option)
            }
            // Same command as the branch above, but the option is fixed at 0 instead of the
            // caller's value.
            device.od == "0FAA0D04" -> {
                //双色温灯
                TwoColorTemperatureCommand.getInstance()
                    .getSwitchTemperGearCmd(gatewayMac, device.zigbeeMac, state, 0)
            }
            device.od == "0FAA0C02" -> {
                ClothesHangerCommand.getInstance()
                    .getClothesHangerLightCmd(gatewayMac,
                        device.zigbeeMac, if (state) 1 else 2)
            }
            device.od == "0FAC0202" -> {
                TempControlPanelCommand.getInstance().getTempControlSwitchCmd(gatewayMac,
                    device.zigbeeMac,
                    state)
            }

            else -> viewModel.fetchDeviceControlCmd(device, state)
        }
    }

    /**
     * Groups need no lookup. The command is built directly from the gateway MAC, the group code,
     * the on/off state and the option.
     */
    internal suspend fun switchGroup(
        group: Group,
        gatewayMac: String,
        state: Boolean,
        option: Int,
    ): String {
        return GroupCommand.getInstance().getSwitchGroupCmd(gatewayMac,
            group.code, state, option)
    }

    /**
     * Decides whether switching on this device opens the detail screen instead of producing a
     * command. It returns true only after launching SelectFunctionDetailActivity with the device
     * under "device_function". The result comes back as REQUEST_EXECUTE_DETAIL.
     */
    private fun goExecuteDetail(device: Device): Boolean {
        val cls: Class<*>? = when {
            device.od == "0FE60207" -> {
                SelectFunctionDetailActivity::class.java
            }
            device.od == "0FE60203" -> {
                SelectFunctionDetailActivity::class.java
            }
            device.od == "0FAA0B02" -> {
                SelectFunctionDetailActivity::class.java
            }
            (device.odIndex ?: "") == "0FAC" -> {
                SelectFunctionDetailActivity::class.java
            }
            device.type == 4 -> {
                SelectFunctionDetailActivity::class.java
            }
            device.type == 7 -> {
                SelectFunctionDetailActivity::class.java
            }
            else -> {
                null
            }
        }
        return if (cls != null) {
            val intent = Intent(context, cls)
            intent.putExtra("device_function", device)
            startActivityForResult(intent, REQUEST_EXECUTE_DETAIL)
            true
        } else {
            false
        }
    }

    /**
     * Adds one red, 47dp-wide, full-height delete item with an icon to each row's right-hand menu.
     */
    private val mSwipeMenuCreator: SwipeMenuCreator = SwipeMenuCreator { _, rightMenu, _ ->
        val deleteItem = SwipeMenuItem(context)
        deleteItem.setImage(R.drawable.icon_delete)
        deleteItem.width = DensityUtil.dp2px(47f)
        deleteItem.height = ViewGroup.LayoutParams.MATCH_PARENT
        deleteItem.setBackgroundColor(
            ResourcesCompat.getColor(
                resources, R.color.red,
                null))
        rightMenu?.addMenuItem(deleteItem)
    }

    private fun initSwipeMenu() {
        rv_execute.setSwipeMenuCreator(mSwipeMenuCreator)
        // The menu is closed before the row is removed, and the position given is the row's
        // adapter position. After removal the whole list is redrawn.
        rv_execute.setOnItemMenuClickListener { menuBridge, position ->
            menuBridge.closeMenu()
            executeRVAdapter.items.removeAt(position)
            executeRVAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Only RESULT_OK and the custom result code 111 are handled. Any other result, including a
     * cancel, leaves the list unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_ADD_EXECUTE) {
                val addExecute = data?.getStringExtra("add_execute")

                // Both a missing extra and the literal JSON string "null" are skipped. Otherwise
                // the returned items are appended after the current ones.
                if (addExecute != "null" && addExecute != null) {
                    val addExecuteObj =
                        Gson().fromJson<List<SmartExecuteDevice>>(addExecute,
                            object : TypeToken<List<SmartExecuteDevice>>() {}.type)
                    executeRVAdapter.addAll(addExecuteObj)
                    executeRVAdapter.notifyDataSetChanged()
                    // Only scene.executeDeviceState is refreshed here. For automations the new
                    // list is kept only in the adapter until getExecuteDevices is read.
                    viewModel.scene?.apply {
                        this.executeDeviceState = Gson().toJson(executeRVAdapter.items)
                    }
                }
            } else if (requestCode == REQUEST_EXECUTE_DETAIL) {
                // This branch needs data and the "add_execute" extra. It parses the returned list
                // and writes its first element at updateIndex.
                val addExecute = data!!.getStringExtra("add_execute")
                val addExecuteObj =
                    Gson().fromJson<List<SmartExecuteDevice>>(addExecute,
                        object : TypeToken<List<SmartExecuteDevice>>() {}.type)
                // For every pair of returned and current items with the same deviceId and
                // deviceType, the first returned item is stored at updateIndex. The labelled run
                // block never breaks out, so a match found more than once rewrites the same slot
                // again.
                run loop@{
                    addExecuteObj.forEach {
                        executeRVAdapter.items.forEach { item ->
                            if (it.deviceId == item.deviceId && it.deviceType == item.deviceType) {
                                executeRVAdapter.items[updateIndex] = addExecuteObj[0]
                                executeRVAdapter.notifyItemChanged(updateIndex)
                            }
                        }
                    }
                }
            }
        } else if (resultCode == 111) {
            // Screens opened from compileExecute answer with result code 111 and a single item
            // plus its index. A missing "updateIndex" extra defaults to 0, and a missing item
            // throws.
            val smartExecuteDevice = data?.getParcelableExtra<SmartExecuteDevice?>("smartExecuteDevice")
            val updateIndex = data!!.getIntExtra("updateIndex", 0)
            executeRVAdapter.items.set(updateIndex, smartExecuteDevice!!)
            executeRVAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Serializes the adapter's current items, so the output reflects drag order, swipe deletions,
     * delay edits and every merged result.
     */
    fun getExecuteDevices(): String {
        return Gson().toJson(executeRVAdapter.items)
    }
}
