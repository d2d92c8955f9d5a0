/*
 * Splash screen that checks permissions, waits two seconds, then opens MainActivity or
 * LoginActivity depending on whether a user token is stored. onCreate starts the permission check,
 * and the permission dispatcher answers through either applyPermission or deniedGo. Both of those
 * end in delayGo, so the screen routes onward whether or not permissions are granted. The activity
 * is its own MainScope, which onDestroy cancels.
 */
package com.torbenix.gthome.ui.welcome

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentActivity
import com.torbenix.gthome.R
import com.torbenix.gthome.ui.main.MainActivity
import com.torbenix.module_user.ui.login.LoginActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import pers.dpal.common.dialog.CommonDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils

class WelcomeActivity : FragmentActivity(), CoroutineScope by MainScope() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)

        // Calls applyPermission at once when all four permissions are already held; otherwise asks
        // the system and continues in onRequestPermissionsResult.
        applyPermissionWithPermissionCheck()
    }

    // Called once all requested permissions are granted
    fun applyPermission() {
        delayGo()
    }

    fun delayGo() {
        safeLaunch {
            // Keep the welcome screen up for two seconds before routing
            delay(2000L)

            checkLogin()
        }
    }

    // Called when any requested permission is denied
    fun deniedGo() {
        delayGo()
    }

    private fun checkLogin() {
        val manager = NotificationManagerCompat.from(this)
        // Only warns the user with a toast; routing below goes ahead whether or not notifications
        // are enabled.
        if (!manager.areNotificationsEnabled()) {
            ToastUtils.showToast("请打开通知栏权限，否则您将收不到推送！")
        }
        // Any non-empty stored token counts as logged in, and the token is not checked further
        // here.
        val token = SPUtil.getString(SPUtil.USER_TOKEN)
        if (token.isNotEmpty()) {
            startActivity(Intent(this, MainActivity::class.java))
        } else {
            startActivity(Intent(this, LoginActivity::class.java))
        }
        // Finishing removes the welcome screen, so pressing back from the next screen does not
        // return here.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the MainScope delegate, ending coroutines started in this scope along with the
        // activity.
        cancel()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The two-argument extension in the dispatcher file maps the result onto applyPermission
        // or deniedGo.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun showNoticeDialog() {
        val dialog = CommonDialog("通知栏权限", "您是否要打开通知栏权限？", "否", "是")
        dialog.setPositiveListener {
            val intent = Intent()
            // Builds an intent for this app's details page in system settings, identified by a
            // package URI built from packageName.
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            val uri = Uri.fromParts("package", packageName, null)
            intent.data = uri
            dialog.startActivity(intent)
        }
        dialog.setNegativeListener {
            ToastUtils.showToast("请打开通知栏提示，否则您将收不到推送！")
            dialog.dismiss()
        }
        dialog.show(supportFragmentManager, "Notice")
    }
}
