/*
 * Shows the devices bound to one group in a swipeable list and lets the user delete a binding or
 * open the page that binds more devices. initView reads the group from the intent, and initData
 * needs it. initData collects the group's relation list and, for each relation, looks up its
 * device. It keeps `gaar` for the latest relations and `shownRelations` in the same order as the
 * adapter rows. Swipe-deletes map a row position back to its relation through `shownRelations`.
 * onRestart reloads everything.
 */
package com.torbenix.module_scene.ui.group.grouplights.groupinformation.JointControlPage

import android.content.Intent
import android.graphics.Color
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import com.torbenix.module_scene.R
import com.torbenix.module_scene.ui.group.grouplights.bindingdevice.GroupBindingDeviceActivity
import com.torbenix.module_scene.ui.group.grouplights.groupinformation.GroupInformationAdapter
import com.torbenix.service_scene.db.entity.Group
import com.torbenix.service_scene.db.entity.GroupDeviceRelationBean
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.coroutineContext
import pers.dpal.common.app.AppHelper
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.dialog.CommonDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.DensityUtil
import pers.dpal.common.util.NewLinearLayoutManager
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.titlebar.TitleBar

/**
 * @description :联控界面
 */
class GroupJointControlActivity :
    BaseViewModelActivity<GroupJointControlViewModel>() {
    /**
     * Set from the "group" extra in initView. It stays null until then, so initData's `ggroup!!`
     * throws if that extra is missing.
     */
    var ggroup:Group? = null
    val rvAdapter = GroupInformationAdapter()
    /**
     * Latest full relation list from the view model. It is also passed to the binding page under
     * "aar".
     */
    var gaar= ArrayList<GroupDeviceRelationBean>()
    /**
     * Relations appended in the order their devices reached the adapter, so index n matches
     * adapter row n.
     */
    private val shownRelations = ArrayList<GroupDeviceRelationBean>()
    /**
     * The currently running load coroutine. initData cancels it before starting another, so only
     * one collection runs after onRestart.
     */
    private var loadJob: Job? = null
    override fun getLayoutId(): Int = R.layout.activity_group_joint_control

    /**
     * Adds a single red delete item, 54.5dp wide and full row height, to each row's right-side
     * menu.
     */
    val mSwipeMenuCreator: SwipeMenuCreator
     = SwipeMenuCreator { _, rightMenu, _ ->
                val deleteItem = SwipeMenuItem(AppHelper.getContext()).setText(R.string.common_delete)
                    .setTextSize(14)
                    .setTextColor(Color.WHITE)
                    .setWidth(DensityUtil.dp2px(54.5f))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setBackgroundColor(
                        ResourcesCompat.getColor(
                            this.resources,
                            R.color.red,
                            null
                        )
                    )
                rightMenu?.addMenuItem(deleteItem)
    }

    override fun initView() {
        initSwipeMenu()
        ggroup=intent.getParcelableExtra<Group>("group")
        findViewById<SwipeRecyclerView>(R.id.rv_joint).layoutManager = NewLinearLayoutManager(AppHelper.getContext())
        findViewById<SwipeRecyclerView>(R.id.rv_joint).addItemDecoration(
            LinearItemDecoration(
                AppHelper.getContext()!!,
                1f,
                ResourcesCompat.getColor(this@GroupJointControlActivity.resources, R.color.grey4, null)
            )
        )
        findViewById<SwipeRecyclerView>(R.id.rv_joint).adapter = rvAdapter
    }

    override fun initData() {
        safeLaunch {
            loadJob?.cancel()
            // Stores this coroutine's own Job so the next initData call can cancel it.
            loadJob = coroutineContext[Job]
            viewModel.wordlocaldevice(ggroup!!.id)
                .catch { }.collectLatest {
                    gaar.clear()
                    gaar.addAll(it)
                    rvAdapter.clear()
                    shownRelations.clear()
                    // Waits for every per-device child. Each child is launched concurrently, so
                    // rows are added in arrival order, not list order.
                    coroutineScope {
                    for (i in  0 until gaar.size){
                    // Reads from the emitted list, which holds the same items as `gaar` at this
                    // point.
                    val relation = it[i]
                    launch {
                        viewModel.selefecthLocaldevice(relation.deviceId)
                            .catch { }.collect {
                            rvAdapter.add(it!!)
                            // Appended together with the adapter row so the two stay index-aligned
                            // for swipe deletion.
                            shownRelations.add(relation)
                            rvAdapter.notifyItemChanged(i)
                        }
                         }
                    }
                    }
                }
        }
    }

    /**
     * 初始化滑动菜单
     */
    private fun initSwipeMenu() {
        findViewById<SwipeRecyclerView>(R.id.rv_joint).setSwipeMenuCreator(mSwipeMenuCreator)
        findViewById<SwipeRecyclerView>(R.id.rv_joint).setOnItemMenuClickListener { menuBridge, adapterPosition ->
            menuBridge.closeMenu()
            val direction: Int = menuBridge.getDirection()
            // Only the right-side menu deletes. The clicked position indexes the relations in
            // the order their rows were shown.
            if (direction == SwipeRecyclerView.RIGHT_DIRECTION) deleteDeviceGroup(shownRelations[adapterPosition],adapterPosition)
        }
    }

    override fun bindListener() {
        findViewById<TitleBar>(R.id.tb_titlejoint).setOnRightTextClickListener(){
            val intent=Intent(this,GroupBindingDeviceActivity::class.java)
            intent.putExtra("group",ggroup)
            // The current relations are sent along with the group under the key "aar".
            intent.putExtra("aar",gaar)
            startActivity(intent)
        }
    }

    /**
     * 删除群组对应的设备
     */
    private fun deleteDeviceGroup(groupDeviceRelationBean:GroupDeviceRelationBean,int: Int) {
        val dialog = CommonDialog(
            "删除群组", "确定要删除当前设备吗",
            getString(R.string.common_cancel),
            getString(R.string.common_sure2)
        )
        dialog.setNegativeListener { dialog.dismiss() }
        dialog.setPositiveListener {
            dialog.dismiss()
            // Runs the delete in the dialog's own scope after dismissing it. On failure, nothing
            // is removed and no toast is shown.
            dialog.safeLaunch {
                val resp = viewModel.deleteDeviceGroup(groupDeviceRelationBean)
                if (resp.success) {
                    // Only `gaar` is updated here. The adapter and `shownRelations` are left
                    // unchanged by this step.
                    gaar.remove(groupDeviceRelationBean)
                    ToastUtils.showToast(resp.msg)
                }
            }
        }
        dialog.show(supportFragmentManager,"delete")


    }

    override fun onRestart() {
        super.onRestart()
        //获取自动化的群组信息
        fetchAutoScenes()
        // Cancels the previous load job and restarts the collection.
        initData()
    }
    /**
     * 获取自动化的群组信息
     */
    fun fetchAutoScenes() {
        safeLaunch {
            // The emitted values are discarded; only the act of collecting the flow happens here.
            viewModel.fetchLocalGroupScenes()
                .catch { }.collect {
                }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Empties the adapter's items when the activity is destroyed.
        rvAdapter.clear()
    }
}
