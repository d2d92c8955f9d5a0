/*
 * Binds one room's Device list to RecyclerView rows, one row kind per device family.
 * getItemViewType turns each device's id, type, od, odIndex, productType, lwbz and report age into
 * a NEW_TYPE_* code. onCreateViewHolder inflates the matching layout and holder class.
 * onBindViewHolder then dispatches on that holder class to a set…ViewHolder method, which parses
 * the device's JSON actions with Gson and fills in name, state text, icons and elapsed time.
 * Holders are reused across devices, so most bind methods set visibility and text again on every
 * call. Control listeners are attached once, in each holder's init block.
 */
package com.torbenix.module_device.ui.roomdevicelist

import android.graphics.Color
import android.os.Vibrator
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.temperature.utils.LTconvertSceneUtils
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.ACAction
import com.torbenix.service_device.deviceaction.ACPanelAction
import com.torbenix.service_device.deviceaction.CurtainAction
import com.torbenix.service_device.deviceaction.DoubleColorTempAction
import com.torbenix.service_device.deviceaction.HeaterAction
import com.torbenix.service_device.deviceaction.PlugAction
import com.torbenix.service_device.deviceaction.SensorAction
import com.google.gson.Gson
import com.kyleduo.switchbutton.SwitchButton
import java.text.DecimalFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.imageloader.ImageLoader

/**
 * 新版房间设备Adapter，适用于新ui
 */
const val NEW_TYPE_ADD = 0
/**
 * View-type codes returned by getItemViewType and switched on in onCreateViewHolder.
 * NEW_TYPE_SIMPLE has no case of its own there: the else branch handles it and builds a
 * RoomDeviceSimpleViewHolder on the simple layout.
 */
const val NEW_TYPE_SIMPLE = 1
const val NEW_TYPE_ZIGBEE_OFFLINE = 2
const val NEW_TYPE_ZIGBEE_SWITCH = 3
const val NEW_TYPE_CURTAIN = 4
const val NEW_TYPE_SENSOR = 5
const val NEW_TYPE_MUSIC = 6
const val NEW_TYPE_TEMP_CONTROL = 7
const val NEW_TYPE_TEMPERATURE = 8
const val NEW_TYPE_SCENEPANEL = 9
const val NEW_TYPE_CLOTHESHANGER = 10
const val NEW_TYPE_LOCK = 11
const val NEW_TYPE_WIFI = 12

/**
 * viewModel is called directly by setMusicViewHolder and queryMusicBgPlaying.
 * SetMusicViewHolderState, MusicStateCollector and showMusicSongName reach it through a holder's
 * adapter.viewModel. roomId and roomName are exposed as public properties.
 */
class NewRoomDeviceRVAdapter(
    val viewModel: RoomDeviceListViewModel,
    val roomId: String,
    val roomName: String
) : BaseRVAdapter<Device, RecyclerView.ViewHolder>() {

    /**
     * Picks the row kind for the device at position, so getItem must return non-null here. The
     * checks run in this order: an empty id gives the add row; type 1 devices are split by od and
     * report age; type 2 is Wi-Fi; type 4 is temperature control; any other type gets the simple
     * row.
     */
    override fun getItemViewType(position: Int): Int {
        val device = getItem(position)!!
        // An empty id marks the add-entry row. A null id reaches the !! and throws, so every item
        // needs a non-null id.
        if (device.id?.isEmpty()!!) return NEW_TYPE_ADD

        // For type 1, lock codes are returned before the offline checks below. A lock row
        // therefore never switches to the offline layout, however old its last report or whatever
        // its lwbz.
        if (device.type == 1) {
            when (device.od) {
                "0FBE0202", "0FBE0203", "0FBF0202" -> return NEW_TYPE_LOCK
            }
            // Time in milliseconds without a report after which the device counts as offline
            val overTime = when (device.od) {
                "0FAA8102", "0FAA8103", "0FAA8104", "0FAA8105", "0FAA8A07", "0FB40102",
                "0FBE0102", "0FBE0402", "0FBE0502", "0FBE0702", "0FBE0802", "0FBEA002" -> 15000000
                else -> 4200000
            }
            // A device whose odIndex lacks "0FBE" and whose lwbz is 1 goes offline regardless of
            // report age; setOfflineViewHolder labels lwbz 1 as "已离网". odIndex must be non-null,
            // or the !! throws.
            if (!device.odIndex!!.contains("0FBE") && device.lwbz == 1) return NEW_TYPE_ZIGBEE_OFFLINE
            // Report-age check. Example: nowTime - switchTime = 5,000,000 exceeds the default
            // 4,200,000 (70 minutes), so the row shows offline. For a code in the long list the
            // limit is 15,000,000 (250 minutes), and the same device stays online.
            if (device.nowTime - device.switchTime > overTime) return NEW_TYPE_ZIGBEE_OFFLINE
            // Online type 1 devices are mapped by exact od, and codes not listed become simple
            // rows. Some long-timeout codes land outside the sensor group: "0FAA8A07" is a scene
            // panel and "0FBE0802" falls to simple.
            return when (device.od) {
                "0FAA0202", "0FAA0203", "0FAA0211", "0FE60211" -> NEW_TYPE_SIMPLE

                "0FAA0213", "0FAA0E02", "0FE60209", "0FE60210" -> NEW_TYPE_CURTAIN

                "0FAA0502", "0FAA0504", "0FAA0510", "0FAA0511",
                "0FAA0602", "0FAA0604", "0FAA0702", "0FAA0704",
                "0FAA0804", "0FAA0902", "0FAA0B02", "0FAA0D04",
                "0FAB0202", "0FAB0602",
                "0FC80102", "0FC80302", "0FC80402", "0FC80403" -> NEW_TYPE_ZIGBEE_SWITCH

                "0FAA0C02" -> NEW_TYPE_CLOTHESHANGER

                "0FAA0D02", "0FAA0D03" -> NEW_TYPE_TEMPERATURE

                "0FAA8102", "0FAA8103", "0FAA8104", "0FAA8105",
                "0FB40102",
                "0FBE0102", "0FBE0402", "0FBE0502", "0FBE0702", "0FBEA002" -> NEW_TYPE_SENSOR

                "0FAA8A02", "0FAA8A03", "0FAA8A04", "0FAA8A05", "0FAA8A06",
                "0FAA8A07", "0FAA8A08", "0FAA8A10" -> NEW_TYPE_SCENEPANEL

                "0FAA8A09", "0FAA8A0A" -> {
                    // These two codes depend on productType, which must be non-null. A value with
                    // an underscore, for example "01_02", gives a switch row; any other value
                    // gives a scene panel.
                    val productType = device.productType!!
                    if (productType.contains("_")) NEW_TYPE_ZIGBEE_SWITCH
                    else NEW_TYPE_SCENEPANEL
                }

                "0FAC0202", "0FAC0302" -> NEW_TYPE_TEMP_CONTROL

                "0FE60203" -> NEW_TYPE_MUSIC

                else -> NEW_TYPE_SIMPLE
            }
        } else if (device.type == 2) {
            // Type 2 devices always get the Wi-Fi row, whatever their od, lwbz or report age. No
            // offline check applies to them.
            return NEW_TYPE_WIFI
        } else if (device.type == 4) {
            // Type 4 devices skip the od and offline checks and use the temperature control row,
            // where setTempControlViewHolder reads their actions as ACAction.
            return NEW_TYPE_TEMP_CONTROL
        }
        // Any type other than 1, 2 or 4 falls through to the simple row.
        return NEW_TYPE_SIMPLE
    }

    /**
     * Inflates the layout for a view type and wraps it in the holder class that onBindViewHolder
     * later matches on. Several types share layouts: temperature uses the switch layout, scene
     * panel uses the sensor layout, and Wi-Fi and simple both use the simple layout. Their bind
     * methods therefore use only view ids present in the shared layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            NEW_TYPE_ADD -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_room_device_add, parent, false)
                // The add row's holder is not a RoomDeviceViewHolder. It wires its own click
                // listener, and onBindViewHolder never binds data to it.
                return RoomDeviceAddViewHolder(view)
            }
            NEW_TYPE_ZIGBEE_OFFLINE -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_room_device_offline_rv, parent, false)
                // The offline layout provides tv_use_time and iv_device_mohuan, which
                // setOfflineViewHolder writes.
                return RoomDeviceOfflineViewHolder(view)
            }
            NEW_TYPE_ZIGBEE_SWITCH -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_room_device_switch_rv, parent, false)
                // The switch listener is attached here, in the holder's init, once per created
                // view, not on each bind.
                return RoomDeviceSwitchViewHolder(view)
            }
            NEW_TYPE_CURTAIN -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_room_device_curtain_rv, parent, false)
                // The curtain holder's init wires the open, close and stop controls that
                // setCurtainViewHolder later shows or hides.
                return RoomDeviceCurtainViewHolder(view)
            }
            NEW_TYPE_SENSOR -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_room_device_sensor_rv, parent, false)
                // The sensor layout carries iv_device_state, iv_device_roombattery and
                // iv_device_online, which setSensorViewHolder resets on every bind.
                return RoomDeviceSensorViewHolder(view)
            }
            NEW_TYPE_MUSIC -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_room_device_music_control_rv, parent, false)
                // The music holder wires previous, play and next buttons. Its state text is filled
                // asynchronously by showMusicSongName.
                return RoomDeviceMusicViewHolder(view)
            }
            NEW_TYPE_TEMP_CONTROL -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_room_device_temp_control_rv, parent, false)
                // Shared by od-based temperature panels and every type 4 device.
                return RoomDeviceTempControlViewHolder(view)
            }
            NEW_TYPE_TEMPERATURE -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_room_device_switch_rv, parent, false)
                // Uses the switch layout, so sb_switch and tv_device_state exist for
                // setTemperatureViewHolder. The holder class differs, so a temperature listener is
                // attached instead of the plain switch listener.
                return RoomDeviceTemperatureControlViewHolder(view)
            }
            NEW_TYPE_SCENEPANEL -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_room_device_sensor_rv, parent, false)
                // Scene panels reuse the sensor layout for its tv_sensor_time and
                // iv_device_roombattery views.
                return RoomDeviceSceneViewHolder(view)
            }
            NEW_TYPE_CLOTHESHANGER -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_room_device_clothes_hanger, parent, false)
                // The clothes hanger layout supplies the tv_control_open, tv_control_stop and
                // tv_control_close ids wired in RoomDeviceClothesHangerViewHolder.
                return RoomDeviceClothesHangerViewHolder(view)
            }
            NEW_TYPE_LOCK -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_device_lock_control_rv, parent, false)
                // setLockViewHolder reads tv_sensor_time and iv_device_roombattery from this
                // layout.
                return RoomDeviceLockViewHolder(view)
            }
            NEW_TYPE_WIFI -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_room_device_simple_rv, parent, false)
                // Wi-Fi rows share the simple layout but get their own holder class, so
                // onBindViewHolder can send them to setWiFiSimpleViewHolder.
                return RoomWiFiDeviceSimpleViewHolder(view)
            }
            else -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_room_device_simple_rv, parent, false)
                // Reached by NEW_TYPE_SIMPLE and by any code not listed above.
                return RoomDeviceSimpleViewHolder(view)
            }
        }
    }

    /**
     * Binding is routed by holder class rather than by view type. A null item returns early and
     * leaves the row's previous content. RoomDeviceAddViewHolder matches no branch, so the add row
     * receives no data.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val device = getItem(position)
        device ?: return
        when (holder) {
            is RoomDeviceSwitchViewHolder -> {
                setSwitchViewHolder(holder, device)
            }
            is RoomDeviceSimpleViewHolder -> {
                setSimpleViewHolder(holder, device)
            }

            is RoomWiFiDeviceSimpleViewHolder -> {
                setWiFiSimpleViewHolder(holder, device)
            }
            is RoomDeviceOfflineViewHolder -> {
                setOfflineViewHolder(holder, device)
            }
            is RoomDeviceCurtainViewHolder -> {
                setCurtainViewHolder(holder, device)
            }
            is RoomDeviceSensorViewHolder -> {
                setSensorViewHolder(holder, device)
            }
            is RoomDeviceSceneViewHolder -> {
                setDeviceSceneViewHolder(holder, device)
            }
            is RoomDeviceClothesHangerViewHolder -> {
                setClothesHangerViewHolder(holder, device)
            }
            is RoomDeviceTempControlViewHolder -> {
                setTempControlViewHolder(holder, device)
            }
            is RoomDeviceTemperatureControlViewHolder -> {
                setTemperatureViewHolder(holder, device)
            }
            is RoomDeviceMusicViewHolder -> {
                // The music bind only sets static fields and starts a query; title and play state
                // arrive later through the music flow helpers.
                setMusicViewHolder(holder, device)
            }

            is RoomDeviceLockViewHolder ->{
                setLockViewHolder(holder,device)
            }
        }
    }

    /**
     * Binds a lock row: image, name, a fixed "正常" state in app_color, and the time since
     * switchTime. For od "0FBF0202" it also sets a battery icon parsed from actions; other lock
     * codes do not touch the battery icon.
     */
    private fun setLockViewHolder(holder: RoomDeviceLockViewHolder, device: Device) {
            ImageLoader.loadImage(device.imgUrl ?: "", holder.itemView.findViewById<ImageView>(R.id.iv_device))

            holder.itemView.findViewById<TextView>(R.id.tv_device_name).text = device.name
            holder.itemView.findViewById<TextView>(R.id.tv_device_state).text="正常"
            // The state text is always "正常"; nothing in the lock bind varies it.
            holder.itemView.findViewById<TextView>(R.id.tv_device_state).setTextColor(
                ContextCompat.getColor(context, R.color.app_color)
            )

            // Time elapsed since the last state change
            var spendTime=System.currentTimeMillis()-device.switchTime
            // Shows the largest whole unit, using strict comparisons and integer division.
            // Example: 90,061,000 ms exceeds 86,400,000, giving 1 followed by "天前". Exactly 60,000
            // ms is not over a minute and shows 60 with "秒前".
            if(spendTime > (1000*60*60*24)){
                holder.itemView.findViewById<TextView>(R.id.tv_sensor_time).text=(spendTime/(1000 * 60 * 60 * 24)).toString()+"天前"
            }else if(spendTime>(1000*60*60)){
                holder.itemView.findViewById<TextView>(R.id.tv_sensor_time).text=(spendTime/(1000 * 60 * 60)).toString()+"小时前"
            }else if(spendTime>(1000*60)){
                holder.itemView.findViewById<TextView>(R.id.tv_sensor_time).text=(spendTime/(1000 * 60)).toString()+"分钟前"
            }else{
                holder.itemView.findViewById<TextView>(R.id.tv_sensor_time).text=(spendTime/(1000)).toString()+"秒前"
            }

            // Only this od gets battery handling. The other lock codes routed here leave
            // iv_device_roombattery as the layout or a previous bind left it.
            when (device.od) {
                "0FBF0202" -> {
                    // Gson maps the actions JSON onto SensorAction; only dianya is read.
                    val sensorAction = Gson().fromJson(device.actions, SensorAction::class.java)
                    // Battery icon by voltage
                    if (!sensorAction.dianya.isNullOrEmpty() && sensorAction.dianya.toFloat()>0){
                            if (!sensorAction.dianya.isNullOrEmpty()){
                                holder.itemView.findViewById<ImageView>(R.id.iv_device_roombattery).visibility=View.VISIBLE
                            // Voltage ranges: above 3.1 gives the full icon; (2.9, 3.1] the 75
                            // icon; (2.7, 2.9] the 50 icon; (2.5, 2.7] the 20 icon; anything above
                            // 0 up to 2.5 the short icon. Example: dianya "2.8" picks
                            // icon_electricity_ample50.
                            if (sensorAction.dianya.toFloat() > 3.1){
                                holder.itemView.findViewById<ImageView>(R.id.iv_device_roombattery).setImageResource(R.drawable.icon_electricity_ample)
                            }else if (sensorAction.dianya.toFloat() > 2.5 && sensorAction.dianya.toFloat() <= 2.7){
                                holder.itemView.findViewById<ImageView>(R.id.iv_device_roombattery).setImageResource(R.drawable.icon_electricity_ample20)
                            }else if (sensorAction.dianya.toFloat() > 2.7 && sensorAction.dianya.toFloat() <= 2.9){
                                holder.itemView.findViewById<ImageView>(R.id.iv_device_roombattery).setImageResource(R.drawable.icon_electricity_ample50)
                            }else if (sensorAction.dianya.toFloat() > 2.9 && sensorAction.dianya.toFloat() <= 3.1){
                                holder.itemView.findViewById<ImageView>(R.id.iv_device_roombattery).setImageResource(R.drawable.icon_electricity_ample75)
                            } else {
                                holder.itemView.findViewById<ImageView>(R.id.iv_device_roombattery).setImageResource(R.drawable.icon_electricity_short)
                            }
                        }else{
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_roombattery).visibility=View.GONE
                        }
                    }else{
                        // An empty, missing, zero or negative voltage hides the icon with GONE, so
                        // it takes no space.
                        holder.itemView.findViewById<ImageView>(R.id.iv_device_roombattery).visibility=View.GONE
                    }

                }
            }
    }

    /**
     * Binds the music row's image and name, then asks the view model for the current playback.
     * That request runs in GlobalScope, so it is not tied to this row or screen. The play button
     * state and the "正在播放" text are written later by MusicStateCollector and showMusicSongName,
     * not here.
     */
    private fun setMusicViewHolder(holder: RoomDeviceMusicViewHolder, device: Device) {
        ImageLoader.loadImage(device.imgUrl ?: "", holder.itemView.findViewById<ImageView>(R.id.iv_device))

        holder.itemView.findViewById<TextView>(R.id.tv_device_name).text = device.name

        // Each bind of a music row, including rebinds after scrolling, starts another query.
        GlobalScope.safeLaunch {
            viewModel.queryMusicBgPlaying(device)
        }
    }

    /**
     * Binds a scene panel row on the sensor layout. It sets a fixed "正常" state and the elapsed
     * time, both in grey5. Only od "0FAA8A07" and "0FAA8A08" get a battery icon.
     */
    private fun setDeviceSceneViewHolder(holder: RoomDeviceSceneViewHolder, device: Device) {
        ImageLoader.loadImage(device.imgUrl ?: "", holder.itemView.findViewById<ImageView>(R.id.iv_device))

        holder.itemView.findViewById<TextView>(R.id.tv_device_name).text = device.name

        // Scene panels use grey5 for the time, where other rows keep the layout's colour.
        holder.itemView.findViewById<TextView>(R.id.tv_sensor_time).setTextColor(
            ContextCompat.getColor(context, R.color.grey5)
        )

        // Time elapsed since the last state change
        var spendTime=System.currentTimeMillis()-device.switchTime
        // Same unit ladder as the lock row. Example: 7,500,000 ms is above 3,600,000 but not
        // 86,400,000, so it shows 2 with "小时前".
        if(spendTime > (1000*60*60*24)){
            holder.itemView.findViewById<TextView>(R.id.tv_sensor_time).text=(spendTime/(1000 * 60 * 60 * 24)).toString()+"天前"
        }else if(spendTime>(1000*60*60)){
            holder.itemView.findViewById<TextView>(R.id.tv_sensor_time).text=(spendTime/(1000 * 60 * 60)).toString()+"小时前"
        }else if(spendTime>(1000*60)){
            holder.itemView.findViewById<TextView>(R.id.tv_sensor_time).text=(spendTime/(1000 * 60)).toString()+"分钟前"
        }else{
            holder.itemView.findViewById<TextView>(R.id.tv_sensor_time).text=(spendTime/(1000)).toString()+"秒前"
        }

        // Unlike most rows, the "正常" state here uses grey5 rather than app_color.
        holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "正常"

        holder.itemView.findViewById<TextView>(R.id.tv_device_state).setTextColor(
            ContextCompat.getColor(context, R.color.grey5)
        )


        // Other scene panel codes leave iv_device_roombattery untouched.
        when (device.od) {

            "0FAA8A07", "0FAA8A08" -> {
                // The voltage ladder below matches getdianliang, applied to this row's
                // iv_device_roombattery.
                val sensorAction = Gson().fromJson(device.actions, SensorAction::class.java)
                // Battery icon by voltage
                if (!sensorAction.dianya.isNullOrEmpty() && sensorAction.dianya.toFloat()>0){
                    if (!sensorAction.dianya.isNullOrEmpty()){
                        holder.itemView.findViewById<ImageView>(R.id.iv_device_roombattery).visibility=View.VISIBLE
                        if (sensorAction.dianya.toFloat() > 3.1){
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_roombattery).setImageResource(R.drawable.icon_electricity_ample)
                        }else if (sensorAction.dianya.toFloat() > 2.5 && sensorAction.dianya.toFloat() <= 2.7){
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_roombattery).setImageResource(R.drawable.icon_electricity_ample20)
                        }else if (sensorAction.dianya.toFloat() > 2.7 && sensorAction.dianya.toFloat() <= 2.9){
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_roombattery).setImageResource(R.drawable.icon_electricity_ample50)
                        }else if (sensorAction.dianya.toFloat() > 2.9 && sensorAction.dianya.toFloat() <= 3.1){
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_roombattery).setImageResource(R.drawable.icon_electricity_ample75)
                        } else {
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_roombattery).setImageResource(R.drawable.icon_electricity_short)
                        }
                    }else{
                        holder.itemView.findViewById<ImageView>(R.id.iv_device_roombattery).visibility=View.GONE
                    }
                }else{
                    // A missing or non-positive voltage hides the icon.
                    holder.itemView.findViewById<ImageView>(R.id.iv_device_roombattery).visibility=View.GONE
                }

            }

        }
    }

    /**
     * Binds a Wi-Fi row: image, name and a fixed "正常" state in app_color. Device types 2, 4, 5, 6,
     * 7 and 8 hide both the time and the online indicator. Other types show the elapsed time.
     */
    private fun setWiFiSimpleViewHolder(holder: RoomWiFiDeviceSimpleViewHolder, device: Device) {
        ImageLoader.loadImage(device.imgUrl ?: "", holder.itemView.findViewById<ImageView>(R.id.iv_device))

        holder.itemView.findViewById<TextView>(R.id.tv_device_name).text = device.name

        holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "正常"

        holder.itemView.findViewById<TextView>(R.id.tv_device_state).setTextColor(
            ContextCompat.getColor(context, R.color.app_color)
        )

        // INVISIBLE hides a view but keeps its space, so the row height and alignment stay the
        // same as when the time is shown.
        when (device.type) {
            5,2,4,6,7,8 ->{
                holder.itemView.findViewById<TextView>(R.id.tv_sensor_time).visibility = View.INVISIBLE
                holder.itemView.findViewById<ImageView>(R.id.iv_device_online).visibility = View.INVISIBLE
            }
            else -> {
                // The time view is made visible again here because a reused holder may still carry
                // INVISIBLE from a previous device.
                holder.itemView.findViewById<TextView>(R.id.tv_sensor_time).visibility = View.VISIBLE
                // Time elapsed since the last state change
                val spendTime=System.currentTimeMillis()-device.switchTime
                // Example: 125,000 ms is over 60,000 but not 3,600,000, so it shows 2 with "分钟前".
                if(spendTime > (1000*60*60*24)){
                    holder.itemView.findViewById<TextView>(R.id.tv_sensor_time).text=(spendTime/(1000 * 60 * 60 * 24)).toString()+"天前"
                }else if(spendTime>(1000*60*60)){
                    holder.itemView.findViewById<TextView>(R.id.tv_sensor_time).text=(spendTime/(1000 * 60 * 60)).toString()+"小时前"
                }else if(spendTime>(1000*60)){
                    holder.itemView.findViewById<TextView>(R.id.tv_sensor_time).text=(spendTime/(1000 * 60)).toString()+"分钟前"
                }else{
                    holder.itemView.findViewById<TextView>(R.id.tv_sensor_time).text=(spendTime/(1000)).toString()+"秒前"
                }
            }
        }
    }

    /**
     * Binds a simple row: image, name, "正常" in app_color, and the elapsed time. Types 4 to 8 hide
     * the time. Unlike the Wi-Fi row, this bind never changes the online indicator.
     */
    private fun setSimpleViewHolder(holder: RoomDeviceSimpleViewHolder, device: Device) {
        ImageLoader.loadImage(device.imgUrl ?: "", holder.itemView.findViewById<ImageView>(R.id.iv_device))

        holder.itemView.findViewById<TextView>(R.id.tv_device_name).text = device.name

        holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "正常"

        holder.itemView.findViewById<TextView>(R.id.tv_device_state).setTextColor(
            ContextCompat.getColor(context, R.color.app_color)
        )

        // Only tv_sensor_time changes visibility here; the state text always stays shown.
        when (device.type) {
            4,5,6,7,8->{
                holder.itemView.findViewById<TextView>(R.id.tv_sensor_time).visibility = View.INVISIBLE
            }
            else -> {
                // Made visible again for reused holders that last showed a type 4 to 8 device.
                holder.itemView.findViewById<TextView>(R.id.tv_sensor_time).visibility = View.VISIBLE
                // Time elapsed since the last state change
                val spendTime=System.currentTimeMillis()-device.switchTime
                // Example: 30,000 ms passes none of the thresholds and shows 30 with "秒前".
                if(spendTime > (1000*60*60*24)){
                    holder.itemView.findViewById<TextView>(R.id.tv_sensor_time).text=(spendTime/(1000 * 60 * 60 * 24)).toString()+"天前"
                }else if(spendTime>(1000*60*60)){
                    holder.itemView.findViewById<TextView>(R.id.tv_sensor_time).text=(spendTime/(1000 * 60 * 60)).toString()+"小时前"
                }else if(spendTime>(1000*60)){
                    holder.itemView.findViewById<TextView>(R.id.tv_sensor_time).text=(spendTime/(1000 * 60)).toString()+"分钟前"
                }else{
                    holder.itemView.findViewById<TextView>(R.id.tv_sensor_time).text=(spendTime/(1000)).toString()+"秒前"
                }
            }


        }
    }

    /**
     * Binds a switch row. The first three visibility calls reset what an earlier bind of this
     * reused holder may have changed. The od then picks one of three presentations: plug with
     * energy reading, alarm-style, or plain on/off. In each case the switch is set with
     * setCheckedImmediatelyNoEvent, so the listener attached in RoomDeviceSwitchViewHolder does
     * not fire during binding.
     */
    private fun setSwitchViewHolder(holder: RoomDeviceSwitchViewHolder, device: Device) {
        ImageLoader.loadImage(device.imgUrl ?: "", holder.itemView.findViewById<ImageView>(R.id.iv_device))

        holder.itemView.findViewById<TextView>(R.id.tv_device_name).text = device.name

        // Defaults: state text shown, the alarm icon iv_device_state1 hidden, and the online dot
        // shown. The branches below change only what differs from these.
        holder.itemView.findViewById<TextView>(R.id.tv_device_state).visibility=View.VISIBLE
        holder.itemView.findViewById<ImageView>(R.id.iv_device_state1).visibility=View.GONE
        holder.itemView.findViewById<ImageView>(R.id.iv_device_online).visibility=View.VISIBLE
        when (device.od) {

            "0FC80402", "0FC80403" -> {
                // For these plug codes, the on state "01" replaces the state text with the energy
                // reading in ll_log. Any other switchState, including null, shows "已关闭".
                if (device.switchState == "01"){
                    holder.itemView.findViewById<SwitchButton>(R.id.sb_switch).setCheckedImmediatelyNoEvent(true)
                    var plugAction: PlugAction
                    // Null actions fall back to a default PlugAction instead of being parsed.
                    if (device.actions==null){
                        plugAction = PlugAction()
                    }else{
                        plugAction = Gson().fromJson(device.actions, PlugAction::class.java)
                    }

                    // Debug log of the raw dianliang string before formatting.
                    Log.d("setSwitchViewHolder: ",plugAction.dianliang)
                    holder.itemView.findViewById<TextView>(R.id.tv_device_state).visibility=View.INVISIBLE
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_log).visibility=View.VISIBLE
                    // dianliang must parse as a double. It is rounded to two decimals, so "3.456"
                    // becomes "3.46".
                    val plugActionS: String = DecimalFormat("0.00").format(plugAction.dianliang.toDouble())
                    // For "3.46" the span runs from indexOf(".")+1 = 2 to lastIndexOf(".")+3 = 4,
                    // colouring "46" in #E35454. With two decimals, the end index equals the
                    // string length.
                    val builder= SpannableString(plugActionS)
                    // Highlight the decimal digits
                    builder.setSpan(ForegroundColorSpan(Color.parseColor("#E35454")),builder.indexOf(".")+1,builder.lastIndexOf(".")+3, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    holder.itemView.findViewById<TextView>(R.id.tv_log).text=builder

                }else{
                    // The off state hides ll_log with INVISIBLE rather than GONE and puts back the
                    // grey "已关闭" state text.
                    holder.itemView.findViewById<SwitchButton>(R.id.sb_switch).setCheckedImmediatelyNoEvent(false)
                    holder.itemView.findViewById<TextView>(R.id.tv_device_state).visibility=View.VISIBLE
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_log).visibility=View.INVISIBLE

                    holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "已关闭"

                    holder.itemView.findViewById<TextView>(R.id.tv_device_state).setTextColor(
                        ContextCompat.getColor(context, R.color.grey5)
                    )


                }
            }

            "0FAA0902" ->{
                // For "0FAA0902", switchState "01" is shown as an alarm. The online dot is swapped
                // for icon_alarm in iv_device_state1, and "警报" appears in red9, while the switch
                // still shows checked.
                if (device.switchState == "01"){
                    holder.itemView.findViewById<ImageView>(R.id.iv_device_online).visibility=View.GONE
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_log).visibility=View.GONE
                    holder.itemView.findViewById<ImageView>(R.id.iv_device_state1).visibility=View.VISIBLE
                    holder.itemView.findViewById<ImageView>(R.id.iv_device_state1).setImageResource(R.drawable.icon_alarm)
                    holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "警报"
                    holder.itemView.findViewById<TextView>(R.id.tv_device_state).setTextColor(
                        ContextCompat.getColor(context, R.color.red9)
                    )
                    holder.itemView.findViewById<SwitchButton>(R.id.sb_switch).setCheckedImmediatelyNoEvent(true)
                }else{
                    // Otherwise this code shows "正常" and restores the online dot, hiding the alarm
                    // icon.
                    holder.itemView.findViewById<ImageView>(R.id.iv_device_online).visibility=View.VISIBLE
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_log).visibility=View.GONE
                    holder.itemView.findViewById<ImageView>(R.id.iv_device_state1).visibility=View.GONE
                    holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "正常"
                    holder.itemView.findViewById<TextView>(R.id.tv_device_state).setTextColor(
                        ContextCompat.getColor(context, R.color.app_color)
                    )
                    holder.itemView.findViewById<SwitchButton>(R.id.sb_switch).setCheckedImmediatelyNoEvent(false)
                }

            }
            else -> {
                // All other switch codes show "已开启" in app_color or "已关闭" in grey5, depending on
                // switchState, with ll_log hidden.
                holder.itemView.findViewById<TextView>(R.id.tv_device_state).visibility=View.VISIBLE
                holder.itemView.findViewById<LinearLayout>(R.id.ll_log).visibility=View.GONE
                // Only the exact string "01" counts as on; null or any other value shows off.
                if (device.switchState == "01") {
                    holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "已开启"
                    holder.itemView.findViewById<TextView>(R.id.tv_device_state).setTextColor(
                        ContextCompat.getColor(context, R.color.app_color)
                    )
                    holder.itemView.findViewById<SwitchButton>(R.id.sb_switch).setCheckedImmediatelyNoEvent(true)

                } else {
                    holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "已关闭"

                    holder.itemView.findViewById<TextView>(R.id.tv_device_state).setTextColor(
                        ContextCompat.getColor(context, R.color.grey5)
                    )
                    holder.itemView.findViewById<SwitchButton>(R.id.sb_switch).setCheckedImmediatelyNoEvent(false)

                }
            }
        }
    }

    /**
     * Binds the offline row. lwbz 1 shows "已离网" in red8, and any other lwbz shows "已离线" in
     * orange6. getItemViewType sends non-"0FBE" devices with lwbz 1 here whatever their age; other
     * devices arrive here because their last report is too old.
     */
    private fun setOfflineViewHolder(holder: RoomDeviceOfflineViewHolder, device: Device) {
        ImageLoader.loadImage(device.imgUrl ?: "", holder.itemView.findViewById<ImageView>(R.id.iv_device))

        holder.itemView.findViewById<TextView>(R.id.tv_device_name).text = device.name

        // The label depends only on lwbz, not on how long the device has been silent.
        if (device.lwbz != 1) {
            holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "已离线"

            holder.itemView.findViewById<TextView>(R.id.tv_device_state).setTextColor(
                ContextCompat.getColor(context,R.color.orange6)
            )
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "已离网"

            holder.itemView.findViewById<TextView>(R.id.tv_device_state).setTextColor(
                ContextCompat.getColor(context,R.color.red8)
            )

        }


        // tv_use_time is always grey5 on this row; only its visibility varies.
        holder.itemView.findViewById<TextView>(R.id.tv_use_time).setTextColor(
            ContextCompat.getColor(context, R.color.grey5)
        )

        // Types 4 to 8 hide tv_use_time; other types show the elapsed time in it.
        when (device.type) {
            4,5,6,7,8->{
                holder.itemView.findViewById<TextView>(R.id.tv_use_time).visibility = View.INVISIBLE
            }
            else -> {
                holder.itemView.findViewById<TextView>(R.id.tv_use_time).visibility = View.VISIBLE
                // Time elapsed since the last state change
                var spendTime=System.currentTimeMillis()-device.switchTime
                // Same unit ladder, written to tv_use_time. Example: 3,700,000 ms gives 1 with
                // "小时前".
                if(spendTime > (1000*60*60*24)){
                    holder.itemView.findViewById<TextView>(R.id.tv_use_time).setText((spendTime/(1000 * 60 * 60 * 24)).toString()+"天前")
                }else if(spendTime>(1000*60*60)){
                    holder.itemView.findViewById<TextView>(R.id.tv_use_time).setText((spendTime/(1000 * 60 * 60)).toString()+"小时前")
                }else if(spendTime>(1000*60)){
                    holder.itemView.findViewById<TextView>(R.id.tv_use_time).setText((spendTime/(1000 * 60)).toString()+"分钟前")
                }else{
                    holder.itemView.findViewById<TextView>(R.id.tv_use_time).setText((spendTime/(1000)).toString()+"秒前")
                }
            }
        }


        // Only od "0FAA8A07" gets a battery icon on this row, and it is placed in iv_device_mohuan
        // rather than iv_device_roombattery.
        when (device.od) {
            "0FAA8A07" -> {
                val sensorAction = Gson().fromJson(device.actions, SensorAction::class.java)
                // Battery icon by voltage
                if (!sensorAction.dianya.isNullOrEmpty() && sensorAction.dianya.toFloat()>0){
                        if (!sensorAction.dianya.isNullOrEmpty()){
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_mohuan).visibility=View.VISIBLE
                        // Same voltage thresholds as getdianliang.
                        if (sensorAction.dianya.toFloat() > 3.1){
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_mohuan).setImageResource(R.drawable.icon_electricity_ample)
                        }else if (sensorAction.dianya.toFloat() > 2.5 && sensorAction.dianya.toFloat() <= 2.7){
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_mohuan).setImageResource(R.drawable.icon_electricity_ample20)
                        }else if (sensorAction.dianya.toFloat() > 2.7 && sensorAction.dianya.toFloat() <= 2.9){
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_mohuan).setImageResource(R.drawable.icon_electricity_ample50)
                        }else if (sensorAction.dianya.toFloat() > 2.9 && sensorAction.dianya.toFloat() <= 3.1){
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_mohuan).setImageResource(R.drawable.icon_electricity_ample75)
                        } else {
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_mohuan).setImageResource(R.drawable.icon_electricity_short)
                        }
                    }else{
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_mohuan).visibility=View.GONE
                        }
                }else{
                    // A missing or non-positive voltage hides iv_device_mohuan.
                    holder.itemView.findViewById<ImageView>(R.id.iv_device_mohuan).visibility=View.GONE
                }

            }
        }
    }

    /**
     * Binds a curtain row. od "0FAA0213" shows a plain "正常" and hides the stop control. Every
     * other curtain shows its opening percentage and the stop control, which is wired to
     * NewCurtainStopClickListener.
     */
    private fun setCurtainViewHolder(holder: RoomDeviceCurtainViewHolder, device: Device) {
        ImageLoader.loadImage(device.imgUrl ?: "", holder.itemView.findViewById<ImageView>(R.id.iv_device))

        holder.itemView.findViewById<TextView>(R.id.tv_device_name).text = device.name

        // position arrives as a hex string. For example, "32" parses to 50 and is shown as 50%.
        // Null actions give 0. A non-hex position throws.
        val action = Gson().fromJson(device.actions, CurtainAction::class.java)
        // The position is parsed before the od check, so "0FAA0213" rows still need a hex position
        // or null actions.
        val position = action?.position?.toInt(16) ?: 0
        // Stop is toggled on every bind, so a reused holder never keeps the other od's stop
        // visibility.
        if(device.od=="0FAA0213"){
            holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "正常"
            holder.itemView.findViewById<TextView>(R.id.tv_control_stop).visibility=View.GONE
        }else{
            // Example: position "64" parses to 100 and shows "开合度100%".
            holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "开合度"+position+"%"
            holder.itemView.findViewById<TextView>(R.id.tv_control_stop).visibility=View.VISIBLE
        }

    }

    /**
     * Binds a double colour-temperature row. Null actions parse to null and are replaced by a
     * default DoubleColorTempAction. The text colour and the switch follow device.switchState, not
     * the action's switchState.
     */
    private fun setTemperatureViewHolder(holder: RoomDeviceTemperatureControlViewHolder, device: Device) {
        ImageLoader.loadImage(device.imgUrl ?: "", holder.itemView.findViewById<ImageView>(R.id.iv_device))

        holder.itemView.findViewById<TextView>(R.id.tv_device_name).text = device.name

        // Gson returns null for null actions, and the check below replaces that with defaults.
        var action = Gson().fromJson(device.actions, DoubleColorTempAction::class.java)
        if (action == null) {
            action = DoubleColorTempAction()
        }

        // productType "02" formats brightness and colour temperature through setLTdelayedTwo, and
        // "03" formats brightness only through setLTdelayedOne. Any other productType leaves
        // tv_device_state as it was.
        if(device.productType=="02"){
            val s: String? = LTconvertSceneUtils.setLTdelayedTwo(
                action.setBrightness.toInt(),
                action.setColorTemperature.toInt(),
                action.switchState
            )
            holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                .text = s
        }else if(device.productType=="03"){
            // The action's own switchState is passed to the formatter, while the colour below uses
            // the device's switchState.
            val s: String? = LTconvertSceneUtils.setLTdelayedOne(
                action.setBrightness.toInt(),
                action.switchState
            )
            holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                .text = s
        }

        // setCheckedImmediatelyNoEvent keeps RoomDeviceTemperatureControlCheckListener from firing
        // during binding.
        if (device.switchState == "01") {
            holder.itemView.findViewById<TextView>(R.id.tv_device_state).setTextColor(ContextCompat.getColor(context,R.color.app_color))
            holder.itemView.findViewById<SwitchButton>(R.id.sb_switch).setCheckedImmediatelyNoEvent(true)
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_device_state).setTextColor(ContextCompat.getColor(context,R.color.grey5))
            holder.itemView.findViewById<SwitchButton>(R.id.sb_switch).setCheckedImmediatelyNoEvent(false)
        }
    }

    /**
     * Binds the clothes hanger row. Its actions are parsed with CurtainAction, and only lightState
     * is read.
     */
    private fun setClothesHangerViewHolder(holder: RoomDeviceClothesHangerViewHolder, device: Device) {
        ImageLoader.loadImage(device.imgUrl ?: "", holder.itemView.findViewById<ImageView>(R.id.iv_device))

        holder.itemView.findViewById<TextView>(R.id.tv_device_name).text = device.name


        // Null actions make action null, and the safe call then sends the row to "照明已关闭".
        val action = Gson().fromJson(device.actions, CurtainAction::class.java)
        // Only "01" counts as light on; any other value, or a missing field, shows the light as
        // off.
        if (action?.lightState == "01") {
            holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "照明已开启"
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "照明已关闭"
        }
    }

    /**
     * Binds a sensor row. The time line is shown for every sensor, and the state text, icons and
     * battery come from odIndex, deviceType and productType.
     */
    private fun setSensorViewHolder(holder: RoomDeviceSensorViewHolder, device: Device) {
        // All three icons start INVISIBLE, so each branch below re-shows only what applies and no
        // icon carries over from a reused holder.
        holder.itemView.findViewById<ImageView>(R.id.iv_device_state).visibility=View.INVISIBLE
        holder.itemView.findViewById<ImageView>(R.id.iv_device_roombattery).visibility=View.INVISIBLE
        holder.itemView.findViewById<ImageView>(R.id.iv_device_online).visibility=View.INVISIBLE
        ImageLoader.loadImage(device.imgUrl ?: "", holder.itemView.findViewById<ImageView>(R.id.iv_device))

        holder.itemView.findViewById<TextView>(R.id.tv_device_name).text = device.name


        // Time elapsed since the last state change
       val spendTime=System.currentTimeMillis()-device.switchTime
        // Same unit ladder as the other rows. Example: 172,800,001 ms is above 86,400,000 and
        // shows 2 with "天前".
        if(spendTime > (1000*60*60*24)){
            holder.itemView.findViewById<TextView>(R.id.tv_sensor_time).setText((spendTime/(1000 * 60 * 60 * 24)).toString()+"天前")
        }else if(spendTime>(1000*60*60)){
            holder.itemView.findViewById<TextView>(R.id.tv_sensor_time).setText((spendTime/(1000 * 60 * 60)).toString()+"小时前")
        }else if(spendTime>(1000*60)){
            holder.itemView.findViewById<TextView>(R.id.tv_sensor_time).setText((spendTime/(1000 * 60)).toString()+"分钟前")
        }else{
            holder.itemView.findViewById<TextView>(R.id.tv_sensor_time).setText((spendTime/(1000)).toString()+"秒前")
        }

        // Actions are parsed once and shared by every branch. Combinations of codes not listed
        // below set no state text and leave the three icons INVISIBLE.
        val action = Gson().fromJson(device.actions, SensorAction::class.java)

        // The branch is chosen by odIndex, then by deviceType and, for "0FAA", by productType.
        when (device.odIndex) {
            "0FBE" -> {
                // For "0FBE" sensors, each listed deviceType first updates the battery icon
                // through getdianliang.
                when (device.deviceType) {
                    "05" -> {

                        getdianliang(action,holder)

                        // deviceType "05": alarmState wins over fangChaiState, so a device with
                        // both set to "01" shows "溢出". Only the normal case shows the online dot.
                        if (action.alarmState == "01"){
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_state).visibility=View.VISIBLE
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_state).setImageResource(R.drawable.icon_yichu)
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state).setText("溢出")
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state).setTextColor(Color.parseColor("#FF6C00"))
                        } else if(action.fangChaiState == "01"){
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_state).visibility=View.VISIBLE
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_state).setImageResource(R.drawable.icon_warn_loose)
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state).setText("设备松动")
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state).setTextColor(
                                ContextCompat.getColor(context,R.color.yellow)
                            )
                        }else{
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "正常"
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state).setTextColor(ContextCompat.getColor(context,R.color.app_color))
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_online).visibility=View.VISIBLE
                        }

                    }
                    "04" -> {

                        getdianliang(action,holder)

                        // deviceType "04" checks sosState, then alarmState, then fangChaiState;
                        // the first one equal to "01" decides the icon and text.
                        if (action.sosState == "01") {
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_state).visibility=View.VISIBLE
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_state).setImageResource(R.drawable.icon_alarm)
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "警报"
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state).setTextColor(
                                ContextCompat.getColor(context,R.color.red9)
                            )
                        } else if (action.alarmState == "01") {
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_state).visibility=View.VISIBLE
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_state).setImageResource(R.drawable.icon_youren)
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "有人"
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state).setTextColor(Color.parseColor("#891FFF"))
                        }else if(action.fangChaiState == "01") {
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_state).visibility=View.VISIBLE
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_state).setImageResource(R.drawable.icon_warn_loose)
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state).setText("设备松动")
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state).setTextColor(
                                ContextCompat.getColor(context,R.color.yellow)
                            )
                        }
                        else{
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "正常"
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state).setTextColor(ContextCompat.getColor(context,R.color.app_color))
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_online).visibility=View.VISIBLE
                        }

                    }

                    "01"-> {

                        getdianliang(action,holder)

                        // deviceType "01" shows tamperState first. Without tamper, it reports the
                        // switch position from the action's switchState and shows the online dot.
                        if (action.tamperState == "01") {
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_state).visibility = View.VISIBLE
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_state).setImageResource(R.drawable.icon_warn_loose)
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state).setText("设备松动")
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state).setTextColor(
                                ContextCompat.getColor(context, R.color.yellow)
                            )
                        } else {
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_online).visibility =
                                View.VISIBLE
                            // Here the sensor's own action switchState is read, not
                            // device.switchState.
                            if (action.switchState == "01") {
                                holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "已开启"
                                holder.itemView.findViewById<TextView>(R.id.tv_device_state).setTextColor(
                                    ContextCompat.getColor(context, R.color.app_color)
                                )
                            } else {
                                holder.itemView.findViewById<TextView>(R.id.tv_device_state).text =
                                    "已关闭"
                                holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                                    .setTextColor(
                                        ContextCompat.getColor(context, R.color.grey5)
                                    )
                            }
                        }
                    }

                    "07" -> {
                        getdianliang(action,holder)

                        // deviceType "07": alarmState is checked before fangChaiState, with the
                        // normal state as fallback.
                        if(action.alarmState=="01"){
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_state)
                                .visibility = View.VISIBLE
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_state).setImageResource(R.drawable.icon_alarm)
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state).setText("警报")
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state).setTextColor(ContextCompat.getColor(context,R.color.red9))
                        }else if (action.fangChaiState == "01") {
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_state).visibility =
                                View.VISIBLE
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_state)
                                .setImageResource(R.drawable.icon_warn_loose)
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state).setText("设备松动")
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state).setTextColor(
                                ContextCompat.getColor(context, R.color.yellow)
                            )
                        }else{
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state).setText("正常")
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state).setTextColor(
                                ContextCompat.getColor(context, R.color.app_color)
                            )
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_online).visibility =
                                View.VISIBLE
                        }
                    }
                    "A0" -> {

                        getdianliang(action,holder)

                        // deviceType "A0" shows temperature and humidity from the action with a
                        // Celsius sign. Example: temp 23 and humidity 45 give "温度23℃ 湿度45%".
                        holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                            .setText("温度" + action.temp + "\u2103 " + "湿度" + action.humidity + "%")
                        holder.itemView.findViewById<TextView>(R.id.tv_device_state).setTextColor(
                            ContextCompat.getColor(context, R.color.app_color)
                        )
                        holder.itemView.findViewById<ImageView>(R.id.iv_device_online).visibility =
                            View.VISIBLE


                    }
                }
            }

            "0FB4" -> {
                // "0FB4" sensors show the same temperature and humidity text but never update the
                // battery icon, so it stays INVISIBLE from the reset above.
                holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                    .setText("温度" + action.temp + "\u2103 " + "湿度" + action.humidity + "%")
                holder.itemView.findViewById<TextView>(R.id.tv_device_state).setTextColor(
                    ContextCompat.getColor(context, R.color.app_color)
                )
                holder.itemView.findViewById<ImageView>(R.id.iv_device_online).visibility =
                    View.VISIBLE
            }

            "0FAA" -> {
                // "0FAA" sensors are handled only for deviceType "81", and then split by
                // productType.
                when (device.deviceType) {
                    "81" -> {
                        // productType "03" and "05" update the battery icon; "02" and "04" leave
                        // it INVISIBLE.
                        when (device.productType) {
                            "02" -> {
                                // productType "02": alarm, then loose device, else "正常" with the
                                // online dot.
                                if (action.alarmState == "01") {
                                    holder.itemView.findViewById<ImageView>(R.id.iv_device_state)
                                        .visibility = View.VISIBLE
                                    holder.itemView.findViewById<ImageView>(R.id.iv_device_state)
                                        .setImageResource(R.drawable.icon_alarm)
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state).text =
                                        "警报"
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                                        .setTextColor(
                                            ContextCompat.getColor(context, R.color.red9)
                                        )
                                } else if (action.fangChaiState == "01") {
                                    holder.itemView.findViewById<ImageView>(R.id.iv_device_state).visibility =
                                        View.VISIBLE
                                    holder.itemView.findViewById<ImageView>(R.id.iv_device_state)
                                        .setImageResource(R.drawable.icon_warn_loose)
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state).setText("设备松动")
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                                        .setTextColor(
                                            ContextCompat.getColor(context, R.color.yellow)
                                        )
                                } else {
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state).text =
                                        "正常"
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                                        .setTextColor(
                                            ContextCompat.getColor(context, R.color.app_color)
                                        )
                                    holder.itemView.findViewById<ImageView>(R.id.iv_device_online).visibility =
                                        View.VISIBLE
                                }
                            }
                            "03" -> {

                                getdianliang(action,holder)

                                // productType "03" follows the same priority as "02", after
                                // refreshing the battery icon.
                                if (action.alarmState == "01") {
                                    holder.itemView.findViewById<ImageView>(R.id.iv_device_state)
                                        .visibility = View.VISIBLE
                                    holder.itemView.findViewById<ImageView>(R.id.iv_device_state)
                                        .setImageResource(R.drawable.icon_alarm)
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state).text =
                                        "警报"
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                                        .setTextColor(
                                            ContextCompat.getColor(context, R.color.red9)
                                        )
                                } else if (action.fangChaiState == "01") {
                                    holder.itemView.findViewById<ImageView>(R.id.iv_device_state)
                                        .visibility =
                                        View.VISIBLE
                                    holder.itemView.findViewById<ImageView>(R.id.iv_device_state)
                                        .setImageResource(R.drawable.icon_warn_loose)
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                                        .setText("设备松动")
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                                        .setTextColor(
                                            ContextCompat.getColor(context, R.color.yellow)
                                        )
                                } else {
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state).text =
                                        "正常"
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                                        .setTextColor(
                                            ContextCompat.getColor(context, R.color.app_color)
                                        )
                                    holder.itemView.findViewById<ImageView>(R.id.iv_device_online)
                                        .visibility =
                                        View.VISIBLE
                                }

                            }
                            "04" -> {
                                // productType "04" uses the same order as "02", without a battery
                                // update.
                                if (action.alarmState == "01") {
                                    holder.itemView.findViewById<ImageView>(R.id.iv_device_state)
                                        .visibility = View.VISIBLE
                                    holder.itemView.findViewById<ImageView>(R.id.iv_device_state)
                                        .setImageResource(R.drawable.icon_alarm)
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state).text =
                                        "警报"
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                                        .setTextColor(
                                            ContextCompat.getColor(context, R.color.red9)
                                        )
                                } else if (action.fangChaiState == "01") {
                                    holder.itemView.findViewById<ImageView>(R.id.iv_device_state).visibility =
                                        View.VISIBLE
                                    holder.itemView.findViewById<ImageView>(R.id.iv_device_state)
                                        .setImageResource(R.drawable.icon_warn_loose)
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state).setText("设备松动")
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                                        .setTextColor(
                                            ContextCompat.getColor(context, R.color.yellow)
                                        )
                                } else {
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state).text =
                                        "正常"
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                                        .setTextColor(
                                            ContextCompat.getColor(context, R.color.app_color)
                                        )
                                    holder.itemView.findViewById<ImageView>(R.id.iv_device_online).visibility =
                                        View.VISIBLE
                                }
                            }
                            "05" -> {
                                getdianliang(action,holder)

                                // productType "05" ranks sosState above alarmState, uses icon_sos
                                // and icon_youren, and does not check fangChaiState.
                                if (action.sosState == "01") {
                                    holder.itemView.findViewById<ImageView>(R.id.iv_device_state)
                                        .visibility = View.VISIBLE
                                    holder.itemView.findViewById<ImageView>(R.id.iv_device_state)
                                        .setImageResource(R.drawable.icon_sos)
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state).text =
                                        "警报"
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                                        .setTextColor(
                                            ContextCompat.getColor(context, R.color.red9)
                                        )
                                } else if (action.alarmState == "01") {
                                    holder.itemView.findViewById<ImageView>(R.id.iv_device_state)
                                        .visibility = View.VISIBLE
                                    holder.itemView.findViewById<ImageView>(R.id.iv_device_state)
                                        .setImageResource(R.drawable.icon_youren)
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state).text =
                                        "有人"
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                                        .setTextColor(Color.parseColor("#891FFF"))
                                } else {
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state).text =
                                        "正常"
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                                        .setTextColor(
                                            ContextCompat.getColor(context, R.color.app_color)
                                        )
                                    holder.itemView.findViewById<ImageView>(R.id.iv_device_online).visibility =
                                        View.VISIBLE
                                }
                            }
                        }
                    }
                }
            }
        }


    }
    /**
     * Sets iv_device_roombattery on a sensor row from action.dianya. The icon is VISIBLE only for
     * a positive voltage; an empty, missing, zero or negative value makes it GONE. Parsing uses
     * toFloat, so a non-numeric string throws NumberFormatException.
     */
    fun getdianliang(action:SensorAction,holder: RoomDeviceSensorViewHolder){
        // Battery icon by voltage
        if (!action.dianya.isNullOrEmpty() && action.dianya.toFloat()>0){
            if (!action.dianya.isNullOrEmpty()){
                holder.itemView.findViewById<ImageView>(R.id.iv_device_roombattery).visibility=View.VISIBLE
                // Float values are compared with Double literals. For example, 3.2 gives the full
                // icon, 3.0 the 75 icon, 2.8 the 50 icon and 2.6 the 20 icon. "2.7" converts to
                // slightly above 2.7 and so picks the 50 icon, while "2.5" converts exactly and
                // picks the short icon.
                if (action.dianya.toFloat() > 3.1){
                    holder.itemView.findViewById<ImageView>(R.id.iv_device_roombattery).setImageResource(R.drawable.icon_electricity_ample)
                }else if (action.dianya.toFloat() > 2.5 && action.dianya.toFloat() <= 2.7){
                    holder.itemView.findViewById<ImageView>(R.id.iv_device_roombattery).setImageResource(R.drawable.icon_electricity_ample20)
                }else if (action.dianya.toFloat() > 2.7 && action.dianya.toFloat() <= 2.9){
                    holder.itemView.findViewById<ImageView>(R.id.iv_device_roombattery).setImageResource(R.drawable.icon_electricity_ample50)
                }else if (action.dianya.toFloat() > 2.9 && action.dianya.toFloat() <= 3.1){
                    holder.itemView.findViewById<ImageView>(R.id.iv_device_roombattery).setImageResource(R.drawable.icon_electricity_ample75)
                } else {
                    holder.itemView.findViewById<ImageView>(R.id.iv_device_roombattery).setImageResource(R.drawable.icon_electricity_short)
                }

            }else{
                holder.itemView.findViewById<ImageView>(R.id.iv_device_roombattery).visibility=View.GONE
            }
        }else{
            // This branch also covers a voltage of "0" or below, not only a missing one.
            holder.itemView.findViewById<ImageView>(R.id.iv_device_roombattery).visibility=View.GONE
        }

    }

    /**
     * Binds the temperature control row. Null actions show "已关闭" without parsing. Otherwise the
     * device type picks the action class, and a device whose type and codes match no branch keeps
     * its previous state text.
     */
    private fun setTempControlViewHolder(holder: RoomDeviceTempControlViewHolder, device: Device) {
        ImageLoader.loadImage(device.imgUrl ?: "", holder.itemView.findViewById<ImageView>(R.id.iv_device))

        holder.itemView.findViewById<TextView>(R.id.tv_device_name).text = device.name


        // This null check comes before any Gson call, so only non-null actions reach the parsers
        // below.
        if (device.actions == null) {
            holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "已关闭"
            holder.itemView.findViewById<TextView>(R.id.tv_device_state).setTextColor(
                ContextCompat.getColor(context,R.color.grey5))
        } else {

            // Type 1 here covers the od-based panels routed by getItemViewType; type 4 covers
            // every type 4 device.
            when (device.type) {
                1 -> {
                    if (device.odIndex == "0FAC") {
                        // For odIndex "0FAC", ACPanelAction is parsed; switchState "01" shows the
                        // set temperature, for example 26 as "温度26℃".
                        val action = Gson().fromJson(device.actions, ACPanelAction::class.java)
                        if (action.switchState == "01") {
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                                .setText("温度" + action.temperature + "\u2103")
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                                .setTextColor(ContextCompat.getColor(context,R.color.app_color))
                        } else {
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state).setText("已关闭")
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state).setTextColor(
                                ContextCompat.getColor(context,R.color.grey5)
                            )
                        }
                    }else if(device.od=="0FE60206"){
                        // od "0FE60206" is read as HeaterAction with the same on and off
                        // presentation as the panel.
                        val action = Gson().fromJson(device.actions, HeaterAction::class.java)
                        if (action.switchState == "01") {
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                                .setText("温度" + action.temperature + "\u2103")
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                                .setTextColor(ContextCompat.getColor(context,R.color.app_color))
                        } else {
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state).setText("已关闭")
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state).setTextColor(
                                ContextCompat.getColor(context,R.color.grey5)
                            )
                        }
                    }
                }

                4 -> {
                    // Type 4 uses ACAction: isOpen replaces the "01" string check, and tem holds
                    // the temperature.
                    val action = Gson().fromJson(device.actions, ACAction::class.java)
                    if (action.isOpen) {
                        holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                            .setText("温度" + action.tem + "\u2103")
                        holder.itemView.findViewById<TextView>(R.id.tv_device_state).setTextColor(
                            ContextCompat.getColor(context,R.color.app_color))

                    } else {
                        holder.itemView.findViewById<TextView>(R.id.tv_device_state).setText("已关闭")
                        holder.itemView.findViewById<TextView>(R.id.tv_device_state).setTextColor(
                            ContextCompat.getColor(context,R.color.grey5)
                        )
                    }
                }


            }
        }
    }

    /**
     * Runs the view model's queryMusicBgPlaying on the main dispatcher, in a new CoroutineScope
     * for each call, unlike setMusicViewHolder, which uses GlobalScope.
     */
    fun queryMusicBgPlaying(device: Device) {
        CoroutineScope(Dispatchers.Main).safeLaunch {
            viewModel.queryMusicBgPlaying(device)
        }
    }

    /**
     * Holders without controls of their own. They inherit the item click and exist as separate
     * classes so that onBindViewHolder can route each to its bind method.
     */
    inner class RoomDeviceSimpleViewHolder(itemView: View) : RoomDeviceViewHolder(itemView)

    inner class RoomWiFiDeviceSimpleViewHolder(itemView: View) : RoomDeviceViewHolder(itemView)

    inner class RoomDeviceOfflineViewHolder(itemView: View) : RoomDeviceViewHolder(itemView)

    inner class RoomDeviceSceneViewHolder(itemView: View) : RoomDeviceViewHolder(itemView)

    inner class RoomDeviceLockViewHolder(itemView: View) : RoomDeviceViewHolder(itemView)

    /**
     * Base holder for every device row. It exposes the enclosing adapter to the listeners built
     * from it and attaches RoomDeviceClickListener once per holder.
     */
    inner open class RoomDeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * A computed getter that returns the enclosing adapter, so listeners given only the holder
         * can reach viewModel and the other adapter members.
         */
        val adapter get() = this@NewRoomDeviceRVAdapter
        /**
         * Runs before any subclass init, so every device row gets the item click before its own
         * controls are wired.
         */
        init {
            itemView.setOnClickListener(RoomDeviceClickListener(this))
        }
    }

    /**
     * Wires the switch to RoomDeviceSwitchCheckedListener with the system Vibrator.
     */
    inner class RoomDeviceSwitchViewHolder(itemView: View) : RoomDeviceViewHolder(itemView) {
        init {
            // getSystemService must return a Vibrator, or the !! throws when the holder is
            // created.
            val vibrator = ContextCompat.getSystemService(context, Vibrator::class.java)!!
            itemView.findViewById<SwitchButton>(R.id.sb_switch)
                .setOnCheckedChangeListener(RoomDeviceSwitchCheckedListener(this, vibrator))
        }
    }

    /**
     * Curtain rows wire the open, close and stop controls, each with the vibrator.
     */
    inner class RoomDeviceCurtainViewHolder(itemView: View) : RoomDeviceViewHolder(itemView) {
        init {
            val vibrator = ContextCompat.getSystemService(context, Vibrator::class.java)!!
            itemView.findViewById<TextView>(R.id.tv_control_open)
                .setOnClickListener(NewCurtainOpenClickListener(this, vibrator))
            itemView.findViewById<TextView>(R.id.tv_control_close)
                .setOnClickListener(NewCurtainCloseClickListener(this, vibrator))
            itemView.findViewById<TextView>(R.id.tv_control_stop)
                .setOnClickListener(NewCurtainStopClickListener(this, vibrator))
        }
    }

    /**
     * Sensor rows have no controls beyond the item click.
     */
    inner class RoomDeviceSensorViewHolder(itemView: View) : RoomDeviceViewHolder(itemView)

    /**
     * Temperature control rows give btn1, btn2 and btn3 their own listeners; btn1 and btn3 use
     * separate listener classes from btn2.
     */
    inner class RoomDeviceTempControlViewHolder(itemView: View) : RoomDeviceViewHolder(itemView) {
        init {
            val vibrator = ContextCompat.getSystemService(context, Vibrator::class.java)!!
            itemView.findViewById<ImageView>(R.id.iv_control_btn1)
                .setOnClickListener(TempControlClickListener(this, vibrator))

            itemView.findViewById<ImageView>(R.id.iv_control_btn2)
                .setOnClickListener(RoomDeviceTempControlClickListener(this, vibrator))

            itemView.findViewById<ImageView>(R.id.iv_control_btn3)
                .setOnClickListener(TempControlIncreaseListener(this, vibrator))
        }
    }

    /**
     * Wires sb_switch to RoomDeviceTemperatureControlCheckListener. The bind step sets the switch
     * without firing this listener.
     */
    inner class RoomDeviceTemperatureControlViewHolder(itemView: View) :
        RoomDeviceViewHolder(itemView) {
        init {
            val vibrator = ContextCompat.getSystemService(context, Vibrator::class.java)!!
            itemView.findViewById<SwitchButton>(R.id.sb_switch)
                .setOnCheckedChangeListener(RoomDeviceTemperatureControlCheckListener(this, vibrator))
        }
    }

    /**
     * Music controls: btn2 goes to MusicPrevClickListener, btn1 to the play listener, which also
     * receives itemView, and btn3 to next. MusicStateCollector later sets btn1's selected flag
     * from the play state.
     */
    inner class RoomDeviceMusicViewHolder(itemView: View) : RoomDeviceViewHolder(itemView) {
        init {
            itemView.findViewById<ImageView>(R.id.iv_control_btn2)
                .setOnClickListener(MusicPrevClickListener(this))
            itemView.findViewById<ImageView>(R.id.iv_control_btn1)
                .setOnClickListener(RoomDeviceMusicPlayClickListener(this,itemView))
            itemView.findViewById<ImageView>(R.id.iv_control_btn3)
                .setOnClickListener(RoomDeviceMusicNextClickListener(this))
        }
    }

    /**
     * The add row extends RecyclerView.ViewHolder directly, so it gets no RoomDeviceClickListener.
     * It keeps its own adapter accessor and its own click listener instead.
     */
    inner class RoomDeviceAddViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@NewRoomDeviceRVAdapter
        init {
            itemView.setOnClickListener(RoomDeviceAddViewHolderClickListener(this))
        }
    }

    /**
     * Clothes hanger controls reuse the curtain ids. Open goes to
     * ClothesHangerHeightOneClickListener, stop to ClothesHangerClickListener, and close to
     * ClothesHangerHeightFourClickListener.
     */
    inner class RoomDeviceClothesHangerViewHolder(itemView: View) : RoomDeviceViewHolder(itemView) {
        init {
            val vibrator = ContextCompat.getSystemService(context, Vibrator::class.java)!!
            itemView.findViewById<TextView>(R.id.tv_control_open)
                .setOnClickListener(ClothesHangerHeightOneClickListener(this, vibrator))
            itemView.findViewById<TextView>(R.id.tv_control_stop)
                .setOnClickListener(ClothesHangerClickListener(this, vibrator))
            itemView.findViewById<TextView>(R.id.tv_control_close)
                .setOnClickListener(ClothesHangerHeightFourClickListener(this, vibrator))
        }
    }
}
