/*
 * A tab that lists lamp modes in a two-column grid and sends the chosen mode, or a stop request,
 * for the current device. initView fills the adapter with fixed entries, and initData keeps
 * mDevice in step with the stored device by collecting its flow. bindListener wires taps to
 * setMode or setStopMode, which launch view model calls and toast the response message on success.
 */
package com.torbenix.module_device.ui.temperature.type

import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.module_device.entity.DeviceTypeBean
import com.torbenix.module_device.ui.devicedetail.BaseDeviceDetailTabFragment
import com.torbenix.service_device.db.entity.Device

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import pers.dpal.common.base.rv.itemdecoration.GridItemDecoration
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils

class TemperatureTypeFragment(device: Device) : BaseDeviceDetailTabFragment<TemperatureTypeViewModel>(device) {
    companion object {
        fun newInstance(device: Device): TemperatureTypeFragment = TemperatureTypeFragment(device)
    }

    /**
     * Holds the device-observing job so initData can cancel an earlier collection before starting
     * a new one.
     */
    var job_canle: Job? = null
    override fun getLayoutId(): Int {
        return R.layout.temperature_type_fragment
    }

    val rvAdapter = TemperatureTypeAdapter()
    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.type_recycle).layoutManager =
            GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(R.id.type_recycle).adapter = rvAdapter
        requireView().findViewById<RecyclerView>(R.id.type_recycle).addItemDecoration(
                GridItemDecoration(
                        context!!,
                        12f,
                        16f,
                        ResourcesCompat.getColor(resources, android.R.color.transparent, null)
                ).apply {
                    setShowTop(true)
                    // The column count of 2 matches the span count of the layout manager above.
                    setColumn(2)
                })

        // Cleared first so repeated initView calls don't duplicate the eight fixed entries. Each
        // entry pairs a label with the SetModeRequest mode and an index from 1 to 8 that setMode
        // forwards.
        rvAdapter.clear()
        rvAdapter.add(DeviceTypeBean("冷光呼吸", "SetModeRequest", 1))
        rvAdapter.add(DeviceTypeBean("暖光呼吸", "SetModeRequest", 2))
        rvAdapter.add(DeviceTypeBean("日光呼吸", "SetModeRequest", 3))
        rvAdapter.add(DeviceTypeBean("强冷暖呼吸", "SetModeRequest", 4))
        rvAdapter.add(DeviceTypeBean("弱冷暖呼吸", "SetModeRequest", 5))
        rvAdapter.add(DeviceTypeBean("冷暖呼吸交替", "SetModeRequest", 6))
        rvAdapter.add(DeviceTypeBean("冷暖渐变", "SetModeRequest", 7))
        rvAdapter.add(DeviceTypeBean("冷暖日光跳变", "SetModeRequest", 8))
        rvAdapter.notifyDataSetChanged()

    }

    override fun initData() {
        job_canle?.cancel()
        job_canle = safeLaunch {
            // The empty catch swallows errors and ends collection. Each emission replaces mDevice,
            // so later commands use the latest state.
            viewModel.observeDevice(mDevice.id).catch {}.collect { mDevice = it }
        }
    }


    override fun bindListener() {
        rvAdapter.setOnItemClickListener { v, p ->
            vibrate()
            // Reads the mode string and index from the tapped bean. For example, the third entry
            // sends SetModeRequest with index 3.
            setMode(rvAdapter.getItem(p).colorMode, rvAdapter.getItem(p).index)
        }
        requireView().findViewById<CardView>(R.id.cv_stop).setOnClickListener {
            vibrate()
            setStopMode("StopModeRequest")

        }
    }

    private fun setMode(model: String, index: Int) {
        safeLaunch {
            val resp = viewModel.setTypeLamp(mDevice, model, index)
            if (resp.success) {
                ToastUtils.showToast(resp.msg)
            }
        }
    }

    private fun setStopMode(model: String) {
        safeLaunch {
            val resp = viewModel.setStopTypeLamp(mDevice, model)
            if (resp.success) {
                ToastUtils.showToast(resp.msg)
            }
        }
    }

}
