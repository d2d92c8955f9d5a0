/*
 * Shows a screen whose scan item opens the zxing library's capture screen. The scan is set up with
 * a beep, vibration, the app colour on its frame and bar-code decoding turned off.
 */
package com.torbenix.module_user.ui.zxing

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.torbenix.module_user.R
import com.yzq.zxinglibrary.android.CaptureActivity
import com.yzq.zxinglibrary.bean.ZxingConfig
import pers.dpal.common.widget.itemview.SimpleItemView

class ZxingActivity : AppCompatActivity() {
    /**
     * Request code for the scan launch, so a result handler can tell this request apart from
     * others.
     */
    val REQUEST_CODE_AAA = 1000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zxing)

        findViewById<SimpleItemView>(R.id.item_method_scan).setOnClickListener {
            scanCode()
        }
    }


    private fun scanCode() {
        val intent = Intent(this, CaptureActivity::class.java)
        /*ZxingConfig是配置类
         * 是否播放提示音  震动
         * 设置扫描方框颜色等
         * */
        val config = ZxingConfig()
        config.isPlayBeep = true
        config.isShake = true
        config.isDecodeBarCode = false //是否扫描条形码
        config.reactColor = R.color.app_color
        config.frameLineColor = R.color.app_color
        config.isFullScreenScan = false //是否全屏扫描
        // The config travels with the intent under the key zxingConfig. The colours set above are
        // resource ids, not resolved colour values.
        intent.putExtra("zxingConfig", config)
        startActivityForResult(intent, REQUEST_CODE_AAA)
    }

}
