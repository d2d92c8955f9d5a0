/*
 * Lists the devices tied to one central device and opens screens to select children or show one
 * child's details. initChildView attaches the list, and initChildData starts both a remote fetch
 * and a local query. Only the local query's emissions refill the adapter. Clicks read the
 * adapter's current items, and onDestroy launches a ViewModel cleanup call for the same device id.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.centerac

import android.content.Intent
import androidx.core.content.res.ResourcesCompat

import com.torbenix.module_device.R
import com.torbenix.module_device.ui.devicedetail.DeviceDetailActivity
import com.torbenix.module_device.ui.devicedetail.ZigbeeDeviceDetailFragment
import com.torbenix.module_device.ui.devicedetail.zigbee.centerac.selectcenterchildac.SelectCenterChildAcActivity
import com.torbenix.service_device.db.entity.Device

import java.io.Serializable

import kotlinx.android.synthetic.main.fragment_center_ac.view.*
import kotlinx.coroutines.flow.collect

import org.greenrobot.eventbus.EventBus

import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.NewLinearLayoutManager

class CenterAcFragment(device: Device) :
    ZigbeeDeviceDetailFragment<CenterAcViewModel>(device) {

    companion object {
        fun newInstance(device: Device): CenterAcFragment {
            return CenterAcFragment(device)
        }
    }

    /**
     * Kept as a field because bindChildListener later reads its items and clicked positions.
     */
    val rvChildAcAdapter = CenterAcChildRVAdapter()

    override fun getChildLayoutId(): Int {
        return R.layout.fragment_center_ac
    }

    override fun initChildView() {
        with(requireView().rv_child_ac) {
            layoutManager = NewLinearLayoutManager(this@CenterAcFragment.context)
            // Draws a 1f grey4 line between rows; context!! throws if the fragment is not
            // attached.
            val divider = LinearItemDecoration(
                this@CenterAcFragment.context!!,
                1f,
                ResourcesCompat.getColor(this@CenterAcFragment.resources, R.color.grey4, null)
            )
            addItemDecoration(divider)
            adapter = rvChildAcAdapter
        }

    }

    override fun initChildData() {
        // Requests the child units from the server; the list itself is fed by the local query below
        safeLaunch(this) {
            viewModel.fetchCenterChildAcs(mDevice.id).collect {
            }
        }
        safeLaunch(this) {
            viewModel.fetchLoaclCenterChildAc(mDevice.id).collect {
                // Each emission replaces the whole list with clear then addAll;
                // notifyDataSetChanged redraws every row because no per-item change is tracked.
                rvChildAcAdapter.apply {
                    clear()
                    addAll(it)
                    notifyDataSetChanged()
                }
            }
        }

    }

    override fun bindChildListener() {
        requireView().item_select_ac.setOnClickListener {
            startActivity(Intent(context, SelectCenterChildAcActivity::class.java).apply {
                // Sends the centralAcCode of every row now shown, with null codes as empty
                // strings; the list is cast to Serializable to match that putExtra overload.
                putExtra("child_acs", rvChildAcAdapter.items.map { it.centralAcCode ?: "" } as Serializable)
                putExtra("center_ac_id", mDevice.id)
            })
        }

        // The central device is posted as a sticky event before the detail screen starts, so a
        // subscriber that registers later can still receive it.
        rvChildAcAdapter.setOnItemClickListener { _, position ->
            EventBus.getDefault().postSticky(mDevice)
            startActivity(Intent(context, DeviceDetailActivity::class.java).apply {
                putExtra("device", rvChildAcAdapter.getItem(position))
            })
        }

    }

    override fun onDeviceChanged(device: Device) {
        super.onDeviceChanged(device)
    }

    override fun onDestroy() {
        super.onDestroy()
        safeLaunch(this) {
            viewModel.DeletefetchCenterChildAcs(mDevice.id)
        }
    }
}
