/*
 * Shows a gateway handed in through the intent, lets the user rename it and toggle its auto-join
 * flag, then saves it. initView reads the gateway from the GATEWAY extra and fills the views.
 * initData and bindListener both use that object, so they must run after initView. Edits change
 * the same Gateway instance in place, so the save sends the edited values. On a successful save
 * the activity finishes with RESULT_OK.
 */
package com.torbenix.module_device.ui.adddevice.addgateway.savegateway

import com.torbenix.module_device.R
import com.torbenix.module_device.util.searchgateway.GatewayConfigTool
import com.torbenix.service_device.db.entity.Gateway
import com.kyleduo.switchbutton.SwitchButton
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.dialog.SimpleEditDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.util.imageloader.ImageLoader
import pers.dpal.common.widget.itemview.SimpleItemView
import pers.dpal.common.widget.titlebar.TitleBar

/**
 * 保存网关
 */
class SaveGatewayActivity :
    BaseViewModelActivity<SaveGatewayViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_save_gateway
    }

    /**
     * Assigned in initView. The switch listener and the name dialog mutate it directly rather than
     * keeping separate copies.
     */
    lateinit var gateway: Gateway

    override fun initView() {
        // The !! throws NullPointerException if the caller did not put a Gateway under GATEWAY.
        gateway = intent.getParcelableExtra(GATEWAY)!!

        //展示数据
        ImageLoader.loadImage(gateway.imgUrl!!, findViewById(R.id.iv_gateway))
        findViewById<SimpleItemView>(R.id.item_gateway_name1).setContent(gateway.name!!)
        findViewById<SimpleItemView>(R.id.item_gateway_zigbee_mac).setContent(gateway.zigbeeMac!!)
        findViewById<SimpleItemView>(R.id.item_gateway_wifi_mac).setContent(gateway.wifiMac!!)
        //自动入网，默认开启
        gateway.zdrwbz = "Y"
        // Sets the switch without firing its listener, so zdrwbz stays at the "Y" assigned just
        // above.
        findViewById<SwitchButton>(R.id.sb_auto_join).setCheckedNoEvent(true)
    }

    /**
     * Reads wifiIp and zigbeeMac from the gateway set in initView; either being null throws here.
     */
    override fun initData() {
        //开启设置入网参数到gateway
        GatewayConfigTool(
            gateway.wifiIp!!,
            gateway.zigbeeMac!!,
            8686
        ).start()
    }

    override fun bindListener() {
        findViewById<TitleBar>(R.id.tb_title).setOnRightTextClickListener {
            //保存网关
            safeLaunch {
                viewModel.addGateway(gateway).catch { }.collect {
                    ToastUtils.showToast(it.msg)
                    // Only a successful response returns RESULT_OK and closes the screen.
                    // Otherwise the toast shows the message and the screen stays open for another
                    // try.
                    if (it.success) {
                        setResult(RESULT_OK)
                        finish()
                    }
                }
            }
        }

        findViewById<SwitchButton>(R.id.sb_auto_join).setOnCheckedChangeListener { _, isChecked ->
            gateway.zdrwbz = if (isChecked) "Y" else "N"
        }
        findViewById<SimpleItemView>(R.id.item_gateway_name1).setOnClickListener {
            showSetGatewayNameDialog()
        }
    }

    private fun showSetGatewayNameDialog() {
        val dialog = SimpleEditDialog(
            getString(R.string.gateway_detail_modify_name),
            gateway.name!!,
            getString(R.string.common_cancel),
            getString(R.string.common_sure2)
        )
        dialog.setNegativeListener {
            dialog.dismiss()
        }
        dialog.setPositiveListener {
            // Only an empty string is refused, and the dialog stays open; a name made only of
            // spaces is accepted.
            if (it.isEmpty()) {
                ToastUtils.showToast(R.string.gateway_detail_name_cant_empty)
            } else {
                gateway.name = it
                findViewById<SimpleItemView>(R.id.item_gateway_name1).setContent(gateway.name!!)
                dialog.dismiss()
            }
        }
        dialog.show(supportFragmentManager, "set_name")
    }
}
