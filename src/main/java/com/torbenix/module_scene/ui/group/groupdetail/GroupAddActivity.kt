/*
 * Lets the user create a new group by choosing a name and a category, then saves it through
 * GroupAddViewModel. The two dialogs write into the name and type fields and show the choice on
 * their item views. The title bar's right text calls saveGroup, which checks both fields and hands
 * off to addGroupScene. The requesting flag blocks a second submission until the flow either fails
 * or emits; on success the screen opens the main route and closes.
 */
package com.torbenix.module_scene.ui.group.groupdetail

import android.annotation.SuppressLint

import com.alibaba.android.arouter.launcher.ARouter

import com.torbenix.module_scene.R
import com.torbenix.module_scene.dialog.SelectOptionsDialog

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.dialog.SimpleEditDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.itemview.SimpleItem2View
import pers.dpal.common.widget.titlebar.TitleBar

class GroupAddActivity : BaseViewModelActivity<GroupAddViewModel>() {

    /**
     * Category key sent with the new group. It starts as light to match the label set in initView,
     * and the category dialog replaces it with light, curtain or rgbw.
     */
    var type = "light"
    /**
     * True while an add request is in flight; both the catch and collect branches reset it.
     */
    var requesting = false
    /**
     * Stays empty until the name dialog confirms non-empty text, so saveGroup refuses to save
     * before that.
     */
    var name = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_group_add
    }


    override fun initView() {

        findViewById<SimpleItem2View>(R.id.item_groupadd_name).setOnClickListener {
            showSetSceneNameDialog()
        }

        findViewById<SimpleItem2View>(R.id.item_groupadd_icon).setOnClickListener {
            showSelectGatewayStateDialog()
        }
        findViewById<SimpleItem2View>(R.id.item_groupadd_name).setContent("请输入群组名称")

        findViewById<SimpleItem2View>(R.id.item_groupadd_icon).setContent("灯光类")

    }

    override fun initData() {

    }

    override fun bindListener() {
        findViewById<TitleBar>(R.id.tb_title).apply {
            setOnRightTextClickListener {
                saveGroup()
            }
        }
    }


    @SuppressLint("CheckResult")
    private fun saveGroup() {
        if (name.isEmpty()) {
            ToastUtils.showToast(R.string.scene_need_name)
            return
        }
        if (type.isEmpty()) {
            ToastUtils.showToast(R.string.scene_need_type)
            return
        }
        addGroupScene()

    }

    @SuppressLint("CheckResult")
    private fun addGroupScene() {
        if (requesting) {
            return
        }
        requesting = true
        safeLaunch{
          viewModel.addScene(name,type)
              .catch { ex ->
                  requesting = false
                  // The flag is cleared before the toast, so the user can tap save again to retry.
                  ToastUtils.showToast(ex.message)

              }
              .collect {
                  requesting = false
                  ToastUtils.showToast(it.msg)
                  // On success, opens the main route with id 2 and finishes this screen, so going
                  // back does not return to the form.
                  ARouter.getInstance().build("/app/main")
                      .withInt("id",2)
                      .navigation()
                  finish()
              }
        }
    }

    private fun modifyGroupScene() {
        if (requesting) {
            return
        }
        requesting = true

    }


    private fun showSetSceneNameDialog() {
        val dialog = SimpleEditDialog(
            getString(R.string.scene_group_set_name_title),
            name,
            getString(R.string.common_cancel),
            getString(R.string.common_sure2)
        )
        dialog.setNegativeListener {
            dialog.dismiss()
        }
        // Empty input keeps the dialog open and leaves the previous name unchanged.
        dialog.setPositiveListener { content ->
            if (content.isEmpty()) {
                ToastUtils.showToast(R.string.scene_group_name_cant_empty)
                return@setPositiveListener
            }
            dialog.dismiss()
            name = content
            findViewById<SimpleItem2View>(R.id.item_groupadd_name).setContent(content)
        }
        dialog.show(supportFragmentManager, "set_name")
    }


    /**
     * 选择群组类别
     */
    private fun showSelectGatewayStateDialog() {
        val values = arrayListOf(
            getString(R.string.auto_head_group_state_protection),
            "窗帘类",
            "RGBW类"
        )
        val dialog = SelectOptionsDialog("选择类别", values)

        // A label that matches no branch changes neither type nor the item text.
        dialog.setPositiveListener { content, _ ->
            if (content == "灯光类") {
                this.type = "light"
                findViewById<SimpleItem2View>(R.id.item_groupadd_icon).setContent(content)
            } else if(content == "窗帘类"){
                this.type = "curtain"
                findViewById<SimpleItem2View>(R.id.item_groupadd_icon).setContent(content)
            }
            else if (content == "RGBW类") {
                this.type = "rgbw"
                findViewById<SimpleItem2View>(R.id.item_groupadd_icon).setContent(content)
            }
        }

        dialog.show(supportFragmentManager, "gateway_state")
    }

}
