/*
 * Application entry point that sets up JPush push messaging, stores the device registration ID,
 * configures Bugly upgrade checks, and tracks whether the app is in the foreground. It counts
 * activities that are started but not yet stopped. When that count drops to zero, a one-second
 * timer starts counting time in the background. When the app comes back to the foreground after at
 * least 300 ticks, it posts SuccessEvent(true) on the default EventBus. The counter, the tick
 * count i and the timer are shared between the lifecycle callbacks.
 */
package com.torbenix.gthome

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.util.Log

import cn.jpush.android.api.JPushInterface

import com.torbenix.gthome.ui.main.MainActivity
import com.torbenix.module_user.ui.login.LoginActivity
import com.torbenix.module_user.ui.setting.SettingActivity
import com.example.jpushdemo.PushHelper
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.tencent.bugly.beta.upgrade.UpgradeStateListener
import org.greenrobot.eventbus.EventBus

import pers.dpal.common.app.BaseApplication
import pers.dpal.common.event.SuccessEvent
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils

class GTApplication : BaseApplication() {
    /**
     * Incremented in onActivityStarted and decremented in onActivityStopped, so zero means no
     * activity is visible.
     */
    private var activityShowCounts = 0
    // 程序退入后台所用到的秒数统计
    var i: Int = 0

    /**
     * Ticks every 1000 ms, so i counts roughly seconds spent in the background; onActivityStopped
     * starts it and onActivityStarted cancels it.
     */
    var timer: CountDownTimer = object : CountDownTimer(2073600000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            i++
            Log.d("BaseApplication: ", "onActivityStopped" + i.toString())
        }

        override fun onFinish() {

        }
    }

    override fun onCreate(app:Application) {
        // PushHelper.init runs before JPushInterface.getRegistrationID, and that ID is saved under
        // the "registrationID" key in SPUtil.
        super.onCreate(app)
        PushHelper.init(app)
        SPUtil.putString("registrationID", JPushInterface.getRegistrationID(this))
        initBugly(app)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                Log.d("BaseApplication: ", "onActivityCreated")
            }


            override fun onActivityStarted(activity: Activity) {
                activityShowCounts++
                if (activityShowCounts == 1) {
                    Log.d("BaseApplication: ", "onActivityStarted说明进入了前台")
                    timer.cancel()
                    // Example: after 320 ticks in the background, i is 320, so the event is
                    // posted; after 120 ticks, it is not.
                    if (i >= 300) {
                        EventBus.getDefault().post(SuccessEvent(true))
                    }
                    // Resetting i means each background period is timed from zero.
                    i = 0
                }
            }

            override fun onActivityResumed(activity: Activity) {
                Log.d("BaseApplication: ", "onActivityResumed")
            }

            override fun onActivityPaused(activity: Activity) {
                Log.d("BaseApplication: ", "onActivityPaused")
            }

            override fun onActivityStopped(activity: Activity) {
                activityShowCounts--
                if (activityShowCounts == 0) {
                    Log.d("BaseApplication: ", "onActivityStopped说明进入了后台")
                    timer.start()
                }

            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                Log.d("BaseApplication: ", "onActivitySaveInstanceState")
            }

            override fun onActivityDestroyed(activity: Activity) {
                Log.d("BaseApplication: ", "onActivityDestroyed")
            }
        })
    }

    /**
     * All Beta fields are set before Bugly.init at the end of this method.
     */
    private fun initBugly(app: Application) {
        Beta.autoInit = true
        // 设置是否自动检查更新
        Beta.autoCheckUpgrade = true
        // 设置自动更新周期
        Beta.upgradeCheckPeriod = 0
        Beta.initDelay = 3 * 1000.toLong()
        //  设置下载文件的存储路径
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS)
        Beta.showInterruptedStrategy = true
        // The upgrade dialog may appear only on these three activities.
        Beta.canShowUpgradeActs.add(LoginActivity::class.java)
        Beta.canShowUpgradeActs.add(MainActivity::class.java)
        Beta.canShowUpgradeActs.add(SettingActivity::class.java)
        // 设置是否显示弹窗中的apk信息
        Beta.canShowApkInfo = false
        // 用户更新状态回调时，如果用户没有更新，则直接显示toast
        Beta.upgradeStateListener = object : UpgradeStateListener {
            // 升级成功
            override fun onUpgradeSuccess(b: Boolean) {
            }

            override fun onUpgradeNoVersion(b: Boolean) {
                // A toast is shown only when b is true.
                if (b) {
                    ToastUtils.showToast(  "当前已经是最新版本！")
                }
            }

            // 升级开始
            override fun onUpgrading(b: Boolean) {
            }

            // 下载
            override fun onDownloadCompleted(b: Boolean) {

            }

            // 升级失败
            override fun onUpgradeFailed(b: Boolean) {}
        }

        Bugly.init(app, "YOUR_BUGLY_APP_ID", false)
    }
}
