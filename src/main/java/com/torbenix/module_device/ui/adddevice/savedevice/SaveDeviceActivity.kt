/*
 * Shows a newly found device so the user can name it and optionally put it in a room, then saves
 * it through the view model according to its type. initView reads the Device from the intent extra
 * and fills the header, name field and MAC row. initData loads local rooms into the list adapter,
 * and bindListener wires room picking, the room switch and the save action. The lateinit device
 * field is shared by these steps and is changed in place before the save call. A successful save
 * shows the server message, returns RESULT_OK and closes the screen.
 */
package com.torbenix.module_device.ui.adddevice.savedevice

import android.app.Activity
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.torbenix.module_device.R
import com.torbenix.module_mqtt.MqttManager
import com.torbenix.service_device.db.entity.Device
import kotlinx.android.synthetic.main.activity_save_device.*
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.util.imageloader.ImageLoader

const val DEVICE_SAVE = "device"

class SaveDeviceActivity : BaseViewModelActivity<SaveDeviceViewModel>() {
    /**
     * Set in initView from the "device" intent extra. The save handler edits its name and room
     * fields before sending it, so initView must have run before any save.
     */
    lateinit var device: Device
    /**
     * Holds the local rooms and the index of the chosen one in selected; the save handler reads
     * both.
     */
    val roomRVAdapter = SaveDeviceRoomRVAdapter()

    override fun getLayoutId(): Int = R.layout.activity_save_device

    override fun initView() {
        // The !! makes a missing extra throw here rather than later at save time.
        device = intent.getParcelableExtra("device")!!
        tb_title.setTitle(device.name!!)
        ImageLoader.loadImage(device.imgUrl ?: "", iv_device)
        // The title above already took the unmodified name, so only the edit box and the saved
        // name get the prefix for this od value.
        if (device.od == "0FAA0C02") {
            device.name = "晾衣架(${device.name})"
        }
        et_device_name.setText(device.name)
        // Places the cursor after the last character, so typing appends to the name.
        et_device_name.setSelection(device.name!!.length)
        // Type decides which identifier fills the MAC row and whether the room controls show; the
        // same type picks the save branch below.
        when (device.type) {
            1 -> {
                val zigbeeMac = device.zigbeeMac
                zigbeeMac?.let {
                    if (it.isNotEmpty()) {
                        // Colons are dropped for display, e.g. "AA:BB:CC" shows as "AABBCC"; a
                        // null or empty value leaves the view as laid out.
                        tv_zigbee_mac.text = it.replace(":", "")
                    }
                }
            }
            2 -> {
                val wifiMac = device.wifiMac
                wifiMac?.let {
                    if (it.isNotEmpty()) {
                        tv_zigbee_mac.text = it.replace(":", "")
                    }
                }
            }
            9 -> {
                // This type reuses the MAC row to show an IMEI, read from zigbeeMac.
                tv_zigbee_title.text = "IMEI"
                val zigbeeMac = device.zigbeeMac
                zigbeeMac?.let {
                    if (it.isNotEmpty()) {
                        tv_zigbee_mac.text = it.replace(":", "")
                    }
                }
            }
            10 -> {
                val zigbeeMac = device.zigbeeMac
                zigbeeMac?.let {
                    if (it.isNotEmpty()) {
                        tv_zigbee_mac.text = it.replace(":", "")
                    }
                }
                rl_select_room.visibility = View.GONE
            }
            else -> {
                // Turns the switch on without firing its listener and shows the room list
                // directly, while the selector and MAC rows are hidden.
                sb_set_room.setCheckedNoEvent(true)
                rl_select_room.visibility = View.GONE
                rl_mac.visibility = View.GONE
                rv_room.visibility = View.VISIBLE
            }
        }
        rv_room.layoutManager = LinearLayoutManager(this)
        rv_room.addItemDecoration(
            LinearItemDecoration(
                this,
                1f,
                ContextCompat.getColor(this, R.color.grey9)
            )
        )
        rv_room.adapter = roomRVAdapter
    }

    override fun initData() {
        safeLaunch {
            // A null result leaves the adapter empty, which makes the save handler clear roomId.
            val roomList = viewModel.fetchLocalRooms()
            roomList?.let {
                roomRVAdapter.addAll(it)
                roomRVAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun bindListener() {
        roomRVAdapter.setOnItemClickListener { _, position ->
            roomRVAdapter.selected = position
            roomRVAdapter.notifyDataSetChanged()
        }
        sb_set_room.setOnCheckedChangeListener { buttonView, isChecked ->
            rv_room.visibility = if (isChecked) View.VISIBLE else View.GONE
        }
        tb_title.setOnRightTextClickListener {
            // Whitespace-only names are rejected, but the next step saves the untrimmed text.
            if (TextUtils.isEmpty(et_device_name.text.toString().trim())) {
                ToastUtils.showToast(R.string.save_device_need_name)
                return@setOnRightTextClickListener
            }
            device.name = et_device_name.text.toString()
            // A room is assigned only when rooms exist and the switch is on; otherwise roomId
            // becomes an empty string.
            if (roomRVAdapter.itemCount > 0) {
                if (sb_set_room.isChecked) {
                    val selectedRoom = roomRVAdapter.getItem(roomRVAdapter.selected)
                    // A room holding 50 or more devices refuses new ones, and the save stops
                    // before any request is sent.
                    if (selectedRoom.deviceCount >= 50) {
                        ToastUtils.showToast("该房间已经有50个设备，请添加至其他房间")
                        return@setOnRightTextClickListener
                    }
                    device.roomId = selectedRoom.id
                    device.roomName = selectedRoom.name
                } else {
                    device.roomId = ""
                }
            } else {
                device.roomId = ""
            }
            when (device.type) {
                1 -> {
                    saveZigbeeDevice(device)
                }
                2 -> {
                    saveWifiDevice(device)
                }
                9 -> {
                    saveNBDevice(device)
                }
                10 -> {
                    saveWasuDevice(device)
                }
                else -> {
                    // Types 3 and below that match no branch above are not saved; any other type
                    // above 3 is saved as an IR device.
                    if (device.type > 3) {
                        saveIRDevice(device)
                    }
                }
            }
        }
    }

    private fun saveZigbeeDevice(device: Device) {
        safeLaunch {
            // A failure in the flow only shows its message and keeps the screen open; each emitted
            // result is treated as success and finishes the activity.
            viewModel.saveZigbeeDevice(device)
                .catch { ToastUtils.showToast(it.message) }
                .collect {
                    ToastUtils.showToast(it.msg)
                    setResult(Activity.RESULT_OK)
                    finish()
                }
        }
    }

    private fun saveWasuDevice(device: Device) {
    }

    private fun saveWifiDevice(device: Device) {
        safeLaunch {
            viewModel.saveWifiDevice(device)
                .catch { ToastUtils.showToast(it.message) }
                .collect {
                    // The MQTT topic uses the wifiMac from the server's reply, not the one on the
                    // local device.
                    MqttManager.getInstance().subscribeTopic("client/cmotor/_" + it.dataObject?.wifiMac)
                    ToastUtils.showToast(it.msg)
                    setResult(Activity.RESULT_OK)
                    finish()
                }
        }
    }

    private fun saveNBDevice(device: Device) {

    }

    private fun saveIRDevice(device: Device) {
        safeLaunch {
            viewModel.saveIRDevice(device)
                .catch { ToastUtils.showToast(it.message) }
                .collect {
                    ToastUtils.showToast(it.msg)
                    setResult(Activity.RESULT_OK)
                    finish()
                }
        }
    }
}
