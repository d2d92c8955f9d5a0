/*
 * Lets the user set a light belt's colour, white brightness or built-in effect mode, then sends
 * that choice to a device or group and returns it to the caller. initView reads the target and
 * mode from the launching intent into the shared view model and puts the control and mode
 * fragments into a two-page ViewPager2. bindListener links the two tab cards to the pages and
 * styles the selected tab. The complete button sends a request built from view model state:
 * deviceControl for page 0, deviceMode for page 1. On a successful response the activity returns
 * the mode and the sent JSON as its result and finishes.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.lamp

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.torbenix.module_device.R
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.lamp.control.LightBeltControlFragment
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.lamp.mode.LightBeltModeFragment
import com.google.gson.Gson

import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.BaseViewModelFragment
import pers.dpal.common.base.vp.SimpleVPAdapter
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.DensityUtil
import pers.dpal.common.util.ToastUtils

class LightBeltControllerActivity :
    BaseViewModelActivity<LightBeltControllerViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_light_belt_controller
    }

    override fun initView() {
        // The view model holds the launch extras, and every request below reads them from there;
        // missing lists become empty lists, so the emptiness checks in deviceControl and
        // deviceMode decide which targets get a request.
        viewModel.mode= intent.getStringExtra("mode").toString()
        viewModel.device = intent.getParcelableExtra("device")
        viewModel.newArrDevice = intent.getParcelableArrayListExtra("newarrDevice") ?: arrayListOf()
        viewModel.newArrGroup = intent.getParcelableArrayListExtra("newarrGroup") ?: arrayListOf()
        // Page order matters: index 0 is the control page and index 1 the mode page, matching the
        // tab cards tl_index_1/tl_index_2 and the currentItem switch on the complete button.
        val fragments = arrayListOf<BaseViewModelFragment<*>>(
            LightBeltControlFragment.newInstance(),
            LightBeltModeFragment.newInstance()
        )
        val adapter = SimpleVPAdapter(this, fragments)
        findViewById<ViewPager2>(R.id.vp2_smart).apply {
            this.adapter = adapter
            // With a limit of 2, both pages stay created while the other one is shown.
            offscreenPageLimit = 2
            // Swiping is disabled, so pages change only through the tab card clicks.
            isUserInputEnabled = false
            // ViewPager2's first child is its internal RecyclerView; turning off its overscroll
            // removes the edge glow.
            getChildAt(0).run {
                if (this is RecyclerView) {
                    overScrollMode= View.OVER_SCROLL_NEVER
                }
            }
        }

    }

    override fun bindListener() {
        findViewById<ViewPager2>(R.id.vp2_smart).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // tl_index must hold CardViews whose first child is a TextView, or these casts
                // throw ClassCastException.
                findViewById<LinearLayout>(R.id.tl_index).run {
                    val cardViewCurrent = getChildAt(position) as CardView
                    cardViewCurrent.cardElevation =  DensityUtil.dp2pxF(5f)
                    (cardViewCurrent.getChildAt(0) as TextView).run {
                        setBackgroundColor(ResourcesCompat.getColor(resources,R.color.blue6,null))
                        setTextColor(ResourcesCompat.getColor(resources,R.color.white,null))
                    }
                     // With exactly two tabs, 1 - position picks the other one (0 gives 1, 1 gives
                     // 0), which is reset to flat, transparent and black3 text; the safe call
                     // skips the step if that child is absent.
                     getChildAt(1-position)?.run {
                        val cardViewOther = this as CardView
                        cardViewOther.cardElevation =  DensityUtil.dp2pxF(0f)
                        (cardViewOther.getChildAt(0) as TextView).run {
                            setBackgroundColor(ResourcesCompat.getColor(resources,android.R.color.transparent,null))
                            setTextColor(ResourcesCompat.getColor(resources,R.color.black3,null))
                        }
                    }
                }
            }
        })
      // Choosing a page here fires onPageSelected above, which restyles the tabs.
      findViewById<CardView>(R.id.tl_index_1).setOnClickListener(object :View.OnClickListener{
          override fun onClick(v: View?) {

             findViewById<ViewPager2>(R.id.vp2_smart).setCurrentItem(0)
          }
      })
        findViewById<CardView>(R.id.tl_index_2).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {

                findViewById<ViewPager2>(R.id.vp2_smart).setCurrentItem(1)
            }
        })
        findViewById<TextView>(R.id.tv_complete).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The request that is sent depends on the visible page; any other index sends
                // nothing.
                when(findViewById<ViewPager2>(R.id.vp2_smart).currentItem){
                    0 -> {
                        deviceControl()
                    }
                    1 -> {
                        deviceMode()
                    }
                }
            }
        })

    }

    override fun initData() {
    }

   /*
设备控制
*/
    fun deviceControl() {
        // The request body is built from the view model's colour state: colour mode 1 sends
        // AdjustColor with red, green and blue; mode 2 sends AdjustBrightness with a white level;
        // CLOSE in either mode sends only type, state and duration. If the switch state is neither
        // OPEN nor CLOSE, or the colour mode is neither 1 nor 2, the map stays empty and Gson
        // serialises it as {}.
        if (!viewModel.newArrDevice.isNullOrEmpty()) {
            val map = HashMap<String, Any>()
            when (viewModel.newcolorMode) {
                1 -> {//color
                    if (viewModel.switchState == "OPEN") {
                        map.put("type", "rgbw")
                        map.put("state", "AdjustColor")
                        map.put("duration", viewModel.duration)
                        map.put("red", viewModel.red)
                        map.put("green", viewModel.green)
                        map.put("blue", viewModel.blue)
                    } else if (viewModel.switchState == "CLOSE") {
                        map.put("type", "rgbw")
                        map.put("state", "CLOSE")
                        map.put("duration", viewModel.duration)
                    }
                }
                2 -> {//white
                    if (viewModel.switchState == "OPEN") {
                        map.put("type", "rgbw")
                        map.put("state", "AdjustBrightness")
                        map.put("duration", viewModel.duration)
                        // Maps a 0–100 brightness onto a 0–255 channel; with integer operands, 50
                        // becomes 50 * 255 / 100 = 12750 / 100 = 127.
                        map.put(
                            "white",
                            (viewModel.newsetBrightness * 255) / 100
                        )
                    } else if (viewModel.switchState == "CLOSE") {
                        map.put("type", "rgbw")
                        map.put("state", "CLOSE")
                        map.put("duration", viewModel.duration)
                    }
                }
            }
            // Only the first entry of newArrDevice is targeted; the "device" argument marks the
            // target kind, and the same JSON string is produced again for the result intent.
            safeLaunch {
                val response = viewModel.SwitchCustomizeNetWork(
                    viewModel.newArrDevice[0].id,
                    viewModel.device!!.id,
                    Gson().toJson(map),
                    "device",
                    "customize",
                    viewModel.mode,
                )
                // On success the caller gets the mode and the sent action JSON as extras with
                // RESULT_OK, and the activity finishes; on failure nothing happens and the screen
                // stays open.
                if (response.success) {
                    val intent = Intent()
                    intent.putExtra("mode", viewModel.mode)
                    intent.putExtra("action", Gson().toJson(map))
                    setResult(RESULT_OK, intent)
                    finish()
                    ToastUtils.showToast(response.msg)
                }
            }
        }
        // This check is independent of the device branch, so when both lists are non-empty two
        // requests are sent, and whichever succeeds first sets the result and finishes.
        if (!viewModel.newArrGroup.isNullOrEmpty()) {
            val map = HashMap<String, Any>()
            when (viewModel.newcolorMode) {
                1 -> {//color
                    if (viewModel.switchState == "OPEN") {
                        map.put("type", "rgbw")
                        map.put("state", "AdjustColor")
                        map.put("duration", viewModel.duration)
                        map.put("red", viewModel.red)
                        map.put("green", viewModel.green)
                        map.put("blue", viewModel.blue)
                    } else if (viewModel.switchState == "CLOSE") {
                        map.put("type", "rgbw")
                        map.put("state", "CLOSE")
                        map.put("duration", viewModel.duration)
                    }
                }
                2 -> {//white
                    if (viewModel.switchState == "OPEN") {
                        map.put("type", "rgbw")
                        map.put("state", "AdjustBrightness")
                        map.put("duration", viewModel.duration)
                        map.put(
                            "white",
                            (viewModel.newsetBrightness * 255) / 100
                        )
                    } else if (viewModel.switchState == "CLOSE") {
                        map.put("type", "rgbw")
                        map.put("state", "CLOSE")
                        map.put("duration", viewModel.duration)
                    }
                }
            }
            safeLaunch {
                // Same call as the device branch, but it targets the first group and passes
                // "group" as the target kind.
                val response = viewModel.SwitchCustomizeNetWork(
                    viewModel.newArrGroup[0].id,
                    viewModel.device!!.id,
                    Gson().toJson(map),
                    "group",
                    "customize",
                    viewModel.mode
                )
                if (response.success) {
                    val intent = Intent()
                    intent.putExtra("mode", viewModel.mode)
                    intent.putExtra("action", Gson().toJson(map))
                    setResult(RESULT_OK, intent)
                    finish()
                    ToastUtils.showToast(response.msg)
                }
            }
        }
    }


    /**
     * Mode requests always carry type rgbw and state SETMODE; modeIndex 1, 2 and 3 add
     * ColorfulGradient, ColorfulJump and BreathingLamp, and any other index sends no modeState
     * key.
     */
    fun deviceMode() {
        if (!viewModel.newArrDevice.isNullOrEmpty()) {
            val map = HashMap<String, Any>()
            map.put("type", "rgbw")
            map.put("state", "SETMODE")
            when (viewModel.modeIndex) {
                1 -> {
                    map.put("modeState", "ColorfulGradient")
                }
                2 -> {
                    map.put("modeState", "ColorfulJump")
                }
                3 -> {
                    map.put("modeState", "BreathingLamp")
                }
            }

            // Sent and reported in the same way as a device-control request.
            safeLaunch {
                val response = viewModel.SwitchCustomizeNetWork(
                    viewModel.newArrDevice[0].id,
                    viewModel.device!!.id,
                    Gson().toJson(map),
                    "device",
                    "customize",
                    viewModel.mode
                )
                if (response.success) {
                    val intent = Intent()
                    intent.putExtra("mode", viewModel.mode)
                    intent.putExtra("action", Gson().toJson(map))
                    setResult(RESULT_OK, intent)
                    finish()
                    ToastUtils.showToast(response.msg)
                }
            }
        }
        // Also independent of the device branch, so a group target gets its own SETMODE request.
        if (!viewModel.newArrGroup.isNullOrEmpty()) {
            val map = HashMap<String, Any>()
            map.put("type", "rgbw")
            map.put("state", "SETMODE")
            when (viewModel.modeIndex) {
                1 -> {
                    map.put("modeState", "ColorfulGradient")
                }
                2 -> {
                    map.put("modeState", "ColorfulJump")
                }
                3 -> {
                    map.put("modeState", "BreathingLamp")
                }
            }

            safeLaunch {
                val response = viewModel.SwitchCustomizeNetWork(
                    viewModel.newArrGroup[0].id,
                    viewModel.device!!.id,
                    Gson().toJson(map),
                    "group",
                    "customize",
                    viewModel.mode
                )
                // Returns the effect mode JSON to the caller under "action", the same extra
                // deviceControl uses.
                if (response.success) {
                    val intent = Intent()
                    intent.putExtra("mode", viewModel.mode)
                    intent.putExtra("action", Gson().toJson(map))
                    setResult(RESULT_OK, intent)
                    finish()
                    ToastUtils.showToast(response.msg)
                }
            }
        }
    }

}
