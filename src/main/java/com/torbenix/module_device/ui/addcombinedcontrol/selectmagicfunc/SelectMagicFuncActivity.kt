/*
 * Lets the user pick a single or double press of the source device as the trigger, then opens
 * AddCombinedControlActivity for that choice. preInitView reads the source device from the
 * launching intent, and both click handlers pass it on unchanged. The two handlers differ only in
 * the way_number they send.
 */
package com.torbenix.module_device.ui.addcombinedcontrol.selectmagicfunc

import android.content.Intent

import com.torbenix.module_device.R
import com.torbenix.module_device.ui.addcombinedcontrol.AddCombinedControlActivity
import com.torbenix.service_device.db.entity.Device

import pers.dpal.common.base.BaseActivity
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.itemview.SimpleItemView

class SelectMagicFuncActivity : BaseActivity<Any>() {

    lateinit var sourceDevice: Device

    val REQUEST_SELECT_TARGET_DEVICE = 1000

    override fun getLayoutId(): Int = R.layout.activity_select_magic_func

    override fun preInitView() {
        // The same "source_devcie" key is used when the device is forwarded below. If the extra is
        // absent, the !! throws.
        sourceDevice = intent.getParcelableExtra("source_devcie")!!
    }

    override fun initView() {}

    override fun initData() {}

    override fun bindListener() {
        findViewById<SimpleItemView>(R.id.item_single_click).setOnClickListener {
            // When the SPUtil flag is set (it defaults to false), the handler shows a toast and
            // stops, so shared homes cannot add combined controls.
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
                return@setOnClickListener
            }

            Intent(this@SelectMagicFuncActivity, AddCombinedControlActivity::class.java).apply {
                // way_number 1 marks the single-press item; the double-press handler sends 2.
                putExtra("way_number", 1)
                putExtra("type", 0)
                putExtra("source_devcie", sourceDevice)
                // The result comes back under request code 1000.
                startActivityForResult(this, REQUEST_SELECT_TARGET_DEVICE)
            }
        }
        findViewById<SimpleItemView>(R.id.item_double_click).setOnClickListener {
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
                return@setOnClickListener
            }

            Intent(this@SelectMagicFuncActivity, AddCombinedControlActivity::class.java).apply {
                putExtra("way_number", 2)
                putExtra("type", 0)
                putExtra("source_devcie", sourceDevice)
                startActivityForResult(this, REQUEST_SELECT_TARGET_DEVICE)
            }
        }
    }

}
