/*
 * A dialog for one scene panel button that lets the user bind a scene and choose the button's icon
 * and name set, then passes both to the positive callback. initView fills the views from the
 * button and, when the button has a local scene id, loads that scene through SceneService inside a
 * main-thread coroutine. Tapping the scene label opens scene selection, and tapping the button
 * name opens UPanelIconActivity. onActivityResult either stores the returned scene or writes the
 * returned sceneSetName into the button and redraws its icon and name. The positive button closes
 * the dialog only while a scene is held.
 */
package com.torbenix.module_device.dialog

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.devicedetail.zigbee.scenepanel.upanelicon.U_ICON
import com.torbenix.module_device.ui.devicedetail.zigbee.scenepanel.upanelicon.UPanelIconActivity
import com.torbenix.module_device.util.DeviceUtil
import com.torbenix.service_device.db.entity.ScenePanelButton
import com.torbenix.service_scene.db.entity.Scene
import com.torbenix.service_scene.service.SceneService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import pers.dpal.common.dialog.BaseDialogFragment
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.DensityUtil
import pers.dpal.common.util.ResUtil
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.util.imageloader.ImageLoader

class UScenePanelButtonDialog(
    var scenePanelButton: ScenePanelButton
) : BaseDialogFragment<Any>() {

    /**
     * Request codes that tell onActivityResult which of the two launched screens is answering.
     */
    val REQUEST_SCENE = 1000
    val REQUEST_PANEL_BUTTON = 1001
    /**
     * The scene to bind. It stays null until initView loads it or a selection returns it, and the
     * positive button is blocked while it is null.
     */
    private var scene: Scene? = null
    /**
     * The JvmName renames the generated property setter so it does not clash on the JVM with
     * setPositiveListener below, which has the same parameter type.
     */
    @set:JvmName("assignPositiveListener")
    var positiveListener: ((button: ScenePanelButton, scene: Scene) -> Unit)? = null
    /**
     * Lambda-style setter with the same effect as assigning positiveListener.
     */
    fun setPositiveListener(listener: (button: ScenePanelButton, scene: Scene) -> Unit) {
        positiveListener = listener
    }
    /**
     * Renamed for the same JVM clash with setNegativeListener.
     */
    @set:JvmName("assignNegativeListener")
    var negativeListener: (() -> Unit)? = null
    fun setNegativeListener(listener: () -> Unit) {
        negativeListener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_scene_panel_button_dialog
    }

    override fun initView() {
        setDialogWidth(DensityUtil.dp2px(280f))
        // Runs on the main dispatcher so the fetched scene and the view updates stay on the UI
        // thread.
        CoroutineScope(Dispatchers.Main).safeLaunch {

            // An empty localSceneId means no scene is bound yet, so scene stays null and the label
            // gets the binding prompt.
            if (scenePanelButton.localSceneId.isEmpty()) {
                val tvScene = requireView().findViewById<TextView>(R.id.tv_scene)
                tvScene.setText(R.string.scene_panel_edit_binding_scene)
            } else {
                val sceneService =
                    ARouter.getInstance().navigation(SceneService::class.java) as SceneService
                scene = sceneService.fetchLocalScene(scenePanelButton.localSceneId)
            }


            val tvButtonName = requireView().findViewById<TextView>(R.id.tv_button_name)
            tvButtonName.text = DeviceUtil.getScenePanelButtonName(scenePanelButton.sceneSetName)

            // The icon is found by a drawable name built from sceneSetName, for example "a" gives
            // "icon_panel_button_a".
            val drawableName = "icon_panel_button_" + scenePanelButton.sceneSetName
            val resourceID = ResUtil.getResourceID(context, "drawable", drawableName)
            val imageView = requireView().findViewById<ImageView>(R.id.iv_button)
            ImageLoader.loadImage(resourceID, imageView)

            val tvScene = requireView().findViewById<TextView>(R.id.tv_scene)
            tvScene.text = scenePanelButton.sceneName
        }
    }

    override fun bindListener() {
        requireView().findViewById<TextView>(R.id.tv_negative).setOnClickListener {
            // The negative callback runs before the dialog is dismissed.
            negativeListener?.invoke()
            this@UScenePanelButtonDialog.dismiss()
        }

        requireView().findViewById<TextView>(R.id.tv_positive).setOnClickListener {
            // Without a scene, a toast is shown, nothing is sent and the dialog stays open.
            if (scene == null) {
                ToastUtils.showToast("请先绑定场景")
                return@setOnClickListener
            }
            // The !! relies on the null check above. The button passed here carries any
            // sceneSetName set by icon selection.
            positiveListener?.invoke(scenePanelButton, scene!!)
            this@UScenePanelButtonDialog.dismiss()
        }

        requireView().findViewById<TextView>(R.id.tv_scene).setOnClickListener {
            // Navigation is routed through the host activity with REQUEST_SCENE.
            ARouter.getInstance().build("/scene/select")
                .navigation(activity, REQUEST_SCENE)
        }

        requireView().findViewById<TextView>(R.id.tv_button_name).setOnClickListener {
            val intent = Intent(context, UPanelIconActivity::class.java)
            intent.putExtra(U_ICON, scenePanelButton.sceneSetName)
            // This is started from the fragment, so the result returns to this onActivityResult
            // with REQUEST_PANEL_BUTTON.
            startActivityForResult(intent, REQUEST_PANEL_BUTTON)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results leave scene and button unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SCENE) {
                // The scene comes from a Parcelable extra keyed by the route path. A missing extra
                // sets scene back to null, which empties the label and blocks the positive button
                // again.
                scene = data?.getParcelableExtra("/scene/select")
                if (scene != null) {
                    val tvScene = requireView().findViewById<TextView>(R.id.tv_scene)
                    tvScene.text = scene!!.name
                } else {
                    val tvScene = requireView().findViewById<TextView>(R.id.tv_scene)
                    tvScene.text = ""
                }
            } else if (requestCode == REQUEST_PANEL_BUTTON) {
                val sceneSetName = data?.getStringExtra(U_ICON)
                // The returned value, possibly null, overwrites the button's sceneSetName. The
                // icon and name are then rebuilt the same way as in initView.
                scenePanelButton.sceneSetName = sceneSetName
                val drawableName = "icon_panel_button_" + sceneSetName
                val resourceID = ResUtil.getResourceID(context, "drawable", drawableName)
                val imageView = requireView().findViewById<ImageView>(R.id.iv_button)
                ImageLoader.loadImage(resourceID, imageView)

                val tvButtonName = requireView().findViewById<TextView>(R.id.tv_button_name)
                tvButtonName.text = DeviceUtil.getScenePanelButtonName(sceneSetName)
            }
        }
    }
}
