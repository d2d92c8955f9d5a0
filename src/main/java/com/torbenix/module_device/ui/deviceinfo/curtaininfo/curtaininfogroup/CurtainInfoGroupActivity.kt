/*
 * Shows the groups a curtain device belongs to and lets the user add it to more groups, leave one
 * group, or unbind it from all of them. The device arrives through a sticky EventBus event, and
 * the candidate groups come from the "group" intent extra into oldgroup. fetchGroupScenes collects
 * the device's group relations, fills the adapter, and splits oldgroup into newgroup and
 * newShowGroup, which the group-picker dialog uses. The outcome of add, delete and clear-all
 * operations comes back as a GroupDeviceEvent, which triggers reloads. EventBus registration
 * happens in initView and is undone in onDestroy.
 */
package com.torbenix.module_device.ui.deviceinfo.curtaininfo.curtaininfogroup

import android.util.Log
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_device.R
import com.torbenix.module_mqtt.entity.MqttDeviceGroup
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_scene.db.entity.Group
import com.google.gson.Gson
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
import pers.dpal.common.widget.titlebar.TitleBar

class CurtainInfoGroupActivity : BaseViewModelActivity<CurtainInfoGroupViewModel>() {
    //当前拥有群组的个数
    var groupCount = 0
    var device: Device? = null
    lateinit var emptyView: View
    var job: Job? = null
    var job2: Job? = null
    /**
     * Replaced by the intent extra in initView, so it is null when that extra is absent;
     * CurtainGroup refills it from local "curtain" scenes.
     */
    var oldgroup: java.util.ArrayList<GroupCheck>? = ArrayList()
    /**
     * All candidate groups, each unchecked, rebuilt from oldgroup on every fetchGroupScenes
     * emission.
     */
    var newgroup = arrayListOf<GroupCheck>()
    /**
     * Only the candidates the device is not yet in; when it is empty, the add-group dialog is not
     * shown.
     */
    var newShowGroup = arrayListOf<GroupCheck>()

    val rvAdapter = CurtaininfogroupAdapter()
    override fun getLayoutId() = R.layout.activity_curtain_info_group

    override fun initView() {
        // Registering delivers any already-posted sticky Device event at once, and
        // fetchGroupScenes needs device to be set.
        EventBus.getDefault().register(this)
        oldgroup = intent.getParcelableArrayListExtra("group")

        findViewById<RecyclerView>(R.id.rv_execute).layoutManager = NewLinearLayoutManager(AppHelper.getContext())
        findViewById<RecyclerView>(R.id.rv_execute).addItemDecoration(
            LinearItemDecoration(
                AppHelper.getContext()!!, 1f,
                ResourcesCompat.getColor(resources, R.color.grey6, null)
            )
        )
        findViewById<RecyclerView>(R.id.rv_execute).adapter = rvAdapter
    }

    override fun initData() {
        fetchGroupScenes()
    }

    override fun bindListener() {
        findViewById<TitleBar>(R.id.tb_title).setOnRightTextClickListener {
            //去检查群组
            if (SPUtil.getBoolean("id_shared_home", false)){
                ToastUtils.showToast("分享家庭没有该权限")
            }else{
                rvAdapter.notifyDataSetChanged()
                if (newShowGroup.isNotEmpty()) {
                    showRecycleDialog(device!!, newgroup, newShowGroup, groupCount)
                } else {
                    ToastUtils.showToast("当前设备无群组可选！")
                }
            }
            }
        rvAdapter.onItemClickListener = {
            //检测群组，删除群组
            if (SPUtil.getBoolean("id_shared_home", false)){
                ToastUtils.showToast("分享家庭没有该权限")
            }else{
                // Lowered as soon as the dialog opens, whether or not the deletion is later
                // confirmed.
                groupCount -= 1
                val data = rvAdapter.getItem(it)
                showDeleteDialog(
                    data,
                    device!!,
                    it
                )
            }
        }
        findViewById<TextView>(R.id.tv_start).setOnClickListener {
            //一键解绑
            showClearAllDialog(device!!)
        }
    }

    internal fun hideEmpty() {
        if (::emptyView.isInitialized) {
            emptyView.visibility = View.GONE
        }
    }

    internal fun showEmpty() {
        //清空数据
        rvAdapter.clear()
        rvAdapter.notifyDataSetChanged()
        //显示空数据页面
        if (!::emptyView.isInitialized) {
            // A ViewStub can be inflated only once, so the isInitialized guard keeps later calls
            // to the inflated view.
            emptyView = findViewById<ViewStub>(R.id.vs_curation_empty).inflate()
            initEmpty()
        }
        if (emptyView.visibility == View.GONE) {
            emptyView.visibility = View.VISIBLE
        }
    }

    private fun initEmpty() {
        //改变显示文案
        emptyView.findViewById<TextView>(R.id.tv_add).text = "添加群组"
        //跳转添加群组界面
        emptyView.findViewById<TextView>(R.id.tv_add).setOnClickListener {
            if (SPUtil.getBoolean("id_shared_home", false)){
                ToastUtils.showToast("分享家庭没有该权限")
            }else{
                rvAdapter.notifyDataSetChanged()
                if (newShowGroup.isNotEmpty()) {
                    showRecycleDialog(device!!, newgroup, newShowGroup, groupCount)
                } else {
                    ToastUtils.showToast("当前设备无群组可选！")
                }
            }

        }
    }

    /**
     * Ids of the groups picked in the dialog, as strings; onEvent fills it, and the dialog's
     * positive button sends it.
     */
    val responseconfiguration: MutableList<String> = arrayListOf()

    /**
     * 修改群组后
     */
    @Subscribe
    fun onEvent(newgroupCheck: java.util.ArrayList<GroupCheck>) {
        // Clearing first makes each new selection replace the previous one instead of adding to
        // it.
        responseconfiguration.clear()
        newgroupCheck.forEach {
            responseconfiguration.add(it.id.toString())
        }
    }

    /**
     * Sticky delivery lets the device posted before this activity registered still reach it, on
     * the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(eventdevice: Device) {
        device = eventdevice

    }

    /**
     * @param groupDeviceEvent 设备返回的群组信息
     */
    @Subscribe
    fun onEvent(groupDeviceEvent: GroupDeviceEvent) {
        // The MQTT reply is parsed from JSON and handled by type; only the listed mode and code
        // pairs react, so any other reply leaves the loading dialog showing.
        val group = Gson().fromJson(groupDeviceEvent.data, MqttDeviceGroup::class.java)
        Log.d("onEventTAG,: ", group.toString())

        if (group.type.equals("group/clear/all")) {

            if (group.mode == "06" && group.code == "00") {
                LoadingDialog.dismiss()
                ToastUtils.showToast("解绑成功！");
                // Local relations are cleared after the device confirms; the reloads below then
                // refresh oldgroup and the list.
                safeLaunch {
                    viewModel.FetchDeviceClearAllGroup(device!!.id)
                }
                fetchGroupSceneRelationBeans()
                CurtainGroup()
                fetchGroupScenes()
                rvAdapter.clear()
                rvAdapter.notifyDataSetChanged()

            }
        } else if (group.type.equals("group/one/delete")) {
            if (group.mode == "04" && group.code == "00") {

                safeLaunch {
                    // The reply must carry relationId for this branch, or the !! throws inside the
                    // coroutine.
                    viewModel.deleteDeviceGroupBenDi(group.relationId!!)

                }
                fetchGroupSceneRelationBeans()
                CurtainGroup()

                fetchGroupScenes()
                LoadingDialog.dismiss()
                ToastUtils.showToast("解绑成功！")
                rvAdapter.notifyDataSetChanged()

            }

        } else if (group.type.equals("group/device/update")) {

            if (group.mode == "07") {
                fetchGroupSceneRelationBeans()
                CurtainGroup()
                fetchGroupScenes()
            }

        }


    }

    /**
     * Each emission of local "curtain" scenes replaces oldgroup with unchecked GroupCheck entries;
     * errors are swallowed by the empty catch.
     */
    fun CurtainGroup() {
        safeLaunch {
            viewModel.fetchLocalScenesType("curtain")
                .catch {
                }
                .collect {
                    oldgroup?.clear()
                    it.forEach {
                        val curtainGroupScene = GroupCheck(it.id, it.name, false)
                        oldgroup?.add(curtainGroupScene)
                    }
                }
        }
    }

    private fun showRecycleDialog(
        device: Device,
        newgroup: java.util.ArrayList<GroupCheck>,
        newShowGroup: java.util.ArrayList<GroupCheck>,
        groupCount: Int
    ) {
        // The dialog receives the full candidate list, the ones still free, and the current count.
        val recycleDialog = RecycleDialog(
            getString(R.string.device_info_roup_configuration), newgroup, newShowGroup, groupCount
        )
        recycleDialog.setNegativeListener {
            recycleDialog.dismiss()
        }
        recycleDialog.setPositiveListener {
            //根据group获取群组id
            if (responseconfiguration.isNotEmpty()) {
                // Launched in the activity's scope, so the request outlives the dialog that is
                // dismissed at once.
                safeLaunch {
                    // Serialized as a JSON array of strings, for example ids 3 and 7 become
                    // ["3","7"].
                    val responselist = Gson().toJson(responseconfiguration.toList())
                    val response = viewModel.addDeviceSetGroup(device, responselist)
                    if (response.success) {
                        ToastUtils.showToast(response.msg)
                    } else {
                        ToastUtils.showToast(response.msg)
                    }
                }

            }
            recycleDialog.dismiss()
        }

        recycleDialog.setOnitemrecycleListener {

        }

        recycleDialog.show(supportFragmentManager, "unbindinggateway")

    }

    /**
     * Confirming shows the loading dialog and starts deleteGroup; the loading dialog is dismissed
     * later by the "group/one/delete" reply, or by deleteGroup on failure.
     */
    private fun showDeleteDialog(
        group: Group,
        device: Device,
        it: Int
    ) {
        CommonDialog(
            getString(R.string.device_info_delete_title), "确定退出这个群组吗?", getString(R.string.common_cancel),
            getString(R.string.common_sure2)
        )
            .apply {
                setPositiveListener {
                    showLoading()
                    deleteGroup(
                        group,
                        device,
                        it
                    )

                }
                setNegativeListener { this.dismiss() }
                show(supportFragmentManager, "delete_device")
            }

    }

    /**
     * 删除群组
     */
    private fun deleteGroup(group: Group, device: Device, it: Int) {
        safeLaunch {
            val res = viewModel.deleteDeviceGroup(group, device)
            if (res.success) {
                rvAdapter.notifyDataSetChanged()
                ToastUtils.showToast(res.msg)
            } else {
                LoadingDialog.dismiss()
                ToastUtils.showToast(res.msg)
            }
        }
    }


    /**
     * Clears the shared lists and unregisters, so no further EventBus events reach this instance.
     */
    override fun onDestroy() {
        super.onDestroy()
        rvAdapter.clear()
        oldgroup?.clear()
        newgroup.clear()
        newShowGroup.clear()
        responseconfiguration.clear()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only refreshes the adapter on each emission; the relation data itself is not stored here.
     */
    private fun fetchGroupSceneRelationBeans() {
        safeLaunch {
            viewModel.fetchGroupDeviceRelationBeans()
                .catch { }
                .collect {
                    rvAdapter.notifyDataSetChanged()
                }
        }
    }

    private fun fetchGroupScenes() {
        // Cancelling the previous collection stops an older one from refilling the adapter and
        // lists alongside the new one.
        job?.cancel()
        job = safeLaunch {
            viewModel.wordlocaldevice(device!!.id)
                .catch { }
                .collect {
                    rvAdapter.clear()
                    newgroup.clear()
                    newShowGroup.clear()
                    // Every emission rebuilds the state from scratch, so the lists always match
                    // the latest relations.
                    groupCount = 0
                    rvAdapter.clear()


                    //判断是否有群组，有群组展示群组列表，没有群组展示空页面
                    if (it.isNotEmpty()) {
                        hideEmpty()
                        groupCount = it.size
                        Log.d("fetchGroupScenes: ", it.size.toString())
                        rvAdapter.clear()

                        val list = java.util.ArrayList<Group>()
                        it.forEach {
                            // Each group lookup runs in this collection, so rows are added in
                            // the order of the relations and stop when the collection is cancelled.
                            val group = viewModel.selefecthLocalGroupNoFlow(it.groupId)
                            list.add(group)
                            rvAdapter.add(group)
                            rvAdapter.notifyDataSetChanged()
                        }

                    } else {
                        showEmpty()
                    }
                    rvAdapter.notifyDataSetChanged()


                    //展示群组处理
                    //newgroup 为比较后的所有list，newShowGroup 为除设备拥有群组外剩余的群组
                    for (i in 0 until oldgroup!!.size) {
                        var state = false
                        for (j in it) {


                            if (oldgroup!![i].id == j.groupId) {
                                val groupCheck = GroupCheck(
                                    oldgroup!![i].id,
                                    oldgroup!![i].name, false
                                )
                                newgroup.add(
                                    groupCheck
                                )
                                state = true
                                break

                            }
                        }
                        if (!state) {
                            val groupCheck =
                                GroupCheck(
                                    oldgroup!![i].id,
                                    oldgroup!![i].name, false
                                )

                            newgroup.add(
                                groupCheck
                            )
                            newShowGroup.add(
                                groupCheck
                            )
                        }

                    }

                }
        }
    }

    internal fun showLoading() {
        // LoadingDialog.dismiss in the reply and failure paths closes this dialog.
        LoadingDialog().show(supportFragmentManager, "unbindinggateway")

    }

    /**
     * Confirming shows the loading dialog and sends the clear-all request; the result arrives as a
     * "group/clear/all" reply in onEvent.
     */
    private fun showClearAllDialog(
        device: Device
    ) {
        CommonDialog(
            "一键解绑", "您确定要一键解绑当前设备吗？", getString(R.string.common_cancel),
            getString(R.string.common_sure2)
        )
            .apply {
                setPositiveListener {
                    safeLaunch {
                        showLoading()
                        viewModel.DeviceClearAllGroup(device.id)
                    }

                }
                setNegativeListener {
                    this.dismiss()
                }
                show(supportFragmentManager, "ClearAll")
            }
    }
}
