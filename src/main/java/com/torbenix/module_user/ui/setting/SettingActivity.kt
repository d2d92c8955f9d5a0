/*
 * A settings screen that restores and saves a vibrate switch, shows the app version, and routes
 * taps either to other screens or to confirmation dialogs. Unbinding the gateway, clearing the
 * cache and logging out each go through a CommonDialog. Its positive button starts a coroutine
 * through safeLaunch that collects a flow from the view model. An empty catch on each flow
 * swallows upstream errors, so the user only gets feedback for emitted results. Logout also
 * restarts at the login screen when its result reports success.
 */
package com.torbenix.module_user.ui.setting

import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import androidx.cardview.widget.CardView
import com.torbenix.module_user.R
import com.torbenix.module_user.ui.accountassociation.AccountAssociationActivity
import com.torbenix.module_user.ui.login.LoginActivity
import com.torbenix.module_user.ui.transferhome.TransferHomeActivity
import com.kyleduo.switchbutton.SwitchButton
import com.tencent.bugly.beta.Beta
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.dialog.CommonDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.AppUtil
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.itemview.SimpleItemView

class SettingActivity : BaseViewModelActivity<SettingViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun initData() {
        // Falls back to false when the key has never been written, so a fresh install shows the
        // switch off.
        val isVibrate = SPUtil.getBoolean("is_vibrate", false)
        // Setting the state without firing the change listener stops the restore from writing the
        // same value straight back to preferences.
        findViewById<SwitchButton>(R.id.sb_vibrate).setCheckedNoEvent(isVibrate)
        // The thumb drawable is chosen by hand to match the state; the listener below uses the
        // same true/false mapping, so the two must change together.
        if (isVibrate) {
            findViewById<SwitchButton>(R.id.sb_vibrate).setThumbDrawableRes(R.drawable.yuan_true)
        } else {
            findViewById<SwitchButton>(R.id.sb_vibrate).setThumbDrawableRes(R.drawable.yuan_false)
        }

        // The version row shows the string from AppUtil and, through the click listener further
        // down, also triggers the upgrade check.
        findViewById<SimpleItemView>(R.id.item_app_version).setContent(AppUtil.getAppVersion())
    }

    override fun initView() {
    }

    override fun bindListener() {
        findViewById<SimpleItemView>(R.id.item_unbinding_gateway).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                showUnbindGatewayDialog()
            }
        })

        findViewById<SimpleItemView>(R.id.item_transfer_home).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val intent = Intent(this@SettingActivity, TransferHomeActivity::class.java)
                startActivity(intent)
            }
        })

        findViewById<SimpleItemView>(R.id.item_account_relation).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val intent =
                    Intent(this@SettingActivity, AccountAssociationActivity::class.java)
                startActivity(intent)
            }
        })

        // Fires only on user toggles, because the restore in initData uses the no-event setter.
        findViewById<SwitchButton>(R.id.sb_vibrate).setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    findViewById<SwitchButton>(R.id.sb_vibrate).setThumbDrawableRes(R.drawable.yuan_true)
                } else {
                    findViewById<SwitchButton>(R.id.sb_vibrate).setThumbDrawableRes(R.drawable.yuan_false)
                }
                // Saves under the same key initData reads, so the switch comes back in this state
                // the next time the screen opens.
                SPUtil.putBoolean("is_vibrate", isChecked)
            }
        })

        findViewById<SimpleItemView>(R.id.item_clear_cache).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                showClearCacheDialog()
            }
        })

        findViewById<CardView>(R.id.cv_logout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                showLogoutDialog()
            }
        })

        findViewById<SimpleItemView>(R.id.item_app_version).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                // Asks Bugly's Beta module for an upgrade check each time the version row is
                // tapped.
                Beta.checkUpgrade(true, false)
            }
        })
    }

    private fun showUnbindGatewayDialog() {
        val dialog = CommonDialog(getString(R.string.setting_unbinding_gateway),
            getString(R.string.setting_unbinding_gateway_content),
            getString(R.string.common_cancel),
            getString(R.string.common_sure2))
        // Unbinding runs only from the positive button; cancelling just closes the dialog.
        dialog.setPositiveListener {
            unbindGateway()
        }
        dialog.show(supportFragmentManager, "unbindinggateway")
    }

    private fun unbindGateway() {
        safeLaunch {
            // The empty catch drops any exception from the flow, so a failed unbind shows nothing;
            // each emitted result shows its msg, whether it succeeded or not.
            viewModel.unbindingGateway().catch { }.collect {
                ToastUtils.showToast(it.msg)
            }
        }
    }

    private fun showClearCacheDialog() {
        val dialog = CommonDialog(getString(R.string.setting_clear_cache),
            getString(R.string.setting_clear_cache_content),
            getString(R.string.common_cancel),
            getString(R.string.common_sure2))
        // Clearing runs only from the positive button; cancelling just closes the dialog.
        dialog.setPositiveListener {
            clearAppCache()
        }
        dialog.show(supportFragmentManager, "clear_cache")
    }

    private fun clearAppCache() {
        safeLaunch {
            // The emitted value is ignored; any emission shows the fixed success text, and an
            // error caught above shows none.
            viewModel.clearAppCache().catch { }.collect {
                ToastUtils.showToast(R.string.setting_clear_cache_success)
            }
        }
    }

    private fun showLogoutDialog() {
        val dialog = CommonDialog(getString(R.string.setting_logout),
            getString(R.string.setting_logout_content),
            getString(R.string.common_cancel),
            getString(R.string.common_sure2))
        // Logout runs only from the positive button; cancelling just closes the dialog.
        dialog.setPositiveListener {
            logout()
        }
        dialog.show(supportFragmentManager, "unbindinggateway")
    }

    private fun logout() {
        safeLaunch {
            viewModel.logout().catch { }.collect {
                ToastUtils.showToast(it.msg)
                // On failure the user stays on this screen and sees only the toast; the login
                // screen opens only when success is true.
                if (it.success) {
                    // Start the login screen in a fresh task, discarding the current back stack
                    val intent = Intent(this@SettingActivity, LoginActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
            }
        }
    }
}
