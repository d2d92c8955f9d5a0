/*
 * Fetches the device's linkage list through the fragment's view model and rebuilds the linkage row
 * from the response. When the list has entries, they are copied into arrayLinkageEntity and the
 * row shows the first entry's mode. A coroutine is started to load the group or device name, and a
 * tap handler is installed that uses the fragment's flag field to expand or collapse the delete,
 * open and close rows. When the list is null or empty, the row is reset to an unbound state whose
 * tap opens SwitchDeviceTypeActivity. Afterwards, one or two entries are parsed from JSON and
 * passed to openSwitch or closeSwitch according to their start switch state.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.torbenix.module_device.R
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchdeviceinfor.SwitchDeviceTypeActivity
import com.torbenix.service_device.deviceaction.SetColorTemperaturePercentageRequest
import com.google.gson.Gson

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.itemview.SimpleItemInForView

//联动设置：加载联动列表并刷新联动相关视图
suspend fun PolarColorPanelFragment.loadLinkage() {

    // The three device fields are force-unwrapped, so a device without gatewayId, zigbeeMac or
    // productType throws here before any view is touched.
    val respose =
        viewModel.getLinkageList(
            mDevice.gatewayId!!,
            mDevice.zigbeeMac!!,
            mDevice.productType!!
        )
    // A null list and an empty list both take the else branch below.
    if (respose.dataObject != null && respose.dataObject!!.isNotEmpty()) {
        // Clearing before adding makes arrayLinkageEntity hold only this response's entries
        // instead of piling them onto earlier calls.
        arrayLinkageEntity.clear()
        arrayLinkageEntity.addAll(respose.dataObject!!)
        requireView().findViewById<SimpleItemInForView>(R.id.item_device_liandong)
            .rightIcon = R.drawable.icon_back_right
        requireView().findViewById<SimpleItemInForView>(R.id.item_device_liandong)
            .setEndType("${respose.dataObject!![0].mode}")

        if (respose.dataObject!![0].endType == "group") {
            // Cancelling the previous job before launching keeps at most one group-name load alive
            // in job4 when loadLinkage runs again.
            job4?.cancel()
            job4 = CoroutineScope(Dispatchers.Main).safeLaunch(
                loadGroupNameJob(this, respose)
            )

        } else if (respose.dataObject!![0].endType == "device") {
            // This works the same way for device names in job5. An endType other than group or
            // device starts neither job.
            job5?.cancel()
            job5 = CoroutineScope(Dispatchers.Main).safeLaunch(loadDeviceNameJob(this, respose))
        }
        // The listener captures this response. Later taps act on this data until loadLinkage
        // runs again and sets a new listener.
        requireView().findViewById<SimpleItemInForView>(R.id.item_device_liandong).setOnClickListener {
            // flag is fragment state where 0 means collapsed. This tap expands the rows and sets
            // flag to 1, and the else branch collapses them and sets flag back to 0.
            if (flag == 0) {
                flag = 1
                // The switch and sync modes reveal only the delete row, while customize also
                // reveals the open and close rows. Any other mode still sets flag to 1 without
                // changing views, so the next tap runs the collapse branch.
                if (respose.dataObject!![0].mode == "switch") {
                    requireView().findViewById<SimpleItemInForView>(R.id.item_device_liandong)
                        .rightIcon = R.drawable.icon_back_bottom
                    requireView().findViewById<RelativeLayout>(R.id.item_delete).visibility =
                        View.VISIBLE
                    requireView().findViewById<View>(R.id.line_delete).visibility = View.VISIBLE
                } else if (respose.dataObject!![0].mode == "sync") {
                    requireView().findViewById<SimpleItemInForView>(R.id.item_device_liandong)
                        .rightIcon = R.drawable.icon_back_bottom
                    requireView().findViewById<RelativeLayout>(R.id.item_delete).visibility =
                        View.VISIBLE
                    requireView().findViewById<View>(R.id.line_delete).visibility =
                        View.VISIBLE
                } else if (respose.dataObject!![0].mode == "customize") {
                    requireView().findViewById<SimpleItemInForView>(R.id.item_device_liandong)
                        .rightIcon = R.drawable.icon_back_bottom
                    requireView().findViewById<RelativeLayout>(R.id.item_delete).visibility =
                        View.VISIBLE
                    requireView().findViewById<View>(R.id.line_delete).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_open).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_close).visibility =
                        View.VISIBLE
                    requireView().findViewById<View>(R.id.line_open).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.line_close).visibility =
                        View.VISIBLE
                }
            } else {
                // Collapsing hides all six rows whatever the mode, so the open and close rows
                // shown for customize are hidden as well.
                flag = 0
                requireView().findViewById<SimpleItemInForView>(R.id.item_device_liandong)
                    .rightIcon = R.drawable.icon_back_right
                requireView().findViewById<RelativeLayout>(R.id.item_delete).visibility =
                    View.GONE
                requireView().findViewById<View>(R.id.line_delete).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_open).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_close).visibility =
                    View.GONE
                requireView().findViewById<View>(R.id.line_open).visibility = View.GONE
                requireView().findViewById<View>(R.id.line_close).visibility =
                    View.GONE
            }
        }

    } else {
        // Clearing here leaves no entries from an earlier load once the server reports none.
        arrayLinkageEntity.clear()
        requireView().findViewById<SimpleItemInForView>(R.id.item_device_liandong)
            .rightIcon = -1
        requireView().findViewById<SimpleItemInForView>(R.id.item_device_liandong)
            .setEndType("")
        requireView().findViewById<RelativeLayout>(R.id.item_delete).visibility =
            View.GONE
        requireView().findViewById<View>(R.id.line_delete).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_open).visibility =
            View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_close).visibility =
            View.GONE
        requireView().findViewById<View>(R.id.line_open).visibility = View.GONE
        requireView().findViewById<View>(R.id.line_close).visibility =
            View.GONE
        requireView().findViewById<SimpleItemInForView>(R.id.item_device_liandong)
            .setContent("未绑定")
        requireView().findViewById<SimpleItemInForView>(R.id.item_device_liandong)
            .setOnClickListener {
                // The preference defaults to false when unset. When it is true, the tap only shows
                // a toast and returns without opening the activity.
                if (SPUtil.getBoolean("id_shared_home", false)) {
                    ToastUtils.showToast("分享家庭没有该权限")
                    return@setOnClickListener
                }

                val intent = Intent(
                    activity,
                    SwitchDeviceTypeActivity::class.java
                )
                // The next screen receives the current device under the key device.
                intent.putExtra("device", mDevice)
                startActivity(intent)
            }
    }

    // This pass runs after either branch above, but it only acts on lists of exactly one or two
    // entries. Null, empty and longer lists skip it.
    if (respose.dataObject != null && respose.dataObject!!.size == 1) {

        // Any state other than OPEN is treated as close. With a single entry, the other side is
        // reset: OPEN fills the open settings and calls closeSwitchNull, and anything else fills
        // the close settings and calls openSwitchNull.
        if (respose.dataObject!![0].startSwitchState == "OPEN") {
            val gson = Gson()
            // The entry's actions field holds JSON that Gson maps onto
            // SetColorTemperaturePercentageRequest. Malformed JSON makes Gson throw and ends
            // loadLinkage here.
            var actions = gson.fromJson(
                respose.dataObject!![0].actions,
                SetColorTemperaturePercentageRequest::class.java
            )
            openSwitch(actions)
            closeSwitchNull()
        } else {
            val gson = Gson()
            var actions = gson.fromJson(
                respose.dataObject!![0].actions,
                SetColorTemperaturePercentageRequest::class.java
            )
            closeSwitch(actions)
            openSwitchNull()

        }

    } else if (respose.dataObject != null && respose.dataObject!!.size == 2) {
        // With two entries, each one is applied on its own and no Null reset is called. For
        // example, if both are OPEN, openSwitch runs twice, with entry 1 last.
        if (respose.dataObject!![0].startSwitchState == "OPEN") {
            val gson = Gson()
            var actions = gson.fromJson(
                respose.dataObject!![0].actions,
                SetColorTemperaturePercentageRequest::class.java
            )
            openSwitch(actions)
        } else {
            val gson = Gson()
            var actions = gson.fromJson(
                respose.dataObject!![0].actions,
                SetColorTemperaturePercentageRequest::class.java
            )
            closeSwitch(actions)
        }
        // The second entry is checked independently of the first, so a pair of OPEN and CLOSE
        // calls openSwitch and then closeSwitch.
        if (respose.dataObject!![1].startSwitchState == "OPEN") {
            val gson = Gson()
            var actions = gson.fromJson(
                respose.dataObject!![1].actions,
                SetColorTemperaturePercentageRequest::class.java
            )
            openSwitch(actions)

        } else {
            val gson = Gson()
            var actions = gson.fromJson(
                respose.dataObject!![1].actions,
                SetColorTemperaturePercentageRequest::class.java
            )
            closeSwitch(actions)
        }
    }


}
