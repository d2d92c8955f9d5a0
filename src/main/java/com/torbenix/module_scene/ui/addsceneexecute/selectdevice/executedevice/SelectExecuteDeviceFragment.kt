/*
 * Lists the gateways, devices or groups of one DeviceType and turns taps into picks for an execute
 * list. Device taps add the device to or remove it from the view model's selectDevices and flip
 * the item's isCheck. For ZIGBEE, the first pick also locks a selection mode in the field
 * `boolean`, and that mode holds until selectCount falls below 1. Gateways, groups and devices
 * that need more settings open another screen, and an OK result under REQUEST_SELECT_FUNCTION is
 * handed to the host activity, which then finishes. Picks are refused once the existing
 * executeDevices plus the current selections reach Number.
 */
package com.torbenix.module_scene.ui.addsceneexecute.selectdevice.executedevice

import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_scene.R
import com.torbenix.module_scene.ui.addsceneexecute.newlampcontrol.NewLampControlActivity
import com.torbenix.module_scene.ui.addsceneexecute.newselectdevice.select.REQUEST_TWOCOLOR_TEMPER
import com.torbenix.module_scene.ui.addsceneexecute.selectdevice.SelectExecuteDeviceViewModel
import com.torbenix.module_scene.ui.addsceneexecute.selectfunction.SelectFunctionActivity
import com.torbenix.module_scene.ui.addsceneexecute.selectfunction.SELECT_DEVICE_SWITCH
import com.torbenix.module_scene.ui.addsceneexecute.selectfunction.SELECT_GATEWAY_FUNCTION
import com.torbenix.module_scene.ui.addsceneexecute.selectfunction.centerchildac.CenterChildAcSceneActivity
import com.torbenix.module_scene.ui.addsceneexecute.selectfunction.curtaindetails.CurtainDetailsActivity
import com.torbenix.module_scene.ui.addsceneexecute.twocolortemperature.TwoColorTemperatureActivity
import com.torbenix.module_scene.ui.scene.executedevice.Proper
import com.torbenix.module_scene.ui.scene.executedevice.ProperGroup
import com.torbenix.service_device.config.DeviceType
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import com.torbenix.service_scene.db.entity.Group
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import pers.dpal.common.base.BaseViewModelFragment
import pers.dpal.common.base.rv.itemdecoration.GridItemDecoration
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils

/**
 * Request code for both SelectFunctionActivity and CenterChildAcSceneActivity; onActivityResult
 * forwards results only for this code.
 */
val REQUEST_SELECT_FUNCTION = 2000

class SelectExecuteDeviceFragment(val type: DeviceType) :
    BaseViewModelFragment<SelectExecuteDeviceViewModel>() {

    companion object {
        fun newInstance(type: DeviceType): SelectExecuteDeviceFragment {
            return SelectExecuteDeviceFragment(type)
        }
    }

    /**
     * Set on the first ZIGBEE pick and cleared when selectCount drops below 1. While it is true,
     * `boolean` keeps the mode chosen by that first pick.
     */
    var first = false
    /**
     * Cap on executes: a new pick is refused when the executeDevices size plus the selectDevices
     * size is already at least this. Example: 27 existing plus 3 selected makes 30, so the next
     * pick is refused.
     */
    var Number = 30
    /**
     * Mode of the current ZIGBEE selection. "1" and "2" admit only devices with od "0FAA0D02" or
     * "0FAA0E02" respectively, "5" comes from a device that executeDevice takes only on its own,
     * and "4" comes from any other device.
     */
    var boolean: String = "1"

    /**
     * Built together with the fragment from the same constructor type, so the adapter's layout and
     * this fragment's click handling agree.
     */
    val rvAdapter = DeviceGatewayRVAdapter(type)

    override fun getLayoutId() = R.layout.fragment_select_execute_device

    /**
     * A four-column grid with 12f transparent spacing between cells.
     */
    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rv_device).layoutManager =
            GridLayoutManager(context, 4)
        requireView().findViewById<RecyclerView>(R.id.rv_device).addItemDecoration(
            GridItemDecoration(
                context!!, 12f, 0f,
                ContextCompat.getColor(context!!, android.R.color.transparent)
            )
        )
        requireView().findViewById<RecyclerView>(R.id.rv_device).adapter = rvAdapter
        // With no item animator, notifyItemChanged after a tap redraws the cell without the
        // default change animation.
        requireView().findViewById<RecyclerView>(R.id.rv_device).itemAnimator = null
    }

    /**
     * Runs the fetch in a coroutine and replaces the whole list, so a repeated call does not add
     * duplicate entries.
     */
    override fun initData() {
        safeLaunch {
            val list = viewModel.fetchDeviceGateway(type)
            Log.d("initData: ",list.toString())
            rvAdapter.clear()
            rvAdapter.addAll(list)
            rvAdapter.notifyDataSetChanged()
        }
    }

    override fun bindListener() {
        // i is the adapter position. Each branch applies !! to the field that matches type, so an
        // item missing that field throws.
        rvAdapter.setOnItemClickListener { _, i ->
            when (type) {
                DeviceType.GATEWAY -> executeGateway(rvAdapter.getItem(i).gateway!!)
                DeviceType.ZIGBEE -> {
                    val k = when (rvAdapter.getItem(i).device!!.od) {
                        "0FAA8102", "0FAA8103", "0FAA8104", "0FAA8105",
                        "0FB40102", "0FBE0102", "0FBE0402", "0FBE0502",
                        "0FBE0702", "0FBEA002" -> 15 * 1000 * 1000
                        else -> 4200 * 1000
                    }
                    val s = when (rvAdapter.getItem(i).device!!.lwbz) {
                        1 -> true
                        else -> (rvAdapter.getItem(i)
                            .device!!.nowTime - rvAdapter.getItem(i).device!!.switchTime)
                            .compareTo(k.toLong())
                    }

                    //判断是否设备是单选还是多选
                    if (!first) {
                        // Example: a first tap on a device with od "0FAA0E02" sets "2". A device
                        // with od "0FE60207", "0FE60203" or "0FAA0B02", odIndex "0FAC", or type 4
                        // or 7 sets "5". Anything else sets "4".
                        boolean = when {
                            rvAdapter.getItem(i).device!!.od == "0FAA0D02" ->
                                //是只能单选的只能单一进行操作
                                "1"
                            rvAdapter.getItem(i).device!!.od == "0FAA0E02" -> "2"
                            //不能多选的
                            rvAdapter.getItem(i).device!!.od == "0FE60207" ||
                                    rvAdapter.getItem(i).device!!.od == "0FE60203" ||
                                    rvAdapter.getItem(i).device!!.od == "0FAA0B02" ||
                                    rvAdapter.getItem(i).device!!.odIndex == "0FAC" ||
                                    rvAdapter.getItem(i).device!!.type == 4 ||
                                    rvAdapter.getItem(i).device!!.type == 7 -> "5"
                            else ->
                                //可以多选的 但是排除掉不能多选的
                                "4"
                        }
                        first = true
                    }
                    //第一次选择好了之后 单选的单选 多选的多选 不能实现多选和单选的一起选择
                    if (boolean == "1") {
                        if (rvAdapter.getItem(i).device!!.od == "0FAA0D02") {
                            if (executeDevice(rvAdapter.getItem(i).device!!, i)) {
                                rvAdapter.getItem(i).isCheck = !rvAdapter.getItem(i).isCheck
                                // selectCount counts checked items. When it falls below 1, first
                                // is cleared so that the next tap chooses a new mode. The same
                                // steps repeat in the branches below.
                                val count = viewModel.selectCount.value ?: 0
                                viewModel.selectCount.value =
                                    if (rvAdapter.getItem(i).isCheck) {
                                        count + 1
                                    } else {
                                        count - 1
                                    }
                                if ((viewModel.selectCount.value ?: 0) < 1) first = false
                                rvAdapter.notifyItemChanged(i)
                            }
                            return@setOnItemClickListener
                        }
                    } else if (boolean == "2") {
                        if (rvAdapter.getItem(i).device!!.od == "0FAA0E02") {
                            if (executeDevice(rvAdapter.getItem(i).device!!, i)) {
                                rvAdapter.getItem(i).isCheck = !rvAdapter.getItem(i).isCheck
                                val count = viewModel.selectCount.value ?: 0
                                viewModel.selectCount.value =
                                    if (rvAdapter.getItem(i).isCheck) {
                                        count + 1
                                    } else {
                                        count - 1
                                    }
                                if ((viewModel.selectCount.value ?: 0) < 1) first = false
                                rvAdapter.notifyItemChanged(i)
                            }
                            return@setOnItemClickListener
                        }
                    }
                    // This block is entered unless the device has od "0FE60203" or "0FAA0B02",
                    // odIndex "0FAC", type 4 or 7, or has od "0FE60207" while the mode is "5".
                    // Inside, only mode "4" with a device that is neither "0FAA0D02" nor
                    // "0FAA0E02" toggles; every other case shows the toast and changes nothing.
                    // Example: in mode "5", a plain device reaches the toast.
                    if (!(boolean == "5" &&
                                rvAdapter.getItem(i).device!!.od == "0FE60207") &&
                        rvAdapter.getItem(i).device!!.od != "0FE60203" &&
                        rvAdapter.getItem(i).device!!.od != "0FAA0B02" &&
                        rvAdapter.getItem(i).device!!.odIndex != "0FAC" &&
                        rvAdapter.getItem(i).device!!.type != 4 &&
                        rvAdapter.getItem(i).device!!.type != 7
                    ) {
                        //多选
                        //不是多选的不能进行操作
                        if (boolean == "4" &&
                            rvAdapter.getItem(i).device!!.od != "0FAA0D02" &&
                            rvAdapter.getItem(i).device!!.od != "0FAA0E02"
                        ) {
                            if (executeDevice(rvAdapter.getItem(i).device!!, i)) {
                                rvAdapter.getItem(i).isCheck = !rvAdapter.getItem(i).isCheck
                                val count = viewModel.selectCount.value ?: 0
                                viewModel.selectCount.value =
                                    if (rvAdapter.getItem(i).isCheck) {
                                        count + 1
                                    } else {
                                        count - 1
                                    }
                                if ((viewModel.selectCount.value ?: 0) < 1) first = false
                                rvAdapter.notifyItemChanged(i)
                            }
                            return@setOnItemClickListener
                        }
                        ToastUtils.showToast("当前设备类型不能与其他设备一起选择")
                        return@setOnItemClickListener
                    }

                    // Reached by the devices that skip the block above. executeDevice lets these
                    // be picked only while selectDevices is empty.
                    if (executeDevice(rvAdapter.getItem(i).device!!, i)) {
                        rvAdapter.getItem(i).isCheck = !rvAdapter.getItem(i).isCheck
                        val count = viewModel.selectCount.value ?: 0
                        viewModel.selectCount.value =
                            if (rvAdapter.getItem(i).isCheck) {
                                count + 1
                            } else {
                                count - 1
                            }
                        if ((viewModel.selectCount.value ?: 0) < 1) first = false
                        rvAdapter.notifyItemChanged(i)
                    }
                }
                // Groups are never toggled here; executeGroup opens a screen at once.
                DeviceType.GROUP -> executeGroup(rvAdapter.getItem(i).group!!)
                else -> {
                    // Types other than GATEWAY, ZIGBEE and GROUP toggle isCheck without touching
                    // selectCount, first or `boolean`.
                    if (executeDevice(rvAdapter.getItem(i).device!!, i)) {
                        rvAdapter.getItem(i).isCheck = !rvAdapter.getItem(i).isCheck
                        rvAdapter.notifyItemChanged(i)
                    }
                }
            }
        }
    }

    /**
     * Returns whether the caller should flip the item's isCheck. It reads isCheck before that
     * flip, so the check mark and membership in selectDevices change together.
     */
    private fun executeDevice(device: Device, position: Int): Boolean {
        if (device.od == "0FE60207" ||
            device.od == "0FE60203" ||
            device.od == "0FAA0B02" ||
            device.odIndex == "0FAC" ||
            device.type == 4 ||
            device.type == 7
        ) {
            // An already checked device of this kind is only removed; removal does no cap check.
            if (rvAdapter.getItem(position).isCheck) {
                if (viewModel.selectDevices.contains(device)) {
                    viewModel.selectDevices.remove(device)
                }
            } else {
                // Devices of this kind can only be picked alone, so any earlier selection blocks
                // them.
                if (!viewModel.selectDevices.isNullOrEmpty()) {
                    ToastUtils.showToast("该设备无法多选，请取消之前的选择后重试")
                    return false
                }
                if ((viewModel.executeDevices?.size
                        ?: 0) + viewModel.selectDevices.size >= Number
                ) {
                    ToastUtils.showToast("执行设备最大数量不能超过${Number}个")
                    return false
                }
                viewModel.selectDevices.add(device)
                // The selection, now just this device, goes out as JSON under "target". Od
                // "0FE60207" opens CenterChildAcSceneActivity; the others open
                // SelectFunctionActivity in SELECT_DEVICE_SWITCH mode, which parses the JSON back
                // into a device list.
                val target = Gson().toJson(viewModel.selectDevices)
                if (device.od == "0FE60207") {
                    Intent(context, CenterChildAcSceneActivity::class.java).apply {
                        putExtra("target",target)
                        startActivityForResult(this, REQUEST_SELECT_FUNCTION)
                    }
                } else {
                    Intent(context, SelectFunctionActivity::class.java).apply {
                        putExtra("function",SELECT_DEVICE_SWITCH)
                        putExtra("target", target)
                        startActivityForResult(this, REQUEST_SELECT_FUNCTION)
                    }
                }
            }
        } else {
            // Other devices toggle their membership, and only adding checks the cap.
            if (viewModel.selectDevices.contains(device)) {
                viewModel.selectDevices.remove(device)
            } else {
                if ((viewModel.executeDevices?.size
                        ?: 0) + viewModel.selectDevices.size >= Number
                ) {
                    ToastUtils.showToast("执行设备最大数量不能超过${Number}个")
                    return false
                }
                viewModel.selectDevices.add(device)
            }
        }
        return true
    }

    /**
     * A gateway cannot join a device selection. Because selectDevices is empty at this point, only
     * the existing executes count toward the cap. SelectFunctionActivity then opens in
     * SELECT_GATEWAY_FUNCTION mode.
     */
    private fun executeGateway(gateway: Gateway) {
        if (viewModel.selectDevices.size > 0) {
            ToastUtils.showToast(R.string.scene_select_execute_device_no_more_than_one)
            return
        }
        if ((viewModel.executeDevices?.size ?: 0) >= Number) {
            ToastUtils.showToast("执行设备最大数量不能超过${Number}个")
            return
        }
        Intent(context, SelectFunctionActivity::class.java).apply {
            putExtra("target", gateway)
            putExtra("function", SELECT_GATEWAY_FUNCTION)
            startActivityForResult(this, REQUEST_SELECT_FUNCTION)
        }
    }

    /**
     * Uses the same checks as executeGateway. Each sticky event is posted before its screen
     * starts, so it is already waiting when that screen subscribes. A group type other than the
     * three below opens nothing.
     */
    private fun executeGroup(group: Group) {
        if (viewModel.selectDevices.size > 0) {
            ToastUtils.showToast("群组无法与设备同时选择，请取消之前的选择后重试")
            return
        }
        if ((viewModel.executeDevices?.size ?: 0) >= Number) {
            ToastUtils.showToast("执行设备最大数量不能超过${Number}个")
            return
        }
        when (group.type) {
            "light" -> {
                EventBus.getDefault().postSticky(ProperGroup(group, 4, true, 0, null, null))
                Intent(context, TwoColorTemperatureActivity::class.java).apply {
                    putExtra("target2", group)
                    startActivityForResult(this, REQUEST_TWOCOLOR_TEMPER)
                }
            }
            "curtain" -> {
                EventBus.getDefault().postSticky(Proper(4, true, 0, null, null))
                Intent(context, CurtainDetailsActivity::class.java).apply {
                    putExtra("target2", group)
                    putExtra("identification", 4)
                    // Curtain screens reply with request code 10 and the other two with
                    // REQUEST_TWOCOLOR_TEMPER, so onActivityResult below passes neither of them
                    // on.
                    startActivityForResult(this, 10)
                }
            }
            "rgbw" -> {
                EventBus.getDefault().postSticky(ProperGroup(group, 4, true, 0, null, null))
                Intent(context, NewLampControlActivity::class.java).apply {
                    putExtra("target2", group)
                    startActivityForResult(this, REQUEST_TWOCOLOR_TEMPER)
                }
            }
        }
    }

    /**
     * Hands the whole data intent, whose "add_execute" extra carries the chosen executes, to the
     * host activity and closes it. A cancelled result leaves the current selection unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SELECT_FUNCTION) {
            activity?.setResult(Activity.RESULT_OK, data)
            activity?.finish()
        }
    }
}
