/*
 * Lets the user step through a brand's air-conditioner codes to find one the device responds to,
 * then save the device. preInitView expands the brand's code string into codes, and position
 * indexes that list. position is shared by the next and previous buttons and by a background
 * coroutine. Holding the compare button vibrates and keeps sending codes, advancing position every
 * two seconds, and releasing it opens a dialog. Confirming the dialog moves codeProgress from 0 to
 * 1 and shows the temperature button, and confirming again at step 1 opens SaveDeviceActivity,
 * whose RESULT_OK finishes this screen too.
 */
package com.torbenix.module_device.ui.adddevice.addir.selectaccode

import android.app.Activity
import android.content.Intent
import android.os.Vibrator
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.torbenix.module_device.R
import com.torbenix.module_device.dialog.ACCodeDialog
import com.torbenix.module_device.entity.ACBrand
import com.torbenix.module_device.ui.adddevice.savedevice.SaveDeviceActivity
import com.torbenix.service_device.db.entity.Device

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect

import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.extension.safeLaunch

/**
 * Same string that preInitView passes literally when it reads the brand extra.
 */
const val AC_BRAND = "brand"

class SelectACCodeActivity : BaseViewModelActivity<SelectACCodeViewModel>() {
    /**
     * 设备
     */
    lateinit var device: Device

    /**
     * Request code that onActivityResult checks to recognise a result from SaveDeviceActivity.
     */
    val REQUEST_SAVE_DEVICE = 1

    /**
     * 品牌
     */
    lateinit var brand: ACBrand

    /**
     * 当前第几步
     */
    private var codeProgress = 0

    /**
     * 当前码的下标
     */
    private var position = 0

    /**
     * 当前品牌所有码的集合
     */
    private val codes = mutableListOf<Int>()

    /**
     * 手机振动
     */
    lateinit var vibrator: Vibrator

    /**
     *对码线程
     */
    var compareJob: Job? = null

    override fun getLayoutId(): Int = R.layout.activity_select_ac_code

    override fun preInitView() {
        vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator

        // Both extras must be present: a missing brand fails the non-null cast, and a missing
        // device fails the !! check, so the screen cannot start without them.
        brand = intent.getSerializableExtra("brand") as ACBrand
        device = intent.getParcelableExtra("ir_add")!!
        // Each comma part is a single code or an inclusive "a-b" range, so "1,5-7,10" gives codes
        // [1, 5, 6, 7, 10]. A range whose first number is larger adds nothing, duplicates are
        // kept, and a non-numeric part throws from toInt.
        brand.code.split(",").apply {
            forEachIndexed { index, it ->
                if (it.contains("-")) {
                    it.split("-").apply {
                        for (i in this[0].toInt()..this[1].toInt()) {
                            codes.add(i)
                        }
                    }
                } else {
                    codes.add(it.toInt())
                }
            }
        }
    }

    override fun initView() {
        // The progress text is one-based: position 0 out of 12 codes shows 1/12.
        findViewById<TextView>(R.id.tv_progress).text =
            ("测试按钮（" + (position + 1) + "/" + codes.size) + "）"
    }

    override fun initData() {
    }

    override fun bindListener() {
        // Every handled event returns true, so this view keeps receiving the gesture through UP.
        // DOWN starts vibration and the send loop, UP stops both and opens the dialog, and CANCEL
        // stops both without a dialog.
        findViewById<ImageView>(R.id.iv_compare_code).setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                var pattern =  longArrayOf(800, 100, 800, 100)
                // The pattern alternates off and on durations: 800 ms off, 100 ms on, twice.
                // Repeat index 0 loops it until vibrator.cancel().
                vibrator.vibrate(pattern, 0)
                startCompareCode()
                return@setOnTouchListener true
            } else if (event.action == MotionEvent.ACTION_UP) {
                vibrator.cancel()
                showACCoedeDialog()

                compareJob?.cancel()
                return@setOnTouchListener true
            } else if (event.action == MotionEvent.ACTION_CANCEL) {
                vibrator.cancel()
                compareJob?.cancel()
                return@setOnTouchListener true
            }
            return@setOnTouchListener false
        }
        // Sends a temperature command for the device, and on a successful result reopens the
        // dialog so the user can confirm the code at step 1.
        findViewById<ImageView>(R.id.iv_add_temp).setOnClickListener{
            safeLaunch {
                viewModel.setACTemp(device).collect{
                    if (it.success) {
                        showACCoedeDialog()
                    }
                }
            }
        }
        /**
         * 下一个按钮
         */
        findViewById<LinearLayout>(R.id.ll_next).setOnClickListener {
            // position stops at the last index instead of wrapping, so the text stays at n/n.
            if (position < codes.size - 1) {
                position++
            }
            Log.d("bindListener: ", position.toString())
            findViewById<TextView>(R.id.tv_progress).text = "测试按钮（" + (position + 1) + "/" + codes.size + "）"
            // Moving to another code during step 1 drops back to the code-trying step.
            if (codeProgress == 1) {
                codeProgress = 0
                findViewById<ImageView>(R.id.iv_add_temp).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_compare_code).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_hint).setText(R.string.add_ac_select_code_hint1)
            }
        }
        /**
         * 上一页
         */
        findViewById<LinearLayout>(R.id.ll_previous).setOnClickListener {
            if (position > 0) {
                position--
            }
            findViewById<TextView>(R.id.tv_progress).text = "测试按钮（" + (position + 1) + "/" + codes.size + "）"

            if (codeProgress == 1) {
                codeProgress = 0
                findViewById<ImageView>(R.id.iv_add_temp).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_compare_code).visibility = View.VISIBLE
            }
        }
    }

    /**
     * 开启线程不停的发送码尝试
     */
    private fun startCompareCode() {
        // Cancelling any earlier job first keeps a single send loop running.
        compareJob?.cancel()
        // The first code goes out at once, then one every 2000 ms until the touch listener cancels
        // the job.
        compareJob = CoroutineScope(Dispatchers.IO).safeLaunch {
            compareCode()
           while (true) {
               delay(2000)
               compareCode()
           }
        }
    }

    suspend fun compareCode() {
        // Each value the flow emits advances position by one. With three codes the sends are
        // codes[0], codes[1], codes[2], and then codes[2] repeatedly, because position stays at
        // the last index.
        viewModel.compareACCode(device, codes[position]).collect{
            if (position < codes.size - 1) {
                position++
                runOnUiThread {
                    findViewById<TextView>(R.id.tv_progress).text =
                        "测试按钮（" + (position + 1) + "/" + codes.size + "）"
                }
            }
        }
    }

    fun showACCoedeDialog() {
        ACCodeDialog().apply {
            // At step 0, confirming only switches to step 1 with the temperature button and second
            // hint. At step 1 it opens SaveDeviceActivity with the device and restores the step 0
            // layout.
            setPositiveListener {
                if (codeProgress == 1) {
                    val intent = Intent(this@SelectACCodeActivity, SaveDeviceActivity::class.java)
                    intent.putExtra("device", device)
                    this@SelectACCodeActivity.startActivityForResult(intent, REQUEST_SAVE_DEVICE)
                    codeProgress = 0
                    findViewById<ImageView>(R.id.iv_add_temp).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_compare_code).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_hint).setText(R.string.add_ac_select_code_hint1)
                } else {
                    codeProgress++
                    findViewById<ImageView>(R.id.iv_add_temp).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_compare_code).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_hint).setText(R.string.add_ac_select_code_hint2)
                }
            }
            setNegativeListener {
                // Declining at step 1 returns to step 0. At step 0 it changes nothing.
                if (codeProgress == 1) {
                    codeProgress = 0
                    findViewById<ImageView>(R.id.iv_add_temp).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_compare_code).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_hint).setText(R.string.add_ac_select_code_hint1)
                }
            }
        }.show(supportFragmentManager, "ac_code")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A saved device closes this screen too, passing RESULT_OK back up the add-device chain.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SAVE_DEVICE) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
