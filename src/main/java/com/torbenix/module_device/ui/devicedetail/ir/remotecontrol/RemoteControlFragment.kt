/*
 * Drives a ten-button infrared remote for one device. Stored button records are observed and each
 * one is attached as the tag of the card whose order number matches, so a card's tag is the only
 * link between stored data and clicks. A tap sends the tagged button's code. A long press opens a
 * learning dialog: for an untagged card it first creates the button record and then learns a code,
 * and for a tagged card it relearns that button's code.
 */
package com.torbenix.module_device.ui.devicedetail.ir.remotecontrol

import android.view.View
import androidx.cardview.widget.CardView
import com.torbenix.module_device.R
import com.torbenix.module_device.dialog.StudyIRCodeDialog
import com.torbenix.module_device.ui.devicedetail.BaseDeviceDetailFragment
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.IRCodeBtn
import kotlinx.android.synthetic.main.fragment_remote_control.*
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils

class RemoteControlFragment(mDevice: Device) :
    BaseDeviceDetailFragment<RemoteControlViewModel>(mDevice),
    View.OnClickListener ,View.OnLongClickListener {

    companion object {

        fun newInstance(device: Device): RemoteControlFragment {
            return RemoteControlFragment(device)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_remote_control
    }

    override fun initView() {
        safeLaunch {
            // Errors are swallowed, and each emitted device replaces mDevice, so later send, add
            // and study calls use the latest record.
            viewModel.observeDevice(mDevice.id).catch {

            }.collect {
                mDevice = it
            }
        }
    }

    override fun initData() {
        //接口获取
        safeLaunch {
            // Collected with an empty body, so only the fetch's side effects matter and its errors
            // are dropped.
            viewModel.fetchIRCodeBtns(mDevice.id).catch {

            }.collect {

            }
        }
        //数据更新
        safeLaunch {
            viewModel.fetchLocalCodeBtns(mDevice.id).catch {

            }.collect {
                // Every emission re-tags the cards. Order numbers outside "1" to "10" are ignored,
                // a later duplicate overwrites an earlier one, and a card missing from an emission
                // keeps its previous tag.
                for (btn in it) {
                    // This number-to-card table must match the one in onLongClick, for example "9"
                    // for mute and "10" for back.
                    when(btn.orderNumber){
                        "1" -> {
                            cv_switch.tag = btn
                        }
                        "2" -> {
                            cv_home.tag = btn
                        }
                        "3" -> {
                            cv_menu.tag = btn
                        }
                        "4" -> {
                            cv_top.tag = btn
                        }
                        "5" -> {
                            cv_left.tag = btn
                        }
                        "6" -> {
                            cv_ok.tag = btn

                        }
                        "7" -> {
                            cv_right.tag = btn
                        }
                        "8" -> {
                            cv_bottom.tag = btn
                        }
                        "9" -> {
                            cv_mute.tag = btn
                        }
                        "10" -> {
                            cv_back.tag = btn
                        }
                    }
                }
            }
        }


    }

    override fun bindListener() {
        cv_home.setOnClickListener(this)
        cv_menu.setOnClickListener(this)
        cv_top.setOnClickListener(this)
        cv_left.setOnClickListener(this)
        cv_ok.setOnClickListener(this)
        cv_right.setOnClickListener(this)
        cv_bottom.setOnClickListener(this)
        cv_mute.setOnClickListener(this)
        cv_back.setOnClickListener(this)
        cv_switch.setOnClickListener(this)

        cv_home.setOnLongClickListener(this)
        cv_menu.setOnLongClickListener(this)
        cv_top.setOnLongClickListener(this)
        cv_left.setOnLongClickListener(this)
        cv_ok.setOnLongClickListener(this)
        cv_right.setOnLongClickListener(this)
        cv_bottom.setOnLongClickListener(this)
        cv_mute.setOnLongClickListener(this)
        cv_back.setOnLongClickListener(this)
        cv_switch.setOnLongClickListener(this)

    }

    override fun onClick(v: View?) {
        if(v == null)return
        vibrate()
        // An untagged card has no learned button, so nothing is sent. It still vibrates first.
        if(v.tag == null){
            ToastUtils.showToast(R.string.remote_control_btn_no_study)
            return
        }
        // Tags are only ever set to IRCodeBtn in initData, so this cast holds.
        val btn = v.tag as IRCodeBtn
        safeLaunch {
            viewModel.sendIRCode(mDevice,btn.code.toString())
        }
    }

    override fun onLongClick(v: View?): Boolean {
        if(v == null)return false
        vibrate()
        val name = when (v.id) {
            R.id.cv_home -> "首页"
            R.id.cv_menu -> "菜单"
            R.id.cv_top -> "上"
            R.id.cv_left -> "左"
            R.id.cv_ok -> "OK"
            R.id.cv_right -> "右"
            R.id.cv_bottom -> "下"
            R.id.cv_back -> "返回"
            R.id.cv_mute -> "静音"
            R.id.cv_switch -> "开关"
            else -> ""
        }
        // This must mirror the table in initData, so a learned button lands back on the same card.
        // Unknown ids fall back to "1", the switch's number.
        val orderNumber =  when (v.id) {
            R.id.cv_home -> "2"
            R.id.cv_menu -> "3"
            R.id.cv_top -> "4"
            R.id.cv_left -> "5"
            R.id.cv_ok -> "6"
            R.id.cv_right -> "7"
            R.id.cv_bottom -> "8"
            R.id.cv_back -> "10"
            R.id.cv_mute -> "9"
            R.id.cv_switch -> "1"
            else -> "1"
        }
        // A null tag sends the dialog down the create-then-learn path.
        val btn = v.tag as IRCodeBtn?
        showIRCodeStudyDialog(orderNumber,name,btn)
        // Returning true consumes the long press, so onClick does not also fire for it.
        return true
    }

    private fun showIRCodeStudyDialog(orderNumber: String,name:String,btn:IRCodeBtn?){
        val studyIRCodeDialog = StudyIRCodeDialog()
        // Learning starts only from the positive action, and the branch is fixed by the tag
        // captured at long-press time.
        studyIRCodeDialog.setPositiveListener {
            //开始学习
            if(btn == null) {
                addIRCodeBtn(orderNumber,name)
            }else {
                studyIRCode(btn)
            }
        }
        studyIRCodeDialog.show(childFragmentManager,"study_dialog")
    }

    private fun addIRCodeBtn(orderNumber: String,name:String) {
        safeLaunch {
            // This requires mDevice.deviceId to be non-null, or the call throws.
            viewModel.addIRCodeBtn(mDevice.deviceId!!,mDevice.id,name,orderNumber).catch {
                
            }.collect {
                // Only a successful response that carries the new button continues to learning.
                // Any other result ends silently.
                if(it.success && it.dataObject != null) {
                    studyIRCode(it.dataObject!!)
                }
            }
        }
    }

    fun studyIRCode(irCodeBtn: IRCodeBtn) {
        safeLaunch {
            viewModel.studyIRCode(mDevice,irCodeBtn.code.toString())
            // The toast follows the suspend call, so it appears only once studyIRCode has
            // returned.
            ToastUtils.showToast(R.string.remote_control_btn_study_success)
        }
    }

}
