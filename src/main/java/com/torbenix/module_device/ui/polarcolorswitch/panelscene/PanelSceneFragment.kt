/*
 * Shows one row per button of a scene panel device and lets the user bind, unbind or run the scene
 * on each row. The row count comes from the device's product type, and initButtons fills rows with
 * placeholder names, icons and an unbound scene name. The local button flow then overlays the
 * stored bindings onto those rows. Binding goes through a scene picker or a dialog, then the view
 * model calls bind and configScenePanelButton. The clickButton field carries the tapped row index
 * from launching the scene picker to onActivityResult.
 */
package com.torbenix.module_device.ui.polarcolorswitch.panelscene

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.core.content.res.ResourcesCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.module_device.R
import com.torbenix.module_device.dialog.MultiPanelConfigGestureDialog
import com.torbenix.module_device.dialog.UScenePanelButtonDialog
import com.torbenix.module_device.ui.devicedetail.BaseDeviceDetailFragment
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.ScenePanelButton
import com.torbenix.service_device.deviceaction.ZyMbAction
import com.torbenix.service_scene.db.entity.Scene
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.yanzhenjie.recyclerview.OnItemClickListener
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import kotlinx.android.synthetic.main.panel_scene_fragment.*
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.base.rv.itemdecoration.SpaceItemDecoration
import pers.dpal.common.dialog.CommonDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.DensityUtil
import pers.dpal.common.util.NewLinearLayoutManager
import pers.dpal.common.util.ToastUtils

class PanelSceneFragment(device: Device) :
    BaseDeviceDetailFragment<PanelSceneViewModel>(device) {

    /**
     * Stores the constructor's device in mDevice so that getButtonSize, the product type checks
     * and every view model call can read it.
     */
    init {
        this.mDevice = device
    }


    private var TYPE_MAX = 10
    private var TYPE_MIN = 4

    /**
     * Request code for the scene picker; onActivityResult only reacts to results that carry this
     * code.
     */
    val REQUEST_SCENE = 9000
    /**
     * Index of the row whose scene picker was opened last; -1 means no picker was opened yet, and
     * the value is not reset after a result.
     */
    var clickButton = -1
    /**
     * Default icon codes by row position; rows past the sixth keep the icon ScenePanelButton
     * already had.
     */
    private val uPanelButtonIcons =
        arrayOf("01", "29", "30", "02", "28", "31")
    lateinit var buttonRVAdapter: PanelSceneAdapter

    /**
     * Maps the product type to a row count; for example "03" gives 8 rows, and any unlisted type
     * gives 0 rows, which leaves the list empty.
     */
    private fun getButtonSize(): Int {
        return when (mDevice.productType) {
            "02" -> 3
            "03" -> 8
            "04" -> 6
            "05" -> 6
            "06" -> 4
            "07" -> 3
            "08" -> 6
            "09" -> 4
            "10" -> 6
            "0A" -> {
                // Scene count comes from the device property JSON, falling back to a default action
                (Gson().fromJson(mDevice?.property, ZyMbAction::class.java) ?: ZyMbAction()).sceneCount.toInt()
            }
            else -> 0
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.panel_scene_fragment
    }

    override fun bindListener() {
    }

    /**
     * The adapter must exist before initButtons fills it, and the swipe menu is set up before the
     * adapter is attached.
     */
    override fun initView() {
        buttonRVAdapter = PanelSceneAdapter(viewModel)
        initSwipeMenu()

        rv_buttons.layoutManager = NewLinearLayoutManager(context)
        rv_buttons.addItemDecoration(SpaceItemDecoration(15f))
        rv_buttons.adapter = buttonRVAdapter

        initButtons()
    }

    /**
     * The remote fetch and the local observation run side by side; the local flow is expected to
     * emit again once fetched buttons are stored.
     */
    override fun initData() {
        safeLaunch {
            viewModel.fetchScenePanelButtons(mDevice.id)
        }
        observeScenePanelButton()

    }

    private fun initButtons() {
        val buttons = mutableListOf<ScenePanelButton>()
        // Creates `count` rows with wayNumber counted from 1, so row index i always holds way i +
        // 1.
        var count = getButtonSize()
        for (i in 0 until count) {
            buttons.add(ScenePanelButton().apply {
                wayNumber = i + 1
                name = "按钮${i + 1}"
                sceneName = "未绑定"
                if (i < uPanelButtonIcons.size) {
                    sceneSetName = uPanelButtonIcons[i]
                }
            })
        }
        // Product type "07" has exactly three rows from getButtonSize, so indexes 0 to 2 exist and
        // are renamed as press gestures.
        if (mDevice.productType == "07") {
            buttons[0]?.apply {
                name = "按一下"
            }
            buttons[1]?.apply {
                name = "按两下"
            }
            buttons[2]?.apply {
                name = "长按"
            }
        }
        // Replaces the adapter contents instead of adding to them, so a second call does not
        // duplicate rows.
        buttonRVAdapter.clear()
        buttonRVAdapter.addAll(buttons)
        buttonRVAdapter.notifyDataSetChanged()
    }

    /**
     * On each emission, every row is reset to its placeholder values before stored bindings are
     * applied, so an unbound button loses its old scene name.
     */
    private fun observeScenePanelButton() {
        safeLaunch {
            viewModel.fetchLocalScenePanelButtons(mDevice.id)
                .catch { exception ->
                    Logger.d(exception.message)
                }.collect { buttons ->
                    for (i in 0 until buttonRVAdapter.itemCount) {
                        buttonRVAdapter.getItem(i)?.apply {
                            wayNumber = i + 1
                            name = "按钮${i + 1}"
                            sceneName = "未绑定"
                            if (i < uPanelButtonIcons.size) {
                                sceneSetName = uPanelButtonIcons[i]
                            }
                        }
                    }
                    // Repeats the gesture names from initButtons, because the reset above has just
                    // overwritten them.
                    if(mDevice.productType == "07") {
                        buttonRVAdapter.getItem(0)?.apply {
                            name = "按一下"
                        }
                        buttonRVAdapter.getItem(1)?.apply {
                            name = "按两下"
                        }
                        buttonRVAdapter.getItem(2)?.apply {
                            name = "长按"
                        }
                    }

                    if (buttons.isNotEmpty()) {
                        for (button in buttons) {
                            // A stored button whose wayNumber is past the last row ends the loop,
                            // so any buttons after it in the list are not applied; with 3 rows,
                            // wayNumber 4 stops it.
                            if (button.wayNumber > buttonRVAdapter.itemCount) break
                            // wayNumber counts from 1, so way 2 fills the row at index 1.
                            buttonRVAdapter.getItem(button.wayNumber - 1)?.let {
                                it.id = button.id
                                it.sceneName = button.sceneName
                                it.sceneSetName = button.sceneSetName
                                it.localSceneId = button.localSceneId
                            }
                        }
                    }
                    buttonRVAdapter.notifyDataSetChanged()

                }
        }

    }

    private fun initSwipeMenu() {
        rv_buttons.setSwipeMenuCreator(mSwipeMenuCreator)
        // The right menu holds "切换" at position 0 and "解绑" at position 1, so position 0 rebinds
        // and any other position unbinds.
        rv_buttons.setOnItemMenuClickListener(object : OnItemMenuClickListener {
            override fun onItemClick(menuBridge: SwipeMenuBridge, adapterPosition: Int) {
                menuBridge.closeMenu()
                safeLaunch {
                    // Only clicks with direction -1 go on; the left menu never receives items.
                    if (menuBridge.direction != -1)
                        return@safeLaunch

                    if (menuBridge.position == 0) {
                        if (viewModel.checkHome().not()) {
                            ToastUtils.showToast(R.string.operation_no_permission)
                            return@safeLaunch
                        }
                        // Remembers the row so that onActivityResult binds the picked scene to it.
                        clickButton = adapterPosition
                        // Passes the row's current local scene id under the key "/scene/select",
                        // and onActivityResult reads the result back under the same key.
                        ARouter.getInstance().build("/scene/select").withString(
                            "/scene/select",
                            buttonRVAdapter.getItem(adapterPosition).localSceneId
                        )
                            .navigation(activity, REQUEST_SCENE)

                    } else {
                        if (viewModel.checkHome().not()) {
                            ToastUtils.showToast(R.string.operation_no_permission)
                            return@safeLaunch
                        }
                        val button = buttonRVAdapter.getItem(adapterPosition)
                        // A row without an id has no stored binding, so it cannot be unbound on
                        // the server.
                        if (TextUtils.isEmpty(button.id)) {
                            ToastUtils.showToast(R.string.scene_panel_button_no_scene)
                            return@safeLaunch
                        }
                        // Rows that still show the placeholder scene name are refused even if they
                        // have an id.
                        if (button.sceneName == "未绑定") {
                            ToastUtils.showToast(R.string.scene_panel_button_no_scene)
                            return@safeLaunch
                        }

                        deleteScene(button.sceneName.toString(), adapterPosition)
                    }
                }
            }
        })

        // A tap on an unbound row starts binding, while a tap on a bound row runs its scene.
        rv_buttons.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                if (buttonRVAdapter.getItem(position).sceneName == "未绑定") {
                    safeLaunch {
                        if (viewModel.checkHome().not()) {
                            return@safeLaunch
                        }
                        // Product type "04" binds through UScenePanelButtonDialog; all other types
                        // open the scene picker.
                        if (mDevice.productType == "04") {
                            showUPanelDialog(buttonRVAdapter.getItem(position))
                        } else {
                            clickButton = position
                            ARouter.getInstance().build("/scene/select")
                                .withString(
                                    "/scene/select",
                                    buttonRVAdapter.getItem(position).id
                                )
                                .navigation(activity, REQUEST_SCENE)
                        }
                    }
                } else {
                    safeLaunch {
                        // Looks up the scene by the row's local scene id; a null scene stops the
                        // tap with no message.
                        viewModel.fetchSceneImgUrl(buttonRVAdapter.getItem(position).localSceneId)
                            .catch {
                            }.collect { scene ->
                                if (scene == null) return@collect
                                // The holder is null when the row is scrolled off screen, and then
                                // the loading animation is skipped.
                                val holder = rv_buttons.findViewHolderForAdapterPosition(position)
                                if (holder != null) buttonRVAdapter.showLoadingAnimation(holder, scene)
                                // Runs the scene in its own coroutine; errors and result states
                                // are collected and dropped.
                                safeLaunch {
                                    viewModel.executeScene(scene)
                                        .catch { exception ->

                                        }.collect { dataState ->

                                        }
                                }

                            }

                    }
                }

            }
        })
    }

    /**
     * Every row gets the same two right-side items, and their add order sets the menu positions
     * that initSwipeMenu checks.
     */
    private val mSwipeMenuCreator: SwipeMenuCreator = SwipeMenuCreator { leftMenu, rightMenu, position ->
        val changeItem = SwipeMenuItem(context)
            .setText("切换")
            .setTextSize(14)
            .setTextColor(Color.WHITE)
            .setWidth(DensityUtil.dp2px(47f))
            .setHeight(MATCH_PARENT)
            .setBackgroundColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.orange3,
                    null
                )
            )
        rightMenu?.addMenuItem(changeItem)
        val deleteItem = SwipeMenuItem(context)
            .setText("解绑")
            .setTextSize(12)
            .setTextColor(Color.WHITE)
            .setWidth(DensityUtil.dp2px(47f))
            .setHeight(MATCH_PARENT)
            .setBackgroundColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.red,
                    null
                )
            )
        rightMenu?.addMenuItem(deleteItem)
    }

    /**
     * Unbinds on the server first, and only after success sends the device a Scene with an empty
     * name and code 0x63 for this button.
     */
    fun unbindButtonScene(position: Int) {
        safeLaunch {
            val button = buttonRVAdapter.getItem(position)
            val response = viewModel.unbindScenePanelButton(button)
            if (response.success) {
                val scene = Scene().apply {
                    this.name = ""
                    this.code = 0x63 //代表取消绑定
                }
                viewModel.configScenePanelButton(mDevice, scene, button)
            }
        }

    }


    /**
     * The dialog returns the button and the chosen scene, which go straight to bindButtonScene.
     */
    fun showUPanelDialog(scenePanelButton: ScenePanelButton) {
        val dialog = UScenePanelButtonDialog(scenePanelButton)
        dialog.setPositiveListener { button, scene ->
            bindButtonScene(button, scene)
        }
        dialog.show(childFragmentManager, "u_scene")
    }

    /**
     * A button that already has an id is unbound before the new bind, and the device is configured
     * only when the bind succeeds.
     */
    private fun bindButtonScene(scenePanelButton: ScenePanelButton, scene: Scene) {
        safeLaunch {
            if (scenePanelButton.id.length > 0) {
                // The unbind response is not checked, so the bind is attempted either way.
                viewModel.unbindScenePanelButton(scenePanelButton)
            }
            val response =
                viewModel.bindScenePanelButton(mDevice.id, scene.id, scenePanelButton)
            if (response.success) {
                viewModel.configScenePanelButton(mDevice, scene, scenePanelButton)
            }
        }

    }

    /**
     * Binds only when the picker returned RESULT_OK for REQUEST_SCENE, a row was chosen earlier
     * and the intent carries a Scene.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SCENE) {
            if (clickButton >= 0) {
                val scenePanelButton = buttonRVAdapter.getItem(clickButton)
                val scene = data?.getParcelableExtra<Scene>("/scene/select")
                if (scene != null) {
                    bindButtonScene(scenePanelButton, scene)
                }
            }
        }
    }

    /**
     * Sends the gesture value picked in MultiPanelConfigGestureDialog to the device, launched from
     * the dialog's own safeLaunch.
     */
    private fun showConfigGestureDialog() {
        val dialog = MultiPanelConfigGestureDialog();
        dialog.setPositiveListener{
           //设置是什么手势
            dialog.safeLaunch {
                viewModel.configMultiPanelGesture(mDevice, it)
            }
        }
        dialog.show(childFragmentManager, "gesture")
    }

    /**
     * Asks for confirmation with the scene name in the message; only the positive button calls
     * unbindButtonScene.
     */
    fun deleteScene(scenename: String, position: Int) {
        val content = "确定要解绑${scenename}吗?"
        val dialog = CommonDialog(
            "解绑场景",
            content,
            getString(R.string.common_cancel),
            getString(R.string.common_sure2)
        )
        dialog.setNegativeListener { dialog.dismiss() }
        // Closes the dialog before starting the unbind.
        dialog.setPositiveListener {
            dialog.dismiss()
            unbindButtonScene(position)
        }
        dialog.show(childFragmentManager, "delete")
    }

    companion object{
        fun newInstance(device: Device) :PanelSceneFragment{
            return PanelSceneFragment(device)
        }
    }




}
