/*
 * Lets the user pick a start and end time for a visitor invitation password, then opens
 * GeneratePasswordActivity with both. The two times are kept as display strings in dateString and
 * onedaydateString. Each date dialog checks its pick against the other string before storing it
 * and rebuilding the hint text. The device comes in through the intent in initData and is
 * forwarded unchanged.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.dsmclock.invitation

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.torbenix.module_device.R
import com.torbenix.module_device.ui.devicedetail.zigbee.dsmclock.generatepassword.GeneratePasswordActivity
import com.torbenix.service_device.db.entity.Device

import java.text.SimpleDateFormat
import java.util.Date

import pers.dpal.common.app.AppHelper
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.dialog.DateDialog
import pers.dpal.common.util.DateUtils
import pers.dpal.common.util.ToastUtils

class InvitationActivity : BaseViewModelActivity<InvitationViewModel>() {
    override fun getLayoutId(): Int = R.layout.activity_invitation
    var device:Device?= null
    /**
     * Start time as shown on screen; it is set to the current minute in initView and replaced only
     * by a pick that NtimeNowDateDialog accepts.
     */
    var dateString:String=""
    var onedaydateString:String="";

    override fun initView() {
        // Publishes this instance through the companion field so code outside the activity can
        // reach it; nothing here clears it.
        activityClass.invitationActivity=this
        // Uses the same year/month/day/hour:minute layout that the dialogs rebuild, so both
        // strings go through DateUtils in one form.
        dateString= SimpleDateFormat("yyyy年MM月dd日HH:mm").format(Date(System.currentTimeMillis()))
        findViewById<TextView>(R.id.tv_title1).paint.isFakeBoldText=true
        findViewById<TextView>(R.id.tv_title).paint.isFakeBoldText=true
        findViewById<TextView>(R.id.tv_time_now).text=dateString

        onedaydateString= DateUtils.TimeOneDay()
        findViewById<TextView>(R.id.tv_time_onedaynow).text=onedaydateString
        // The hint reads both times back from the two TextViews, so it has to be rebuilt whenever
        // either time changes, as both dialogs do.
        findViewById<TextView>(R.id.tv_peizhi).text="提示：访客邀请密码在"+findViewById<TextView>(R.id.tv_time_now).text+"至 "+findViewById<TextView>(R.id.tv_time_onedaynow).text+"内有效"
    }

    override fun initData() {
        device=intent.getParcelableExtra("device")
    }

    override fun bindListener() {
        findViewById<Button>(R.id.tv_start).setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
           val intent = Intent(AppHelper.context,GeneratePasswordActivity::class.java)
              intent.putExtra("device",device)
              // The display strings become stamps only here, at the moment of the click, so the
              // latest accepted picks are the ones sent along with the device and code 2.
              intent.putExtra("starttime",DateUtils.dateToStamp(dateString))
              intent.putExtra("endtime",DateUtils.dateToStamp(onedaydateString))
              intent.putExtra("code", 2)
                startActivity(intent)
            }
        })
        findViewById<TextView>(R.id.tv_time_now).setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {

                NtimeNowDateDialog()

            }
        })

        findViewById<TextView>(R.id.tv_time_onedaynow).setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                OneDayNowDateDialog()
            }
        })

    }



    /**
     * Opens the picker preset to the current start; a pick is stored only if it passes the check
     * against the end time.
     */
    private fun NtimeNowDateDialog() {
        val dialog = DateDialog(dateString)
        dialog.setNegativeListener { year, month, day, houe, minute ->
            var timeNew=DateUtils.getTime2(year+"年"+month+"月"+day+"日"+houe+":"+minute)
            var timeOne=DateUtils.getTime2(onedaydateString)
            // The start must be strictly earlier than the end: a start at the same minute as the
            // current end is rejected with a toast and the dialog stays open.
            if(timeNew>=timeOne){
                ToastUtils.showToast("开始时间不能大于结束时间")
            }else{
                dialog.dismiss()
                // The stored string is plain concatenation of the dialog's fields, so any padding
                // comes only from the values the dialog passes in.
                dateString=year+"年"+month+"月"+day+"日"+houe+":"+minute
                findViewById<TextView>(R.id.tv_time_now).text=year+"年"+month+"月"+day+"日"+houe+":"+minute
                findViewById<TextView>(R.id.tv_peizhi).text="提示：访客邀请密码在"+findViewById<TextView>(R.id.tv_time_now).text+"至 "+findViewById<TextView>(R.id.tv_time_onedaynow).text+"内有效"
            }

        }
        dialog.show(supportFragmentManager, "date")
    }

    private fun OneDayNowDateDialog(){
        val dialog = DateDialog(onedaydateString)
        dialog.setNegativeListener { year, month, day, houe, minute ->
            var timeNew=DateUtils.getTime2(year+"年"+month+"月"+day+"日"+houe+":"+minute)
            var timeOne=DateUtils.getTime2(dateString)
            // This mirrors the start check: the end must fall strictly after the stored start, so
            // an equal time is refused here too.
            if(timeNew<=timeOne){
                ToastUtils.showToast("结束时间不能小于开始时间")
            }else{
                dialog.dismiss()
                onedaydateString=year+"年"+month+"月"+day+"日"+houe+":"+minute
                findViewById<TextView>(R.id.tv_time_onedaynow).text=year+"年"+month+"月"+day+"日"+houe+":"+minute
                findViewById<TextView>(R.id.tv_peizhi).text="提示：访客邀请密码在"+findViewById<TextView>(R.id.tv_time_now).text+"至 "+findViewById<TextView>(R.id.tv_time_onedaynow).text+"内有效"

            }


        }
        dialog.show(supportFragmentManager, "date")
    }



    /**
     * Holds a static reference to the live invitation screen, assigned in initView.
     */
    class activityClass{
        companion object{
            @SuppressLint("StaticFieldLeak")
            var invitationActivity: InvitationActivity? =null
        }

    }
}
