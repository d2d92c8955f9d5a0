/*
 * Shows a room's devices in a two-column grid ordered by sortInt and lets the user reorder them by
 * long-press drag. initData collects the view model's local device flow for the room. On every
 * emission it rebuilds the adapter contents and appends one extra Device as the last item, the
 * "add device" entry. The touch callback swaps items and rewrites their sortInt as the drag passes
 * each slot, while from (set on long press) and to (set by the last accepted move) record the
 * span. When the drag ends, clearView gathers the items in that span and hands them to
 * setdevicesSort.
 */
package com.torbenix.module_device.ui.roomdevicelist

import android.os.Vibrator
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_device.R
import com.torbenix.service_device.db.entity.Device
import java.util.Collections
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.base.BaseViewModelFragment
import pers.dpal.common.base.rv.itemdecoration.GridItemDecoration
import pers.dpal.common.extension.safeLaunch

/**
 * 房间内的设备列表（按排序值排序）
 */
class RoomDeviceListFragment(val roomId: String,val roomName :String) : BaseViewModelFragment<RoomDeviceListViewModel>() {

    companion object {
        fun newInstance(roomId: String, roomName: String): RoomDeviceListFragment {
            return RoomDeviceListFragment(roomId, roomName)
        }
    }
    lateinit var rvAdapter: NewRoomDeviceRVAdapter
    var job: Job? = null
    /**
     * Start index of the current drag; clearView compares it with to to decide whether anything
     * needs saving.
     */
    private var from = 0
    private var to = 0
    var vibrator: Vibrator? = null


    override fun getLayoutId(): Int {
        return R.layout.fragment_room_device_list
    }

    override fun initView() {
        vibrator = ContextCompat.getSystemService(context!!, Vibrator::class.java)!!
        rvAdapter = NewRoomDeviceRVAdapter(viewModel,roomId,roomName)
        requireView().findViewById<RecyclerView>(R.id.rv_room_device).layoutManager =
            GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(R.id.rv_room_device).addItemDecoration(
            GridItemDecoration(
                context!!,
                15f,
                12f,
                ResourcesCompat.getColor(resources,android.R.color.transparent,null)
            ).apply {
                setShowTop(true)
                setColumn(2)
            }
        )
        requireView().findViewById<RecyclerView>(R.id.rv_room_device).itemAnimator = null
        requireView().findViewById<RecyclerView>(R.id.rv_room_device).adapter = rvAdapter
        val touchHelper = ItemTouchHelper(itemTouchCallback)
        touchHelper.attachToRecyclerView(requireView().findViewById(R.id.rv_room_device))
        // Drags start only here, because isLongPressDragEnabled returns false.
        rvAdapter.setOnItemLongClickListener { holder, position ->
            touchHelper.startDrag(holder)
            from = position
        }
    }

    override fun initData() {
        // Cancelling the previous collector keeps a repeated initData from running two collectors
        // that would both refill the adapter.
        job?.cancel()
        job = safeLaunch {
            viewModel.fetchLocalRoomDeviceFlow(roomId)
                .catch {  }
                .collect {
                    // Items are sorted ascending by sortInt, so values 2, 0, 1 show in the order
                    // 0, 1, 2.
                    rvAdapter.clear()
                    rvAdapter.addAll(it.sortedBy {
                        it.sortInt
                    })
                    // Added after sorting so it always sits at index items.size - 1, the position
                    // the touch callback keeps fixed.
                    rvAdapter.add(Device("", "", sortInt = 1))
                    rvAdapter.notifyDataSetChanged()
                }
        }
    }

    override fun bindListener() {

    }

    /**
     * Handles drag only: swiping is disabled, and the last adapter item can neither move nor be
     * dropped onto.
     */
    var itemTouchCallback: ItemTouchHelper.Callback = object : ItemTouchHelper.Callback() {
        override fun isLongPressDragEnabled(): Boolean {
            return false
        }

        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            //防止“添加设备”的item被拖拽
            return if (viewHolder.layoutPosition == rvAdapter.items.size-1) {
                // Zero drag and swipe flags make the trailing entry immovable.
                makeMovementFlags(
                    0,
                    0
                )
            } else {
                val dragFlags = if (recyclerView.layoutManager is GridLayoutManager) {
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                } else {
                    ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                }
                val swipeFlags = 0
                makeMovementFlags(dragFlags, swipeFlags)
            }
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            val fromPosition = viewHolder.adapterPosition
            val toPosition = target.adapterPosition
            //不允许拖到“添加设备”的item位置
            if (toPosition >= rvAdapter.items.size - 1) {
                return false
            }
            to = toPosition
            // The dragged item bubbles down one slot at a time, and each swapped pair gets sortInt
            // equal to its new index. Dragging from 0 to 2 swaps 0 and 1, then 1 and 2. The
            // original item 0 ends at index 2 with sortInt 2, and the other two move to indices 0
            // and 1.
            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    //设置数据排序
                    val device1 = rvAdapter.getItem(i)
                    val device2 = rvAdapter.getItem(i + 1)
                    device1.sortInt = i + 1
                    device2.sortInt = i
                    //交换排序
                    Collections.swap(
                        rvAdapter.items,
                        i,
                        i + 1
                    )
                }
            } else if (fromPosition >= toPosition + 1) {
                // Mirror of the downward case: the item bubbles up from fromPosition to
                // toPosition, with sortInt again set to each new index.
                for (i in fromPosition downTo toPosition + 1) {
                    //设置数据排序
                    val device1 = rvAdapter.getItem(i)
                    val device2 = rvAdapter.getItem(i - 1)
                    device1.sortInt = i - 1
                    device2.sortInt = i
                    //交换排序
                    Collections.swap(
                        rvAdapter.items,
                        i,
                        i - 1
                    )
                }
            }
            // The list has already been reordered, so this only animates the one visible move.
            rvAdapter.notifyItemMoved(fromPosition, toPosition)
            return true
        }

        // Never invoked, since getMovementFlags sets no swipe flags.
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
        override fun clearView(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ) {
            super.clearView(recyclerView, viewHolder)
            viewHolder.itemView.isSelected = false
            // No net movement, so no sort values are sent.
            if (from == to) {
                return
            }
            val deviceList: MutableList<Device> = ArrayList()
            if (from < to) {
                // Collects positions from through to, inclusive, in ascending order; the other
                // branch collects them in descending order.
                for (i in from..to) {
                    val addDevice = this@RoomDeviceListFragment.rvAdapter.getItem(i)
                    deviceList.add(addDevice)
                }
                safeLaunch {
                    viewModel.setdevicesSort(deviceList)
                }
            } else if (from >= to) {
                for (i in from downTo to) {
                    val addDevice = this@RoomDeviceListFragment.rvAdapter.getItem(i)
                    deviceList.add(addDevice)
                }
            }
            // The database update runs in a coroutine, so the touch callback returns without
            // waiting for it.
            safeLaunch {
                viewModel.setdevicesSort(deviceList)
            }
        }

        // A non-null holder means a drag has just started. The item is marked selected and the
        // phone vibrates for 100 ms; clearView clears the selection again.
        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            if (viewHolder != null) {
                viewHolder.itemView.isSelected = true
                vibrator!!.vibrate(100)
            }
        }
    }
}
