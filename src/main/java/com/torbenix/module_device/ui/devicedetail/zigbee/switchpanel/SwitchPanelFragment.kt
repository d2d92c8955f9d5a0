/*
 * Shows a Zigbee switch panel's on/off state and the list of combined controls tied to its
 * zigbeeMac, and lets the user toggle the switch or add and delete combined controls.
 * initChildView wires the RecyclerView, swipe menu and empty view. initChildData then collects a
 * flow from the view model into the shared adapter. onDeviceChanged refreshes the switch styling
 * on every device update and requests the remote combined-control fetch only once. Taps on the
 * switch, the add buttons and the swipe menu all go through view model calls launched with
 * safeLaunch.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.switchpanel

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.addcombinedcontrol.AddCombinedControlActivity
import com.torbenix.module_device.ui.devicedetail.ZigbeeDeviceDetailFragment
import com.torbenix.service_device.db.entity.Device
import com.orhanobut.logger.Logger
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenu
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import kotlinx.coroutines.flow.collect
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.DensityUtil
import pers.dpal.common.util.ToastUtils

class SwitchPanelFragment(device: Device) :
    ZigbeeDeviceDetailFragment<SwitchPanelViewModel>(device) {

    companion object {
        fun newInstance(device: Device) = SwitchPanelFragment(device)
    }

    /**
     * The single adapter is filled by the flow collector and read by delete (item lookup) and add
     * (count limits), so all three see the same list.
     */
    val combinedControlRVAdapter = CombinedControlRVAdapter()

    /**
     * Guards fetchCombinedControl so it runs only on the first onDeviceChanged of this fragment
     * instance.
     */
    var isFirst = true

    override fun getChildLayoutId(): Int {
        return R.layout.fragment_switch_panel
    }

    /**
     * The adapter is attached here, so this must run before initChildData starts pushing items
     * into it.
     */
    override fun initChildView() {
        requireView().findViewById<TextView>(R.id.tv_device_state1).visibility = View.VISIBLE

        initEmpty()

        initSwipeMenu()

        requireView().findViewById<SwipeRecyclerView>(R.id.rv_combined_control).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<SwipeRecyclerView>(R.id.rv_combined_control).addItemDecoration(
            LinearItemDecoration(
                context!!,
                1f,
                ResourcesCompat.getColor(resources, R.color.grey4, null)
            )
        )
        requireView().findViewById<SwipeRecyclerView>(R.id.rv_combined_control).adapter =
            combinedControlRVAdapter
    }

    override fun initChildData() {
        safeLaunch(this) {
            viewModel.fetchLocalCombinedDeviceMacControl(mDevice.zigbeeMac!!)
                .collect {
                    Logger.d(it)
                    // A null or empty emission clears the adapter and shows the empty layout. A
                    // non-empty one hides the empty layout and replaces the whole list, so each
                    // emission is a full snapshot, not a delta.
                    if (it.isNullOrEmpty()) {
                        combinedControlRVAdapter.clear()
                        combinedControlRVAdapter.notifyDataSetChanged()
                        showEmpty()
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility =
                            View.GONE
                        combinedControlRVAdapter.clear()
                        combinedControlRVAdapter.addAll(it)
                        combinedControlRVAdapter.notifyDataSetChanged()
                    }
                }
        }
    }

    override fun bindChildListener() {
        requireView().findViewById<CardView>(R.id.cv_switch)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val d = mDevice
                    vibrate()

                    // controlCount from the base class is incremented before each switch command
                    // is sent.
                    safeLaunch(this@SwitchPanelFragment) {
                        controlCount++
                        d.switchState = if (requireView().findViewById<CardView>(R.id.cv_switch).isSelected) "02" else "01"
                        requireView().findViewById<CardView>(R.id.cv_switch).isSelected = !requireView().findViewById<CardView>(R.id.cv_switch).isSelected
                        viewModel.controlDeviceSwitch(d)
                        // The label is restyled at once from the value just sent, before any
                        // device update arrives through onDeviceChanged.
                        setSwitchState(d.switchState!!)
                    }
                }

            })

        requireView().findViewById<TextView>(R.id.tv_add_combined_control)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    addCombinedControl()
                }

            })
    }

    override fun onDeviceChanged(device: Device) {
        super.onDeviceChanged(device)

        // A null switchState falls back to "02", which gets the non-"01" styling.
        setSwitchState(device.switchState ?: "02")

        // Only "01" selects the card. Any other value, including null, leaves it unselected, which
        // matches the toggle logic in the click handler.
        requireView().findViewById<CardView>(R.id.cv_switch).isSelected = device.switchState == "01"

        if (isFirst) {
            isFirst = false
            // The remote fetch needs zigbeeMac, productType and gatewayId on mDevice. Waiting for
            // the first device update, rather than starting in initChildData, ties it to that
            // moment.
            fetchCombinedControl()
        }
    }

    private fun fetchCombinedControl() {
        val d = mDevice
        safeLaunch(this) {
            // Requires zigbeeMac, productType and gatewayId to be non-null.
            viewModel.fetchCombinedControl(d.zigbeeMac!!, d.productType!!, d.gatewayId!!)
        }
    }

    /**
     * "01" gets the green text and green-tinted background. Every other string gets the grey pair.
     */
    fun setSwitchState(switchState: String) {
        if (switchState == "01") {
            requireView().findViewById<TextView>(R.id.tv_device_state1).text = "已开启"
            requireView().findViewById<TextView>(R.id.tv_device_state1).setTextColor(
                ContextCompat.getColor(
                    context!!, R.color.green7
                )
            )
            requireView().findViewById<TextView>(R.id.tv_device_state1)
                .setBackgroundResource(R.drawable.bg_device_state_29ecb1)

        } else {
            requireView().findViewById<TextView>(R.id.tv_device_state1).text = "已关闭"
            requireView().findViewById<TextView>(R.id.tv_device_state1).setTextColor(
                ContextCompat.getColor(
                    context!!, R.color.grey
                )
            )
            requireView().findViewById<TextView>(R.id.tv_device_state1)
                .setBackgroundResource(R.drawable.bg_device_state_bcbcbc)
        }
    }

    private fun initSwipeMenu() {
        requireView().findViewById<SwipeRecyclerView>(R.id.rv_combined_control)
            .setSwipeMenuCreator(mSwipeMenuCreator)
        requireView().findViewById<SwipeRecyclerView>(R.id.rv_combined_control)
            .setOnItemMenuClickListener(object : OnItemMenuClickListener {
                override fun onItemClick(menuBridge: SwipeMenuBridge, adapterPosition: Int) {
                    menuBridge.closeMenu()
                    // The menu is closed before the delete is launched, and the item is looked up
                    // by its adapter position at tap time.
                    deleteCombinedControl(adapterPosition)
                }
            })
    }

    private val mSwipeMenuCreator = object : SwipeMenuCreator {
        override fun onCreateMenu(
            leftMenu: SwipeMenu,
            rightMenu: SwipeMenu?,
            viewType: Int
        ) {
            // 47dp is converted to pixels so the delete button has the same physical width on
            // every screen density.
            val width = DensityUtil.dp2px(47f)
            val item = SwipeMenuItem(getContext()).apply {
                setImage(R.drawable.icon_delete)
                setWidth(width)
                height = ViewGroup.LayoutParams.MATCH_PARENT
                setBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.red,
                        null
                    )
                )
            }
            // The delete item is added only to the right-hand menu. If rightMenu is null, no swipe
            // action appears.
            rightMenu?.addMenuItem(item)
        }
    }

    private fun deleteCombinedControl(position: Int) {
        safeLaunch(this) {
            viewModel.deleteCombinedControl(combinedControlRVAdapter.getItem(position))
        }
    }

    private fun addCombinedControl() {
        safeLaunch(this) {
            // Nothing happens when checkHome returns false, not even a toast.
            if (viewModel.checkHome()) {
                if (mDevice.odIndex.equals("0FAA")) {
                    // For "0FAA" the limit is 8. With 8 items already listed, the count check 8 >=
                    // 8 shows the toast and stops before the activity opens. For "0FAB" the limit
                    // is 12, and any other odIndex has no limit.
                    if (combinedControlRVAdapter.getItemCount() >= 8) {
                        ToastUtils.showToast(R.string.switch_panel_conbined_control_max_8)
                        return@safeLaunch
                    }
                } else if (mDevice.odIndex.equals("0FAB")) {
                    if (combinedControlRVAdapter.getItemCount() >= 12) {
                        ToastUtils.showToast(R.string.switch_panel_conbined_control_max_12)
                        return@safeLaunch
                    }
                }
                // The "type" extra is 1 for "0FAA" and 2 for "0FAB", and it is omitted for other
                // odIndex values. The device itself is always passed under the key
                // "source_devcie".
                Intent(context, AddCombinedControlActivity::class.java).apply {
                    if (mDevice.odIndex.equals("0FAA")) {
                        putExtra("type", 1)
                    } else if (mDevice.odIndex.equals("0FAB")) {
                        putExtra("type", 2)
                    }
                    putExtra("source_devcie", mDevice)
                    startActivity(this)
                }
            }
        }
    }

    /**
     * Only shows the empty layout. Hiding it happens in the collector when a non-empty list
     * arrives.
     */
    fun showEmpty() {
        requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
    }

    /**
     * The empty-state button calls the same addCombinedControl as tv_add_combined_control, so it
     * goes through the same home check and count limits.
     */
    private fun initEmpty() {
        requireView().findViewById<TextView>(R.id.tv_add)
            .setText(getString(R.string.switch_panel_conbined_control_add))
        requireView().findViewById<TextView>(R.id.tv_add).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                addCombinedControl()
            }

        })
    }
}
