/*
 * Shows a five-column grid of room templates and writes the tapped template's icon and name into
 * the shared AddRoomViewModel, then asks the hosting AddRoomActivity to show the next step. The
 * list is twenty numbered icons followed by one "add_grey" entry. The adapter's name array is read
 * at the same position as the icon.
 */
package com.torbenix.module_home.ui.addroom

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.torbenix.module_home.R

import kotlinx.android.synthetic.main.fragment_room_pattern.*

import pers.dpal.common.base.BaseViewModelFragment
import pers.dpal.common.base.rv.itemdecoration.GridItemDecoration

class RoomPatternFragment : BaseViewModelFragment<AddRoomViewModel>() {

    companion object {
        fun newInstance() = RoomPatternFragment()
    }

    val rvAdapter = RoomPatternRVAdapter()

    override fun getLayoutId(): Int {
        return R.layout.fragment_room_pattern
    }

    override fun initView() {
        rv_room_pattern.layoutManager = GridLayoutManager(context,5)
        rv_room_pattern.adapter = rvAdapter
        rv_room_pattern.addItemDecoration(
            GridItemDecoration(
                context!!, 18f,0f, ResourcesCompat.getColor(resources, android.R.color.transparent,null)
            )
        )
        // Pads the numbers to two digits, so 7 becomes "room_07" and 12 stays "room_12", giving
        // room_01 through room_20.
        val iconList = ArrayList<String>()
        (1..20).forEach() {
            var id = it.toString()
            if (id.length == 1) {
                id = "0$id"
            }
            iconList.add("room_$id")
        }
        rvAdapter.addAll(iconList)
        // This entry goes last, so both the adapter and the click handler treat the final position
        // as the add tile.
        rvAdapter.add("add_grey")
        rvAdapter.notifyDataSetChanged()
    }

    override fun initData() {

    }

    override fun bindListener() {
        rvAdapter.setOnItemClickListener { holder, pos ->
            if (pos < rvAdapter.itemCount - 1) {
                val icon = rvAdapter.getItem(pos)
                viewModel.roomIcon = icon
                viewModel.roomName = rvAdapter.roomNames[pos]
            } else {
                viewModel.roomIcon = ""
                viewModel.roomName = ""
            }


            (activity as AddRoomActivity).showAddRoomFragment()
        }
    }


}
