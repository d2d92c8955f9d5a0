/*
 * Shows a switch panel's detail screen as a list of the combined controls linked to the device,
 * with the panel's own switch card hidden. Local combined controls stream from the view model into
 * the adapter, and each emission replaces the whole list or shows an empty placeholder. The first
 * device update after creation also triggers a one-time remote fetch keyed by the device's
 * zigbeeMac and gatewayId. Swipe delete and both add buttons first read a stored shared-home flag
 * and refuse with a toast when it is set.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.switchpanel

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.torbenix.module_device.R
import com.torbenix.module_device.ui.addcombinedcontrol.selectmagicfunc.SelectMagicFuncActivity
import com.torbenix.module_device.ui.devicedetail.ZigbeeDeviceDetailFragment
import com.torbenix.service_device.db.entity.Device
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView

import kotlinx.coroutines.flow.collect

import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.DensityUtil
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils

class MagicSwitchFragment(device: Device) :
    ZigbeeDeviceDetailFragment<SwitchPanelViewModel>(device) {
    /**
     * Shared by list display, position lookup on delete and the eight-item limit check, so all
     * three see the same contents.
     */
    val combinedControlRVAdapter = CombinedControlRVAdapter()

    /**
     * Set to false on the first onDeviceChanged and never reset, so the remote fetch runs at most
     * once per fragment instance.
     */
    var isFirst = true

    companion object {
        fun newInstance(device: Device) = MagicSwitchFragment(device)
    }

    override fun getChildLayoutId(): Int = R.layout.fragment_switch_panel

    // 创建菜单：
    private val mSwipeMenuCreator = SwipeMenuCreator { swipeLeftMenu, swipeRightMenu, viewType ->
        val rightItem = SwipeMenuItem(context).apply {
            setImage(R.drawable.icon_delete)
            // Delete button is 47 dp wide, converted to pixels, and as tall as the row.
            width = DensityUtil.dp2px(47f)
            height = ViewGroup.LayoutParams.MATCH_PARENT
            setBackgroundColor(ResourcesCompat.getColor(resources, R.color.red, null))
        }
        // Only the right-side menu receives an item; swipeLeftMenu and viewType are ignored.
        swipeRightMenu?.addMenuItem(rightItem)
    }

    override fun initChildView() {
        // Hiding the state label and switch card leaves the combined control list as the screen's
        // main content.
        requireView().findViewById<TextView>(R.id.tv_device_state1).visibility = View.GONE
        requireView().findViewById<CardView>(R.id.cv_switch).visibility = View.GONE
        initEmpty()
        initSwipeMenu()
        requireView().findViewById<SwipeRecyclerView>(R.id.rv_combined_control).layoutManager =
            LinearLayoutManager(context)

        requireView().findViewById<SwipeRecyclerView>(R.id.rv_combined_control).addItemDecoration(
            LinearItemDecoration(
                requireContext(), 1f,
                ResourcesCompat.getColor(resources, R.color.grey4, null)
            )
        )
        requireView().findViewById<SwipeRecyclerView>(R.id.rv_combined_control).adapter =
            combinedControlRVAdapter
    }

    override fun initChildData() {
        safeLaunch {
            viewModel.fetchLocalCombinedControl(mDevice.id).collect {
                // Null and empty emissions both clear the adapter and show the placeholder;
                // otherwise the placeholder is hidden and the adapter is cleared before addAll, so
                // rows are never duplicated across emissions.
                if (it.isNullOrEmpty()) {
                    combinedControlRVAdapter.clear()
                    combinedControlRVAdapter.notifyDataSetChanged()
                    showEmpty()
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
                    combinedControlRVAdapter.clear()
                    combinedControlRVAdapter.addAll(it)
                    combinedControlRVAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun bindChildListener() {
        requireView().findViewById<CardView>(R.id.cv_switch).setOnClickListener {
            requireView().findViewById<CardView>(R.id.cv_switch).isSelected =
                !requireView().findViewById<CardView>(R.id.cv_switch).isSelected
            // Mutates the same mDevice object in place rather than a copy.
            val device = mDevice
            safeLaunch {
                controlCount++
                device.switchState =
                    if (device.switchState == "01") {
                        "02"
                    } else {
                        "01"
                    }
                viewModel.controlDeviceSwitch(device)
            }
        }
        requireView().findViewById<TextView>(R.id.tv_add_combined_control).setOnClickListener {
            addCombinedControl()
        }
    }

    override fun onDeviceChanged(device: Device) {
        super.onDeviceChanged(device)
        // Later device updates skip this branch, so the remote fetch does not repeat.
        if (isFirst) {
            isFirst = false
            fetchCombinedControl()
        }
    }

    private fun fetchCombinedControl() {
        safeLaunch {
                // The !! operators throw if zigbeeMac or gatewayId is null.
                viewModel.fetchMagicCombinedControl(mDevice.zigbeeMac!!, mDevice.gatewayId!!)
        }
    }

    private fun initSwipeMenu() {
        requireView().findViewById<SwipeRecyclerView>(R.id.rv_combined_control).setSwipeMenuCreator(
            mSwipeMenuCreator
        )
        requireView().findViewById<SwipeRecyclerView>(R.id.rv_combined_control)
            .setOnItemMenuClickListener { menuBridge, adapterPosition ->
                if (SPUtil.getBoolean("id_shared_home", false)) {
                    ToastUtils.showToast("分享家庭没有该权限")
                    return@setOnItemMenuClickListener
                }
                menuBridge.closeMenu()
                deleteCombinedControl(adapterPosition)
            }
    }

    private fun deleteCombinedControl(position: Int) {
        safeLaunch {
            // adapterPosition from the swipe callback is used directly as the adapter index.
            viewModel.deleteCombinedControl(combinedControlRVAdapter.getItem(position))
        }
    }
    private fun addCombinedControl() {
        safeLaunch {
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
                return@safeLaunch
            }
            // With eight or more items, only the limit toast is shown and the selection screen is
            // not opened.
            if (combinedControlRVAdapter.itemCount >= 8) {
                ToastUtils.showToast(R.string.switch_panel_conbined_control_max_8)
                return@safeLaunch
            }
            val intent = Intent(context, SelectMagicFuncActivity::class.java)
            // The key is passed as spelled, so the receiving activity must read the same string.
            intent.putExtra("source_devcie", mDevice)
            startActivity(intent)
        }
    }

    internal fun showEmpty() {
        // Only made visible here; initChildData hides it again when a non-empty list arrives.
        requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
    }
    private fun initEmpty() {
        requireView().findViewById<TextView>(R.id.tv_add)
            .text = getString(R.string.switch_panel_conbined_control_add)
        // The empty-state button reuses addCombinedControl, so it applies the same permission and
        // limit checks as tv_add_combined_control.
        requireView().findViewById<TextView>(R.id.tv_add).setOnClickListener {
            addCombinedControl()
        }
    }
}
