/*
 * Shows a two-pane device catalogue: device types on the left and all their series in one
 * flattened list on the right, kept in sync in both directions. initData stamps each series device
 * with its type code and records where each type's block starts in the right list. Clicking a type
 * scrolls the right list to that block, and scrolling the right list highlights the type whose
 * block reaches the top. Tapping a device either returns its image URL to the caller or opens the
 * add flow chosen by its type, and the "yitai" gateway path passes through a camera permission
 * check and a QR scan before reaching SaveGatewayActivity.
 */
package com.torbenix.module_device.ui.adddevice.selectdevice

import android.app.Activity
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_device.R
import com.torbenix.module_device.entity.DeviceSeries
import com.torbenix.module_device.ui.adddevice.addgateway.addbojinmethod.AddBojinMethodActivity
import com.torbenix.module_device.ui.adddevice.addgateway.addinstruction.GatewayAddInstructionActivity
import com.torbenix.module_device.ui.adddevice.addgateway.savegateway.SaveGatewayActivity
import com.torbenix.module_device.ui.adddevice.addir.selectirhost.SelectIrHostActivity
import com.torbenix.module_device.ui.adddevice.addwifi.addbed.WifiAddBedActivity
import com.torbenix.module_device.ui.adddevice.addwifi.addinstruction.WifiAddInstructionActivity
import com.torbenix.module_device.ui.adddevice.addzigbee.AddZigbeeActivity
import com.torbenix.service_device.db.entity.Gateway
import com.yzq.zxinglibrary.android.CaptureActivity
import com.yzq.zxinglibrary.bean.ZxingConfig
import kotlinx.android.synthetic.main.activity_select_device.*
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.extension.smoothScrollToPosition
import pers.dpal.common.util.ToastUtils

/**
 * Extra key under which the tapped device's image URL is returned when the screen is opened in
 * image-picking mode.
 */
const val IMG = "img"
/**
 * Boolean launch extra; when true, a device tap returns its image instead of starting an add flow.
 */
const val IS_SELECT_IMG = "select_img"

class SelectDeviceActivity : BaseViewModelActivity<SelectDeviceViewModel>() {

    val deviceTypeRVAdapter = DeviceTypeRVAdapter()
    val deviceSeriesRVAdapter = DeviceSeriesRVAdapter()
    /**
     * Indexed like the type list: entry i is the position in the series list where type i's
     * entries begin. For example, types with 3 and 2 series entries give [0, 3]. It is filled in
     * initData, so it must not be read before that runs.
     */
    lateinit var seriesStartPositions: Array<Int?> // 记录每个系列的开始position,主要用于联动左侧选中
    /**
     * Set while a type click drives a programmatic scroll of the series list, so that onScrolled
     * does not re-select types mid-animation; it is cleared once that scroll goes idle.
     */
    var typeScroll = false

    var isSelectImg = false

    override fun getLayoutId(): Int = R.layout.activity_select_device

    override fun preInitView() {
        // Read before the views are built so that the click handler knows which mode it is in.
        isSelectImg = intent.getBooleanExtra(IS_SELECT_IMG, false)
    }

    override fun initView() {
        rv_device_type.layoutManager = LinearLayoutManager(this)
        // 透明间隔
        rv_device_type.addItemDecoration(
            LinearItemDecoration(
                this,
                16F,
                ContextCompat.getColor(this, android.R.color.transparent)
            )
        )
        rv_device_type.adapter = deviceTypeRVAdapter
        rv_device_series.layoutManager = LinearLayoutManager(this)
        rv_device_series.addItemDecoration(
            LinearItemDecoration(
                this,
                10F,
                ContextCompat.getColor(this, android.R.color.transparent),
                10F
            ).apply {

                setShowTop(true)
            }
        )
        rv_device_series.adapter = deviceSeriesRVAdapter
    }

    override fun initData() {
        val types = viewModel.fetchDeviceList(this)
        // One slot per type, filled below in the same order the types are given to the adapter.
        seriesStartPositions = arrayOfNulls(types.size)
        deviceTypeRVAdapter.addAll(types)
        deviceTypeRVAdapter.notifyDataSetChanged()

        val valueList = ArrayList<DeviceSeries>()
        // Copies each type code down to its series devices, because the add-device click handler
        // dispatches on it.type.
        for (type in types) {
            for (typeDevice in type.typeDevices) {
                for (seriesDevice in typeDevice.seriesDevices) {
                    seriesDevice.type = type.type
                }
            }
        }
        // Each type's starting offset is recorded before its entries are appended, so the offset
        // equals the count of all earlier entries.
        for ((pos, device) in types.withIndex()) {
            seriesStartPositions[pos] = valueList.size
            valueList.addAll(device.typeDevices)
        }
        deviceSeriesRVAdapter.addAll(
            valueList
        )
        deviceSeriesRVAdapter.notifyDataSetChanged()
    }

    override fun bindListener() {

        deviceTypeRVAdapter.setOnItemClickListener { viewHolder, pos ->
            typeScroll = true
            // 在属于分类的情况下，点击事件后 右侧滚动到对应的item
            rv_device_series.smoothScrollToPosition(-1, seriesStartPositions[pos]!!)
            deviceTypeRVAdapter.selectPos = pos
            deviceTypeRVAdapter.notifyDataSetChanged()
        }

        rv_device_series.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // An idle state ends the click-driven scroll and re-enables syncing from user
                // scrolling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && typeScroll) {
                    typeScroll = false
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (typeScroll) return
                //滚动时 获得当前可视区域第一个item的position
                val currentPosition = rv_device_series.getChildLayoutPosition(
                    rv_device_series.getChildAt(0)
                )
                // Only an exact match with a block start changes the selection, so the highlighted
                // type switches when a type's first entry becomes the top visible item. Positions
                // inside a block keep the previous selection.
                for ((pos, startPosition) in seriesStartPositions.withIndex()) {
                    if (currentPosition == startPosition!!) {
                        deviceTypeRVAdapter.selectPos = pos
                        deviceTypeRVAdapter.notifyDataSetChanged()
                        rv_device_type.smoothScrollToPosition(1, deviceTypeRVAdapter.selectPos)
                        return
                    }
                }
            }
        })

        deviceSeriesRVAdapter.setOnAddDeviceItemClickListener {
            // Picker mode hands back the image URL and closes without starting any add flow.
            if (isSelectImg) {
                val resultIntent = Intent()
                resultIntent.putExtra(IMG, it.deviceImgUrl)
                setResult(RESULT_OK, resultIntent)
                finish()
                return@setOnAddDeviceItemClickListener
            }
            // Dispatches on the type copied in initData; a type matching none of the branches does
            // nothing.
            when (it.type) {
                // Type 0 checks the current gateway in a coroutine, and if one already exists it
                // only shows a toast instead of adding another.
                0 -> safeLaunch(this) {
                    val cGateway = viewModel.fetchCurrentGateway()
                    if (cGateway != null) {
                        ToastUtils.showToast("家庭下已经存在网关")
                    } else {
                        // The "yitai" kind needs a camera scan, so it goes through the permission
                        // check; "bojin" has its own method screen, and every other kind gets the
                        // generic instructions.
                        if (it.deviceKind == "yitai") {
                            addEtherGatewayWithPermissionCheck()
                        } else if (it.deviceKind == "bojin") {
                            val intent =
                                Intent(this@SelectDeviceActivity, AddBojinMethodActivity::class.java)
                            intent.putExtra("gateway_add", it)
                            startActivity(intent)
                        } else {
                            val intent = Intent(
                                this@SelectDeviceActivity,
                                GatewayAddInstructionActivity::class.java
                            )
                            intent.putExtra("gateway_add", it)
                            startActivity(intent)
                        }
                    }
                }


                // All of these types share the Zigbee add screen, which receives the tapped device
                // under "zigbee_add".
                1, 2,
                3, 4,
                5, 6,
                7, 8,
                9, 11, 12 -> {
                    val intent = Intent(this, AddZigbeeActivity::class.java)
                    intent.putExtra("zigbee_add", it)
                    startActivity(intent)
                }

                // Type 10 first goes to choosing a host in SelectIrHostActivity.
                10 -> {
                    val intent = Intent(this, SelectIrHostActivity::class.java)
                    intent.putExtra("ir_add", it)
                    startActivity(intent)
                }
                13 -> {
                    // Type 13 is split by deviceCode: "smartBed" opens a dedicated screen, and all
                    // other codes use the generic Wi-Fi instructions.
                    if (it.deviceCode.equals("smartBed")) {
                        val intent = Intent(this, WifiAddBedActivity::class.java)
                        intent.putExtra("wifi_add", it)
                        startActivity(intent)
                    } else {
                        val intent = Intent(this, WifiAddInstructionActivity::class.java)
                        intent.putExtra("wifi_add", it)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * Request code for the scanner result; it differs from the permission request code used by the
     * dispatcher.
     */
    val REQUEST_ADD_ETHER = 1000

    /**
     * Reached from the permission dispatcher once camera access is held. It launches the scanner
     * with beep, vibration, barcode decoding and app-coloured framing, and the scan result arrives
     * in onActivityResult.
     */
    fun addEtherGateway() {
        // 扫描二维码，获取对应的mac
        val intent = Intent(this, CaptureActivity::class.java)
        val config = ZxingConfig()
        config.setPlayBeep(true)
        config.setShake(true)
        config.setDecodeBarCode(true)
        config.setReactColor(R.color.app_color)
        config.setFrameLineColor(R.color.app_color)
        config.setFullScreenScan(false)
        intent.putExtra("zxingConfig", config)
        startActivityForResult(intent, REQUEST_ADD_ETHER)
    }

    /**
     * Denial callback used by the dispatcher; it only informs the user.
     */
    fun deniedGo() {
        ToastUtils.showToast("扫码添加以太网网关需要相机权限")
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards to the two-argument extension, which sends the camera request code to
        // addEtherGateway or deniedGo.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful scan started by addEtherGateway is handled; cancellations and other
        // request codes are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_ADD_ETHER) {
            if (data != null) {
                // The scanned text becomes the gateway's zigbeeMac, while the remaining fields are
                // set to fixed values before SaveGatewayActivity takes over.
                val content = data.getStringExtra("codedContent")
                val gateway = Gateway("")
                gateway.wifiIp = "255.255.255.255"
                gateway.wifiMac = "0FAA"
                gateway.zigbeeMac = content
                gateway.imgUrl =
                    "http://www.img.devicecloud.example/devices/gateway/gateway_yitai.png"
                gateway.name = "以太网网关"
                gateway.zdrwbz = "Y"

                val intent =
                    Intent(this@SelectDeviceActivity, SaveGatewayActivity::class.java)
                intent.putExtra("gateway", gateway)
                startActivity(intent)

            }
        }
    }

}
