/*
 * Shows a swipeable list of groups collected from a Flow in the view model, and opens a different
 * activity on tap depending on the group's type. initView sets up the recycler, its swipe menu and
 * its listeners, and initData then starts collecting groups and loading the gateway. Each emission
 * either refills the adapter or shows a lazily inflated empty view. A sticky HomeEvent, received
 * only between onStart and onStop, restarts the collection. The swipe menu's edit button opens an
 * editor, and its delete button asks for confirmation in a dialog before deleting and reports the
 * result as a toast.
 */
package com.torbenix.module_scene.ui.group.grouplist

import android.content.Intent
import android.graphics.Color
import android.os.Vibrator
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.torbenix.module_scene.R
import com.torbenix.module_scene.ui.group.groupcurtains.CurtainsGroupActivity
import com.torbenix.module_scene.ui.group.groupdetail.GroupAddActivity
import com.torbenix.module_scene.ui.group.groupedit.GroupEditActivity
import com.torbenix.module_scene.ui.group.grouplights.GroupdetailsActivity
import com.torbenix.module_scene.ui.group.grouprgbw.RgbwGroupActivity
import com.torbenix.service_device.db.entity.Gateway
import com.torbenix.service_scene.db.entity.Group
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pers.dpal.common.base.BaseViewModelFragment
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.dialog.CommonDialog
import pers.dpal.common.event.HomeEvent
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.DensityUtil
import pers.dpal.common.util.IdsUtils
import pers.dpal.common.util.NewLinearLayoutManager
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils

class GroupListFragment : BaseViewModelFragment<GroupListViewModel>() {

    companion object {
        fun newInstance(): GroupListFragment {
            return GroupListFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_scene_grouplist
    }

    /**
     * The one adapter for the list; tap and menu handlers read groups from it by adapter position,
     * so its order must match what is on screen.
     */
    val rvAdapter = GroupListRVAdapter()
    var vibrator: Vibrator? = null

    /**
     * Filled in the background by getFetchGateway and stays null until that coroutine has
     * finished.
     */
    var gateway: Gateway? = null

    override fun initView() {
        // The menu creator and every listener are installed before the adapter is attached at the
        // end of this method.
        initSwipeMenu()
        // The non-null assertion throws if the context offers no Vibrator service.
        vibrator = ContextCompat.getSystemService(requireContext(), Vibrator::class.java)!!
        requireView().findViewById<SwipeRecyclerView>(R.id.gr_scene)
            .layoutManager = NewLinearLayoutManager(context)
        requireView().findViewById<SwipeRecyclerView>(R.id.gr_scene).addItemDecoration(
            LinearItemDecoration(
                requireContext(), 12f,
                ResourcesCompat.getColor(resources, android.R.color.transparent, null), 12f
            ).apply { setShowTop(true) }
        )
        // Taps start an activity only when the isFastClick gate returns true, and only for the
        // types light, curtain and rgbw; any other type does nothing. The tapped Group goes to the
        // activity as the extra groupScene.
        requireView().findViewById<SwipeRecyclerView>(R.id.gr_scene)
            .setOnItemClickListener { _, position ->
                if (IdsUtils.isFastClick()) {
                    if (rvAdapter.getItem(position).type == "light") {
                        val intent = Intent(context, GroupdetailsActivity::class.java)
                        intent.putExtra("groupScene", rvAdapter.getItem(position))
                        startActivity(intent)
                    } else if (rvAdapter.getItem(position).type == "curtain") {
                        val intent = Intent(context, CurtainsGroupActivity::class.java)
                        intent.putExtra("groupScene", rvAdapter.getItem(position))
                        startActivity(intent)
                    } else if (rvAdapter.getItem(position).type == "rgbw") {
                        val intent = Intent(context, RgbwGroupActivity::class.java)
                        intent.putExtra("groupScene", rvAdapter.getItem(position))
                        startActivity(intent)
                    }

                }
            }
        requireView().findViewById<SwipeRecyclerView>(R.id.gr_scene).adapter = rvAdapter
    }

    override fun initData() {
        fetchGroupScenes()
        getFetchGateway()
    }

    /**
     * 查询网关
     * */
    fun getFetchGateway() {
        safeLaunch {
            gateway = viewModel.getGateway()
        }
    }

    /**
     * Builds two right-side buttons in a fixed order, edit first and delete second. The menu click
     * handler in initSwipeMenu depends on this order, because menu position 0 means edit.
     */
    val mSwipeMenuCreator: SwipeMenuCreator =
        SwipeMenuCreator { _, rightMenu, _ ->
            val editItem = SwipeMenuItem(context)
            editItem.setText(R.string.common_editor)
                .setTextSize(14)
                .setTextColor(Color.WHITE)
                .setWidth(DensityUtil.dp2px(54.5f))
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setBackgroundColor(ResourcesCompat.getColor(resources, R.color.orange3, null))

            rightMenu?.addMenuItem(editItem)

            val deleteItem = SwipeMenuItem(context)
            deleteItem.setText(R.string.common_delete)
                .setTextSize(14)
                .setTextColor(Color.WHITE)
                .setWidth(DensityUtil.dp2px(54.5f))
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setBackground(R.drawable.group_shape_half_angle)
            rightMenu?.addMenuItem(deleteItem)
        }

    private fun initSwipeMenu() {
        requireView().findViewById<SwipeRecyclerView>(R.id.gr_scene)
            .setSwipeMenuCreator(mSwipeMenuCreator)
        requireView().findViewById<SwipeRecyclerView>(R.id.gr_scene)
            .setOnItemMenuClickListener { bridge, position ->
                bridge.closeMenu()
                // The bridge reports which side and which button was pressed, and position is the
                // row the menu belongs to.
                val direction = bridge.direction // 左侧还是右侧菜单。
                val menuPosition = bridge.position // 菜单在RecyclerView的Item中的Position。

                when (direction) {
                    // Only the right-hand menu is handled; button 0 edits and any other index
                    // deletes.
                    SwipeRecyclerView.RIGHT_DIRECTION -> {
                        if (menuPosition == 0) {
                            editorCombinedControl(position)
                        } else {
                            deleteCombinedControl(position)
                        }
                    }
                }
            }
    }

    private fun editorCombinedControl(position: Int) {
        safeLaunch {
            val intent = Intent(context, GroupEditActivity::class.java)
            // The editor receives the whole Group under the key groupaction, not under the key the
            // tap handler uses.
            intent.putExtra("groupaction", rvAdapter.getItem(position))
            startActivity(intent)
        }
    }

    private fun deleteCombinedControl(position: Int) {
        deleteScene(rvAdapter.getItem(position))
    }

    override fun onStart() {
        super.onStart()
        // The subscription is sticky, so registering delivers the last posted HomeEvent at once,
        // and each onStart therefore reloads the groups.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(event: HomeEvent) {
        fetchGroupScenes()
    }

    /**
     * Holds the single running collection so that a new fetch can cancel the old one.
     */
    var job: Job? = null
    private fun fetchGroupScenes() {
        // Without this cancel, each HomeEvent would add another collector, and all of them would
        // write into the same adapter.
        job?.cancel()
        job = safeLaunch {
            viewModel.fetchLocalGroupScenes()
                .catch { }
                .collect { groupScenes ->
                    if (groupScenes.isNullOrEmpty()) {
                        showEmpty()
                    } else {
                        showGroupList(groupScenes)
                    }
                }
        }
    }

    /**
     * Inflated from the ViewStub on the first empty result and reused after that.
     */
    lateinit var emptyView: View
    private fun showEmpty() {
        rvAdapter.clear()
        rvAdapter.notifyDataSetChanged()

        // A ViewStub can be inflated only once, because it leaves its parent when it does, so
        // later empty results only make the existing view visible again.
        if (!::emptyView.isInitialized) {
            val viewStub = requireView().findViewById<ViewStub>(R.id.gr_scene_empty)
            emptyView = viewStub.inflate()
            initEmpty()
        }
        if (emptyView.visibility == View.GONE) emptyView.visibility = View.VISIBLE
    }

    private fun initEmpty() {
        emptyView.findViewById<TextView>(R.id.tv_add).text = "添加群组"
        emptyView.findViewById<TextView>(R.id.tv_add).setOnClickListener {
            // A true id_shared_home flag blocks adding. Otherwise adding is refused once the
            // adapter holds 32 or more groups; for example, 32 rows shows the limit toast.
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
            } else if (rvAdapter.itemCount >= 32) {
                ToastUtils.showToast(R.string.group_add_max_32)
            } else {
                val intent = Intent(context, GroupAddActivity::class.java)
                startActivity(intent)
            }
        }
    }

    private fun showGroupList(group: List<Group>) {
        // The empty view exists only if an empty result came earlier, so it is hidden only after
        // the check.
        if (::emptyView.isInitialized) emptyView.visibility = View.GONE
        // The adapter's contents are replaced completely on each emission rather than updated item
        // by item.
        rvAdapter.clear()
        rvAdapter.addAll(group)
        rvAdapter.notifyDataSetChanged()

    }

    /**
     * Deletion happens only when the user confirms. Cancel just closes the dialog.
     */
    private fun deleteScene(groupScene: Group) {
        val commonDialog = CommonDialog("删除群组", "确定要删除这个群组吗?",
            getString(R.string.common_cancel), getString(R.string.common_sure2)
        )
        commonDialog.setNegativeListener {
            commonDialog.dismiss()
        }
        commonDialog.setPositiveListener {
            commonDialog.dismiss()
            // The dialog is dismissed first, and then the deletion flow is collected through the
            // dialog's safeLaunch. A thrown error shows its message, and a returned result shows
            // its msg whether or not success is set.
            commonDialog.safeLaunch {
                viewModel.deleteGroupScene(groupScene)
                    .catch {
                        ToastUtils.showToast(it.message)
                    }
                    .collect {
                        if (it.success) {
                            ToastUtils.showToast(it.msg)
                        } else {
                            ToastUtils.showToast(it.msg)
                        }
                    }
            }
        }
        // Shown with the child fragment manager under the tag delete.
        commonDialog.show(childFragmentManager, "delete")
    }

    override fun bindListener() {

    }
}
