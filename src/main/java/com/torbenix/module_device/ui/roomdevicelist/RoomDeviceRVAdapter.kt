/*
 * Shows the devices of one room as a paged RecyclerView list. getItemViewType sorts each Device
 * into a view type by its type, od code, offline timing and an empty id. onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder hands each holder to one binder. Each binder
 * fills name, image, state text, relative time and battery icon from Device fields and from the
 * actions JSON parsed with Gson. Holders send taps and toggles to roomDeviceControlListener and
 * look up the row at tap time. Binders set switches with setCheckedNoEvent so binding reports no
 * toggle. The diff callback matches rows by id.
 */
package com.torbenix.module_device.ui.roomdevicelist

import android.content.Context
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
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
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

import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.imageloader.ImageLoader

/**
 * Paging adapter for a room's device rows. context supplies colors through ContextCompat in every
 * binder. viewModel answers the music row's playback query. roomId is passed unchanged to
 * onAddClick when the add tile is tapped. Items arrive as PagingData and are compared with the
 * companion diffCallback, so submitting new data rebinds only rows whose id matches and whose
 * compared fields differ.
 */
class RoomDeviceRVAdapter(
    val context: Context,
    val viewModel: RoomDeviceListViewModel,
    val roomId: String
) :
    PagingDataAdapter<Device, RecyclerView.ViewHolder>(diffCallback) {


    /**
     * Long-press handler stored by setOnItemLongClickListener. It is lateinit, so reading it
     * before that setter runs throws UninitializedPropertyAccessException.
     */
    private lateinit var onLongClick: (holder: RecyclerView.ViewHolder, position: Int) -> Unit
    /**
     * Receives every row action. Each holder reaches it through a safe call, so while it is null,
     * taps, button presses and switch toggles have no effect.
     */
    var roomDeviceControlListener:RoomDeviceControlListener? = null

    /**
     * Looked up once at construction. The !! makes construction throw a NullPointerException when
     * the context returns no Vibrator service.
     */
    var vibrator: Vibrator = ContextCompat.getSystemService(context, Vibrator::class.java)!!


    /**
     * Picks the layout for a row, and the order of checks matters. An empty id comes before
     * everything else and yields the add tile. After that, only type 1 devices go through od-based
     * routing: lock ods are taken first, then the offline test runs, and only rows that pass it
     * are split by od. Type 4 always becomes temperature control, and every other type becomes
     * simple. The result is the viewType that onCreateViewHolder receives.
     */
    override fun getItemViewType(position: Int): Int {
        // The !! requires a loaded item at every position. A null placeholder here throws a
        // NullPointerException instead of giving a view type.
        val device = getItem(position)!!
        // A null id gives null from the safe call, which is not equal to true. So only a present,
        // empty id selects the add tile.
        if(device.id?.isEmpty() == true) return TYPE_ADD
        return if (device.type == 1) {
            // These three ods return TYPE_LOCK straight from the function, before validityTime and
            // the offline check are computed. A lock row is therefore never routed to the offline
            // layout here.
            when (device.od) {
                "0FBE0202","0FBE0203","0FBF0202" -> {
                    return TYPE_LOCK
                }

            }
            // Largest allowed gap between nowTime and switchTime before a row counts as offline.
            // The listed ods get 15000000. Every other type 1 device gets 1000*60*70, which is
            // 4,200,000 in the same unit as the subtraction below.
            val validityTime = when(device.od){
                "0FAA8102",
                "0FAA8103",
                "0FAA8104",
                "0FAA8105",
                "0FAA8A07",
                "0FB40102",
                "0FBE0102",
                "0FBE0402",
                "0FBE0502",
                "0FBE0702",
                "0FBE0802",
                "0FBEA002" ->{
                    15000000
                }
                else ->{
                    //4200000 离线时间
                    1000*60*70
                }
            }
            // A row is offline if its lwbz equals 1 and its odIndex lacks "0FBE", or if the time
            // gap exceeds the limit. Example: for an od with the default limit, nowTime -
            // switchTime = 4,300,000 exceeds 4,200,000, giving TYPE_ZIGBEE_OFFLINE. A 0FBE device
            // with lwbz 1 is judged by the gap alone. The !! runs first, so odIndex must be
            // non-null for every type 1 device that reaches this line.
            if((!device.odIndex!!.contains("0FBE") && device.lwbz == 1) || device.nowTime - device.switchTime > validityTime) {
                TYPE_ZIGBEE_OFFLINE
            }else{
                // Online type 1 devices are routed by exact od, and several groups map to the same
                // type. The explicit TYPE_SIMPLE group at the end gives the same result as the
                // else branch. 0FAA8A07 is also among the 15000000 ods above, and its online rows
                // use the scene panel type.
                when (device.od) {
                    "0FAA0C02" -> TYPE_CLOTHESHANGER
                    "0FAA0213",
                    "0FAA0E02",
                    "0FE60209",
                    "0FE60210" -> TYPE_CURTAIN
                    "0FAA8A02",
                    "0FAA8A03",
                    "0FAA8A04",
                    "0FAA8A05",
                    "0FAA8A06",
                    "0FAA8A07",
                    "0FAA8A08",
                    "0FAA8A10" -> TYPE_SCENEPANEL
                    "0FAA0502",
                    "0FAA0504",
                    "0FAA0510",
                    "0FAA0511",
                    "0FAA0602",
                    "0FAA0604",
                    "0FAA0702",
                    "0FAA0704",
                    "0FAA0804",
                    "0FAA0902",
                    "0FAA0B02" -> TYPE_ZIGBEE_SWITCH
                    "0FE60203" -> TYPE_MUSIC
                    "0FAB0202",
                    "0FAB0602" -> TYPE_ZIGBEE_SWITCH

                    "0FB40102" -> TYPE_SENSOR
                    "0FAA8102",
                    "0FAA8103",
                    "0FAA8104",
                    "0FAA8105" -> TYPE_SENSOR
                    "0FBE0102",
                    "0FBE0402",
                    "0FBE0502",
                    "0FBE0702",
                    "0FBEA002" -> TYPE_SENSOR

                    "0FC80102","0FC80302","0FC80402","0FC80403" -> TYPE_ZIGBEE_SWITCH

                    "0FAA8A09" -> {
                        // One od, two layouts. A productType containing "_" gives the switch row,
                        // and any other productType gives the scene panel row. The !! requires
                        // productType to be non-null for this od.
                        if(device.productType!!.contains("_")){
                            TYPE_ZIGBEE_SWITCH
                        }else{
                            TYPE_SCENEPANEL
                        }
                    }
                    "0FAA0D02" -> TYPE_TEMPERATURE

                    "0FAC0202",
                    "0FAC0302" -> TYPE_TEMP_CONTROL

                    "0FAA0202",
                    "0FAA0203",
                    "0FAA0211",
                    "0FE60211" -> TYPE_SIMPLE

                    else -> TYPE_SIMPLE
                }
            }
        } else if (device.type == 4) {
            // Type 4 devices are not checked for od or offline state. When their actions is
            // non-null, setTempControlViewHolder later parses it as ACAction.
            TYPE_TEMP_CONTROL
        } else {
            TYPE_SIMPLE
        }
    }

    /**
     * Inflates one layout per view type with attachToRoot false, because RecyclerView attaches the
     * item view itself. Each holder's init wires its listeners here, once per created view rather
     * than on every bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_SIMPLE -> {
                RoomDeviceSimpleViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(
                            R.layout.item_room_device_simple_rv, parent, false
                        )
                )
            }
            TYPE_ZIGBEE_SWITCH -> {
                RoomDeviceSwitchViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(
                            R.layout.item_room_device_switch_rv, parent, false
                        )
                )
            }
            TYPE_MUSIC -> {
                RoomDeviceMusicViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(
                            R.layout.item_room_device_music_control_rv, parent, false
                        )
                )
            }
            // Offline rows get their own layout, which holds the tv_use_time and iv_device_mohuan
            // views that setOfflineViewHolder writes.
            TYPE_ZIGBEE_OFFLINE -> {
                RoomDeviceOfflineViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(
                            R.layout.item_room_device_offline_rv, parent, false
                        )
                )
            }
            TYPE_CURTAIN -> {
                RoomDeviceCurtainViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(
                            R.layout.item_room_device_curtain_rv, parent, false
                        )
                )
            }
            TYPE_SENSOR -> {
                RoomDeviceSensorViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(
                            R.layout.item_room_device_sensor_rv, parent, false
                        )
                )
            }
            // The scene panel reuses the sensor layout, so setDeviceSceneViewHolder can rely on
            // tv_sensor_time and iv_device_roombattery being present.
            TYPE_SCENEPANEL -> {
                RoomDeviceSceneViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(
                            R.layout.item_room_device_sensor_rv, parent, false
                        )
                )
            }
            TYPE_CLOTHESHANGER -> {
                RoomDeviceClothesHangerViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(
                            R.layout.item_room_device_clothes_hanger, parent, false
                        )
                )
            }
            TYPE_TEMP_CONTROL -> {
                RoomDeviceTempControlViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(
                            R.layout.item_room_device_temp_control_rv, parent, false
                        )
                )
            }
            // This view type reuses the switch layout. Its holder needs the sb_switch view from
            // that layout for its toggle listener.
            TYPE_TEMPERATURE -> {
                RoomDeviceTemperatureControlViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(
                            R.layout.item_room_device_switch_rv, parent, false
                        )
                )
            }
            // RoomDeviceAddViewHolder is not a RoomDeviceViewHolder and matches no branch in
            // onBindViewHolder. Its layout therefore shows exactly as inflated.
            TYPE_ADD -> {
                RoomDeviceAddViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(
                            R.layout.item_room_device_add, parent, false
                        )
                )
            } 11 -> {
                // The literal view type 11 selects the lock layout, which setLockViewHolder binds.
                RoomDeviceLockViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(
                            R.layout.item_device_lock_control_rv, parent, false
                        )
                )
            }
            else -> {
                // Any view type not listed above falls back to the simple row.
                RoomDeviceSimpleViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(
                            R.layout.item_room_device_simple_rv, parent, false
                        )
                )
            }
        }
    }


    /**
     * Dispatches to one binder by holder class. The classes are siblings under
     * RoomDeviceViewHolder, so at most one branch matches and the order of checks does not change
     * the result.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val device = getItem(position)

        // A null item, such as a placeholder that is not yet loaded, leaves the holder as it was.
        device?.let {
            if (holder is RoomDeviceSwitchViewHolder) {
                setSwitchViewHolder(holder, it)
            } else if (holder is RoomDeviceSimpleViewHolder) {
                setSimpleViewHolder(holder, it)
            } else if (holder is RoomDeviceOfflineViewHolder) {
                setOfflineViewHolder(holder, it)
            } else if (holder is RoomDeviceCurtainViewHolder) {
                setCurtainViewHolder(holder, it)
            } else if (holder is RoomDeviceSensorViewHolder) {
                setSensorViewHolder(holder, it)
            } else if (holder is RoomDeviceSceneViewHolder) {
                setDeviceSceneViewHolder(holder, it)
            } else if (holder is RoomDeviceClothesHangerViewHolder) {
                setClothesHangerViewHolder(holder, it)
            } else if (holder is RoomDeviceTempControlViewHolder) {
                setTempControlViewHolder(holder, it)
            } else if(holder is RoomDeviceTemperatureControlViewHolder) {
                setTemperatureViewHolder(holder, it)
            } else if(holder is RoomDeviceMusicViewHolder) {
                setMusicViewHolder(holder, it)
            }else if(holder is RoomDeviceLockViewHolder) {
                setLockViewHolder(holder, it)
            }
        }
    }

    /**
     * Binds a lock row with its image, its name, a fixed "正常" state in app_color, the time since
     * switchTime, and a battery icon for one lock od.
     */
    private fun setLockViewHolder(holder: RoomDeviceLockViewHolder, item:Device){
        ImageLoader.loadImage(item.imgUrl ?:"",holder.itemView.findViewById(R.id.iv_device)) //加载图片
        holder.itemView.findViewById<TextView>(R.id.tv_device_name).text = item.name
        holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "正常"
        holder.itemView.findViewById<TextView>(R.id.tv_device_state)
            .setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.app_color
                )
            )
        val currentTime = System.currentTimeMillis();//当前时间
        // switchTime is subtracted from System.currentTimeMillis, so it must be in epoch
        // milliseconds for the relative time to make sense.
        val time = currentTime-item!!.switchTime;//当前时间距离报警事件的事件
        // Picks the largest unit that the gap exceeds and truncates. Example: time = 7,300,000 is
        // not above 86,400,000 but is above 3,600,000, so 7,300,000 / 3,600,000 = 2 gives "2小时前".
        // A gap of exactly 60,000 is not above 60,000 and shows "60秒前". A negative gap also ends
        // in the seconds branch.
        if (time > 1000 * 60 * 60 * 24) holder.itemView.findViewById<TextView>(R.id.tv_sensor_time).text = "${time/(1000 * 60 * 60 * 24)}天前"
        else if (time > 1000 * 60 * 60) holder.itemView.findViewById<TextView>(R.id.tv_sensor_time).text = "${time/(1000 * 60 * 60)}小时前"
        else if (time > 1000 * 60) holder.itemView.findViewById<TextView>(R.id.tv_sensor_time).text = "${time/(1000 * 60)}分钟前"
        else holder.itemView.findViewById<TextView>(R.id.tv_sensor_time).text="${time/1000}秒前"

        // Only this od reads a voltage from actions, and the other lock ods leave
        // iv_device_roombattery untouched. actions must hold SensorAction JSON here: a null string
        // makes fromJson return null, and the next line then throws.
        if (item!!.od=="0FBF0202")
        {
            val sensorAction = Gson().fromJson(item!!.actions, SensorAction::class.java)
            if (!sensorAction.dianya.isNullOrEmpty()&&sensorAction.dianya.toFloat()>0f){
                holder.itemView.findViewById<ImageView>(R.id.iv_device_roombattery).visibility=View.VISIBLE
                // Voltage bands, checked from the top: above 3.1 gives ample, (2.9, 3.1] gives
                // ample75, (2.7, 2.9] gives ample50, (2.5, 2.7] gives ample20, and anything above
                // 0 up to 2.5 gives the short icon. Example: dianya "2.8" gives ample50, and "2.5"
                // falls through to short. A value that does not parse as a float throws
                // NumberFormatException.
                if (sensorAction.dianya.toFloat() > 3.1) {
                    holder.itemView.findViewById<ImageView>(R.id.iv_device_roombattery).setImageResource(R.drawable.icon_electricity_ample)
                }else if (sensorAction.dianya.toFloat() > 2.5&&sensorAction.dianya.toFloat() <=2.7) {
                    holder.itemView.findViewById<ImageView>(R.id.iv_device_roombattery).setImageResource(R.drawable.icon_electricity_ample20)
                }else if (sensorAction.dianya.toFloat() > 2.7&&sensorAction.dianya.toFloat() <=2.9) {
                    holder.itemView.findViewById<ImageView>(R.id.iv_device_roombattery).setImageResource(R.drawable.icon_electricity_ample50)
                }else if (sensorAction.dianya.toFloat() > 2.9&&sensorAction.dianya.toFloat() <=3.1) {
                    holder.itemView.findViewById<ImageView>(R.id.iv_device_roombattery).setImageResource(R.drawable.icon_electricity_ample75)
                }else {
                    holder.itemView.findViewById<ImageView>(R.id.iv_device_roombattery).setImageResource(R.drawable.icon_electricity_short)
                }
            }else
            {
                holder.itemView.findViewById<ImageView>(R.id.iv_device_roombattery).visibility=View.GONE
            }
        }
    }
    /**
     * Binds the background-music row. Image and name are set at once, and a coroutine then decides
     * the state text. Until that coroutine posts to the main dispatcher, the row shows whatever
     * tv_device_state already held.
     */
    private fun setMusicViewHolder(holder:RoomDeviceMusicViewHolder, item:Device){
        ImageLoader.loadImage(item.imgUrl ?:"",holder.itemView.findViewById(R.id.iv_device)) //加载图片
        holder.itemView.findViewById<TextView>(R.id.tv_device_name).text = item.name

        // The view model query runs in a coroutine started through safeLaunch on GlobalScope,
        // which is not tied to the adapter or to the view lifecycle. Every view write below is
        // posted to Dispatchers.Main.
        safeLaunch(GlobalScope) {
            // Only rows whose odIndex contains their own roomId are queried. Other rows, and rows
            // missing either value, go straight to the "已关闭" branch.
            if (item.odIndex != null && item.roomId != null && item.odIndex!!.contains(item.roomId!!)) {
                // When pair.first is null, no branch runs and the row text is not updated.
                // Otherwise pair.second chooses between a label from the array below and "已关闭" in
                // grey2.
                val pair = viewModel.queryMusicBgPlaying(item.id, item.roomId!!)
                if (pair.first != null) {
                    if (pair.second) {
                        // Maps the numeric value to a label by its index in this array. Example: a
                        // pair.first that converts to 33 matches index 2 and gives "器乐". A value
                        // not in the array leaves remarks empty, so the row shows blank text in
                        // app_color.
                        val array = arrayOf(3, 15, 33, 47)
                        var remarks = ""
                        kotlin.run {
                            array.forEachIndexed { i, value ->
                                if (pair.first!!.toInt() == value) {
                                    remarks = when (i) {
                                        0 -> "少儿"
                                        1 -> "经典轻柔"
                                        2 -> "器乐"
                                        3 -> "多情的百灵"
                                        else -> "-"
                                    }
                                    // Leaves the run block on the first match, so forEachIndexed
                                    // stops without scanning the remaining entries.
                                    return@run
                                }

                            }
                        }
                        // The label and its color are written only on the main dispatcher, after
                        // the query has finished.
                        safeLaunch(CoroutineScope(Dispatchers.Main)) {
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state).text =
                                remarks
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                                .setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.app_color
                                    )
                                )
                        }
                    } else {
                        safeLaunch(CoroutineScope(Dispatchers.Main)) {
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state).text =
                                "已关闭"
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                                .setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.grey2
                                    )
                                )
                        }
                    }
                }
            } else {
                // Rows that fail the odIndex and roomId check get "已关闭" without any query.
                safeLaunch(CoroutineScope(Dispatchers.Main)) {
                    holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "已关闭"
                    holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                        .setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.grey2
                            )
                        )
                }
            }
        }
    }
    /**
     * Binds a scene panel row. It shows the time since switchTime in grey5, a fixed "正常" state in
     * grey5, and a battery icon only for ods 0FAA8A07 and 0FAA8A08.
     */
    private fun setDeviceSceneViewHolder(holder: RoomDeviceSceneViewHolder, item: Device) {
        ImageLoader.loadImage(item.imgUrl ?:"",holder.itemView.findViewById(R.id.iv_device)) //加载图片
        holder.itemView.findViewById<TextView>(R.id.tv_device_name).text = item.name

        holder.itemView.findViewById<TextView>(R.id.tv_sensor_time)
            .setTextColor(ContextCompat.getColor(context, R.color.grey5))
        val currentTime = System.currentTimeMillis()
        val time = currentTime - item.switchTime
        if (time > 1000 * 60 * 60 * 24)
            holder.itemView.findViewById<TextView>(R.id.tv_sensor_time).text = "${time / (1000 * 60 * 60 * 24)}天前"
        else if (time > 1000 * 60 * 60)
            holder.itemView.findViewById<TextView>(R.id.tv_sensor_time).text = "${time / (1000 * 60 * 60)}小时前"
        else if (time > 1000 * 60)
            holder.itemView.findViewById<TextView>(R.id.tv_sensor_time).text = "${time / (1000 * 60)}分钟前"
        else holder.itemView.findViewById<TextView>(R.id.tv_sensor_time).text = "${time / 1000}秒前"

        holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "正常"
        holder.itemView.findViewById<TextView>(R.id.tv_device_state)
            .setTextColor(ContextCompat.getColor(context, R.color.grey5))
        // Only these two ods read a voltage. actions must hold SensorAction JSON: null actions
        // make fromJson return null, and the check below then throws. The bands match
        // getdianliang.
        if (item.od=="0FAA8A07"||item.od=="0FAA8A08"){
            val sensorAction = Gson().fromJson(item.actions, SensorAction::class.java)
            if (!sensorAction.dianya.isNullOrEmpty()&&sensorAction.dianya.toFloat()>0){
                holder.itemView.findViewById<ImageView>(R.id.iv_device_roombattery).visibility=View.VISIBLE
                if (sensorAction.dianya.toFloat() > 3.1) {
                    holder.itemView.findViewById<ImageView>(R.id.iv_device_roombattery).setImageResource(R.drawable.icon_electricity_ample)
                }else if (sensorAction.dianya.toFloat() > 2.5&&sensorAction.dianya.toFloat() <=2.7) {
                    holder.itemView.findViewById<ImageView>(R.id.iv_device_roombattery).setImageResource(R.drawable.icon_electricity_ample20)
                }else if (sensorAction.dianya.toFloat() > 2.7&&sensorAction.dianya.toFloat() <=2.9) {
                    holder.itemView.findViewById<ImageView>(R.id.iv_device_roombattery).setImageResource(R.drawable.icon_electricity_ample50)
                }else if (sensorAction.dianya.toFloat() > 2.9&&sensorAction.dianya.toFloat() <=3.1) {
                    holder.itemView.findViewById<ImageView>(R.id.iv_device_roombattery).setImageResource(R.drawable.icon_electricity_ample75)
                }else {
                    holder.itemView.findViewById<ImageView>(R.id.iv_device_roombattery).setImageResource(R.drawable.icon_electricity_short)
                }
            }else
            {
                holder.itemView.findViewById<ImageView>(R.id.iv_device_roombattery).visibility=View.GONE
            }
        }
    }

    /**
     * The plainest binder. It sets the image, the name, a fixed "正常" in app_color, and the time
     * since switchTime on tv_sensor_time. It has no controls and parses no actions.
     */
    private fun setSimpleViewHolder(holder: RoomDeviceSimpleViewHolder, item: Device) {
        ImageLoader.loadImage(item.imgUrl ?:"",holder.itemView.findViewById(R.id.iv_device)) //加载图片
        holder.itemView.findViewById<TextView>(R.id.tv_device_name).text = item.name
        holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "正常"
        holder.itemView.findViewById<TextView>(R.id.tv_device_state)
            .setTextColor(ContextCompat.getColor(context, R.color.app_color))
            val currentTime = System.currentTimeMillis();//当前时间
        val time = currentTime - item!!.switchTime;//当前时间距离报警事件的事件
        if (time > 1000 * 60 * 60 * 24) holder.itemView.findViewById<TextView>(R.id.tv_sensor_time).text = "${time/(1000 * 60 * 60 * 24)}天前"
        else if (time > 1000 * 60 * 60) holder.itemView.findViewById<TextView>(R.id.tv_sensor_time).text = "${time/(1000 * 60 * 60)}小时前"
        else if (time > 1000 * 60) holder.itemView.findViewById<TextView>(R.id.tv_sensor_time).text = "${time/(1000 * 60)}分钟前"
        else holder.itemView.findViewById<TextView>(R.id.tv_sensor_time).text="${time/1000}秒前"
    }

    /**
     * Binds on/off switch rows through three paths: the 0FAA0902 alarm switch, the
     * 0FC80402/0FC80403 rows that show a dianliang reading, and every other switch. Each path sets
     * sb_switch with setCheckedNoEvent. As a result, the holder's checked listener does not fire
     * and no command reaches roomDeviceControlListener during binding.
     */
    private fun setSwitchViewHolder(holder: RoomDeviceSwitchViewHolder, item: Device) {
        ImageLoader.loadImage(item.imgUrl ?:"",holder.itemView.findViewById(R.id.iv_device)) //加载图片
        holder.itemView.findViewById<TextView>(R.id.tv_device_name).text = item.name
        // Resets the three views that any path may change, so a recycled row starts from the same
        // base before a path overrides them.
        holder.itemView.findViewById<ImageView>(R.id.iv_device_online).visibility = View.VISIBLE
        holder.itemView.findViewById<ImageView>(R.id.iv_device_state1).visibility = View.GONE
        holder.itemView.findViewById<TextView>(R.id.tv_device_state).visibility = View.VISIBLE


        if (item.od != "0FC80402" && item.od != "0FC80403") {
            // For this od, switchState "01" shows the alarm look: the online icon hides,
            // iv_device_state1 shows icon_alarm, the text reads "警报" in red3, and the switch is
            // drawn on. Any other value shows "正常" with the switch off.
            if (item.od == "0FAA0902") {
                if (item.switchState == "01") {
                    holder.itemView.findViewById<ImageView>(R.id.iv_device_online)
                        .visibility = View.GONE//状态图标
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_log).visibility = View.GONE
                    holder.itemView.findViewById<ImageView>(R.id.iv_device_state1).visibility = View.VISIBLE

                    holder.itemView.findViewById<ImageView>(R.id.iv_device_state1).setImageResource(R.drawable.icon_alarm)
                    holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "警报"
                    holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                        .setTextColor(ContextCompat.getColor(context, R.color.red3))
                    holder.itemView.findViewById<SwitchButton>(R.id.sb_switch).setCheckedNoEvent(
                        true
                    )
                } else {
                    holder.itemView.findViewById<ImageView>(R.id.iv_device_online)
                        .visibility = View.VISIBLE//状态图标
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_log).visibility = View.GONE
                    holder.itemView.findViewById<ImageView>(R.id.iv_device_state1).visibility = View.GONE
                    holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "正常"
                    holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                        .setTextColor(ContextCompat.getColor(context, R.color.app_color))
                    holder.itemView.findViewById<SwitchButton>(R.id.sb_switch).setCheckedNoEvent(
                        false
                    )

                }
            } else {
                // Ordinary switches hide ll_log and show "已开启" or "已关闭" from switchState alone.
                // Any value other than "01" counts as off.
                holder.itemView.findViewById<TextView>(R.id.tv_device_state).visibility = View.VISIBLE
                holder.itemView.findViewById<LinearLayout>(R.id.ll_log).visibility = View.GONE
                if (item.switchState == "01") {
                    holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "已开启"
                    holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                        .setTextColor(ContextCompat.getColor(context, R.color.app_color))
                    holder.itemView.findViewById<SwitchButton>(R.id.sb_switch).setCheckedNoEvent(
                        true
                    )
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "已关闭"
                    holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                        .setTextColor(ContextCompat.getColor(context, R.color.grey2))
                    holder.itemView.findViewById<SwitchButton>(R.id.sb_switch).setCheckedNoEvent(
                        false
                    )
                }
            }
        } else if (item.switchState == "01") {
            // On-state for the two dianliang ods. The state text is made INVISIBLE, so it keeps
            // its space, and ll_log shows the formatted reading instead.
            holder.itemView.findViewById<SwitchButton>(R.id.sb_switch).setCheckedNoEvent(
                true
            )
            var pulg: PlugAction
            // When actions is null, a default-constructed PlugAction is used instead of parsing.
            if(item.actions==null){
                 pulg = PlugAction()
            }else{
                pulg= Gson().fromJson(item.actions,PlugAction::class.java)
            }
            Log.d("setSwitchViewHolder: ",pulg.dianliang)
            holder.itemView.findViewById<TextView>(R.id.tv_device_state).visibility=View.INVISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.ll_log).visibility=View.VISIBLE
            var spannableString = SpannableString(DecimalFormat("0.00").format(pulg.dianliang.toDouble()))
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#E35454")),
                spannableString.indexOf(".")+1,
                spannableString.lastIndexOf(".")+3,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            holder.itemView.findViewById<TextView>(R.id.tv_log).text = spannableString

        }else{
            // Off-state for the two dianliang ods. The reading is made INVISIBLE, and "已关闭" shows
            // in grey2.
            holder.itemView.findViewById<SwitchButton>(R.id.sb_switch).setCheckedNoEvent(
                false
            )
            holder.itemView.findViewById<TextView>(R.id.tv_device_state).visibility=View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.ll_log).visibility=View.INVISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_device_state).text="已关闭"
            holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                .setTextColor(ContextCompat.getColor(context, R.color.grey2))
        }
    }

    /**
     * Binds the rows that getItemViewType judged offline. lwbz equal to 1 gives "已离网" in red5; any
     * other value, including null, gives "已离线" in red4. tv_use_time shows the gap since
     * switchTime, split into units as in the other binders.
     */
    private fun setOfflineViewHolder(holder: RoomDeviceOfflineViewHolder, item: Device) {
        ImageLoader.loadImage(item.imgUrl ?:"",holder.itemView.findViewById(R.id.iv_device)) //加载图片
        holder.itemView.findViewById<TextView>(R.id.tv_device_name).text = item.name
        if (item.lwbz != null && item.lwbz == 1) {
            holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "已离网"
            holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                .setTextColor(ContextCompat.getColor(context, R.color.red5))
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "已离线"
            holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                .setTextColor(ContextCompat.getColor(context, R.color.red4))
        }
        holder.itemView.findViewById<TextView>(R.id.tv_use_time)
            .setTextColor(ContextCompat.getColor(context, R.color.grey5))
        var currentTime = System.currentTimeMillis()
        val time = currentTime - item.switchTime
        if (time > 1000 * 60 * 60 * 24)
            holder.itemView.findViewById<TextView>(R.id.tv_use_time).text = "${time / (1000 * 60 * 60 * 24)}天前"
        else if (time > 1000 * 60 * 60)
            holder.itemView.findViewById<TextView>(R.id.tv_use_time).text = "${time / (1000 * 60 * 60)}小时前"
        else if (time > 1000 * 60)
            holder.itemView.findViewById<TextView>(R.id.tv_use_time).text = "${time / (1000 * 60)}分钟前"
        else holder.itemView.findViewById<TextView>(R.id.tv_use_time).text = "${time / 1000}秒前"

        // Only od 0FAA8A07 shows a battery icon on the offline row. It uses iv_device_mohuan
        // rather than iv_device_roombattery, with the same voltage bands as getdianliang. actions
        // must hold SensorAction JSON here.
        when(item.od){
            "0FAA8A07" ->{
                val sensorAction = Gson().fromJson(item.actions, SensorAction::class.java)
                if (!sensorAction.dianya.isNullOrEmpty()&&sensorAction.dianya.toFloat()>0){
                    holder.itemView.findViewById<ImageView>(R.id.iv_device_mohuan).visibility=View.VISIBLE
                    if (sensorAction.dianya.toFloat() > 3.1) {
                        holder.itemView.findViewById<ImageView>(R.id.iv_device_mohuan).setImageResource(R.drawable.icon_electricity_ample)
                    }else if (sensorAction.dianya.toFloat() > 2.5&&sensorAction.dianya.toFloat() <=2.7) {
                        holder.itemView.findViewById<ImageView>(R.id.iv_device_mohuan).setImageResource(R.drawable.icon_electricity_ample20)
                    }else if (sensorAction.dianya.toFloat() > 2.7&&sensorAction.dianya.toFloat() <=2.9) {
                        holder.itemView.findViewById<ImageView>(R.id.iv_device_mohuan).setImageResource(R.drawable.icon_electricity_ample50)
                    }else if (sensorAction.dianya.toFloat() > 2.9&&sensorAction.dianya.toFloat() <=3.1) {
                        holder.itemView.findViewById<ImageView>(R.id.iv_device_mohuan).setImageResource(R.drawable.icon_electricity_ample75)
                    }else {
                        holder.itemView.findViewById<ImageView>(R.id.iv_device_mohuan).setImageResource(R.drawable.icon_electricity_short)
                    }
                }else
                {
                    holder.itemView.findViewById<ImageView>(R.id.iv_device_mohuan).visibility=View.GONE
                }
            }
        }
    }

    /**
     * Binds curtain rows. The open, close and stop taps are wired once in
     * RoomDeviceCurtainViewHolder, so this binder only sets the image, the name, the state text
     * and whether the stop control shows.
     */
    private fun setCurtainViewHolder(holder: RoomDeviceCurtainViewHolder, item: Device) {
        ImageLoader.loadImage(item.imgUrl ?:"",holder.itemView.findViewById(R.id.iv_device)) //加载图片
        holder.itemView.findViewById<TextView>(R.id.tv_device_name).text = item.name

        // The position is read as hexadecimal, so "64" becomes 100 and gives "开合度100%". Null
        // actions or position give 0. A non-hex position throws.
        var curtainAction = Gson().fromJson(item.actions, CurtainAction::class.java)
        val tempLevel = curtainAction?.position?.toInt(16) ?: 0

        // This od hides the stop control and shows no percentage. Other curtains show the stop
        // control again, so a recycled view does not keep it hidden.
        if(item.od=="0FAA0213"){
            holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "正常"
            holder.itemView.findViewById<TextView>(R.id.tv_control_stop).visibility = View.GONE
        }else {
            holder.itemView.findViewById<TextView>(R.id.tv_control_stop).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_device_state).text =
                "开合度$tempLevel%"
        }
    }

    /**
     * Binds rows routed to TYPE_TEMPERATURE. The state text comes from LTconvertSceneUtils:
     * productType "02" passes setBrightness and setColorTemperature, and "03" passes setBrightness
     * only. Other productTypes leave the text untouched. Text color and the switch follow
     * item.switchState, not the switchState inside actions.
     */
    private fun setTemperatureViewHolder(holder: RoomDeviceTemperatureControlViewHolder, item: Device){
        ImageLoader.loadImage(item.imgUrl ?:"",holder.itemView.findViewById(R.id.iv_device)) //加载图片
        holder.itemView.findViewById<TextView>(R.id.tv_device_name).text = item.name

        // A null result from null actions is replaced with a default-constructed
        // DoubleColorTempAction, so the calls below always have an object to read.
        var temperatureAction:DoubleColorTempAction? = Gson().fromJson(item.actions, DoubleColorTempAction::class.java)
        if(temperatureAction==null){
            temperatureAction = DoubleColorTempAction()
        }
        if(item.productType == "02"){
            val str = LTconvertSceneUtils.setLTdelayedTwo(temperatureAction.setBrightness.toInt(),temperatureAction.setColorTemperature.toInt(),temperatureAction.switchState)
            holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = str
        }else if(item.productType == "03"){
            val str = LTconvertSceneUtils.setLTdelayedOne(temperatureAction.setBrightness.toInt(),temperatureAction.switchState)
            holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = str
        }
        // setCheckedNoEvent keeps the holder's onTemperatureSwitchCheckedChange listener from
        // firing during binding.
        if (item.switchState == "01") {
            holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                .setTextColor(ContextCompat.getColor(context, R.color.app_color))
            holder.itemView.findViewById<SwitchButton>(R.id.sb_switch).setCheckedNoEvent(
                true
            )
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                .setTextColor(ContextCompat.getColor(context, R.color.grey2))
            holder.itemView.findViewById<SwitchButton>(R.id.sb_switch).setCheckedNoEvent(
                false
            )
        }
    }

    /**
     * Binds clothes hanger rows with the image, the name and a lightState text. The open, stop and
     * close taps are wired in RoomDeviceClothesHangerViewHolder.
     */
    private fun setClothesHangerViewHolder(holder: RoomDeviceClothesHangerViewHolder, item: Device) {
        ImageLoader.loadImage(item.imgUrl ?:"",holder.itemView.findViewById(R.id.iv_device)) //加载图片
        holder.itemView.findViewById<TextView>(R.id.tv_device_name).text = item.name

        // The hanger reuses CurtainAction for parsing and reads only lightState. Null actions
        // show the light as off.
        val clothesHangerAction = Gson().fromJson(item.actions, CurtainAction::class.java)

        if(clothesHangerAction?.lightState == "01") {
            holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "照明已开启"
        }else{
            holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "照明已关闭"
        }
    }

    /**
     * Binds sensor rows. It hides the three status icons; sets the image, the name and the time
     * since switchTime; and parses actions as SensorAction. It then walks odIndex, deviceType and,
     * under 0FAA/81, productType. Each leaf picks a state by priority, such as alarm before tamper
     * before "正常", and some leaves also call getdianliang. A combination that no branch matches
     * gets no state text from this method.
     */
    private fun setSensorViewHolder(holder: RoomDeviceSensorViewHolder, item: Device) {
        // Every status icon starts INVISIBLE. Leaves that never call getdianliang, such as
        // 0FAA/81/02 and 0FB4, therefore show no battery icon, and iv_device_online appears only
        // in leaves that set it VISIBLE.
        holder.itemView.findViewById<ImageView>(R.id.iv_device_state).visibility =View.INVISIBLE
        holder.itemView.findViewById<ImageView>(R.id.iv_device_roombattery).visibility =View.INVISIBLE
        holder.itemView.findViewById<ImageView>(R.id.iv_device_online).visibility = View.INVISIBLE
        ImageLoader.loadImage(item.imgUrl ?:"",holder.itemView.findViewById(R.id.iv_device)) //加载图片
        holder.itemView.findViewById<TextView>(R.id.tv_device_name).text = item.name
        val currentTime = System.currentTimeMillis()
        val time = currentTime - item.switchTime
        if (time > 1000 * 60 * 60 * 24)
            holder.itemView.findViewById<TextView>(R.id.tv_sensor_time).text = "${time / (1000 * 60 * 60 * 24)}天前"
        else if (time > 1000 * 60 * 60)
            holder.itemView.findViewById<TextView>(R.id.tv_sensor_time).text = "${time / (1000 * 60 * 60)}小时前"
        else if (time > 1000 * 60)
            holder.itemView.findViewById<TextView>(R.id.tv_sensor_time).text = "${time / (1000 * 60)}分钟前"
        else holder.itemView.findViewById<TextView>(R.id.tv_sensor_time).text = "${time / 1000}秒前"
        // actions must hold SensorAction JSON for every sensor row. A null string makes fromJson
        // return null, and the first field access in a leaf throws.
        val sensorAction = Gson().fromJson(item.actions, SensorAction::class.java)
        when(item.odIndex){
            "0FAA"->{
                when (item.deviceType) {
                    "81" -> {
                        when (item.productType) {
                            "02" -> {
                                // Alarm comes before tamper. With both alarmState and
                                // fangChaiState at "01", the row shows icon_alarm and "警报" in
                                // red3.
                                if (sensorAction.alarmState == "01") {//设备报警
                                    holder.itemView.findViewById<ImageView>(R.id.iv_device_state).visibility = View.VISIBLE

                                    holder.itemView.findViewById<ImageView>(R.id.iv_device_state).setImageResource(R.drawable.icon_alarm)
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "警报"
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                                        .setTextColor(ContextCompat.getColor(context, R.color.red3))
                                } else if (sensorAction.fangChaiState == "01") {//设备防拆
                                    holder.itemView.findViewById<ImageView>(R.id.iv_device_state).visibility = View.VISIBLE

                                    holder.itemView.findViewById<ImageView>(R.id.iv_device_state).setImageResource(R.drawable.icon_warn_loose)
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "设备松动"
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                                        .setTextColor(ContextCompat.getColor(context, R.color.yellow))
                                } else {
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "正常"
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                                        .setTextColor(ContextCompat.getColor(context, R.color.app_color))
                                    holder.itemView.findViewById<ImageView>(R.id.iv_device_online).visibility = View.VISIBLE
                                }
                            }
                            "03" -> {
                                // Same priorities as productType 02, plus the battery icon from
                                // the voltage in actions.
                                getdianliang(sensorAction,holder)
                                if (sensorAction.alarmState == "01") {//设备报警
                                    holder.itemView.findViewById<ImageView>(R.id.iv_device_state).visibility = View.VISIBLE
                                    holder.itemView.findViewById<ImageView>(R.id.iv_device_state).setImageResource(R.drawable.icon_alarm)
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state).text =
                                        "警报"
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                                        .setTextColor(ContextCompat.getColor(context, R.color.red3))
                                } else if (sensorAction.fangChaiState == "01") {//设备防拆
                                    holder.itemView.findViewById<ImageView>(R.id.iv_device_state).visibility = View.VISIBLE

                                    holder.itemView.findViewById<ImageView>(R.id.iv_device_state).setImageResource(R.drawable.icon_warn_loose)
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "设备松动"
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                                        .setTextColor(ContextCompat.getColor(context, R.color.yellow))
                                } else {
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "正常"
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                                        .setTextColor(ContextCompat.getColor(context, R.color.app_color))
                                    holder.itemView.findViewById<ImageView>(R.id.iv_device_online).visibility = View.VISIBLE
                                }
                            }
                            "04" -> {
                                if (sensorAction.alarmState == "01") {//设备报警
                                    holder.itemView.findViewById<ImageView>(R.id.iv_device_state).visibility = View.VISIBLE

                                    holder.itemView.findViewById<ImageView>(R.id.iv_device_state).setImageResource(R.drawable.icon_alarm)
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "警报"
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                                        .setTextColor(ContextCompat.getColor(context, R.color.red3))
                                } else if (sensorAction.fangChaiState == "01") {//防拆
                                    holder.itemView.findViewById<ImageView>(R.id.iv_device_state).visibility = View.VISIBLE
                                    holder.itemView.findViewById<ImageView>(R.id.iv_device_state).setImageResource(R.drawable.icon_warn_loose)
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "设备松动"
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                                        .setTextColor(ContextCompat.getColor(context, R.color.yellow))
                                } else {
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "正常"
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                                        .setTextColor(ContextCompat.getColor(context, R.color.app_color))
                                    holder.itemView.findViewById<ImageView>(R.id.iv_device_online).visibility = View.VISIBLE
                                }
                            }
                            "05" -> {
                                // Priority here is sosState first, then alarmState shown as "有人"
                                // with icon_youren in #891FFF, then "正常". This leaf has no tamper
                                // check.
                                getdianliang(sensorAction,holder)
                                if (sensorAction.sosState == "01") {//设备报警
                                    holder.itemView.findViewById<ImageView>(R.id.iv_device_state).visibility = View.VISIBLE

                                    holder.itemView.findViewById<ImageView>(R.id.iv_device_state).setImageResource(R.drawable.icon_sos)
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "警报"
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                                        .setTextColor(ContextCompat.getColor(context, R.color.red3))
                                } else if (sensorAction.alarmState == "01") {//有人
                                    holder.itemView.findViewById<ImageView>(R.id.iv_device_state).visibility = View.VISIBLE
                                    holder.itemView.findViewById<ImageView>(R.id.iv_device_state).setImageResource(R.drawable.icon_youren)
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "有人"
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                                        .setTextColor(Color.parseColor("#891FFF"))
                                } else {
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "正常"
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                                        .setTextColor(ContextCompat.getColor(context, R.color.app_color))
                                    holder.itemView.findViewById<ImageView>(R.id.iv_device_online).visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                }
            }
            "0FBE"->{
                when (item.deviceType) {
                    "01" -> {
                        getdianliang(sensorAction,holder)
                        // This leaf reads tamperState rather than fangChaiState. Tamper comes
                        // first. Otherwise the online icon shows and the text follows the
                        // switchState inside actions, where any value other than "01" gives "已关闭"
                        // in grey.
                        if (sensorAction.tamperState == "01") {//防拆开关
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_state).visibility = View.VISIBLE

                            holder.itemView.findViewById<ImageView>(R.id.iv_device_state).setImageResource(R.drawable.icon_warn_loose)
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "设备松动"
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                                .setTextColor(ContextCompat.getColor(context, R.color.yellow))
                        } else {
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_online).visibility = View.VISIBLE
                            if (sensorAction.switchState == "01") {
                                holder.itemView.findViewById<TextView>(R.id.tv_device_state).text =
                                    "已开启"
                                holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                                    .setTextColor(ContextCompat.getColor(context, R.color.app_color))
                            } else {
                                holder.itemView.findViewById<TextView>(R.id.tv_device_state).text =
                                    "已关闭"
                                holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                                    .setTextColor(ContextCompat.getColor(context, R.color.grey))
                            }
                        }
                    }
                    "04" -> {
                        getdianliang(sensorAction,holder)
                        // Priority: sosState, then alarmState as "有人", then fangChaiState, then
                        // "正常".
                        if (sensorAction.sosState == "01") {//设备报警
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_state).visibility = View.VISIBLE

                            holder.itemView.findViewById<ImageView>(R.id.iv_device_state).setImageResource(R.drawable.icon_alarm)
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "警报"
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                                .setTextColor(ContextCompat.getColor(context, R.color.red3))
                        } else if (sensorAction.alarmState == "01") {//有人
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_state).visibility = View.VISIBLE
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_state).setImageResource(R.drawable.icon_youren)
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state).text =
                                "有人"
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                                .setTextColor(
                                    android.graphics.Color.parseColor(
                                        "#891FFF"
                                    )
                                )
                        } else if (sensorAction.fangChaiState.equals("01")) {//设备防拆
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_state).visibility = View.VISIBLE
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_state).setImageResource(R.drawable.icon_warn_loose)
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state).text =
                                "设备松动"
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                                .setTextColor(ContextCompat.getColor(context, R.color.yellow))
                        } else {
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "正常"
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                                .setTextColor(ContextCompat.getColor(context, R.color.app_color))
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_online).visibility = View.VISIBLE
                        }

                    }
                    "05" -> {
                        getdianliang(sensorAction,holder)
                        // alarmState "01" shows "溢出" with icon_yichu in #FF6C00. Tamper comes
                        // next, then "正常".
                        if (sensorAction.alarmState == "01") {
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_state).visibility = View.VISIBLE
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_state).setImageResource(R.drawable.icon_yichu)
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "溢出"
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                                .setTextColor(Color.parseColor("#FF6C00"))
                        } else if (sensorAction.fangChaiState == "01") {//设备防拆
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_state).visibility = View.VISIBLE
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_state).setImageResource(R.drawable.icon_warn_loose)
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state).text =
                                "设备松动"
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                                .setTextColor(ContextCompat.getColor(context, R.color.yellow))
                        } else {
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "正常"
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                                .setTextColor(ContextCompat.getColor(context, R.color.app_color))
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_online).visibility = View.VISIBLE
                        }
                    }
                    "07" -> {
                        getdianliang(sensorAction,holder)
                        if (sensorAction.alarmState == "01") {//设备报警
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_state).visibility = View.VISIBLE

                            holder.itemView.findViewById<ImageView>(R.id.iv_device_state).setImageResource(R.drawable.icon_alarm)
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "警报"
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                                .setTextColor(ContextCompat.getColor(context, R.color.red3))
                        } else if (sensorAction.fangChaiState == "01") {//设备防拆
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_state).visibility = View.VISIBLE
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_state).setImageResource(R.drawable.icon_warn_loose)
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state).text =
                                "设备松动"
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                                .setTextColor(ContextCompat.getColor(context, R.color.yellow))
                        } else {
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "正常"
                            holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                                .setTextColor(ContextCompat.getColor(context, R.color.app_color))
                            holder.itemView.findViewById<ImageView>(R.id.iv_device_online).visibility = View.VISIBLE
                        }
                    }
                    "A0" -> {//TRH
                        // Shows temperature and humidity text from actions in app_color, with no
                        // alarm states, plus the battery icon. A null temp or humidity prints as
                        // "null" through the string template.
                        getdianliang(sensorAction,holder)
                        holder.itemView.findViewById<TextView>(R.id.tv_device_state).text =
                            "温度${sensorAction.temp}℃ 湿度${sensorAction.humidity}%"
                        holder.itemView.findViewById<TextView>(R.id.tv_device_state).setTextColor(ContextCompat.getColor(context,R.color.app_color))
                        holder.itemView.findViewById<ImageView>(R.id.iv_device_online).visibility = View.VISIBLE
                    }
                }
            }
            "0FB4"->{
                // Same text as the A0 leaf but without getdianliang, so the battery icon stays
                // INVISIBLE from the reset at the top.
                holder.itemView.findViewById<TextView>(R.id.tv_device_state).text =
                    "温度${sensorAction.temp}℃ 湿度${sensorAction.humidity}%"
                holder.itemView.findViewById<TextView>(R.id.tv_device_state).setTextColor(ContextCompat.getColor(context,R.color.app_color))
                holder.itemView.findViewById<ImageView>(R.id.iv_device_online).visibility = View.VISIBLE
            }
        }

    }

    /**
     * Shows or hides the sensor row's battery icon based on dianya. A null, empty or non-positive
     * voltage hides it with GONE; otherwise the bands below pick one of five icons. It takes the
     * holder and writes iv_device_roombattery, so it suits only layouts that contain that view.
     */
    fun getdianliang(sensorAction: SensorAction,holder: RoomDeviceSensorViewHolder){
        if (!sensorAction.dianya.isNullOrEmpty()&&sensorAction.dianya.toFloat()>0){

            holder.itemView.findViewById<ImageView>(R.id.iv_device_roombattery).visibility=View.VISIBLE
            // Examples: "3.0" gives ample75, "3.2" gives ample, "2.6" gives ample20 and "2.4"
            // gives short. The parsed float is compared with double literals, so "3.1" parses just
            // below the double 3.1 and gives ample75. Likewise, "2.7" parses just above the double
            // 2.7 and gives ample50.
            if (sensorAction.dianya.toFloat() > 3.1) {
                holder.itemView.findViewById<ImageView>(R.id.iv_device_roombattery).setImageResource(R.drawable.icon_electricity_ample)
            }else if (sensorAction.dianya.toFloat() > 2.5&&sensorAction.dianya.toFloat() <=2.7) {
                holder.itemView.findViewById<ImageView>(R.id.iv_device_roombattery).setImageResource(R.drawable.icon_electricity_ample20)
            }else if (sensorAction.dianya.toFloat() > 2.7&&sensorAction.dianya.toFloat() <=2.9) {
                holder.itemView.findViewById<ImageView>(R.id.iv_device_roombattery).setImageResource(R.drawable.icon_electricity_ample50)
            }else if (sensorAction.dianya.toFloat() > 2.9&&sensorAction.dianya.toFloat() <=3.1) {
                holder.itemView.findViewById<ImageView>(R.id.iv_device_roombattery).setImageResource(R.drawable.icon_electricity_ample75)
            }else {
                holder.itemView.findViewById<ImageView>(R.id.iv_device_roombattery).setImageResource(R.drawable.icon_electricity_short)
            }
        }else
        {
            holder.itemView.findViewById<ImageView>(R.id.iv_device_roombattery).visibility=View.GONE
        }

    }
    /**
     * Binds temperature control rows. Null actions always show "已关闭". Otherwise type 4 parses
     * ACAction and shows tem when isOpen is true. Type 1 parses ACPanelAction for odIndex 0FAC or
     * HeaterAction for od 0FE60206, and shows temperature when switchState is "01". A type 1 row
     * that matches neither leaves the state text untouched.
     */
    private fun setTempControlViewHolder(holder: RoomDeviceTempControlViewHolder, item:Device) {
        ImageLoader.loadImage(item.imgUrl ?:"",holder.itemView.findViewById(R.id.iv_device)) //加载图片
        holder.itemView.findViewById<TextView>(R.id.tv_device_name).text = item.name
        if(item.actions == null) {
            holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "已关闭"
            holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                .setTextColor(ContextCompat.getColor(context, R.color.grey2))
        } else if(item.type == 4){
            val acAction = Gson().fromJson(item.actions, ACAction::class.java)
            if(acAction.isOpen) {
                holder.itemView.findViewById<TextView>(R.id.tv_device_state).text =
                    "温度${acAction.tem}℃"
                holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                    .setTextColor(ContextCompat.getColor(context, R.color.app_color))
            }else{
                holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "已关闭"
                holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                    .setTextColor(ContextCompat.getColor(context, R.color.grey2))
            }
        } else if(item.type == 1) {
            if(item.odIndex == "0FAC"){
                val action = Gson().fromJson(item.actions, ACPanelAction::class.java)
                if(action.switchState=="01") {
                    holder.itemView.findViewById<TextView>(R.id.tv_device_state).text =
                        "温度${action.temperature}℃"
                    holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                        .setTextColor(ContextCompat.getColor(context, R.color.app_color))
                }else{
                    holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "已关闭"
                    holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                        .setTextColor(ContextCompat.getColor(context, R.color.grey2))
                }
            }else if(item.od == "0FE60206"){
                val action = Gson().fromJson(item.actions, HeaterAction::class.java)
                if(action.switchState=="01") {
                    holder.itemView.findViewById<TextView>(R.id.tv_device_state).text =
                        "温度${action.temperature}℃"
                    holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                        .setTextColor(ContextCompat.getColor(context, R.color.app_color))
                }else{
                    holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "已关闭"
                    holder.itemView.findViewById<TextView>(R.id.tv_device_state)
                        .setTextColor(ContextCompat.getColor(context, R.color.grey2))
                }
            }
        }

    }
    //查询当前背景音乐播放种类
    fun queryMusicBgPlaying(item: Device) {
        // Runs the view model's single-argument queryMusicBgPlaying on the main dispatcher. Unlike
        // the two-argument call in setMusicViewHolder, nothing here reads a result.
        safeLaunch(CoroutineScope(Dispatchers.Main)){
            viewModel.queryMusicBgPlaying(item)
        }
    }


    /**
     * Stores the long-press callback in onLongClick, replacing any earlier one.
     */
    fun setOnItemLongClickListener(
        onLongClick: (holder: RecyclerView.ViewHolder, position: Int) -> Unit
    ) {
        this.onLongClick = onLongClick
    }

    /**
     * Base holder for every device row except the add tile. A tap anywhere on the row calls
     * onItemClick with the device at adapterPosition. The lookup happens at tap time, so a
     * recycled holder reports its current row. Subclasses add their own control listeners in init
     * on top of this.
     */
    open inner class RoomDeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@RoomDeviceRVAdapter
        init {
            itemView.setOnClickListener {
                getItem(adapterPosition)?.let { device ->
                    roomDeviceControlListener?.onItemClick(device)
                }
            }
        }
    }
    /**
     * Holder for the add tile. It does not extend RoomDeviceViewHolder, so a tap calls onAddClick
     * with the adapter's roomId and never onItemClick.
     */
    inner class RoomDeviceAddViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@RoomDeviceRVAdapter
        init {
            itemView.setOnClickListener {
                roomDeviceControlListener?.onAddClick(roomId)
            }
        }
    }

    /**
     * This holder and the scene and offline holders have no controls of their own. They exist as
     * distinct classes so that onBindViewHolder can dispatch each to the right binder.
     */
    inner class RoomDeviceSimpleViewHolder(itemView: View) : RoomDeviceViewHolder(itemView)

    inner class RoomDeviceSceneViewHolder(itemView: View) : RoomDeviceViewHolder(itemView)

    inner class RoomDeviceOfflineViewHolder(itemView: View) : RoomDeviceViewHolder(itemView)

    /**
     * sb_switch changes go to onSwitchCheckedChange with the current device. Binders set the
     * switch with setCheckedNoEvent, so only a user toggle reaches this listener.
     */
    inner class RoomDeviceSwitchViewHolder(itemView: View) : RoomDeviceViewHolder(itemView) {
        init {
            itemView.findViewById<SwitchButton>(R.id.sb_switch)
                .setOnCheckedChangeListener { _, isChecked ->
                    getItem(adapterPosition)?.let { device ->
                        roomDeviceControlListener?.onSwitchCheckedChange(device, isChecked)
                    }
                }
        }
    }

    /**
     * The open, stop and close taps each report the device at the holder's current
     * adapterPosition. The listeners are set once, when the holder is created.
     */
    inner class RoomDeviceClothesHangerViewHolder(itemView: View) : RoomDeviceViewHolder(itemView) {
        init {
            itemView.findViewById<TextView>(R.id.tv_control_open)
                .setOnClickListener {
                    getItem(adapterPosition)?.let { device ->
                        roomDeviceControlListener?.onClothesHangerOpen(device)
                    }
                }
            itemView.findViewById<TextView>(R.id.tv_control_stop)
                .setOnClickListener {
                    getItem(adapterPosition)?.let { device ->
                        roomDeviceControlListener?.onClothesHangerStop(device)
                    }
                }
            itemView.findViewById<TextView>(R.id.tv_control_close)
                .setOnClickListener {
                    getItem(adapterPosition)?.let { device ->
                        roomDeviceControlListener?.onClothesHangerClose(device)
                    }
                }
        }
    }

    /**
     * Same wiring as the clothes hanger, mapped to the curtain callbacks. setCurtainViewHolder
     * hides the stop control with GONE for one od, and while it is hidden it receives no taps.
     */
    inner class RoomDeviceCurtainViewHolder(itemView: View) : RoomDeviceViewHolder(itemView) {

        init {
            itemView.findViewById<TextView>(R.id.tv_control_open)
                .setOnClickListener {
                    getItem(adapterPosition)?.let { device ->
                        roomDeviceControlListener?.onCurtainOpen(device)
                    }
                }
            itemView.findViewById<TextView>(R.id.tv_control_close)
                .setOnClickListener {
                    getItem(adapterPosition)?.let { device ->
                        roomDeviceControlListener?.onCurtainClose(device)
                    }
                }
            itemView.findViewById<TextView>(R.id.tv_control_stop)
                .setOnClickListener {
                    getItem(adapterPosition)?.let { device ->
                        roomDeviceControlListener?.onCurtainStop(device)
                    }
                }

        }

    }

    /**
     * No extra listeners. A tap on the row goes through RoomDeviceViewHolder to onItemClick, and
     * the lock holder below works the same way.
     */
    inner class RoomDeviceSensorViewHolder(itemView: View) : RoomDeviceViewHolder(itemView) {


    }
    inner class RoomDeviceLockViewHolder(itemView: View) : RoomDeviceViewHolder(itemView) {


    }

    /**
     * Three image buttons, each reporting the current device to its own callback.
     */
    inner class RoomDeviceTempControlViewHolder(itemView: View) : RoomDeviceViewHolder(itemView) {

        init {
            itemView.findViewById<ImageView>(R.id.iv_control_btn1)
                .setOnClickListener {
                    getItem(adapterPosition)?.let { device ->
                        roomDeviceControlListener?.onTempControlBtn1Click(device)
                    }
                }
            itemView.findViewById<ImageView>(R.id.iv_control_btn2)
                .setOnClickListener {
                    getItem(adapterPosition)?.let { device ->
                        roomDeviceControlListener?.onTempControlBtn2Click(device)
                    }
                }
            itemView.findViewById<ImageView>(R.id.iv_control_btn3)
                .setOnClickListener {
                    getItem(adapterPosition)?.let { device ->
                        roomDeviceControlListener?.onTempControlBtn3Click(device)
                    }
                }
        }
    }

    /**
     * Toggle listener for rows of this type in the switch layout. setTemperatureViewHolder sets
     * the switch with setCheckedNoEvent, so binding does not reach this listener.
     */
    inner class RoomDeviceTemperatureControlViewHolder(itemView: View): RoomDeviceViewHolder(itemView) {
        init {
            itemView.findViewById<SwitchButton>(R.id.sb_switch)
                .setOnCheckedChangeListener { _, isChecked ->
                    getItem(adapterPosition)?.let { device ->
                        roomDeviceControlListener?.onTemperatureSwitchCheckedChange(device, isChecked)
                    }
                }
        }
    }

    /**
     * Three music buttons. Only button 1 passes itemView to the listener as well as the device.
     */
    inner class RoomDeviceMusicViewHolder(itemView: View) : RoomDeviceViewHolder(itemView) {
        init {
            itemView.findViewById<ImageView>(R.id.iv_control_btn2).setOnClickListener {
                getItem(adapterPosition)?.let { device ->
                    roomDeviceControlListener?.onMusicBtn2Click(device)
                }
            }
            itemView.findViewById<ImageView>(R.id.iv_control_btn1).setOnClickListener {
                getItem(adapterPosition)?.let { device ->
                    roomDeviceControlListener?.onMusicBtn1Click(device, itemView)
                }
            }
            itemView.findViewById<ImageView>(R.id.iv_control_btn3).setOnClickListener {
                getItem(adapterPosition)?.let { device ->
                    roomDeviceControlListener?.onMusicBtn3Click(device)
                }
            }
        }
    }



    companion object {
        /**
         * Diff rules for paging. Rows are the same item when their ids are equal, so two rows with
         * equal ids are treated as one item that moved or changed.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<Device>() {
            override fun areItemsTheSame(oldItem: Device, newItem: Device): Boolean {
                return oldItem.id == newItem.id
            }

            // Only these seven fields trigger a rebind. A change to od, productType or odIndex
            // alone does not refresh the row, so such changes show only on rebinding for other
            // reasons.
            override fun areContentsTheSame(oldItem: Device, newItem: Device): Boolean {
                return oldItem.name == newItem.name &&
                        oldItem.imgUrl == newItem.imgUrl &&
                        oldItem.lwbz == newItem.lwbz &&
                        oldItem.actions == newItem.actions &&
                        oldItem.switchState == newItem.switchState &&
                        oldItem.switchTime == newItem.switchTime &&
                        oldItem.roomId == newItem.roomId

            }

        }
    }
}

/**
 * Row lookup for the holder listeners outside the adapter (PagingDataAdapter.getItem is
 * protected); peek reads the loaded row without triggering a page load.
 */
fun RoomDeviceRVAdapter.getItem(position: Int): Device? = peek(position)
