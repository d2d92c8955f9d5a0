/*
 * Shows a device's serial, lets the user name the device, then opens the home-choice screen.
 * initView splits the intent key into devicekey and devicesn and has the view model verify the
 * serial. If verification fails, the screen returns RESULT_COOL and closes. The name from the
 * dialog is kept in devicename and sent with the raw key to CoolFlagChoiceActivity. When that
 * screen returns RESULT_OK, this one passes RESULT_OK back and finishes.
 */
package com.torbenix.module_user.ui.voicemanage.coolflag.deviceinformation

import android.app.Activity
import android.content.Intent
import android.widget.Button
import com.torbenix.module_user.R
import com.torbenix.module_user.ui.voicemanage.coolflag.RESULT_COOL
import com.torbenix.module_user.ui.voicemanage.coolflag.choice.CoolFlagChoiceActivity
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.dialog.SimpleEditDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.itemview.SimpleItemView

class DeviceInformationActivity : BaseViewModelActivity<DeviceInformationViewModel>() {

    var key = ""//网关    设备
    var devicekey = ""
    var devicesn = ""
    var devicename = "酷旗语音面板"
    /**
     * Request code that onActivityResult matches to recognise the choice screen's result.
     */
    val REQUEST_INFORT = 1002
    override fun getLayoutId(): Int {
        return R.layout.activity_device_information
    }

    override fun initView() {
        key = intent.getStringExtra(KEY) ?: ""
        // key has the form "<devicekey>_<devicesn>"
        if (!key.equals("")) {
            // E.g. "abc_123" gives devicekey "abc" and devicesn "123". Without an underscore,
            // devicesn stays empty, and parts after a second underscore are dropped.
            val split = key.split("_")
            devicekey = split[0]
            devicesn = split.getOrNull(1) ?: ""
        }
        // Verification runs in the background while the serial is already shown below. An empty
        // key sends an empty serial.
        safeLaunch {
            val setVerification = viewModel.setVerification(devicesn)
            if (!setVerification.success){
                setResult(RESULT_COOL)
                finish()
            }
        }
        findViewById<SimpleItemView>(R.id.item_sn).setContent(devicesn)

    }

    override fun initData() {

    }

    override fun bindListener() {


        findViewById<SimpleItemView>(R.id.item_name).setOnClickListener {
            val simpleEditDialog =
                SimpleEditDialog(
                    "设置名称",
                    devicename,
                    getString(R.string.common_cancel),
                    getString(R.string.common_sure2)
                )
            simpleEditDialog.setNegativeListener {
                simpleEditDialog.dismiss()
            }
            // An empty name is rejected with a toast and the dialog stays open.
            simpleEditDialog.setPositiveListener {
                if (!it.equals("")) {
                    findViewById<SimpleItemView>(R.id.item_name).setContent(it)
                    devicename = it
                    simpleEditDialog.dismiss()
                } else {
                    ToastUtils.showToast("请设置名称")
                }
            }

            simpleEditDialog.show(supportFragmentManager, "modify_home")
        }


        findViewById<Button>(R.id.tv_start).setOnClickListener {
            // devicename starts with a default, so the button works without opening the name
            // dialog.
            if (devicename.equals("")|| devicename==null){
                ToastUtils.showToast("请设置名称")
            }else{
                val intent = Intent(this, CoolFlagChoiceActivity::class.java)
                // The unsplit key is forwarded, not devicekey or devicesn.
                intent.putExtra("key",key)
                intent.putExtra("name",devicename)
                startActivityForResult(intent,REQUEST_INFORT)
            }
        }






    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, including a cancel, leaves this screen open.
        if (resultCode==Activity.RESULT_OK&&requestCode==REQUEST_INFORT){
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
