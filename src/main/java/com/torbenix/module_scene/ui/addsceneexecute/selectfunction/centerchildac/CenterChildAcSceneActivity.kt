/*
 * Lets the user pick which child air conditioners, listed under the first device passed in, should
 * run in a scene. It reads a device list from the "target" extra and starts two flows keyed on
 * that device's id: a remote fetch whose result is ignored, and a local query whose emissions
 * rebuild the checkable list. Taps toggle rows. The title bar's right text sends the checked
 * devices to SelectFunctionActivity. A RESULT_OK reply is passed back to this screen's caller,
 * which then closes.
 */
package com.torbenix.module_scene.ui.addsceneexecute.selectfunction.centerchildac

import android.content.Intent

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_scene.R
import com.torbenix.module_scene.ui.addsceneexecute.selectfunction.SelectFunctionActivity
import com.torbenix.service_device.db.entity.Device
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.flow.collect

import org.greenrobot.eventbus.EventBus

import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.entity.CheckWrapped
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.NewLinearLayoutManager
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.titlebar.TitleBar

class CenterChildAcSceneActivity : BaseViewModelActivity<CenterChildAcSceneViewModel>() {

    /**
     * Set in initView from the "target" JSON, and only element 0 is read. If the extra is missing,
     * Gson returns null, and the `!!` in initData throws.
     */
    var selectedDevices: List<Device>? = null
    val rvChildAcAdapter = CenterChildAcSceneRVdapter()
    var selectedDevicesJson: String? = ""
    /**
     * Request code sent with the launch of SelectFunctionActivity and checked in onActivityResult.
     */
    val REQUEST_SELECT_FUNCTION = 2000

    override fun getLayoutId(): Int {
        return R.layout.activity_center_child_ac_scene
    }

    override fun initView() {
        selectedDevicesJson = intent.getStringExtra("target")
        // The anonymous TypeToken keeps the generic type, so Gson builds Device objects instead of
        // untyped maps.
        selectedDevices = Gson().fromJson(selectedDevicesJson, object : TypeToken<List<Device>>() {}.type)
        findViewById<RecyclerView>(R.id.rv_recycle).layoutManager = NewLinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_recycle).addItemDecoration(
            LinearItemDecoration(
                this,
                1f,
                ResourcesCompat.getColor(resources, R.color.grey4, null)
            )
        )
        findViewById<RecyclerView>(R.id.rv_recycle).adapter = rvChildAcAdapter
    }

    override fun initData() {
        this.safeLaunch {
            val responseFlow = viewModel.fetchCenterChildAcs(
                selectedDevices!![0].id,
            )
            // 结果不在此处理，列表由本地数据流刷新
            responseFlow.collect { _ ->
            }
        }
        //先查缓存：
        this.safeLaunch {
            // Both flows must be collected inside safeLaunch, so initData depends on initView
            // having parsed selectedDevices first.
            val responseFlow = viewModel.fetchLoaclCenterChildAc(
                selectedDevices!![0].id,

            )
            // Each emission clears the adapter and wraps every device anew, so checks made on the
            // old wrappers do not carry over.
            responseFlow.collect { list->
                rvChildAcAdapter.clear()
                list.forEach {
                    rvChildAcAdapter.add(CheckWrapped(it))
                }
                rvChildAcAdapter.notifyDataSetChanged()
            }
        }
    }


    override fun bindListener() {
        rvChildAcAdapter.setOnItemClickListener { _, position ->
            rvChildAcAdapter.getItem(position).isCheck = !rvChildAcAdapter.getItem(position).isCheck
            rvChildAcAdapter.notifyItemChanged(position)
        }
        findViewById<TitleBar>(R.id.tb_title).setOnRightTextClickListener {
            // Keeps list order and unwraps each checked CheckWrapped back to its Device.
            val checkedDevices = rvChildAcAdapter.getItems().filter{
                it.isCheck
            }.map { it.o }.toMutableList()
            // With nothing checked, a toast is shown and no screen opens.
            if (checkedDevices.isEmpty()){
                ToastUtils.showToast("请选择执行设备！")
                return@setOnRightTextClickListener
            }
            val checkedDeviceJson = Gson().toJson(checkedDevices)
            // The same list also goes out as a sticky EventBus event, which keeps it for
            // subscribers that register later, alongside the JSON extra.
            EventBus.getDefault().postSticky(checkedDevices)
            startActivityForResult(
                Intent(this, SelectFunctionActivity::class.java).putExtra(
                    "function",
                    5
                ).putExtra("target", checkedDeviceJson), REQUEST_SELECT_FUNCTION
            )

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, such as a cancel, keeps this screen open. RESULT_OK forwards the
        // returned Intent unchanged and finishes, so the chosen function travels back up the
        // chain.
        if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_FUNCTION) {
            setResult(RESULT_OK,data)
            finish()
        }
    }
}
