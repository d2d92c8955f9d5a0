/*
 * Binds SmartExecuteDevice entries into rows of item_scene_execute_device_rv for a scene's list of
 * execute targets, reading them through the base adapter's getItem and itemCount. onBindViewHolder
 * first puts every row part back to a default state, then works through several passes. The passes
 * key on deviceType, identify and imgName and set the icon, delay text, switch label, colour
 * swatch and edit panel. Later passes overwrite earlier ones, so their order decides the final
 * look of a row. The holder wires three tap areas once and reports them through
 * onItemOptionClickListener with an action code of 0, 1 or 2 and the row's current position.
 */
package com.torbenix.module_scene.ui.scene.executedevice

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_scene.R
import com.torbenix.module_scene.entity.SmartExecuteDevice
import java.text.DecimalFormat
import java.util.Locale
import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.util.ResUtil
import pers.dpal.common.util.imageloader.ImageLoader

/**
 * 场景中执行设备的rv
 */
class ExecuteDeviceRVAdapter :
    BaseRVAdapter<SmartExecuteDevice, ExecuteDeviceRVAdapter.ExecuteDeviceViewHolder>() {

    /**
     * Receives taps from ExecuteDeviceViewHolder: actionType 0 is the switch area, 1 the delay
     * area and 2 the edit panel, and position is the holder's absoluteAdapterPosition at the
     * moment of the tap; while null, taps do nothing.
     */
    var onItemOptionClickListener: ((item: SmartExecuteDevice, actionType: Int, position: Int) -> Unit)? =
        null

    /**
     * Every row uses one layout whatever viewType is, and the listeners are attached in the
     * holder's init, not here.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ExecuteDeviceViewHolder =
        ExecuteDeviceViewHolder(
            mLayoutInflater.inflate(
                R.layout.item_scene_execute_device_rv, parent, false
            )
        )

    /**
     * Holders are recycled, so each branch below only hides or shows views that an earlier bind
     * may have changed, after the defaults are put back at the start. The final state of a view is
     * whatever the last matching step set.
     */
    override fun onBindViewHolder(holder: ExecuteDeviceViewHolder, position: Int) {
        val itemData = getItem(position)
        holder.itemView.apply {
            // The edit panel starts hidden and is shown again only by the imgName and Group passes
            // near the end.
            findViewById<LinearLayout>(R.id.ll_execute_compile).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ll_text).setVisibility(View.VISIBLE)
            findViewById<LinearLayout>(R.id.ll_execute_switch).setVisibility(View.VISIBLE)

            // With no imgName the icon is hidden, although the Group pass further down can still
            // show it for group_02, which has a non-empty name.
            if (itemData.imgName.isNullOrEmpty()) {
                findViewById<ImageView>(R.id.iv_device_icon).setVisibility(View.GONE)
            } else {
                // The match is case-sensitive, so only names holding lowercase "scene" take this
                // path; for example "scene_02" is looked up as the drawable icon_scene_02.
                if (itemData.imgName.contains("scene")) {
                    // The resource id comes from the drawable name built from the lowercased
                    // imgName.
                    val sceneResId = ResUtil.getResourceID(
                        this@ExecuteDeviceRVAdapter.context,
                        "drawable",
                        "icon_${itemData.imgName.lowercase(Locale.getDefault())}"
                    )
                    findViewById<ImageView>(R.id.iv_device_icon).setVisibility(View.VISIBLE)
                    // ll_text is hidden here; it is set back to visible at the top of this method
                    // for later items bound to a recycled holder.
                    findViewById<LinearLayout>(R.id.ll_text).setVisibility(View.GONE)
                    ImageLoader.loadImage(
                        sceneResId,
                        findViewById(R.id.iv_device_icon)
                    )
                } else {
                    // Any other non-empty name goes unchanged to the String form of
                    // ImageLoader.loadImage, not to the resource-id form used above.
                    findViewById<ImageView>(R.id.iv_device_icon).setVisibility(View.VISIBLE)
                    ImageLoader.loadImage(
                        itemData.imgName,
                        findViewById(R.id.iv_device_icon)
                    )
                }
            }

            // These resets come after the icon step and undo changes from a previous bind: the
            // type branches below hide these parts, and the not-found case turns the state text
            // red.
            findViewById<LinearLayout>(R.id.ll_execute_delayed).setVisibility(View.VISIBLE)//默认都显示延时开关键
            findViewById<LinearLayout>(R.id.ll_execute_switch).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.tv_execute_switch_state).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.tv_device_and_room).setVisibility(View.VISIBLE)

            // Black is the normal colour; only the empty-titleDes case below switches it to red.
            findViewById<TextView>(R.id.tv_execute_switch_state).setTextColor(Color.BLACK)


            // A gateway keeps only the switch, whose label later becomes the arm or disarm pair;
            // the delay and device lines and ll_text are hidden.
            if (TextUtils.equals("Gateway", itemData.deviceType)) {//是网关
                findViewById<LinearLayout>(R.id.ll_execute_delayed)
                    .setVisibility(View.GONE)
                findViewById<TextView>(R.id.tv_device_and_room)
                    .setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ll_text).setVisibility(View.GONE)
            } else if (TextUtils.equals(
                    "Gateway_Voice",
                    itemData.deviceType
                )
            ) {
                // Gateway_Voice hides the switch and the delay but keeps the device line, filling
                // it with stateDes.
                findViewById<LinearLayout>(R.id.ll_execute_delayed)
                    .setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ll_execute_switch)
                    .setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ll_text).setVisibility(View.GONE)
                findViewById<TextView>(R.id.tv_device_and_room)
                    .setText(itemData.stateDes)
            } else if (TextUtils.equals(
                    "Scene",
                    itemData.deviceType
                )
            ) {//是场景
                // A scene target has nothing to toggle or delay, so every control area and the
                // text block are hidden.
                findViewById<LinearLayout>(R.id.ll_execute_delayed)
                    .setVisibility(View.GONE)//场景不需要开关和延时
                findViewById<LinearLayout>(R.id.ll_execute_switch)
                    .setVisibility(View.GONE)//场景不需要开关和延时
                findViewById<TextView>(R.id.tv_device_and_room)
                    .setVisibility(View.GONE)//也要去掉型号
                findViewById<LinearLayout>(R.id.ll_text).setVisibility(View.GONE)
            } else {
                // The delay is shown only when both fields hold text, and both must be integer
                // strings, since toInt is applied to them.
                if (!TextUtils.isEmpty(itemData.deleyTimeSecond) && !TextUtils.isEmpty(itemData.deleyTimeMinute)) {
                    // A minute value of "0" drops the minute part: minute "5", second "7" gives
                    // 延时05分07秒, while minute "0", second "30" gives 延时30秒, because
                    // DecimalFormat("00") pads each number to two digits.
                    val textFormat =
                        (if (!TextUtils.isEmpty(itemData.deleyTimeMinute) && itemData.deleyTimeMinute != "0") {
                            "延时" + DecimalFormat("00")
                                .format(itemData.deleyTimeMinute.toInt())
                                .toString() + "分" + DecimalFormat("00").format(itemData.deleyTimeSecond.toInt())
                                .toString() + "秒"
                        } else {
                            "延时" +
                                    DecimalFormat("00")
                                        .format(itemData.deleyTimeSecond.toInt())
                                        .toString() +
                                    "秒"
                        })
                    // The same text goes to both delay views so that each shows it.
                    findViewById<TextView>(R.id.tv_device_delayed).text =
                        textFormat
                    findViewById<TextView>(R.id.tv_device_deleyTime).text =
                        textFormat
                } else {
                    // With either field empty, both delay views show the no-delay string resource
                    // instead.
                    findViewById<TextView>(R.id.tv_device_delayed).setText(R.string.scene_execute_no_delay)
                    findViewById<TextView>(R.id.tv_device_deleyTime).setText(R.string.scene_execute_no_delay)
                }
                // Ordinary devices show stateDes on the device line; the next step prefixes it
                // with " | " for the two listed identify values when controlState is "1".
                findViewById<TextView>(R.id.tv_device_and_room).text = itemData.stateDes
                // The prefix here needs controlParam.actions to be non-null, and the identify
                // block below sets the same text again when the model is "control".
                if(!itemData.identify.isNullOrEmpty()){
                    when(itemData.identify){
                        "0FAA0B02",
                        "0FAA0B03" -> {
                            if(itemData.controlParam.actions != null){
                                 when(itemData.controlParam.actions.controlState){
                                     "1" -> findViewById<TextView>(R.id.tv_device_and_room).text = " | ${itemData.stateDes}"
                                 }
                            }
                        }
                    }
                }
            }
            // This swatch pass runs for every deviceType, gateways and scenes included; an empty
            // identify or any identify outside the two listed values hides tv_back_color.
            if(!itemData.identify.isNullOrEmpty()) {
                when(itemData.identify){
                    "0FAA0B02",
                    "0FAA0B03" ->{
                        if(itemData.controlParam.actions != null) {
                             // The model "model" hides the swatch, and "control" leaves the choice
                             // to controlState; any other model leaves the swatch as it was.
                             when (itemData.controlParam.actions.model) {
                                 "model" -> findViewById<TextView>(R.id.tv_back_color).setVisibility(View.GONE)
                                 "control" -> {
                                     // A controlState of "1" shows the colour and "2" hides it;
                                     // other values leave the swatch's visibility unchanged.
                                     when (itemData.controlParam.actions.controlState) {
                                           "1" -> {//显示颜色
                                               //显示颜色起
                                               findViewById<TextView>(R.id.tv_device_and_room).text =
                                                   " | ${itemData.stateDes}"
                                               findViewById<TextView>(R.id.tv_back_color).setVisibility(View.VISIBLE)
                                               // colorMode 1 paints the swatch from colorR, colorG
                                               // and colorB, each taken as a 0–255 channel, so 255,
                                               // 0, 0 gives opaque red. colorMode 2 paints it
                                               // white. Any other mode leaves the background as it
                                               // was.
                                               when (itemData.controlParam.actions.colorMode) {
                                                   1 -> {
                                                       findViewById<TextView>(R.id.tv_back_color).setBackgroundColor(
                                                           Color.rgb(
                                                               itemData.controlParam.actions.colorR,
                                                               itemData.controlParam.actions.colorG,
                                                               itemData.controlParam.actions.colorB
                                                           )
                                                       )
                                                   }
                                                   2 -> {
                                                       findViewById<TextView>(R.id.tv_back_color).setBackgroundColor(
                                                           Color.parseColor(
                                                               "#FFFFFF"
                                                           )
                                                       )
                                                   }
                                               }
                                           }//显示颜色
                                           "2" -> {//隐藏颜色
                                               findViewById<TextView>(R.id.tv_back_color).setVisibility(View.GONE)
                                           }//隐藏颜色
                                       }
                                 }
                              }

                        }
                    }
                    else -> findViewById<TextView>(R.id.tv_back_color).setVisibility(View.GONE)
                }


            }else{
                // With no identify there is no colour to show, so the swatch is hidden.
                findViewById<TextView>(R.id.tv_back_color).setVisibility(View.GONE)
            }


            // A state of 1 marks the switch area as selected so that its selected drawable state
            // applies; any other value clears it.
            findViewById<LinearLayout>(R.id.ll_execute_switch)
                .setSelected(itemData.state == 1)
            // Gateways label the switch 布防 for state 1 and 撤防 otherwise, while every other type
            // uses 开启 and 关闭.
            if (TextUtils.equals("Gateway", itemData.deviceType)) {//是网关
                findViewById<TextView>(R.id.tv_execute_switch)
                    .setText(
                        if (itemData.state == 1)
                            "布防"
                        else
                            "撤防"
                    )
            } else {
                findViewById<TextView>(R.id.tv_execute_switch)
                    .setText(
                        if (itemData.state == 1)
                            "开启"
                        else
                            "关闭"
                    )

            }
            // The state line shows titleDes; the check below replaces it when titleDes is empty.
            findViewById<TextView>(R.id.tv_execute_switch_state)
                .setText(itemData.titleDes)

            // An empty or null titleDes marks the row as a missing device: the device line, delay
            // and switch are hidden and the state text is set to a red not-found message. The
            // imgName and Group passes below can still show the edit panel afterwards.
            if (itemData.titleDes.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_device_and_room)
                    .setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ll_execute_delayed)
                    .setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ll_execute_switch)
                    .setVisibility(View.GONE)
                findViewById<TextView>(R.id.tv_execute_switch_state)
                    .setText("查无此设备")
                findViewById<TextView>(R.id.tv_execute_switch_state)
                    .setTextColor(Color.RED)
            }
            //设备的编辑底板
            if (!itemData.imgName.isNullOrEmpty()) {
                // The match uses lowercase substrings of imgName; a match shows the edit panel,
                // which reports action 2, in place of the switch.
                if (!itemData.imgName.isNullOrEmpty()
                    && (itemData.imgName.contains("0faa0d02")
                            || itemData.imgName.contains("0faa0d03")
                            || itemData.imgName.contains("0faa0b02")
                            || itemData.imgName.contains("0faa0b03"))
                ) {
                    findViewById<LinearLayout>(R.id.ll_execute_compile)
                        .setVisibility(View.VISIBLE)
                    findViewById<TextView>(R.id.tv_execute_compile)
                        .setText("编辑")
                    findViewById<LinearLayout>(R.id.ll_execute_switch)
                        .setVisibility(View.GONE)
                }
            }
            //群组场景的编辑板底
            if (itemData.deviceType.equals("Group")) {
                // resId is assigned in each branch; a Group item whose imgName matches none of the
                // three names keeps the icon and panels from the earlier steps.
                val resId: Int
                // group_01 and group_03 get their own drawable and the edit panel in place of the
                // switch.
                if (itemData.imgName.equals("group_01")) {
                    resId = ResUtil.getResourceID(this@ExecuteDeviceRVAdapter.context, "drawable", "group_01")
                    findViewById<ImageView>(R.id.iv_device_icon).setVisibility(View.VISIBLE)
                    ImageLoader.loadImage(resId, findViewById(R.id.iv_device_icon))
                    findViewById<LinearLayout>(R.id.ll_execute_compile).setVisibility(View.VISIBLE)
                    findViewById<TextView>(R.id.tv_execute_compile).setText("编辑")
                    findViewById<LinearLayout>(R.id.ll_execute_switch).setVisibility(View.GONE)
                } else if (itemData.imgName.equals("group_02")) {
                    // group_02 loads the curtains_01 drawable and, unlike the other two, keeps the
                    // switch and shows no edit panel.
                    resId = ResUtil.getResourceID(this@ExecuteDeviceRVAdapter.context, "drawable", "curtains_01")
                    findViewById<ImageView>(R.id.iv_device_icon).setVisibility(View.VISIBLE)
                    ImageLoader.loadImage(resId, findViewById(R.id.iv_device_icon))
                } else if (itemData.imgName.equals("group_03")) {
                    // group_03 also runs the same swatch rules as the identify pass and, coming
                    // last, overrides what that pass set for this row.
                    resId = ResUtil.getResourceID(this@ExecuteDeviceRVAdapter.context, "drawable", "group_03")
                    findViewById<ImageView>(R.id.iv_device_icon).setVisibility(View.VISIBLE)
                    ImageLoader.loadImage(resId, findViewById(R.id.iv_device_icon))
                    findViewById<LinearLayout>(R.id.ll_execute_compile).setVisibility(View.VISIBLE)
                    findViewById<TextView>(R.id.tv_execute_compile).setText("编辑")
                    findViewById<LinearLayout>(R.id.ll_execute_switch).setVisibility(View.GONE)
                    // Without actions the swatch keeps whatever the identify pass decided.
                    if(itemData.controlParam.actions != null){
                        when (itemData.controlParam.actions.model) {
                            "model" -> findViewById<TextView>(R.id.tv_back_color).setVisibility(View.GONE)
                            "control" -> {
                                when (itemData.controlParam.actions.controlState) {
                                    "1" -> {//显示颜色
                                        //显示颜色起
                                        findViewById<TextView>(R.id.tv_device_and_room).text =
                                            " | ${itemData.stateDes}"
                                        findViewById<TextView>(R.id.tv_back_color).setVisibility(View.VISIBLE)
                                        when (itemData.controlParam.actions.colorMode) {
                                            1 -> {
                                                findViewById<TextView>(R.id.tv_back_color).setBackgroundColor(
                                                    Color.rgb(
                                                        itemData.controlParam.actions.colorR,
                                                        itemData.controlParam.actions.colorG,
                                                        itemData.controlParam.actions.colorB
                                                    )
                                                )
                                            }
                                            2 -> {
                                                findViewById<TextView>(R.id.tv_back_color).setBackgroundColor(
                                                    Color.parseColor(
                                                        "#FFFFFF"
                                                    )
                                                )
                                            }
                                        }
                                    }//显示颜色
                                    "2" -> {//隐藏颜色
                                        findViewById<TextView>(R.id.tv_back_color).setVisibility(View.GONE)
                                    }//隐藏颜色
                                }
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * An inner class, so the click handlers can reach the adapter's getItem, itemCount and
     * onItemOptionClickListener.
     */
    inner class ExecuteDeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            // Listeners are attached once per holder, not on every bind, and read the position
            // when tapped, so a row that has moved reports its current item rather than the one it
            // was bound with.
            itemView.findViewById<LinearLayout>(R.id.ll_execute_switch).setOnClickListener {
                // absoluteAdapterPosition is NO_POSITION (-1) while the holder is detached or
                // mid-update; both bounds are checked here, so that case is ignored.
                if (absoluteAdapterPosition in 0 until itemCount)
                    onItemOptionClickListener?.invoke(
                        getItem(absoluteAdapterPosition),
                        0,
                        absoluteAdapterPosition
                    )
            }
            // A tap on the delay area reports action 1 under the same position check as the
            // switch.
            itemView.findViewById<LinearLayout>(R.id.ll_execute_delayed).setOnClickListener {
                if (absoluteAdapterPosition in 0 until itemCount)
                    onItemOptionClickListener?.invoke(
                        getItem(absoluteAdapterPosition),
                        1,
                        absoluteAdapterPosition
                    )
            }
            // A tap on the edit panel reports action 2. The panel is tappable only when a bind
            // pass has made it visible.
            itemView.findViewById<LinearLayout>(R.id.ll_execute_compile).setOnClickListener {
                if (absoluteAdapterPosition in 0 until itemCount)
                    onItemOptionClickListener?.invoke(
                        getItem(absoluteAdapterPosition),
                        2,
                        absoluteAdapterPosition
                    )
            }


        }
    }
}
