/*
 * Shows info for one lamp device. It loads the "light" groups into an unchecked checklist and
 * labels the details item with the number of group relations this device has. Tapping that item
 * opens InformationEquipmentActivity with the checklist, after posting the device as a sticky
 * EventBus event. The click handler reads the shared group list that the first flow fills, so it
 * stays empty until that flow has emitted.
 */
package com.torbenix.module_device.ui.deviceinfo.monochromelamp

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

class MonochromeLampInForFragment(mDevice: Device) : DeviceInfoFragment<MonochromeLampInForViewModel>(mDevice) {

    companion object {
        fun newInstance(mDevice: Device) = MonochromeLampInForFragment(mDevice)
    }

    var job: Job? = null
    var group: ArrayList<GroupCheck> = arrayListOf()
    override fun getChildLayoutId() = R.layout.monochrome_lamp_in_for_fragment

    override fun initChildView() {

        // Cancelling the previous collector stops two collectors from clearing and refilling the
        // same group list at once.
        job?.cancel()
        job = safeLaunch {
            viewModel.fetchLocalScenesType("light")
                .catch {}
                .collect { list ->
                    group.clear()
                    // The list is rebuilt on every emission, and each group starts unchecked.
                    list.forEach {
                        val groupCheck = GroupCheck(it.id, it.name, false)
                        group.add(groupCheck)
                    }
                }
        }
        safeLaunch {
            viewModel.fetchLocalDevice(mDevice.id)
                .catch { }
                .collect { list ->
                    view!!.findViewById<SimpleItemView>(R.id.item_device_datails).setContent("已配置${list.size}组")
                }
        }

    }

    override fun bindChildListener() {
        view!!.findViewById<SimpleItemView>(R.id.item_device_datails).setOnClickListener {
            // When this preference is true, the handler only shows a toast and returns without
            // opening anything.
            if (SPUtil.getBoolean("id_shared_home", false)) {//分享家庭，单色灯光不能设定各选项
                ToastUtils.showToast("分享家庭没有该权限")
                return@setOnClickListener
            }
            if (IdsUtils.isFastClick()) {
                // The event is sticky so the activity started next can still receive the device
                // after it registers.
                EventBus.getDefault().postSticky(mDevice)
                val intent = Intent(activity, InformationEquipmentActivity::class.java)
                // Passes whatever the first flow has collected so far, or an empty list if it has
                // not emitted yet.
                intent.putExtra("group", group)
                startActivity(intent)
            }
        }

    }

    override fun initChildData() = Unit
}
