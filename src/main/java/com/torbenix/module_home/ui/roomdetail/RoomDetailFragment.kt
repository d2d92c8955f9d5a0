/*
 * Shows one Room held in the view model and lets the user change its icon and name before saving
 * it. initView copies the Room from the fragment arguments into the view model, and each edit
 * changes that object in place and redraws it through showRoomInfo. Nothing is persisted until the
 * save button runs modifyRoom and collects its result. Every edit and the save are refused with a
 * toast when the "id_shared_home" preference is true. newInstance stores the Room under the same
 * key that initView reads.
 */
package com.torbenix.module_home.ui.roomdetail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.torbenix.module_home.R
import com.torbenix.module_home.ui.selecticon.SelectIconActivity
import com.torbenix.service_home.db.entity.Room
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.base.BaseViewModelFragment
import pers.dpal.common.dialog.SimpleEditDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ResUtil
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.util.imageloader.ImageLoader

class RoomDetailFragment : BaseViewModelFragment<RoomDetailViewModel>() {

    /**
     * Request code that onActivityResult matches to recognise the answer from SelectIconActivity.
     */
    val INTENT_REQUEST_ICON = 1000

    override fun getLayoutId(): Int {
        return R.layout.fragment_add_room
    }

    override fun initView() {
        // 这里可能会返回null！！！底下的一定就不空了。
        val room: Room = arguments?.getParcelable(ARGUMENT_ROOM)!!
        // The Room must be assigned before showRoomInfo runs, because the view model's lateinit
        // room throws if it is read unset.
        viewModel.room = room
        showRoomInfo()
    }

    override fun initData() {
    }

    override fun bindListener() {
        // 选择房间图标
        view!!.findViewById<RelativeLayout>(R.id.rl_room_icon).setOnClickListener {
            //判断权限
            if(SPUtil.getBoolean("id_shared_home", false)){
                ToastUtils.showToast("分享家庭没有该权限")
                return@setOnClickListener
            }
            val intent = Intent(context, SelectIconActivity::class.java)
            // The current icon goes out under "icon", the same key that onActivityResult reads the
            // chosen icon back from.
            intent.putExtra("icon", viewModel.room.imgUrl)
            startActivityForResult(intent, INTENT_REQUEST_ICON)
        }
        // 修改房间名
        view!!.findViewById<RelativeLayout>(R.id.rl_room_name).setOnClickListener {
            //判断权限
            if(SPUtil.getBoolean("id_shared_home", false)){
                ToastUtils.showToast("分享家庭没有该权限")
                return@setOnClickListener
            }
            showEditDialog()
        }
        // 保存
        view!!.findViewById<TextView>(R.id.tv_save).setOnClickListener {
            safeLaunch {
                //判断权限
                if(SPUtil.getBoolean("id_shared_home", false)){
                    ToastUtils.showToast("分享家庭没有该权限")
                    return@safeLaunch
                }
                // The flow throws when the name or icon is empty, and catch turns that, or any
                // repository error, into a toast with the message, so the screen stays open.
                viewModel.modifyRoom()
                    .catch {
                        ToastUtils.showToast(it.message)
                    }
                    .collect{
                        // Only a successful response closes the host activity; an unsuccessful one
                        // falls through without any message.
                        if (it.success){
                            ToastUtils.showToast( it.msg ?: getString(R.string.room_detail_modify_room_success))
                            activity?.finish()
                        }
                    }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Redraws from the view model whenever the fragment becomes visible again.
        if (!hidden) {
            showRoomInfo()
        }
    }

    private fun showEditDialog() {
        SimpleEditDialog(getString(R.string.add_room_set_room_name), viewModel.room.name, getString(R.string.common_cancel), getString(R.string.common_sure2)).run {
            setNegativeListener {
                dismiss()
            }
            setPositiveListener {
                // This edits the Room object directly; the new name stays local until save is
                // pressed.
                viewModel.room.name = it
                showRoomInfo()
                dismiss()
            }
            show(this@RoomDetailFragment.childFragmentManager, "icon_menu")
        }
    }

    private fun showRoomInfo() {
        view!!.findViewById<TextView>(R.id.tv_room_name).text = viewModel.room.name
        // The drawable is named "icon_" plus the stored value, so imgUrl "sofa" looks up drawable
        // icon_sofa; an empty value skips loading and leaves the current image.
        if (viewModel.room.imgUrl.isNotEmpty()) {
            val name = "icon_" + viewModel.room.imgUrl
            val id: Int = ResUtil.getResourceID(context, "drawable", name)
            ImageLoader.loadImage(
                id,
                view!!.findViewById<ImageView>(R.id.iv_room_icon),
                true
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && INTENT_REQUEST_ICON == requestCode) {
            viewModel.room.imgUrl =
                data?.getStringExtra("icon") ?: ""
            showRoomInfo()
        }
    }

    companion object {
        private const val ARGUMENT_ROOM = "room"
        fun newInstance(room: Room): RoomDetailFragment {
            return RoomDetailFragment().apply {
                arguments = Bundle().also {
                    it.putParcelable(ARGUMENT_ROOM, room)
                }
            }
        }
    }
}
