/*
 * Runs a two-stage progress screen that issues a lock password of the kind chosen by the code
 * extra. miyao() starts a spinner and asks the view model for a key. When that flow reports
 * success, mima() starts a second spinner, and the screen waits for an EventBus LockPwdDeviceEvent
 * whose parsed MQTT payload settles the password stage through successmima() or failmima().
 * Success reveals the start row, which closes this screen and the form screen behind it and opens
 * the matching share screen. Any failure reveals a retry row that runs miyao() again.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.dsmclock.generatepassword

import android.content.Intent
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.torbenix.module_device.R
import com.torbenix.module_device.ui.devicedetail.zigbee.dsmclock.invitation.InvitationActivity
import com.torbenix.module_device.ui.devicedetail.zigbee.dsmclock.invitation.share.InvitationShareActivity
import com.torbenix.module_device.ui.devicedetail.zigbee.dsmclock.temporary.TemporaryActivity
import com.torbenix.module_device.ui.devicedetail.zigbee.dsmclock.temporary.share.TemporaryShareActivity
import com.torbenix.module_mqtt.entity.MqttLockPwd
import com.torbenix.service_device.db.entity.Device
import com.google.gson.Gson

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import pers.dpal.common.app.AppHelper
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.event.LockPwdDeviceEvent
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.imageloader.ImageLoader

class GeneratePasswordActivity : BaseViewModelActivity<GeneratePasswordViewModel>() {
    //1临时2邀请
    var code: Int = 0

    //设备
    var device: Device? = null

    //开始时间
    var starttime: String = ""

    //结束时间
    var endtime: String = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_generate_password
    }

    override fun initView() {
        // Registering here and unregistering in onDestroy bound the period in which onEvent can
        // receive the lock's password result.
        EventBus.getDefault().register(this)
        //隐藏启动按钮
        findViewById<LinearLayout>(R.id.ll_button).visibility = View.INVISIBLE
        //设备
        device = intent.getParcelableExtra("device")
        // code picks both the request miyao() sends and the share screen tv_start opens. A missing
        // extra reads as 0, and for 0 miyao() starts its spinner but sends no request.
        code = intent.getIntExtra("code", 0)
        // The one-time password (code 1) carries no times: a missing extra reads as empty.
        starttime = intent.getStringExtra("starttime").orEmpty()
        endtime = intent.getStringExtra("endtime").orEmpty()
    }

    override fun initData() {
        miyao()
    }

    override fun bindListener() {
        // This row is only made visible by successmima(). Code 1 leads to the temporary share
        // screen and code 2 to the invitation share screen. Any other code does nothing on click.
        findViewById<Button>(R.id.tv_start).setOnClickListener {
            if (code == 1) {
                val intent = Intent(AppHelper.context, TemporaryShareActivity::class.java)
                // The form screen is reached through a static holder. Finishing it together with
                // this screen leaves neither on the back stack behind the share screen.
                if (TemporaryActivity.activityClass.temporaryActivity != null) {
                    TemporaryActivity.activityClass.temporaryActivity?.finish()
                }
                // finish() only schedules the close, so the extra and startActivity below still
                // run.
                finish()
                intent.putExtra("device", device)
                startActivity(intent)
            } else if (code == 2) {
                val intent =
                    Intent(AppHelper.context, InvitationShareActivity::class.java)
                if (InvitationActivity.activityClass.invitationActivity != null) {
                    InvitationActivity.activityClass.invitationActivity?.finish()
                }
                finish()
                intent.putExtra("device", device)
                startActivity(intent)
            }
        }
        // Retry hides both button rows, then restarts the whole sequence from the key stage.
        findViewById<Button>(R.id.tv_fail_start).setOnClickListener {
            findViewById<LinearLayout>(R.id.ll_fail_button).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_button).visibility = View.GONE
            miyao()
        }
    }

    //监听
    @Subscribe
    fun onEvent(
        lockPwdDeviceEvent: LockPwdDeviceEvent
    ) {
        // Gson maps the event's JSON text onto MqttLockPwd. Only type lock/psd/key is acted on,
        // and every other type is ignored.
        var mqttLockPwd =
            Gson().fromJson(lockPwdDeviceEvent.data, MqttLockPwd::class.java)
        when (mqttLockPwd.type) {
            "lock/psd/key" -> {
                // childOd "06" with state "00" counts as password success, and the check below
                // sends "06" with any other state to failure. An event with another childOd
                // matches neither check and leaves the spinner running.
                when (mqttLockPwd.childOd.equals("06") && mqttLockPwd.state.equals("00")) {
                    true -> {
                        var redius =
                            findViewById<ImageView>(R.id.img_mima)
                        // clearAnimation stops the endless rotation from mima(). Without it, the
                        // result icon loaded next would keep spinning.
                        redius.clearAnimation()
                        successmima()
                    }
                    false -> {}
                }
                when (mqttLockPwd.childOd.equals("06") && mqttLockPwd.state != "00") {
                    true -> {
                        var redius =
                            findViewById<ImageView>(R.id.img_mima)
                        redius.clearAnimation()
                        failmima()
                    }
                    false -> {}
                }
            }
        }
    }

    /**
     * Resets the key stage to its loading look and starts the request for the current code.
     * Results arrive later through safeLaunch, so the method returns at once.
     */
    fun miyao() {
        //设置加载
        ImageLoader.loadImage(R.drawable.icon_jiazai, findViewById<ImageView>(R.id.img_miyao))
        //设置加载
        ImageLoader.loadImage(R.drawable.icon_chahua, findViewById<ImageView>(R.id.img_queren))
        //设置加载文字
        findViewById<TextView>(R.id.tv_miyao).text = "正在生成密钥"
        //旋转
        val mRotateAnimation = RotateAnimation(
            0f, 360f * 3,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        mRotateAnimation.setInterpolator(LinearInterpolator())
        // The rotation covers 1080 degrees in 3000 ms with a linear interpolator, which gives one
        // steady turn per second.
        mRotateAnimation.setDuration(3000)
        // A repeat count of -1 is Animation.INFINITE, so only clearAnimation stops the spin.
        mRotateAnimation.setRepeatCount(-1)
        findViewById<ImageView>(R.id.img_miyao).startAnimation(mRotateAnimation)
        findViewById<TextView>(R.id.tv_text).setText("正在生成密码")
        if (code == 1) {
            //获取密钥
            safeLaunch {
                // device!! makes the device extra a precondition, because a null device throws
                // here. catch turns an exception from the flow into a key-stage failure with the
                // retry row shown.
                viewModel.passwordOpen(device!!).catch {
                    findViewById<ImageView>(R.id.img_miyao).clearAnimation()
                    failmiyao()
                    findViewById<TextView>(R.id.tv_text).setText("密码生成失败")
                    findViewById<LinearLayout>(R.id.ll_fail_button).visibility = View.VISIBLE

                }.collect {
                    // Success only completes the key stage. The password stage stays open until
                    // onEvent gets the lock's reply.
                    if (it.success) {
                        findViewById<ImageView>(R.id.img_miyao).clearAnimation()
                        successmiyao()
                        mima()
                        //密码展示
                        findViewById<LinearLayout>(R.id.ll_mima).visibility = View.VISIBLE
                    } else {
                        findViewById<ImageView>(R.id.img_miyao).clearAnimation()
                        failmiyao()
                        findViewById<TextView>(R.id.tv_text).setText("密码生成失败")
                        //设置上 X
                        ImageLoader.loadImage(
                            R.drawable.icon_shibai,
                            findViewById<ImageView>(R.id.img_queren)
                        )
                        //密码展示
                        findViewById<LinearLayout>(R.id.ll_mima).visibility = View.GONE
                        //重新生成
                        findViewById<LinearLayout>(R.id.ll_fail_button).visibility = View.VISIBLE
                        // Hiding the start row leaves retry as the only action after a rejected
                        // request.
                        findViewById<LinearLayout>(R.id.ll_button).visibility = View.GONE
                    }
                }
            }
        } else if (code == 2) {
            //获取密钥
            safeLaunch {
                // Code 2 sends the start and end times from the extras along with the device. Its
                // result handling matches the code 1 branch.
                viewModel.passwordInvatationOpen(starttime, endtime, device!!).catch {
                    findViewById<ImageView>(R.id.img_miyao).clearAnimation()
                    failmiyao()
                    findViewById<TextView>(R.id.tv_text).setText("密码生成失败")
                    findViewById<LinearLayout>(R.id.ll_fail_button).visibility = View.VISIBLE

                }.collect {
                    if (it.success) {
                        findViewById<ImageView>(R.id.img_miyao).clearAnimation()
                        successmiyao()
                        mima()
                        //密码展示
                        findViewById<LinearLayout>(R.id.ll_mima).visibility = View.VISIBLE
                    } else {
                        findViewById<ImageView>(R.id.img_miyao).clearAnimation()
                        failmiyao()
                        findViewById<TextView>(R.id.tv_text).setText("密码生成失败")
                        //设置上 X
                        ImageLoader.loadImage(
                            R.drawable.icon_shibai,
                            findViewById<ImageView>(R.id.img_queren)
                        )
                        //密码展示
                        findViewById<LinearLayout>(R.id.ll_mima).visibility = View.GONE
                        //重新生成
                        findViewById<LinearLayout>(R.id.ll_fail_button).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_button).visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Callers clear the animation first, so the check icon replaces a still image.
     */
    fun successmiyao() {
        //设置文字
        findViewById<TextView>(R.id.tv_miyao).text = "密钥生成成功"
        //设置对号
        ImageLoader.loadImage(R.drawable.icon_duihao, findViewById<ImageView>(R.id.img_miyao))
    }

    fun failmiyao() {
        //设置文字
        findViewById<TextView>(R.id.tv_miyao).text = "密钥生成失败"
        //设置上 X
        ImageLoader.loadImage(R.drawable.icon_cha, findViewById<ImageView>(R.id.img_miyao))
    }

    /**
     * Starts the password-stage spinner with the same endless one-turn-per-second rotation as
     * miyao(). Nothing in this method ends it; only onEvent's clearAnimation does.
     */
    fun mima() {
        //设置加载
        ImageLoader.loadImage(R.drawable.icon_jiazai, findViewById<ImageView>(R.id.img_mima))
        //设置加载文字
        findViewById<TextView>(R.id.tv_mima).text = "正在生成密码"
        //旋转
        val mRotateAnimation = RotateAnimation(
            0f, 360f * 3,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        mRotateAnimation.setInterpolator(LinearInterpolator())
        mRotateAnimation.setDuration(3000)
        mRotateAnimation.setRepeatCount(-1)
        findViewById<ImageView>(R.id.img_mima).startAnimation(mRotateAnimation)

    }

    /**
     * Showing the start row here makes this the only route to the share screens.
     */
    fun successmima() {
        //设置文字
        findViewById<TextView>(R.id.tv_mima).text = "密码生成成功"
        findViewById<TextView>(R.id.tv_text).setText("密码生成成功")
        //设置对号
        ImageLoader.loadImage(R.drawable.icon_duihao, findViewById<ImageView>(R.id.img_mima))
        //设置成功图
        ImageLoader.loadImage(
            R.drawable.icon_shengchengmima,
            findViewById<ImageView>(R.id.img_queren)
        )
        //启动
        findViewById<LinearLayout>(R.id.ll_button).visibility = View.VISIBLE
    }

    /**
     * ll_button keeps its current visibility here, and the retry handler hides both rows again
     * before restarting.
     */
    fun failmima() {
        //设置文字
        findViewById<TextView>(R.id.tv_mima).text = "密码生成失败"
        findViewById<TextView>(R.id.tv_text).setText("密码生成失败")
        //设置上 X
        ImageLoader.loadImage(R.drawable.icon_cha, findViewById<ImageView>(R.id.img_mima))
        //设置失败图
        ImageLoader.loadImage(
            R.drawable.icon_shibai,
            findViewById<ImageView>(R.id.img_queren)
        )
        //重新生成
        findViewById<LinearLayout>(R.id.ll_fail_button).visibility = View.VISIBLE
    }

    /**
     * Unregistering stops event delivery to this instance. Both rows are set back to INVISIBLE,
     * the state initView gives ll_button.
     */
    override fun onDestroy() {
        super.onDestroy()
        //成功
        findViewById<LinearLayout>(R.id.ll_button).visibility = View.INVISIBLE
        //失败
        findViewById<LinearLayout>(R.id.ll_fail_button).visibility = View.INVISIBLE
        EventBus.getDefault().unregister(this)
    }
}
