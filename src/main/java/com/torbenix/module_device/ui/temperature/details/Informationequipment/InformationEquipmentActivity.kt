/*
 * Shows the groups a device belongs to and lets the user add it to groups, leave one group, or
 * leave every group at once, with each edit blocked while the "id_shared_home" preference is true.
 * The device arrives as a sticky EventBus event, and the candidate groups arrive as the "group"
 * intent extra. fetchGroupScenes reads the device's local relation rows, screen splits the
 * candidates into checked and still-addable lists, and selefecthLocalGroup loads the Group for
 * each relation into the adapter. Single and full removals are sent through the view model, and
 * the list reloads only when a matching GroupDeviceEvent reply arrives.
 */
package com.torbenix.module_device.ui.temperature.details.Informationequipment

import android.util.Log
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.temperature.details.ColorTemperatureDetailsAdapter
import com.torbenix.module_mqtt.entity.MqttDeviceGroup
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_scene.db.entity.Group
import com.torbenix.service_scene.db.entity.GroupDeviceRelationBean
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_information_equipment.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pers.dpal.common.app.AppHelper
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.dialog.CommonDialog
import pers.dpal.common.dialog.LoadingDialog
import pers.dpal.common.dialog.RecycleDialog
import pers.dpal.common.entity.GroupCheck
import pers.dpal.common.event.GroupDeviceEvent
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.NewLinearLayoutManager
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils

class InformationEquipmentActivity : BaseViewModelActivity<InformationEquipmentViewModel>() {
    var device: Device? = null
    lateinit var emptyView: View
    var job_for :Job?=null
    var ld_job :Job?=null
    var upd_job :Job?=null
    /**
     * Number of relation rows from the last local load; it is reset to 0 before each screening and
     * passed to RecycleDialog.
     */
    var groupCount: Int = 0

    /**
     * Replaced by the "group" intent extra in initView; screen compares each entry's id with the
     * relation rows' groupId.
     */
    var oldgroup : ArrayList<GroupCheck> = arrayListOf()//已选择的Group
    /**
     * Rebuilt by screen from every oldgroup entry, each marked checked only if the device is
     * already in that group.
     */
    var newgroup : ArrayList<GroupCheck> = arrayListOf()
    /**
     * Holds only the unchecked copies made by screen, so an empty list means the add dialog is not
     * opened and a toast is shown instead.
     */
    var newShowGroup : ArrayList<GroupCheck> = arrayListOf()//剩余可以添加的数据
    val rvAdapter = ColorTemperatureDetailsAdapter()

    /**
     * Ids from the latest ArrayList<GroupCheck> event as strings; this is what gets serialized and
     * sent when the add dialog is confirmed.
     */
    val responseconfiguration = mutableListOf<String>()

    override fun getLayoutId(): Int = R.layout.activity_information_equipment

    override fun initView() {
        // Registering here means EventBus hands over the sticky Device at once on the main thread,
        // so device is set before initData reads device!!.id.
        EventBus.getDefault().register(this)
        intent.getParcelableArrayListExtra<GroupCheck>("group")?.let {
            oldgroup = it
        }

        rv_execute.layoutManager =
           NewLinearLayoutManager(AppHelper.context)
        rv_execute.setItemViewCacheSize(0)
        rv_execute.addItemDecoration(
            LinearItemDecoration(
                AppHelper.context,
                1f,
                ResourcesCompat.getColor(resources, R.color.grey6, null)
            )
        )

        rv_execute.adapter = rvAdapter
        // The list falls back to this view stub when empty; showEmpty inflates it on first use.
        rv_execute.setEmptyView(vs_information_empty)
        // Called again from showEmpty once the stub is inflated.
        initEmpty()
    }

    override fun initData() {
        // 获取设备下的分组
        fetchGroupScenes()
    }

    // 接收 EventBus 传来的设备
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(eventdevice: Device) {
        device = eventdevice
    }

    override fun bindListener() {
        tb_title.setOnRightTextClickListener {
            // 如果是分享家庭进来 就直接返回不让其点击
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
                return@setOnRightTextClickListener
            }
            rvAdapter.notifyDataSetChanged()
            if(!newShowGroup.isNullOrEmpty()){
                showRecycleDialog(device!!, newgroup,newShowGroup ,groupCount)
            }else{
                ToastUtils.showToast("当前设备无群组可选！")
            }

        }
        rvAdapter.onItemClickListener = onItemClick@{
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
                return@onItemClick
            }
            // Negative positions are ignored.
            if (it < 0) return@onItemClick
            groupCount -= 1
            var entity = rvAdapter.getItem(it)
            showDeleteDialog(entity,device!!,it)

        }


        tv_start.setOnClickListener {
            if(SPUtil.getBoolean("id_shared_home", false)){
                ToastUtils.showToast("分享家庭没有该权限")
                return@setOnClickListener
            }
            showClearAllDialog(device!!)
        }
    }

    fun hideEmpty() {
        if (::emptyView.isInitialized) {
            emptyView.visibility = View.GONE
        }
    }

    /**
     * Clears the adapter, inflates the stub only on the first call thanks to the isInitialized
     * guard, and then makes the view visible.
     */
    fun showEmpty() {
        rvAdapter.clear()
        rvAdapter.notifyDataSetChanged()
        if (!::emptyView.isInitialized) {
            // 首次显示时加载空布局
            emptyView = vs_information_empty.inflate()!!
            initEmpty()
        }
        if (emptyView.visibility == View.GONE) {
            emptyView.visibility = View.VISIBLE
        }


    }

    private fun initEmpty() {
        tv_add.text = "添加群组"
        tv_add.setOnClickListener {
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
                return@setOnClickListener
            }
            rvAdapter.notifyDataSetChanged()
            if(!newShowGroup.isNullOrEmpty()){
                showRecycleDialog(device!!, newgroup,newShowGroup ,groupCount)
            }else{
                ToastUtils.showToast("当前设备无群组可选！")
            }
        }
    }

    /**
     * Replaces the pending ids with those in the event, for example GroupCheck ids 3 and 7 become
     * ["3","7"].
     */
    @Subscribe
    fun onEvent(newgroupCheck: ArrayList<GroupCheck>){
        responseconfiguration.clear()
        for (data in newgroupCheck){
            responseconfiguration.add("${data.id}")
        }

    }

    /**
     * Handles broker replies. Each type is acted on only when mode matches its own value: "06" for
     * clear all, "04" for one delete, "07" for update. The first two also need code "00". Other
     * replies are ignored, and the loading dialog stays up.
     */
    @Subscribe
    fun onEvent(groupDeviceEvent: GroupDeviceEvent) {
        val beanGroup = Gson().fromJson(groupDeviceEvent.data, MqttDeviceGroup::class.java)
        Log.d("onEventTAG,: ", beanGroup.toString())
        when (beanGroup.type) {
            "group/clear/all" -> {
                if (beanGroup.mode == "06") {

                    if (beanGroup.code == "00") {
                        // Once the clear is confirmed, the device's local relations are removed,
                        // the loading dialog is closed, and the relations are fetched again.
                        safeLaunch(this@InformationEquipmentActivity) {
                            viewModel.FetchDeviceClearAllGroup(device!!.id)
                        }
                        LoadingDialog.dismiss()
                        ToastUtils.showToast("解绑成功！")
                        fetchGroupSceneRelationBeans()
                    }
                }
            }
            "group/one/delete" -> {
                if (beanGroup.mode == "04") {

                    if (beanGroup.code == "00") {
                        // relationId from the reply picks the local relation row to delete before
                        // the reload.
                        safeLaunch(this@InformationEquipmentActivity) {
                            viewModel.deleteDeviceGroupBenDi(beanGroup.relationId!!)
                        }
                        LoadingDialog.dismiss()
                        ToastUtils.showToast("解绑成功！")
                        fetchGroupSceneRelationBeans()

                    }
                }
            }
            "group/device/update" -> {
                if (beanGroup.mode == "07") {
                    fetchGroupSceneRelationBeans()

                }
            }
        }
    }


    /**
     * Builds the add-to-group dialog from the checked and addable lists; confirming sends
     * responseconfiguration for this device.
     */
    private fun showRecycleDialog(
        device: Device,
        newgroup: ArrayList<GroupCheck>,
        newShowGroup: ArrayList<GroupCheck>,
        groupCount: Int
    ){
        val recycleDialog =
            RecycleDialog(getString(R.string.device_info_roup_configuration), newgroup,newShowGroup,groupCount)
        recycleDialog.setNegativeListener { recycleDialog.dismiss() }//取消
        recycleDialog.setPositiveListener {
            safeLaunch(recycleDialog) {
                // Serializes the ids as a JSON array, for example ["3","7"]; both outcomes show
                // the server message.
                var result = Gson().toJson(responseconfiguration.toList())
                var resp = viewModel.addDeviceSetGroup(device,result)
                if(resp.success){
                    ToastUtils.showToast(resp.msg)
                }else{
                    ToastUtils.showToast(resp.msg)
                }
            }
            recycleDialog.dismiss()
        }//确定
        recycleDialog.setOnitemrecycleListener {//这里是每一个item点击事件 group
        }
        recycleDialog.show(
            supportFragmentManager,
            "unbindinggateway"
        )
    }

    private fun showDeleteDialog(group: Group, device: Device,i:Int){
        val dialog = CommonDialog(
            getString(R.string.device_info_delete_title),
            "确定退出这个群组吗?",
            getString(R.string.common_cancel),
            getString(R.string.common_sure2)
        )
        // Shows loading before the request; it is closed on failure here, or by the
        // "group/one/delete" reply.
        dialog.setPositiveListener {
            showLoading()
            deleteGroup(group,device,i)
        }
        dialog.setNegativeListener { dialog.dismiss() }
        dialog.show(supportFragmentManager, "delete_device")
    }
    /**
     * Rethrows after closing loading on an exception. On success the loading dialog stays open
     * until the broker reply arrives.
     */
    private fun deleteGroup(group: Group, device: Device, it: Int) {
        safeLaunch(this@InformationEquipmentActivity) {
            val response = try {
                viewModel.deleteDeviceGroup(
                    group,
                    device
                )
            } catch (e: Exception) {
                LoadingDialog.dismiss()
                throw e
            }
            if (response.success) {
                ToastUtils.showToast(response.msg)
            } else {
                LoadingDialog.dismiss()
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Cancels any earlier collection so only one runs; each emission of the relation table
     * triggers fetchGroupScenes.
     */
    private fun fetchGroupSceneRelationBeans() {
        upd_job?.cancel()
        upd_job = safeLaunch(this@InformationEquipmentActivity) {
            viewModel.fetchGroupDeviceRelationBeans()
                .catch {
                }.collect {
                    fetchGroupScenes()
                }
        }
    }


    /**
     * Cancels the previous load. Each emission of the device's relation rows rebuilds the derived
     * lists and then either fills the adapter or shows the empty view.
     */
    fun  fetchGroupScenes() {
        ld_job?.cancel()
        ld_job = safeLaunch(this@InformationEquipmentActivity) {
            viewModel.fetchLocalDevice(device!!.id)
                .catch {
                }.collect {//这里是获取到我当前的设备对应的群组
                    // The lists and count are reset before screen so that repeated emissions do
                    // not append duplicates.
                    newgroup.clear()
                    newShowGroup.clear()
                    groupCount =0
                    screen(it)
                    Log.d("fetchGroupScenes: ", it.size.toString())
                    if (!it.isNullOrEmpty()) {
                        hideEmpty()
                        groupCount = it.size
                        selefecthLocalGroup(it)
                    } else {
                        showEmpty()

                    }
                }
        }

    }

    /**
     * Looks up the groups one at a time in order and notifies the adapter once after the loop. A
     * newer call cancels an unfinished one.
     */
    fun selefecthLocalGroup(it : List<GroupDeviceRelationBean>) {
        Log.d("fetchGroupScenes: ","进入")
        job_for?.cancel()
        job_for = safeLaunch(this@InformationEquipmentActivity) {
            rvAdapter.clear()
            for (relationBeans in it) {//群组
                val selefecthLocalGroup =
                    viewModel.selefecthLocalGroup(relationBeans.groupId)//这里查看设备下的分组
                rvAdapter.add(selefecthLocalGroup)
            }
            rvAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Example: oldgroup ids [1,2,3] and relation groupIds [2] give newgroup [1 unchecked, 2
     * checked, 3 unchecked] and newShowGroup [1,3]. Each candidate is compared against every
     * relation until the first match.
     */
    fun screen(it: List<GroupDeviceRelationBean>) {
        var isCheck: Boolean  //这里是筛选 对比老数组与新数组 来确定 checkBox 是否打钩
        for (index in 0 until (oldgroup.size)){
            isCheck=false
            for (i in it){
                if(oldgroup[index].id == i.groupId){
                    var groupCheck = GroupCheck(oldgroup[index].id,oldgroup[index].name,true)
                    newgroup.add(groupCheck)
                    isCheck = true
                    break
                }
            }
            if(!isCheck){
                var groupCheck = GroupCheck(oldgroup[index].id,oldgroup[index].name,false)
                newgroup.add(groupCheck)
                Log.d("screen: ", "111")
                newShowGroup.add(groupCheck)
            }
        }

    }


    /**
     * A new LoadingDialog is shown on each call; other code closes it through the static
     * LoadingDialog.dismiss().
     */
    fun showLoading() {
        val dialog = LoadingDialog()
        dialog.show(supportFragmentManager, "unbindinggateway")
    }

    private fun showClearAllDialog(device: Device) {
        val dialog = CommonDialog(
            "一键解绑",
            "您确定要一键解绑当前设备吗？",
            getString(R.string.common_cancel),
            getString(R.string.common_sure2)
        )
        // Only sends the request after showing loading; closing the dialog and reloading wait for
        // the "group/clear/all" reply with mode "06" and code "00".
        dialog.setPositiveListener {
            safeLaunch(dialog) {
                showLoading()//展示弹窗
                viewModel.DeviceClearAllGroup(device.id)
            }
        }
        dialog.setNegativeListener { dialog.dismiss() }
        dialog.show(
            supportFragmentManager,
            "ClearAll"
        )
    }
}
