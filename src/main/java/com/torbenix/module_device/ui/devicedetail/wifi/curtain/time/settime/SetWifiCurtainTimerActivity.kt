/*
 * Edits one weekly schedule entry for a Wi-Fi curtain and sends it to the device. initView takes
 * the entry and device from the intent and fills three wheels with hour, minute and second labels.
 * It gives an entry with no days a default, then sets the wheels, seek bar and day icons from the
 * entry. Releasing the seek bar writes a snapped open percentage into the entry, while the day
 * rows only toggle their icons. The title bar's right text calls addTimer, which builds the week
 * mask from the icons, reads the wheels and passes a one-element list to the view model.
 */
package com.torbenix.module_device.ui.devicedetail.wifi.curtain.time.settime

import android.app.Activity
import android.util.SparseArray
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.view.WheelView
import com.torbenix.module_device.R
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.WifiCurtain
import com.xw.repo.BubbleSeekBar
import java.util.Calendar
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.titlebar.TitleBar

class SetWifiCurtainTimerActivity:BaseViewModelActivity<SetWifiCurtainTimerViewModel>() {
    var device: Device? = null
    /**
     * The entry being edited, shared by every listener; initView always leaves it non-null, so the
     * later !! uses rely on initView having run first.
     */
    private var timerArrayBean:WifiCurtain.Timer.TimerBean.TimerArrayBean?=null
    /**
     * Label lists whose index equals the value they show, so a wheel's currentItem can be used
     * directly as hour, minute or second; they are filled in initView before the wheels get these
     * adapters.
     */
    private val hours=ArrayList<String>()
    private val minutes=ArrayList<String>()
    private val seconds=ArrayList<String>()
    private var hourAdapter=ArrayWheelAdapter(hours)
    private var minuteAdapter=ArrayWheelAdapter(minutes)
    private var secondsAdapter=ArrayWheelAdapter(seconds)
    /**
     * Reused holder for the request: addTimer clears it and adds only the edited entry before each
     * send.
     */
    var timerArray=ArrayList<WifiCurtain.Timer.TimerBean.TimerArrayBean>()

    override fun getLayoutId(): Int {
       return R.layout.activity_set_wifi_curtain_timer
    }

    override fun initView() {
        // A missing "timer" extra is handled just below. The "device" extra must be present,
        // because addTimer dereferences device with !!.
        timerArrayBean=intent.getParcelableExtra("timer")
        device=intent.getParcelableExtra("device")
        // Label i sits at index i, for example "14时" at index 14, so wheel positions map straight
        // to clock values.
        for(i in 0..23){
            hours.add("${i}时")
        }

        for(i in 0..59){
            minutes.add("${i}分")
        }

        for(i in 0..59){
            seconds.add("${i}秒")
        }

        findViewById<WheelView>(R.id.wv_hour).apply {
           setLineSpacingMultiplier(2.5f)
           // Cyclic wheels let scrolling past 23 or 59 wrap around to 0.
           setCyclic(true)
           adapter=hourAdapter
           setItemsVisibleCount(5)
           isCenterLabel(true)
       }
        findViewById<WheelView>(R.id.wv_minute).apply {
            setLineSpacingMultiplier(2.5f)
            setCyclic(true)
            adapter=minuteAdapter
            setItemsVisibleCount(5)
            isCenterLabel(true)
        }
        findViewById<WheelView>(R.id.wv_second).apply {
            setLineSpacingMultiplier(2.5f)
            setCyclic(true)
            adapter=secondsAdapter
            setItemsVisibleCount(5)
            isCenterLabel(true)
        }
        // With no extra, a fresh entry is created; whether it then gets the defaults depends on
        // the week check below.
        if (timerArrayBean == null) {
            timerArrayBean = WifiCurtain.Timer.TimerBean.TimerArrayBean()
        }
        // New timer: defaults to fully open on Monday at the current time
        if (timerArrayBean!!.week <= 0) {
            timerArrayBean!!.enable = 1
            timerArrayBean!!.controlType = 2
            timerArrayBean!!.controlState = 100
            timerArrayBean!!.week = 1
            findViewById<ImageView>(R.id.iv_monday).isSelected=true

            val calendar = Calendar.getInstance()

            // HOUR_OF_DAY is 0 to 23, matching the wheel indices; at 14:05:09 the wheels land on
            // items 14, 5 and 9.
            val hour = calendar[Calendar.HOUR_OF_DAY]
            val minute = calendar[Calendar.MINUTE]
            val second = calendar[Calendar.SECOND]
            timerArrayBean!!.hour = hour
            timerArrayBean!!.minute = minute
            timerArrayBean!!.second = second
        }
        // A defaulted entry has controlState 100, so the seek bar opens at the fully open end.
        findViewById<BubbleSeekBar>(R.id.bsb).setProgress(timerArrayBean!!.controlState.toFloat())
        findViewById<WheelView>(R.id.wv_hour).currentItem=timerArrayBean!!.hour
        findViewById<WheelView>(R.id.wv_minute).currentItem=timerArrayBean!!.minute
        findViewById<WheelView>(R.id.wv_second).currentItem=timerArrayBean!!.second
        // week is a bit mask: bit 0 = Monday ... bit 6 = Sunday
        if (timerArrayBean!!.week and 0x01 == 1) {
            findViewById<ImageView>(R.id.iv_monday).isSelected=true
        }
        // Each test keeps only its own bit and compares it to that bit's value; week 0x15 (21)
        // selects Monday, Wednesday and Friday. These tests only switch icons on, never off.
        if (timerArrayBean!!.week and 0x02 == 2) {
            findViewById<ImageView>(R.id.iv_tuesday).isSelected=true
        }
        if (timerArrayBean!!.week and 0x04 == 4) {
            findViewById<ImageView>(R.id.iv_wednesday).isSelected=true
        }
        if (timerArrayBean!!.week and 0x08 == 8) {
            findViewById<ImageView>(R.id.iv_thursday).isSelected=true
        }
        if (timerArrayBean!!.week and 0x10 == 16) {
            findViewById<ImageView>(R.id.iv_friday).isSelected=true
        }
        if (timerArrayBean!!.week and 0x20 == 32) {
            findViewById<ImageView>(R.id.iv_saturday).isSelected=true
        }
        if (timerArrayBean!!.week and 0x40 == 64) {
            findViewById<ImageView>(R.id.iv_sunday).isSelected=true
        }
    }

    override fun initData() {
        // Replaces the section labels with five fixed texts keyed 0 to 4, running from closed (合)
        // through 25%, 50% and 75% to open (开).
        findViewById<BubbleSeekBar>(R.id.bsb).setCustomSectionTextArray(object :BubbleSeekBar.CustomSectionTextArray{
            override fun onCustomize(sectionCount: Int, array: SparseArray<String>): SparseArray<String> {
                array.clear()
                array.put(0,"合")
                array.put(1,"25%")
                array.put(2,"50%")
                array.put(3,"75%")
                array.put(4,"开")
                return array
            }

        })
    }

    override fun bindListener() {
        // Saving happens only through the title bar's right text; leaving the screen another way
        // sends nothing.
        findViewById<TitleBar>(R.id.tb_title).setOnRightTextClickListener {
            addTimer()
        }
        findViewById<BubbleSeekBar>(R.id.bsb).setOnProgressChangedListener(
            object : BubbleSeekBar.OnProgressChangedListener {
                override fun onProgressChanged(bubbleSeekBar: BubbleSeekBar, progress: Int, progressFloat: Float) {
                }

                // Only the value on release is used; the empty callbacks around this one ignore
                // progress while dragging.
                override fun getProgressOnActionUp(bubbleSeekBar: BubbleSeekBar, progress: Int, progressFloat: Float) {
                    // Snap to the nearest 25% step
                    var curtainProgress: Int
                    // The remainder picks the direction: 12 or less rounds down to the step at or
                    // below, 13 or more rounds up. For example 37 gives 25, 38 gives 50, 90 gives
                    // 100, and 100 has remainder 0 and stays 100.
                    when (progress % 25) {
                        in Int.MIN_VALUE..12 -> {
                            curtainProgress = if (progress < 25) 0  else if (progress < 50) 25 else if (progress < 75) 50 else if (progress < 100) 75 else 100
                        }
                        else -> {
                            curtainProgress =  if(progress<25) 25 else if(progress<50) 50 else if (progress<75) 75 else 100
                        }
                    }
                    // Every release sets controlType to 2, the same type used for a new entry. The
                    // snapped value is stored, but the seek bar itself is not moved to it.
                    timerArrayBean?.controlType = 2
                    timerArrayBean?.controlState = curtainProgress
                }
                override fun getProgressOnFinally(bubbleSeekBar: BubbleSeekBar, progress: Int, progressFloat: Float) {

                }
            })

        // Day rows only flip their icon's selected state; the entry's week is not touched until
        // addTimer reads the icons.
        findViewById<RelativeLayout>(R.id.rl_monday).setOnClickListener {
            findViewById<ImageView>(R.id.iv_monday).isSelected=!findViewById<ImageView>(R.id.iv_monday).isSelected

        }
        findViewById<RelativeLayout>(R.id.rl_tuesday).setOnClickListener {
            findViewById<ImageView>(R.id.iv_tuesday).isSelected=!findViewById<ImageView>(R.id.iv_tuesday).isSelected

        }
        findViewById<RelativeLayout>(R.id.rl_wednesday).setOnClickListener {
            findViewById<ImageView>(R.id.iv_wednesday).isSelected=!findViewById<ImageView>(R.id.iv_wednesday).isSelected

        }
        findViewById<RelativeLayout>(R.id.rl_thursday).setOnClickListener {
            findViewById<ImageView>(R.id.iv_thursday).isSelected=!findViewById<ImageView>(R.id.iv_thursday).isSelected

        }
        findViewById<RelativeLayout>(R.id.rl_friday).setOnClickListener {
            findViewById<ImageView>(R.id.iv_friday).isSelected=!findViewById<ImageView>(R.id.iv_friday).isSelected

        }

        findViewById<RelativeLayout>(R.id.rl_saturday).setOnClickListener {
            findViewById<ImageView>(R.id.iv_saturday).isSelected=!findViewById<ImageView>(R.id.iv_saturday).isSelected

        }

        findViewById<RelativeLayout>(R.id.rl_sunday).setOnClickListener {
            findViewById<ImageView>(R.id.iv_sunday).isSelected=!findViewById<ImageView>(R.id.iv_sunday).isSelected

        }
    }

    fun addTimer(){
        // The week value is rebuilt from zero using the icons alone. Each icon is checked once, so
        // adding bits gives the same result as OR-ing them; Monday plus Sunday is 0x01 + 0x40 =
        // 65.
        timerArrayBean!!.week=0
        if(findViewById<ImageView>(R.id.iv_monday).isSelected){
            timerArrayBean!!.week=timerArrayBean!!.week+0x01
        }
        if(findViewById<ImageView>(R.id.iv_tuesday).isSelected){
            timerArrayBean!!.week=timerArrayBean!!.week+0x02
        }
        if(findViewById<ImageView>(R.id.iv_wednesday).isSelected){
            timerArrayBean!!.week=timerArrayBean!!.week+0x04
        }
        if(findViewById<ImageView>(R.id.iv_thursday).isSelected){
            timerArrayBean!!.week=timerArrayBean!!.week+0x08
        }
        if(findViewById<ImageView>(R.id.iv_friday).isSelected){
            timerArrayBean!!.week=timerArrayBean!!.week+0x10
        }
        if(findViewById<ImageView>(R.id.iv_saturday).isSelected){
            timerArrayBean!!.week=timerArrayBean!!.week+0x20
        }
        if(findViewById<ImageView>(R.id.iv_sunday).isSelected){
            timerArrayBean!!.week=timerArrayBean!!.week+0x40
        }
        // If no day is selected, a toast is shown and the method returns before the wheels are
        // read or anything is sent.
        if(timerArrayBean!!.week<=0){
            ToastUtils.showToast("请选择星期")
            return
        }
        // Wheel positions equal the values, because index i holds the label for i.
        timerArrayBean!!.hour=findViewById<WheelView>(R.id.wv_hour).currentItem
        timerArrayBean!!.minute=findViewById<WheelView>(R.id.wv_minute).currentItem
        timerArrayBean!!.second=findViewById<WheelView>(R.id.wv_second).currentItem
        // The send runs inside safeLaunch; the list is cleared first so the request holds only
        // this entry.
        safeLaunch {
            timerArray.clear()
            timerArray.add(timerArrayBean!!)
            viewModel.setWiFiDeviceTime(device!!,timerArray).apply {
                // Only on success does the screen show the returned message, report RESULT_OK to
                // its caller and close; otherwise it stays open with the edits kept.
                if(success){
                    ToastUtils.showToast(msg)
                    setResult(Activity.RESULT_OK)
                    finish()
                }

            }
        }

    }

    /**
     * No cleanup is done here beyond the base class.
     */
    override fun onDestroy() {
        super.onDestroy()

    }
}
