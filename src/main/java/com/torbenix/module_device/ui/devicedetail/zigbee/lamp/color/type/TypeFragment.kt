/*
 * Shows a two-column grid of three fixed lamp color modes and applies the tapped mode to the
 * device. initView fills the adapter, and bindListener routes item clicks to setColorMode.
 * setColorMode asks the view model to set the mode and, only when that succeeds, switches the lamp
 * on and shows the returned message.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.lamp.color.type

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.module_device.ui.devicedetail.BaseDeviceDetailTabFragment
import com.torbenix.module_device.ui.devicedetail.zigbee.lamp.NewLampViewModel
import com.torbenix.service_device.db.entity.Device

import pers.dpal.common.base.rv.itemdecoration.GridItemDecoration
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils

class TypeFragment(device: Device) : BaseDeviceDetailTabFragment<NewLampViewModel>(device) {
    override fun getLayoutId() = R.layout.type_fragment
    companion object {
        fun newInstance(device: Device) = TypeFragment(device)
    }
    /**
     * Created along with the fragment, so initView and bindListener work on the same adapter
     * instance.
     */
    val rvAdapter = TypeAdapter()
    override fun initView() {
        view!!.findViewById<RecyclerView>(R.id.tv_recycle).apply {
            layoutManager = GridLayoutManager(this@TypeFragment.context, 2)
            adapter = rvAdapter
            addItemDecoration(
                GridItemDecoration(
                    this@TypeFragment.context!!,
                    12.5f,
                    15f,
                    ResourcesCompat.getColor(
                        this@TypeFragment.resources,
                        android.R.color.transparent,
                        null
                    )
                ).apply {
                    setShowTop(true)
                    // Kept equal to the GridLayoutManager span of 2, so the spacing is laid out
                    // per column.
                    setColumn(2)
                }
            )
        }
        // Clearing first keeps the list at exactly three entries if initView runs again.
        rvAdapter.clear()
        rvAdapter.add(TypeBean("七彩渐变模式", "ColorfulGradient"))
        rvAdapter.add(TypeBean("七彩跳变模式", "ColorfulJump"))
        rvAdapter.add(TypeBean("呼吸灯模式", "BreathingLamp"))
        rvAdapter.notifyDataSetChanged()
    }

    override fun initData() {
    }

    override fun bindListener() {
        rvAdapter.setOnItemClickListener { holder, i ->
            vibrate()
            // The click position indexes the adapter's items, so that item's colorMode is the
            // value sent to the device.
            setColorMode(rvAdapter.getItem(i).colorMode)
        }
    }

    private fun setColorMode(model: String) {
        safeLaunch {
            val data = viewModel.NewLampOpenModelColor(mDevice, model)
            // On failure nothing further happens: no switch command is sent and no message is
            // shown.
            if (data.success) {
                // switch the lamp on after the mode was applied
                viewModel.UpdateLampSwitch(mDevice, "01")
                ToastUtils.showToast(data.msg)
            }
        }
    }
}
