/*
 * Lets the user pick one target device from a four-column grid of switch devices and bind it to a
 * source device as a combined control. initView reads the source device, its existing bindings and
 * the mode from the intent. initData then loads candidates through the view model, leaving out the
 * source itself and any device already bound as an end device. The sure button takes one of three
 * paths: open CombinedControlSetActivity, bind once with the way number, or bind in both
 * directions. The adapter's selectedPosition is the single-selection state shared by item clicks
 * and the sure button.
 */
package com.torbenix.module_device.ui.addcombinedcontrol

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.addcombinedcontrol.combinedcontrolset.CombinedControlSetActivity
import com.torbenix.service_device.db.entity.CombinedControl
import com.torbenix.service_device.db.entity.Device
import kotlinx.android.synthetic.main.activity_add_combined_control.*
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import org.greenrobot.eventbus.EventBus
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.rv.itemdecoration.GridItemDecoration
import pers.dpal.common.entity.CheckWrapped
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils

/**
 * The keys read in initView are string literals with the same values as these constants.
 */
const val TYPE = "type"
const val SOURCE_DEVICE = "source_devcie"
const val WAY_NUMBER = "way_number"

const val SOURCE_DEVICE_LIST = "source_devcie_list"
const val SOURCE_TYPE = "source_type"
const val TARGET_TYPE = "target_type"

class AddCombinedControlActivity : BaseViewModelActivity<AddCombinedControlViewModel>() {
    var sourceDevice: Device? = null

    var sourceType = 0
    var targetType = 0
    /**
     * Request code for CombinedControlSetActivity; onActivityResult closes this page only for this
     * code with RESULT_OK.
     */
    val COMMON_BIND = 1000
    /**
     * Existing bindings of the source device, used only to hide targets that are already bound;
     * the intent value replaces the initial empty list and may be null.
     */
    var arrCombindControl: ArrayList<CombinedControl>? = ArrayList()
    var wayNumber = 1//多路开关的第几路开关
    /**
     * bindListener sends only type 0 to the way-number or settings-screen path; every other value,
     * including 1 and 2, uses the two-way bind.
     */
    var type = 1//类型 1:FAA设备  2:FAB设备  其他:按路数查询开关

    //选择目标设备列表
    val rvAdapter: AddCombinedControlRVAdapter = AddCombinedControlRVAdapter()

    override fun getLayoutId(): Int {
        return R.layout.activity_add_combined_control
    }

    override fun initView() {
        // Later code dereferences sourceDevice with !!, so the caller must put this extra.
        sourceDevice = intent.getParcelableExtra("source_devcie")
        // When this extra is absent or empty, initData keeps every candidate except the source
        // itself.
        arrCombindControl = intent.getParcelableArrayListExtra("source_devcie_list")
        sourceType = intent.getIntExtra("source_type", 0)
        targetType = intent.getIntExtra("target_type", 0)
        wayNumber = intent.getIntExtra("way_number", 1)
        type = intent.getIntExtra("type", 1)

        rv_select_device.layoutManager = GridLayoutManager(this, 4)
        val itemDecoration = GridItemDecoration(
            this,
            12f,
            16f,
            ResourcesCompat.getColor(resources, android.R.color.transparent, null)
        )
        itemDecoration.setShowTop(true)
        // The decoration is given the same column count as the layout manager, so that spacing
        // matches the four-column grid.
        itemDecoration.setColumn(4)
        rv_select_device.addItemDecoration(itemDecoration)
        rv_select_device.adapter = rvAdapter
        // With no item animator, notifyItemChanged redraws the check mark in place instead of
        // animating the change.
        rv_select_device.itemAnimator = null
    }

    override fun initData() {
        safeLaunch {
            val arrDevice = if (type == 1) {
                //FAA设备列表
                viewModel.get0FAASwitchDevice(sourceDevice!!)
            } else if (type == 2) {
                //FAB设备列表
                viewModel.get0FABSwitchDevice(sourceDevice!!)
            } else {
                //按路数查询开关设备列表
                viewModel.getSwitchDevice(sourceDevice!!, wayNumber)
            }
            // The list is cleared first, so a second load does not show duplicate devices.
            rvAdapter.clear()
            for (i in arrDevice.indices) {
                val targetDevice = arrDevice[i]
                //过滤掉自己本身
                if (targetDevice.id == sourceDevice!!.id) {
                    continue
                }
                if (arrCombindControl.isNullOrEmpty()) {
                    rvAdapter.add(CheckWrapped(targetDevice))
                    continue
                }
                //过滤掉已绑定的终端
                val isSame = arrCombindControl?.any { targetDevice.id == it.endDeviceId } ?: false
                if (!isSame) {
                    rvAdapter.add(CheckWrapped(targetDevice))
                }
            }
            // One full refresh after all adds, since add itself is not followed by a notify here.
            rvAdapter?.notifyDataSetChanged()
        }
    }

    override fun bindListener() {
        tv_sure.setOnClickListener {
            // selectedPosition stays at -1 until a tile is tapped.
            if (rvAdapter.selectedPosition < 0) {
                ToastUtils.showToast("请选择设备")
                return@setOnClickListener
            }
            val targetDevice = rvAdapter.getItem(rvAdapter.selectedPosition).o
            if (type == 0) {
                // A target with spreadingType "02" is configured on the next screen; the pair is
                // posted as sticky, so that screen can still read it after it starts.
                if (TextUtils.equals("02", targetDevice.spreadingType)) {
                    EventBus.getDefault().postSticky(AddCombinedBean(sourceDevice!!, targetDevice))
                    val intent = Intent(this, CombinedControlSetActivity::class.java)
                    val bundle = Bundle()
                    bundle.putInt("wayNumber", wayNumber)
                    intent.putExtras(bundle)
                    startActivityForResult(intent, COMMON_BIND)
                } else {
                    // Any other type 0 target is bound once, with the way number in the
                    // start-model slot.
                    addMagicCombinedControl(
                        sourceDevice!!,//起始端
                        targetDevice,//终端
                        wayNumber,//多路模式的路数
                        sourceDevice!!.gatewayId)
                }
            } else {
                // Types other than 0 bind forward here; on success, addCombinedControlReserve
                // binds in reverse.
                addCombinedControl(
                    sourceDevice!!,//起始端
                    targetDevice,//终端
                    sourceDevice!!.gatewayId)
            }
        }
        rvAdapter.setOnItemClickListener { _, position ->
            if (rvAdapter.selectedPosition >= 0) {
                rvAdapter.getItem(rvAdapter.selectedPosition).isCheck = false
                rvAdapter.notifyItemChanged(rvAdapter.selectedPosition)
            }

            rvAdapter.getItem(position).isCheck = true
            rvAdapter.notifyItemChanged(position)
            rvAdapter.selectedPosition = position
        }
    }

    private fun addCombinedControl(startDevice: Device,//起始端
                                   endDevice: Device,//终端
                                   gateWayId: String?) {
        safeLaunch {
            val startModel: String
            // The model is the part after the first underscore of productType: "SW_3" gives "3",
            // "A_B_C" gives "B", and "SW" gives "1"; productType must not be null.
            if (startDevice.productType!!.contains("_")) {
                val productTypes = startDevice.productType!!.split("_".toRegex()).toTypedArray()
                startModel = productTypes[1]
            } else {
                //没有型号后缀时默认使用1
                startModel = "1"
            }

            val endModel: String
            if (endDevice.productType!!.contains("_")) {
                val productTypes = endDevice.productType!!.split("_".toRegex()).toTypedArray()
                endModel = productTypes[1]
            } else {
                //没有型号后缀时默认使用1
                endModel = "1"
            }

            // startDevice.odIndex and gateWayId are required non-null here; a null throws inside
            // the launched coroutine.
            viewModel.addCombinedControl(
                startDevice, endDevice, startModel, endModel,
                startDevice.odIndex!!, gateWayId!!)
                .catch {
                    ToastUtils.showToast(it.message)
                }
                .collect {
                    //再以终端为起始端反向绑定
                    if (it.success) {
                        // The reverse bind runs only when the forward one succeeded; after a
                        // failure, the message is shown and the page stays open.
                        addCombinedControlReserve(endDevice, startDevice, gateWayId!!)
                    } else {
                        ToastUtils.showToast(it.msg)
                    }
                }
        }
    }

    /**
     * 反向组合绑定，完成后关闭页面
     */
    fun addCombinedControlReserve(startDevice: Device,//起始端
                                  endDevice: Device,//终端
                                  gateWayId: String?) {
        // Same model derivation as addCombinedControl, with the roles of the two devices swapped
        // by the caller.
        safeLaunch {
            val startModel: String
            if (startDevice.productType!!.contains("_")) {
                val productTypes = startDevice.productType!!.split("_".toRegex()).toTypedArray()
                startModel = productTypes[1]
            } else {
                //没有型号后缀时默认使用1
                startModel = "1"
            }

            val endModel: String
            if (endDevice.productType!!.contains("_")) {
                val productTypes = endDevice.productType!!.split("_".toRegex()).toTypedArray()
                endModel = productTypes[1]
            } else {
                //没有型号后缀时默认使用1
                endModel = "1"
            }

            viewModel.addCombinedControl(
                startDevice, endDevice, startModel, endModel,
                startDevice.odIndex!!, gateWayId!!)
                .catch {
                    ToastUtils.showToast(it.message)
                }
                .collect {
                    // The page closes after any response, success or failure, and no result code
                    // is set.
                    ToastUtils.showToast(it.msg)
                    finish()
                }
        }
    }

    //绑定“多路模式”开关
    private fun addMagicCombinedControl(startDevice: Device,//起始端
                                        endDevice: Device,//终端
                                        way: Int,//多路模式的路数
                                        gateWayId: String?) {
        safeLaunch {
            val endModel: String
            // Only the end device's model is derived; the start side is given the way number, e.g.
            // way 2 becomes "2".
            if (endDevice.productType!!.contains("_")) {
                val productTypes = endDevice.productType!!.split("_".toRegex()).toTypedArray()
                endModel = productTypes[1]
            } else {
                //没有型号后缀时默认使用1
                endModel = "1"
            }

            //起始端型号位置传入路数
            viewModel.addCombinedControl(
                startDevice, endDevice, way.toString(), endModel,
                startDevice.odIndex!!, gateWayId!!)
                .catch {
                }
                .collect {
                    ToastUtils.showToast(it.msg)
                    // Only a successful bind returns RESULT_OK and closes; after a failure, the
                    // user can pick again.
                    if (it.success) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == COMMON_BIND) {
                setResult(Activity.RESULT_OK)
                // The binding list is emptied before closing, since the settings screen has
                // completed the bind.
                arrCombindControl?.clear()
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        arrCombindControl?.clear()
    }
}
