/*
 * Lists stored rooms and lets the user select one room or none, then returns the choice. The
 * incoming "/room/select" extra is a room id used to preselect a row. initData collects rooms from
 * the view model's flow and fills the adapter. Taps toggle the adapter's select index, where -1
 * means none. Confirm sends back the selected room under the same key.
 */
package com.torbenix.module_home.ui.selectroom

import android.content.Intent
import android.util.Log

import androidx.core.content.res.ResourcesCompat

import com.torbenix.module_home.R
import com.torbenix.module_home.bean.RoomDelegate

import kotlinx.android.synthetic.main.activity_select_room.*
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.NewLinearLayoutManager

class SelectRoomActivity : BaseViewModelActivity<SelectRoomViewModel>() {

    lateinit var rvAdapter: SelectRoomRvAdapter
    var roomId = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_select_room
    }

    override fun preInitView() {
        // orEmpty turns a missing extra into "", and an empty id skips the preselect loop in
        // showRoomList.
        roomId = intent.getStringExtra("/room/select").orEmpty()
    }

    override fun initView() {
        rvAdapter = SelectRoomRvAdapter(viewModel)
        rv_rooms.layoutManager = NewLinearLayoutManager(this)
        rv_rooms.adapter = rvAdapter
        rv_rooms.itemAnimator = null

        rv_rooms.addItemDecoration(
            LinearItemDecoration(
                this,
                1f,
                color = ResourcesCompat.getColor(
                    resources,
                    android.R.color.transparent,
                    null
                )
            )
        )
    }

    override fun initData() {
        fetchLocalRooms()
    }

    override fun bindListener() {
        // Tapping the row that is already selected clears the selection, so the user can confirm
        // with no room.
        rvAdapter.setOnItemClickListener { holder, position ->
            if (rvAdapter.select == position) {
                rvAdapter.select = -1
            } else {
                rvAdapter.select = position
            }
            rvAdapter.notifyDataSetChanged()
        }
        tv_sure.setOnClickListener {
            val data = Intent()
            // With no selection the result is still RESULT_OK, but its intent has no
            // "/room/select" extra.
            if (rvAdapter.select >= 0) {
                val room = rvAdapter.getItem(rvAdapter.select).room
                data.putExtra("/room/select", room)
            }
            setResult(RESULT_OK, data)
            finish()
        }
    }

    private fun fetchLocalRooms() {
        safeLaunch {
            (viewModel.fetchLocalRooms())
                .catch {
                    // Errors from the flow are only logged, and the list keeps whatever it last
                    // showed.
                    Log.d("TAG--", it.message.orEmpty())
                }
                .collect {
                    // Empty emissions are ignored, so they do not clear the list.
                    if (it.isNotEmpty()) {
                        showRoomList(it)
                    }
                }
        }
    }

    fun showRoomList(rooms: MutableList<RoomDelegate>) {
        // The list is cleared first so that each new emission replaces the rows instead of adding
        // to them.
        rvAdapter.clear()

        if (rooms.isEmpty()) {
            rvAdapter.notifyDataSetChanged()
            return
        }
        if (roomId.isNotEmpty()) {
            rooms.forEachIndexed { index, roomDelegate ->
                if (roomDelegate.room!!.id == roomId) {
                    rvAdapter.select = index
                }
            }
        }
        rvAdapter.addAll(rooms)
        rvAdapter.notifyDataSetChanged()
    }
}
