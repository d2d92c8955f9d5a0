/*
 * Shows the two linkage actions a panel switch runs, one for its open position and one for its
 * close position, and lets the user edit either. Linkage entries arrive as a parcelable list in
 * the launching intent. initData parses each entry's JSON actions into a
 * SetColorTemperaturePercentageRequest and draws it into the open or close row through openSwitch
 * or closeSwitch. Tapping a row picks an editor screen from the first entry's end codes and action
 * type, posts a sticky UpdateCurtainBean and starts that screen for a result; onActivityResult
 * then redraws the row from the returned JSON. EventBus is registered in initView, so a sticky
 * Device and later LinkageDeviceEvent messages reach this screen.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.updateswitchinfor

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.torbenix.module_device.R
import com.torbenix.module_device.entity.LinkageEntity
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.updateswitchinfor.updateLinkage.UpdateLinkageActivity
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.updateswitchinfor.updatecurtaincontrol.UpdateCurtainControlActivity
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.updateswitchinfor.updatelamp.UpdateLightBeltControllerActivity
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.updateswitchinfor.updateswitchcontrol.UpdateCurtainBean
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.updateswitchinfor.updateswitchcontrolcoreswitch.UpdateSwitchControlCoreSwitchActivity
import com.torbenix.module_mqtt.entity.MqttDeviceLinkage
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.SetColorTemperaturePercentageRequest
import com.google.gson.Gson

import java.math.BigDecimal

import kotlin.math.roundToInt

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.event.LinkageDeviceEvent

/**
 * Holds the open and close rows of one panel switch; the row views are fixed by the layout and are
 * filled only from the parsed action objects.
 */
class UpdateSwitchInForActivity : BaseViewModelActivity<UpdateSwitchInForViewModel>() {
    /**
     * Linkage entries for this switch, read from the "arraylinkage" intent extra; an absent extra
     * leaves an empty list. initData draws at most the first two entries, and both click handlers
     * read only index 0 for routing, so a tap on an empty list fails at that index.
     */
    var arrayLinkageEntity: ArrayList<LinkageEntity> = arrayListOf()
    /**
     * Last JSON action returned by an editor screen; set only in onActivityResult and parsed there
     * right away.
     */
    var newdata = ""
    var newmode = ""
    /**
     * Request code for every editor launch; onActivityResult ignores it and acts on the result
     * code only.
     */
    val REQUEST_UPDATE = 1000
    /**
     * Nine mode labels, read as modeIndex minus one, so "1" maps to index 0 and "8" to index 7;
     * the ninth label at index 8 is used only when modeIndex is "-1".
     */
    var modeName = arrayOf(
        "冷光呼吸", "暖光呼吸", "日光呼吸", "强冷暖呼吸", "弱冷暖呼吸", "冷暖呼吸交替", "冷暖渐变",
        "冷暖日光跳变", "停止模式"
    )
    /**
     * Device from the latest sticky Device event, put into each editor bundle; it stays null if no
     * such event was delivered.
     */
    var device: Device? = null

    override fun getLayoutId() = R.layout.activity_update_switch_in_for

    /**
     * Registering here, before initData runs, lets EventBus deliver any waiting sticky Device
     * during the register call, so device is already set when the rows can be tapped.
     */
    override fun initView() {
        // The isRegistered check keeps a second call from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        // The elvis fallback replaces a missing extra with an empty list, so later size checks see
        // 0 and draw nothing.
        arrayLinkageEntity = intent.getParcelableArrayListExtra<LinkageEntity>("arraylinkage") ?: arrayListOf()
    }

    /**
     * Draws the saved actions into the rows: exactly one entry fills one row, exactly two fill one
     * row each, and an empty list or more than two entries leaves both rows as laid out.
     */
    override fun initData() {

        // Single-entry case; the entry's startSwitchState decides the row, and any value other
        // than "OPEN", including null, goes to the close row.
        if (arrayLinkageEntity?.size == 1) {
            // String.equals on a nullable receiver is false for null, so a missing state falls
            // through to the close row.
            if (arrayLinkageEntity[0]!!.startSwitchState.equals("OPEN")) {
                val acActionopen =
                    Gson().fromJson(
                        arrayLinkageEntity!![0]!!.actions,
                        SetColorTemperaturePercentageRequest::class.java
                    )
                openSwitch(acActionopen)
            } else {
                val acActionclose =
                    Gson().fromJson(
                        arrayLinkageEntity!![0]!!.actions,
                        SetColorTemperaturePercentageRequest::class.java
                    )
                closeSwitch(acActionclose)
            }
        } else if (arrayLinkageEntity?.size == 2) {
            // Two-entry case; each entry is routed on its own, so two "OPEN" entries both draw
            // into the open row and the second one's text is what remains.
            if (arrayLinkageEntity[0]!!.startSwitchState.equals("OPEN")) {
                val acActionopen =
                    Gson().fromJson(
                        arrayLinkageEntity!![0]!!.actions,
                        SetColorTemperaturePercentageRequest::class.java
                    )
                openSwitch(acActionopen)
            } else {
                val acActionclose =
                    Gson().fromJson(
                        arrayLinkageEntity!![0]!!.actions,
                        SetColorTemperaturePercentageRequest::class.java
                    )
                closeSwitch(acActionclose)
            }
            // The second entry is handled after the first, so when both target the same row the
            // second one wins.
            if (arrayLinkageEntity[1]!!.startSwitchState.equals("OPEN")) {
                val acActionopen =
                    Gson().fromJson(
                        arrayLinkageEntity!![1]!!.actions,
                        SetColorTemperaturePercentageRequest::class.java
                    )
                openSwitch(acActionopen)
            } else {
                val acActionclose =
                    Gson().fromJson(
                        arrayLinkageEntity!![1]!!.actions,
                        SetColorTemperaturePercentageRequest::class.java
                    )
                closeSwitch(acActionclose)
            }
        }
    }

    /**
     * Wires the two row taps and the confirm button; each tap launches an editor, and its result
     * comes back through onActivityResult.
     */
    override fun bindListener() {
        // Open-row tap: routing always looks at entry 0, whatever its own startSwitchState, while
        // the action sent to the editor comes from the entries whose startSwitchState is "OPEN".
        findViewById<LinearLayout>(R.id.ll_open).setOnClickListener {

            // Parsed only to read its type string, which selects the editor below.
            val acActionopen =
                Gson().fromJson(
                    arrayLinkageEntity!![0]!!.actions,
                    SetColorTemperaturePercentageRequest::class.java
                )
            // When entry 0's end index, device type and product type are exactly "0FAA", "0D" and
            // "04", only a "light" action opens an editor, and it is the core-switch editor; any
            // other type makes the tap do nothing.
            if (arrayLinkageEntity!![0]!!.endOdIndex.equals("0FAA")
                && arrayLinkageEntity!![0]!!.endDeviceType.equals("0D")
                && arrayLinkageEntity!![0]!!.endProductType.equals("04")
            ) {
                // Type comparison is case-sensitive; a null type matches nothing and the tap does
                // nothing.
                if (acActionopen.type.equals("light")) {
                    // Bundle keys are "endtype", "device" and, when an entry matched, "action";
                    // the editor receives the raw actions string rather than the parsed object.
                    val intent = Intent(
                        this, UpdateSwitchControlCoreSwitchActivity::class.java
                    )
                    val bundle = Bundle()
                    bundle.putString("endtype", arrayLinkageEntity!![0]!!.endType)
                    bundle.putParcelable("device", device)
                    // Stays true only if no entry has startSwitchState "OPEN"; it decides whether
                    // a bean without an item id is posted afterwards.
                    var isOpen = true
                    if (arrayLinkageEntity == null) {
                        EventBus.getDefault()
                            .postSticky(UpdateCurtainBean("OPEN", arrayLinkageEntity[0]!!.endId))
                    } else {
                        // Each matching entry overwrites "action" in the bundle and posts a sticky
                        // bean carrying entry 0's endId and the matching entry's id; EventBus
                        // keeps one sticky event per class, so the last match is the one a later
                        // subscriber sees.
                        for (item in arrayLinkageEntity!!) {
                            // Example: entries [CLOSE id 7, OPEN id 9] post one bean with item id
                            // 9 and put entry 1's actions into "action".
                            if (item.startSwitchState.equals("OPEN")) {
                                isOpen = false
                                bundle.putString("action", item.actions.toString())
                                EventBus.getDefault()
                                    .postSticky(
                                        UpdateCurtainBean(
                                            "OPEN",
                                            arrayLinkageEntity!![0]!!.endId,
                                            item.id
                                        )
                                    )
                            }
                        }
                        // With no "OPEN" entry, the posted bean carries only "OPEN" and the endId,
                        // and the bundle has no "action" key.
                        if (isOpen) {
                            EventBus.getDefault()
                                .postSticky(UpdateCurtainBean("OPEN", arrayLinkageEntity!![0]!!.endId))
                        }
                    }
                    // The extras are copied into the intent only here, after the loop has finished
                    // writing "action".
                    intent.putExtras(bundle)
                    // The result returns through onActivityResult; RESULT_OK with "mode" and
                    // "action" extras redraws a row.
                    this.startActivityForResult(intent, REQUEST_UPDATE)
                }
            } else {
                // For any other end codes, the action type chooses among three editors: "curtain",
                // "light" and "rgbw"; any other type does nothing.
                if (acActionopen.type.equals("curtain")) {
                    // Curtain editor; gets the same bundle keys and sticky bean as the other
                    // branches.
                    val intent = Intent(this, UpdateCurtainControlActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("endtype", arrayLinkageEntity!![0]!!.endType)
                    bundle.putParcelable("device", device)
                    var isOpen = true
                    if (arrayLinkageEntity == null) {
                        EventBus.getDefault()
                            .postSticky(UpdateCurtainBean("OPEN", arrayLinkageEntity[0]!!.endId))
                    } else {
                        for (item in arrayLinkageEntity!!) {
                            if (item.startSwitchState.equals("OPEN")) {
                                isOpen = false
                                bundle.putString("action", item.actions.toString())
                                EventBus.getDefault()
                                    .postSticky(
                                        UpdateCurtainBean(
                                            "OPEN",
                                            arrayLinkageEntity!![0]!!.endId,
                                            item.id
                                        )
                                    )
                            }
                        }
                    }
                    // This check follows the loop whichever way the null check above goes, so a
                    // list with no "OPEN" entry still posts the bean without an item id.
                    if (isOpen) {
                        EventBus.getDefault()
                            .postSticky(UpdateCurtainBean("OPEN", arrayLinkageEntity!![0]!!.endId))
                    }
                    intent.putExtras(bundle)
                    this.startActivityForResult(intent, REQUEST_UPDATE)
                } else if (acActionopen.type.equals("light")) {
                    // Linkage editor used for plain "light" actions when the end codes are not the
                    // core-switch set.
                    val intent =
                        Intent(this, UpdateLinkageActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("endtype", arrayLinkageEntity!![0]!!.endType)
                    bundle.putParcelable("device", device)
                    var isOpen = true
                    if (arrayLinkageEntity == null) {
                        EventBus.getDefault()
                            .postSticky(UpdateCurtainBean("OPEN", arrayLinkageEntity[0]!!.endId))
                    } else {
                        for (item in arrayLinkageEntity!!) {
                            if (item.startSwitchState.equals("OPEN")) {
                                isOpen = false
                                bundle.putString("action", item.actions.toString())
                                EventBus.getDefault()
                                    .postSticky(
                                        UpdateCurtainBean(
                                            "OPEN",
                                            arrayLinkageEntity!![0]!!.endId,
                                            item.id
                                        )
                                    )
                            }
                        }
                        if (isOpen) {
                            EventBus.getDefault()
                                .postSticky(UpdateCurtainBean("OPEN", arrayLinkageEntity!![0]!!.endId))
                        }
                    }
                    intent.putExtras(bundle)
                    this.startActivityForResult(intent, REQUEST_UPDATE)
                } else if (acActionopen.type.equals("rgbw")) {
                    // Light-belt editor, chosen for "rgbw" actions.
                    val intent =
                        Intent(this, UpdateLightBeltControllerActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("endtype", arrayLinkageEntity!![0]!!.endType)
                    bundle.putParcelable("device", device)
                    var isOpen = true
                    if (arrayLinkageEntity == null) {
                        EventBus.getDefault()
                            .postSticky(UpdateCurtainBean("OPEN", arrayLinkageEntity[0]!!.endId))
                    } else {
                        for (item in arrayLinkageEntity!!) {
                            if (item.startSwitchState.equals("OPEN")) {
                                isOpen = false
                                bundle.putString("action", item.actions.toString())
                                EventBus.getDefault()
                                    .postSticky(
                                        UpdateCurtainBean(
                                            "OPEN",
                                            arrayLinkageEntity!![0]!!.endId,
                                            item.id
                                        )
                                    )
                            }
                        }
                        if (isOpen) {
                            EventBus.getDefault()
                                .postSticky(UpdateCurtainBean("OPEN", arrayLinkageEntity!![0]!!.endId))
                        }
                    }
                    intent.putExtras(bundle)
                    this.startActivityForResult(intent, REQUEST_UPDATE)
                }
            }
        }

        // Close-row tap: same routing as the open row, but entries are matched on startSwitchState
        // "CLOSE" and the beans carry "CLOSE".
        findViewById<LinearLayout>(R.id.ll_close).setOnClickListener {
            // Named like the open handler's variable, but here too it is entry 0's parsed action,
            // used only for its type.
            val acActionopen =
                Gson().fromJson(
                    arrayLinkageEntity!![0]!!.actions,
                    SetColorTemperaturePercentageRequest::class.java
                )
            // Same end-code test as the open handler; on a match only "light" opens the
            // core-switch editor.
            if (arrayLinkageEntity!![0]!!.endOdIndex.equals("0FAA")
                && arrayLinkageEntity!![0]!!.endDeviceType.equals("0D")
                && arrayLinkageEntity!![0]!!.endProductType.equals("04")
            ) {
                if (acActionopen.type.equals("light")) {
                    val intent = Intent(
                        this, UpdateSwitchControlCoreSwitchActivity::class.java
                    )
                    val bundle = Bundle()
                    bundle.putString("endtype", arrayLinkageEntity!![0]!!.endType)
                    bundle.putParcelable("device", device)
                    // Stays true only when no entry has startSwitchState "CLOSE"; then the bean is
                    // posted without an item id.
                    var isClose = true
                    if (arrayLinkageEntity == null) {
                        EventBus.getDefault()
                            .postSticky(UpdateCurtainBean("CLOSE", arrayLinkageEntity[0]!!.endId))
                    } else {
                        // Last matching entry wins for both the "action" extra and the sticky
                        // bean.
                        for (item in arrayLinkageEntity!!) {
                            if (item.startSwitchState.equals("CLOSE")) {
                                isClose = false
                                bundle.putString("action", item.actions.toString())
                                EventBus.getDefault()
                                    .postSticky(
                                        UpdateCurtainBean(
                                            "CLOSE",
                                            arrayLinkageEntity!![0]!!.endId,
                                            item.id
                                        )
                                    )
                            }
                        }
                        // Example: entries [OPEN id 3] have no "CLOSE" entry, so the bean is
                        // ("CLOSE", endId) and "action" is not set.
                        if (isClose) {
                            EventBus.getDefault()
                                .postSticky(UpdateCurtainBean("CLOSE", arrayLinkageEntity!![0]!!.endId))
                        }
                    }
                    intent.putExtras(bundle)
                    this.startActivityForResult(intent, REQUEST_UPDATE)
                }
            } else {
                // In the curtain, light and rgbw branches below, the bean is posted before
                // "action" is written, which changes nothing, since the bundle is read only when
                // the editor starts.
                if (acActionopen.type.equals("curtain")) {
                    val intent = Intent(this, UpdateCurtainControlActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("endtype", arrayLinkageEntity!![0]!!.endType)
                    bundle.putParcelable("device", device)
                    var isClose = true
                    if (arrayLinkageEntity == null) {
                        EventBus.getDefault()
                            .postSticky(UpdateCurtainBean("CLOSE", arrayLinkageEntity[0]!!.endId))
                    } else {
                        for (item in arrayLinkageEntity!!) {
                            if (item.startSwitchState.equals("CLOSE")) {
                                isClose = false
                                EventBus.getDefault()
                                    .postSticky(
                                        UpdateCurtainBean(
                                            "CLOSE",
                                            arrayLinkageEntity!![0]!!.endId,
                                            item.id
                                        )
                                    )
                                bundle.putString("action", item.actions.toString())
                            }
                        }
                    }

                    // Runs after the loop whichever way the null check goes, just as in the open
                    // handler's curtain branch.
                    if (isClose) {
                        EventBus.getDefault()
                            .postSticky(UpdateCurtainBean("CLOSE", arrayLinkageEntity!![0]!!.endId))
                    }
                    intent.putExtras(bundle)
                    this.startActivityForResult(intent, REQUEST_UPDATE)
                } else if (acActionopen.type.equals("light")) {
                    // Same linkage editor the open row uses for "light" actions.
                    val intent =
                        Intent(this, UpdateLinkageActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("endtype", arrayLinkageEntity!![0]!!.endType)
                    bundle.putParcelable("device", device)
                    var isClose = true
                    if (arrayLinkageEntity == null) {
                        EventBus.getDefault()
                            .postSticky(UpdateCurtainBean("CLOSE", arrayLinkageEntity[0]!!.endId))
                    } else {
                        for (item in arrayLinkageEntity!!) {
                            if (item.startSwitchState.equals("CLOSE")) {
                                isClose = false
                                EventBus.getDefault()
                                    .postSticky(
                                        UpdateCurtainBean(
                                            "CLOSE",
                                            arrayLinkageEntity!![0]!!.endId,
                                            item.id
                                        )
                                    )
                                bundle.putString("action", item.actions.toString())
                            }
                        }
                    }

                    if (isClose) {
                        EventBus.getDefault()
                            .postSticky(UpdateCurtainBean("CLOSE", arrayLinkageEntity!![0]!!.endId))
                    }
                    intent.putExtras(bundle)
                    this.startActivityForResult(intent, REQUEST_UPDATE)
                } else if (acActionopen.type.equals("rgbw")) {
                    // Same light-belt editor the open row uses for "rgbw" actions.
                    val intent =
                        Intent(this, UpdateLightBeltControllerActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("endtype", arrayLinkageEntity!![0]!!.endType)
                    bundle.putParcelable("device", device)
                    var isClose = true
                    if (arrayLinkageEntity == null) {
                        EventBus.getDefault()
                            .postSticky(UpdateCurtainBean("CLOSE", arrayLinkageEntity[0]!!.endId))
                    } else {
                        for (item in arrayLinkageEntity!!) {
                            if (item.startSwitchState.equals("CLOSE")) {
                                isClose = false
                                EventBus.getDefault()
                                    .postSticky(
                                        UpdateCurtainBean(
                                            "CLOSE",
                                            arrayLinkageEntity!![0]!!.endId,
                                            item.id
                                        )
                                    )
                                bundle.putString("action", item.actions.toString())
                            }
                        }
                    }

                    if (isClose) {
                        EventBus.getDefault()
                            .postSticky(UpdateCurtainBean("CLOSE", arrayLinkageEntity!![0]!!.endId))
                    }
                    intent.putExtras(bundle)
                    this.startActivityForResult(intent, REQUEST_UPDATE)
                }
            }
        }

        // Closes the screen without passing anything back; changes already made in editor screens
        // are not handled here.
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            finish()
        }
    }

    /**
     * Writes one action into the open row. A non-empty duration selects light-style text ending in
     * the duration and the level suffix; "SETMODE" without a duration shows only a mode label;
     * anything else uses curtain-style open, pause or close text. The colour swatch tmper_open is
     * shown only for AdjustBrightness and AdjustColor.
     */
    fun openSwitch(acActionopen: SetColorTemperaturePercentageRequest) {
        // isNullOrEmpty treats null and "" alike, so an empty duration takes the later branches.
        if (!acActionopen.duration.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tmper_open).visibility = View.GONE
            // State values are compared case-sensitively; an unknown state under a duration leaves
            // the text and the swatch as they were, apart from hiding the swatch above.
            if (acActionopen.state.equals("OPEN")) {
                if (!acActionopen.setColorTemperature.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.tmper_duration_open).setText("亮度" + acActionopen.setBrightness + "% 色温" + acActionopen.setColorTemperature + "% | " + acActionopen.duration + "档")
                } else {
                    findViewById<TextView>(R.id.tmper_duration_open).setText("亮度" + acActionopen.setBrightness + "% | " + acActionopen.duration + "档")
                }
            } else if (acActionopen.state.equals("CLOSE")) {
                findViewById<TextView>(R.id.tmper_duration_open).setText("关闭 | " + acActionopen.duration + "档")

            } else if (acActionopen.state.equals("SETMODE")) {
                // modeIndex text is written first, and a known modeState below overwrites it, so
                // modeState wins when both are set.
                if (!acActionopen.modeIndex.isNullOrEmpty()) {
                    // "-1" selects the last label; any other value is parsed as an integer and
                    // shifted down by one.
                    if (acActionopen.modeIndex.equals("-1")) {
                        findViewById<TextView>(R.id.tmper_duration_open).setText(modeName[8] + " | " + acActionopen.duration + "档")
                    } else {
                        // Example: modeIndex "3" reads modeName[2] and, with duration "2", shows
                        // that label, " | 2" and the level suffix.
                        findViewById<TextView>(R.id.tmper_duration_open).setText(
                            modeName[acActionopen.modeIndex.toInt() - 1] + " | " + acActionopen.duration + "档"
                        )
                    }
                }
                // Only three modeState values change the text; any other value keeps the modeIndex
                // text, or the row's earlier text if modeIndex was empty.
                if (!acActionopen.modeState.isNullOrEmpty()) {
                    if (acActionopen.modeState.equals("ColorfulGradient")) {
                        findViewById<TextView>(R.id.tmper_duration_open).setText("七彩渐变模式")
                    } else if (acActionopen.modeState.equals("ColorfulJump")) {
                        findViewById<TextView>(R.id.tmper_duration_open).setText("七彩跳变模式")
                    } else if (acActionopen.modeState.equals("BreathingLamp")) {
                        findViewById<TextView>(R.id.tmper_duration_open).setText("呼吸灯模式")
                    }
                }
            } else if (acActionopen.state.equals("AdjustBrightness")) {
                // Brightness-only actions show the swatch with the white background drawable,
                // since only the white channel is set.
                findViewById<TextView>(R.id.tmper_open).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tmper_open).setBackgroundResource(R.drawable.bg_color_white)
                // Converts the white channel from 0–255 to a percentage: the value is divided by
                // 255 to two decimals with half-up rounding, then scaled by 100 and rounded.
                // Example: "128" gives 0.50196, kept as 0.50, shown as 50; "200" gives 0.78, shown
                // as 78; "255" gives 100.
                val shownum =
                    (acActionopen.white.toDouble().toBigDecimal()
                        .divide(
                            255.0.toBigDecimal(), 2,
                            BigDecimal.ROUND_HALF_UP
                        ).toDouble() * 100).roundToInt()
                // The brightness text starts with " | " because the swatch sits to its left in the
                // same row.
                findViewById<TextView>(R.id.tmper_duration_open).setText(" | 亮度" + shownum + "% | " + acActionopen.duration + "档")

            } else if (acActionopen.state.equals("AdjustColor")) {
                // Colour actions show the swatch tinted with the action's RGB values.
                findViewById<TextView>(R.id.tmper_open).visibility = View.VISIBLE
                // Pure white 255/255/255 uses the white drawable, leaving white shown the same way
                // as the brightness case instead of as a flat fill.
                if (acActionopen.red.equals("255") && acActionopen.green.equals(
                        "255"
                    ) && acActionopen.blue.equals("255")
                ) {
                    findViewById<TextView>(R.id.tmper_open).setBackgroundResource(R.drawable.bg_color_white)
                } else {
                    // Any other colour fills the swatch; each channel string must parse as an
                    // integer, and Color.rgb uses only the low 8 bits of each.
                    findViewById<TextView>(R.id.tmper_open).setBackgroundColor(
                        Color.rgb(
                            acActionopen.red.toInt(), acActionopen.green.toInt(), acActionopen.blue.toInt()
                        )
                    )
                }
                // RGBToHSV writes hue, saturation and value into this array; only value, index 2,
                // is used.
                val hsv: FloatArray = floatArrayOf(0f, 0f, 0f)
                // Value is the largest channel divided by 255, so brightness here follows the
                // strongest channel.
                Color.RGBToHSV(acActionopen.red.toInt(), acActionopen.green.toInt(), acActionopen.blue.toInt(), hsv)
                // Example: RGB (0, 0, 128) gives value about 0.502, shown as 50; (255, 128, 0)
                // gives 1.0, shown as 100.
                findViewById<TextView>(R.id.tmper_duration_open).setText(" | 亮度" + (hsv[2] * 100).roundToInt() + "% | " + acActionopen.duration + "档")
            }
        } else if (acActionopen.state.equals("SETMODE")) {
            // Mode actions without a duration show only the mode label, with no swatch.
            findViewById<TextView>(R.id.tmper_open).visibility = View.GONE
            if (!acActionopen.modeState.isNullOrEmpty()) {
                if (acActionopen.modeState.equals("ColorfulGradient")) {
                    findViewById<TextView>(R.id.tmper_duration_open).setText("七彩渐变模式")
                } else if (acActionopen.modeState.equals("ColorfulJump")) {
                    findViewById<TextView>(R.id.tmper_duration_open).setText("七彩跳变模式")
                } else if (acActionopen.modeState.equals("BreathingLamp")) {
                    findViewById<TextView>(R.id.tmper_duration_open).setText("呼吸灯模式")
                }
            }
        } else {
            // Actions with no duration that are not "SETMODE" are drawn as curtain-style text with
            // no swatch.
            findViewById<TextView>(R.id.tmper_open).visibility = View.GONE
            // An "OPEN" action shows its percentage when one is set, for example "50" gives the
            // open text followed by "50%".
            if (acActionopen.state.equals("OPEN")) {
                if (!acActionopen.percentage.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.tmper_duration_open).setText("开启" + acActionopen.percentage + "%")
                } else {
                    findViewById<TextView>(R.id.tmper_duration_open).setText("开启")
                }
            } else if (acActionopen.state.equals("PAUSE")) {
                findViewById<TextView>(R.id.tmper_duration_open).setText("暂停")
            } else {
                // Every other state, including null, is shown as closed.
                findViewById<TextView>(R.id.tmper_duration_open).setText("关闭")
            }
        }
    }

    /**
     * Same drawing rules as openSwitch, written to the close row's views tmper_close and
     * tmper_duration_close; the two methods differ only in their target views, so a change to one
     * usually needs the same change in the other.
     */
    fun closeSwitch(acActionclose: SetColorTemperaturePercentageRequest) {
        // A non-empty duration selects the light-style text; otherwise "SETMODE" and the
        // curtain-style states are handled below.
        if (!acActionclose.duration.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tmper_close).visibility = View.GONE
            if (acActionclose.state.equals("OPEN")) {
                if (!acActionclose.setColorTemperature.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.tmper_duration_close).setText("亮度" + acActionclose.setBrightness + "% 色温" + acActionclose.setColorTemperature + "% | " + acActionclose.duration + "档")
                } else {
                    findViewById<TextView>(R.id.tmper_duration_close).setText("亮度" + acActionclose.setBrightness + "% | " + acActionclose.duration + "档")
                }
            } else if (acActionclose.state.equals("CLOSE")) {
                findViewById<TextView>(R.id.tmper_duration_close).setText("关闭 | " + acActionclose.duration + "档")

            } else if (acActionclose.state.equals("SETMODE")) {
                // As in the open row, "-1" selects the last label and any other modeIndex is
                // parsed and shifted down by one.
                if (!acActionclose.modeIndex.isNullOrEmpty()) {
                    if (acActionclose.modeIndex.equals("-1")) {
                        findViewById<TextView>(R.id.tmper_duration_close).setText(modeName[8] + " | " + acActionclose.duration + "档")
                    } else {
                        findViewById<TextView>(R.id.tmper_duration_close).setText(
                            modeName[acActionclose.modeIndex.toInt() - 1] + " | " + acActionclose.duration + "档"
                        )
                    }
                }
                findViewById<TextView>(R.id.tmper_close).visibility = View.GONE
                // A known modeState overwrites the modeIndex text written just above.
                if (!acActionclose.modeState.isNullOrEmpty()) {
                    if (acActionclose.modeState.equals("ColorfulGradient")) {
                        findViewById<TextView>(R.id.tmper_duration_close).setText("七彩渐变模式")
                    } else if (acActionclose.modeState.equals("ColorfulJump")) {
                        findViewById<TextView>(R.id.tmper_duration_close).setText("七彩跳变模式")
                    } else if (acActionclose.modeState.equals("BreathingLamp")) {
                        findViewById<TextView>(R.id.tmper_duration_close).setText("呼吸灯模式")
                    }
                }
            } else if (acActionclose.state.equals("AdjustBrightness")) {
                findViewById<TextView>(R.id.tmper_close).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tmper_close).setBackgroundResource(R.drawable.bg_color_white)
                // White channel to a percentage via two-decimal half-up division by 255; "64"
                // gives 0.25098, kept as 0.25, shown as 25.
                val shownum =
                    (acActionclose.white.toDouble().toBigDecimal()
                        .divide(
                            255.0.toBigDecimal(), 2,
                            BigDecimal.ROUND_HALF_UP
                        ).toDouble() * 100).roundToInt()
                findViewById<TextView>(R.id.tmper_duration_close).setText(" | 亮度" + shownum + "% | " + acActionclose.duration + "档")

            } else if (acActionclose.state.equals("AdjustColor")) {
                findViewById<TextView>(R.id.tmper_close).visibility = View.VISIBLE
                // Pure white uses the white drawable; any other colour fills the swatch directly.
                if (acActionclose.red.equals("255") && acActionclose.green.equals(
                        "255"
                    ) && acActionclose.blue.equals("255")
                ) {
                    findViewById<TextView>(R.id.tmper_close).setBackgroundResource(R.drawable.bg_color_white)
                } else {
                    findViewById<TextView>(R.id.tmper_close).setBackgroundColor(
                        Color.rgb(
                            acActionclose.red.toInt(),
                            acActionclose.green.toInt(),
                            acActionclose.blue.toInt()
                        )
                    )
                }
                val hsv: FloatArray = floatArrayOf(0f, 0f, 0f)
                // Only the HSV value is shown, so (200, 50, 50) reads as 78 because 200 divided by
                // 255 is about 0.784.
                Color.RGBToHSV(acActionclose.red.toInt(), acActionclose.green.toInt(), acActionclose.blue.toInt(), hsv)
                findViewById<TextView>(R.id.tmper_duration_close).setText(" | 亮度" + (hsv[2] * 100).roundToInt() + "% | " + acActionclose.duration + "档")
            }
        } else if (acActionclose.state.equals("SETMODE")) {
            // Mode without duration: only one of the three known modeState labels is shown, and
            // any other value leaves the text as it was.
            findViewById<TextView>(R.id.tmper_close).visibility = View.GONE
            if (!acActionclose.modeState.isNullOrEmpty()) {
                if (acActionclose.modeState.equals("ColorfulGradient")) {
                    findViewById<TextView>(R.id.tmper_duration_close).setText("七彩渐变模式")
                } else if (acActionclose.modeState.equals("ColorfulJump")) {
                    findViewById<TextView>(R.id.tmper_duration_close).setText("七彩跳变模式")
                } else if (acActionclose.modeState.equals("BreathingLamp")) {
                    findViewById<TextView>(R.id.tmper_duration_close).setText("呼吸灯模式")
                }
            }
        } else {
            // Curtain-style fallback for the close row: open with an optional percentage, pause,
            // or closed for any other state.
            findViewById<TextView>(R.id.tmper_close).visibility = View.GONE
            if (acActionclose.state.equals("OPEN")) {
                if (!acActionclose.percentage.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.tmper_duration_close).setText("开启" + acActionclose.percentage + "%")
                } else {
                    findViewById<TextView>(R.id.tmper_duration_close).setText("开启")
                }
            } else if (acActionclose.state.equals("PAUSE")) {
                findViewById<TextView>(R.id.tmper_duration_close).setText("暂停")
            } else {
                findViewById<TextView>(R.id.tmper_duration_close).setText("关闭")
            }
        }
    }

    /**
     * Handles the result of every editor launch; the request code is not checked, so any RESULT_OK
     * result with a "mode" extra of "OPEN" or "CLOSE" redraws that row.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled editor leaves both rows and the fields unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // toString on a missing extra gives the text "null", which matches neither mode, so no
            // row is redrawn.
            newmode = data?.getStringExtra("mode").toString()
            newdata = data?.getStringExtra("action").toString()
            // The returned "action" extra must be JSON of the same request shape used in initData.
            val acActionopen =
                Gson().fromJson(newdata, SetColorTemperaturePercentageRequest::class.java)
            // The mode from the editor, not the entry's saved startSwitchState, picks the row that
            // is redrawn.
            if (newmode.equals("OPEN")) {
                openSwitch(acActionopen)
            } else if (newmode.equals("CLOSE")) {
                closeSwitch(acActionopen)
            }
        }
    }

    /**
     * Unregisters so EventBus no longer calls into this screen once it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        // The isRegistered check makes the call harmless when initView never ran.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    /**
     * Because the subscription is sticky, a Device posted before this screen registered is
     * delivered during registration; MAIN runs it on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(newdevice: Device) {
        device = newdevice
    }

    /**
     * Has no thread mode set, so EventBus calls it on the thread that posted the event. The
     * event's data is JSON of an MqttDeviceLinkage report for one position of the switch.
     */
    @Subscribe
    fun onEvent(linkageDeviceEvent: LinkageDeviceEvent) {
        // Only state and startSwitchState are read from the parsed report.
        val linkage = Gson().fromJson(linkageDeviceEvent.data, MqttDeviceLinkage::class.java)
        // The first matching case wins; a startSwitchState other than "OPEN" or "CLOSE" changes
        // nothing.
        when {
            // State "00" counts as success: the row's success label replaces its arrow image and
            // the row stops taking taps, so it cannot be edited again on this screen.
            linkage.state == "00" && linkage.startSwitchState.equals("OPEN") -> {
                findViewById<TextView>(R.id.success_open).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.img_open).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_open).isClickable = false
            }
            linkage.state == "00" && linkage.startSwitchState.equals("CLOSE") -> {
                findViewById<TextView>(R.id.success_close).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.img_close).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_close).isClickable = false
            }
            // Any other state hides the arrow and shows the row's failure card, while the row
            // stays tappable.
            linkage.state != "00" && linkage.startSwitchState.equals("OPEN") -> {
                findViewById<ImageView>(R.id.img_open).visibility = View.GONE
                findViewById<CardView>(R.id.card_cl_open).visibility = View.VISIBLE
            }
            linkage.state != "00" && linkage.startSwitchState.equals("CLOSE") -> {
                findViewById<ImageView>(R.id.img_close).visibility = View.GONE
                findViewById<CardView>(R.id.card_cl_close).visibility = View.VISIBLE
            }
        }
    }
}
