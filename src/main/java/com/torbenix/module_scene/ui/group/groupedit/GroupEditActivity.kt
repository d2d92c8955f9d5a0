/*
 * Renames a group handed in through the intent extra "groupaction" and saves the change. initView
 * reads that group, shows its name and reveals either the light or the curtain section according
 * to its type. The name dialog only changes the in-memory name field. The toolbar save button then
 * passes the group and that name to the view model's flow, and closes the screen once the response
 * reports success.
 */
package com.torbenix.module_scene.ui.group.groupedit

import android.annotation.SuppressLint
import android.view.View
import com.torbenix.module_scene.R
import com.torbenix.service_scene.db.entity.Group
import kotlinx.android.synthetic.main.activity_group_edit.*
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.dialog.SimpleEditDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils

class GroupEditActivity : BaseViewModelActivity<GroupEditViewModel>() {
	var group : Group ? = null
	var name : String = ""
	override fun getLayoutId(): Int {
		return R.layout.activity_group_edit
	}
	override fun initData() {}
	override fun initView() {
		group = intent.getParcelableExtra("groupaction")
		item_groupupdate_name.setOnClickListener {
			showSetSceneNameDialog()
		}

		// Throws if the extra was absent. Because name starts as the current name, saving without
		// editing resubmits it unchanged.
		name = group!!.name
		item_groupupdate_name.setContent(name)
		// Any other type leaves both sections at their layout visibility.
		if(group!!.type == "light") {
			ll_light.visibility = View.VISIBLE
			ll_curtains.visibility = View.GONE
			line_light.visibility = View.VISIBLE
			line_curtains.visibility = View.GONE
		}else if(group!!.type == "curtain") {
			ll_curtains.visibility = View.VISIBLE
			ll_light.visibility = View.GONE
			line_curtains.visibility = View.VISIBLE
			line_light.visibility = View.GONE
		}
	}
	override fun bindListener() {
		//点击标题栏右边保存按钮
		tb_title.setOnRightTextClickListener {
			safeLaunch {
				if (group != null) {
					// Errors from the local update or the network call end here as a toast, and
					// the screen stays open.
					viewModel.UpdateScene(group!!,name)
						.catch {
							ToastUtils.showToast(it.message ?: it.toString())
						}
						.collect {
							// On an unsuccessful response no message is shown and the screen stays open.
							if (it.success) {
								ToastUtils.showToast(it.msg)
								finish()
							}
						}
				}
			}
		}
	}
	@SuppressLint("FragmentLiveDataObserve")
	private fun showSetSceneNameDialog() {
		val dialog : SimpleEditDialog = SimpleEditDialog(getString(R.string.scene_group_set_name_title),name,
			getString(R.string.common_cancel), getString(R.string.common_sure2))
		dialog.setNegativeListener {
			dialog.dismiss()
		}
		dialog.setPositiveListener {
			if (it.isNullOrEmpty()) {
				ToastUtils.showToast(R.string.scene_group_name_cant_empty)
				return@setPositiveListener
			}
			dialog.dismiss()
			name = it
			item_groupupdate_name.setContent(it)
		}
		dialog.show(supportFragmentManager, "set_name")
	}
}
