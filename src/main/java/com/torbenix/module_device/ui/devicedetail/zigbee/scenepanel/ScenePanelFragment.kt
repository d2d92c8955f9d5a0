/*
 * Shows a Zigbee scene panel's buttons as a swipeable list and binds or unbinds one scene per
 * button. initChildView builds placeholder rows whose count depends on the product type.
 * initChildData starts a remote fetch and collects a local flow; each time the flow emits, every
 * row is reset to its placeholder and stored bindings are laid over it by wayNumber. Tapping a row
 * opens either a dialog (type "04") or the scene picker, whose result comes back in
 * onActivityResult through clickButton, and swiping a row offers unbind. After a bind or unbind
 * the fragment leaves the rows alone, so they change only when the local flow emits.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.scenepanel

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat

import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.module_device.R
import com.torbenix.module_device.dialog.MultiPanelConfigGestureDialog
import com.torbenix.module_device.dialog.UScenePanelButtonDialog
import com.torbenix.module_device.ui.devicedetail.DeviceDetailActivity
import com.torbenix.module_device.ui.devicedetail.ZigbeeDeviceDetailFragment
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.ScenePanelButton
import com.torbenix.service_scene.db.entity.Scene
import com.orhanobut.logger.Logger
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem

import kotlinx.android.synthetic.main.fragment_scene_panel.view.*
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.DensityUtil
import pers.dpal.common.util.NewLinearLayoutManager
import pers.dpal.common.util.ToastUtils

class ScenePanelFragment (device: Device)
    : ZigbeeDeviceDetailFragment<ScenePanelViewModel>(device){


    /**
     * Request code for the scene picker started from a row click; onActivityResult matches results
     * against it.
     */
    private val REQUEST_SCENE = 9000

    init {
        // Sets the inherited mDevice, which every method here reads for its id and productType.
        mDevice = device
    }

    override fun getChildLayoutId(): Int = R.layout.fragment_scene_panel

    /**
     * Holds one mutable ScenePanelButton per row; the flow collector edits these items in place,
     * and the click handlers read them by position.
     */
    private val buttonRVAdapter = ScenePanelButtonRVAdapter()

    companion object {
        fun newInstance (device:Device) = ScenePanelFragment(device)
    }

    override fun initChildView() {
        // Only product type "09" shows the multi-key config area, whose gesture and switch cards
        // are wired in bindChildListener.
        if (mDevice.productType == "09") view!!.ll_multi_config.visibility = View.VISIBLE
        initSwipeMenu()
        view!!.rv_buttons.layoutManager = NewLinearLayoutManager(context)
        view!!.rv_buttons.addItemDecoration(LinearItemDecoration(context!!, 1f, ResourcesCompat.getColor(resources, R.color.grey4, null)))
        view!!.rv_buttons.adapter = buttonRVAdapter
        // The flow collector loops only over rows that already exist, so these placeholders are
        // the rows it later fills.
        initButtons()
    }

    override fun initChildData() {
        safeLaunch {
            // The return value is not used here; the list is filled from the local flow observed
            // next.
            viewModel.fetchScenePanelButtons(mDevice.id)
        }
        observeScenePanelButton()
    }

    override fun bindChildListener() {
        view!!.cv_config_gesture.setOnClickListener {
            showConfigGestureDialog()
        }

        view!!.cv_config_switch.setOnClickListener {
            val intent = Intent(context, DeviceDetailActivity::class.java)
            // The extra is a copy carrying the type with "_1" added; the shared mDevice is not
            // changed.
            intent.putExtra("device", mDevice.copy(productType = mDevice.productType + "_1"))
            startActivity(intent)
        }
    }


    /**
     * Icon codes for the first six rows in order, so row i gets uPanelButtonIcons[i] as its
     * sceneSetName; any row after the sixth keeps its default.
     */
    private val uPanelButtonIcons = arrayOf(
            "01",
            "29",
            "30",
            "02",
            "28",
            "31")


    override fun onDeviceChanged(device: Device) {
    }


    //-----------------------场景面板------------------------
    private fun getButtonSize(): Int{
        // Row count per product type; an unlisted type gives 0 rows, which leaves the list empty.
        return when (mDevice.productType) {
            "02" -> 3
            "03" -> 8
            "04" -> 6
            "05" -> 6
            "06" -> 4
            "07" -> 3
            "08" -> 6
            "09"-> 4
            "10"-> 6
            else -> 0
        }
    }

    private fun initButtons() {
        val buttons = mutableListOf<ScenePanelButton>()
        // For example, type "08" gives 6 rows with wayNumber 1 to 6, named 按钮1 to 按钮6, each marked
        // 未绑定 and given the icon code at its index.
        for (i in 0 until getButtonSize()) {
            val button = ScenePanelButton()
            button.wayNumber = i + 1
            button.name = "按钮${i + 1}"
            button.sceneName = "未绑定"
            if (i < uPanelButtonIcons.size) button.sceneSetName = uPanelButtonIcons[i]
            buttons.add(button)
        }
        // Type "07" has 3 rows, relabelled as single press, double press and long press.
        if (mDevice.productType == "07") {
            buttons[0].name = "按一下"
            buttons[1].name = "按两下"
            buttons[2].name = "长按"
        }
        buttonRVAdapter.addAll(buttons)
        buttonRVAdapter.notifyDataSetChanged()
    }

    private fun observeScenePanelButton() {
        safeLaunch {
            viewModel.fetchLocalScenePanelButtons(mDevice.id)
                    .catch {
                        Logger.d(it.message)
                    }
                    .collect {
                        //初始buttons
                        for (i in 0 until buttonRVAdapter.itemCount) {
                            val button = buttonRVAdapter.getItem(i)
                            button.wayNumber = i + 1
                            button.name = "按钮${i + 1}"
                            button.sceneName = "未绑定"
                            if (i < uPanelButtonIcons.size) button.sceneSetName = uPanelButtonIcons[i]
                        }
                        if (mDevice.productType == "07") {
                            buttonRVAdapter.getItem(0).name = "按一下"
                            buttonRVAdapter.getItem(1).name = "按两下"
                            buttonRVAdapter.getItem(2).name = "长按"
                        }
                        if (it.isNotEmpty()) {
                            for (index in it.indices) {
                                // wayNumber is 1-based and maps to row wayNumber - 1; the first
                                // entry beyond the row count ends the loop, so with 3 rows an
                                // entry with wayNumber 4 stops all later entries too.
                                if (it[index].wayNumber > buttonRVAdapter.itemCount) break
                                val button = buttonRVAdapter.getItem(it[index].wayNumber - 1)
                                button.id = it[index].id
                                button.sceneName = it[index].sceneName
                                button.sceneSetName = it[index].sceneSetName
                                button.localSceneId = it[index].localSceneId
                            }
                        }
                        buttonRVAdapter.notifyDataSetChanged()
                    }
        }
    }

    /**
     * Adds one red 解绑 (unbind) item, 47dp wide and full row height, to the right side of each row.
     */
    private val mSwipeMenuCreator: SwipeMenuCreator = SwipeMenuCreator { _, rightMenu, _ ->
        val width = DensityUtil.dp2px(47f)
        val height = ViewGroup.LayoutParams.MATCH_PARENT

        val deleteItem: SwipeMenuItem = SwipeMenuItem(context)
                .setText("解绑")
                .setTextSize(12)
                .setTextColor(Color.WHITE)
                .setWidth(width)
                .setHeight(height)
                .setBackgroundColor(ResourcesCompat.getColor(resources, R.color.red, null))
        rightMenu?.addMenuItem(deleteItem)
    }

    private fun initSwipeMenu() {
        view!!.rv_buttons.setSwipeMenuCreator(mSwipeMenuCreator)
        // Closes the menu, checks home permission, then requires the row to have an id, meaning a
        // stored binding, before it unbinds.
        view!!.rv_buttons.setOnItemMenuClickListener { menuBridge, position ->
            menuBridge.closeMenu()
            safeLaunch {
                if (!viewModel.checkHome()) {
                    ToastUtils.showToast(R.string.operation_no_permission)
                    return@safeLaunch
                }
                val button = buttonRVAdapter.getItem(position)
                if (TextUtils.isEmpty(button.id)) {
                    ToastUtils.showToast(R.string.scene_panel_button_no_scene)
                    return@safeLaunch
                }
                unbindButtonScene(position)
            }
        }
        // If checkHome fails, the click does nothing and shows no message, unlike the swipe path.
        view!!.rv_buttons.setOnItemClickListener { _, position ->
            safeLaunch {
                if (!viewModel.checkHome()) return@safeLaunch
                if (mDevice.productType == "04") {
                    val button = buttonRVAdapter.getItem(position)
                    showUPanelDialog(button)
                } else {
                    // Saves the row position for onActivityResult, because the picker result
                    // carries only the scene.
                    clickButton = position
                    ARouter.getInstance().build("/scene/select").navigation(
                            activity, REQUEST_SCENE
                    )
                }
            }
        }
    }

    /**
     * -1 until a non-"04" row is clicked; onActivityResult ignores picker results while it is
     * negative.
     */
    var clickButton = -1

    fun unbindButtonScene(position: Int) {
        safeLaunch {
            val button = buttonRVAdapter.getItem(position)
            val response = viewModel.unbindScenePanelButton(button)
            // A config is pushed only when the unbind reports success; it uses a placeholder Scene
            // with the empty name and code set below.
            if (response.success) {
                val scene = Scene()
                scene.name=""
                scene.code = 99
                viewModel.configScenePanelButton(mDevice, scene, button)
            }
        }
    }


    fun showUPanelDialog(scenePanelButton: ScenePanelButton) {
        val dialog = UScenePanelButtonDialog(scenePanelButton)
        // The dialog hands back the button and the chosen scene, and these go through the same
        // bind path as the picker result.
        dialog.setPositiveListener { button, scene ->
            bindButtonScene(button, scene)
        }
        dialog.show(childFragmentManager, "u_scene")
    }


    private fun bindButtonScene(scenePanelButton: ScenePanelButton, scene: Scene) {
        safeLaunch {

            // An existing binding is removed first; the unbind result is not checked, and the bind
            // goes ahead either way.
            if (scenePanelButton.id.isNotEmpty())
                viewModel.unbindScenePanelButton(scenePanelButton)

            val response = viewModel.bindScenePanelButton(mDevice.id, scene.id, scenePanelButton)
            // The device is configured only after the bind succeeds, so a failed bind sends
            // nothing to the device.
            if (response.success) {
                viewModel.configScenePanelButton(mDevice, scene, scenePanelButton)
            }
        }

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picker results are dropped before the request code is checked.
        if (Activity.RESULT_OK != resultCode) return
        if (requestCode == REQUEST_SCENE) {
            if (clickButton < 0) return
            val item = buttonRVAdapter.getItem(clickButton)
            // The scene is read from the extra whose key equals the route path; if it is missing,
            // the method returns without binding.
            val scene = data?.getParcelableExtra<Scene>("/scene/select") ?: return
            bindButtonScene(item, scene)
        }
    }

    //------------------------多键面板-------------------

    private fun showConfigGestureDialog() {
        val dialog = MultiPanelConfigGestureDialog()
        dialog.setPositiveListener {
            // Launched through the dialog rather than the fragment; it sends the chosen gesture
            // value together with the device.
            dialog.safeLaunch {
                viewModel.configMultiPanelGesture(mDevice, it)
            }
        }
        dialog.show(childFragmentManager, "gesture")
    }


}
