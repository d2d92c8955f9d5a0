/*
 * Shows the hosts a new IR device can attach to and turns the chosen host into a Device for the
 * next add step. The DeviceAdd read from the intent picks which host list loads and which type the
 * click assigns. The next screen is started for a result, and an OK result from it is passed back
 * before this screen closes, so success unwinds the whole chain.
 */
package com.torbenix.module_device.ui.adddevice.addir.selectirhost

import android.app.Activity
import android.content.Intent

import androidx.core.content.res.ResourcesCompat

import com.torbenix.module_device.R
import com.torbenix.module_device.entity.DeviceAdd
import com.torbenix.module_device.ui.adddevice.addir.selectacbrand.SelectAcBrandActivity
import com.torbenix.module_device.ui.adddevice.savedevice.SaveDeviceActivity
import com.torbenix.service_device.db.entity.Device

import kotlinx.android.synthetic.main.activity_select_ir_host.*

import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.DensityUtil
import pers.dpal.common.util.NewLinearLayoutManager

class SelectIrHostActivity : BaseViewModelActivity<SelectIrHostViewModel>() {

    lateinit var deviceAdd: DeviceAdd
    val REQUEST_NEXT = 1000

    override fun getLayoutId(): Int = R.layout.activity_select_ir_host

    override fun preInitView() {
        // Has to run before initData and the click listener read this lateinit field.
        deviceAdd = intent.getParcelableExtra(IR_ADD)!!
    }

    override fun initView() {
        rv_ir_host_device.layoutManager = NewLinearLayoutManager(this)
        rv_ir_host_device.addItemDecoration(
            LinearItemDecoration(
                this, DensityUtil.dp2pxF(1f), ResourcesCompat.getColor(resources, R.color.grey4, null)
            )
        )
        rv_ir_host_device.adapter = rvAdapter
    }

    override fun initData() {
        safeLaunch {
            // Kind "stb" loads hosts from fetchBlIrHostDevices; any other kind uses
            // fetchIrHostDevices.
            val list = when (deviceAdd.deviceKind) {
                "stb" -> {
                    viewModel.fetchBlIrHostDevices()
                }
                else -> {
                    viewModel.fetchIrHostDevices()
                }
            }
            rvAdapter.addAll(list)
            rvAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Created during construction, like every property initializer, so it exists before initView
     * attaches it even though it is declared below.
     */
    val rvAdapter = SelectIrHostRVAdapter()

    override fun bindListener() {
        rvAdapter.setOnItemClickListener { viewHolder, position ->
            val host = rvAdapter.getItem(position)
            val deviceImg = deviceAdd.deviceImgUrl!!
            val device = Device(
                id = "",
                name = deviceAdd.deviceName!!,
                deviceId = host.id,
                gatewayId = host.gatewayId,
                zigbeeMac = host.zigbeeMac,
                imgUrl = deviceImg,
                type = 4,
            ).apply {
                // Type starts at 4 and changes only for these four kinds; for example "tv" gives
                // 5, while an unlisted kind keeps 4.
                when (deviceAdd.deviceKind) {
                    "stb" -> type = 8
                    "tv" -> type = 5
                    "air" -> type = 4
                    "fan" -> type = 6
                }
            }
            // RM hosts open no follow-up screen
            if (host.deviceType != "RM") {
                // Type 4 covers "air" and any unlisted kind, so both go to brand selection with
                // the device under IR_ADD; other types go straight to saving under the "device"
                // key.
                if (device.type == 4) {
                    val intent = Intent(this, SelectAcBrandActivity::class.java)
                    intent.putExtra(IR_ADD, device)
                    startActivityForResult(intent, REQUEST_NEXT)
                } else {
                    val intent = Intent(this, SaveDeviceActivity::class.java)
                    intent.putExtra("device", device)
                    startActivityForResult(intent, REQUEST_NEXT)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_NEXT) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
