/*
 * Shows the user's rooms as a card list that ends in an add card, and lets rooms be reordered by
 * dragging. Rooms come from a view-model flow collected in fetchLocalRooms, which reruns whenever
 * a HomeEvent arrives; a non-empty result is sorted into the adapter with a blank RoomDelegate
 * appended, and an empty one swaps in a lazily inflated empty view. A long click starts a drag
 * through ItemTouchHelper, onMove swaps adapter items and rewrites their sort values, and the
 * fields from and to let clearView save the changed range.
 */
package com.torbenix.module_home.ui.indexroomlist

import android.content.Intent
import android.os.Vibrator
import android.util.Log
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.module_home.R
import com.torbenix.module_home.bean.RoomDelegate
import com.torbenix.module_home.ui.addroom.AddRoomActivity
import com.torbenix.module_home.ui.roommanage.RoomManageActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pers.dpal.common.base.BaseViewModelFragment
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.event.HomeEvent
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.NewLinearLayoutManager
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils
import java.util.Collections

class IndexRoomListFragment : BaseViewModelFragment<IndexRoomListViewModel>() {
    /**
     * Holds the current room-flow collection so a new fetch can cancel the old one and only one
     * collector updates the adapter.
     */
    var job: Job? = null
    lateinit var rvAdapter: IndexRoomListRvAdapter
    lateinit var emptyView: View
    var vibrator: Vibrator? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_index_room_list
    }

    override fun initView() {
        // Must be set before any drag starts, because onSelectedChanged dereferences it with !! to
        // vibrate.
        vibrator = ContextCompat.getSystemService(context!!, Vibrator::class.java)!!
        rvAdapter = IndexRoomListRvAdapter(viewModel)
        requireView().findViewById<RecyclerView>(R.id.rv_room).layoutManager =
            NewLinearLayoutManager(context)
        rvAdapter.setHasStableIds(true)
        requireView().findViewById<RecyclerView>(R.id.rv_room).adapter = rvAdapter
        // With no item view cache, views scrolled off screen go straight to the recycled pool and
        // are rebound when they return.
        requireView().findViewById<RecyclerView>(R.id.rv_room).setItemViewCacheSize(0)
        requireView().findViewById<RecyclerView>(R.id.rv_room).addItemDecoration(
            LinearItemDecoration(
                context!!,
                12F,
                ResourcesCompat.getColor(resources, android.R.color.transparent, null),
                12F
            ).also {
                it.showTop = true
            }
        )

        val helper = ItemTouchHelper(itemTouchCallback)
        helper.attachToRecyclerView(requireView().findViewById(R.id.rv_room))
        // Long-press dragging is turned off in the callback, so drags start only here; from and to
        // both begin at the pressed position, so a press with no move saves nothing.
        rvAdapter.setOnItemLongClickListener { viewHolder, i ->
            helper.startDrag(viewHolder)
            from = i
            to = i
            return@setOnItemLongClickListener
        }
    }

    override fun initData() {
        fetchLocalRooms()
    }

    override fun bindListener() {
        rvAdapter.setOnItemClickListener { _, i ->
            //新增
            if (i == rvAdapter.getItemCount() - 1) {
                startActivity(Intent(context, RoomManageActivity::class.java))
                return@setOnItemClickListener
            }
            // Every position before the last holds a loaded room, which the !! relies on.
            val room = rvAdapter.getItem(i).room
            ARouter.getInstance().build("/device/room_device")
                .withString("roomId", room!!.id).navigation()// 跳转到房间内的设备列表
        }
    }

    private fun fetchLocalRooms() {
        // Cancelling first keeps overlapping events from leaving two collectors that both clear
        // and refill the adapter.
        job?.cancel()
        job = safeLaunch {
            viewModel.fetchLocalRooms()
                .catch {
                    // Errors from the flow are only logged, so the list keeps whatever it showed
                    // before.
                    Log.d("TAG--", it.message!!)
                }
                .collect {
                    if (it.isNotEmpty()) {
                        showRoomList(it)
                    } else {
                        showEmpty()
                    }
                }
        }
    }

    private fun showEmpty() {
        rvAdapter.clear()
        rvAdapter.notifyDataSetChanged()
        // A ViewStub can be inflated only once, so the inflated view is kept and reused on later
        // empty results.
        if (!::emptyView.isInitialized) {
            // 房间为空view
            emptyView = requireView().findViewById<ViewStub>(R.id.vs_room_empty).inflate()
            initEmpty()
        }
        if (emptyView.visibility == View.GONE) {
            emptyView.visibility = View.VISIBLE
        }
    }

    private fun initEmpty() {
        emptyView.findViewById<TextView>(R.id.tv_add)
            .apply {
                text = getString(R.string.index_room_list_empty_add_room)
            }
        emptyView.findViewById<TextView>(R.id.tv_add).setOnClickListener {
            // When this shared-preference flag is set, the add button only shows a toast and does
            // not open AddRoomActivity.
            if (SPUtil.getBoolean("id_shared_home",false)){
                ToastUtils.showToast("分享家庭没有该权限")
                return@setOnClickListener
            }
            startActivity(Intent(context, AddRoomActivity::class.java))
            //跳转到添加房间对话框
        }
    }

    private fun showRoomList(list: List<RoomDelegate>) {
        // The empty view exists only if showEmpty ran before, so it is hidden only when it has
        // been inflated.
        if (::emptyView.isInitialized) {
            emptyView.visibility = View.GONE
        }
        rvAdapter.clear()
        // An empty list leaves the adapter cleared with no add card either.
        if (list.isEmpty()) {
            rvAdapter.notifyDataSetChanged()
            return
        }
        //排序
        val list2 = list.sortedBy { it.room?.sort }
        rvAdapter.addAll(list2)
        //增加“+”集成卡片
        rvAdapter.add(RoomDelegate())
        rvAdapter.notifyDataSetChanged()
    }


    override fun onStart() {
        super.onStart()
        // EventBus delivers the latest sticky HomeEvent on registering, so each onStart with one
        // posted refetches the rooms.
        EventBus.getDefault().register(this);
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: HomeEvent) {
        fetchLocalRooms()
    }


    var itemTouchCallback: ItemTouchHelper.Callback = object : ItemTouchHelper.Callback() {
        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            // The add card at the end gets no drag and no swipe flags, so it cannot be picked up.
            if (viewHolder.layoutPosition == rvAdapter.getItems().size - 1) {
                return makeMovementFlags(0, 0)
            }
            val dragFlags: Int
            val layoutManager = recyclerView.layoutManager
            // Vertical drag for the linear manager used here, horizontal otherwise; swipe flags
            // are always zero, which is why onSwiped is empty.
            if (layoutManager is NewLinearLayoutManager) {
                dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
            } else {
                dragFlags = ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            }
            return makeMovementFlags(dragFlags, 0)
        }

        /**
         * 当移动的时候回调，两个view交换位置的时候回调（只要拖动的时候位置发生改变就会回调）
         *
         * @param recyclerView
         * @param viewHolder   拖动的view对应的viewholder
         * @param target       目的地的view对应的viewholer
         * @return
         */
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // The local names are reversed: to is where the dragged item is now and from is the
            // slot it is being dragged over.
            val to = viewHolder.adapterPosition
            val from = target.adapterPosition
            //不让移动“+”卡片
            if (from >= rvAdapter.getItems().size - 1) {
                return false
            }
            // The fragment's to follows the latest target so clearView knows where the drag ended.
            this@IndexRoomListFragment.to = from
            // The dragged item is bubbled one step at a time, and each swapped pair gets sort
            // values equal to their new positions. Moving 1 to 3: the first step sets item 1 to 2
            // and item 2 to 1 and swaps, the second sets the dragged item to 3 and item 3 to 2, so
            // positions 1 to 3 end with sorts 1, 2, 3.
            if (to < from) {
                for (i in to until from) {
                    val sRoom = rvAdapter.getItem(i)
                    val tRoom = rvAdapter.getItem(i + 1)
                    sRoom.room?.sort = i + 1
                    tRoom.room?.sort = i
                    Collections.swap(rvAdapter.getItems(), i, i + 1)
                }
            } else {
                // The upward case mirrors this: moving 3 to 1 ends with the dragged item at 1 with
                // sort 1 and the two rooms it passed at 2 and 3.
                for (i in to downTo (from + 1)) {
                    val sRoom = rvAdapter.getItem(i)
                    val tRoom = rvAdapter.getItem(i - 1)
                    sRoom.room?.sort = i - 1
                    tRoom.room?.sort = i
                    Collections.swap(rvAdapter.getItems(), i, i - 1)
                }
            }
            //交换list集合中的数据
            rvAdapter.notifyItemMoved(to, from)
            return true
        }


        override fun isLongPressDragEnabled(): Boolean {
            return false
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

        override fun onSelectedChanged(
            viewHolder: RecyclerView.ViewHolder?,
            actionState: Int
        ) {
            super.onSelectedChanged(viewHolder, actionState)
            // The holder is null when a drag ends, so the highlight and the 100 ms vibration
            // happen only when an item is picked up.
            viewHolder?.apply {
                itemView.isSelected = true //设置颜色变换
                vibrator!!.vibrate(100) //手机震动
            }

        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            viewHolder.itemView.isSelected = false
            // Equal positions mean the item was dropped where it started and no sort values
            // changed.
            if (from == to) {
                return
            }
            // Collects every room between the drag start and end, whose sort values onMove
            // rewrote; for a drag from 1 to 3 this is items 1, 2 and 3, and the list is built in
            // descending order for an upward drag.
            var roomList = ArrayList<RoomDelegate>()

            if (from < to) { //从上到下
                for (i in from .. to) {
                    roomList.add(rvAdapter.getItem(i))
                }
                safeLaunch {
                    //保存房间顺序到数据库
                    viewModel.setRoomsSort(roomList)
                }
            } else {  //从下到上
                for (i in from downTo to) {
                    roomList.add(rvAdapter.getItem(i))
                }
            }
            // Saving runs in a coroutine, so the drag ends without waiting for the write.
            safeLaunch {
                viewModel.setRoomsSort(roomList)
            }
        }

    }
    /**
     * Adapter position where the current drag began; to is the latest position it was moved to.
     */
    var from:Int = 0
    var to:Int = 0


    companion object {
        fun newInstance() = IndexRoomListFragment()
    }
}
