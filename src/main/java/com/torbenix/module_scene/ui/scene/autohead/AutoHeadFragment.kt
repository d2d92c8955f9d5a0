/*
 * Edits the header fields of the view model's autoScene (name, icon, gateway state, trigger and
 * hour range) by showing them in SimpleItemView rows and writing the user's choices straight back
 * into that shared object. initView reads autoScene once and picks a layout by automateType. A
 * value of 0 shows gateway state, one JSON trigger device and a hex-encoded hour range; any other
 * value hides those rows and lists a JSON array of trigger devices in a horizontal RecyclerView.
 * bindListener wires each row to a dialog or to an activity started for a result, and
 * onActivityResult applies the returned icon or trigger. Every step looks up rows through
 * requireView, so the view must already exist.
 */
package com.torbenix.module_scene.ui.scene.autohead

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_scene.R
import com.torbenix.module_scene.dialog.AutoTimeRangeDialog
import com.torbenix.module_scene.dialog.SelectOptionsDialog
import com.torbenix.module_scene.entity.AutoSceneTriggerDevice
import com.torbenix.module_scene.ui.scene.SceneViewModel
import com.torbenix.module_scene.ui.selectautotrigger.SelectAutoTriggerActivity
import com.torbenix.module_scene.ui.selecticon.SelectIconActivity
import com.example.penn.jz_core.util.DataTypeUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import pers.dpal.common.base.BaseViewModelFragment
import pers.dpal.common.dialog.SimpleEditDialog
import pers.dpal.common.util.ResUtil
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.itemview.SimpleItemView

class AutoHeadFragment : BaseViewModelFragment<SceneViewModel>() {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell the
     * icon picker's result from the trigger picker's.
     */
    val REQUEST_ICON = 1000
    val REQUEST_TRIGGER = 1001
    /**
     * Shared by initView, which attaches it to the remote trigger list, and showRemoteAutoInfo,
     * which refills it, so both must use this one instance.
     */
    val remoteAutoTriggerRVAdapter = RemoteAutoTriggerRVAdapter()

    companion object {
        fun newInstance(): AutoHeadFragment {
            return AutoHeadFragment()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_auto_head

    override fun initView() {
        // When autoScene is null, apply is skipped and every row keeps its layout default.
        viewModel.autoScene?.apply {

            requireView().findViewById<SimpleItemView>(R.id.item_auto_name)
                .setContent(name ?: "点击输入自动化名称")

            val iconUrl = imgUrl ?: "scene_01"
            // The resource name is "icon_" plus the stored value, so the fallback looks up
            // icon_scene_01.
            val resourceID = ResUtil.getResourceID(context, "drawable", "icon_${iconUrl}")
            requireView().findViewById<SimpleItemView>(R.id.item_auto_icon)
                .contentIcon = resourceID
            // Stores the shown icon back into imgUrl, so a scene without one keeps "scene_01" unless
            // the user picks another icon through onActivityResult.
            viewModel.autoScene?.imgUrl = iconUrl

            // Only automateType 0 takes the ordinary branch; any other value takes the remote
            // branch.
            if (automateType == 0) {//普通自动化
                // Only "01" to "03" set text; any other defendStatus leaves the row as laid out.
                // These are the codes showSelectGatewayStateDialog writes.
                when (defendStatus) {
                    "01" -> requireView().findViewById<SimpleItemView>(R.id.item_auto_gateway_state)
                        .setContent(getString(R.string.auto_head_gateway_state_protection))
                    "02" -> requireView().findViewById<SimpleItemView>(R.id.item_auto_gateway_state)
                        .setContent(getString(R.string.auto_head_gateway_state_removal))
                    "03" -> requireView().findViewById<SimpleItemView>(R.id.item_auto_gateway_state)
                        .setContent(getString(R.string.auto_head_gateway_state_all))
                }

                // Here triggerDeviceState holds one device object as JSON, unlike the remote
                // branch, which reads it as a list.
                var triggerDevice =
                    Gson().fromJson(triggerDeviceState, AutoSceneTriggerDevice::class.java)
                requireView().findViewById<SimpleItemView>(R.id.item_auto_trigger)
                    .setContent(triggerDevice?.stateDes ?: "请选择触发设备")
                // triggerTime packs two hex hours: "0817" gives startStr "08" and endStr "17",
                // parsed base 16 to 8 and 23. A null triggerTime falls back to "00" for both.
                val startStr = viewModel.autoScene?.triggerTime?.substring(0, 2) ?: "00"
                val endStr = viewModel.autoScene?.triggerTime?.substring(2, 4) ?: "00"
                val startHour = startStr.toInt(16)
                val endHour = endStr.toInt(16)

                requireView().findViewById<SimpleItemView>(R.id.item_auto_time_range)
                    .setContent("${startHour}时-${endHour}时")


            } else {//无线自动化
                // Hides the ordinary rows and shows the trigger list in their place.
                requireView().findViewById<LinearLayout>(R.id.ll_normal_auto_state).visibility =
                    View.GONE

                requireView().findViewById<RecyclerView>(R.id.rv_remote_auot_triggers).visibility =
                    View.VISIBLE

                // Layout manager and adapter are attached once here; showRemoteAutoInfo only
                // replaces the adapter's items.
                requireView().findViewById<RecyclerView>(R.id.rv_remote_auot_triggers).layoutManager =
                    LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                requireView().findViewById<RecyclerView>(R.id.rv_remote_auot_triggers).adapter =
                    remoteAutoTriggerRVAdapter

                showRemoteAutoInfo()
            }
        }
    }

    override fun initData() {
    }

    override fun bindListener() {

        requireView().findViewById<SimpleItemView>(R.id.item_auto_name)
            .setOnClickListener {
                showSetSceneNameDialog()
            }

        requireView().findViewById<SimpleItemView>(R.id.item_auto_icon)
            .setOnClickListener {
                val intent = Intent(context, SelectIconActivity::class.java)
                // Passes the current imgUrl under the key icon; the chosen value comes back under
                // the same key in onActivityResult.
                intent.putExtra("icon", viewModel.autoScene?.imgUrl)
                startActivityForResult(intent, REQUEST_ICON)
            }


        requireView().findViewById<SimpleItemView>(R.id.item_auto_trigger)
            .setOnClickListener {
                val intent = Intent(context, SelectAutoTriggerActivity::class.java)
                // Sends 1 only when automateType is 1; 0, null or any other value sends 0.
                intent.putExtra("auto_type", when (viewModel.autoScene?.automateType) {
                    1 -> 1
                    else -> 0
                })

                startActivityForResult(intent, REQUEST_TRIGGER)
            }

        requireView().findViewById<SimpleItemView>(R.id.item_auto_gateway_state)
            .setOnClickListener {
                showSelectGatewayStateDialog()
            }

        requireView().findViewById<SimpleItemView>(R.id.item_auto_time_range)
            .setOnClickListener {
                showTimeRangeDialog()
            }
    }

    private fun showRemoteAutoInfo() {


        // triggerType 1 and 2 set fixed descriptions; other values leave the row text alone,
        // though the empty-list case below can still overwrite it.
        if (viewModel.autoScene!!.triggerType == 1) {
            requireView().findViewById<SimpleItemView>(R.id.item_auto_trigger)
                .setContent("当某一个人体红外感应到有人时触发")
        } else if (viewModel.autoScene!!.triggerType == 2) {
            requireView().findViewById<SimpleItemView>(R.id.item_auto_trigger)
                .setContent("当全部人体红外感应到没人时触发")
        }

        // For remote scenes triggerDeviceState is parsed as a JSON array, and the TypeToken keeps
        // the element type as AutoSceneTriggerDevice instead of generic maps.
        var triggerDevices = Gson().fromJson<List<AutoSceneTriggerDevice>>(
            viewModel.autoScene!!.triggerDeviceState,
            object : TypeToken<List<AutoSceneTriggerDevice>>() {}.type
        )
        // A non-empty list replaces the adapter contents, cleared first so repeated calls from
        // onActivityResult don't append duplicates. A null or empty list leaves the adapter as it
        // was and resets the row to the prompt.
        if (triggerDevices != null && triggerDevices.isNotEmpty()) {
            remoteAutoTriggerRVAdapter.clear()
            remoteAutoTriggerRVAdapter.addAll(triggerDevices)
            remoteAutoTriggerRVAdapter.notifyDataSetChanged()
        } else {
            requireView().findViewById<SimpleItemView>(R.id.item_auto_trigger)
                .setContent("请选择触发设备")
        }

    }

    private fun showTimeRangeDialog() {
        // Same hex decoding as initView, so the dialog opens on the stored hours.
        val startStr = viewModel.autoScene?.triggerTime?.substring(0, 2) ?: "00"
        val endStr = viewModel.autoScene?.triggerTime?.substring(2, 4) ?: "00"

        var timeRangeDialog = AutoTimeRangeDialog(startStr.toInt(16), endStr.toInt(16))
        timeRangeDialog.setPositiveListener { startHour, endHour ->
            if (startHour > endHour) {
                ToastUtils.showToast("开始时间必须小于结束时间")
                return@setPositiveListener
            }

            requireView().findViewById<SimpleItemView>(R.id.item_auto_time_range)
                .setContent("${startHour}时-${endHour}时")
            viewModel.autoScene?.apply {
                // Encodes each hour with DataTypeUtil.decimalToHex and joins start then end, the
                // order that substring(0, 2) and substring(2, 4) read back.
                triggerTime = DataTypeUtil.decimalToHex(startHour)+ DataTypeUtil.decimalToHex(endHour)
            }
        }
        timeRangeDialog.show(childFragmentManager, "time_range")
    }

    private fun showSetSceneNameDialog() {
        val dialog = SimpleEditDialog(
            title = getString(R.string.scene_head_set_name_title),
            content = viewModel.autoScene?.name ?: "",
            negative = getString(R.string.common_cancel),
            positive = getString(R.string.common_sure2),
        )
        dialog.setNegativeListener {
            dialog.dismiss()
        }
        // An empty name shows a toast and keeps the dialog open; otherwise the dialog closes and
        // the name goes to autoScene and the row.
        dialog.setPositiveListener {
            if (it.isEmpty()) {
                ToastUtils.showToast(R.string.scene_head_name_cant_empty)
                return@setPositiveListener
            }
            dialog.dismiss()
            // If autoScene is null the dialog still closes, but neither the model nor the row
            // changes.
            viewModel.autoScene?.apply {
                name = it
                requireView().findViewById<SimpleItemView>(R.id.item_auto_name)
                    .setContent(it)
            }
        }
        dialog.show(childFragmentManager, "set_name")
    }

    private fun showSelectGatewayStateDialog() {
        val dialog = SelectOptionsDialog(
            title = "选择网关状态",
            options = arrayListOf(
                getString(R.string.auto_head_gateway_state_protection),
                getString(R.string.auto_head_gateway_state_removal),
                getString(R.string.auto_head_gateway_state_all)
            )
        )
        // index is the zero-based option position, so the first option stores defendStatus "01",
        // the code initView maps back to that same string.
        dialog.setPositiveListener { pos, index ->

            viewModel.autoScene!!.defendStatus = "0${index + 1}"
            requireView().findViewById<SimpleItemView>(R.id.item_auto_gateway_state)
                .setContent(pos)
        }
        dialog.show(childFragmentManager, "gateway_state")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored, leaving the scene unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_ICON) {
                //选择自定义图标
                val iconUrl = data?.getStringExtra("icon") ?: ""
                viewModel.autoScene?.apply { imgUrl = iconUrl }
                val resourceID = ResUtil.getResourceID(context, "drawable", "icon_${iconUrl}")
                requireView().findViewById<SimpleItemView>(R.id.item_auto_icon)
                    .contentIcon = resourceID
            } else if (requestCode == REQUEST_TRIGGER) {
                // trigger_type 0 means a single device parcel; any other value is stored as
                // triggerType, and the extra is kept as the JSON list text that showRemoteAutoInfo
                // parses.
                val autoType = data?.getIntExtra("trigger_type", 0) ?: 0
                if (autoType == 0) {
                    //选择普通设备
                    val selectTrigger = data?.getParcelableExtra<AutoSceneTriggerDevice>(
                        "select_trigger"
                    )


                    viewModel.autoScene!!.apply {
                        // Serialised back to JSON so initView can parse it again in the
                        // single-object form.
                        triggerDeviceState = Gson().toJson(selectTrigger)
                    }

                    requireView().findViewById<SimpleItemView>(R.id.item_auto_trigger)
                        .setContent(selectTrigger?.stateDes ?: "")
                } else {
                    //选择远程人体传感器
                    val selectTrigger = data?.getStringExtra("select_trigger") ?: ""

                    //远程自动化触发类型 1:表示底下某一个人体传感器有人走动时；  2：表示底下所有的人体传感器都没人走动时
                    viewModel.autoScene?.apply {
                        triggerType = autoType
                        triggerDeviceState = selectTrigger
                    }

                    // Refreshes the trigger row and list from the values just stored.
                    showRemoteAutoInfo()
                }

            }

        }
    }

}
