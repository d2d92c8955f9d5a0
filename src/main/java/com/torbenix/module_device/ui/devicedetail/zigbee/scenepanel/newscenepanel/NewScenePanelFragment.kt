/*
 * Shows one scene-panel device's buttons as a swipeable list, binds, unbinds and runs scenes on
 * them. initView builds placeholder rows sized by product type. observeScenePanelButton then keeps
 * overlaying stored bindings onto those rows by way number. Row taps and swipe-menu taps either
 * run the bound scene, open the scene picker (whose result comes back through onActivityResult
 * using clickButton), or open dialogs. The dialogs lead to bindButtonScene or unbindButtonScene,
 * which call the view model and then push the change to the device.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.scenepanel.newscenepanel

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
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

class NewScenePanelFragment(device: Device) :
    BaseDeviceDetailFragment<NewScenePanelViewModel>(device) {

    init {
        // Stores the device passed to the constructor so every later call can read its id and
        // productType.
        mDevice = device
    }

    /**
     * Builds the same two right-side actions for every row. They are added to the second menu
     * argument, which is the one whose clicks arrive with direction -1 in initSwipeMenu. The order
     * of addMenuItem calls fixes the menu positions: "切换" is position 0 and "解绑" is position 1.
     */
    private val mSwipeMenuCreator =
        SwipeMenuCreator { menu, menu1, i ->
            val deletItem = SwipeMenuItem(context)
            deletItem.setText("切换")
            deletItem.setTextSize(14)
            deletItem.setTextColor(Color.WHITE)
            deletItem.setWidth(DensityUtil.dp2px(47f))
            deletItem.setHeight(-1)
            deletItem.setBackgroundColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.orange3,
                    null
                )
            )
            menu1?.addMenuItem(deletItem)
            val updateItem = SwipeMenuItem(
                context
            )
            updateItem.setText("解绑")
            updateItem.setTextSize(12)
            updateItem.setTextColor(Color.WHITE)
            updateItem.setWidth(DensityUtil.dp2px(47f))
            updateItem.setHeight(-1)
            updateItem.setBackgroundColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.red,
                    null
                )
            )
            menu1?.addMenuItem(updateItem)
        }
    /**
     * Assigned in initView. Every list operation in this class, including the flow collector in
     * observeScenePanelButton, needs it to be set first.
     */
    lateinit var buttonRVAdapter: NewScenePanelButtonRVAdapter

    companion object {
        fun newInstance(device: Device): NewScenePanelFragment {
            return NewScenePanelFragment(device)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.new_scene_panel_fragment
    }


    /**
     * Starts a fetch of the panel's buttons by device id and then starts observing the local copy.
     * Each runs in its own launched coroutine.
     */
    override fun initData() {
        safeLaunch {
            viewModel.fetchScenePanelButtons(mDevice.id)
        }

        observeScenePanelButton()
    }

    /**
     * Maps productType to the number of physical buttons, for example "03" gives 8 rows. Unknown
     * types give 0, so the list stays empty.
     */
    private val buttonSize: Int
        get() {
            return when (mDevice.productType) {
                "02" -> 3   // 3口
                "03" -> 8   // 8口
                "04" -> 6   // 6口
                "05" -> 6   // 6口
                "06" -> 4   // 4口
                "07" -> 3   // 多功能 3口
                "08" -> 6   // 6口
                "09" -> 4   // 4口
                "10" -> 6   // 6口
                else -> 0
            }
        }

    /**
     * Fills the adapter with one placeholder row per button so the list shows before any stored
     * bindings arrive. wayNumber is 1-based, so row i holds way i+1. Only the first six rows get a
     * default icon code. With type "03", rows 7 and 8 keep whatever sceneSetName a new
     * ScenePanelButton has.
     */
    private fun initButtons() {
        val data = mutableListOf<ScenePanelButton>()
        for (i in 0 until buttonSize) {
            val button = ScenePanelButton()
            button.wayNumber = i + 1
            button.name = "按钮${i + 1}"
            button.sceneName = "未绑定"
            if (i < uPanelButtonIcons.size) {
                button.sceneSetName = uPanelButtonIcons[i]
            }
            data.add(button)
        }

        // 多功能
        if (mDevice.productType == "07") {
            data[0].name = "按一下"
            data[1].name = "按两下"
            data[2].name = "长按"
        }

        buttonRVAdapter.clear()
        buttonRVAdapter.addAll(data)
        buttonRVAdapter.notifyDataSetChanged()
    }

    /**
     * 从数据库拿场景按钮信息
     */
    private fun observeScenePanelButton() {
        // Each emission first resets every row to its placeholder state and then copies bound
        // fields from the stored buttons. Because of this, a button that is no longer in the
        // stored list goes back to "未绑定". Errors in the flow are only logged.
        safeLaunch {
            viewModel.fetchLocalScenePanelButtons(mDevice.id)
                .catch {
                    Logger.d(it.message)
                }
                .collect {

                    // 初始化 button
                    val count = buttonRVAdapter.itemCount
                    for (i in 0 until count) {
                        val button = buttonRVAdapter.getItem(i)
                        button.wayNumber = i + 1
                        button.name = "按钮${i + 1}"
                        button.sceneName = "未绑定"
                        if (i < uPanelButtonIcons.size) {
                            button.sceneSetName = uPanelButtonIcons[i]
                        }
                    }
                    // 多功能
                    if (mDevice.productType == "07") {
                        buttonRVAdapter.getItem(0).name = "按一下"
                        buttonRVAdapter.getItem(1).name = "按两下"
                        buttonRVAdapter.getItem(2).name = "长按"
                    }

                    // 有数据
                    if (it.isNotEmpty()) {
                        // Stored buttons are matched to rows by wayNumber, so wayNumber 2 updates
                        // row index 1. The loop stops at the first button whose wayNumber is past
                        // the row count, and any stored buttons after it are skipped.
                        for (button in it) {
                            if (button.wayNumber > buttonRVAdapter.itemCount) {
                                break
                            }
                            val btn = buttonRVAdapter.getItem(button.wayNumber - 1)

                            btn.id = button.id
                            btn.sceneName = button.sceneName
                            btn.sceneSetName = button.sceneSetName
                            btn.localSceneId = button.localSceneId
                        }
                    }
                    buttonRVAdapter.notifyDataSetChanged()
                }
        }
    }


    /**
     * Creates the adapter before the swipe menu and list are set up, then fills in the placeholder
     * rows. The layout must already be inflated, because requireView() is used throughout.
     */
    override fun initView() {
        buttonRVAdapter = NewScenePanelButtonRVAdapter(viewModel)
        initSwipeMenu()
        requireView().findViewById<SwipeRecyclerView>(R.id.rv_buttons)
            .setLayoutManager(NewLinearLayoutManager(context))
        requireView().findViewById<SwipeRecyclerView>(R.id.rv_buttons)
            .addItemDecoration(SpaceItemDecoration(15f))
        requireView().findViewById<SwipeRecyclerView>(R.id.rv_buttons).adapter =
            buttonRVAdapter

        initButtons()
    }

    override fun bindListener() {
    }

    private fun initSwipeMenu() {
        requireView().findViewById<SwipeRecyclerView>(R.id.rv_buttons)
            .setSwipeMenuCreator(mSwipeMenuCreator) // 设置菜单创建器。

        //菜单点击
        requireView().findViewById<SwipeRecyclerView>(R.id.rv_buttons)
            .setOnItemMenuClickListener { bridge, adapterPosition ->
                bridge.closeMenu()
                // Only right-menu clicks (direction -1) are handled. Both actions first check
                // viewModel.checkHome() and show a no-permission toast if it fails.
                safeLaunch {
                    val direction = bridge.direction
                    val menuPosition = bridge.position
                    if (direction == -1) {
                        when (menuPosition) {
                            0 -> {
                                if (!viewModel.checkHome()) {
                                    ToastUtils.showToast(R.string.operation_no_permission)
                                    return@safeLaunch
                                }
                                // Remembers the row so onActivityResult knows which button the
                                // picked scene belongs to.
                                clickButton = adapterPosition
                                ARouter.getInstance().build("/scene/select")
                                    .navigation(activity, REQUEST_SCENE)
                            }
                            else -> {
                                if (!viewModel.checkHome()) {
                                    ToastUtils.showToast(R.string.operation_no_permission)
                                    return@safeLaunch
                                }
                                val button =
                                    buttonRVAdapter.getItem(adapterPosition)
                                // A row can be unbound only if it has a stored id and its
                                // sceneName is not the "未绑定" placeholder. Otherwise a toast is
                                // shown and no dialog opens.
                                if (TextUtils.isEmpty(button.id)) {
                                    ToastUtils.showToast(R.string.scene_panel_button_no_scene)
                                    return@safeLaunch
                                }
                                if (button.sceneName == "未绑定") {
                                    ToastUtils.showToast(R.string.scene_panel_button_no_scene)
                                    return@safeLaunch
                                }
                                deleteScene(button.sceneName.toString(), adapterPosition)
                            }
                        }
                    }
                }
            }


        requireView().findViewById<SwipeRecyclerView>(R.id.rv_buttons)
            .setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(view: View?, position: Int) {
                    val sceneItem = buttonRVAdapter.getItem(position)

                    // An unbound row opens a binding flow. Type "04" uses the in-place dialog and
                    // every other type uses the scene picker. If checkHome fails here, the tap is
                    // ignored without a toast.
                    if (sceneItem.sceneName == "未绑定") {
                        safeLaunch {
                            if (!viewModel.checkHome()) return@safeLaunch
                            if (mDevice.productType == "04") {
                                showUPanelDialog(buttonRVAdapter.getItem(position))
                            } else {
                                clickButton = position
                                ARouter.getInstance().build("/scene/select")
                                    .navigation(activity, REQUEST_SCENE)
                            }
                        }
                    } else {
                        // A bound row looks up the scene by its localSceneId. For each value
                        // emitted, the row's loading animation starts and the scene is executed in
                        // a separate coroutine. Errors from both flows are swallowed.
                        safeLaunch {
                            viewModel.fetchSceneImgUrl(buttonRVAdapter.getItem(position).localSceneId)
                                .catch { }
                                .collect {
                                    val holder =
                                        requireView().findViewById<SwipeRecyclerView>(R.id.rv_buttons)
                                            .findViewHolderForLayoutPosition(position)!!
                                    buttonRVAdapter.showLoadingAnimation(holder, it)
                                    safeLaunch {
                                        Log.d("initSwipeMenu: ", it.name.toString())
                                        viewModel.executeScene(it)
                                            .catch { }
                                            .collect {

                                            }
                                    }
                                }
                        }
                    }

                }
            })
    }

    /**
     * 解绑按钮场景
     * @param position Int
     */
    fun unbindButtonScene(position: Int) {
        // Asks the view model to unbind the row's button. Only if that succeeds, it configures the
        // device with a Scene whose name is empty and code is 99 for that button.
        safeLaunch {
            val button = buttonRVAdapter.getItem(position)
            val response = viewModel.unbindScenePanelButton(button)
            if (response.success) {
                val scene = Scene()
                scene.name = ""
                scene.code = 99
                viewModel.configScenePanelButton(mDevice, scene, button)
            }
        }
    }

    /**
     * The dialog's positive callback hands back a button and a scene, which go straight to
     * bindButtonScene.
     */
    fun showUPanelDialog(scenePanelButton: ScenePanelButton) {
        val dialog = UScenePanelButtonDialog(scenePanelButton)
        dialog.setPositiveListener { b, scene ->
            bindButtonScene(b, scene)
        }
        dialog.show(childFragmentManager, "u_scene")
    }

    /**
     * 绑定场景到按钮
     * @param button ScenePanelButton
     * @param scene Scene
     */
    private fun bindButtonScene(button: ScenePanelButton, scene: Scene) {
        // A button that already has an id is unbound first, and the result of that unbind is not
        // checked. The device is configured only when the new bind reports success.
        safeLaunch {
            if (button.id.isNotEmpty()) {
                viewModel.unbindScenePanelButton(button)
            }
            val response = viewModel.bindScenePanelButton(mDevice.id, scene.id, button)
            if (response.success) {
                viewModel.configScenePanelButton(mDevice, scene, button)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for REQUEST_SCENE are handled, and only after a row was chosen. The Scene
        // comes back under the extra key "/scene/select", the same string as the route.
        // clickButton is not reset afterwards, so it keeps pointing at the last chosen row.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SCENE) {
            if (clickButton < 0) return
            val button = buttonRVAdapter.getItem(clickButton)
            val scene = data?.getParcelableExtra<Scene>("/scene/select")
            if (scene != null) {
                bindButtonScene(button, scene)
            }
        }
    }

    private fun showConfigGestureDialog() {
        val dialog = MultiPanelConfigGestureDialog()
        dialog.setPositiveListener {
            // The gesture config call is launched through the dialog's safeLaunch rather than the
            // fragment's.
            dialog.safeLaunch {
                viewModel.configMultiPanelGesture(mDevice, it)
            }
        }
        dialog.show(childFragmentManager, "gesture")
    }

    /**
     * 解绑弹窗
     * @param scenename String
     * @param adapterPosition Int
     */
    fun deleteScene(scenename: String, adapterPosition: Int) {
        // The title is built by direct concatenation, so a null scene name passed in as "null"
        // would show up literally. Confirming closes the dialog and then unbinds the row at
        // adapterPosition.
        val title = "确定要解绑" + scenename + "吗?"
        val noText = getString(R.string.common_cancel)
        val yesText = getString(R.string.common_sure2)
        val commonDialog = CommonDialog("解绑场景", title, noText, yesText)
        commonDialog.setNegativeListener {
            commonDialog.dismiss()
        }
        commonDialog.setPositiveListener {
            commonDialog.dismiss()
            unbindButtonScene(adapterPosition)
        }
        commonDialog.show(childFragmentManager, "delete")
    }


    // 按钮默认图标编号
    private val uPanelButtonIcons = arrayOf(
        "01",
        "29",
        "30",
        "02",
        "28",
        "31"
    )
    /**
     * Request code shared by both navigation calls and the check in onActivityResult.
     */
    private val REQUEST_SCENE = 9000
    /**
     * -1 means no row has been chosen for the scene picker. onActivityResult returns early in that
     * case.
     */
    var clickButton = -1


}
