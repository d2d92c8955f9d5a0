/*
 * Hosts the room detail screen by reading the Room passed in the "room" intent extra and adding a
 * RoomDetailFragment built from it to the container layout.
 */
package com.torbenix.module_home.ui.roomdetail

import android.os.Bundle
import com.torbenix.module_home.R
import com.torbenix.service_home.db.entity.Room
import pers.dpal.common.base.BaseViewModelActivity

class RoomDetailActivity : BaseViewModelActivity<RoomDetailViewModel>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_room_detail)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_room_detail
    }

    override fun initView() {
        // The launching intent must carry a Room under "room"; without it the non-null assertion
        // throws before the fragment is added.
        val room: Room = intent.getParcelableExtra<Room>("room")!!
        supportFragmentManager.beginTransaction().apply {
            add(R.id.fl_room_detail_container, RoomDetailFragment.newInstance(room))
            commit()
        }
    }

    override fun initData() {
    }

    override fun bindListener() {
    }


}
