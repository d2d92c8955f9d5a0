/*
 * Edits the header of the scene held by the shared SceneViewModel: its name, its icon and its
 * daily trigger time. initView fills the three item rows from viewModel.scene. bindListener wires
 * each row to a name dialog, the icon picker activity or a time dialog. Each confirmed choice is
 * written straight into the scene object and shown on its row; nothing is saved from this
 * fragment, so the scene is changed in place.
 */
package com.torbenix.module_scene.ui.scene.scenehead

import android.app.Activity
import android.content.Intent
import com.torbenix.module_scene.R
import com.torbenix.module_scene.ui.scene.SceneViewModel
import com.torbenix.module_scene.ui.selecticon.SelectIconActivity
import okhttp3.internal.format
import pers.dpal.common.base.BaseViewModelFragment
import pers.dpal.common.dialog.SelectTimeDialog
import pers.dpal.common.dialog.SimpleEditDialog
import pers.dpal.common.util.ResUtil
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.itemview.SimpleItemView

class SceneHeadFragment : BaseViewModelFragment<SceneViewModel>() {

    companion object {
        fun newInstance(): SceneHeadFragment {
            return SceneHeadFragment()
        }
    }

    /**
     * Request code that links the icon picker launch in bindListener to the check in
     * onActivityResult.
     */
    val REQUEST_ICON = 1000

    override fun getLayoutId(): Int {
        return R.layout.fragment_scene_head
    }

    override fun initData() {
    }

    override fun initView() {
        viewModel.scene?.run {
            requireView().findViewById<SimpleItemView>(R.id.item_scene_name)
                .setContent(name ?: "点击输入场景名称")
            // Looks up a drawable named icon_ plus the stored icon key, falling back to scene_01
            // so a scene without an icon still shows the default picture.
            val iconRes = ResUtil.getResourceID(context, "drawable", "icon_${imgUrl ?: "scene_01"}")
            requireView().findViewById<SimpleItemView>(R.id.item_scene_icon)
                .contentIcon = iconRes
            // The default key is written back only after display, so a new scene keeps scene_01
            // even if the user never opens the picker.
            viewModel.scene?.run { if (imgUrl == null) imgUrl = "scene_01" }
            // fixedTime holds hour:minute, so 7:5 passes the checks and shows as 07:05. An empty
            // string, as stored by the timing dialog's cancel action, splits into one empty part
            // and shows the no-timing text. A null fixedTime reaches the same text through the
            // elvis branch.
            fixedTime?.run {
                val list = split(":")
                if (list[0].isNotEmpty() && list[0].toInt() >= 0) {
                    if (list.size == 2) {
                        requireView().findViewById<SimpleItemView>(R.id.item_scene_timing)
                            .setContent(
                                format(
                                    "每天%02d:%02d执行该场景",
                                    list[0].toInt(),
                                    list[1].toInt()
                                )
                            )
                    }
                } else {
                    requireView().findViewById<SimpleItemView>(R.id.item_scene_timing)
                        .setContent("无定时")
                }
            } ?: requireView().findViewById<SimpleItemView>(R.id.item_scene_timing)
                .setContent("无定时")
        }
    }

    override fun bindListener() {
        requireView().findViewById<SimpleItemView>(R.id.item_scene_name)
            .setOnClickListener {
                showSetSceneNameDialog()
            }
        requireView().findViewById<SimpleItemView>(R.id.item_scene_icon)
            .setOnClickListener {
                val intent = Intent(context, SelectIconActivity::class.java).apply {
                    // Passes the current icon key so the picker can start from it; the chosen key
                    // comes back under the same extra name.
                    putExtra("icon", (viewModel.scene)?.imgUrl)
                }
                startActivityForResult(intent, REQUEST_ICON)
            }
        requireView().findViewById<SimpleItemView>(R.id.item_scene_timing)
            .setOnClickListener {
                showSetSceneTimingDialog()
            }
    }

    private fun showSetSceneNameDialog() {
        val dialog =
            SimpleEditDialog(
                getString(R.string.scene_head_set_name_title),
                viewModel.scene?.name ?: "",
                getString(R.string.common_cancel),
                getString(R.string.common_sure2)
            )
        dialog.setNegativeListener {
            dialog.dismiss()
        }
        // An empty name only shows a toast and leaves the dialog open; a non-empty name is written
        // into the scene and shown on the row.
        dialog.setPositiveListener {
            if (it.isEmpty()) {
                ToastUtils.showToast(R.string.scene_head_name_cant_empty)
            } else {
                dialog.dismiss()
                viewModel.scene?.run {
                    name = it
                    requireView().findViewById<SimpleItemView>(R.id.item_scene_name).setContent(it)
                }
            }
        }
        dialog.show(childFragmentManager, "set_name")
    }

    private fun showSetSceneTimingDialog() {
        var hour = ""
        var minute = ""
        // Prefills the dialog from fixedTime only when it splits into at least two parts;
        // otherwise both fields start empty.
        viewModel.scene?.fixedTime?.run {
            if (viewModel.scene?.fixedTime?.split(":")?.size!! >= 2) {
                hour = viewModel.scene?.fixedTime?.split(":")?.get(0) ?: ""
                viewModel.scene?.fixedTime?.split(":")?.let {
                    minute = it[1]
                }
            }
        }
        val dialog = SelectTimeDialog(hour, minute)
        dialog.setNegativeListener {
            dialog.dismiss()
        }
        dialog.setPositiveListener { hour, minute ->
            dialog.dismiss()
            // Stored in the same hour:minute form that initView and the prefill above parse.
            viewModel.scene?.fixedTime = "$hour:$minute"
            requireView().findViewById<SimpleItemView>(R.id.item_scene_timing)
                .setContent(format("每天%02d:%02d执行该场景", hour, minute))
        }
        dialog.setCancelListener {
            dialog.dismiss()
            // Clearing to an empty string rather than null still shows as no timing the next time
            // initView runs.
            viewModel.scene?.fixedTime = ""
            requireView().findViewById<SimpleItemView>(R.id.item_scene_timing)
                .setContent("无定时")
        }
        dialog.show(childFragmentManager, "set_timing")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && REQUEST_ICON == requestCode) {
            // A missing extra becomes an empty key, which is stored as is and looked up as a
            // drawable named icon_.
            val icon = data?.getStringExtra("icon") ?: ""
            viewModel.scene?.run { imgUrl = icon }
            val iconRes = ResUtil.getResourceID(context, "drawable", "icon_$icon")
            requireView().findViewById<SimpleItemView>(R.id.item_scene_icon)
                .contentIcon = iconRes
        }
    }
}
