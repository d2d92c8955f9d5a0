/*
 * Receives JPush SDK callbacks and turns push payloads into app actions. Custom messages and
 * opened notifications both parse their extra JSON into a PushBean with Gson, and its type code
 * picks the action. Custom messages can log the user out, save an auto-added device, or refresh or
 * delete homes through services that ARouter provides. Opened notifications route to the welcome,
 * login or main screens and may open a device log. SPUtil is shared state: it stores the
 * registration ID from onRegister and the token that logout clears and notification handling
 * reads.
 */
package com.example.jpushdemo

import android.content.Context
import android.content.Intent
import android.util.Log

import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.service.DeviceService
import com.torbenix.service_home.service.HomeService
import com.example.jpushdemo.message.AutoAddDeviceEntity
import com.example.jpushdemo.message.PushBean
import com.google.gson.Gson

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import pers.dpal.common.app.AppHelper
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils

class PushMessageReceiver : JPushMessageReceiver() {

    val TAG = "PushMessageReceiver"
    override fun onMessage(p0: Context?, p1: CustomMessage?) {
        super.onMessage(p0, p1)
        Log.e(TAG, "[onMessage] $p1")
        // A message without extra is ignored; a malformed extra makes fromJson throw out of this
        // callback.
        p1?.let {
            it.extra?.let {extra ->
                val pushBean = Gson().fromJson(extra, PushBean::class.java)
                handleMessage(pushBean)
            }
        }
    }

    override fun onNotifyMessageOpened(p0: Context?, p1: NotificationMessage?) {
        super.onNotifyMessageOpened(p0, p1)
        Log.e(TAG, "[onNotifyMessageOpened] $p1")
        // A null message gives a null extra, and Gson then yields a null PushBean, which
        // handleOpenNotification accepts; a null context fails at the !! below.
        val extra = p1?.notificationExtras
        val pushBean = Gson().fromJson(extra, PushBean::class.java)
        handleOpenNotification(p0!!, pushBean)
    }

    override fun onMultiActionClicked(p0: Context?, p1: Intent) {
        Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮")
        // The !! throws when the intent carries no extras, and only the action's extra string
        // decides which branch logs.
        val nActionExtra = p1.extras!!.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA")

        //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (nActionExtra == null) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null")
            return
        }
        if (nActionExtra == "my_extra1") {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一")
        } else if (nActionExtra == "my_extra2") {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二")
        } else if (nActionExtra == "my_extra3") {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三")
        } else {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义")
        }
    }

    override fun onNotifyMessageArrived(p0: Context?, p1: NotificationMessage) {
        Log.e(TAG, "[onNotifyMessageArrived] $p1")
    }

    override fun onNotifyMessageDismiss(p0: Context?, p1: NotificationMessage) {
        Log.e(TAG, "[onNotifyMessageDismiss] $p1")
    }

    override fun onRegister(p0: Context?, p1: String?) {
        Log.e(TAG, "[onRegister] $p1")
        // Stores the ID under "registrationID", a null ID included.
        SPUtil.putString("registrationID", p1)
    }

    override fun onConnected(p0: Context?, p1: Boolean) {
        Log.e(TAG, "[onConnected] $p1")
    }

    override fun onCommandResult(p0: Context?, p1: CmdMessage) {
        Log.e(TAG, "[onCommandResult] $p1")
    }

    override fun onTagOperatorResult(p0: Context?, p1: JPushMessage?) {
        super.onTagOperatorResult(p0, p1)
    }

    override fun onCheckTagOperatorResult(p0: Context?, p1: JPushMessage?) {
        super.onCheckTagOperatorResult(p0, p1)
    }

    override fun onAliasOperatorResult(p0: Context?, p1: JPushMessage?) {
        super.onAliasOperatorResult(p0, p1)
    }

    override fun onMobileNumberOperatorResult(p0: Context?, p1: JPushMessage?) {
        super.onMobileNumberOperatorResult(p0, p1)
    }

    override fun onNotificationSettingsCheck(p0: Context?, p1: Boolean, p2: Int) {
        super.onNotificationSettingsCheck(p0, p1, p2)
        Log.e(TAG, "[onNotificationSettingsCheck] isOn:$p1,source:$p2")
    }

    /**
     * Handles silent custom messages by type code; a null bean or an unlisted type does nothing.
     */
    private fun handleMessage(pushBean: PushBean?) {
        if (pushBean == null) {
            return
        }
        when (pushBean.type) {
            "010102" -> {
                // Logout is done by storing empty strings, which handleOpenNotification reads as
                // having no token.
                SPUtil.putString("user_token", "")
                SPUtil.putString("user_account", "")
                SPUtil.putString("user_id", "")
                // NEW_TASK with CLEAR_TASK makes login the only screen in a fresh task, and it
                // allows starting an activity from this receiver's non-activity context.
                ARouter.getInstance().build("/user/login")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .navigation()
                ToastUtils.showToast(pushBean.content ?: "")
            }
            "030302" -> {
                // Content holds a second JSON object for the device; a device without a name is
                // dropped.
                val devEntity: AutoAddDeviceEntity = Gson().fromJson(pushBean.content, AutoAddDeviceEntity::class.java)
                if (devEntity.name.isNullOrEmpty()) {
                    return
                }
                // Positional arguments must follow Device's constructor order; fields the payload
                // lacks get null, empty-string or zero values.
                val device = Device(
                    devEntity.id,
                    devEntity.name!!,
                    devEntity.gatewayId,
                    null,
                    null,
                    devEntity.deviceMac,
                    devEntity.odIndex,
                    devEntity.deviceType,
                    devEntity.productType,
                    null,
                    null,
                    devEntity.imgUrl?:"",
                    1,
                    0L,
                    0L,
                    null,
                    devEntity.switchState,
                    devEntity.nowTime,
                    devEntity.switchTime,
                    devEntity.actions,
                    0
                )
                Log.d("handleMessage: ", "${device.name}")
                ARouter.getInstance().navigation(DeviceService::class.java)
                    .savePushDevice(device)
            }
            "050101" -> ARouter.getInstance()
                .navigation(HomeService::class.java).fetchHomes()
            "050102" -> {
                ARouter.getInstance()
                    .navigation(HomeService::class.java).deleteHome(pushBean.content?:"")
            }

        }
    }

    /**
     * The steps are not exclusive: a null or empty type opens welcome but does not return, so the
     * token check and routing below still run.
     */
    private fun handleOpenNotification(context: Context, pushBean: PushBean?) {
        when (pushBean?.type) {
            null, "" -> {
                ARouter.getInstance().build("/app/welcome").navigation()
            }
        }
        // A missing or empty token sends the user to a fresh login task and stops, so no
        // type-specific screen opens.
        val token = SPUtil.getString("user_token")
        if (token.isNullOrEmpty()) {
            ARouter.getInstance().build("/user/login")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation()
            return
        }
        Log.d(TAG, AppHelper.isForeground().toString())
        // This runs before the type dispatch, so a background app gets main started before any
        // device log screen.
        if (!AppHelper.isForeground()) {
            ARouter.getInstance().build("/app/main")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation()
        }
        // Only 040401 acts here; the other listed types are deliberately no-ops on open.
        when (pushBean?.type) {
            "030302" -> {
            }
            "040401" -> toDeviceLog(pushBean!!)
            "010102", "050101", "050102", "050103" -> {
            }
        }
    }

    /**
     * Content is the key for fetchDevice, and an empty string is used when it is null. The device
     * log screen opens only when a device comes back, with the device passed as a parcelable under
     * "device_log". The lookup runs in a new Main-dispatcher scope, not tied to this receiver.
     */
    private fun toDeviceLog(pushBean: PushBean) {
        CoroutineScope(Dispatchers.Main).safeLaunch {
            val device =
                ARouter.getInstance().navigation(DeviceService::class.java)
                    .fetchDevice(pushBean.content ?: "")
            device?.let {
                ARouter.getInstance().build("/device/new/log")
                    .withParcelable("device_log", device)
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation()
            }

        }
    }
}
