/*
 * Shows the scheduled tasks of one gateway in a pull-to-refresh list and lets the user add, edit
 * or bulk-delete them. The gateway comes from the launching intent, and each load asks the view
 * model's flow for its tasks, which then either fills the adapter or swaps in a lazily inflated
 * empty view. Add, edit and bulk-delete are refused with a toast while the shared-preference flag
 * "id_shared_home" is true. Add and edit open TimingTaskDetailsActivity under one request code,
 * and only an OK result reloads the list. EventBus task replies are forwarded to the adapter's
 * timer callbacks.
 */
package com.torbenix.module_device.ui.gateway.timetask

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.torbenix.module_device.R
import com.torbenix.module_device.ui.gateway.timetask.timeing.TimingTaskDetailsActivity
import com.torbenix.module_mqtt.entity.MqttDeviceTimedTask
import com.torbenix.service_device.db.entity.Gateway
import com.google.gson.Gson
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_gateway_time_task.*
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.dialog.CommonDialog
import pers.dpal.common.dialog.CommonLoadingDialog
import pers.dpal.common.event.TimedTaskEvent
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.IdsUtils
import pers.dpal.common.util.NewLinearLayoutManager
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.titlebar.TitleBar

class GatewayTimedTaskActivity : BaseViewModelActivity<GatewayTimedTaskViewModel>() {

    /**
     * Read from the "GATEWAY" extra in initView; the fetch and bulk delete dereference it with !!,
     * so the activity must be started with that extra.
     */
    var gateway: Gateway? = null
    lateinit var rvAdapter: GatewayTimedTaskRVAdapter
    /**
     * Inflated from the ViewStub on first use only, so isInitialized tells whether it exists yet.
     */
    lateinit var emptyView: View
    /**
     * One request code is shared by the add launches and the edit launch, so onActivityResult
     * reloads after any of them.
     */
    val TIMEDTASK = 1001

    override fun getLayoutId(): Int {
        return R.layout.activity_gateway_time_task
    }

    override fun initView() {
        // Paired with unregister in onDestroy so that onEvent stops receiving events after the
        // activity is gone.
        EventBus.getDefault().register(this)
        gateway = intent.getParcelableExtra("GATEWAY")
        rvAdapter = GatewayTimedTaskRVAdapter(this, viewModel)
        rv_recycle.layoutManager = NewLinearLayoutManager(this)
        rv_recycle.addItemDecoration(LinearItemDecoration(this,12f,ResourcesCompat.getColor(resources, android.R.color.transparent,null)))
        rv_recycle.adapter = rvAdapter
        // ViewStub.inflate puts the inflated view at the stub's index in its parent, so raising
        // the stub first leaves the empty view drawn above the list.
        vs_time_task_empty.bringToFront()
        srl_layout.setRefreshHeader(ClassicsHeader(this))
        showEmpty()

        srl_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                initData()
                // Ends the header animation after a fixed 500 ms delay, whatever the reload
                // returns.
                srl_layout.finishRefresh(500)
            }
        })
    }

    override fun initData() {
        // The loading dialog is closed through the static CommonLoadingDialog.dismiss() on load
        // success, on load error, in initEmpty and in onEvent.
        CommonLoadingDialog("").show(supportFragmentManager, "gatewaytimed")
        getGatewayTimedTask()
    }

    fun getGatewayTimedTask() {
        safeLaunch {
            viewModel.getGatewayTimedTask(gateway!!)
                .catch { CommonLoadingDialog.dismiss() }
                .collect {
                    CommonLoadingDialog.dismiss()
                    // A null result or an empty list both lead to the empty state; otherwise the
                    // payload is cast unchecked to a task list.
                    if (it.dataObject == null || (it.dataObject as List<*>).isEmpty()) {
                        showEmpty()
                    } else {
                        showDeviceList(it.dataObject as List<GatewayTimedTask>)
                    }
                }
        }
    }

    fun showEmpty() {
        // Clears stale rows so the adapter's itemCount, which gates adding, drops to 0 in the
        // empty state.
        rvAdapter.clear()
        rvAdapter.notifyDataSetChanged()
        lineat_layout.setBackgroundColor(Color.parseColor("#FFFFFF"))
        // A ViewStub can be inflated only once, so later calls reuse the stored view and just make
        // it visible again.
        if (!this::emptyView.isInitialized) {
            emptyView = vs_time_task_empty.inflate()
            initEmpty()
        }
        if (emptyView.visibility == View.GONE) {
            emptyView.visibility = View.VISIBLE
        }
    }

    /**
     * Runs once, right after the first inflation, and wires the empty view's add button to the
     * same flow as the title bar's add action.
     */
    private fun initEmpty() {
        CommonLoadingDialog.dismiss()
        emptyView.findViewById<TextView>(R.id.tv_device_add).text = "去添加"
        emptyView.findViewById<TextView>(R.id.tv_device_add).setOnClickListener {
            if (SPUtil.getBoolean("id_shared_home",false)){

                ToastUtils.showToast("分享家庭没有该权限")

            }else{
                if (rvAdapter.itemCount>8){
                    ToastUtils.showToast("定时任务最多只能添加8个")
                    return@setOnClickListener
                }
                val intent = Intent(this, TimingTaskDetailsActivity::class.java)
                var bundle = Bundle()
                bundle.putParcelable("GATEWAY", gateway)
                bundle.putInt("type", 0)

                intent.putExtras(bundle)
                startActivityForResult(intent, TIMEDTASK)
            }
        }
    }

    /**
     * Replaces the whole adapter contents with the fetched list, hides the empty view only if it
     * was ever inflated, and switches the page to a grey background.
     */
    fun showDeviceList(gatewayTimedTasks: List<GatewayTimedTask>) {
        if (this::emptyView.isInitialized) {
            emptyView.visibility = View.GONE
        }

        lineat_layout.setBackgroundColor(Color.parseColor("#F4F4F4"))
        rvAdapter.clear()
        rvAdapter.addAll(gatewayTimedTasks)
        rvAdapter.notifyDataSetChanged()
    }

    @Subscribe
    fun onEvent(timedTaskEvent: TimedTaskEvent){
        // The event payload is a JSON string decoded into MqttDeviceTimedTask; only messages whose
        // type is exactly "gateway/timedTask" are handled.
        var mqttDeviceTimedTask = Gson().fromJson(timedTaskEvent.data, MqttDeviceTimedTask::class.java)
        if (mqttDeviceTimedTask.type.equals("gateway/timedTask",false)){

            // The comparison is case-sensitive: code "00" stops the adapter's timer, and any other
            // code marks it as failed; both paths close the loading dialog.
            if (mqttDeviceTimedTask.code.equals("00",false)){

                rvAdapter.stopUptimer()
                CommonLoadingDialog.dismiss()
            }else{

                rvAdapter.failUptimer()
                CommonLoadingDialog.dismiss()
            }
        }

    }

    override fun bindListener() {
        // Each handler first passes through IdsUtils.isFastClick before doing anything.
        tb_title.setOnRightTextClickListener {
            if (IdsUtils.isFastClick()){

                if (SPUtil.getBoolean("id_shared_home",false)){

                    ToastUtils.showToast("分享家庭没有该权限")

                }else{
                    // With 8 tasks listed, itemCount is 8, so the add is refused and no screen
                    // opens.
                    if (rvAdapter.itemCount>=8){
                        ToastUtils.showToast("定时任务最多只能添加8个")
                        return@setOnRightTextClickListener
                    }
                    val intent = Intent(this, TimingTaskDetailsActivity::class.java)
                    var bundle = Bundle()
                    bundle.putParcelable("GATEWAY", gateway)
                    // type 0 opens the details screen for a new task; the item-click path sends
                    // type 1 together with the task's fields.
                    bundle.putInt("type", 0)

                    intent.putExtras(bundle)
                    startActivityForResult(intent, TIMEDTASK)
                }
            }

        }
        tv_start.setOnClickListener {
            if (IdsUtils.isFastClick()){

                if (SPUtil.getBoolean("id_shared_home",false)){

                    ToastUtils.showToast("分享家庭没有该权限")

                }else{
                    showDeleteDialog()
                }

            }

        }

        // The callback receives the tapped item's position, and each field below is read from the
        // adapter at that position.
        rvAdapter.onItemClickListener = {
            if (IdsUtils.isFastClick()){

                if (SPUtil.getBoolean("id_shared_home",false)){

                    ToastUtils.showToast("分享家庭没有该权限")

                }else{
                    var intent = Intent(this, TimingTaskDetailsActivity::class.java)
                    var bundle = Bundle()
                    bundle.putParcelable("GATEWAY", gateway)
                    bundle.putInt("type", 1)
                    bundle.putString("Id", rvAdapter.getItem(it).id)
                    bundle.putString("startTime", rvAdapter.getItem(it).startTime)
                    bundle.putInt("taskInterval", rvAdapter.getItem(it).taskInterval)
                    bundle.putInt("taskEnable", rvAdapter.getItem(it).taskEnable)
                    bundle.putInt("repeatTime", rvAdapter.getItem(it).repeatTime)
                    bundle.putString("sceneName", rvAdapter.getItem(it).sceneName)
                    // The task's dealId is passed under the key "sceneId".
                    bundle.putString("sceneId", rvAdapter.getItem(it).dealId)
                    bundle.putInt("taskIndex",rvAdapter.getItem(it).taskIndex)
                    intent.putExtras(bundle)
                    startActivityForResult(intent, TIMEDTASK)
                }
            }


        }

    }

    /**
     * Nothing is deleted until the user presses the positive button, which closes the dialog and
     * then calls clearTimedTask.
     */
    fun showDeleteDialog(){

        val leftText: String = this.getString(com.torbenix.module_home.R.string.common_cancel)//取消
        val rigthText: String = this.getString(com.torbenix.module_home.R.string.common_sure2)//确定

        val deleteDialog = CommonDialog("一键删除",
            "一键删除会清空当前网关下的所有定时任务是否确认删除?",
            leftText,rigthText).apply {

            setNegativeListener {
                dismiss()
            }
            setPositiveListener {

                dismiss()


                clearTimedTask()
            }
        }
        deleteDialog.show(supportFragmentManager,"delete")

    }

    /**
     * A thrown error in the flow is swallowed without a toast; on a success response the list is
     * fetched again so the cleared state shows.
     */
    fun clearTimedTask(){
        safeLaunch {
            viewModel.ClearGatewayTimedTask(gateway!!)
                .catch {  }
                .collect {

                    if (it.success){

                        ToastUtils.showToast("一键删除定时任务成功")

                        getGatewayTimedTask()
                    }else{
                        ToastUtils.showToast("一键删除定时任务失败")
                    }
                }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled details screen or another request code leaves the list as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == TIMEDTASK) {
            getGatewayTimedTask()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
