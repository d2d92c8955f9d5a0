/*
 * Shows the user's common scenes in a two-column grid where they can be tapped to run,
 * long-pressed and dragged to reorder, with a blank placeholder item kept at the end that opens
 * the scene selection screen. Loading starts when a sticky HomeEvent arrives on the main thread
 * while the fragment is between onStart and onStop. fetchCommonScene collects the view model's
 * flow and either shows a lazily inflated empty view or fills the adapter, sorted by sort, with
 * the placeholder appended. The fields from and to are shared between the long-click listener and
 * the drag callback. onMove rewrites sort values as items swap, and clearView sends the affected
 * range to viewModel.setScenesSort.
 */
package com.torbenix.module_scene.ui.commonscene

import android.content.Intent
import android.os.Vibrator
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_scene.R
import com.torbenix.module_scene.ui.selectcommon.SelectCommonActivity
import com.torbenix.service_scene.db.entity.Scene
import java.util.ArrayList
import java.util.Collections
import kotlinx.android.synthetic.main.fragment_common_scene.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pers.dpal.common.base.BaseViewModelFragment
import pers.dpal.common.base.rv.itemdecoration.GridItemDecoration
import pers.dpal.common.event.HomeEvent
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils

/**
 * @desc 常用场景fragment
 */
class CommonSceneFragment : BaseViewModelFragment<CommonSceneViewModel>() {

    /**
     * Shared by the grid, the drag callback and the click listener; after showCommonScene its last
     * item is the placeholder add button.
     */
    val rvAdapter = CommonSceneRVAdapter()
    /**
     * Inflated from the ViewStub on the first empty result; isInitialized checks guard every use.
     */
    lateinit var emptyView: View
    var vibrator: Vibrator? = null //震动
    /**
     * Adapter index where the current drag started, set by the long-click listener.
     */
    private var from = 0
    /**
     * Last target index accepted by onMove; clearView compares it with from.
     */
    private var to = 0
    /**
     * Current collection of the common-scene flow, cancelled before each new fetch so only one
     * collection updates the adapter.
     */
    var job: Job? = null

    companion object {
        fun newInstance(): CommonSceneFragment {
            return CommonSceneFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_common_scene
    }

    override fun initView() {
        // Both !! assertions throw if the fragment has no context or the service is not available.
        vibrator = ContextCompat.getSystemService(context!!, Vibrator::class.java)!! //获取震动服务

        rv_common_scene.layoutManager = GridLayoutManager(context, 2)
        rv_common_scene.adapter = rvAdapter
        // setColumn(2) matches the span count of the GridLayoutManager above.
        rv_common_scene.addItemDecoration(
            GridItemDecoration(
                context!!, 12f,
                16f,
                ResourcesCompat.getColor(resources, android.R.color.transparent, null),
            ).apply { setShowTop(true);setColumn(2) }
        )

        //拖动排序
        val helper = ItemTouchHelper(itemTouchCallback).apply {
            attachToRecyclerView(rv_common_scene)
        }
        // Dragging starts only here, because isLongPressDragEnabled returns false.
        rvAdapter.setOnItemLongClickListener { holder, position ->
            helper.startDrag(holder)
            from = position//记录拖动前的位置
        }
    }

    //拖动排序
    var itemTouchCallback: ItemTouchHelper.Callback =
        object : ItemTouchHelper.Callback() {
            /**
             * 设置滑动类型标记
             *
             */
            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                //最后一个按钮禁止拖动
                return if (viewHolder.layoutPosition == rvAdapter.items.size - 1) {
                    // No drag and no swipe for the placeholder.
                    makeMovementFlags(0, 0)
                } else {
                    if (recyclerView.layoutManager is GridLayoutManager) {
                        val dragFlags =
                            ItemTouchHelper.DOWN or ItemTouchHelper.UP or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                        // Swipe flags are 0 in every branch, so onSwiped is never reached.
                        makeMovementFlags(dragFlags, 0)
                    } else {
                        val dragFlags = ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                        makeMovementFlags(dragFlags, 0)
                    }
                }

            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                val fromPos = viewHolder.adapterPosition
                val toPos = target.adapterPosition
                // Blocks moves onto the placeholder, e.g. with 3 scenes plus placeholder (size 4),
                // toPos 3 is refused, so the placeholder stays last.
                if (toPos >= rvAdapter.items.size - 1) {
                    return false
                }
                //更新UI
                to = toPos
                // Moves the item one step at a time, giving each swapped pair sort values equal to
                // their new indices. Example fromPos 0, toPos 2: the item from 0 ends at index 2
                // with sort 2, and the other two shift to sort 0 and 1.
                if (fromPos < toPos) {
                    for (i in fromPos until toPos) {
                        val prev = rvAdapter.getItem(i)
                        val next = rvAdapter.getItem(i + 1)
                        prev.sort = i + 1
                        next.sort = i
                        Collections.swap(rvAdapter.items, i, i + 1)
                    }
                } else {
                    // Mirror case for upward moves, e.g. fromPos 3, toPos 1 swaps 3↔2, then 2↔1.
                    for (i in fromPos downTo toPos + 1) {
                        val current = rvAdapter.getItem(i)
                        val prev = rvAdapter.getItem(i - 1)
                        current.sort = i - 1
                        prev.sort = i
                        Collections.swap(rvAdapter.items, i, i - 1)
                    }
                }
                // The backing list is already reordered; this only tells the RecyclerView to
                // animate the move.
                rvAdapter.notifyItemMoved(fromPos, toPos)
                return true
            }

            override fun onSelectedChanged(
                viewHolder: RecyclerView.ViewHolder?,
                actionState: Int,
            ) {
                super.onSelectedChanged(viewHolder, actionState)
                // ItemTouchHelper passes a null holder when a drag ends, so the highlight and
                // vibration happen only when an item is picked up.
                viewHolder?.itemView?.run {
                    isSelected = true
                    //开始拖动,震动反馈
                    vibrator!!.vibrate(100)
                }
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            }

            /**
             * 取消时：设置拖动选中效果
             *
             */
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                // Clears the highlight set in onSelectedChanged.
                viewHolder.itemView.isSelected = false
                //拖动前后位置相同时：无需更新排序
                if (from == to) {
                    return
                }
                // Gathers the items between the start and end index, both included, whose sort
                // values onMove rewrote. Example: from 1, to 3 sends the items at 1, 2 and 3 to
                // the view model to persist.
                val list = ArrayList<Scene>()
                if (from < to) {
                    for (i in from..to) list.add(rvAdapter.getItem(i))
                    //更新排序
                    safeLaunch {
                        viewModel.setScenesSort(list)
                    }
                } else {
                    // An upward drag gathers the same range from the higher index down to the
                    // lower.
                    for (i in from downTo to) list.add(rvAdapter.getItem(i))
                }
                //更新排序
                safeLaunch {
                    viewModel.setScenesSort(list)
                }
            }

            override fun isLongPressDragEnabled(): Boolean {
                return false
            }
        }

    override fun bindListener() {
        // The last position is the placeholder, so it opens SelectCommonActivity instead of
        // running a scene.
        rvAdapter.setOnItemClickListener { holder, position ->
            if (position == rvAdapter.itemCount - 1) {
                //最后一个item是添加按钮,如果是分享家庭成员进行提示
                if (SPUtil.getBoolean("id_shared_home", false)) {
                    ToastUtils.showToast("分享家庭没有该权限")
                    return@setOnItemClickListener
                }
                startActivity(Intent(context, SelectCommonActivity::class.java))
                return@setOnItemClickListener
            }
            //处理点击事件
            if (SPUtil.getBoolean("is_vibrate", false)) {
                vibrator?.vibrate(200) //震动
            }
            //显示加载动画
            rvAdapter.showLoadingAnimation(holder)
            // collect drives the flow that runs the scene. Emitted values are not used, and the
            // empty catch discards errors.
            safeLaunch {
                viewModel.executeScene(rvAdapter.getItem(position))
                    .catch { }
                    .collect {
                    }
            }
        }

    }

    private fun fetchCommonScene() {
        // Cancels an earlier collection so repeated HomeEvents do not leave several collectors
        // running.
        job?.cancel()
        job = safeLaunch {
            viewModel.fetchCommonScene()
                .catch {
                    Log.e("TAG--", it.message!!)
                }
                .collect {
                    // A null or empty result shows the empty view. Anything else replaces the grid
                    // contents.
                    if (it.isNullOrEmpty()) {
                        showEmpty()
                        return@collect
                    }
                    showCommonScene(it)
                }
        }
    }

    //显示场景为空
    private fun showEmpty() {
        // Empties the grid, placeholder included, so only the empty view remains.
        rvAdapter.clear()
        rvAdapter.notifyDataSetChanged()
        // Inflates the stub once and wires its button on first use.
        if (::emptyView.isInitialized.not()) {
            emptyView = vs_common_scene_empty.inflate()
            initEmpty()
        }
        if (emptyView.visibility == View.GONE) emptyView.visibility = View.VISIBLE
    }

    //初始化添加场景事件
    private fun initEmpty() {
        emptyView.findViewById<TextView>(R.id.tv_add).text = getString(R.string.common_scene_add)
        emptyView.findViewById<TextView>(R.id.tv_add).setOnClickListener {
            //分享家庭无法添加常用场景
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
                return@setOnClickListener
            }
            startActivity(Intent(context, SelectCommonActivity::class.java))
        }
    }

    //显示常用场景
    private fun showCommonScene(scenes: List<Scene>) {
        // Hides the empty view only if an earlier empty result inflated it.
        if (::emptyView.isInitialized) {
            emptyView.visibility = View.GONE
        }
        rvAdapter.run {
            clear()
            // Ascending sort order, so the order saved by drags is what appears.
            addAll(scenes.sortedBy { it.sort })
            //末尾添加 +
            add(Scene("", "", "", "", "", 0, "", "", 0, 0, 0, 0))
            notifyDataSetChanged()
        }
    }

    override fun onStart() {
        super.onStart()
        // Because the subscriber is sticky, registering delivers the last posted HomeEvent right
        // away, which triggers a fetch each time the fragment starts.
        EventBus.getDefault().register(this) // 注册EventBus
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun initData() {
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN) // 使用EventBus接收消息
    fun onMessageEvent(event: HomeEvent) {
        // Every HomeEvent reloads the list.
        fetchCommonScene()
    }
}
