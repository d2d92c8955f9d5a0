/*
 * Controls an infrared fan remote with three cards: switch, shake and speed. A flow from the view
 * model keeps mDevice current, and each card is tagged with the locally stored IR button whose
 * orderNumber matches it. A tap sends the tagged button's code. A long press opens a study dialog
 * that studies the tagged button or, if the card has none, first adds a new button and then
 * studies it.
 */
package com.torbenix.module_device.ui.devicedetail.ir.fan

import android.view.View
import androidx.cardview.widget.CardView
import com.torbenix.module_device.R
import com.torbenix.module_device.dialog.StudyIRCodeDialog
import com.torbenix.module_device.ui.devicedetail.BaseDeviceDetailFragment
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.IRCodeBtn
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils

/**
 * 风扇
 */
class FanFragment(mDevice: Device)
    : BaseDeviceDetailFragment<FanViewModel>(mDevice), View.OnClickListener, View.OnLongClickListener {

    companion object {
        fun newInstance(device: Device): FanFragment = FanFragment(device)
    }

    override fun getLayoutId(): Int = R.layout.fragment_fan

    override fun initView() {
        safeLaunch {
            // Each emission replaces mDevice, so later sends and studies use the latest device
            // record, and errors are swallowed by the empty catch.
            viewModel.observeDevice(mDevice.id)
                .catch { }
                .collect { device ->
                    mDevice = device
                }
        }
    }

    override fun initData() {
        //获取所有红外码
        safeLaunch {
            // Emissions are discarded, so only the side effects of fetching matter here.
            viewModel.fetchIRCodeBtns(mDevice.id)
                .catch { }
                .collect { }
        }

        //获取本地红外按键
        safeLaunch {
            viewModel.fetchLocalCodeBtns(mDevice.id)
                .catch { }
                .collect { irBtns ->
                    irBtns.forEach {
                        // These tags are what onClick and onLongClick read. An orderNumber outside
                        // "1" to "3" tags no card, and a repeated number lets the later button
                        // overwrite the earlier tag.
                        when (it.orderNumber) {
                            "1" -> requireView().findViewById<CardView>(R.id.cv_fan_switch).tag = it
                            "2" -> requireView().findViewById<CardView>(R.id.cv_fan_shake).tag = it
                            "3" -> requireView().findViewById<CardView>(R.id.cv_fan_speed).tag = it
                        }
                    }
                }

        }
    }

    override fun bindListener() {
        with(requireView()) {
            findViewById<CardView>(R.id.cv_fan_shake).setOnClickListener(this@FanFragment)
            findViewById<CardView>(R.id.cv_fan_speed).setOnClickListener(this@FanFragment)
            findViewById<CardView>(R.id.cv_fan_switch).setOnClickListener(this@FanFragment)

            findViewById<CardView>(R.id.cv_fan_shake).setOnLongClickListener(this@FanFragment)
            findViewById<CardView>(R.id.cv_fan_speed).setOnLongClickListener(this@FanFragment)
            findViewById<CardView>(R.id.cv_fan_switch).setOnLongClickListener(this@FanFragment)
        }
    }

    override fun onClick(v: View?) {
        v?:return
        vibrate()

        // An untagged card has no stored button yet, so it can only be studied through a long
        // press.
        if (v.tag == null) {
            ToastUtils.showToast(R.string.remote_control_btn_no_study)
            return
        }

        val btn = v.tag as IRCodeBtn
        safeLaunch {
            viewModel.sendIRCode(mDevice, btn.code.toString())
        }

    }

    override fun onLongClick(v: View?): Boolean {
        v?:return false
        vibrate()

        // These defaults remain only for a view other than the three bound cards.
        var orderNumber = "1"
        var name = ""
        when (v.id) {
            R.id.cv_fan_speed -> {
                orderNumber = "3"
                name = "首页"
            }
            R.id.cv_fan_shake -> {
                orderNumber = "2"
                name = "菜单"
            }
            R.id.cv_fan_switch -> {
                orderNumber = "1"
                name = "开关"
            }
        }

        // A tagged button leads to studying it, and a null one leads to creating a button first.
        showIRCodeStudyDialog(orderNumber, name, if (v.tag != null) (v.tag as IRCodeBtn) else null)

        return true
    }

    private fun showIRCodeStudyDialog(orderNumber: String, name: String, btn: IRCodeBtn?) {
        StudyIRCodeDialog().apply {
            setPositiveListener {
                // Runs only after the user confirms the dialog.
                if (btn == null) addIRCodeBtn(orderNumber, name) else studyIRCode(btn)
            }
        }.show(childFragmentManager, "study_dialog")
    }

    private fun addIRCodeBtn(orderNumber: String, name: String) {
        safeLaunch {
            // The !! throws if the device has no deviceId. Only a successful result with a
            // non-null dataObject goes on to be studied, and any other result is dropped silently.
            viewModel.addIRCodeBtn(mDevice.deviceId!!, mDevice.id, name, orderNumber)
                .catch { }
                .collect {
                    if (it.success && it.dataObject != null) {
                        //按键添加成功  开始进行学习
                        studyIRCode(it.dataObject!!)
                    }
                }
        }
    }

    private fun studyIRCode(irCodeBtn: IRCodeBtn) {
        safeLaunch {
            viewModel.studyIRCode(mDevice, irCodeBtn.code.toString())
            // The toast appears once studyIRCode returns without throwing.
            ToastUtils.showToast(R.string.remote_control_btn_study_success)
        }
    }

}
