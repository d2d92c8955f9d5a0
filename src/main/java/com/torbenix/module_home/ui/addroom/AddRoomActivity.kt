/*
 * Hosts a two-step add-room flow in one container: the room pattern list is shown first, and the
 * room form is added the first time showAddRoomFragment runs. After that the two are swapped with
 * hide/show rather than replaced. The title bar back button steps from the form back to the list,
 * and from the list closes the screen. The target home id is put on the view model before the
 * views are built.
 */
package com.torbenix.module_home.ui.addroom

import com.torbenix.module_home.R
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.util.SPUtil
import pers.dpal.common.widget.titlebar.TitleBar

class AddRoomActivity: BaseViewModelActivity<AddRoomViewModel>() {

    /**
     * Both fragments are created once with the activity and reused, so the form keeps its state
     * while hidden.
     */
    val roomPatternFragment = RoomPatternFragment.newInstance()
    val addRoomFragment = AddRoomFragment.newInstance()

    override fun getLayoutId(): Int {
        return R.layout.activity_add_room
    }

    override fun preInitView() {
        // The "homeid" intent extra takes priority; the stored "home_id" is used only when the
        // extra is absent.
        viewModel.homeId = intent.getStringExtra("homeid") ?:
            SPUtil.getString("home_id")
    }

    override fun initView() {
        // Only the pattern list is added here; the form is added later, on demand.
        supportFragmentManager.beginTransaction().apply {
            add(R.id.fl_add_room_container, roomPatternFragment)
            commit()
        }
    }

    override fun initData() {
    }

    override fun bindListener() {
        // Back goes from the room form to the pattern list, and from the pattern list closes the screen
        findViewById<TitleBar>(R.id.tb_title).setOnLeftClickListener {
            // If neither fragment is visible, the back press does nothing.
            when {
                addRoomFragment.isVisible -> {
                    supportFragmentManager.beginTransaction().apply {
                        hide(addRoomFragment)
                        show(roomPatternFragment)
                        commit()
                    }
                }
                roomPatternFragment.isVisible -> {
                    finish()
                }
            }
        }
    }

    /**
     * A fragment can be added only once, so the form is added on the first call and only shown on
     * later calls.
     */
    fun showAddRoomFragment() {
        supportFragmentManager.beginTransaction().apply {
            hide(roomPatternFragment)
            if (addRoomFragment.isAdded) {
                show(addRoomFragment)
            } else {
                add(R.id.fl_add_room_container, addRoomFragment)
            }
            commit()
        }
    }
}
