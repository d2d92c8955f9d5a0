/*
 * Shows the devices of one DeviceType in a three-column grid and reloads them when the sort toggle
 * is tapped or a HomeEvent arrives. initData cancels the previous collection job and starts a new
 * one over viewModel.fetchLocalDevices, using the current deviceType and sortType, so only one
 * flow feeds the adapter at a time. Each emitted list updates the count text. It then either shows
 * the empty view, inflated from a ViewStub on first use, or replaces the adapter contents.
 * EventBus registration is tied to onStart and onStop.
 */
package com.torbenix.module_device.ui.devicelist

import android.content.Intent
import android.util.Log
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.paging.ExperimentalPagingApi
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.module_device.ui.adddevice.selectdevice.SelectDeviceActivity
import com.torbenix.module_device.ui.devicedetail.DeviceDetailActivity
import com.torbenix.service_device.config.DeviceType
import com.torbenix.service_device.db.entity.Device
import com.orhanobut.logger.Logger

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pers.dpal.common.base.BaseViewModelFragment
import pers.dpal.common.base.rv.itemdecoration.GridItemDecoration
import pers.dpal.common.event.HomeEvent
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils

class DeviceListFragment : BaseViewModelFragment<DeviceListViewModel> {
    lateinit var emptyView: View
    override fun getLayoutId(): Int = R.layout.device_list_fragment
    var deviceType: DeviceType = DeviceType.ZIGBEE
    /**
     * Holds only 0 or 1, flipped by the ll_sort click handler and passed to fetchLocalDevices on
     * every reload.
     */
    var sortType: Int = 0
    val rvAdapter = DeviceListRVAdapter1()
    companion object {
        fun newInstance(deviceType: DeviceType): DeviceListFragment {
            return DeviceListFragment(deviceType)
        }
    }

    /**
     * With no arguments, deviceType keeps its ZIGBEE default.
     */
    constructor()

    constructor(deviceType: DeviceType){
        this.deviceType = deviceType
    }

    override fun initView() {
        // Only ZIGBEE lists make the count and sort controls visible, although initData still
        // writes the count text for every type.
        if (deviceType == DeviceType.ZIGBEE) {
            requireView().findViewById<TextView>(R.id.tv_device_count).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_sort).visibility = View.VISIBLE
        }
        requireView().findViewById<RecyclerView>(R.id.rv_device).layoutManager = GridLayoutManager(context,3)
        requireView().findViewById<RecyclerView>(R.id.rv_device).addItemDecoration(GridItemDecoration(requireContext(),12.0f,10.0f,ContextCompat.getColor(requireContext(),android.R.color.transparent)).apply {
            setShowTop(true)
            setColumn(3)
        })
        requireView().findViewById<RecyclerView>(R.id.rv_device).adapter = rvAdapter
        // keep the empty-state stub drawn above the device list
        requireView().findViewById<ViewStub>(R.id.vs_device_empty).bringToFront()
    }
    /**
     * Holds the coroutine collecting the current device flow, so the next reload can cancel it.
     */
    var job: Job? = null
    @ExperimentalPagingApi
    override fun initData() {
        // Cancelling first stops an older flow from writing into the adapter after a reload; for
        // example, two quick sort taps leave only the second query active.
        job?.cancel()

        job = safeLaunch {
            // Errors are only logged, so the list keeps whatever it last showed.
            viewModel.fetchLocalDevices(deviceType,sortType).catch {
                Logger.d(it.message)

            }.collect {
                requireView().findViewById<TextView>(R.id.tv_device_count).text = "\u8bbe\u5907\u603b\u6570\uff08${it.size}\uff09"
                if (it.isEmpty()) showEmpty()
                else {
                    Log.d("savePushDevice:",it.size.toString())
                    showDeviceList(it)}
            }
        }
    }

    @ExperimentalPagingApi
    override fun bindListener() {
        rvAdapter.setOnItemClickListener { holder, position ->
            Intent(context, DeviceDetailActivity::class.java).run {
                putExtra("device",rvAdapter.getItem(position))
                startActivity(this)
            }
        }
        requireView().findViewById<LinearLayout>(R.id.ll_sort).setOnClickListener {
            // Flips 0 to 1, setting the time-sort label and icon, and 1 to 0, restoring the
            // room-sort label and icon.
            if (sortType == 0) {
                sortType = 1
                requireView().findViewById<TextView>(R.id.tv_sort).text = "\u65f6\u95f4\u7c7b\u578b"
                requireView().findViewById<ImageView>(R.id.iv_sort).setImageResource(R.drawable.icon_timesort)
            }
            else {
                sortType = 0
                requireView().findViewById<TextView>(R.id.tv_sort).text = "\u623f\u95f4\u7c7b\u578b"
                requireView().findViewById<ImageView>(R.id.iv_sort).setImageResource(R.drawable.icon_roomsort)
            }
            // Restarts collection so the new sortType takes effect right away.
            initData()
        }
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @ExperimentalPagingApi
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(event: HomeEvent) {
        initData()
    }

    private fun showEmpty(){
        rvAdapter.clear()
        rvAdapter.notifyDataSetChanged()
        // ViewStub.inflate works only once, because the stub replaces itself in the hierarchy;
        // isInitialized ensures that inflating and wiring up the empty view happen a single time.
        if (!this::emptyView.isInitialized) {
            emptyView = requireView().findViewById<ViewStub>(R.id.vs_device_empty).inflate()
            initEmpty()
        }
        if (emptyView.visibility == View.GONE) emptyView.visibility = View.VISIBLE
    }

    private fun initEmpty() {
        emptyView.findViewById<TextView>(R.id.tv_add_device).text = "\u6dfb\u52a0\u8bbe\u5907"
        emptyView.findViewById<TextView>(R.id.tv_add_device).setOnClickListener {
            // When the shared-home flag is true, a toast is shown instead of opening the
            // add-device screen.
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("\u5206\u4eab\u5bb6\u5ead\u6ca1\u6709\u8be5\u6743\u9650")
                return@setOnClickListener
            }
            startActivity(Intent(activity, SelectDeviceActivity::class.java))
        }
    }

    private fun showDeviceList(device: List<Device>) {
        // The empty view is hidden only if it was ever inflated; before that there is nothing to
        // hide.
        if (this::emptyView.isInitialized) emptyView.visibility = View.GONE
        // Clearing before addAll makes each emission replace the list instead of appending to it.
        rvAdapter.clear()
        rvAdapter.addAll(device)
        rvAdapter.notifyDataSetChanged()
    }
}
