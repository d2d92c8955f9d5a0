/*
 * Shows a Zigbee lamp's detail screen with a switch, brightness and colour temperature controls,
 * plus a list of saved shortcuts. User input flows one way: the switch card and the two seek bars
 * update mDevice or pass a value to the view model's control calls inside safeLaunch. Device state
 * flows back through onDeviceChanged, which redraws the switch and sliders from the device's JSON
 * actions. Shortcuts come from a flow of local records into rvAdapter. Adding, editing and
 * deleting shortcuts is blocked while the shared-home flag in SPUtil is set.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.doublecolortemplamp

import android.content.Intent
import android.widget.ImageView
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.addshortcut.AddShortcutActivity
import com.torbenix.module_device.ui.addshortcut.SHORTCUT
import com.torbenix.module_device.ui.devicedetail.ZigbeeDeviceDetailFragment
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.DoubleColorTempAction
import com.google.gson.Gson
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.dialog.CommonDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils

class DoubleColorTempLampFragment(device: Device) :
    ZigbeeDeviceDetailFragment<DoubleColorTempLampViewModel>(device) {

    companion object {
        fun newInstance(device: Device) = DoubleColorTempLampFragment(device)
    }

    /**
     * Held as a field so that the flow collector in initChildData and the listeners in
     * bindChildListener work on the same adapter that initChildView attaches.
     */
    val rvAdapter = LampShortcutRVAdapter()

    override fun getChildLayoutId(): Int = R.layout.fragment_double_color_lamp

    override fun initChildView() {
        requireView().findViewById<RecyclerView>(R.id.rv_shortcut).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rv_shortcut).adapter = rvAdapter
        rvAdapter.notifyDataSetChanged()
    }

    /**
     * Each emission replaces the whole list instead of merging, so repeated emissions never leave
     * duplicates. A failing flow leaves the list as it was.
     */
    override fun initChildData() {
        safeLaunch {
            viewModel.fetchLocalDeviceShortcut(mDevice.id).catch {
                // Errors while loading the shortcuts are ignored
            }.collect {
                rvAdapter.clear()
                rvAdapter.addAll(it)
                rvAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun bindChildListener() {
        requireView().findViewById<AppCompatSeekBar>(R.id.bv_brightness)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {

                }

                // A command is sent only when the drag ends, not on each progress step, so one
                // slide gives one brightness call. A null seek bar sends 0.
                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    setBrightness(seekBar?.progress ?: 0)
                }
            })
        requireView().findViewById<AppCompatSeekBar>(R.id.bv_color_temp)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {

                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    setColorTemp(seekBar?.progress ?: 0)
                }

            })
        // The shared-home flag is read with a default of false. When it is set, a toast is shown
        // and the add screen is not opened.
        requireView().findViewById<ImageView>(R.id.iv_add_shortcut).setOnClickListener {
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
                return@setOnClickListener
            }
            startActivity(Intent(context, AddShortcutActivity::class.java))
        }
        requireView().findViewById<CardView>(R.id.cv_switch).setOnClickListener {
            vibrate()
            // The card's selected state is flipped first and then read back, so switchState
            // follows the new state: selected gives "01" and unselected gives "02", the same
            // mapping onDeviceChanged reads.
            requireView().findViewById<CardView>(R.id.cv_switch).isSelected =
                !requireView().findViewById<CardView>(R.id.cv_switch).isSelected
            mDevice.switchState = if (requireView().findViewById<CardView>(R.id.cv_switch).isSelected) "01" else "02"
            safeLaunch {
                viewModel.controlDeviceSwitch(mDevice)
            }
        }
        rvAdapter.setOnDeleteListener {
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
                return@setOnDeleteListener
            }
            val dialog = CommonDialog(
                "删除快捷方式",
                "确认要删除快捷方式${rvAdapter.getItem(it).name}",
                getString(R.string.common_cancel),
                getString(R.string.common_sure2)
            )
            dialog.setPositiveListener {
            }
            dialog.show(childFragmentManager, "delete_shortcut")
        }
        // Opens the same activity used for adding, with the tapped shortcut passed under the
        // SHORTCUT extra.
        rvAdapter.setOnModifyListener {
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
                return@setOnModifyListener
            }
            val shortcutAction = rvAdapter.getItem(it)
            val intent = Intent(context, AddShortcutActivity::class.java)
            intent.putExtra(SHORTCUT, shortcutAction)
            startActivity(intent)
        }
    }

    /**
     * The widgets are redrawn from the device rather than kept from user input, so the sliders
     * move to the reported values. Gson returns null for a null actions string, and then a default
     * DoubleColorTempAction is used.
     */
    override fun onDeviceChanged(device: Device) {
        super.onDeviceChanged(device)
        requireView().findViewById<CardView>(R.id.cv_switch).isSelected = device.switchState == "01"
        val action =
            Gson().fromJson(device.actions, DoubleColorTempAction::class.java) ?: DoubleColorTempAction()
        requireView().findViewById<AppCompatSeekBar>(R.id.bv_brightness).progress = action.setBrightness.toInt()
        requireView().findViewById<AppCompatSeekBar>(R.id.bv_color_temp).progress = action.setColorTemperature.toInt()
    }

    private fun setBrightness(brightness: Int) {
        safeLaunch {
            viewModel.controlBrightness(mDevice, brightness)
        }
    }

    /**
     * Like setBrightness, this is called only when a drag ends.
     */
    private fun setColorTemp(colorTemp: Int) {
        safeLaunch {
            viewModel.controlColorTemp(mDevice, colorTemp)
        }
    }
}
