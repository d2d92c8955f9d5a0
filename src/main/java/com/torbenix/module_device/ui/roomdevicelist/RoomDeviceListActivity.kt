/*
 * Shows a horizontal strip of room titles above a pager with one RoomDeviceListFragment per room,
 * and keeps the two in step. initView connects the title list and the pager adapter to the shared
 * fragments list. initData collects rooms from the view model, rebuilds titles and pages on each
 * emission, and opens the page whose room id matches the "roomId" extra. bindListener links them
 * both ways through the title adapter's selectedPos.
 */
package com.torbenix.module_device.ui.roomdevicelist

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.torbenix.module_device.R
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_room_device_list.*
import kotlinx.coroutines.flow.collect
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.base.vp.SimpleVPAdapter
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.extension.smoothScrollToPosition

class RoomDeviceListActivity : BaseViewModelActivity<RoomDeviceListViewModel>() {
    override fun getLayoutId() = R.layout.activity_room_device_list
    val titleRVAdapter = RoomTitleRVAdapter()
    lateinit var roomDeviceVPAdapter: SimpleVPAdapter
    /**
     * Handed to the pager adapter in initView; initData refills it in place and then notifies that
     * adapter.
     */
    val fragments: ArrayList<Fragment> = arrayListOf()

    override fun initBar() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.grey6)
            .statusBarDarkFont(true, 0.2f)
            .init()
    }

    override fun preInitView() {

    }

    override fun initView() {
        rv_room_title.layoutManager = LinearLayoutManager(this,RecyclerView.HORIZONTAL,false)
        rv_room_title.adapter = titleRVAdapter
        rv_room_title.addItemDecoration(LinearItemDecoration(this, 0f, ResourcesCompat.getColor(resources, android.R.color.transparent, null), 16f))
        roomDeviceVPAdapter = SimpleVPAdapter(this, fragments)
        vp2_room_device.adapter = roomDeviceVPAdapter
    }

    override fun initData() {
        val id = intent.getStringExtra("roomId") ?: ""
        safeLaunch {
            viewModel.fetchLocalRooms()?.collect {
                // Stays 0 unless a room id matches the extra, so the first page opens; with rooms
                // a, b, c and extra "b" it becomes 1.
                var index = 0
                // Both lists are cleared and refilled together on each emission so title i and
                // page i always refer to the same room.
                titleRVAdapter.clear()
                fragments.clear()
                if (!it.isNullOrEmpty()) {
                    it.forEachIndexed { i, room ->
                        if (id == room.id) index = i
                        titleRVAdapter.add(it[i])
                        fragments.add(RoomDeviceListFragment.newInstance(roomId = it[i].id, roomName = it[i].name))
                    }
                }
                titleRVAdapter.notifyDataSetChanged()
                roomDeviceVPAdapter.notifyDataSetChanged()
                // Changing the current item fires onPageSelected, which moves the title highlight
                // to match.
                vp2_room_device.setCurrentItem(index)
            }
        }
    }

    override fun bindListener() {
        // Notifying the old and the new position redraws just those two rows.
        titleRVAdapter.setOnItemClickListener { _, pos ->
            val lastPos = titleRVAdapter.selectedPos
            titleRVAdapter.selectedPos = pos
            titleRVAdapter.notifyItemChanged(lastPos)
            titleRVAdapter.notifyItemChanged(titleRVAdapter.selectedPos)
            vp2_room_device.setCurrentItem(pos, true)
        }

        vp2_room_device.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Also runs after a title tap, because setCurrentItem fires it, so selectedPos is set
            // again to the same value.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                val lastPos = titleRVAdapter.selectedPos
                titleRVAdapter.selectedPos = position
                titleRVAdapter.notifyItemChanged(lastPos)
                titleRVAdapter.notifyItemChanged(titleRVAdapter.selectedPos)
                rv_room_title.smoothScrollToPosition(1, position)
            }
        })
    }

}
