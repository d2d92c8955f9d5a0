/*
 * Shows the device-info screen for a plug and lets the user reset its accumulated electricity
 * reading. A tap on the reset item first checks a shared-home flag in preferences, then asks for
 * confirmation in a dialog. Confirming starts a coroutine that collects the view model's reset
 * flow and toasts the response message.
 */
package com.torbenix.module_device.ui.deviceinfo.pluginfo

import com.torbenix.module_device.R
import com.torbenix.module_device.ui.deviceinfo.DeviceInfoFragment
import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.dialog.CommonDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.itemview.SimpleItemView

class PlugInfoFragment(
    mDevice: Device
) : DeviceInfoFragment<PlugInfoViewModel>(mDevice) {
    override fun initChildView() {
    }

    override fun initChildData() {
    }

    companion object {
        fun newInstance(device: Device) = PlugInfoFragment(device)

    }

    override fun getChildLayoutId(): Int = R.layout.fragment_plug_info

    override fun bindChildListener() {
        // The non-null assertion needs the fragment's view to exist already, so this must run
        // after the layout is inflated.
        val reset = view!!.findViewById<SimpleItemView>(R.id.item_reset_electricity)
        reset.setOnClickListener {
            // A missing key reads as false, so only an explicit true flag blocks the reset, with a
            // toast and no dialog.
            if(SPUtil.getBoolean("id_shared_home", false)){
                ToastUtils.showToast("分享家庭没有该权限")
                return@setOnClickListener
            }
            val dialog = CommonDialog(
                    getString(R.string.plug_reset_electricity),
                    getString(R.string.plug_reset_electricity_content),
                    getString(R.string.common_cancel),
                    getString(R.string.common_sure2)
                )
            dialog.setPositiveListener {
                // Resets the device the fragment was built with.
                resetElectricity(mDevice)
            }
            dialog.setNegativeListener{
                dialog.dismiss()
            }
            dialog.show(childFragmentManager,"reset_electricity")

        }
    }
    fun resetElectricity(device: Device){
        // The empty catch that follows swallows any error from the flow, so a failed reset shows
        // no toast.
        safeLaunch(this) {
            viewModel.resetElectricity(device)
                .catch {  }
                .collect{
                    ToastUtils.showToast(it.msg)

                }
        }
    }


}
