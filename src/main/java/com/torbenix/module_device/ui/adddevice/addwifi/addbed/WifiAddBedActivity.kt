/*
 * Collects a serial number, a device name and an optional room, then saves a Wi‑Fi device through
 * the view model. initView reads the "wifi_add" DeviceAdd extra to prefill the image and name, and
 * initData loads local rooms into the room list. The serial can be typed or scanned with the zxing
 * CaptureActivity, which needs camera permission and returns its text through onActivityResult.
 * Tapping start validates the input, builds a Device and hands it to saveWifiDevice. On success,
 * that method subscribes an MQTT topic for the device, opens the detail screen and finishes.
 */
package com.torbenix.module_device.ui.adddevice.addwifi.addbed

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.torbenix.module_device.R
import com.torbenix.module_device.entity.DeviceAdd
import com.torbenix.module_device.ui.adddevice.savedevice.SaveDeviceRoomRVAdapter
import com.torbenix.module_device.ui.devicedetail.DeviceDetailActivity
import com.torbenix.module_mqtt.MqttManager
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_home.db.entity.Room
import com.yzq.zxinglibrary.android.CaptureActivity
import com.yzq.zxinglibrary.bean.ZxingConfig
import kotlinx.android.synthetic.main.activity_wifi_add_bed.*
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.NewLinearLayoutManager
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.itemview.SimpleItemView

/**
 * PermissionsDispatcher generates addEtherGatewayWithPermissionCheck and the two-argument
 * onRequestPermissionsResult from this annotation and the annotated methods below.
 */
@RuntimePermissions
class WifiAddBedActivity : BaseViewModelActivity<WifiAddBedViewModel>() {
    /**
     * Set from the "wifi_add" extra in initView and later supplies the image URL and deviceType
     * for the saved Device.
     */
    var deviceAdd: DeviceAdd? = null

    var device: Device? = null

    val roomRVAdapter = SaveDeviceRoomRVAdapter()

    /**
     * Request code for the scanner, checked in onActivityResult so that only scanner results fill
     * the serial field.
     */
    val REQUEST_ADD_ETHER = 1000

    /**
     * Holds the last validated device name, which starts as the DeviceAdd name; content holds the
     * serial, whether typed or scanned.
     */
    var name = ""
    var content = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_wifi_add_bed
    }

    override fun initView() {
        deviceAdd = intent.getParcelableExtra("wifi_add")
        item_device_image.setRightIcon(deviceAdd?.deviceImgUrl ?: "")
        // Starts unchecked without firing the change listener, so a device gets a room only if the
        // user turns the switch on.
        sb_set_room.setCheckedNoEvent(false)
        et_device_name.setText(deviceAdd?.deviceName ?: "")
        name = deviceAdd?.deviceName ?: ""

        rv_room.layoutManager = NewLinearLayoutManager(this)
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
            // A null result leaves the adapter empty, and the start handler then saves the device
            // without a room.
            viewModel.fetchLocalRooms()?.let {
                roomRVAdapter.addAll(it)
                roomRVAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun bindListener() {
        //房间列表点击listener
        roomRVAdapter.setOnItemClickListener { viewHolder, position ->
            roomRVAdapter.selected = position
            roomRVAdapter.notifyDataSetChanged()
        }
        //随房switch listener
        sb_set_room.setOnCheckedChangeListener { _, isChecked ->
            rv_room.visibility = if (isChecked) View.VISIBLE else View.GONE
        }
        //扫码获取设备序列号
        iv_sys.setOnClickListener {
            // The generated wrapper calls addEtherGateway when the camera is granted; otherwise it
            // requests the permission.
            this.addEtherGatewayWithPermissionCheck()
        }
        //开始运行
        tv_start.setOnClickListener {
            // The trim predicate drops every character up to the space code, so blank input is
            // rejected, but the untrimmed text is what gets stored.
            if (TextUtils.isEmpty(et_device_mac.text.toString().trim { it <= ' ' })) {
                ToastUtils.showToast("设备序列号不能为空")
                return@setOnClickListener
            }
            content = et_device_mac.text.toString()
            if (TextUtils.isEmpty(et_device_name.text.toString().trim { it <= ' ' })) {
                ToastUtils.showToast(R.string.save_device_need_name)
                return@setOnClickListener
            }
            name = et_device_name.text.toString()

            //判断房间是否超过了50的限制
            var room: Room? = null
            // A room is taken only when the list has items and the switch is on; otherwise room
            // stays null.
            if (roomRVAdapter.itemCount > 0 && sb_set_room.isChecked)
                room = roomRVAdapter.getItem(roomRVAdapter.selected)
            // A room whose deviceCount is 50 is rejected, while one with 49 is accepted.
            if (room != null && room.deviceCount >= 50) {
                ToastUtils.showToast("该房间已经有50个设备，请添加至其他房间")
                return@setOnClickListener
            }

            // Both branches set type 2; the room branch also fills roomName and roomId, while the
            // other passes an empty roomId.
            device = if (room != null) {
                Device(
                    "",
                    name,                            //设备名 String
                    roomName = room.name,            //房间名称
                    roomId = room.id,
                    imgUrl = deviceAdd?.deviceImgUrl!!,
                    wifiMac = content,
                    deviceType = deviceAdd?.deviceType,
                    type = 2,                      //设备状态
                )
            } else {
                Device(
                    "", name, roomId = "",
                    imgUrl = deviceAdd?.deviceImgUrl!!,
                    wifiMac = content,
                    deviceType = deviceAdd?.deviceType,
                    type = 2,
                )
            }
            // Both branches assign a non-null Device just above, so the assertion cannot fail
            // here. imgUrl uses !! on deviceAdd, so a launch without a "wifi_add" extra throws
            // when the user taps start.
            saveWifiDevice(device!!)

        }
    }


    @NeedsPermission(Manifest.permission.CAMERA)
    fun addEtherGateway() {
        val intent = Intent(this, CaptureActivity::class.java)
        val config = ZxingConfig()
        config.isPlayBeep = true    //是否播放提示音
        config.isShake = true        //是否震动
        config.isDecodeBarCode = true   //是否扫描条形码
        config.reactColor = R.color.app_color //活动区域的颜色
        config.frameLineColor = R.color.app_color //边框的颜色
        config.isFullScreenScan = false //是否全屏扫描
        // CaptureActivity reads its scan settings from this "zxingConfig" extra.
        intent.putExtra("zxingConfig", config)
        startActivityForResult(intent, REQUEST_ADD_ETHER)
    }


    @OnPermissionDenied(Manifest.permission.CAMERA)
    fun deniedGo() {
        ToastUtils.showToast("扫码添加以太网关需要相机权限")
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards to the generated dispatcher, which runs addEtherGateway once permission is
        // granted or deniedGo when it is denied.
        onRequestPermissionsResult(requestCode, grantResults)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_ADD_ETHER) {
            if (data == null) return
            // Puts the decoded text into the serial field, where the start handler reads it again.
            content = data.getStringExtra("codedContent")!!
            et_device_mac.setText(content)
        }
    }

    /**
     * Exceptions from the flow become a toast. Each emitted result's msg is shown even when it
     * fails. Only a success subscribes to the topic built from the saved wifiMac, opens
     * DeviceDetailActivity with the saved device and finishes this screen.
     */
    private fun saveWifiDevice(device: Device) {
        safeLaunch {
            viewModel.saveWifiDevice(device)
                .catch { ToastUtils.showToast(it.message) }.collect {
                    ToastUtils.showToast(it.msg)
                    if (it.success) {
                        MqttManager.getInstance().subscribeTopic("client/cmotor/_${it.dataObject?.wifiMac}")
                        startActivity(Intent(this@WifiAddBedActivity, DeviceDetailActivity::class.java).apply {
                            putExtra("device", it.dataObject)
                        })
                        finish()
                    }
                }
        }
    }

}
