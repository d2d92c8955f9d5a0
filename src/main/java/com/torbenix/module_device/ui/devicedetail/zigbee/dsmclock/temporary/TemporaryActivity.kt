/*
 * Shows a screen for the device passed in through the intent, and its one button opens
 * GeneratePasswordActivity with that device and a fixed code. initData reads the "device" extra
 * and the click listener forwards it, so a tap before initData has run sends null. initView also
 * puts the live instance in a static companion field.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.dsmclock.temporary

import android.annotation.SuppressLint
import android.content.Intent
import android.widget.Button
import android.widget.TextView

import com.torbenix.module_device.R
import com.torbenix.module_device.ui.devicedetail.zigbee.dsmclock.generatepassword.GeneratePasswordActivity
import com.torbenix.service_device.db.entity.Device

import pers.dpal.common.app.AppHelper
import pers.dpal.common.base.BaseViewModelActivity

class TemporaryActivity : BaseViewModelActivity<TemporaryViewModel>() {


    /**
     * Stays null until initData runs, and also if the intent has no "device" extra.
     */
    var device: Device? = null//设备

    override fun getLayoutId(): Int {
        return R.layout.activity_temporary
    }

    override fun initView() {
        // Each new instance replaces the previous one in this static field.
        activityClass.temporaryActivity = this


        var tv_title = findViewById<TextView>(R.id.tv_title)
        // Fake bold draws the title heavier through the paint, with no bold typeface needed.
        var pain = tv_title.getPaint()
        pain.setFakeBoldText(true)


    }

    override fun initData() {
        device = intent.getParcelableExtra("device")
    }


    override fun bindListener() {
        findViewById<Button>(R.id.tv_start).setOnClickListener {
            var intent = Intent(AppHelper.context, GeneratePasswordActivity::class.java)
            intent.putExtra("device", device)
            // Reuses the same "device" key this activity reads and adds a fixed "code" value of 1.
            intent.putExtra("code", 1)
            startActivity(intent)
        }
    }


    class activityClass {
        companion object {

            @SuppressLint("StaticFieldLeak")//别再报错
            var temporaryActivity: TemporaryActivity? = null
        }
    }
}
