/*
 * Shows the settings screen for a curtain device. It hides or shows the stroke-setting rows and
 * the details row according to the device's od code and image URL, and fills the scene groups and
 * the configured group count from view-model flows. Click handlers on the rows open confirmation
 * dialogs, then send reverse or stroke commands through the view model and report the result as a
 * toast. The reverse and stroke rows are refused when the shared-home preference flag is set. The
 * group list that the details row hands to the next activity is filled only by the flow started in
 * initChildView, so it stays empty until that flow emits.
 */
package com.torbenix.module_device.ui.deviceinfo.curtaininfo

import android.content.Intent
import android.view.View
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.deviceinfo.DeviceInfoFragment
import com.torbenix.module_device.ui.temperature.details.Informationequipment.InformationEquipmentActivity
import com.torbenix.service_device.db.entity.Device
import java.io.Serializable
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import org.greenrobot.eventbus.EventBus
import pers.dpal.common.dialog.CommonDialog
import pers.dpal.common.entity.GroupCheck
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.IdsUtils
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.itemview.SimpleItemView

class CurtainInfoFragment(mDevice: Device) :
    DeviceInfoFragment<CurtainInfoViewModel>(mDevice) {

    companion object {
        fun newInstance(device: Device) = CurtainInfoFragment(device)
    }

    /**
     * Holds the scene-type collector so that a repeated initChildView cancels the earlier one
     * before starting another; without it, two collectors could clear and refill group at the same
     * time.
     */
    var job: Job? = null
    /**
     * Rebuilt from every emission of the curtain scene list, with each entry unchecked, and sent
     * as a parcelable list extra when the details row is clicked.
     */
    var group: ArrayList<GroupCheck> = ArrayList()

    override fun getChildLayoutId(): Int {
        return R.layout.fragment_curtain_info
    }

    override fun initChildView() {
        // Any device whose od differs from "0FAA0E02" loses the three stroke rows and the details
        // row; a null od also compares unequal here.
        if (!mDevice.od.equals("0FAA0E02")) {
            requireView().findViewById<SimpleItemView>(R.id.si_setting_open).visibility = View.GONE
            requireView().findViewById<View>(R.id.line_setting_open).visibility = View.GONE
            requireView().findViewById<SimpleItemView>(R.id.si_setting_close).visibility =
                View.GONE
            requireView().findViewById<View>(R.id.line_setting_close).visibility = View.GONE
            requireView().findViewById<SimpleItemView>(R.id.si_setting_delete).visibility =
                View.GONE
            requireView().findViewById<View>(R.id.line_setting_delete).visibility = View.GONE

            requireView().findViewById<SimpleItemView>(R.id.item_device_datails).visibility =
                View.GONE
            requireView().findViewById<View>(R.id.line_datails).visibility = View.GONE
        }
        // Runs after the od check and can override it: when imgUrl contains "0faa0e02_juanlian",
        // the stroke rows are made visible again even if the od check hid them, while the details
        // row keeps what the first check set. When imgUrl is null, indexOf is skipped and null ==
        // -1 is false, so the else branch shows the rows.
        if (mDevice.imgUrl?.indexOf("0faa0e02_juanlian") == -1) {
            requireView().findViewById<SimpleItemView>(R.id.si_setting_open).visibility = View.GONE
            requireView().findViewById<View>(R.id.line_setting_open).visibility = View.GONE
            requireView().findViewById<SimpleItemView>(R.id.si_setting_close).visibility =
                View.GONE
            requireView().findViewById<View>(R.id.line_setting_close).visibility = View.GONE
            requireView().findViewById<SimpleItemView>(R.id.si_setting_delete).visibility =
                View.GONE
            requireView().findViewById<View>(R.id.line_setting_delete).visibility = View.GONE

        } else {
            requireView().findViewById<SimpleItemView>(R.id.si_setting_open).visibility =
                View.VISIBLE
            requireView().findViewById<View>(R.id.line_setting_open).visibility = View.VISIBLE
            requireView().findViewById<SimpleItemView>(R.id.si_setting_close).visibility =
                View.VISIBLE
            requireView().findViewById<View>(R.id.line_setting_close).visibility = View.VISIBLE
            requireView().findViewById<SimpleItemView>(R.id.si_setting_delete).visibility =
                View.VISIBLE
            requireView().findViewById<View>(R.id.line_setting_delete).visibility = View.VISIBLE
        }
        job?.cancel()
        // The empty catch swallows collection errors, leaving group as it was.
        job = safeLaunch {
            viewModel.fetchLocalScenesType("curtain")
                .catch {

                }
                .collect {
                    // Cleared before each rebuild so a new emission replaces the list instead of
                    // appending to it; for example, 3 scenes arriving after 2 leave 3 entries, not
                    // 5.
                    group.clear()
                    it.forEach {
                        val groupCheck = GroupCheck(it.id, it.name, false)
                        group.add(groupCheck)
                    }

                }
        }
        // This collector is not stored in job, so a repeated call does not cancel it. Each emitted
        // list sets the details text to its size; for example, 2 entries give "已配置2组".
        safeLaunch {
            viewModel.fetchLocalDevice(mDevice.id)
                .catch {

                }
                .collect {
                    requireView().findViewById<SimpleItemView>(R.id.item_device_datails)
                        .setContent("已配置${it.size}组")
                }
        }

    }

    override fun bindChildListener() {
        requireView().findViewById<SimpleItemView>(R.id.item_reverse).setOnClickListener {
            // The flag defaults to false, so when it is unset the action goes ahead; when it is
            // true a toast is shown and no dialog opens.
            if (SPUtil.getBoolean("id_shared_home",false)){
                ToastUtils.showToast("分享家庭没有该权限")
                return@setOnClickListener
            }
            val dialog = CommonDialog(
                getString(R.string.curtain_reverse_title),
                getString(R.string.curtain_reverse_content),
                getString(R.string.common_cancel),
                getString(R.string.common_sure2)
            )
            dialog.setPositiveListener {
                // The reverse request is chosen by od2, not od: "0FAA0E02" in od2 uses the
                // intelligent-curtain request, and any other value, including null, uses the
                // traditional one.
                if (mDevice.od2.equals("0FAA0E02")) {
                    reverseIntelligenceCurtain()
                } else {
                    reverseCurtain()
                }
            }
            dialog.setNegativeListener {
                dialog.dismiss()
            }
            dialog.show(childFragmentManager, "onekey")
        }
        requireView().findViewById<SimpleItemView>(R.id.item_device_datails).setOnClickListener {
            // Navigation happens only when isFastClick returns true. The device is posted as a
            // sticky event before the activity starts so the new screen can read it once it
            // registers.
            if (IdsUtils.isFastClick()) {
                EventBus.getDefault().postSticky(mDevice)
                val intent = Intent(activity, InformationEquipmentActivity::class.java)
                intent.putParcelableArrayListExtra("group", group)
                startActivity(intent)
            }
        }
        requireView().findViewById<SimpleItemView>(R.id.si_setting_open).setOnClickListener {
            if (SPUtil.getBoolean("id_shared_home",false)){
                ToastUtils.showToast("分享家庭没有该权限")
                return@setOnClickListener
            }
            val dialog = CommonDialog(getString(R.string.opening_stroke_title),getString(R.string.opening_stroke_content),getString(R.string.common_cancel),getString(R.string.common_sure2))
            dialog.setPositiveListener {
                // "SetUpStream", "SetDownStream" and "DeleteTrip" are command strings passed
                // unchanged to the view model's SwitchStatusCurtain.
                SwitchStatusCurtain("SetUpStream")
            }
            dialog.setNegativeListener {
                dialog.dismiss()

            }
            dialog.show(childFragmentManager, "open")
        }
        requireView().findViewById<SimpleItemView>(R.id.si_setting_close).setOnClickListener {
            if (SPUtil.getBoolean("id_shared_home",false)){
                ToastUtils.showToast("分享家庭没有该权限")
                return@setOnClickListener
            }
            val dialog = CommonDialog(getString(R.string.closeing_stroke_title),getString(R.string.closeing_stroke_content),getString(R.string.common_cancel),getString(R.string.common_sure2))
            dialog.setPositiveListener {
                SwitchStatusCurtain("SetDownStream")
            }
            dialog.setNegativeListener {
                dialog.dismiss()
            }
            dialog.show(childFragmentManager, "close")
        }
        requireView().findViewById<SimpleItemView>(R.id.si_setting_delete).setOnClickListener {
            if (SPUtil.getBoolean("id_shared_home",false)){
                ToastUtils.showToast("分享家庭没有该权限")
                return@setOnClickListener
            }
            val dialog = CommonDialog(getString(R.string.deleteing_stroke_title),getString(R.string.deleteing_stroke_content),getString(R.string.common_cancel),getString(R.string.common_sure2))
            dialog.setPositiveListener {
                SwitchStatusCurtain("DeleteTrip")
            }
            dialog.setNegativeListener {
                 dialog.dismiss()
            }
            dialog.show(childFragmentManager, "delete")
        }
    }

    /**
     * Nothing is loaded here; all data loading starts in initChildView.
     */
    override fun initChildData() {
    }


    /**
     * Awaits a single response and shows one of two fixed toasts based only on response.success.
     * There is no catch here, so an exception thrown by the call is left to safeLaunch.
     */
    fun SwitchStatusCurtain(value: String) {
        safeLaunch {
            val response = viewModel.SwitchStatusCurtain(mDevice, value)
            if (response.success) {
                ToastUtils.showToast("发送成功！")
            } else {
                ToastUtils.showToast("发送失败，请重试！")
            }
        }
    }

    /**
     * 传统窗帘反向
     */
    private fun reverseCurtain() {
        // Shows the message of each emitted result. The empty catch drops errors, so on failure
        // the user sees no toast.
        safeLaunch {
            viewModel.reverseCurtain(mDevice)
                .catch {

                }
                .collect {
                    ToastUtils.showToast(it.msg)
                }
        }
    }

    /**
     * 智能窗帘反向
     */
    fun reverseIntelligenceCurtain() {
        // Same pattern as reverseCurtain but uses the intelligent-curtain request; it is reached
        // when od2 equals "0FAA0E02".
        safeLaunch {
            viewModel.reverseIntelligenceCurtain(mDevice)
                .catch {

                }
                .collect {
                    ToastUtils.showToast(it.msg)
                }
        }
    }

}
