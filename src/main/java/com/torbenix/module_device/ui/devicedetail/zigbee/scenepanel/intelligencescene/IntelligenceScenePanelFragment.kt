/*
 * Shows one row per button of a scene panel device and lets the user bind a scene to a button,
 * switch it, unbind it, or run the bound scene. initView builds default rows sized by the device's
 * productType; initData starts a remote fetch and collects the local flow, whose saved bindings
 * are laid over those rows by wayNumber. Taps and swipe-menu clicks pass a checkHome permission
 * check, then open either UScenePanelButtonDialog or the scene picker route, whose result returns
 * through onActivityResult using clickButton. Binding and unbinding call the view model first and
 * then configScenePanelButton only when the server response succeeds.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.scenepanel.intelligencescene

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
import com.torbenix.module_device.ui.devicedetail.BaseDeviceDetailFragment
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.ScenePanelButton
import com.torbenix.service_scene.db.entity.Scene
import com.orhanobut.logger.Logger
import com.yanzhenjie.recyclerview.OnItemClickListener
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import pers.dpal.common.base.rv.itemdecoration.SpaceItemDecoration
import pers.dpal.common.dialog.CommonDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.DensityUtil
import pers.dpal.common.util.NewLinearLayoutManager
import pers.dpal.common.util.ToastUtils

class IntelligenceScenePanelFragment(device: Device) :
    BaseDeviceDetailFragment<IntelligenceScenePanelViewModel>(device) {
    lateinit var intelliRVAdapter: IntelligenceScenePanelRVAdapter
    /**
     * Request code for the scene picker; onActivityResult ignores results that carry any other
     * code.
     */
    private val REQUEST_SCENE: Int = 9000
    /**
     * Adapter index of the row that opened the scene picker; -1 means no row, so onActivityResult
     * ignores the result.
     */
    var clickButton = -1

    init {
        mDevice = device
    }

    /**
     * Default sceneSetName for each row index; rows past the sixth keep whatever sceneSetName
     * ScenePanelButton starts with.
     */
    private val uPanelButtonIcons = arrayOf("01", "29", "30", "02", "28", "31")
    override fun getLayoutId(): Int = R.layout.intelligence_scene_panel_fragment

    /**
     * The adapter is created before initSwipeMenu and initButtons because the menu listeners and
     * the row setup both read intelliRVAdapter.
     */
    override fun initView() {
        intelliRVAdapter = IntelligenceScenePanelRVAdapter(viewModel)
        initSwipeMenu()
        requireView().findViewById<SwipeRecyclerView>(R.id.rv_buttons).layoutManager =
            NewLinearLayoutManager(context)
        requireView().findViewById<SwipeRecyclerView>(R.id.rv_buttons)
            .addItemDecoration(SpaceItemDecoration(12f))
        requireView().findViewById<SwipeRecyclerView>(R.id.rv_buttons).adapter =
            intelliRVAdapter
        initButtons()
    }

    /**
     * The remote fetch runs in its own coroutine, and its results are expected to show up through
     * the local flow collected by observeScenePanelButton.
     */
    override fun initData() {
        safeLaunch {
            viewModel.fetchScenePanelButtons(
                mDevice.id
            )
        }
        observeScenePanelButton()
    }

    override fun bindListener() {

    }

    /**
     * Builds unbound rows numbered from 1, labelled "按钮" plus the way number, so the list shows
     * before any stored binding arrives.
     */
    private fun initButtons() {
        val buttons = arrayListOf<ScenePanelButton>().apply {
            repeat(getButtonSize()) {
                add(ScenePanelButton().apply {
                    wayNumber = it + 1
                    name = "按钮${wayNumber}"
                    sceneName = "未绑定"
                    if (it < uPanelButtonIcons.size) {
                        sceneSetName = uPanelButtonIcons[it]
                    }
                })
            }
        }
        // Product "07" gets 3 rows from getButtonSize, so indices 0 to 2 exist when they are
        // renamed.
        if (mDevice.productType.equals("07")) {
            buttons[0].name = "按一下"
            buttons[1].name = "按两下"
            buttons[2].name = "长按"
        }

        // Clearing first means calling this again replaces the rows instead of adding to them.
        intelliRVAdapter.clear()
        intelliRVAdapter.addAll(buttons)
        intelliRVAdapter.notifyDataSetChanged()
    }

    /**
     * The row count comes from productType, for example "03" gives 8 rows and "02" gives 3; a null
     * or unlisted type gives 0 rows.
     */
    private fun getButtonSize(): Int {
        mDevice.productType?.let {
            return when (it) {
                "02" -> {
                    3
                }
                "03" -> {
                    8
                }
                "04" -> {
                    6
                }
                "05" -> {
                    6
                }
                "06" -> {
                    4
                }
                "07" -> {
                    3
                }
                "08" -> {
                    6
                }
                "09" -> {
                    4
                }
                "10" -> {
                    6
                }
                else -> 0
            }
        }
        return 0
    }

    companion object {
        fun newInstance(device: Device) =
            IntelligenceScenePanelFragment(device)
    }

    /**
     * On each emission, every row is reset to its defaults and the stored bindings are then copied
     * in, so a binding that has left storage turns back into "未绑定".
     */
    private fun observeScenePanelButton() {
        safeLaunch {
            viewModel.fetchLocalScenePanelButtons(mDevice.id)
                .catch {
                    Logger.d(it.message)
                }.collect {
                    repeat(intelliRVAdapter.itemCount) {
                        intelliRVAdapter.getItem(it).apply {
                            wayNumber = it + 1
                            name = "按钮${wayNumber}"
                            sceneName = "未绑定"
                            if (it < uPanelButtonIcons.size) {
                                sceneSetName = uPanelButtonIcons[it]
                            }
                        }
                    }
                    if (mDevice.productType == "07") {
                        intelliRVAdapter.getItem(0).name = "按一下"
                        intelliRVAdapter.getItem(1).name = "按两下"
                        intelliRVAdapter.getItem(2).name = "长按"
                    }
                    // Bindings go to rows by 1-based wayNumber; the loop stops at the first
                    // binding whose wayNumber is past the row count, which also skips any binding
                    // after it (with 3 rows, a wayNumber 4 entry ends the loop).
                    if (it.isNotEmpty()) {
                        for (button in it) {
                            if (button.wayNumber > intelliRVAdapter.itemCount) {
                                break
                            }
                            // wayNumber 1 maps to adapter index 0.
                            intelliRVAdapter.getItem(button.wayNumber - 1).apply {
                                id = button.id
                                sceneName = button.sceneName
                                sceneSetName = button.sceneSetName
                                localSceneId = button.localSceneId
                            }
                        }
                    }
                    intelliRVAdapter.notifyDataSetChanged()
                }
        }
    }

    /**
     * Builds the same two right-side items for every row, the switch item at menu position 0 and
     * the unbind item at position 1; the left menu is left empty.
     */
    private val mSwipeMenuCreator = SwipeMenuCreator { leftMenu, rightMenu, position ->
        val switchItem = SwipeMenuItem(context)
        switchItem.text = "切换"
        switchItem.textSize = 14
        switchItem.setTextColor(Color.WHITE)
        switchItem.width = DensityUtil.dp2px(47f)
        switchItem.height = ViewGroup.LayoutParams.MATCH_PARENT
        switchItem.setBackgroundColor(ResourcesCompat.getColor(resources,R.color.orange3,null))
        rightMenu?.addMenuItem(switchItem)
        val unbindItem =
            SwipeMenuItem(context).setBackground(R.drawable.group_shape_half_angle)
        unbindItem.text = "解绑"
        unbindItem.textSize = 12
        unbindItem.setTextColor(Color.WHITE)
        unbindItem.width = DensityUtil.dp2px(47f)
        unbindItem.height = ViewGroup.LayoutParams.MATCH_PARENT
        rightMenu?.addMenuItem(unbindItem)
    }

    private fun initSwipeMenu() {
        requireView().findViewById<SwipeRecyclerView>(
            R.id.rv_buttons
        ).setSwipeMenuCreator(mSwipeMenuCreator)
        // 菜单点击监听。
        requireView().findViewById<SwipeRecyclerView>(
            R.id.rv_buttons
        ).setOnItemMenuClickListener(object : OnItemMenuClickListener {
            override fun onItemClick(
                menuBridge: SwipeMenuBridge,
                adapterPosition: Int
            ) {
                // The menu is closed before the async work, so it closes even when a check below
                // returns early.
                menuBridge.closeMenu()
                safeLaunch {
                    // 左侧还是右侧菜单：
                    val direction: Int = menuBridge.direction
                    // 菜单在Item中的Position：
                    val menuPosition: Int = menuBridge.position
                    if (direction == SwipeRecyclerView.LEFT_DIRECTION) {
                        return@safeLaunch
                    } else if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
                        //右侧菜单
                        if (menuPosition != 0) {
                            if (!viewModel.checkHome()) {
                                ToastUtils.showToast(R.string.operation_no_permission)
                                return@safeLaunch
                            }
                            //解绑按钮
                            val scenePanelButton = intelliRVAdapter.getItem(adapterPosition)
                            // A row with an empty id or the "未绑定" label has no stored binding, so
                            // both cases show the same no-scene toast.
                            if (TextUtils.isEmpty(scenePanelButton.id)) {
                                ToastUtils.showToast(R.string.scene_panel_button_no_scene)
                                return@safeLaunch
                            }
                            if (scenePanelButton.sceneName.equals("未绑定")) {
                                ToastUtils.showToast(R.string.scene_panel_button_no_scene)
                                return@safeLaunch
                            }
                            // Unbinding only starts after the user confirms it in deleteScene.
                            deleteScene(scenePanelButton.sceneName.toString(), adapterPosition)
                        } else {
                            if (!viewModel.checkHome()) {
                                ToastUtils.showToast(R.string.operation_no_permission)
                                return@safeLaunch
                            }
                            // Switching always uses the dialog, for every product type.
                            showUPanelDialog(intelliRVAdapter.getItem(adapterPosition))
                        }
                    }
                }
            }
        })
        requireView().findViewById<SwipeRecyclerView>(
            R.id.rv_buttons
        )
            .setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(itemView: View, position: Int) {
                    // The "未绑定" label decides between binding this row and running its scene.
                    if (intelliRVAdapter.getItem(position).sceneName.equals("未绑定")) {
                        safeLaunch {
                            // Without permission this returns with no toast, unlike the swipe-menu
                            // path.
                            if (!viewModel.checkHome()) {
                                return@safeLaunch
                            }
                            // Product "04" binds through UScenePanelButtonDialog; the other types
                            // open the scene picker and wait for onActivityResult.
                            if (mDevice.productType == "04") {
                                showUPanelDialog(intelliRVAdapter.getItem(position))
                            } else {
                                clickButton = position
                                ARouter.getInstance().build("/scene/select")
                                    .navigation(activity, REQUEST_SCENE);
                            }
                        }
                    } else {
                        safeLaunch {
                            // The value emitted for the row's localSceneId is passed both to the
                            // loading animation and to executeScene.
                            viewModel.fetchSceneImgUrl(intelliRVAdapter.getItem(position).localSceneId)
                                .catch {

                                }.collect {
                                    // The row is looked up by adapter position; the animation is
                                    // skipped when that row is not currently attached.
                                    requireView().findViewById<SwipeRecyclerView>(
                                        R.id.rv_buttons
                                    ).findViewHolderForAdapterPosition(position)?.let { holder ->
                                        intelliRVAdapter.showLoadingAnimation(holder, it)
                                    }
                                    // The scene runs in a separate coroutine, so errors from it
                                    // are caught there and are not shown.
                                    safeLaunch {
                                        viewModel.executeScene(it)
                                            .catch {

                                            }.collect {

                                            }
                                    }
                                }
                        }
                    }
                }
            })
    }

    /**
     * The row is read again by adapter position when the coroutine runs, after the dialog has been
     * confirmed.
     */
    private fun unbindButtonScene(adapterPosition: Int) {
        safeLaunch {
            val scenePanelButton = intelliRVAdapter.getItem(adapterPosition)
            val response = viewModel.unbindScenePanelButton(scenePanelButton)
            if (response.success) {
                val scene = Scene().apply {
                    name = ""
                    code = 99
                }
                // After a successful unbind, the device gets a Scene whose name is empty and whose
                // code is 99.
                viewModel.configScenePanelButton(mDevice, scene, scenePanelButton)
            }
        }
    }

    /**
     * The dialog returns the button and the chosen scene to bindButtonScene.
     */
    private fun showUPanelDialog(scenePanelButton: ScenePanelButton) {
        val uScenePanelDialog = UScenePanelButtonDialog(scenePanelButton)
        uScenePanelDialog.setPositiveListener { button, scene ->
            bindButtonScene(button, scene)
        }
        uScenePanelDialog.show(childFragmentManager, "u_scene")
    }

    private fun bindButtonScene(
        scenePanelButton: ScenePanelButton,
        scene: Scene
    ) {
        // An existing binding (non-empty id) is unbound first, and its result is not checked
        // before the new bind is sent.
        safeLaunch {
            if (scenePanelButton.id.isNotEmpty()) {
                //if bind scene,unbind then update
                viewModel.unbindScenePanelButton(scenePanelButton)
            }
            val response = viewModel.bindScenePanelButton(
                mDevice.id,
                scene.id,
                scenePanelButton
            )
            // The device is configured only if the server bind succeeds; otherwise nothing changes
            // locally.
            if (response.success) {
                viewModel.configScenePanelButton(mDevice, scene, scenePanelButton)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // All three checks are needed: the user may cancel the picker, another request may share
        // this callback, and clickButton must point at a row.
        if (Activity.RESULT_OK == resultCode && requestCode == REQUEST_SCENE && clickButton >= 0) {
            val scenePanelButton = intelliRVAdapter.getItem(clickButton)
            // The Scene extra is read under the same key as the picker route; a missing extra
            // binds nothing.
            val scene = data?.getParcelableExtra<Scene>("/scene/select")
            scene?.let { bindButtonScene(scenePanelButton, it) }
        }
    }

    private fun showConfigGestureDialog() {
        val gestureDialog = MultiPanelConfigGestureDialog()
        gestureDialog.setPositiveListener {
            gestureDialog.safeLaunch {
                viewModel.configMultiPanelGesture(mDevice, it)
            }
        }
        gestureDialog.show(childFragmentManager, "gesture")
    }

    /**
     * Asks for confirmation with the scene name in the message, and only the positive button
     * starts the unbind.
     */
    private fun deleteScene(scenename: String, adapterPosition: Int) {
        val settingdialog = CommonDialog(
            "解绑场景",
            "确定要解绑" + scenename + "吗?",
            getString(R.string.common_cancel),
            getString(R.string.common_sure2)
        )
        settingdialog.setNegativeListener {
            settingdialog.dismiss()
        }
        settingdialog.setPositiveListener {
            settingdialog.dismiss()
            unbindButtonScene(adapterPosition)
        }
        settingdialog.show(childFragmentManager, "delete")
    }
}
