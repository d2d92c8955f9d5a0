/*
 * Lists the devices that are currently on and lets the user switch them off, either one at a time
 * by tapping a row or all at once with the bottom button; the title bar's right icon opens a help
 * page. initView shows a loading dialog and sets up the list. initData then collects the view
 * model's flow of open devices, switching between the list and an empty view and updating the
 * button's label and background. The dialogLock flag is shared between the bulk-close handler and
 * that collector, so a list refresh that arrives mid-close leaves the dialog up.
 */
package com.torbenix.module_device.ui.opendevice

import android.content.Intent
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.torbenix.module_device.R
import com.torbenix.module_device.util.DeviceUtil
import com.torbenix.service_device.db.entity.Device
import kotlinx.android.synthetic.main.activity_open_device.*
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.base.web.WebActivity
import pers.dpal.common.dialog.CommonLoadingDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils

class OpenDeviceActivity : BaseViewModelActivity<OpenDeviceViewModel>() {

    val rvAdapter = OpenDeviceRVAdapter()

    /**
     * Inflated from the view stub only the first time the list comes back empty, since a ViewStub
     * can inflate just once; later code checks isInitialized before touching it.
     */
    lateinit var emptyView: View

    //一键关闭进行中时，列表刷新不关闭加载框
    var dialogLock = false;


    override fun getLayoutId(): Int {
        return R.layout.activity_open_device
    }

    override fun initView() {
        // This dialog is dismissed by the first emission or error from fetchOpenDevices in
        // initData, unless a bulk close has set dialogLock.
        val loadingDialog = CommonLoadingDialog("")
        loadingDialog.show(supportFragmentManager, "open")

        rv_open_device.layoutManager = LinearLayoutManager(this)
        rv_open_device.adapter = rvAdapter
        rv_open_device.addItemDecoration(
            LinearItemDecoration(
                this, 1f, ResourcesCompat.getColor(resources, R.color.grey4, null)
            )
        )
        tv_one_key_close.isEnabled = true
        tv_one_key_close.text = "一键关闭(0)"

    }

    override fun initData() {
        safeLaunch {
            // Each emission replaces the whole list; an error only hides the dialog and keeps
            // whatever list and label were already shown.
            viewModel.fetchOpenDevices().catch {
                CommonLoadingDialog.dismiss()
            }.collect {
                // The count matches the list size, so three open devices give (3); an empty list
                // gets the bg_btn4 background, the same one a successful bulk close sets.
                tv_one_key_close.text = "一键关闭(${it.size})"
                if (it.isEmpty()) {
                    showEmpty()
                    tv_one_key_close.setBackgroundResource(R.drawable.bg_btn4)
                } else {
                    showDeviceList(it)
                    tv_one_key_close.setBackgroundResource(R.drawable.bg_btn2)
                }
                if (!dialogLock) {
                    CommonLoadingDialog.dismiss()
                }

            }
        }
    }

    private fun showEmpty() {
        rvAdapter.clear()
        rvAdapter.notifyDataSetChanged()
        if (!::emptyView.isInitialized) {
            emptyView = vs_not_close_device_empty.inflate()
        }
        if (emptyView.visibility == View.GONE) {
            emptyView.visibility = View.VISIBLE
        }
    }

    private fun showDeviceList(device: List<Device>) {
        if (::emptyView.isInitialized) {
            emptyView.visibility = View.GONE
        }
        rvAdapter.clear()
        rvAdapter.addAll(device)
        rvAdapter.notifyDataSetChanged()
    }

    override fun bindListener() {
        rvAdapter.setOnItemClickListener { viewHolder, index ->
            if (index < 0 || index >= rvAdapter.items.size) {
                //avoid IndexOutOfBound
                return@setOnItemClickListener
            }
            rvAdapter.getItem(index)?.let {
                // Only rows that pass isSwitchDevice react to a tap; other rows ignore it.
                if (DeviceUtil.getInstance().isSwitchDevice(it.odIndex, it.deviceType, it.productType)) {
                    //离线判定阈值（毫秒）
                    var overTime = (1000 * 60 * 70).toLong()
                    // The default threshold is 1000*60*70 = 4,200,000 ms, computed as an Int and
                    // then widened; an odIndex containing 0FBE raises it to 25000*600 = 15,000,000
                    // ms.
                    if (it.odIndex!!.contains("0FBE")) {
                        overTime = 25000 * 600
                    }
                    // The off-network check runs first, so a device that is both off-network and
                    // stale shows the off-network message.
                    if (it.lwbz != null && it.lwbz == 1) {
                        ToastUtils.showToast("设备已离网")
                        return@setOnItemClickListener
                    }
                    // For example, nowTime 5,000,000 and switchTime 500,000 differ by 4,500,000,
                    // which exceeds 4,200,000, so the device counts as offline.
                    if (it.nowTime - it.switchTime > overTime) {
                        ToastUtils.showToast("设备已离线")
                        return@setOnItemClickListener
                    }
                    SPUtil.getBoolean("is_vibrate", false)
                    // The target state is written onto the adapter's own item before it is sent.
                    if (it.odIndex == "0FAA" && it.deviceType == "0B") {
                        it.switchState = "FF"
                    } else {
                        it.switchState = "02"
                    }
                    closeDevice(it)
                }
            }
        }

        tv_one_key_close.setOnClickListener {
            if (rvAdapter.itemCount == 0) {
                ToastUtils.showToast("没有设备需要关闭")
                return@setOnClickListener
            }
            CommonLoadingDialog.show(this)
            // Set before the launch, so any refresh collected during the call keeps the dialog
            // open; both result branches clear it again after dismissing.
            dialogLock = true
            safeLaunch {
                val baseResponse = viewModel.allcloseDevice()
                if (baseResponse.success) {
                    // On success the button is disabled, and in this class only initView sets it
                    // enabled.
                    tv_one_key_close.setBackgroundResource(R.drawable.bg_btn4)
                    tv_one_key_close.isEnabled = false
                    ToastUtils.showToast(this@OpenDeviceActivity,"关闭成功")
                    CommonLoadingDialog.dismiss()
                    dialogLock = false
                } else {
                    ToastUtils.showToast(this@OpenDeviceActivity,"关闭失败")
                    CommonLoadingDialog.dismiss()
                    dialogLock = false
                }
            }
        }

        open_title.setOnRightIconClickListener {
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra(WebActivity.WEB_TITLE, "提示")
            // The help page is loaded from the app's bundled assets.
            intent.putExtra(WebActivity.WEB_URL, "file:///android_asset/opendevice_help.html")
            startActivity(intent)
        }

    }

    private fun closeDevice(device: Device) {
        // This single-device close shows no loading dialog and does not touch the adapter; only a
        // successful response produces a toast.
        safeLaunch {
            viewModel.closeDevice(device).catch {

            }.collect {
                if (it.success) {
                    ToastUtils.showToast("关闭成功")
                }
            }
        }
    }
}
