/*
 * Edits a new room's name and icon, which are stored as fields on AddRoomViewModel, and submits
 * them. showRoomInfo redraws both from the view model after each change: after the name dialog
 * confirms, after the icon picker returns, and whenever the fragment becomes visible again. Saving
 * collects the view model's addRoom flow. The save button is disabled while the request runs, and
 * the host activity closes on success.
 */
package com.torbenix.module_home.ui.addroom

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.torbenix.module_home.R
import com.torbenix.module_home.ui.selecticon.SelectIconActivity
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.base.BaseViewModelFragment
import pers.dpal.common.dialog.SimpleEditDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ResUtil
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.util.imageloader.ImageLoader

public class AddRoomFragment : BaseViewModelFragment<AddRoomViewModel>() {

    companion object {
        fun newInstance() = AddRoomFragment()
    }

    /**
     * Request code that onActivityResult matches to recognise the icon picker's result.
     */
    val INTENT_REQUEST_ICON = 1000

    override fun getLayoutId(): Int {
        return R.layout.fragment_add_room
    }

    override fun initView() {
        showRoomInfo()
    }

    override fun initData() {
    }

    override fun bindListener() {
        requireView().findViewById<RelativeLayout>(R.id.rl_room_icon).setOnClickListener {
            val intent = Intent(context, SelectIconActivity::class.java)
            // The picker's choice is read back under the same "icon" key in onActivityResult.
            intent.putExtra("icon", viewModel.roomIcon)
            startActivityForResult(intent, INTENT_REQUEST_ICON)
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_room_name).setOnClickListener {
            showEditDialog()
        }

        requireView().findViewById<TextView>(R.id.tv_save).setOnClickListener {
            // Disabled first to block double submission; both the catch and collect paths turn it
            // back on, so a failure leaves it usable.
            requireView().findViewById<TextView>(R.id.tv_save).isClickable = false
            safeLaunch {
                viewModel.addRoom().catch {
                    requireView().findViewById<TextView>(R.id.tv_save).isClickable = true
                    ToastUtils.showToast("房间添加时发生错位u")
                }.collect {
                    requireView().findViewById<TextView>(R.id.tv_save).isClickable = true
                    // Each emission shows its message, but only a successful one closes the host
                    // activity.
                    ToastUtils.showToast(it.msg)
                    if (it.success) {
                        activity?.finish()
                    }
                }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The activity hides and shows this fragment instead of recreating it, so the view is
        // refreshed here when it reappears.
        if (!hidden) {
            showRoomInfo()
        }
    }

    private fun showEditDialog() {
        val config = SimpleEditDialog(
            title = getString(R.string.add_room_set_room_name),
            content = viewModel.roomName,
            negative = getString(R.string.common_cancel),
            positive = getString(R.string.common_sure2)
        ).apply {
            setNegativeListener {
                dismiss()
            }
            setPositiveListener {
                // The entered text becomes the room name and is drawn before the dialog closes.
                viewModel.roomName = it
                showRoomInfo()
                dismiss()
            }
        }
        config.show(childFragmentManager, "icon_menu")
    }

    public fun showRoomInfo() {
        requireView().findViewById<TextView>(R.id.tv_room_name).text = viewModel.roomName
        // An empty icon name leaves the image view as it is; for example, roomIcon "bed" loads the
        // drawable looked up by the name "icon_bed".
        if (viewModel.roomIcon.length > 0) {
            val iconName = "icon_" + viewModel.roomIcon
            val iconRes = ResUtil.getResourceID(context, "drawable", iconName)
            ImageLoader.loadImage(iconRes,
                requireView().findViewById<ImageView>(R.id.iv_room_icon), true
            )
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, such as a cancelled picker, leaves the icon unchanged.
        if (resultCode == Activity.RESULT_OK && INTENT_REQUEST_ICON == requestCode) {
            // A missing intent or extra yields an empty name, which showRoomInfo skips, so the
            // previous image stays on screen.
            val iconName = data?.getStringExtra("icon") ?: ""
            viewModel.roomIcon = iconName
            showRoomInfo()
        }
    }
}
