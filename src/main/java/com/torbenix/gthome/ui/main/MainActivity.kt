/*
 * Hosts the home screen's four tabs as fragments in one container and switches between them by
 * hiding and showing, not replacing, then restyles the status bar for each tab. On start it begins
 * the MQTT connection, shows the agreement dialog and selects the first tab, or the smart tab when
 * i is not -1. The microphone button goes through the permission dispatcher, which calls back
 * toSpeechActivity or deniedGo. Pressing back twice within two seconds finishes and kills the
 * process.
 */
package com.torbenix.gthome.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.LinearLayout
import com.torbenix.gthome.R
import com.torbenix.gthome.ui.index.IndexFragment
import com.torbenix.module_device.ui.device.DeviceFragment
import com.torbenix.module_mqtt.MqttManager
import com.torbenix.module_scene.ui.smart.SmartFragment
import com.torbenix.module_speech.ui.SpeechActivity
import com.torbenix.module_user.ui.mine.MineFragment
import com.gyf.immersionbar.ImmersionBar
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.BaseViewModelFragment
import pers.dpal.common.util.AgreementUtil
import pers.dpal.common.util.ToastUtils
import kotlin.system.exitProcess

/**
 *  首页入口
 *
 */
class MainActivity : BaseViewModelActivity<MainViewModel>() {

    override fun getLayoutId() = R.layout.activity_main

    override fun initData() {

    }

    /**
     * Set from the "id" intent extra by the ARouter injector; any value other than -1 opens the
     * smart tab in initView.
     */
    @JvmField
    var i = -1  // 不为 -1 时显示智能页

    override fun initBar() =
        ImmersionBar.with(this).statusBarDarkFont(false).transparentStatusBar().init()

    /**
     * The tab order here must match the indices used by the nav listeners and setBar: 0 index, 1
     * device, 2 smart, 3 mine. Each instance is created once and reused on every switch.
     */
    val fragments: ArrayList<BaseViewModelFragment<*>> = arrayListOf(
        IndexFragment.newInstance(),
        DeviceFragment.newInstance(),
        SmartFragment.newInstance(),
        MineFragment.newInstance()
    )

    override fun initView() {
        MqttManager.getInstance().startConnect()
        AgreementUtil.showDialog(this)
        // The first tab is always added before any redirect, so when i is set the index fragment
        // is added and then hidden by showFragment(2).
        showFragment(0)
        findViewById<LinearLayout>(R.id.ll_nav_index).isSelected = true
        if (i != -1) {  // 需要到smartFragment
            showFragment(2)
            // Clears the selected state on every child of the nav bar so that only the chosen item
            // stays highlighted.
            findViewById<LinearLayout>(R.id.ll_nav).dispatchSetSelected(false)
            findViewById<LinearLayout>(R.id.ll_nav_smart).isSelected = true
        }

    }

    override fun bindListener() {
        findViewById<LinearLayout>(R.id.ll_nav_index).setOnClickListener {
            showFragment(0)
            findViewById<LinearLayout>(R.id.ll_nav).dispatchSetSelected(false)
            findViewById<LinearLayout>(R.id.ll_nav_index).isSelected = true
        }
        findViewById<LinearLayout>(R.id.ll_nav_device).setOnClickListener {
            showFragment(1)
            findViewById<LinearLayout>(R.id.ll_nav).dispatchSetSelected(false)
            findViewById<LinearLayout>(R.id.ll_nav_device).isSelected = true
        }
        findViewById<LinearLayout>(R.id.ll_nav_smart).setOnClickListener {
            showFragment(2)
            findViewById<LinearLayout>(R.id.ll_nav).dispatchSetSelected(false)
            findViewById<LinearLayout>(R.id.ll_nav_smart).isSelected = true
        }
        findViewById<LinearLayout>(R.id.ll_nav_mine).setOnClickListener {
            showFragment(3)
            findViewById<LinearLayout>(R.id.ll_nav).dispatchSetSelected(false)
            findViewById<LinearLayout>(R.id.ll_nav_mine).isSelected = true
        }
        findViewById<ImageView>(R.id.iv_nav_mic).setOnClickListener {
            toSpeechActivityWithPermissionCheck()
        }
    }

    /**
     * 显示 指定Fragment
     */
    private fun showFragment(position: Int) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        for (index in 0 until fragments.size) {
            if (index != position) {
                if (fragments[index].isAdded) fragmentTransaction.hide(fragments[index])
            }
        }
        // The first visit adds the fragment to fl_main_container; later visits only show it, so
        // its view and state survive tab switches.
        if (!fragments[position].isAdded) {
            fragmentTransaction.add(
                R.id.fl_main_container,
                fragments[position]
            )
        } else {
            fragmentTransaction.show(fragments[position])
        }
        // commitNow applies the change synchronously, so the fragment is shown before setBar
        // restyles the status bar.
        fragmentTransaction.commitNow()
        setBar(position)
    }

    var exitTime: Long = 0
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean { // 按下键盘时调用
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // exitTime starts at 0, so the first press always shows the toast. For example, a
            // second press 1500 ms later gives 1500 <= 2000 and exits, while a press 2500 ms later
            // restarts the timer.
            if (System.currentTimeMillis() - exitTime <= 2000) {
                finish()
                exitProcess(0)
            } else {
                ToastUtils.showToast("再按一次退出程序")
                exitTime = System.currentTimeMillis()
            }
            // Consuming the key keeps the default back handling from finishing the activity on the
            // first press.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun setBar(position: Int) {
        when (position) {
            // Tab 0 matches initBar with a transparent bar and light icons; the other tabs get
            // dark icons on white, or on grey6 for the smart tab.
            0 -> ImmersionBar.with(this).statusBarDarkFont(false).transparentStatusBar().init()
            1 -> ImmersionBar.with(this).statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.white).init()
            2 -> ImmersionBar.with(this).statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.grey6).init()
            3 -> ImmersionBar.with(this).statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.white).init()
        }
    }

    fun toSpeechActivity() {
        startActivity(Intent(this, SpeechActivity::class.java))
    }

    fun deniedGo() {
        ToastUtils.showToast("语音功能需要录音权限")
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // With two arguments, this call resolves to the dispatcher extension, which routes the
        // record-audio result.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // 不保存 fragment 状态
        outState.remove("android:support:fragments")
    }

}
