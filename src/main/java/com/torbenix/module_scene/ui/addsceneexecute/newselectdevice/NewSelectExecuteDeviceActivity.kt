/*
 * Lets the user pick one of four device categories for a scene execute item and hands the detailed
 * choice to NewSelectExecuteTypeActivity. Each row starts that activity for a result, sending the
 * category's DeviceType value under SELECTED_TYPE and passing the incoming "selected_execute"
 * string on unchanged. When the child returns RESULT_OK for NEW_ADD_EXECUTE, its result Intent is
 * forwarded to this activity's caller and this screen closes, so the chosen data travels back two
 * levels.
 */
package com.torbenix.module_scene.ui.addsceneexecute.newselectdevice

import android.app.Activity
import android.content.Intent
import com.torbenix.module_scene.R
import com.torbenix.module_scene.ui.addsceneexecute.newselectdevice.select.NewSelectExecuteTypeActivity
import com.torbenix.module_scene.ui.addsceneexecute.newselectdevice.select.NewSelectExecuteTypeViewModel
import com.torbenix.service_device.config.DeviceType
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.widget.itemview.SimpleItemView

/**
 * 选择执行项type选择界面
 *
 */
val NEW_ADD_EXECUTE=1000
/**
 * Intent extra key under which the device category is sent to the next screen.
 */
val SELECTED_TYPE="TYPE"
class NewSelectExecuteDeviceActivity : BaseViewModelActivity<NewSelectExecuteTypeViewModel>(){
    /**
     * Stays null when the launching Intent carries no "selected_execute" extra, and in that case
     * null is passed on to every child launch.
     */
    var deviceString : String?=null

    override fun getLayoutId(): Int = R.layout.activity_new_select_execute_device

    override fun initView() {
        intent.getStringExtra("selected_execute")?.let {
            deviceString = it
        }
    }

    override fun bindListener() {
        findViewById<SimpleItemView>(R.id.siv_zigbee).setOnClickListener {   //zigbee设备
            val intent = Intent(this@NewSelectExecuteDeviceActivity, NewSelectExecuteTypeActivity::class.java)
            intent.putExtra(SELECTED_TYPE,DeviceType.ZIGBEE.type)
            intent.putExtra("selected_execute",deviceString)
            // This request code is what onActivityResult checks to recognize this child's reply.
            startActivityForResult(intent, NEW_ADD_EXECUTE)
        }

        findViewById<SimpleItemView>(R.id.siv_ir).setOnClickListener {   //随身红外
            val intent = Intent(this@NewSelectExecuteDeviceActivity, NewSelectExecuteTypeActivity::class.java)
            intent.putExtra(SELECTED_TYPE,DeviceType.IR.type)
            intent.putExtra("selected_execute",deviceString)
            startActivityForResult(intent, NEW_ADD_EXECUTE)
        }

        findViewById<SimpleItemView>(R.id.siv_gateway).setOnClickListener {   //随身网关
            val intent = Intent(this@NewSelectExecuteDeviceActivity, NewSelectExecuteTypeActivity::class.java)
            intent.putExtra(SELECTED_TYPE,DeviceType.GATEWAY.type)
            intent.putExtra("selected_execute",deviceString)
            startActivityForResult(intent, NEW_ADD_EXECUTE)
        }

        findViewById<SimpleItemView>(R.id.siv_group).setOnClickListener {   //组
            val intent = Intent(this@NewSelectExecuteDeviceActivity, NewSelectExecuteTypeActivity::class.java)
            intent.putExtra(SELECTED_TYPE,DeviceType.GROUP.type)
            intent.putExtra("selected_execute",deviceString)
            startActivityForResult(intent, NEW_ADD_EXECUTE)
        }
    }

    override fun initData() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed child result leaves this screen open, so the user can pick another
        // category.
        if (resultCode == Activity.RESULT_OK && requestCode== NEW_ADD_EXECUTE){//返回添加的数据并且结束界面
            setResult(Activity.RESULT_OK,data)
            finish()
        }
    }

}
