/*
 * Hosts the smart-home screen: a tabbed pager of scene, automation and group lists plus an add
 * button that decides whether and where the user may create a new item. initData starts one
 * collection each for the gateway, local scenes, automations and groups from SmartViewModel, and
 * each collection stores its latest value in a field. The click handler reads only those fields,
 * so its checks reflect whatever has arrived so far. The gateway collection is restarted on
 * resume, with the previous one cancelled first.
 */
package com.torbenix.module_scene.ui.smart

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.angcyo.tablayout.delegate2.ViewPager2Delegate
import com.torbenix.module_scene.R
import com.torbenix.module_scene.ui.addsceneexecute.selectfunction.SelectFunctionActivity
import com.torbenix.module_scene.ui.addsceneexecute.selectfunction.SELECT_AUTO_TYPE
import com.torbenix.module_scene.ui.addsceneexecute.selectfunction.SELECT_SCENE_TYPE
import com.torbenix.module_scene.ui.autolist.AutoListFragment
import com.torbenix.module_scene.ui.group.groupdetail.GroupAddActivity
import com.torbenix.module_scene.ui.group.grouplist.GroupListFragment
import com.torbenix.module_scene.ui.scenelist.SceneListFragment
import com.torbenix.service_device.db.entity.Gateway
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.fragment_smart.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.base.BaseViewModelFragment
import pers.dpal.common.base.vp.SimpleVPAdapter
import pers.dpal.common.dialog.CommonLoadingDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils

class SmartFragment :BaseViewModelFragment<SmartViewModel>() {
    companion object{
        fun newInstance(): SmartFragment{
            return SmartFragment()
        }
    }
    /**
     * Used by getFetchGateway, so starting it again cancels the previous gateway fetch.
     */
    var job: Job? = null
    /**
     * Holds the automation collection so that a new fetchAutoScenes call cancels the one before
     * it.
     */
    private var autoJob: Job? = null
    /**
     * These counts stay 0 until their flows first emit, so the limit checks in bindListener pass
     * until the data has arrived.
     */
    var sceneSize:Int = 0
    var autosceneSize:Int = 0
    var groupSize:Int = 0

    /**
     * Stays null until the gateway flow emits, and while it is null every add attempt stops at the
     * "add a gateway first" toast.
     */
    var gateway : Gateway? = null
    override fun initView() {
        //设置状态栏
        val immersionBar: ImmersionBar = ImmersionBar.with(this)
        immersionBar
            .titleBar(rl_title)
            .statusBarDarkFont(true, 0.2f) //状态栏字体是深色，不写默认为亮色
            .statusBarColor(R.color.grey6)
            .init()
        // The order fixes the tab indexes: 0 is scenes, 1 is automations and 2 is groups, and
        // bindListener branches on these numbers.
        val scrollTxt= arrayListOf(
            SceneListFragment.newInstance(), AutoListFragment.newInstance(),
                GroupListFragment.newInstance()

        )
        vp2_smart.adapter = SimpleVPAdapter(this,scrollTxt)
        (vp2_smart.getChildAt(0) as? RecyclerView)?.overScrollMode = View.OVER_SCROLL_NEVER

        // Keeps the tab layout and the pager selection in step.
        ViewPager2Delegate(vp2_smart, tl_smart)
    }

    override fun initData() {
        getFetchGateway()
        getFetchLocalScenes()
        fetchAutoScenes()
        fetchGroupScenes()
    }

    fun getFetchGateway(){

        job?.cancel()
        job = safeLaunch(this) {
            viewModel.getGateway()
                .catch {  }
                .collect{
                    gateway = it
                }
        }
    }
    fun getFetchLocalScenes(){
        safeLaunch(this) {
            viewModel.fetchLocalScenes()
                .catch {  }
                .collect{
                    sceneSize = it.size
                }
        }
    }

    private fun fetchGroupScenes(){
        safeLaunch(this) {
            viewModel.fetchLocalGroupScenes()
                .catch {  }
                .collect{
                    groupSize = it.size
                }
        }
    }

    private fun fetchAutoScenes(){
        // The dialog is shown before the collection starts and is closed on the first emission
        // through the static dismiss, or else in onResume.
        val loadingDialog = CommonLoadingDialog("")
        loadingDialog.show(childFragmentManager,"smart")
        autoJob?.cancel()
        autoJob = safeLaunch(this) {
            viewModel.fetchAutoScenes()
                .catch {  }
                .collect{
                    CommonLoadingDialog.dismiss()
                    autosceneSize = it.size
                }
        }

    }
    override fun bindListener() {
        iv_smart_add.setOnClickListener {
            // A shared home blocks every add, whatever tab is selected.
            if(SPUtil.getBoolean("id_shared_home",false)){
                ToastUtils.showToast("分享家庭没有该权限")
                return@setOnClickListener
            }
            if(vp2_smart.currentItem==2){
                gateway?:let {
                    ToastUtils.showToast("请先添加网关")
                    return@setOnClickListener
                }
                // The group cap is 64, so with groupSize 64 the toast shows and nothing opens.
                if(groupSize>=64){
                    ToastUtils.showToast("群组已达上限64个")
                    return@setOnClickListener
                }
                // Groups need a numeric hardware version of at least 2111: "2111" opens
                // GroupAddActivity, while "2110" or an empty string shows the unsupported toast.
                if(gateway?.hardwareVersionNumber != null && !gateway?.hardwareVersionNumber.equals("") && gateway?.hardwareVersionNumber?.toInt()!! >= 2111){

                    val intent = Intent(context, GroupAddActivity::class.java)

                    startActivity(intent)
                }else{
                    ToastUtils.showToast("当前网关暂不支持群组")
                }

            }else {
                gateway?:let {
                    ToastUtils.showToast("请先添加网关")
                    return@setOnClickListener
                }
                // With a numeric version of at least 2111, scenes and automations share a cap of
                // 98 (50 + 48 blocks). Any other version, including null or non-numeric, falls
                // through to the cap of 46.
                if(gateway?.hardwareVersionNumber?.toIntOrNull()?.let { it >= 2111 } == true){
                    if(sceneSize+autosceneSize>=98){
                        ToastUtils.showToast("本地场景自动化已达上限98个")
                        return@setOnClickListener
                    }
                }
                else if(gateway?.hardwareVersionNumber?.toIntOrNull()?.let { it >= 2111 } == true && gateway?.hardwareVersionNumber != null && !gateway?.hardwareVersionNumber.equals("")){

                }else {
                    if(sceneSize+autosceneSize>=46){
                        ToastUtils.showToast("本地场景自动化已达上限46个")
                        return@setOnClickListener
                    }
                }
                val intent = Intent(context, SelectFunctionActivity::class.java)
                // Tab 0 requests scene selection and tab 1 requests automation selection, because
                // tab 2 never reaches this branch.
                intent.putExtra("function", if (vp2_smart.currentItem != 0) {
                    //自动化
                    SELECT_AUTO_TYPE
                } else {
                    //场景
                    SELECT_SCENE_TYPE
                })
                startActivity(intent)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        getFetchGateway()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_smart
    }

    override fun onResume() {
        super.onResume()
        // Re-fetches the gateway on each return so that its presence and version are current for
        // the add checks, and closes any loading dialog left open.
        getFetchGateway()
        CommonLoadingDialog.dismiss()
    }

}
