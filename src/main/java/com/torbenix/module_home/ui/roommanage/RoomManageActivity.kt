/*
 * Shows the rooms of one home in a swipeable list: swiping reveals a delete action, tapping an
 * item opens its detail screen, and the title bar's right icon opens the add-room screen. The home
 * id is resolved before the view is built and is then used for fetching, deleting and adding.
 * initData starts a remote fetch but renders only what the view model's local room flow emits. A
 * shared-home flag in preferences blocks both adding and deleting.
 */
package com.torbenix.module_home.ui.roommanage

import android.content.Intent
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import com.torbenix.module_home.R
import com.torbenix.module_home.bean.RoomDelegate
import com.torbenix.module_home.ui.addroom.AddRoomActivity
import com.torbenix.module_home.ui.roomdetail.RoomDetailActivity
import com.torbenix.service_home.db.entity.Room
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import kotlinx.android.synthetic.main.activity_room_manage.*
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.DensityUtil
import pers.dpal.common.util.NewLinearLayoutManager
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.titlebar.TitleBar

const val HOME_ID = "homeid"

class RoomManageActivity : BaseViewModelActivity<RoomManageViewModel>() {
    val rvAdapter = RoomManageRvAdapter()
    private lateinit var homeId: String

    override fun getLayoutId(): Int = R.layout.activity_room_manage

    override fun preInitView() {
        // Prefers the intent extra and falls back to the stored home id; homeId must be set here
        // before initData or bindListener read it, or the lateinit access throws.
        homeId = intent.getStringExtra("homeid") ?: SPUtil.getString(SPUtil.HOME_ID)
    }

    override fun initView() {
        rv_room.setSwipeMenuCreator(mSwipeMenuCreator)
        rv_room.setOnItemMenuClickListener { bridge, position ->
            bridge.closeMenu()
            // Every list item is expected to carry a room here; a null room throws at this point.
            var room = rvAdapter.getItem(position).room!!
            deleteRoom(room)
        }
        rv_room.setOnItemClickListener { itemView: View?, position: Int ->
            val intent = Intent(this, RoomDetailActivity::class.java)
            intent.putExtra("room", rvAdapter.getItem(position).room)
            startActivity(intent)
        }
        rv_room.layoutManager = NewLinearLayoutManager(this)

        rv_room.adapter = rvAdapter
        rv_room.addItemDecoration(LinearItemDecoration(this, 1f, ResourcesCompat.getColor(resources, R.color.grey4, null)));
    }

    /**
     * Builds only a right-side menu with one delete item, 54dp wide, full row height and on a red
     * background; the left menu is not filled.
     */
    private val mSwipeMenuCreator = SwipeMenuCreator { _, rightMenu, _ ->
        val menuItem = SwipeMenuItem(this)
        menuItem.setImage(R.drawable.icon_delete)
        menuItem.width = DensityUtil.dp2px(54f)
        menuItem.height = ViewGroup.LayoutParams.MATCH_PARENT
        menuItem.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.red, null))
        rightMenu?.addMenuItem(menuItem)
    }

    override fun initData() {
        // Both the results and the errors of this remote fetch are discarded; the list shown comes
        // only from fetchLocalRooms.
        safeLaunch {
            viewModel.fetchRooms(homeId)
                .catch {}.collect {
                }
        }
      fetchLocalRooms()
    }

    override fun bindListener() {
        tb_title.setOnRightIconClickListener {
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
                return@setOnRightIconClickListener
            }

            val intent = Intent(this@RoomManageActivity, AddRoomActivity::class.java)
            intent.putExtra("homeid", homeId)
            startActivity(intent)
        }
    }

    /**
     * 查询本地房间列表
     */
    private fun fetchLocalRooms() {
        safeLaunch {
            viewModel.fetchLocalRooms(homeId)
                .catch {
                    Log.d("TAG--", it.message!!)
                }.collect {
                    // Each emitted list replaces what the adapter holds; an empty list clears the
                    // rows instead of leaving stale ones.
                    if (it.isEmpty()) {
                        rvAdapter.clear()
                        rvAdapter.notifyDataSetChanged()
                    } else {
                        showRoomList(it)
                    }
                }
        }
    }

    fun showRoomList(rooms: List<RoomDelegate>) {
        // Clearing first means every call fully replaces the contents, so repeated emissions never
        // duplicate rows.
        rvAdapter.clear()
        if (rooms.isEmpty()) {
            rvAdapter.notifyDataSetChanged()
            return
        }
        rvAdapter.addAll(rooms)
        rvAdapter.notifyDataSetChanged()
    }

    private fun deleteRoom(room: Room) {

        // Same shared-home check as in bindListener; it stops the request before any deletion is
        // sent.
        if (SPUtil.getBoolean("id_shared_home", false)) {
            ToastUtils.showToast("分享家庭没有该权限")
            return
        }

        safeLaunch {
            viewModel.deleteRoom(room)
                .catch { ToastUtils.showToast(it.message) }
                .collect {
                    // On success the toast shows the server's message, or the local success string
                    // when that message is null; any failure is reported as the room still holding
                    // devices.
                    if (it.success) {
                        ToastUtils.showToast(it.msg ?: getString(R.string.room_manage_delete_success))
                    } else {
                        ToastUtils.showToast("房间中有设备存在，不可直接删除！")
                    }
                }
        }
    }
}
