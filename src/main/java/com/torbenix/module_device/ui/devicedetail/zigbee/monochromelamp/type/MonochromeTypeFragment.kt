/*
 * Shows a two-column grid of lamp mode cards plus a stop card for one device, and sends the chosen
 * mode through the view model. initView fills the adapter with eight fixed entries, each pairing
 * the request name "SetModeRequest" with an index from 1 to 8. bindListener turns a card tap into
 * setMode and a stop tap into setStopMode. initData keeps mDevice replaced by each value from the
 * device flow, so later requests carry the latest device record.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.monochromelamp.type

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

class MonochromeTypeFragment(device: Device) : BaseDeviceDetailTabFragment<MonochromeTypeViewModel>(device) {

    val rvAdapter = MonochromeTypeAdapter()
    companion object{
         fun newInstance(device: Device) = MonochromeTypeFragment(device)
    }

    override fun getLayoutId(): Int = R.layout.monochrome_type_fragment

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.type_recycle).layoutManager = GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(R.id.type_recycle).adapter = rvAdapter
        requireView().findViewById<RecyclerView>(R.id.type_recycle).addItemDecoration(
            GridItemDecoration(
                context!!,
                12f,
                16f,
                ResourcesCompat.getColor(resources, android.R.color.transparent, null)
            ).apply {
                setShowTop(true)
                setColumn(2)
            }
        )

        // Clearing first means a second initView call rebuilds the eight entries instead of
        // appending a duplicate set.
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

    var job_canle: Job? = null
    override fun initData() {
        // Cancelling the earlier collector keeps a repeated initData from leaving two coroutines
        // both writing mDevice.
        job_canle?.cancel()
        job_canle = safeLaunch(this@MonochromeTypeFragment) {
            // The empty catch ends collection quietly on a flow error, and mDevice then keeps its
            // last collected value.
            viewModel.observeDevice(mDevice.id)
                .catch { }
                .collect {
                    mDevice = it
                }
        }
    }

    override fun bindListener() {
        rvAdapter.setOnItemClickListener { _, position ->
            vibrate()
            // The tapped item's colorMode and index are passed on unchanged, so tapping the third
            // card sends "SetModeRequest" with 3.
            setMode(rvAdapter.getItem(position).colorMode,rvAdapter.getItem(position).index)
        }

        requireView().findViewById<CardView>(R.id.cv_stop).setOnClickListener {
            vibrate()
            setStopMode( "StopModeRequest")
        }
    }

    private fun setMode(model:String, index:Int) {
        safeLaunch(this@MonochromeTypeFragment) {
            val reset = viewModel.setTypeLamp(mDevice, model ,index)
            // A response with success false shows nothing, so the user gets feedback only when the
            // request succeeds.
            if (reset.success) {
                ToastUtils.showToast(reset.msg)
            }
        }
    }

    private fun setStopMode( model:String) {
        safeLaunch(this@MonochromeTypeFragment) {
            val reset = viewModel.setStopTypeLamp(mDevice, model)
            if (reset.success) {
                ToastUtils.showToast(reset.msg)
            }
        }
    }

}
