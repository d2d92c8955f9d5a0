/*
 * Shows one camera's details and settings, taking the camera and a token from the launching intent
 * before any view is filled in. The full-day recording, motion tracking and defence switches each
 * send their new value through the view model, along with the token and serial. A camera state
 * flow sets those switches and the status labels. That state is held in cameraState and also gates
 * the alarm sound and SD storage taps, which do nothing until it has arrived. Rename and delete go
 * through dialogs and act on the server reply code.
 */
package com.torbenix.module_ezviz.ui.cameradetail

import android.content.Intent
import android.view.View
import com.torbenix.module_ezviz.R
import com.torbenix.module_ezviz.db.entity.EzCameraState
import com.torbenix.module_ezviz.db.entity.EzvizCamera
import com.torbenix.module_ezviz.ui.alarmlist.AlarmListActivity
import com.torbenix.module_ezviz.ui.alarmsound.AlarmSoundActivity
import com.torbenix.module_ezviz.ui.playback.PlaybackActivity
import kotlinx.android.synthetic.main.activity_camera_detail.*
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.dialog.CommonDialog
import pers.dpal.common.dialog.SimpleEditDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils

/**
 * These keys match the literal "camera" and "child_token" strings this activity reads and writes
 * on intents.
 */
const val CAMERA = "camera"
const val CHILD_TOKEN = "child_token"

class CameraDetailActivity : BaseViewModelActivity<CameraDetailViewModel>() {
    override fun getLayoutId() = R.layout.activity_camera_detail
    lateinit var camera: EzvizCamera
    /**
     * This stays null until the first state emission, and every handler that reads it checks for
     * null first.
     */
    var cameraState:EzCameraState? = null
    lateinit var token: String

    override fun preInitView() {
        // A missing camera extra throws here, while a missing token on the next line is stored as
        // empty instead of failing. initView and every handler use camera, so this must run before
        // them.
        camera = intent.getParcelableExtra<EzvizCamera>("camera")!!
        token = intent.getStringExtra("child_token").orEmpty()
    }

    override fun initView() {
        tv_serial.text = camera.deviceSerial
        tv_device_name.text = camera.channelName
    }

    override fun initData() {
        getCameraInfo()
    }

    override fun bindListener() {
        rl_set_name.setOnClickListener {
          showModifyNameDialog()
        }
        //全天录像
        sb_fullday.setOnCheckedChangeListener { _, isChecked ->
            safeLaunch(this) {
                // Sends "1" when switched on and "0" when off; the emitted results are collected
                // and ignored.
                viewModel.setEzFullDayStatus(token, camera.deviceSerial, if (isChecked)"1" else "0").collect {

                }
            }
        }
        //移动追踪
        sb_mobile_tracking.setOnCheckedChangeListener { _, isChecked ->
            safeLaunch(this) {
                viewModel.setEzMobileStatus(token, camera.deviceSerial, if (isChecked)"1" else "0").collect {

                }
            }
        }
        //布防
        sb_defence_status.setOnCheckedChangeListener { _, isChecked ->
            safeLaunch(this) {
                // The sound row and style view are shown or hidden before the defence request is
                // made, so they already follow the switch whatever the request returns.
                rl_sound_set.visibility = if (isChecked) View.VISIBLE else View.GONE
                style_view.visibility = if (isChecked) View.VISIBLE else View.GONE
                viewModel.setEzDefence(token, camera.deviceSerial, isChecked).collect {

                }
            }
        }
        rl_sound_set.setOnClickListener {
            val intent = Intent(this, AlarmSoundActivity::class.java)
            // This tap does nothing if local state has not been collected yet, since cameraState is
            // still null then.
            val state = cameraState ?: return@setOnClickListener
            intent.putExtra("sound", state.alarmSoundMode);
            intent.putExtra("child_token", token);
            intent.putExtra("serial", camera.deviceSerial);
            startActivity(intent)
        }
        rl_alarm_list.setOnClickListener {
            val intent = Intent(this, AlarmListActivity::class.java)
            intent.putExtra("camera", camera)
            startActivity(intent)
        }
        rl_sd_storage.setOnClickListener {
            // A negative status and a status of 1 both show the add-storage-card toast; only 0
            // opens playback, with type 0 and the camera.
            if (cameraState == null) return@setOnClickListener
            if(cameraState!!.sdCardStatus<0){
                ToastUtils.showToast("请先添加存储卡")
            }else if(cameraState!!.sdCardStatus==0){
                var intent = Intent(this, PlaybackActivity::class.java);
                intent.putExtra("type", 0);
                intent.putExtra("camera", camera);
                startActivity(intent);
            }else if(cameraState!!.sdCardStatus ==1){
                ToastUtils.showToast("请先添加存储卡")
            }
        }
        tv_delete.setOnClickListener {
            showDeleteCameraDialog()
        }
    }



    /**
     * The two separate launches let the remote fetch and the state collection run independently.
     * The collector re-applies every emitted state to the switches and labels.
     */
    private fun getCameraInfo() {
        safeLaunch(this) {
            viewModel.fetchCameraInfo(token, camera.deviceSerial)
        }
        safeLaunch(this) {
            // The empty catch ends the flow quietly on an upstream error, leaving the last shown
            // state in place.
            viewModel.fetchLocalCameraState(camera.deviceSerial).catch {

            }.collect {
                // A null emission is replaced by a default state that holds only the serial, so
                // the later !! reads see a value.
                cameraState = it ?: EzCameraState(camera.deviceSerial)
                sb_defence_status.setCheckedNoEvent(cameraState!!.defence == 1)
                rl_sound_set.visibility =
                    if (cameraState!!.defence == 1) View.VISIBLE else View.GONE
                sb_mobile_tracking.setCheckedNoEvent(cameraState!!.mobileStatus == 1)
                sb_fullday.setCheckedNoEvent(cameraState!!.fullday == 1)
                // For example, alarmSoundMode 2 falls to else and shows the mute label, as does
                // any value other than 0 or 1.
                tv_alarm_sound.text = when (cameraState!!.alarmSoundMode) {
                    0 -> "提示音"
                    1 -> "告警音"
                    else -> "静音"
                }
                // Values 0 to 3 map to the listed status texts; any other value, including a
                // negative one, shows the no-SD-card text.
                tv_sd_storage_status.text = when (cameraState!!.sdCardStatus) {
                    0 -> "正常"
                    1 -> "存储介质错"
                    2 -> "未格式化"
                    3 -> "正在格式化"
                    else -> "无SD卡"
                }

            }

        }
    }

    private fun showModifyNameDialog() {
        val deviceName = camera.channelName
        val dialog = SimpleEditDialog("修改名称", deviceName)
        dialog.setPositiveListener { data: String ->
            modifyCameraName(
                data
            )
        }
        dialog.show(supportFragmentManager, "modifyname")
    }

    private fun modifyCameraName(name: String) {
        safeLaunch(this){
            viewModel.modifyEzDeviceName(camera, name).collect {
                // The reply code is compared as the string "200". On success only the on-screen
                // label changes; otherwise the server message is shown.
                if(it.code=="200"){
                    ToastUtils.showToast("修改成功")
                    tv_device_name.text = name
                }else{
                    ToastUtils.showToast(it.msg)
                }
            }
        }
    }

    private fun showDeleteCameraDialog() {
        val cancel = getString(R.string.common_cancel)
        val confirm = getString(R.string.common_sure)
        val dialog = CommonDialog("确定删除", "是否确认删除设备", cancel, confirm)
        dialog.setPositiveListener { deleteCamera() }
        dialog.show(supportFragmentManager, "delete")
    }

    private fun deleteCamera() {
        safeLaunch(this){
            viewModel.deleteCamera(camera.deviceSerial).catch {

            }.collect {
                // The message is shown for every reply, but the screen closes only when the code
                // is "200".
                ToastUtils.showToast(it.msg)
                if(it.code=="200"){
                    finish()
                }
            }
        }
    }

}
