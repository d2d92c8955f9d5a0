/*
 * Shows the combined-control links of the device passed in the intent, and lets the user add a
 * link, unbind one link, or unbind all of them. initView builds the adapter and reads the device.
 * initData then collects a flow from the view model, keyed by the device's zigbee MAC and an index
 * taken from its product type. Each emission replaces arrCombindControl and switches between an
 * empty view and the list. Adding opens AddCombinedControlActivity after a shared-home check and a
 * per-type count cap, and every unbind goes through a confirmation dialog before the view model is
 * called.
 */
package com.torbenix.module_device.ui.devicejointcontrol

import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.torbenix.module_device.R
import com.torbenix.module_device.ui.addcombinedcontrol.AddCombinedControlActivity
import com.torbenix.service_device.db.entity.CombinedControl
import com.torbenix.service_device.db.entity.Device

import kotlinx.android.synthetic.main.activity_device_joint_control.*
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import pers.dpal.common.app.AppHelper
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.dialog.CommonDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.NewLinearLayoutManager
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils

class DeviceJointControlActivity : BaseViewModelActivity<DeviceJointControlViewModel>() {
    /**
     * Created in initView with the view model. bindListener sets cancelShareListener on it, so it
     * must already exist when bindListener runs.
     */
    lateinit var deviceJointControlAdapter: DeviceJointControlAdapter
    /**
     * Read from the "device" extra. Several paths use !! on it or its fields, so a missing extra
     * or a null zigbeeMac or productType throws there.
     */
    var device: Device? = null
    /**
     * Holds the latest flow emission and is sent whole to the add screen, so that screen receives
     * the links that already exist.
     */
    var arrCombindControl: ArrayList<CombinedControl> = ArrayList()

    /**
     * Inflated from the ViewStub only when the first empty result arrives. Every access first
     * checks isInitialized.
     */
    lateinit var emptyView: View
    override fun getLayoutId(): Int {
        return R.layout.activity_device_joint_control
    }

    override fun initView() {
        deviceJointControlAdapter = DeviceJointControlAdapter(viewModel)
        device = intent.getParcelableExtra("device")
        rv_recycle.layoutManager = NewLinearLayoutManager(AppHelper.context)
        rv_recycle.addItemDecoration(
            LinearItemDecoration(
                AppHelper.context!!, 1f, ResourcesCompat.getColor(
                    resources,
                    R.color.grey6,
                    null
                )
            )
        )
        rv_recycle.adapter = deviceJointControlAdapter
    }

    override fun initData() {
        fetchLocalCombinedDeviceMacControl()
    }

    private fun fetchLocalCombinedDeviceMacControl(){
        safeLaunch {
            // The index is the second segment of productType split on "_": "X_2" gives "2",
            // "A_B_C" gives "B", "X_" gives "", and a type with no underscore gives "1".
            val index: String = if (device?.productType!!.contains("_")) {
                device?.productType!!.split("_")[1]
            } else {
                "1"
            }
            // Errors from the flow are swallowed by the empty catch, so a failure leaves the
            // screen as it was.
            viewModel.fetchLocalCombinedDeviceMacControl(device?.zigbeeMac!!,index).
            catch {

            }.
            collect {
                // The list is cleared and refilled in place, so the same ArrayList instance is
                // kept for later extras.
                arrCombindControl.clear()
                arrCombindControl.addAll(it)
                if(it.isEmpty()){
                    showEmpty()
                }else{
                    showJointList(it)
                }
            }
        }
    }
    private fun showEmpty() {
        deviceJointControlAdapter.clear()
        deviceJointControlAdapter.notifyDataSetChanged()
        if (!this::emptyView.isInitialized) {
            // A ViewStub can be inflated only once. The isInitialized check ensures that, and it
            // also means initEmpty wires the button a single time.
            emptyView = vs_joint_empty.inflate()
            initEmpty()
        }
        if (emptyView.visibility == View.GONE) {
            emptyView.visibility = View.VISIBLE
        }
    }

    private fun initEmpty() {
        emptyView.findViewById<TextView>(R.id.tv_device_add)
            .setText("去绑定")
        // Uses the same gate as the title bar's right-text action. The shared-home flag is checked
        // first, then a cap counted from the adapter: 8 for odIndex "0FAA" and 12 for "0FAB". For
        // example, a "0FAB" device with 12 items shows the max-12 toast. Any other odIndex has no
        // cap and gets no "type" extra.
        emptyView.findViewById<TextView>(R.id.tv_device_add).setOnClickListener {
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
            }else if(device?.odIndex == "0FAA" && deviceJointControlAdapter.itemCount>=8){
                ToastUtils.showToast(R.string.switch_panel_conbined_control_max_8)
            }else if(device?.odIndex == "0FAB" && deviceJointControlAdapter.itemCount>=12){
                ToastUtils.showToast(R.string.switch_panel_conbined_control_max_12)
            } else {
                val intent = Intent(AppHelper.context, AddCombinedControlActivity::class.java)
                if(device?.odIndex == "0FAA"){
                    intent.putExtra("type", 1)
                }else if(device?.odIndex == "0FAB"){
                    intent.putExtra("type", 2)
                }
                intent.putExtra("source_devcie", device)
                intent.putExtra("source_devcie_list", arrCombindControl)
                startActivity(intent)
            }
        }
    }

    private fun showJointList(combinedControls: List<CombinedControl>) {
        // The empty view is only hidden if it was ever inflated. Before the first empty result
        // there is nothing to hide.
        if (this::emptyView.isInitialized) {
            emptyView.visibility = View.GONE
        }
        deviceJointControlAdapter.clear()
        if (combinedControls.isEmpty()) {
            deviceJointControlAdapter.notifyDataSetChanged()
        } else {
            deviceJointControlAdapter.clear()
            deviceJointControlAdapter.addAll(combinedControls)
            deviceJointControlAdapter.notifyDataSetChanged()
        }
    }
    override fun bindListener() {
        tb_title.setOnRightTextClickListener {
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
            } else if(device?.odIndex == "0FAA" && deviceJointControlAdapter.itemCount>=8){
                ToastUtils.showToast(R.string.switch_panel_conbined_control_max_8)
            }else if(device?.odIndex == "0FAB" && deviceJointControlAdapter.itemCount>=12){
                ToastUtils.showToast(R.string.switch_panel_conbined_control_max_12)
            } else {
                val intent = Intent(AppHelper.context, AddCombinedControlActivity::class.java)
                if(device?.odIndex == "0FAA"){
                    intent.putExtra("type", 1)
                }else if(device?.odIndex == "0FAB"){
                    intent.putExtra("type", 2)
                }
                intent.putExtra("source_devcie", device)
                intent.putExtra("source_devcie_list", arrCombindControl)
                startActivity(intent)
            }
        }
        tv_start.setOnClickListener {
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
            } else {
                showClearAllDialog(device!!)
            }
        }

        // The position i is used twice: once to build the dialog title and again when the unbind
        // is confirmed.
        deviceJointControlAdapter.cancelShareListener = { viewholder, i ->
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
            } else {
                deleteCombinedControl(i)
            }

        }
    }

    private fun deleteCombinedControl(i: Int) {
        deleteDeviceGroup(i)
    }

    private fun deleteDeviceGroup(i: Int) {
        // The prompt names the endDeviceName of the item at position i when the dialog is built.
        val StrTitle = "确定解绑" + deviceJointControlAdapter.getItem(i).endDeviceName + "吗?"
        val cancel = resources.getString(R.string.common_cancel)//取消
        val sure = resources.getString(R.string.common_sure2) //确定
        val deleteGroupCommonDialog =
            CommonDialog("解绑联控", StrTitle, cancel, sure)
        deleteGroupCommonDialog.setNegativeListener {
            deleteGroupCommonDialog.dismiss()
        }
        deleteGroupCommonDialog.setPositiveListener {
            deleteGroupCommonDialog.dismiss()
            deleteGroupCommonDialog.safeLaunch {
                // getItem(i) and items.size are read again when the button is pressed, taken from
                // whatever the adapter holds at that moment.
                viewModel.deleteCombinedControl(deviceJointControlAdapter.getItem(i),deviceJointControlAdapter.items.size,)
            }
        }
        deleteGroupCommonDialog.show(supportFragmentManager, "delete")
    }

    private fun showClearAllDialog(device: Device) {
        val cancel = resources.getString(R.string.common_cancel)//取消
        val sure = resources.getString(R.string.common_sure2) //确定
        val clearAllCommonDialog =
            CommonDialog("一键解绑", "您确定要一键解绑当前设备的联控关系吗？", cancel, sure)
        // The dialog closes itself on its positive button, so the request runs in the activity's
        // scope.
        clearAllCommonDialog.setPositiveListener {
            safeLaunch {
                // The remote clear by zigbee MAC runs first. The local delete and the adapter
                // reset run only when the response reports success. On failure nothing is shown.
                val resultJson = viewModel.DeviceClearJointControl(device.zigbeeMac!!)
                if (resultJson.success) {
                    ToastUtils.showToast(resultJson.msg)
                    // The local clear runs in the activity's scope as well.
                    safeLaunch {
                            viewModel.deleteCombinedControl(device)
                            // The adapter is emptied directly, so the list clears without
                            // depending on a new flow emission.
                            deviceJointControlAdapter.clear()
                            deviceJointControlAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
        clearAllCommonDialog.setNegativeListener {
            clearAllCommonDialog.dismiss()
        }
        clearAllCommonDialog.show(supportFragmentManager, "ClearAll")
    }
}
