/*
 * Fills the lamp info section of a device screen from two local flows supplied by
 * LampInforViewModel. Groups of type "rgbw" are collected into the unchecked group list. The
 * device's group relations become a count shown on the details item. Tapping that item opens
 * InformationEquipmentActivity with the list as collected so far. Both flows end silently on error
 * through empty catch blocks.
 */
package com.torbenix.module_device.ui.deviceinfo.lampinfor

import android.content.Intent
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.deviceinfo.DeviceInfoFragment
import com.torbenix.module_device.ui.temperature.details.Informationequipment.InformationEquipmentActivity
import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import org.greenrobot.eventbus.EventBus
import pers.dpal.common.entity.GroupCheck
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.IdsUtils
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.itemview.SimpleItemView
import java.io.Serializable

class LampInforFragment(mDevice: Device) : DeviceInfoFragment<LampInforViewModel>(mDevice) {
    companion object {
        fun newInstance(mDevice: Device) =
            LampInforFragment(mDevice)
    }

    /**
     * Handle to the group-collecting coroutine, kept so a later initChildView call can stop the
     * previous collector.
     */
    var job: Job? = null
    /**
     * Rebuilt from each emission of the "rgbw" group flow and passed to the details activity.
     * Every entry starts unchecked.
     */
    var group: ArrayList<GroupCheck> = arrayListOf()
    override fun getChildLayoutId(): Int {
        return R.layout.lamp_infor_fragment
    }

    override fun initChildView() {
        // Without this cancel, a second initChildView would leave two collectors clearing and
        // refilling the same list.
        job?.cancel()
        job = safeLaunch {
            // Clearing before refilling keeps the list equal to the latest emission. For example,
            // 3 groups followed by 2 groups leaves 2 entries, not 5.
            viewModel.fetchLocalScenesType("rgbw").catch {}.collect { scenes ->
                group.clear()
                scenes.forEach {
                    val groupCheck = GroupCheck(it.id, it.name, false)
                    group.add(groupCheck)
                }
            }
        }
        safeLaunch {
            // The label shows only the number of relation rows for this device. For example, 2
            // rows gives a label containing 2.
            viewModel.fetchLocalDevice(mDevice.id).catch { }.collect {
                requireView().findViewById<SimpleItemView>(R.id.item_device_datails).content =
                    "已配置" + it.size + "组"
            }
        }
    }

    override fun bindChildListener() {
        requireView().findViewById<SimpleItemView>(R.id.item_device_datails)
            .setOnClickListener {
                // When this stored flag is true, a toast is shown and nothing opens.
                if (SPUtil.getBoolean("id_shared_home", false)) {
                    ToastUtils.showToast("分享家庭没有该权限")
                    return@setOnClickListener
                }
                // The device is posted and the activity started only when isFastClick returns
                // true.
                if (IdsUtils.isFastClick()) {
                    // A sticky post stays available to EventBus subscribers that register after
                    // this call.
                    EventBus.getDefault().postSticky(mDevice)
                    startActivity(
                        Intent(
                            activity,
                            InformationEquipmentActivity::class.java
                        ).putExtra("group", group as Serializable)
                    )
                }
            }
    }

    override fun initChildData() {

    }
}
